/*
 * Shows a live stream from a network camera picked by the "id" intent extra, with pan, talk,
 * audio, flip and snapshot controls. Pressing play asks the server for the camera's credentials,
 * RSA-decrypts them, and connects m_objCam on a worker thread. Device events arrive through onMsg,
 * which turns connection status into Handler messages, so connectTag and the views change on the
 * main thread. On success the handler starts playback if play was pressed and uploads the online
 * state. The control overlay hides after a delay tracked by the distime_tmp token, and snapshots
 * are handed to the media scanner.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.camera.CameraView;
import com.ixtatra.android.smartmgr.camera.Resolution;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.widget.CameraDevicePopupWindow;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.util.Base64Util;
import com.ixtatra.smartmgr.common.util.RSAUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.SEP2P_RESULT_WIFI_INFO;
import com.umeng.analytics.MobclickAgent;
import com.utility.Convert;

import de.devland.esperandro.Esperandro;

import java.io.File;
import java.security.PublicKey;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CameraActivity extends BasicActivity implements MediaScannerConnection.MediaScannerConnectionClient,CallbackService.IMsg{

    /**
     * Seconds the overlay stays up after each interaction; delayDisappear also multiplies it by
     * 1000 to get the delay in milliseconds.
     */
    private final int distime = 5;
    /**
     * Running token for overlay timers. For example, taps at 0 s and 2 s post tokens 5 and 10. The
     * first timer fires at 5 s, finds 5 != 10 and does nothing, while the second fires at 7 s,
     * matches, hides the overlay and resets the token to 0.
     */
    private int distime_tmp = 0;
    private CamObj m_objCam = new CamObj();
    /**
     * Becomes true once the user presses play; it gates auto-playback and the failure panel in the
     * handler.
     */
    private boolean isclick = false;
    private String deviceid;
    private CameraView cameraView;
    private boolean isfirstResolu = true;
    private final int CONNECTING = 11;//正在连接
    private final int CONNECTED_SUCC = 12;//连接成功
    private final int CONNECTED_FAIL = 13;//连接失败
    private final int ONLINE = 14;//在线
    private final int CONNECTED_DISCONNECT = 15;//断开连接
    /**
     * Starts as CONNECTED_FAIL, so the first play press always requests credentials rather than
     * calling playVideo.
     */
    private int connectTag = CONNECTED_FAIL;
    /**
     * DID is filled from the device's ext info tag in onCreate; user and pwd are filled from the
     * decrypted server response and passed to setInfo.
     */
    public String DID = "";
    public String user = "";
    public String pwd = "";
    private long lasttime = 0;
    private String flip;
    /**
     * The device record whose network status and update time are changed and uploaded when the
     * camera is seen online or offline.
     */
    Device camera;
    /**
     * The last snapshot path, stored by updatePicture and read by onMediaScannerConnected when the
     * scanner connection comes up.
     */
    private static volatile String path_s;

    RelativeLayout rl_video_all;
    FrameLayout fl_video_play;
    LinearLayout ll_begin;
    ImageView iv_begin;
    RelativeLayout rl_otheraction;
    ImageView iv_camera_back;
    ImageView iv_talk;
    ImageView iv_voice;

    ImageView buttoncenter;
    ImageView buttondown;
    ImageView buttonleft;
    ImageView buttonright;
    ImageView buttonup;
    TextView tv_fail;
    ImageView iv_rotate;
    ImageView iv_image;

    /**
     * Receives the reply to the credential request sent by setUserAndPwd; only a successful
     * decrypt leads to connectCamera.
     */
    HttpHandler userpwdhandle = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            // If the reply fails to parse, has no data or has no ext info, nothing more happens
            // and no handler message is sent.
            RESTResult<Device> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Device>>() {
                    });
            LogFactory.createLog().d("jsons:" + json);

            if (result != null && result.getData() != null) {

                Device d = result.getData();
                if (d.getExtInfo() != null) {
                    String tmppwd = "";
                    String tmpuser = "";

                    // Blank pwd or key fields stay as empty strings and are still decoded below.
                    if (!StringUtils.isBlank(d.getExtInfo().getPwd())) {
                        tmppwd = d.getExtInfo().getPwd();
                    }
                    if (!StringUtils.isBlank(d.getExtInfo().getKey())) {
                        tmpuser = d.getExtInfo().getKey();
                    }

                    // Each credential is Base64-decoded, then RSA-decrypted with the embedded
                    // public key. Any exception skips connectCamera without posting a status
                    // message.
                    try {
                        PublicKey pk = RSAUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");
                        user = new String(RSAUtil.decryptData(Base64Util.decode(tmpuser), pk));
                        pwd = new String(RSAUtil.decryptData(Base64Util.decode(tmppwd), pk));
                        connectCamera();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Failure, error and exception replies all post CONNECTED_DISCONNECT with the
        // password-error string, which disconnects the device and, after a play press, shows the
        // play panel again.
        @Override
        protected void failed(String json) {
            super.failed(json);
            Message msg = new Message();
            msg.what = CONNECTED_DISCONNECT;
            msg.arg1 = R.string.pppp_status_pwd_error;
            handler.sendMessage(msg);
        }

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

    /**
     * Builds a GET to /dev/security with the device id, send=true and the security query from
     * getSecurityUrl; the reply is handled by userpwdhandle.
     */
    private void setUserAndPwd(String id) {
        String url = serverAddress + "/dev/security?did=" + id + "&send=true&" + getSecurityUrl();
        HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil(userpwdhandle);
        httpConnectionUtil.get(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // CamObj.initAPI runs before ButterKnife and before any m_objCam call made later.
        CamObj.initAPI();
        // The views must be injected here, before iv_rotate and the other fields are touched below
        // and in initData.
        ButterKnife.inject(this);
        deviceid = getIntent().getStringExtra("id");
        camera = SyncRSPDataPerference.instance().getDeviceById(deviceid);
        DID = camera.getExtInfo().getTag();
        // The rotate button is shown only when the device owner equals dId.
        if (StringUtils.equals(camera.getOwner(), dId)) {
            iv_rotate.setVisibility(View.VISIBLE);
        }else {
            iv_rotate.setVisibility(View.GONE);
        }
        isclick = false;
        setDafault();
        initData();
    }


    /**
     * Starts CallbackService and registers this activity as its message listener, so device events
     * reach onMsg; stopVideo unregisters all listeners.
     */
    private void setDafault() {
        Intent intent = new Intent();
        intent.setClass(this, CallbackService.class);
        startService(intent);
        CallbackService.regIMsg(this);

    }

    /**
     * Touching the play panel or the video area toggles the overlay; both listeners return true,
     * consuming every touch event.
     */
    private void initData() {
        ll_begin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        log.d("vll");
                        // While the play panel is up, the overlay shows only the back button,
                        // since there is no stream to control.
                        if (isshow) {
                            handler.sendEmptyMessage(disappearrightnow);
                        } else {
                            Animation in_ani = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.alpha_in);
                            rl_otheraction.startAnimation(in_ani);
                            rl_otheraction.setVisibility(View.VISIBLE);
                            iv_camera_back.setVisibility(View.VISIBLE);
                            iv_talk.setVisibility(View.GONE);
                            iv_voice.setVisibility(View.GONE);
                            iv_rotate.setVisibility(View.GONE);
                            buttoncenter.setVisibility(View.GONE);
                            buttondown.setVisibility(View.GONE);
                            buttonleft.setVisibility(View.GONE);
                            buttonright.setVisibility(View.GONE);
                            buttonup.setVisibility(View.GONE);
                            iv_image.setVisibility(View.GONE);
                            isshow = true;
                            delayDisappear();
                        }
                        break;
                }
                return true;
            }
        });
        fl_video_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        log.d("flpp");
                        // Over the video, the overlay shows every control, and the rotate button
                        // only for the owner.
                        if (isshow) {
                            handler.sendEmptyMessage(disappearrightnow);
                        } else {
                            Animation in_ani = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.alpha_in);
                            rl_otheraction.startAnimation(in_ani);
                            rl_otheraction.setVisibility(View.VISIBLE);
                            iv_camera_back.setVisibility(View.VISIBLE);
                            iv_talk.setVisibility(View.VISIBLE);
                            iv_voice.setVisibility(View.VISIBLE);
                            if (StringUtils.equals(camera.getOwner(), dId)) {
                                iv_rotate.setVisibility(View.VISIBLE);
                            }else {
                                iv_rotate.setVisibility(View.GONE);
                            }
                            iv_image.setVisibility(View.VISIBLE);
                            buttoncenter.setVisibility(View.VISIBLE);
                            buttondown.setVisibility(View.VISIBLE);
                            buttonleft.setVisibility(View.VISIBLE);
                            buttonright.setVisibility(View.VISIBLE);
                            buttonup.setVisibility(View.VISIBLE);
                            System.out.println("vetouch");
                            isshow = true;
                            delayDisappear();
                        }
                        break;
                }
                return true;
            }
        });
        iv_camera_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Key code 4 is KEYCODE_BACK, so this goes through onKeyDown's back branch, which
                // never reads the null event.
                onKeyDown(4, null);
            }
        });
    }


    /**
     * Adds distime to the token and posts a disappear message carrying the new value. Only the
     * message from the latest call can match distime_tmp when it fires.
     */
    private void delayDisappear() {
        distime_tmp += distime;
        Message msg = handler.obtainMessage();
        msg.what = disappear;
        msg.arg1 = distime_tmp;
        handler.sendMessageDelayed(msg, distime * 1000);
    }


    /**
     * Starts false, so the first tap turns audio on.
     */
    private boolean isvoice = false;


    /**
     * Toggles audio on both the device object and the view, switching the icon between volume and
     * mute.
     */
    void startAndStopVoice() {
        delayDisappear();
        if (isvoice) {
            iv_voice.setBackgroundResource(R.drawable.mute);
            if (m_objCam != null) {
                m_objCam.stopAudio();
            }
            if (cameraView != null) {
                cameraView.stopAudio();
            }
        } else {
            iv_voice.setBackgroundResource(R.drawable.volume);
            if (m_objCam != null) {
                m_objCam.startAudio();
            }
            if (cameraView != null) {
                cameraView.startAudio();
            }
        }
        isvoice = !isvoice;
    }

    /**
     * Talk state; false means the microphone is off, so the first tap starts talk.
     */
    private boolean isrecord = false;

    void startAndStopTakl() {


        if (isrecord) {
            iv_talk.setBackgroundResource(R.drawable.microphone);
            if (m_objCam != null) {
                m_objCam.stopTalk();
            }
        } else {
            iv_talk.setBackgroundResource(R.drawable.microphone2);
            if (m_objCam != null) {
                m_objCam.startTalk();
            }
        }
        delayDisappear();

        isrecord = !isrecord;


    }

    /**
     * The four direction methods each send a fixed code to PTZCtrol (up 1, down 2, left 3, right
     * 4) and restart the overlay timer.
     */
    void upAction() {
        if (m_objCam != null) {
            m_objCam.PTZCtrol(1);
        }
        delayDisappear();
    }

    void downAction() {
        if (m_objCam != null) {
            m_objCam.PTZCtrol(2);
        }
        delayDisappear();
    }

    void leftAction() {
        if (m_objCam != null) {
            m_objCam.PTZCtrol(3);
        }
        delayDisappear();
    }

    void rightAction() {
        if (m_objCam != null) {
            m_objCam.PTZCtrol(4);
        }
        delayDisappear();
    }

    /**
     * Passes the activity's handler to the view; the handler's case 65 expects the saved file path
     * in msg.obj.
     */
    void centerAction() {
        delayDisappear();
        if (cameraView != null) {
            cameraView.cameraJPEG(Comments.BasePath, handler);
        }
    }

    /**
     * 3 means flipped and any other value means not flipped; onMsg also overwrites it with the
     * flip decoded from a type-289 message.
     */
    private int flip_int = 0;

    /**
     * Toggles between flip values 3 and 0. Any value other than 3, such as a decoded 1, goes to 3.
     * The change is sent to the device, then the icon is refreshed through changeflip.
     */
    void changeRotate() {
        byte[] new_flip_mess;

        if (flip_int == 3) {
            new_flip_mess = Resolution.testRotate(0);
            flip_int = 0;
        } else {
            new_flip_mess = Resolution.testRotate(3);
            flip_int = 3;
        }
        if (m_objCam != null) {
            m_objCam.sendResolution(new_flip_mess);
        }
        handler.sendEmptyMessage(changeflip);
    }

    /**
     * Hides the play panel and sets isclick. When not connected, it shows a wait image and
     * requests credentials, and playback then starts from the handler's CONNECTED_SUCC case.
     */
    void clickPlayVideo() {
        Animation out_ani = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        ll_begin.setVisibility(View.GONE);
        ll_begin.startAnimation(out_ani);
        isclick = true;
        if (connectTag == CONNECTED_SUCC) {
            playVideo();
        } else {
            ImageView iv = new ImageView(CameraActivity.this);
            iv.setBackgroundResource(R.drawable.wait);
            fl_video_play.removeAllViews();
            fl_video_play.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            setUserAndPwd(deviceid);
        }
    }

    private PopupWindow popupWindow;

    /**
     * Opens a popup listing the zone's devices of type 32, with the last switch used from this
     * camera listed first.
     */
    void gotoPicture() {
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
        String zoneid = preferences.zoneid();
        // A missing or empty zone id falls back to DEF_ZONE_ID.
        if (zoneid == null || zoneid.equals("")) {
            zoneid = "DEF_ZONE_ID";
        }
        List<Device> subList = SyncRSPDataPerference.instance().getZoneDeviceIncludeType(zoneid, 32);
        // With no matching devices, a toast is shown and no popup is opened.
        if (subList.size() <= 0) {
            Toast.makeText(this, "没有开关或灯", Toast.LENGTH_SHORT).show();
            return;
        }
        // The last-clicked device id is read from user preferences under the camera's id as key; a
        // blank value leaves the order unchanged.
        String lastclickswitch = preferences.get().getString(camera.getId(), "");
        if (StringUtils.isNotBlank(lastclickswitch)) {
            int tmp = SyncRSPDataPerference.instance().getDeviceIndexById(lastclickswitch, subList);
            if (tmp != -1) {
                Device device = subList.get(tmp);
                // Moves the remembered device to index 0. For example, a match at index 2 in [a,
                // b, c] gives [c, a, b]; an index of -1 leaves the list unchanged.
                subList.remove(tmp);
                subList.add(0, device);
            }
        }
        // The overlay is hidden at once so it does not sit over the popup.
        handler.sendEmptyMessage(disappearrightnow);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };

        // The close listener dismisses the popup only while it is showing, so extra calls do
        // nothing.
        popupWindow = new CameraDevicePopupWindow(this, subList, camera.getId(), close);
        popupWindow.showAtLocation(rl_video_all, Gravity.CENTER, 0, 0);
    }

    /**
     * Each call builds a new CameraView and replaces whatever fl_video_play holds, usually the
     * wait image, then starts the view before the device stream.
     */
    private void playVideo() {
        cameraView = new CameraView(CameraActivity.this, null);
        fl_video_play.removeAllViews();
        fl_video_play.addView(cameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        fl_video_play.startLayoutAnimation();
        cameraView.startCamera();
        m_objCam.startVideo();
    }

    /**
     * Connects on a new thread, off the UI thread; the outcome arrives later through onMsg as type
     * 256.
     */
    private void connectCamera() {
        LogFactory.createLog().d("user:" + user);
        new Thread(new Runnable() {
            @Override
            public void run() {
                m_objCam.setInfo(DID, user, pwd, "", "");
                m_objCam.connectDev(true, true);
            }
        }).start();
    }

    private void stopconnectCamera() {
        m_objCam.disconnectDev();
    }

    /**
     * Logs every message type; only type 256 posts a status message, while 289 updates saturation
     * and flip and the remaining types are only logged.
     */
    @Override
    public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
        System.out.println("in videopage");
        Message msg = new Message();
        Log.d("camera", "mtype:" + nMsgType);
        System.out.println("mtype:" + nMsgType + "  REQ:" + 288 + " resp:" + 289);
        LogFactory.createLog().d("onmsg");
        if (nMsgType == 323) {
            LogFactory.createLog("camera").d("设置用户反馈" + pDID);
        } else if (nMsgType == 291) {
            System.out.println("设置分辨率等信息返回+" + pMsg.length);
            // Reads the first four bytes as a little-endian int and logs it, so pMsg must be at
            // least four bytes long here.
            byte[] byt_nResultCount = new byte[4];
            System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
            int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);
            System.out.println("tmp反馈1:" + tmp);
            System.out.println("tmp反馈2:" + pMsg[0]);

        } else if (nMsgType == 305) {
            // no handling for this message type
        } else if (nMsgType == 309) {
            Log.d("camera", "SEP2P_MSG_GET_WIFI_LIST_RESP l:" + pMsg.length);
            // The payload is a four-byte little-endian count followed by 204-byte records. The
            // count is limited to what the buffer holds. For example, a length of 416 allows (416
            // - 4) / 204 = 2 records, so a claimed 5 becomes 2. A payload shorter than four bytes
            // keeps the count at 0.
            byte[] byt_nResultCount = new byte[4];
            byte[] byt_result_wifi_info = new byte[204];
            int total_count = 0;
            if (pMsg.length >= byt_nResultCount.length) {
                System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
                total_count = Convert.byteArrayToInt_Little(byt_nResultCount);
                int max_count = (pMsg.length - byt_nResultCount.length) / byt_result_wifi_info.length;
                if (total_count > max_count) {
                    total_count = max_count;
                }
            }
            for (int i = 0; i < total_count; i++) {
                System.arraycopy(pMsg, 4 + i * 204, byt_result_wifi_info, 0, byt_result_wifi_info.length);
                SEP2P_RESULT_WIFI_INFO wifi_info = new SEP2P_RESULT_WIFI_INFO(byt_result_wifi_info);
                LogFactory.createLog().d(wifi_info.getSSID());
            }
        }
        // Checked separately from the chain above, so it runs whatever that chain did. A
        // saturation of 0 makes it send a saturation of 100. The decoded flip is then stored and
        // the rotate icon refreshed.
        if (nMsgType == 289) {
            System.out.println("分辨率等信息来了");
            System.out.println("l:" + pMsg.length);
            int sa = Resolution.getSaturation(pMsg);
            LogFactory.createLog().d("sa:" + sa);
            if (sa == 0) {
                byte[] new_sa_mess = Resolution.testSa(100);
                if (m_objCam != null) {
                    m_objCam.sendResolution(new_sa_mess);
                }
            }
            int decodedFlip = Resolution.decodeFlip(pMsg);
            flip_int = decodedFlip;
            handler.sendEmptyMessage(changeflip);
        }
        // Defaults for type 256 when the status matches no case: the connecting string and the
        // CONNECTING tag.
        int resid = R.string.pppp_status_connecting;
        int tag = CONNECTING;
        if (nMsgType == 256) {

            MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
            System.out.println(" getConnectStatus=" + stConnectStatus.getConnectStatus());
            // Statuses 2 and 11 give success; 4, 7 and 10 give CONNECTED_FAIL; 5, 6 and 8 give
            // CONNECTED_DISCONNECT; and 0 stays connecting.
            switch (stConnectStatus.getConnectStatus()) {
                case 2:
                    resid = R.string.pppp_status_online;
                    tag = CONNECTED_SUCC;
                    System.out.println("MainActivity] CONNECT_STATUS_ONLINE");
                    break;
                case 0:
                    System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
                    resid = R.string.pppp_status_connecting;
                    tag = CONNECTING;
                    break;
                case 11:
                    System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
                    tag = CONNECTED_SUCC;
                    resid = R.string.pppp_status_online;
                    break;
                case 4:

                    resid = R.string.pppp_status_disconnect;
                    tag = CONNECTED_FAIL;
                    System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
                    break;
                case 5:
                    resid = R.string.device_not_on_line;
                    tag = CONNECTED_DISCONNECT;
                    System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
                    break;
                case 6:
                    resid = R.string.device_not_on_line;
                    tag = CONNECTED_DISCONNECT;
                    System.out.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
                    break;
                case 7:
                    resid = R.string.pppp_status_connect_timeout;
                    tag = CONNECTED_FAIL;
                    System.out.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
                    break;
                case 8:
                    resid = R.string.pppp_status_pwd_error;
                    tag = CONNECTED_DISCONNECT;
                    System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
                    break;
                case 10:
                    resid = R.string.PPPP_EXCEED_MAX_USER;
                    tag = CONNECTED_FAIL;
                    System.out.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
                    break;
            }
            msg.what = tag;
            msg.arg1 = resid;
            handler.sendMessage(msg);
        }


    }


    /**
     * Handler message codes 1 to 4 differ from the connection tags 11 to 15 and from 65, so they
     * share one switch.
     */
    private final int disappear = 1;
    private final int disappearrightnow = 4;
    private final int changeflip = 2;
    private final int startscan = 3;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECTING:
                    connectTag = CONNECTING;
                    if (isclick) {
                        showToast(msg.arg1);
                    }
                    break;
                // Each success message requests the resolution, sends the settings from
                // testResolution, plays the stream if play was pressed, and uploads nwk status 1
                // with the current time.
                case CONNECTED_SUCC:
                    System.out.println("连接成功，取分辨");
                    connectTag = CONNECTED_SUCC;
                    m_objCam.getResolution();
                    byte[] new_mess = Resolution.testResolution();
                    m_objCam.sendResolution(new_mess);
                    System.out.println("isclick" + isclick);
                    if (isclick) {
                        showToast(msg.arg1);
                        playVideo();
                    }
                    camera.setNwkStatus(1);
                    camera.setUpdateTime(new Date());
                    CameraUtil.changeCameraStateUpload(camera, serverAddress,getSecurityUrl());
                    break;
                // Failure only records the tag and logs the string, leaving the wait image in
                // place.
                case CONNECTED_FAIL:
                    connectTag = CONNECTED_FAIL;
                    LogFactory.createLog().d(connectTag + ":" + getResources().getString(msg.arg1));
                    break;
                // Disconnects the device. After a play press, it slides the play panel back in and
                // shows tv_fail, so the next tap fetches credentials again.
                case CONNECTED_DISCONNECT:
                    connectTag = CONNECTED_DISCONNECT;
                    LogFactory.createLog().d(connectTag + ":" + getResources().getString(msg.arg1));
                    m_objCam.disconnectDev();
                    if (isclick) {
                        showToast(msg.arg1);
                        Animation in_ani = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.slide_in_left);
                        ll_begin.setVisibility(View.VISIBLE);
                        ll_begin.startAnimation(in_ani);
                        tv_fail.setVisibility(View.VISIBLE);
                    } else {
                        showToast(msg.arg1);
                    }
                    break;
                // msg.obj holds the saved picture path, which is shown in the toast and passed to
                // updatePicture for media scanning.
                case 65:// picture saved
                    String s = String.valueOf(msg.obj);
                    Toast.makeText(CameraActivity.this, getString(R.string.cameraok) + s, Toast.LENGTH_LONG).show();

                    updatePicture(s);
                    break;
                case disappear:
                    // Hides the overlay only if no later delayDisappear call changed the token.
                    if (msg.arg1 == distime_tmp) {
                        Animation in_ani = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.alpha_out);
                        rl_otheraction.startAnimation(in_ani);
                        rl_otheraction.setVisibility(View.GONE);
                        distime_tmp = 0;
                        isshow = false;
                    }
                    break;
                case changeflip:
                    if (flip_int == 3) {//反转中
                        iv_rotate.setBackgroundResource(R.drawable.rotation2);
                    } else {
                        iv_rotate.setBackgroundResource(R.drawable.rotation);
                    }
                    break;
                // The delayed second scan of the saved path, posted by updatePicture.
                case startscan:
                    MediaScannerConnection.scanFile(CameraActivity.this, new String[]{msg.obj.toString()}, new String[]{"image/*"}, null);
                    break;
                // Hides the overlay at once and resets the token, so any pending disappear message
                // no longer matches.
                case disappearrightnow:
                    Animation in_ani = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.alpha_out);
                    rl_otheraction.startAnimation(in_ani);
                    rl_otheraction.setVisibility(View.GONE);
                    distime_tmp = 0;
                    isshow = false;
                    break;
            }
        }
    };

    private int lastint = 0;

    private static boolean isshow = false;

    /**
     * Below SDK 19 it also broadcasts mount and scan intents. It then connects the scanner client
     * and posts a second scan 2500 ms later.
     */
    private void updatePicture(String path) {
        path_s = path;
        LogFactory.createLog().d("ss:" + path + "  " + Build.VERSION.SDK_INT);
        File file = new File(path);
        try {
            if (Build.VERSION.SDK_INT < 19) {
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (Exception e) {
            LogFactory.createLog().e(e.getMessage());
        }
        startScan();
        Message msg = handler.obtainMessage(startscan, path);
        handler.sendMessageDelayed(msg, 2500);
    }

    /**
     * Acts only on the device-not-online string: it shows the toast, sets nwk status 0 and uploads
     * the change; any other resource id does nothing.
     */
    private void showToast(int msgRes) {
        if (msgRes == R.string.device_not_on_line) {
            Toast.makeText(CameraActivity.this, msgRes, Toast.LENGTH_SHORT).show();
            camera.setNwkStatus(0);
            camera.setUpdateTime(new Date());
            CameraUtil.changeCameraStateUpload(camera, serverAddress,getSecurityUrl());
        }
    }


    /**
     * Stops talk, audio and video, disconnects, unregisters every CallbackService listener and
     * finishes. It runs from both onKeyDown and onDestroy, so a back press reaches it twice.
     */
    private void stopVideo() {
        m_objCam.stopTalk();
        m_objCam.stopAudio();
        m_objCam.stopVideo();
        m_objCam.disconnectDev();
        CallbackService.unregAllIMsg();
        if (cameraView != null) {
            cameraView.stopCamera();
            cameraView.stopAudio();
        }
        cameraView = null;
        finish();

    }

    /**
     * onResume and onPause forward the lifecycle to the analytics agent for session tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        stopVideo();
        super.onDestroy();
    }

    /**
     * Back is consumed here and closes the screen through stopVideo; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopVideo();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private MediaScannerConnection conn;

    /**
     * Reuses one connection object and disconnects it before connecting again, so
     * onMediaScannerConnected fires for the latest path_s.
     */
    private void startScan() {
        if (conn != null) {
            conn.disconnect();
        }
        if (conn == null) {
            conn = new MediaScannerConnection(this, this);
        }
        conn.connect();
    }

    /**
     * A blank path_s falls back to scanning Comments.BasePath; an IllegalStateException from
     * scanFile is ignored.
     */
    public void onMediaScannerConnected() {
        try {
            LogFactory.createLog().d("ss:" + path_s);
            if (StringUtils.isNotBlank(path_s)) {
                conn.scanFile(path_s, "image/*");
            } else {
                conn.scanFile(Comments.BasePath, "image/*");
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Disconnects after each completed scan, so the next startScan connects from a clean state.
     */
    public void onScanCompleted(String path, Uri uri) {
        conn.disconnect();
    }

}
