/*
 * Shows the current user's account details in a four-row list and sends pending account changes to
 * the server. Each time the activity starts, load either fetches the account from the server into
 * MemoryCache or reuses the user already cached there. initUserInfo then turns that user into rows
 * for the list adapter. Tapping a row opens the matching editor screen by position. The submit
 * button asks for the original password and PUTs the cached values, but only when the cached user
 * is flagged as changed. Leaving through back or goBack clears the cached user, so the next visit
 * fetches it again.
 */
package com.ixtatra.android.smartmgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.User;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.AccountREQ;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setting activity
 * 
 */
public class SettingActivity extends BasicActivity {
	/**
	 * Activity field
	 */
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.sv_setting)
	ScrollView mSvSetting;
	@InjectView(R.id.lv_account)
	McListView mLvAccount;

	// adapter for account list
	SimpleAdapter mAccountAdapter;
	/**
	 * Backing list shared with mAccountAdapter. Rows 0 to 3 must stay in the order initUserInfo
	 * adds them, because the item click handler chooses its screen by position.
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	/**
	 * Wraps mSvSetting and switches it between the loading, offline and exception layouts and the
	 * real content.
	 */
	DynamicBox box;

	/**
	 * Override method of Activity
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Injection must happen before initData, which uses mTvTitle, mSvSetting and mLvAccount.
		ButterKnife.inject(this);

		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, including returns from the editor screens; with a cached user it
		// only rebuilds the rows and sends no request.
		load();
	}

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Clearing the cache makes the next load of this screen fetch the account from the server.
		MemoryCache.setUser(null);
	}
	
	/**
	 * Initialize data for activity
	 */
	private void initData() {
		mTvTitle.setText("设置");

		// initialize DynamicBox
		box = new DynamicBox(this, mSvSetting);
		// Tapping the box view re-runs load, which retries the fetch when nothing is cached.
		box.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				load();
			}

		});

		// initialize adapter for account list
		mAccountAdapter = new SimpleAdapter(this, data,
				R.layout.list_view_item2, new String[] { "key", "value" },
				new int[] { R.id.tv_key, R.id.tv_value });
		mLvAccount.setAdapter(mAccountAdapter);
		mLvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> hm = data.get(position);
				setSave(Boolean.FALSE);
				// Position 0 opens the mobile number screen, 1 and 2 share PropertyActivity, and 3
				// opens the password screen. Any other position does nothing.
				if (position == 0) {
					Intent intent = new Intent(SettingActivity.this,
							ChangeMobileNumberActivity.class);
					startActivity(intent);
				} else if (position == 1 || position == 2) {
					Intent intent = new Intent(SettingActivity.this,
							PropertyActivity.class);
					// The row position is sent as "key" so that PropertyActivity can tell the
					// nickname row (1) from the email row (2).
					intent.putExtra("key", position);
					if (position == 1) {
						intent.putExtra("title", "修改昵称");
					} else if (position == 2) {
						intent.putExtra("title", "修改邮箱");
					}
					// A null row value is sent as an empty string, so the "value" extra is never
					// missing.
					if (hm.get("value") != null)
						intent.putExtra("value", hm.get("value").toString());
					else
						intent.putExtra("value", "");
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(SettingActivity.this,
							ChangePasswordActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	// save account information
	@OnClick(R.id.btn_submit)
	void save() {
		// A fresh masked input is built on each click and placed in the dialog as the password
		// field.
		final EditText editText = new EditText(this);
		editText.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		// The dialog only appears when a user is cached and its change flag is set. Otherwise a
		// toast reports that there is nothing to save.
		if (MemoryCache.getUser() != null && MemoryCache.getUser().isChange()) {
			new AlertDialog.Builder(this).setTitle("请输入原始密码")
					.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String origPassword = editText.getText().toString();

							// An empty entry only shows an error toast and sends no request; the
							// user must tap submit again.
							if (origPassword.equals("")) {
								TipsToastUtil.error(SettingActivity.this, "请输入原始密码");
							} else {
								// Name, email and new password come from the cached user, and the
								// typed text is sent separately as the original password.
								AccountREQ accountREQ = new AccountREQ();
								accountREQ.setName(MemoryCache.getUser().getName());
								accountREQ.setEmail(MemoryCache.getUser().getEmail());
								accountREQ.setPwd(MemoryCache.getUser().getPwd());
								accountREQ.setOgiPwd(origPassword);

								String url = serverAddress + "/acc/upt?"
										+ getSecurityUrl();
								new HttpConnectionUtil(saveHandler)
										.put(url, JsonUtil.toJson(accountREQ));
							}
						}
					}).setNegativeButton("取消", null).show();
		} else {
			TipsToastUtil.smile(this, "未作修改无需保存");
		}

	}

	/**
	 * Load data from server
	 */
	private void load() {
		// The loading layout is shown first; on the cached path, initUserInfo hides it again right
		// away.
		box.showLoadingLayout();

		if (MemoryCache.getUser() == null) {
			String url = serverAddress + "/acc/view?" + getSecurityUrl();
			new HttpConnectionUtil(loadHandler).get(url);
		} else {
			initUserInfo();
		}
	}

	// load handler
	HttpHandler loadHandler = new HttpHandler(this) {

		protected void succeeded(String response) {
			super.succeeded(response);
			// The parsed user replaces whatever MemoryCache held, and the rows are then built from
			// it.
			RESTResult<User> res = JsonUtil.toObject(response,
					new TypeReference<RESTResult<User>>() {
					});
			MemoryCache.setUser(res.getData());

			initUserInfo();
		}

		protected void error() {
			super.error();

			// A failed request shows the offline layout, and tapping it retries load.
			box.showInternetOffLayout();
		}

		protected void exception() {
			super.exception();

			box.showExceptionLayout();
		}

	};

	// init information of user
	private void initUserInfo() {
		// The list is cleared first, so repeated loads replace the four rows instead of appending
		// another four.
		data.clear();

		// phone number of user
		Map<String, Object> hm = new HashMap<String, Object>();
		hm.put("key", "修改帐号 :");
		hm.put("value", MemoryCache.getUser().getPn());
		data.add(hm);

		// user name
		Map<String, Object> hm2 = new HashMap<String, Object>();
		hm2.put("key", "修改昵称 :");
		hm2.put("value", MemoryCache.getUser().getName());
		data.add(hm2);

		// user email
		Map<String, Object> hm3 = new HashMap<String, Object>();
		hm3.put("key", "修改邮箱 :");
		hm3.put("value", MemoryCache.getUser().getEmail());
		data.add(hm3);

		// user password
		Map<String, Object> hm4 = new HashMap<String, Object>();
		hm4.put("key", "修改密码 :");
		// The password row shows only whether the password was changed, never the password itself.
		if (MemoryCache.getUser().isPasswordChange()) {
			hm4.put("value", "已修改");
		} else {
			hm4.put("value", "未修改");
		}
		data.add(hm4);

		// hide dymaic box
		box.hideAll();
		mAccountAdapter.notifyDataSetChanged();
	}

	// save account handler
	HttpHandler saveHandler = new HttpHandler(this, "保存中...") {

		// On success both change flags are cleared, so a second submit shows the "no change"
		// toast. The saved name is then written to UserPreferences as the nickname.
		protected void succeeded(String response) {
			super.succeeded(response);

			RESTResult<Object> res = JsonUtil.toObject(response,
					new TypeReference<RESTResult<Object>>() {
					});
			TipsToastUtil.success(SettingActivity.this, res.getMsg());
			MemoryCache.getUser().setChange(Boolean.FALSE);
			MemoryCache.getUser().setPasswordChange(Boolean.FALSE);
			UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class,SettingActivity.this);
			preferences.nickName(MemoryCache.getUser().getName());
		}

	};

	/**
	 * Override method for BasicActivity
	 */
	protected void goBack() {
		super.goBack();

		// Mirrors onBackPressed, so leaving through the title bar also drops the cached user.
		MemoryCache.setUser(null);
	}

}
