/*
 * Lists the video recordings on a camera's SD card over the local network and downloads the ones
 * the user picks. onCreate starts two jobs together: a server request for the camera's
 * RSA-encrypted user and password, handled by userpwdhandle, and a LAN search whose replies arrive
 * in onLANSearch. checkInitIsDone waits for both. Then getSDContent reads the day list,
 * showDialogDay lets the user pick a day, and getHtmlContent and getTimeDu turn that day's listing
 * into two-hour groups that showTimePickDialog3 puts into the grid. Downloads go through the
 * system DownloadManager with Basic auth, and a polling thread plus CompleteReceiver move each
 * VideoFile through its type codes; background work reports back through handler messages.
 */
package com.ixtatra.android.smartmgr.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.NewCamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.ShowVideoFileAdapter;
import com.ixtatra.android.smartmgr.entity.VideoDay;
import com.ixtatra.android.smartmgr.entity.VideoFile;
import com.ixtatra.android.smartmgr.entity.VideoTimeDuration;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.DownloadManagerPro;
import com.ixtatra.android.smartmgr.util.FileUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.XmlPull;
import com.ixtatra.android.smartmgr.widget.dialog.LoadingDialog;
import com.ixtatra.android.smartmgr.widget.timepickdialog.DayChangedListener;
import com.ixtatra.android.smartmgr.widget.timepickdialog.TimerPickDialog;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.Base64Util;
import com.ixtatra.smartmgr.common.util.RSAUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.p2p.SEARCH_RESP;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements ILANSearch so that, once onCreate registers this activity with CallbackService,
 * search replies are delivered to onLANSearch.
 */
