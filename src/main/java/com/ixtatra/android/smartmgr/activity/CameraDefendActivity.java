/*
 * Shows a camera's live video and lets the user place four motion-detection rectangles over it,
 * one per screen quadrant, then sends them to the camera. onCreate loads the device, builds four
 * coloured overlays and starts the connection, either with fixed credentials or with credentials
 * fetched from the server and RSA-decrypted. Connection status arrives through onMsg, which posts
 * codes to handler on the main thread; a success starts video and, three seconds later, lays out
 * the overlays. On submit, each overlay's on-screen rectangle is scaled to 1280x720 and sent with
 * sense. Back or destroy tears down the stream and finishes.
 */
package com.ixtatra.android.smartmgr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.example.samplesep2p_appsdk.NewCamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.camera.CameraView;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.widget.OverlayFrame.CropOverlayView;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.util.Base64Util;
import com.ixtatra.smartmgr.common.util.RSAUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.p2p.AlarmBean;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.MSG_GET_ALARM_INFO_RESP;
import com.umeng.analytics.MobclickAgent;
import com.utility.Convert;

import java.security.PublicKey;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Registered as the CallbackService message sink in setDafault, and unregistered in stopVideo.
 */
public class CameraDefendActivity extends BasicActivity implements CallbackService.IMsg {
    FrameLayout fl_defend_video_play;
    ImageView iv_defend_camera_back;

    TextView tv_defend_zone1;
    TextView tv_defend_zone2;
    TextView tv_defend_zone3;
    TextView tv_defend_zone4;
    
    LinearLayout ll_zone3;
    LinearLayout ll_zone1;
    LinearLayout ll_zone2;
    LinearLayout ll_zone4;

    Button btn_defend_submit;
    TextView tv__pwd;
    TextView tv__user;

    /**
     * Looked up by the intent's id; its ext-info tag supplies DID, and its status is uploaded on
     * connect or when it is offline.
     */
    Device camera;

    /**
     * Detection sensitivity from the intent, passed unchanged to sendCameraSecurity on submit.
     */
    private int sense;

    private String deviceid;

    private CameraView cameraView;
    /**
     * Peer id used for every m_objCam call; empty until onCreate reads it from the device.
     */
    public String DID = "";
    public String user = "";
    public String pwd = "";

    /**
     * Handler what codes for connection state, kept apart from SHOWFRAME and showmessage (1 and
     * 2).
     */
    private final int CONNECTING = 11;
    private final int CONNECTED_SUCC = 12;
    private final int CONNECTED_FAIL = 13;
    private final int ONLINE = 14;
    private final int CONNECTED_DISCONNECT = 15;

