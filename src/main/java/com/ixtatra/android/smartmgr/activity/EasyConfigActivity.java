/*
 * Screen for joining a device to WiFi. onCreate sets the layout, binds views, starts the shared
 * location client if it is idle and builds the NetworkUtil. Each onResume rescans and shows the
 * current SSID. Pressing submit checks that an SSID exists and that the password validates, then
 * passes both to SearchDeviceActivity and closes this screen. initData must run before onResume,
 * because onResume uses networkUtil.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;
import com.baidu.location.LocationClient;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.NetworkUtil;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class EasyConfigActivity extends BasicActivity {
    
	TextView mTvTitle;
    TextView mTvSsid;
    FormEditText mEtPassword;
    private NetworkUtil networkUtil;
    private String ssid;
    private LocationClient mLocationClient;
    EditText et_1;
    EditText et_2;
    EditText et_3;
    EditText et_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_config);
        ButterKnife.inject(this);
        // The location client belongs to the application object and is shared. It is started and
        // asked for a fix only when it is not already running.
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
        initData();
    }

    @Override
    public void onResume() {
    	super.onResume();
        MobclickAgent.onResume(this);
        networkUtil.startScan();
        // The SSID is stored so that easyConfig can refuse to continue when no WiFi network was
        // found at the last resume.
        ssid = networkUtil.getWiFiSSID();
        if(StringUtils.isNotBlank(ssid)){
        	mTvSsid.setText(ssid);
        }else{
        	// A blank SSID shows placeholder text instead, while the ssid field keeps the blank
        	// value.
        	mTvSsid.setText("无WiFi网络");
        }
    }
    public void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    	mTvTitle.setText("新增入网设备");
        networkUtil = new NetworkUtil(this);
        et_1.setText("10");
        et_2.setText("200");
        et_3.setText("10");
        et_4.setText("20000");
    }

    /**
     * Checked shows the password in plain text; unchecked masks it again.
     */
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    
    void easyConfig() {
        if(StringUtils.isBlank(this.ssid)){
        	TipsToastUtil.error(this, "请先接入WiFi网络");
        }else{
        	// Validation runs before setSave(false), and its result is acted on only afterwards,
        	// so setSave is called even when the password fails.
        	boolean allValid = ValidateUtil.validate(mEtPassword);
        	setSave(false);
            if(allValid){
                SDKWathcListUtil.clearWatch(false);
            	// The SSID is read from the label, which holds the same value as the ssid field,
            	// because a blank ssid never reaches this branch.
            	String ssid = mTvSsid.getText().toString();
            	String pwd = mEtPassword.getText().toString();
            	Intent intent = new Intent(this, SearchDeviceActivity.class);
            	intent.putExtra("ssid", ssid);
            	intent.putExtra("pwd", pwd);
            	startActivity(intent);
            	// Finishing means that going back from the search screen does not return here.
            	finish();
            }
        }
    }
    
}