public class CameraSDContentNewActivity extends BasicActivity implements CallbackService.ILANSearch {
	@InjectView(R.id.wv_sd_content)
	WebView wv_sd_content;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_save)
	TextView tv_save;
	@InjectView(R.id.ll_select_all_video)
	LinearLayout ll_select_all_video;
	@InjectView(R.id.ll_all_down)
	LinearLayout ll_all_down;
	@InjectView(R.id.iv_down_icon)
	ImageView iv_down_icon;
	@InjectView(R.id.tv_down_text)
	TextView tv_down_text;
	@InjectView(R.id.gv_showvideo)
	GridView gv_showvideo;
	private String deviceid;
	private NewCamObj newCamObj;
	private Device camera;
	/**
	 * The camera tag from the stored device. Each LAN search reply's DID is compared against it,
	 * ignoring case.
	 */
	private String DID;
	/**
	 * Decoded label of the chosen day; it becomes the grid title and the header of the time
	 * dialog.
	 */
	private String selectday;
	private CompleteReceiver completeReceiver;
	// 局域网搜索摄像头的超时时间
	private final int timeout = 7000;
	private LoadingDialog dialog;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private String show_tips = "在当前局域网没有找到该摄像头！\n请使用WIFI,并与摄像头处于同一个局域网内！";
	/**
	 * Set only by the first matching search reply. It is volatile like the other shared flags
	 * because the search callback, the credentials reply and the handler all read it.
	 */
	private volatile boolean isfind = false;
	/**
	 * stopSearch sets this before its thread runs, so onDestroy and showError do not stop the
	 * search a second time.
	 */
	private volatile boolean isstop = false;
	/**
	 * Guards checkInitIsDone so that FINDTOGETACTION is posted only once, even though both the
	 * credentials reply and the search reply call it.
	 */
	private boolean isinitdone = false;
	/**
	 * Decrypted credentials, empty until the server reply is decrypted. They are sent as HTTP
	 * Basic auth on the listing request, the day file request and every download request.
	 */
	private volatile String camera_user = "";
	private volatile String camera_pwd = "";
	/**
	 * Picker positions written by the dialogs' change listeners. They are reset to 0 each time the
	 * day dialog opens, so pressing OK without scrolling picks the first entry.
	 */
	private int getdayindex = 0;
	private int gettimedurationindex = 0;
	/**
	 * Appended to a day's URL to fetch the listing that getHtmlContent scans for .avi paths.
	 */
	private String db_file = "recdata.db";
	List<VideoDay> dayList = new ArrayList<VideoDay>();// 存放显示的天数
	List<VideoFile> showVideFilelist = new ArrayList<VideoFile>();// 存放要显示的文件
	private ShowVideoFileAdapter showVideoFileAdapter;
	/**
	 * Ids of enqueued downloads. Copy-on-write lets the polling thread remove ids while the main
	 * thread adds them; the poller only looks at files while this set is non-empty.
	 */
	private CopyOnWriteArraySet<Long> cameradown_id = new CopyOnWriteArraySet<Long>();
	/**
	 * Files chosen by the last download tap. Type codes: 0 means stored locally or finished, and
	 * select-all skips it; 1 means selected; 2 is what select-all sets when nothing has type 2; 3
	 * means enqueued; 4 means the download failed.
	 */
	private List<VideoFile> downFilelist;
	private volatile boolean ischeckrun = false;
	/**
	 * 显示日期的
	 */
	TimerPickDialog timerPickDialog;
	/**
	 * The polling loop built by checkState; it keeps running while ischeckrun is true.
	 */
	Runnable runnable;
	/**
	 * Headers for the SD listing request, rebuilt on each getSDContent call.
	 */
	Map<String, String> head;

	@SuppressLint("HandlerLeak")
	HttpHandler userpwdhandle = new HttpHandler(CameraSDContentNewActivity.this) {
		protected void succeeded(String json) {
			super.succeeded(json);
			LogFactory.createLog().d("usrpwd:" + json);
			final RESTResult<Device> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Device>>() {
			});
			// A null result, null data or null ext info ends here silently. The credentials then
			// stay blank, so the TIMEOUT message later shows the error dialog.
			if (result != null) {
				if (result.getData() != null) {
					Device d = result.getData();
					Device d_get = SyncRSPDataPerference.instance().getDeviceById(d.getId());
					if ((d.getExtInfo() != null)) {
						String tmppwd = "";
						String tmpuser = "";
						if (!StringUtils.isBlank(d.getExtInfo().getPwd())) {
							tmppwd = d.getExtInfo().getPwd();
						}
						if (!StringUtils.isBlank(d.getExtInfo().getKey())) {
							tmpuser = d.getExtInfo().getKey();
						}
						try {
							PublicKey pk = RSAUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");
							String user = new String(RSAUtil.decryptData(Base64Util.decode(tmpuser), pk));
							String pwd = new String(RSAUtil.decryptData(Base64Util.decode(tmppwd), pk));
							d.getExtInfo().getTag();
							// The cached device may have no ext info yet, so one is created to
							// receive the copied fields.
							if (d_get.getExtInfo() == null) {
								d_get.setExtInfo(new DeviceExtInfo());
							}
							DeviceExtInfo get_info = d_get.getExtInfo();
							DeviceExtInfo d_info = d.getExtInfo();
							get_info.setTag(d_info.getTag());
							get_info.setKey(d_info.getKey());
							get_info.setPwd(d_info.getPwd());
							LogFactory.createLog().d("camera user and pwd decrypted");
							camera_user = user;
							camera_pwd = pwd;
							checkInitIsDone();
						} catch (Exception e) {}
					}
				}
			}
		}
	};
	HttpHandler contenthandler = new HttpHandler(CameraSDContentNewActivity.this) {
		protected void succeeded(String json) {
			super.succeeded(json);
			LogFactory.createLog().d("contenthandler:" + json);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("http://");
			stringBuilder.append(camera.getLocAddr());
			try {
				LogFactory.createLog().d("contenthandler");
				dayList.clear();
				dayList = XmlPull.init().parserDayXml(json, stringBuilder.toString());
				Collections.reverse(dayList);
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				showDialogDay();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void exception() {
			super.exception();
			// Both failure paths post ERROR_SHOWREASON, so showError runs on the handler, closes
			// the loading dialog and stops the search.
			handler.obtainMessage(ERROR_SHOWREASON, "获取SD卡内容异常").sendToTarget();
		}

		@Override
		protected void error() {
			super.error();
			handler.obtainMessage(ERROR_SHOWREASON, "获取SD卡内容失败").sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. Views are injected before initData touches them, and the device is
		// loaded before DID and initData read it. This activity also registers as the search
		// listener before startSearchInLAN, so replies reach onLANSearch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_sdcontent);
		ButterKnife.inject(this);
		CallbackService.setLANSearchInterface(this);
		deviceid = getIntent().getStringExtra("id");
		camera = SyncRSPDataPerference.instance().getDeviceById(deviceid);
		DID = camera.getExtInfo().getTag();
		newCamObj = new NewCamObj();
		initData();
		// The credentials request and the LAN search run in parallel, and the listing starts only
		// after both finish.
		setUserAndPwd(deviceid);
		dialog = new LoadingDialog(CameraSDContentNewActivity.this);
		dialog.show();
		handler.sendEmptyMessage(SHOWDIALOG);
		if (newCamObj != null) {
			newCamObj.startSearchInLAN();
		}
		// Fires after 7000 ms no matter what has happened by then.
		handler.sendEmptyMessageDelayed(TIMEOUT, timeout);
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		// 注册广播接收者，监听下载状态
		completeReceiver = new CompleteReceiver();
		// Registered here and unregistered in onDestroy, so the two must stay paired.
		registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the search if neither onLANSearch nor showError has already done so. Clearing
		// ischeckrun ends the polling loop after its current sleep, and the receiver registered in
		// onCreate is removed.
		if (!isstop) {
			stopSearch();
		}
		dialog = null;
		if (ischeckrun) {
			handler.removeCallbacks(runnable);
			ischeckrun = false;
		}
		unregisterReceiver(completeReceiver);
	}

	/**
	 * 从服务器获取摄像头的用户名和密码
	 */
	private void setUserAndPwd(String id) {
		// The URL carries the device id and the query from getSecurityUrl; the reply lands in
		// userpwdhandle.
		String url = serverAddress + "/dev/security?did=" + id + "&" + getSecurityUrl();
		LogFactory.createLog().d("setUserAndPwd");
		HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil(userpwdhandle);
		httpConnectionUtil.get(url);
	}

	/**
	 * 停止局域网搜索
	 */
	private void stopSearch() {
		LogFactory.createLog().d("stopsearch");
		// isstop is set before the thread starts, so a later caller skips stopping.
		// stopSearchInLAN runs on its own thread so the caller does not wait on it.
		isstop = true;
		new Thread(new Runnable() {
			public void run() {
				LogFactory.createLog().d("stopsearch thread");
				if (newCamObj != null) {
					newCamObj.stopSearchInLAN();
				}
				LogFactory.createLog().d("stopsearch thread edd");
			}
		}).start();
	}

	private void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 初始化一些数据
	 */
	private void initData() {
		setTitle("录相视频");
		// The adapter holds showVideFilelist itself, so later code changes that list in place
		// rather than replacing it. The adapter also receives the handler.
		showVideoFileAdapter = new ShowVideoFileAdapter(this, showVideFilelist, dId, camera.getId(), handler);
		gv_showvideo.setNumColumns(2);
		gv_showvideo.setAdapter(showVideoFileAdapter);
		tv_save.setText("日期");
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the SD day list again on every tap, using the credentials already
				// decrypted.
				getSDContent();// 获取SD卡目录
			}
		});
		ll_select_all_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works as a toggle. Type 0 entries are never touched. If any entry has type 2,
				// every type-2 entry becomes 1 and the others keep their type; only when none has
				// type 2 does every non-zero entry become 2. Afterward the grid and the download
				// button style are refreshed.
				boolean ishaveone = false;
				for (VideoFile videoFile : showVideFilelist) {
					int tmp = videoFile.getType();
					if (tmp == 0 || tmp != 2) {} else {
						ishaveone = true;
						videoFile.setType(1);
					}
				}
				if (!ishaveone) {
					for (VideoFile videoFile : showVideFilelist) {
						int tmp = videoFile.getType();
						if (tmp == 0) {} else {
							videoFile.setType(2);
						}
					}
				}
				showVideoFileAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(CHECKDOWNBG);
			}
		});
		ll_all_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh list of the type-1 entries. downFile enqueues them, and the
				// poller and the receiver track their progress through this list.
				downFilelist = new ArrayList<VideoFile>();
				for (VideoFile videoFile : showVideFilelist) {
					if (videoFile.getType() == 1) {
						downFilelist.add(videoFile);
					}
				}
				downFile();
			}
		});
	}

	private void isDownBackground() {
		// This local flag shadows the search flag of the same name. The button takes the filled
		// style when at least one entry has type 1, and the outline style otherwise.
		boolean isfind = false;
		for (VideoFile videoFile : showVideFilelist) {
			if (videoFile.getType() == 1) {
				isfind = true;
				break;
			}
		}
		if (isfind) {
			ll_all_down.setBackgroundResource(R.drawable.bg_button_square_fill);
			iv_down_icon.setImageResource(R.drawable.down_white);
			tv_down_text.setTextColor(getResources().getColor(R.color.white));
		} else {
			ll_all_down.setBackgroundResource(R.drawable.bg_button_square);
			iv_down_icon.setImageResource(R.drawable.down_blue);
			tv_down_text.setTextColor(getResources().getColor(R.color.dark_text_blue));
		}
	}

	@Override
	public void finish() {
		LogFactory.createLog("camera").d("camesd finfififif");
		super.finish();
	}

	/**
	 * 该方法只能在有sd卡的时候使用
	 */
	private String getSDContentUrl(String ip) {
		return "http://" + ip + "/sd/";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示天的dialog
	 */
	private void showDialogDay() {
		LogFactory.createLog().d("showDialogDay");
		// Needs a non-empty dayList; otherwise only a toast appears. A new picker is built each
		// time, with the day index, the time index and selectday reset.
		if (dayList != null && dayList.size() > 0) {
			timerPickDialog = new TimerPickDialog(CameraSDContentNewActivity.this);
			getdayindex = 0;
			gettimedurationindex = 0;
			selectday = "";
			String[] days = new String[dayList.size()];
			for (int i = 0; i < days.length; i++) {
				VideoDay videoDay = dayList.get(i);
				// Labels are built in dayList order, so the picker position indexes dayList
				// directly.
				String day = CameraUtil.decodeYYYYMMDD(videoDay.getDay());
				days[i] = day;
			}
			DayChangedListener dayChangedListener = new DayChangedListener() {
				@Override
				public void onDayChanged(int day) {
					getdayindex = day;
				}
			};
			OnClickListener cancle = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timerPickDialog != null && timerPickDialog.isShowing()) {
						timerPickDialog.dismiss();
					}
				}
			};
			OnClickListener ok = new OnClickListener() {
				public void onClick(View v) {
					LogFactory.createLog().d("sshow2");
					if (timerPickDialog != null && timerPickDialog.isShowing()) {
						timerPickDialog.show2();
					}
					// Reads dayList at the last position the listener reported. That day's listing
					// is fetched on a new thread because getHtmlContent blocks on the network, and
					// the result goes back through TIMEPICKSHOW3 or TIMPICKERROR.
					final VideoDay videoDay = dayList.get(getdayindex);
					selectday = CameraUtil.decodeYYYYMMDD(videoDay.getDay());
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								LogFactory.createLog().d("sshow2 new thread");
								List<VideoTimeDuration> videoTimeDurationList = getHtmlContent(videoDay.getUrl()
										+ db_file);
								LogFactory.createLog().d("sshow2 new thread showdia");
								handler.obtainMessage(TIMEPICKSHOW3, videoTimeDurationList).sendToTarget();
							} catch (Exception e) {
								LogFactory.createLog().e(e.getMessage());
								handler.obtainMessage(TIMPICKERROR, "获取时间段失败").sendToTarget();
							}
						}
					}).start();
				}
			};
			LogFactory.createLog().d("showDialogDay222");
			timerPickDialog.show1(dayChangedListener, days, ok, cancle);
			LogFactory.createLog().d("showDialogDay333");
			// Shows the dialog only if show1 did not already show it.
			if (!timerPickDialog.isShowing()) {
				timerPickDialog.show();
			}
			LogFactory.createLog().d("showDialogDay444");
		} else {
			TipsToastUtil.error(CameraSDContentNewActivity.this, "无SD卡或者SD卡里没有录相视频");
		}
	}

	/**
	 * 显示时间段的dialog
	 */
	private void showTimePickDialog3(final List<VideoTimeDuration> videoTimeDurations) {
		// Reuses timerPickDialog from showDialogDay, so it must run after it. A null or empty list
		// closes the picker and shows a toast instead.
		if (videoTimeDurations != null && videoTimeDurations.size() > 0) {
			DayChangedListener dayChangedListener = new DayChangedListener() {
				@Override
				public void onDayChanged(int day) {
					gettimedurationindex = day;
				}
			};
			String[] timedus = new String[videoTimeDurations.size()];
			for (int i = 0; i < timedus.length; i++) {
				VideoTimeDuration videoTimeDuration = videoTimeDurations.get(i);
				// Each option shows its group's name as built in addVideoToList.
				timedus[i] = videoTimeDuration.getName();
			}
			OnClickListener cancle = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timerPickDialog != null && timerPickDialog.isShowing()) {
						timerPickDialog.dismiss();
					}
				}
			};
			OnClickListener ok = new OnClickListener() {
				public void onClick(View v) {
					if (timerPickDialog != null && timerPickDialog.isShowing()) {
						timerPickDialog.dismiss();
					}
					// The chosen group's files replace the grid contents in place, and the title
					// changes to the chosen day.
					final VideoTimeDuration videoTimeDuration = videoTimeDurations.get(gettimedurationindex);
					showVideFilelist.clear();
					showVideFilelist.addAll(videoTimeDuration.getVideoFileList());
					showVideoFileAdapter.notifyDataSetChanged();
					setTitle(selectday);
				}
			};
			timerPickDialog.show3(dayChangedListener, timedus, selectday, ok, cancle);
		} else {
			if (timerPickDialog.isShowing()) {
				timerPickDialog.dismiss();
			}
			TipsToastUtil.error(CameraSDContentNewActivity.this, "SD卡里没有当天的录相视频");
		}
	}

	private void getSDContent() {
		LogFactory.createLog().d("getSDContent");
		String geturl = getSDContentUrl(camera.getLocAddr());
		head = new HashMap<String, String>();
		// For example, user admin with password 123 joins to admin:123 and encodes as Basic
		// YWRtaW46MTIz. NO_WRAP keeps the header value on one line.
		head.put("Authorization",
				"Basic " + Base64.encodeToString((camera_user + ":" + camera_pwd).getBytes(), Base64.NO_WRAP));
		HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil(contenthandler, head);
		httpConnectionUtil.get(geturl);

	}

	/**
	 * 解析数据
	 */

	private List<VideoTimeDuration> getHtmlContent(String url1) throws Exception {
		LogFactory.createLog().d("getHtmlContent");
		List<String> allavi = new ArrayList<String>();
		// This call blocks and is made only from the day picker's background thread. A failed
		// connection, or an error status that makes getInputStream throw, propagates to the caller
		// and becomes TIMPICKERROR.
		URL url = new URL(url1);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setConnectTimeout(5 * 1000);
		urlConn.setReadTimeout(70 * 1000);
		urlConn.setRequestProperty(
				"Authorization",
				"Basic " + Base64.encodeToString((camera_user + ":" + camera_pwd).getBytes(), Base64.NO_WRAP));
		InputStream inputStream = urlConn.getInputStream();
		LogFactory.createLog().d("getHtmlContent input");
		if (inputStream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String tempString = null;
			int line = 1;
			String last = "";
			while ((tempString = reader.readLine()) != null) {
				line++;
				// 上一行最后一个.avi之后的内容与本行拼接后再查找
				List<String> ss = substringsBetween(last + tempString, "/sd/", ".avi");
				// A line without any .avi carries nothing forward, because substringAfterLast then
				// returns an empty string. A tail such as /sd/x/P_0830 is completed by a next line
				// that starts 15_091502.avi.
				last = StringUtils.substringAfterLast(tempString, ".avi");
				if (ss != null && ss.size() > 0) {
					allavi.addAll(ss);
				}
			}
			LogFactory.createLog().d("getHtmlContent input end :" + line);
		}
		List<VideoTimeDuration> videoTimeDurationList = getTimeDu(allavi, "http://" + camera.getLocAddr());
		return videoTimeDurationList;
	}

	/**
	 * 处理字符串，并获取文件
	 * 
	 * @param list
	 *            视频文件路径列表
	 * @param ip
	 *            摄像头地址
	 * @return 按时间段分组的视频文件
	 */
	private List<VideoTimeDuration> getTimeDu(List<String> list, String ip) {
		LogFactory.createLog().d("getTimeDu: begin");
		List<VideoTimeDuration> videoTimeDurationList = new ArrayList<VideoTimeDuration>();
		// Example: for s = /sd/x/P_083015_091502.avi, the last slash part P_083015_091502.avi
		// starts with P. Splitting it on _ gives P, 083015 and 091502.avi, and the end time keeps
		// the first six characters, 091502. The name becomes 08:30:15/09:15:02 when CameraUtil
		// parses both times, otherwise the raw digits, and hour 08 goes to group 8.
		for (String s : list) {
			String[] tmps = StringUtils.split(s, "/");
			if (tmps.length >= 2) {
				String avi = tmps[tmps.length - 1];
				// Names that do not start with p or P are skipped, and so are names with fewer
				// than three underscore parts.
				if (!(avi.startsWith("p") || avi.startsWith("P"))) {
					continue;
				}
				String[] avis = StringUtils.split(avi, "_");
				if (avis != null && avis.length >= 3) {
					VideoFile videoFile = new VideoFile();
					videoFile.setVideourl(ip + s);
					String begintime = avis[1];
					String endtime = StringUtils.left(avis[2], 6);
					String format = "HHmmss";
					Date begintime_date = CameraUtil.decodeTime(format, begintime);
					Date endtime_date = CameraUtil.decodeTime(format, endtime);
					videoFile.setBegin_time(begintime_date);
					videoFile.setEnd_time(endtime_date);
					String format_show = "HH:mm:ss";
					String showbegin = begintime;
					if (begintime_date != null) {
						String tmp = CameraUtil.decodeTimeToString(format_show, begintime_date);
						if (StringUtils.isNotBlank(tmp)) {
							showbegin = tmp;
						}
					}
					String showend = endtime;
					if (endtime_date != null) {
						String tmp = CameraUtil.decodeTimeToString(format_show, endtime_date);
						if (StringUtils.isNotBlank(tmp)) {
							showend = tmp;
						}
					}
					videoFile.setName(showbegin + "/" + showend);
					videoFile.setFilename(avi);
					// A file already present in this camera's local video folder gets type 0, so
					// select-all leaves it out. Other files keep VideoFile's default type.
					if (isFind(avi)) {
						videoFile.setType(0);
					}
					// Takes the first two characters of the begin time. A non-numeric prefix
					// throws NumberFormatException, which reaches the catch in showDialogDay's
					// thread.
					int time_hour = setTimrDuration(avis[1].substring(0, 2));
					addVideoToList(videoFile, time_hour, videoTimeDurationList);
				}
			}
		}
		LogFactory.createLog().d("getTimeDu: end");
		return videoTimeDurationList;
	}

	private boolean isFind(String filename) {
		String folder = FileUtil.getVideoDirPath(camera.getId());
		File file = new File(folder + "/" + filename);
		return file.exists();
	}

	private void downFile() {
		if (downFilelist != null && downFilelist.size() >= 0) {
			// Creates the camera's folder under the public external storage root first. This is
			// the same relative path each request is given as its destination.
			File folder = Environment.getExternalStoragePublicDirectory(FileUtil.getVideoDirPathAb(camera.getId()));
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}
			for (VideoFile videoFile : downFilelist) {
				// Type 3 files are already enqueued, so they are not queued twice.
				if (videoFile.getType() == 3) {
					continue;
				}
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoFile.getVideourl()));
				request.setDestinationInExternalPublicDir(FileUtil.getVideoDirPathAb(camera.getId()),
						videoFile.getFilename());
				request.setTitle(videoFile.getFilename());
				request.setDescription("摄像头视频");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setVisibleInDownloadsUi(false);
				request.allowScanningByMediaScanner();
				// Downloads are limited to Wi-Fi, and each carries the same Basic auth header as
				// the listing calls.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				request.setMimeType("application/smart.download.file");
				request.addRequestHeader("Authorization",
						"Basic " + Base64.encodeToString((camera_user + ":" + camera_pwd).getBytes(), Base64.NO_WRAP));
				try {
					long downloadId = downloadManager.enqueue(request);
					videoFile.setDownloadId(downloadId);
					videoFile.setType(3);
					addDownLoadId(downloadId);
				} catch (Exception e) {
					handler.sendEmptyMessage(DOWNCANNOTIN);
					break;
				}
			}
			handler.sendEmptyMessage(ADAPTERNOTIFY);
			// The poller is started only once. Because it rereads the downFilelist field on every
			// pass, later taps are covered by the same loop.
			if (!ischeckrun) {
				checkState();
			}
		} else {
			TipsToastUtil.error(this, "没有选择要下载的文件");
		}
	}

	private void addDownLoadId(long id) {
		cameradown_id.add(id);
	}

	private void removeDownLoadId(long id) {
		cameradown_id.remove(id);
	}

	/**
	 * 将video文件加入到list中
	 * 
	 * @param videoFile
	 * @param time
	 */
	private void addVideoToList(VideoFile videoFile, int time, List<VideoTimeDuration> videoTimeDurationList) {
		// A linear search for the group whose begin hour equals time. Groups are created in the
		// order their first file appears, so the list is not sorted by hour. For example, files at
		// hours 14 and then 8 give group 14 first and group 8 second, running to 16 and 10.
		boolean isfind = false;
		for (VideoTimeDuration videoTimeDuration : videoTimeDurationList) {
			if (time == videoTimeDuration.getBegintime()) {
				isfind = true;
				videoTimeDuration.getVideoFileList().add(videoFile);
			}
			if (isfind) {
				break;
			}
		}
		if (!isfind) {
			VideoTimeDuration videoTimeDuration = new VideoTimeDuration();
			String name = time + "时到" + (time + between_hour) + "时";
			videoTimeDuration.setName(name);
			videoTimeDuration.setBegintime(time);
			videoTimeDuration.getVideoFileList().add(videoFile);
			videoTimeDurationList.add(videoTimeDuration);
		}
	}

	/**
	 * The width of each time group in hours, used both to round hours down and to name the groups.
	 */
	private final int between_hour = 2;

	/**
	 * 设置时间段
	 * 
	 * @param time_hour
	 */
	private int setTimrDuration(String time_hour) {
		// Rounds down to the group start by subtracting one from odd hours. This works only
		// because the width is 2: 07 gives 6, 10 stays 10, and 23 gives 22.
		int time_h = Integer.parseInt(time_hour);
		if (time_h % between_hour != 0) {
			time_h--;
		}
		return time_h;
	}

	/**
	 * Finds non-overlapping open...close spans from left to right and returns each one with both
	 * markers kept. For example, a/sd/x/P_1.avi b/sd/y.avi gives /sd/x/P_1.avi and /sd/y.avi. An
	 * empty str returns an empty list, but no match returns null, which getHtmlContent checks for.
	 */
	public static List<String> substringsBetween(String str, String open, String close) {
		int strLen = str.length();
		List<String> list = new ArrayList<String>();

		if (strLen == 0) {
			return list;
		}
		int closeLen = close.length();
		int openLen = open.length();

		int pos = 0;
		// The scan stops once no more than close.length() characters remain past pos.
		while (pos < strLen - closeLen) {
			int start = str.indexOf(open, pos);
			if (start < 0) {
				break;
			}
			start += openLen;
			// The close marker is searched for only after the open marker, and an open marker with
			// no later close ends the scan.
			int end = str.indexOf(close, start);
			if (end < 0) {
				break;
			}
			list.add(open + str.substring(start, end) + close);
			pos = end + closeLen;
		}

		if (list.isEmpty()) {
			return null;
		}
		return list;
	}

	/**
	 * Message codes for handler. CHECKSTATUS and CHECKDOWNBG are public static, so code outside
	 * this class that holds the handler can post them.
	 */
	public static final int CHECKSTATUS = 8;
	private final int TIMEOUT = 0x0001;// 超时的handler
	private final int FINDTOGETACTION = 2;// 查找用户名和密码完成后启动下一个action
	private final int SHOWDIALOG = 3;// 显示正在获取的dialog
	private final int DISMISSDIALOG = 4;// 去掉正在获取的dialog
	private final int TIMEPICKSHOW3 = 5;// 显示选择时间段的dialog
	private final int TIMPICKERROR = 6;// 获取时间段失败
	private final int ADAPTERNOTIFY = 7;
	private final int DOWNCANNOTIN = 9;
	private final int ERROR_SHOWREASON = 10;
	public static final int CHECKDOWNBG = 11;
	private final int UPDATACAMERA = 12;
	/**
	 * Created without a looper argument while the activity is constructed, so it is bound to that
	 * thread. Messages from the search, network and polling threads therefore change views and
	 * dialogs here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMEOUT:
				// Stays quiet only when the camera was found and both credentials are non-blank.
				// It does not check whether the listing has loaded.
				if (isfind && !StringUtils.isBlank(camera_user) && !StringUtils.isBlank(camera_pwd)) {} else {
					showError(show_tips);
				}
				break;
			case FINDTOGETACTION:
				getSDContent();
				break;
			case SHOWDIALOG:
				if ((dialog != null) && dialog.isShowing()) {
				}
				// Gives the loading dialog a cancel button that closes the dialog and leaves the
				// page.
				OnClickListener cancleClick = new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
						}
						finish();
					}
				};
				dialog.setCancleVisible(cancleClick);
				break;
			case DISMISSDIALOG:
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				LogFactory.createLog().d("dissmisdo");
				break;
			case TIMEPICKSHOW3:
				List<VideoTimeDuration> videoTimeDurationList = (List<VideoTimeDuration>) msg.obj;
				showTimePickDialog3(videoTimeDurationList);
				break;
			case TIMPICKERROR:
				if (timerPickDialog != null && timerPickDialog.isShowing()) {
					timerPickDialog.dismiss();
				}
				TipsToastUtil.error(CameraSDContentNewActivity.this, msg.obj.toString());
				break;
			case ADAPTERNOTIFY:
				if (showVideoFileAdapter != null) {
					showVideoFileAdapter.notifyDataSetChanged();
				}
				// Also rechecks the download button style, because selection and download state
				// change together.
				handler.sendEmptyMessage(CHECKDOWNBG);
				break;
			case CHECKSTATUS:
				// obj must be a Long download id.
				long id = (Long) msg.obj;
				getDownStatus(id);
				break;
			case DOWNCANNOTIN:
				TipsToastUtil.error(CameraSDContentNewActivity.this, "添加下载失败，请检查系统下载服务是否打开");
				break;
			case ERROR_SHOWREASON:
				showError(msg.obj.toString());
				break;
			case CHECKDOWNBG:
				isDownBackground();
				break;
			case UPDATACAMERA:
				// Uploads the camera's new local address after onLANSearch changed it.
				CameraUtil.changeCameraStateUpload(camera, serverAddress, getSecurityUrl());
				break;
			default:
				break;
			}
		};
	};

	private void showError(String tips) {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The alert is skipped while the activity is finishing. Its only button leaves the page,
		// and the search is stopped either way.
		if (!isFinishing()) {
			new IosAlertDialog(this).builder().setTitle("错误提示").setMsg(tips)
					.setPositiveButton("返回前一个页面", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
		}
		LogFactory.createLog().d("3");
		if (!isstop) {
			stopSearch();
		}
	}

	/**
	 * 检查是否初始话数据完成
	 */
	private void checkInitIsDone() {
		// Both the credentials reply and the search reply call this. Whichever arrives second
		// passes the check, and isinitdone keeps FINDTOGETACTION to a single post.
		if (StringUtils.isNotBlank(camera_user) && StringUtils.isNotBlank(camera_pwd) && isfind && !isinitdone) {
			isinitdone = true;
			handler.sendEmptyMessage(FINDTOGETACTION);
		}
	}

	@Override
	public void onLANSearch(byte[] pData, int nDataSize) {
		SEARCH_RESP searchResp = new SEARCH_RESP(pData);
		String did = searchResp.getDID();
		// Only the first reply whose DID matches the stored tag is acted on. If that reply's IP
		// differs from the stored local address, the device is updated and UPDATACAMERA is posted;
		// then the credentials check runs and the search is stopped.
		if (DID.equalsIgnoreCase(did)) {
			if (!isfind) {
				LogFactory.createLog().d("找到了");
				isfind = true;
				String ip = searchResp.getIpAddr();
				if (!ip.equalsIgnoreCase(camera.getLocAddr())) {
					camera.setLocAddr(ip);
					camera.setNwkStatus(1);
					camera.setUpdateTime(new Date());
					handler.sendEmptyMessage(UPDATACAMERA);
				}
				checkInitIsDone();
				stopSearch();
			}
		}
	}

	private void checkState() {
		runnable = new Runnable() {
			@Override
			public void run() {
				// While downloads are tracked, reads each type-3 file's state every 1800 ms as
				// so-far bytes, total bytes and status, in the order the log line labels them. A
				// failed download becomes 4 and its id leaves the set, a successful one becomes 0,
				// and a running one stores a whole percent in remark_1. For example, 3,000,000 of
				// 12,000,000 bytes gives 25. A refresh is posted only when something changed.
				while (ischeckrun) {
					boolean ischeck = false;
					if (cameradown_id.size() > 0 && downFilelist != null) {
						for (VideoFile videoFile : downFilelist) {
							if (videoFile.getType() == 3) {
								long id = videoFile.getDownloadId();
								int[] states = downloadManagerPro.getBytesAndStatus(id);
								int statu = states[2];
								if (statu == DownloadManager.STATUS_FAILED) {
									// 标记为需要重新下载
									videoFile.setType(4);
									ischeck = true;
									removeDownLoadId(id);
								} else if (statu == DownloadManager.STATUS_SUCCESSFUL) {
									ischeck = true;
									videoFile.setType(0);
								} else if (statu == DownloadManager.STATUS_RUNNING) {
									int so_far = states[0];
									int total = states[1];
									LogFactory
											.createLog("camera")
											.d("getDownStatus DOWNLOADED_SO_FAR:" + states[0] + "  total:" + states[1]
													+ "ss stu:" + states[2]);
									// A value of -1 for either count skips the percent, and a
									// result outside 0 to 100 is dropped.
									if (so_far != -1 && total != -1) {
										double percent = ((double) so_far / total) * 100;
										LogFactory.createLog("camera").d("precent:" + (int) percent);
										if (!(percent < 0) && !(percent > 100)) {
											ischeck = true;
											LogFactory.createLog("camera").d("precent:" + (int) percent);
											videoFile.setRemark_1(String.valueOf((int) percent));
										}
									}
								}
							}
						}
						if (ischeck) {
							handler.sendEmptyMessage(ADAPTERNOTIFY);
						}
					}
					try {
						Thread.sleep(1800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// ischeckrun is set before the thread starts, so the loop's first check sees true.
		ischeckrun = true;
		new Thread(runnable).start();
	}

	private void getDownStatus(long id) {
		// Reports one download's state as a toast. A failure also marks the matching file 4 and
		// drops its id, and a running download shows so-far over total as a truncated percent, so
		// 1 of 4 gives 25.
		int[] states = downloadManagerPro.getBytesAndStatus(id);
		LogFactory.createLog().d(
				"getDownStatus DOWNLOADED_SO_FAR:" + states[0] + "  total:" + states[1] + "ss stu:" + states[2]);
		String s = "";
		int statu = states[2];
		if (statu == DownloadManager.STATUS_FAILED) {
			s = "下载失败,请重新下载";
			if (downFilelist != null) {
				for (VideoFile videoFile : downFilelist) {
					if (id == videoFile.getDownloadId()) {
						videoFile.setType(4);// 表示下载出错被删除需要重新下载
					}
				}
				removeDownLoadId(id);
			}
		} else if (statu == DownloadManager.STATUS_PAUSED) {
			s = "下载暂停中";
		} else if (statu == DownloadManager.STATUS_PENDING) {
			s = "正在等待下载中";
		} else if (statu == DownloadManager.STATUS_SUCCESSFUL) {
			s = "下载完成";
		} else if (statu == DownloadManager.STATUS_RUNNING) {
			int so_far = states[0];
			int total = states[1];
			double percent = ((double) so_far / total) * 100;
			s = "正在下载，已下载" + (int) percent + "%";
		}
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id falls back to -1 when the extra is absent.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (downFilelist != null) {
				for (VideoFile videoFile : downFilelist) {
					// This receiver gets every system download-complete broadcast, not just the
					// ones for this page. A file changes only when its id matches and
					// DownloadManager reports it successful, which sets the file to 0.
					if (completeDownloadId == videoFile.getDownloadId()
							&& downloadManagerPro.getStatusById(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
						videoFile.setType(0);
						// The id leaves the in-progress set only on success.
						removeDownLoadId(completeDownloadId);
						break;
					}
				}
				// The grid refresh is posted whether or not any id matched.
				handler.sendEmptyMessage(ADAPTERNOTIFY);
			}
		}
	}

}