    /**
     * Single device session object shared by connect, video, alarm and teardown calls.
     */
    private NewCamObj m_objCam = new NewCamObj();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_camera_defend);
	// The camera API is initialised before any m_objCam call made later in onCreate.
	CamObj.initAPI();
	// Injection must follow setContentView, since the views are found in the inflated layout.
	ButterKnife.inject(this);
	Intent intent = getIntent();
	deviceid = intent.getStringExtra("id");
	sense = intent.getIntExtra("sense", Comments.camera_default_sense);

	// The id must match a stored device, or the next line fails on a null camera.
	camera = SyncRSPDataPerference.instance().getDeviceById(deviceid);
	DID = camera.getExtInfo().getTag();
	color1=getResources().getColor(R.color.red);
	color2=getResources().getColor(android.R.color.holo_purple);
	color3=getResources().getColor(R.color.blue);
	color4=getResources().getColor(R.color.yellow);
	// Overlays are built here but only attached to the zone layouts by SHOWFRAME once video plays.
	zone1=new CropOverlayView(this, color1);
	zone2=new CropOverlayView(this, color2);
	zone3=new CropOverlayView(this, color3);
	zone4=new CropOverlayView(this, color4);
	   // Listeners and colours are set before initData, which may already start connecting.
	   setDafault();
	initData();
    }
    private void setUserAndPwd(String id) {
	// The response is handled by userpwdhandle, which connects only after decrypting the
	// credentials.
	String url = serverAddress + "/dev/security?did=" + id + "&send=true&" + getSecurityUrl();
	new HttpConnectionUtil(userpwdhandle).get(url);
    }

    /**
     * Callbacks for the credentials request; success decrypts and connects, and every failure path
     * posts the same wrong-password disconnect.
     */
    HttpHandler userpwdhandle = new HttpHandler(this) {

	@Override
	protected void succeeded(String json) {
	    super.succeeded(json);
	    // The body is read as a RESTResult wrapping a Device whose ext info carries encrypted key
	    // and password.
	    RESTResult<Device> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Device>>() {
	    });
	    LogFactory.createLog().d("jsons:" + json);
	    if (result != null && result.getData() != null) {
		Device d = result.getData();
		if (d.getExtInfo() != null) {
		    String tmppwd = "";
		    String tmpuser = "";
		    // Blank fields leave the temporary values empty rather than null.
		    if (!StringUtils.isBlank(d.getExtInfo().getPwd())) {
			tmppwd = d.getExtInfo().getPwd();
		    }
		    if (!StringUtils.isBlank(d.getExtInfo().getKey())) {
			tmpuser = d.getExtInfo().getKey();
		    }
		    try {
			// The device's key field becomes the user name; both values are Base64-decoded, then
			// decrypted with this public key.
			PublicKey pk = RSAUtil
				.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");

			user = new String(RSAUtil.decryptData(Base64Util.decode(tmpuser), pk));
			pwd = new String(RSAUtil.decryptData(Base64Util.decode(tmppwd), pk));
			// Decrypted credentials are shown on screen before connecting.
			tv__user.setText(user);
			tv__pwd.setText(pwd);

			// Reached only if decoding and decryption both succeed; otherwise nothing connects and
			// no status is posted.
			connectCamera();
		    } catch (Exception e) {
		    }
		}
	    }

	}

	// Handled like a camera wrong-password status: handler disconnects DID.
	@Override
	protected void failed(String json) {
	    super.failed(json);
	    Message msg = new Message();
	    msg.what = CONNECTED_DISCONNECT;
	    msg.arg1 = R.string.pppp_status_pwd_error;
	    handler.sendMessage(msg);
	};

	@Override
	protected void error() {
	    super.error();
	    Message msg = new Message();
	    msg.what = CONNECTED_DISCONNECT;
	    msg.arg1 = R.string.pppp_status_pwd_error;
	    handler.sendMessage(msg);
	}

	@Override
	protected void exception() {
	    super.exception();

	    Message msg = new Message();
	    msg.what = CONNECTED_DISCONNECT;
	    msg.arg1 = R.string.pppp_status_pwd_error;
	    handler.sendMessage(msg);
	}

    };

    private final int SHOWFRAME = 1;
    private final int showmessage = 2;

    /**
     * Created on the activity's construction thread, the main thread, so the UI work posted from
     * onMsg and the HTTP callbacks runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    int w = 0;
	    int h = 0;

	    switch (msg.what) {
	    case showmessage:
		Toast.makeText(CameraDefendActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
		break;
	    case CONNECTING:
		showToast(msg.arg1);
		break;
	    // Posted three seconds after playVideo so the frame has a measured size.
	    case SHOWFRAME:
		w = fl_defend_video_play.getWidth();
		h = fl_defend_video_play.getHeight();
		// Each overlay is bounded to a quarter of the frame; for a 640x360 frame that is
		// Rect(0,0,320,180), matching the quadrant offsets used on submit.
		Rect result = new Rect(0, 0, w / 2, h / 2);
		zone1.setBitmapRect(result);
		zone2.setBitmapRect(result);
		zone3.setBitmapRect(result);
		zone4.setBitmapRect(result);
		// Clearing first lets SHOWFRAME run again after a repeated connect status, since a view
		// already attached to a parent cannot be added a second time.
		ll_zone1.removeAllViews();
		ll_zone2.removeAllViews();
		ll_zone3.removeAllViews();
		ll_zone4.removeAllViews();
		ll_zone1.addView(zone1);
		ll_zone2.addView(zone2);
		ll_zone3.addView(zone3);
		ll_zone4.addView(zone4);
		break;

	    // Online and connected statuses both land here, so each one requests alarm info, restarts
	    // video and uploads status 1.
	    case CONNECTED_SUCC:

		m_objCam.getAlarmInfo(DID);
		showToast(msg.arg1);
		playVideo();
		camera.setNwkStatus(1);
		camera.setUpdateTime(new Date());
		CameraUtil.changeCameraStateUpload(camera, serverAddress, getSecurityUrl());
		break;

	    // Wrong id, device offline, wrong password and failed credential fetch all release the
	    // connection here.
	    case CONNECTED_DISCONNECT:
		m_objCam.disconnectDev(DID);
		showToast(msg.arg1);

		break;
	    }
	};
    };

    /**
     * Starts CallbackService and registers this activity so device messages reach onMsg.
     */
    private void setDafault() {
	Intent intent = new Intent();
	intent.setClass(this, CallbackService.class);
	startService(intent);
	CallbackService.regIMsg(this);

	tv_defend_zone1.setTextColor(color1);
	tv_defend_zone2.setTextColor(color2);
	tv_defend_zone3.setTextColor(color3);
	tv_defend_zone4.setTextColor(color4);

	iv_defend_camera_back.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Key code 4 is KeyEvent.KEYCODE_BACK, so the back icon takes the same teardown path as
		// the back key.
		CameraDefendActivity.this.onKeyDown(4, null);
	    }
	});
	btn_defend_submit.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// 显示边界矩形的宽高
		int w = fl_defend_video_play.getWidth();
		// Frame size in pixels, read at click time.
		int h = fl_defend_video_play.getHeight();
		// Target resolution the zones are scaled to.
		int bit_w = 1280;
		int bit_h = 720;

		float displayedImageWidth = (float) (w);
		float actualImageWidth = (float) (bit_w);
		float displayedImageHeight = (float) (h);
		float actualImageHeight = (float) (bit_h);
		// 应该取的宽高
		float scaleFactorWidth = actualImageWidth / displayedImageWidth;
		// For a 640x360 frame both factors are 2.0; before layout w or h is 0 and the factor is
		// infinite.
		float scaleFactorHeight = actualImageHeight / displayedImageHeight;

		// 四个区域
		float[] edge_left_top_w_h = zone1.getEdge_left_top_w_h();
		// The overlay reports left, top, width and height, relative to its own quadrant.
		float displayedCropLeft = edge_left_top_w_h[0];
		float displayedCropTop = edge_left_top_w_h[1];
		float displayedCropWidth = edge_left_top_w_h[2];
		float displayedCropHeight = edge_left_top_w_h[3];
		// 应有的坐标系
		LogFactory.createLog().d(
			"EDGE:displayedCropLeft:" + displayedCropLeft + " displayedCropTop:"
				+ displayedCropTop + " displayedCropWidth:" + displayedCropWidth + "  displayedCropHeight"
				+ displayedCropHeight);
		// Zone 1 is the top-left quadrant, so its offset is zero.
		float zone1_left = 0, zone1_top = 0;
		// Index i holds zone i+1's scaled x, y, width and height, the layout sendCameraSecurity
		// receives.
		int[] cx = new int[4];
		int[] cy = new int[4];
		int[] cw = new int[4];
		int[] ch = new int[4];
		int[] zone1_xywh = getO(scaleFactorWidth, scaleFactorHeight, displayedCropLeft, displayedCropTop,
			displayedCropWidth, displayedCropHeight, zone1_left, zone1_top);
		cx[0] = zone1_xywh[0];
		cy[0] = zone1_xywh[1];
		cw[0] = zone1_xywh[2];
		ch[0] = zone1_xywh[3];

		edge_left_top_w_h = zone2.getEdge_left_top_w_h();
		displayedCropLeft = edge_left_top_w_h[0];
		displayedCropTop = edge_left_top_w_h[1];
		displayedCropWidth = edge_left_top_w_h[2];
		displayedCropHeight = edge_left_top_w_h[3];

		// Zone 2 is shifted right by half the frame width, using integer division.
		float zone2_left = (w / 2), zone2_top = 0;
		int[] zone2_xywh = getO(scaleFactorWidth, scaleFactorHeight, displayedCropLeft, displayedCropTop,
			displayedCropWidth, displayedCropHeight, zone2_left, zone2_top);
		cx[1] = zone2_xywh[0];
		cy[1] = zone2_xywh[1];
		cw[1] = zone2_xywh[2];
		ch[1] = zone2_xywh[3];
		edge_left_top_w_h = zone3.getEdge_left_top_w_h();
		displayedCropLeft = edge_left_top_w_h[0];
		displayedCropTop = edge_left_top_w_h[1];
		displayedCropWidth = edge_left_top_w_h[2];
		displayedCropHeight = edge_left_top_w_h[3];
		// Zone 3 sits in the lower-left quadrant, shifted down by half the height.
		float zone3_left = 0, zone3_top = h / 2;
		int[] zone3_xywh = getO(scaleFactorWidth, scaleFactorHeight, displayedCropLeft, displayedCropTop,
			displayedCropWidth, displayedCropHeight, zone3_left, zone3_top);
		cx[2] = zone3_xywh[0];
		cy[2] = zone3_xywh[1];
		cw[2] = zone3_xywh[2];
		ch[2] = zone3_xywh[3];

		edge_left_top_w_h = zone4.getEdge_left_top_w_h();
		displayedCropLeft = edge_left_top_w_h[0];
		displayedCropTop = edge_left_top_w_h[1];
		displayedCropWidth = edge_left_top_w_h[2];
		displayedCropHeight = edge_left_top_w_h[3];
		// Zone 4 is offset on both axes.
		float zone4_left = w / 2, zone4_top = h / 2;
		int[] zone4_xywh = getO(scaleFactorWidth, scaleFactorHeight, displayedCropLeft, displayedCropTop,
			displayedCropWidth, displayedCropHeight, zone4_left, zone4_top);
		cx[3] = zone4_xywh[0];
		cy[3] = zone4_xywh[1];
		cw[3] = zone4_xywh[2];
		ch[3] = zone4_xywh[3];

		LogFactory.createLog().d(cx[0] + " " + cx[1] + " " + cx[2] + " " + cx[3]);
		LogFactory.createLog().d(cy[0] + " " + cy[1] + " " + cy[2] + " " + cy[3]);
		LogFactory.createLog().d(cw[0] + " " + cw[1] + " " + cw[2] + " " + cw[3]);
		LogFactory.createLog().d(ch[0] + " " + ch[1] + " " + ch[2] + " " + ch[3]);

		 // Sends all four rectangles and sense over the open session; the result comes back
		 // through onMsg.
		 CameraUtil.sendCameraSecurity(m_objCam, DID, sense, cx, cy, cw, ch);
		
	    }

	});

    }
    /**
     * Overlay colours, also applied to the matching zone labels so each label matches its
     * rectangle.
     */
    private int color1;
    private int color2;
    private int color3;
    private int color4;
    /**
     * Overlays for the four quadrants, built in onCreate and reused across every SHOWFRAME.
     */
    CropOverlayView zone1;
    CropOverlayView zone2;
    CropOverlayView zone3;
    CropOverlayView zone4;

    /**
     * Maps an overlay rectangle to camera coordinates: add the quadrant offset, then scale each
     * axis. Example: factors 2.0, zone 2 offset 320, crop left 10, top 20, size 100x50 gives
     * x=(10+320)*2=660, y=40, w=200, h=100.
     */
    private int[] getO(float scaleFactorWidth, float scaleFactorHeight, float displayedCropLeft,
	    float displayedCropTop, float displayedCropWidth, float displayedCropHeight, float zone_left,
	    float zone_top) {
	// cropX与cropY是当前屏幕视图坐标系中的截取框起始x\y坐标
	// cropWidth与cropHeight是当前屏幕视图坐标系中的截取宽\高度
	// 映射成实际视图坐标系中的坐标与高宽
	float cropWindowX = displayedCropLeft + zone_left;
	// Width and height are not offset, only scaled.
	float cropWindowY = displayedCropTop + zone_top;
	float cropWindowWidth = displayedCropWidth;
	float cropWindowHeight = displayedCropHeight;
	float actualCropX = cropWindowX * scaleFactorWidth;
	float actualCropY = cropWindowY * scaleFactorHeight;
	float actualCropWidth = cropWindowWidth * scaleFactorWidth;
	float actualCropHeight = cropWindowHeight * scaleFactorHeight;
	// The casts truncate toward zero, so 659.8 becomes 659.
	int[] re = new int[] { (int) actualCropX, (int) actualCropY, (int) actualCropWidth, (int) actualCropHeight };
	return re;
    }

    @Override
    protected void onDestroy() {
	// Teardown runs before the super call, while the session is still open.
	stopVideo();
	super.onDestroy();
    }

    private void initData() {
	// A waiting image fills the frame until playVideo replaces it.
	ImageView iv = new ImageView(this);
	iv.setBackgroundResource(R.drawable.wait);
	fl_defend_video_play.removeAllViews();
	fl_defend_video_play.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT));

	// A device with no owner connects with fixed built-in credentials; an owned one fetches them
	// from the server first.
	if (StringUtils.isBlank(camera.getOwner())) {
	    user = "admin";
	    pwd = "123456";
	    connectCamera();
	} else {
	    setUserAndPwd(deviceid);
	}
	 
    }

    /**
     * Stops any earlier view so repeated success statuses do not leave two views playing.
     */
    private void playVideo() {
	if (cameraView != null) {
	    cameraView.stopCamera();
	    cameraView.stopAudio();
	}
	cameraView = new CameraView(this, null);
	fl_defend_video_play.removeAllViews();
	fl_defend_video_play.addView(cameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT));
	// The new view is started before the stream is requested for DID.
	fl_defend_video_play.startLayoutAnimation();
	cameraView.startCamera();
	m_objCam.startVideo(DID);
	// Delayed so the overlays are sized after the new view has laid out.
	handler.sendEmptyMessageDelayed(SHOWFRAME, 3000);
    }

    /**
     * Connects off the main thread; the result arrives later as a status message in onMsg.
     */
    private void connectCamera() {
	LogFactory.createLog().d("user:" + user);
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		m_objCam.connectDev(DID, user, pwd, true);
	    }
	}).start();
    }

    private void stopconnectCamera() {
	m_objCam.disconnectDev(DID);
    }

    /**
     * Called by CallbackService for each message of the registered device; UI work goes through
     * handler.
     */
    @SuppressWarnings("unused")
    @Override
    public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
	// Filled and sent only by the connection-status branch; the other branches post their own
	// messages.
	Message msg = new Message();

	// Each branch is chosen by the SDK message type; this one only logs.
	if (nMsgType == 323) {
	    LogFactory.createLog("camera").d("设置用户反馈" + pDID);
	} else if (nMsgType == 385) {
	    // Parses the alarm info reply into a bean field by field; the bean is only logged here.
	    AlarmBean alermBean = new AlarmBean();
	    LogFactory.createLog().d("获取alarm反馈,SEP2P_MSG_GET_ALARM_INFO_RESP:" + pMsg.length);
	    MSG_GET_ALARM_INFO_RESP alarm_info_resp = new MSG_GET_ALARM_INFO_RESP(pMsg);
	    alermBean.setDid(pDID);
	    LogFactory.createLog().d(
		    "alarm_info_resp MDEnable: " + alarm_info_resp.getbMDEnable0() + ","
			    + alarm_info_resp.getbMDEnable1() + "," + alarm_info_resp.getbMDEnable2() + ","
			    + alarm_info_resp.getbMDEnable3() + ",getnMDSensitivity--"
			    + alarm_info_resp.getnMDSensitivity0() + "," + alarm_info_resp.getnMDSensitivity1() + ","
			    + alarm_info_resp.getnMDSensitivity2() + "," + alarm_info_resp.getnMDSensitivity3());
	    LogFactory.createLog().d("bInputAlarm: " + alarm_info_resp.getbInputAlarm() + "IOLinkageWhenAlarm---"
		    + alarm_info_resp.getbIOLinkageWhenAlarm());
	    LogFactory.createLog().d("bMailWhenAlarm: " + alarm_info_resp.getbMailWhenAlarm());
	    LogFactory.createLog().d("alermBean.getnAudioAlarmSensitivity: "
		    + alarm_info_resp.getnAudioAlarmSensitivity());

	    alermBean.setMotion_armed0(alarm_info_resp.getbMDEnable0());
	    alermBean.setMotion_armed1(alarm_info_resp.getbMDEnable1());
	    alermBean.setMotion_armed2(alarm_info_resp.getbMDEnable2());
	    alermBean.setMotion_armed3(alarm_info_resp.getbMDEnable3());
	    alermBean.setMotion_sensitivity0(alarm_info_resp.getnMDSensitivity0());
	    alermBean.setMotion_sensitivity1(alarm_info_resp.getnMDSensitivity1());
	    alermBean.setMotion_sensitivity2(alarm_info_resp.getnMDSensitivity2());
	    alermBean.setMotion_sensitivity3(alarm_info_resp.getnMDSensitivity3());

	    alermBean.setmd_x(alarm_info_resp.getnMD_x0(), alarm_info_resp.getnMD_x1(), alarm_info_resp.getnMD_x2(),
		    alarm_info_resp.getnMD_x3());
	    alermBean.setmd_y(alarm_info_resp.getnMD_y0(), alarm_info_resp.getnMD_y1(), alarm_info_resp.getnMD_y2(),
		    alarm_info_resp.getnMD_y3());
	    alermBean.setmd_w(alarm_info_resp.getnMD_w0(), alarm_info_resp.getnMD_w1(), alarm_info_resp.getnMD_w2(),
		    alarm_info_resp.getnMD_w3());
	    alermBean.setmd_h(alarm_info_resp.getnMD_h0(), alarm_info_resp.getnMD_h1(), alarm_info_resp.getnMD_h2(),
		    alarm_info_resp.getnMD_h3());

	    LogFactory.createLog().d(
		    alarm_info_resp.getnMD_x0() + " " + alarm_info_resp.getnMD_x1() + " "
			    + alarm_info_resp.getnMD_x2() + " " + alarm_info_resp.getnMD_x3());
	    LogFactory.createLog().d(
		    alarm_info_resp.getnMD_y0() + " " + alarm_info_resp.getnMD_y1() + " "
			    + alarm_info_resp.getnMD_y2() + " " + alarm_info_resp.getnMD_y3());
	    LogFactory.createLog().d(
		    alarm_info_resp.getnMD_w0() + " " + alarm_info_resp.getnMD_w1() + " "
			    + alarm_info_resp.getnMD_w2() + " " + alarm_info_resp.getnMD_w3());
	    LogFactory.createLog().d(
		    alarm_info_resp.getnMD_h0() + " " + alarm_info_resp.getnMD_h1() + " "
			    + alarm_info_resp.getnMD_h2() + " " + alarm_info_resp.getnMD_h3());

	    alermBean.setInput_armed(alarm_info_resp.getbInputAlarm());
	    alermBean.setIoin_level(alarm_info_resp.getnInputAlarmMode());
	    alermBean.setIolinkage(alarm_info_resp.getbIOLinkageWhenAlarm());
	    alermBean.setAlermpresetsit(alarm_info_resp.getnPresetbitWhenAlarm());
	    alermBean.setMail(alarm_info_resp.getbMailWhenAlarm());

	    alermBean.setSnapshot(alarm_info_resp.getbSnapshotToSDWhenAlarm());
	    alermBean.setRecord(alarm_info_resp.getbRecordToSDWhenAlarm());
	    alermBean.setFtpsnapshot(alarm_info_resp.getbSnapshotToFTPWhenAlarm());
	    alermBean.setFtprecord(alarm_info_resp.getbRecordToFTPWhenAlarm());
	    alermBean.setnAudioAlarmSensitivity(alarm_info_resp.getnAudioAlarmSensitivity());
	    // Fixed value, not read from the reply.
	    alermBean.setUpload_interval(15);
	    LogFactory.createLog().d("bean:" + alermBean.toString());
	} else if (nMsgType == 387) {

	    // The reply starts with a 4-byte little-endian result code; 0 means the alarm settings
	    // were accepted.
	    byte[] byt_nResultCount = new byte[4];
	    System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
	    int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);
	    LogFactory.createLog().d("设置alarm反馈" + pDID + " tmp反馈:" + tmp);
	    // A success or failure toast is shown on the main thread through showmessage.
	    if (tmp == 0) {
		handler.obtainMessage(showmessage, "报警设置成功").sendToTarget();
	    } else {
		handler.obtainMessage(showmessage, "报警设置失败").sendToTarget();
	    }

	} else if (nMsgType == 256) {

	    // Defaults apply to any status not listed below, so unknown codes are treated as still
	    // connecting.
	    int resid = R.string.pppp_status_connecting;
	    int tag = CONNECTING;
	    // Status codes map to three outcomes: 2 and 11 succeed; 4, 7 and 10 fail; 5, 6 and 8
	    // disconnect.
	    MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);

	    System.out.println(" getConnectStatus=" + stConnectStatus.getConnectStatus());
	    switch (stConnectStatus.getConnectStatus()) {
	    case 0: {// 连接中
		System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
		resid = R.string.pppp_status_connecting;
		tag = CONNECTING;
		break;
	    }
	    case 2:// 在线

		resid = R.string.pppp_status_online;
		tag = CONNECTED_SUCC;
		System.out.println("MainActivity] CONNECT_STATUS_ONLINE");
		break;
	    case 4: { // 连接失败
		resid = R.string.pppp_status_disconnect;
		tag = CONNECTED_FAIL;
		System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
		break;
	    }
	    case 5: { // ID错误，调用Disconnect解除连接资源
		resid = R.string.device_not_on_line;
		tag = CONNECTED_DISCONNECT;
		System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
		break;
	    }
	    case 6: { // DID不在线， 调用Disconnect解除连接资源
		resid = R.string.device_not_on_line;
		tag = CONNECTED_DISCONNECT;
		System.out.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
		break;
	    }
	    case 7: { // 连接超时
		resid = R.string.pppp_status_connect_timeout;
		tag = CONNECTED_FAIL;
		System.out.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
		break;
	    }
	    case 8: { // user和pwd错误，调用Disconnect解除连接资源
		resid = R.string.pppp_status_pwd_error;
		tag = CONNECTED_DISCONNECT;
		System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
		break;
	    }
	    case 10: { // 用户数量超过最大值
		resid = R.string.PPPP_EXCEED_MAX_USER;
		tag = CONNECTED_FAIL;
		System.out.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
		break;
	    }
	    case 11: { // 连接成功
		System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
		tag = CONNECTED_SUCC;
		resid = R.string.pppp_status_online;
		break;
	    }
	    }
	    // The chosen string id rides in arg1 so handler can pass it to showToast.
	    msg.what = tag;
	    msg.arg1 = resid;
	    handler.sendMessage(msg);
	}

    }

    /**
     * Only the device-offline id shows a toast; it also records status 0 and uploads it, and every
     * other id is ignored.
     */
    private void showToast(int s) {
	if (s == R.string.device_not_on_line) {
	    // Duration 0 is Toast.LENGTH_SHORT.
	    Toast.makeText(this, s, 0).show();
	    camera.setNwkStatus(0);
	    camera.setUpdateTime(new Date());
	    CameraUtil.changeCameraStateUpload(camera, serverAddress, getSecurityUrl());
	}
    }

    /**
     * Stops talk, audio and video before disconnecting, then releases the local view.
     */
    private void stopVideo() {
	m_objCam.stopTalk(DID);
	m_objCam.stopAudio(DID);
	m_objCam.stopVideo(DID);
	m_objCam.disconnectDev(DID);
	// Removes every registered callback, so no further messages reach onMsg.
	CallbackService.unregAllIMsg();
	if (cameraView != null) {
	    cameraView.stopCamera();
	    cameraView.stopAudio();
	}
	cameraView = null;
	// Back ends here and finishing triggers onDestroy, which calls this method once more.
	finish();
	
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is consumed here so teardown runs before the activity closes.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    stopVideo();
	    return true;
	} else {
	    return super.onKeyDown(keyCode, event);
	}
    }

    
}
