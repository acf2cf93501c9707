/*
 * Base screen for the app's activities. onCreate registers the activity with ActivityManager and
 * reads the server host, device id and security key from UserPreferences. It also sets up
 * receivers for key invalidation and the Home key, plus a ScreenObserver. Screen-off or Home calls
 * enterBack, which stores the watched device ids, clears the SDK watch list, schedules repeating
 * SyncBroadcast alarms and may save sync data; screen-on calls enterFore, which restores the watch
 * list from those ids and cancels the alarm. onDestroy must undo every registration made in
 * onCreate. Subclasses use the URL, login and sync helpers, and fragments can skip the next exit
 * save through setSave.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.Optional;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.broadcast.SyncBroadcast;
import com.ixtatra.android.smartmgr.fragment.BasicFragment;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.ActivityManager;
import com.ixtatra.android.smartmgr.util.AlarmUtil;
import com.ixtatra.android.smartmgr.util.ProductLogoChange;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.ScreenObserver;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.umeng.message.PushAgent;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class BasicActivity extends FragmentActivity implements BasicFragment.MyListener{
	protected static final CommonLog log = LogFactory.createLog(BasicActivity.class.getSimpleName());
	protected String restUrl;// rest接口地址
	protected String serverAddress;// 服务器地址
	protected String dId;
	protected String securityKey;
	protected String preferencesserverAddress;
	/**
	 * On a security_key_invalid broadcast, except in LoginActivity, this wipes stored login and
	 * sync data, clears the watch list, opens LoginActivity and finishes this screen. It then
	 * posts the message id carried in the handleid extra, removes this device's push alias in the
	 * background and disables push.
	 */
	BroadcastReceiver securityKeyInvalidReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!(context instanceof LoginActivity)) {
				//清掉数据并跳入到登录界面
				clearLoginInfo();
				SDKWathcListUtil.clearWatch(true);

				Intent forward = new Intent(BasicActivity.this, LoginActivity.class);
				startActivity(forward);
				BasicActivity.this.finish();

				//弹出提示信息
				int handleid = intent.getExtras().getInt("handleid");
				handler.sendEmptyMessage(handleid);

				new AddAliasTask(dId).execute();
				PushAgent.getInstance(getApplicationContext()).disable();

			}
		}
	};
	/**
	 * Only message value 73 produces a toast; any other id sent by the invalidation receiver is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 73:
				TipsToastUtil.error(
						BasicActivity.this,
						"您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码");
				break;

			default:
				break;

			}
		}
	};

	/**
	 * Removes the given alias under alias type "IXTATRA" off the main thread. Any exception is
	 * printed and reported as false, and onPostExecute ignores the result.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;

		public AddAliasTask(String alias2) {
			this.alias = alias2;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res;
			try {
				res = PushAgent.getInstance(BasicActivity.this).removeAlias(
						alias, "IXTATRA");
			} catch (Exception e) {
				e.printStackTrace();
				res = false;
			}

			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getAppManager().addActivity(this);
		
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws, so both calls must stay together.
		IntentFilter intentFilter = new IntentFilter("security_key_invalid");
		registerReceiver(securityKeyInvalidReceiver, intentFilter);
		
		restUrl = getResources().getString(R.string.rest_url);
		
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
		serverAddress = "http://" + preferences.serverAddress()+":6767";
		dId = preferences.deviceId();
		securityKey = preferences.securityKey();
		// The raw host is kept without the scheme and port so that isLogin can test it for
		// emptiness.
		preferencesserverAddress=preferences.serverAddress();


		// Screen on and off drive the same foreground and background switch that the Home-key
		// receiver below uses.
		screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

			@Override
			public void onScreenOn() {
				enterFore();
				
			}

			@Override
			public void onScreenOff() {
				enterBack();
				
			}
		});

		registerReceiver(homeKeyEventBroadCastReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
	}


	/**
	 * Created during field initialisation with this activity, so it already exists when onCreate
	 * starts listening through it.
	 */
	ScreenObserver screenObserver = new ScreenObserver(this);

	/**
	 * ACTION_CLOSE_SYSTEM_DIALOGS arrives for several reasons; only the reason "homekey" counts as
	 * leaving the app, and a null reason is ignored.
	 */
	BroadcastReceiver homeKeyEventBroadCastReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 拦截Home键
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null&&reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                                    enterBack();
                }
            }
        }
    };

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Releases both receivers and the screen listener that onCreate set up.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(securityKeyInvalidReceiver);
		screenObserver.stopScreenStateUpdate();

		unregisterReceiver(homeKeyEventBroadCastReceiver);
	}



	@Optional
	@OnClick(R.id.tv_return)
	protected void goBack() {
		finish();
	}
	
	
	/**
	 * Query fragment appended to REST URLs, e.g. dId "d1" and key "k" give "uid=d1&security=k".
	 * The values are not URL-encoded.
	 */
	protected String getSecurityUrl() {
		return "uid=" + dId + "&security=" + securityKey;
	}
	
	/**
	 * True only when host, device id and key are all non-empty. It reads the values cached in
	 * onCreate, not the current preferences.
	 */
	protected boolean isLogin(){
		return !preferencesserverAddress.equals("")&&!dId.equals("")&&!securityKey.equals("");
	}

	/**
	 * Clearing all UserPreferences drops host, device id and key together, along with the cached
	 * sync data.
	 */
	protected void clearLoginInfo(){
		
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
		preferences.clear();
		
		SyncRSPDataPerference.instance().clearSyncRspData();
	}
	
	protected int getScreenWith() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10.5 dip at density 1.5 gives
	 * 15.75 + 0.5 = 16.25, so 16.
	 */
	protected int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * The ProductLogoChange constructor is called for its effect on iv_logo; the instance is not
	 * kept.
	 */
	protected void changeLogo(Device item, final ImageView iv_logo){
		new ProductLogoChange(this, serverAddress, item, iv_logo);
	}
	
	/**
	 * Before the response is stored, each device whose svrType is not 1 takes its power, network
	 * and extended status from the stored device with the same id. Fresh sync data therefore does
	 * not replace locally known state. Devices with no stored copy keep the server values.
	 */
	protected void saveSyncRSP(SyncRSP syncRSP){
		Iterator<Device> iterator = syncRSP.getDevs().iterator();
		while(iterator.hasNext()){
			Device m = iterator.next();
			if(m.getSvrType() != 1){
				// 保留本地已知的设备状态
				Device old = SyncRSPDataPerference.instance().getDeviceById(m.getId());
				if(old!=null){
					m.setPowStatus(old.getPowStatus());
					m.setNwkStatus(old.getNwkStatus());
					m.setExtStatus(old.getExtStatus());
				}
			}
		}
		SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);
	}
	
	private void enterBack(){
		log.d("enterBack");
		List<Device> watchlist = SdkDeviceManager.INSTANCE.getWatchList();
		// A HashSet collapses duplicate ids. Joined with "_", ids a and b become "a_b" or "b_a",
		// which enterFore splits again.
		Set<String> deviceIds = new HashSet<String>();
		for(Device id:watchlist){
			deviceIds.add(id.getId());
		}
		
		
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
		String strDeviceIds = StringUtils.join(deviceIds, "_");
		preferences.deviceIds(strDeviceIds);
		
		
		// The watch list is cleared only when the SDK is initiated, but the ids are stored either
		// way.
		boolean isinited = SdkDeviceManager.INSTANCE.isInitiated();
		if(isinited){
			SDKWathcListUtil.clearWatch(false);
		}
		
		AlarmUtil.runRepeat(this, SyncBroadcast.class, 60*60); // 1小时一次.
		// The flag suppresses just one exit save because it is reset to true right after.
		// setSave(false) must be called again before each background transition that should skip
		// saving.
		if(save){
			SyncRSPDataPerference.instance().saveSyncRSPDataInExit();
		}
		save = true;
	}
	protected boolean save = true;
	@Override
	public void setSave(boolean isSave) {
		save = isSave;
	}

	/**
	 * Rebuilds the watch list from the ids saved by enterBack and drops ids with no stored device.
	 * The list goes to the SDK only if it is initiated. The saved ids are then set to null so a
	 * repeat screen-on adds nothing, and the alarm is cancelled in every case.
	 */
	private void enterFore(){
		log.d("enterFore");
		
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
		String strDeviceIds = preferences.deviceIds();
		log.d("deviceIds:"+strDeviceIds);
		if(StringUtils.isNotBlank(strDeviceIds)){
			List<Device> watchlist = new ArrayList<Device>();
			String[] aryIds = StringUtils.split(strDeviceIds, "_");
			for(String id:aryIds){
				
				Device device = SyncRSPDataPerference.instance().getDeviceById(id);
				if(device != null){
					watchlist.add(device);
				}
			}
			boolean isinited = SdkDeviceManager.INSTANCE.isInitiated();
			if(isinited){
				SDKWathcListUtil.addWatchBeforeClear(watchlist);
			}
			preferences.deviceIds(null);
		}
		
	    // 取消 重复发送 更新硬件状态广播器
		AlarmUtil.cancel(this, SyncBroadcast.class);
	}

}
