/*
 * Lets the user hand a device's management over to another account. On creation it reads the
 * device from local synced data using the "deviceId" intent extra, shows the device, and fetches
 * the user's friends into a list that backs the adapter. A phone-number search replaces that list
 * with the server's matches. Tapping a row asks for confirmation and then sends a PUT request to
 * change the owner. On a zero result code, the new owner is written to the device and its child
 * devices in local storage, and the screen closes.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.FriendRSP;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: [修改管理员]</p>
 */
public class ChangeOwnerActivity extends BasicActivity {
    @InjectView(R.id.tv_title)TextView mTvTitle;
    @InjectView(R.id.iv_image) ImageView mIvImage;
    @InjectView(R.id.tv_name) TextView mTvName;
    @InjectView(R.id.tv_location) TextView mTvLocation;
    @InjectView(R.id.et_mobile_number) FormEditText mEtMobileNumber;
    @InjectView(R.id.lv_account) McListView mLvAccount;


    private Device device;
    private String deviceId;
    /**
     * The adapter holds this same list object, so both handlers refill it in place rather than
     * replacing it; the adapter sees the new rows once notifyDataSetChanged is called.
     */
    private List<Account> accounts = new ArrayList<Account>();
    private AccountAdapter accountAdapter;

    private HttpHandler searchHandler = new HttpHandler(this, "查询中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            RESTResult<List<Account>> result =
                    JsonUtil.toObject(json, new TypeReference<RESTResult<List<Account>>>() {

                    });

            // A search replaces the whole list with the server's matches instead of adding them
            // after the friends already shown.
            accounts.clear();
            accounts.addAll(result.getData());

            accountAdapter.notifyDataSetChanged();
        }
    };

    private HttpHandler changeHandler = new HttpHandler(this, "提交中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<String> result =
                    JsonUtil.toObject(json, new TypeReference<RESTResult<String>>() {
                    });
            // Only code 0 counts as success; for any other code nothing is saved and the screen
            // stays open.
            if (result.getCode() == 0){

                // 更新device
                device.setOwner(result.getData());
                // Child devices are found by the parent device's id and each one gets the same new
                // owner as the parent.
                List<Device> devices = SyncRSPDataPerference.instance().getChildDeviceByPid(device.getId());
                for (Device childDevice : devices){
                    childDevice.setOwner(result.getData());
                }

                // The parent device is appended to the children's list so that one call saves all
                // of them together.
                devices.add(device);
                SyncRSPDataPerference.instance().addListDeviceToDeviceList(devices, false);

                // The screen closes only after the local data has been updated.
                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_owner);
        // Binding has to happen before initData, because initData writes straight into the bound
        // views.
        ButterKnife.inject(this);

        initData();
    }

    private void initDefaultData() {
        String url = serverAddress + "/frd/lst?" + getSecurityUrl();
        // The friend list is fetched in the background; loadmyfriends fills the list when the
        // response arrives.
        new HttpConnectionUtil(loadmyfriends).get(url);
    }

    private HttpHandler loadmyfriends = new HttpHandler(this){

        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<List<FriendRSP>> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<List<FriendRSP>>>() {
                    });
            // If the data is null or empty, the list is left untouched rather than cleared; for
            // example, an empty reply after a search keeps the search results on screen.
            if (result != null) {
                List<FriendRSP> r  = result.getData();
                if (r != null && r.size() > 0) {
                    accounts.clear();
                    for (FriendRSP friendRSP : r){
                        Account account = new Account();
                        // The friend's fid becomes the Account id, which is the value later sent
                        // as the target user when the owner is changed.
                        account.setId(friendRSP.getFid());
                        account.setName(friendRSP.getName());
                        account.setPn(friendRSP.getPn());
                        accounts.add(account);
                    }

                    accountAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @OnClick(R.id.iv_share_search)
    void search() {
        // If the phone-number field fails its validation, no request is sent.
        boolean allValid = ValidateUtil.validate(mEtMobileNumber);
        if (allValid) {
            String friend = mEtMobileNumber.getText().toString();
            // Uri.encode escapes the typed text for the query; for example, "+86 138" becomes
            // "%2B86%20138".
            String url = serverAddress + "/acc/search?q=" + Uri.encode(friend) + "&"+ getSecurityUrl();
            new HttpConnectionUtil(searchHandler).get(url);
        }
    }

    private void initData() {
        mTvTitle.setText("更换管理员");

        deviceId = getIntent().getStringExtra("deviceId");
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);

        // The image, name and location all come from the locally stored device found by the id in
        // the intent.
        mIvImage.setImageResource(DeviceImageUtil.getImageResource(device));
        mTvName.setText(device.getName());

        mTvLocation.setText(device.getExtInfo().getLocation());

        // The adapter has to exist before initDefaultData runs, because the friend-list handler
        // calls notifyDataSetChanged on it.
        accountAdapter = new AccountAdapter(this, accounts);
        mLvAccount.setAdapter(accountAdapter);

        initDefaultData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are kept in pairs: this call is matched by the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class AccountAdapter extends BaseAdapter{

        private Context context;
        private List<Account> data;

        AccountAdapter(Context context, List<Account> data){
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A recycled row keeps its holder in the view's tag, so the child views are looked up
            // only once per inflated row.
            if (view != null) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.device4, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }

            final Account account = (Account) getItem(i);

            // Account rows reuse a device-row layout, so the image and status views that accounts
            // don't use are hidden.
            viewHolder.mIvImage.setVisibility(View.GONE);
            viewHolder.mTvName.setText(account.getName());
            viewHolder.mTvLocation.setText(account.getPn());
            viewHolder.mTvStatus.setVisibility(View.GONE);

            // The listener is set again on every bind, so a recycled row always refers to the
            // account now shown at its position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new IosAlertDialog(context).builder().setTitle("确认")
                            .setMsg("提示：设备一旦更换管理员，之前所有对于此设备的分享动作都会被删除！\n是否确认更换此设备管理员？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The request names the current device as did and the tapped
                                    // account's id as tuid.
                                    String url = serverAddress + "/dev/changeowner?did=" + device.getId() + "&tuid=" + account.getId() + "&"
                                            + getSecurityUrl();
                                    // The owner change is sent as a PUT with no body; every
                                    // parameter travels in the URL.
                                    new HttpConnectionUtil(changeHandler).put(url, null);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });

            return view;
        }

        class ViewHolder{

            @InjectView(R.id.iv_image) ImageView mIvImage;
            @InjectView(R.id.tv_status) TextView mTvStatus;
            @InjectView(R.id.tv_name) TextView mTvName;
            @InjectView(R.id.tv_location) TextView mTvLocation;

            ViewHolder(View view){
                // Fills the four row fields from the given row view through the row binding.
                ButterKnife.inject(this, view);
            }

        }


    }

}
