// Stand-in for the SEP2P camera SDK (com.p2p.SEP2P_AppSDK): plain camera devices. The cameras in
// range are the ones added with addCamera (a stand-in hook for tests; none by default). The SDK's
// own thread answers through CallbackService: connect gives status 2 then 11 for the admin's or the
// visitor's user and password, 8 for others, 6 for a DID not in range. A request of type t is
// answered with type t + 1. Starting video streams a few RGB565 frames that SE_VideoCodec decodes.
package com.p2p;

import com.example.samplesep2p_appsdk.CallbackService;
import com.utility.Convert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SEP2P_AppSDK {
	private static final int CONNECT_STATUS = 256;
	private static final int START_VIDEO = 272;
	private static final int STOP_VIDEO = 273;
	private static final int START_TALK = 276;
	private static final int GET_PARAMS = 288;
	private static final int SET_PARAMS = 290;
	private static final int PTZ_CONTROL = 294;
	private static final int SET_WIFI = 306;
	private static final int GET_WIFI_LIST = 308;
	private static final int SET_USER = 322;
	private static final int SET_FTP = 354;
	private static final int GET_ALARM = 384;
	private static final int SET_ALARM = 386;
	private static final int GET_SDCARD = 400;
	private static final int SET_SDCARD = 402;

	private static final int AUDIO_PCM = 0x0100;
	private static final int VIDEO_RGB565 = 2;
	private static final int FRAMES = 5;
	private static final int FRAME_WIDTH = 32;
	private static final int FRAME_HEIGHT = 24;
	private static final int PARAMS_LEN = 56;

	private static final Map<String, Camera> inRange = new ConcurrentHashMap<String, Camera>();
	private static final Map<String, Camera> connected = new ConcurrentHashMap<String, Camera>();
	private static final ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SEP2P");
			t.setDaemon(true);
			return t;
		}
	});
	private static volatile boolean initialized;
	private static volatile boolean searching;

	/** One camera: what it is and the settings it was given. Used on the SDK's thread only. */
	private static class Camera {
		final String did;
		final String ipAddr;
		final String macAddr;
		final String productType;
		String visitor = "";
		String visitorPwd = "";
		String admin;
		String adminPwd;
		/** Resolution at 0, saturation at 16, flip at 28. */
		final byte[] params = new byte[PARAMS_LEN];
		byte[] alarm = new byte[MSG_SET_ALARM_INFO_REQ.MY_LEN];
		String wifiSsid;
		int wifiMode;
		int wifiAuthType;
		int recordCover;
		int recordTimeLen;
		int recordTime;
		volatile boolean video;

		Camera(String did, String ipAddr, String macAddr, String productType, String admin, String adminPwd) {
			this.did = did;
			this.ipAddr = ipAddr;
			this.macAddr = macAddr;
			this.productType = productType;
			this.admin = admin;
			this.adminPwd = adminPwd;
		}

		boolean accepts(String user, String pwd) {
			return (admin.equals(user) && adminPwd.equals(pwd))
					|| (!visitor.isEmpty() && visitor.equals(user) && visitorPwd.equals(pwd));
		}
	}

	/** Stand-in hook for tests: puts a camera in range, with its admin user and password. */
	public static void addCamera(String did, String ipAddr, String macAddr, String productType, String admin,
			String adminPwd) {
		inRange.put(did, new Camera(did, ipAddr, macAddr, productType, admin, adminPwd));
	}

	/** Stand-in hook for tests: the alarm info (a MSG_SET_ALARM_INFO_REQ) the camera holds. */
	public static byte[] alarmInfo(String did) {
		return inRange.get(did).alarm.clone();
	}

	/** Stand-in hook for tests: the Wi-Fi the camera was set to join (a SEP2P_RESULT_WIFI_INFO). */
	public static byte[] wifiInfo(String did) {
		Camera cam = inRange.get(did);
		return SEP2P_RESULT_WIFI_INFO.toBytes(cam.wifiSsid, cam.wifiMode, cam.wifiAuthType);
	}

	/** Stand-in hook for tests: no cameras in range and no connections any more. */
	public static void clearCameras() {
		inRange.clear();
		connected.clear();
	}

	public static void SEP2P_Initialize(ArrayList<INIT_STR> initStrings) {
		initialized = !initStrings.isEmpty();
	}

	public static int SEP2P_DeInitialize() {
		initialized = false;
		searching = false;
		connected.clear();
		return 0;
	}

	/** Returns -1 before SEP2P_Initialize; the outcome comes as a connect status message. */
	public static int SEP2P_Connect(final String did, final String user, final String pwd) {
		if (!initialized) {
			return -1;
		}
		link.execute(new Runnable() {
			@Override
			public void run() {
				Camera cam = inRange.get(did);
				connected.remove(did);
				if (cam == null) {
					reply(did, CONNECT_STATUS, Convert.intToByteArray_Little(6));
				} else if (!cam.accepts(user, pwd)) {
					reply(did, CONNECT_STATUS, Convert.intToByteArray_Little(8));
				} else {
					connected.put(did, cam);
					reply(did, CONNECT_STATUS, Convert.intToByteArray_Little(2));
					reply(did, CONNECT_STATUS, Convert.intToByteArray_Little(11));
				}
			}
		});
		return 0;
	}

	public static void SEP2P_Disconnect(String did) {
		connected.remove(did);
	}

	public static void SEP2P_StartSearch() {
		if (!initialized) {
			return;
		}
		searching = true;
		for (Camera cam : inRange.values()) {
			final byte[] resp = SEARCH_RESP.toBytes(cam.did, cam.ipAddr, cam.macAddr, cam.productType);
			link.execute(new Runnable() {
				@Override
				public void run() {
					if (searching) {
						CallbackService.onLANSearchCallback(resp, resp.length);
					}
				}
			});
		}
	}

	public static void SEP2P_StopSearch() {
		searching = false;
	}

	/** Returns -1 when the DID is not connected. */
	public static int SEP2P_SendMsg(final String did, final int msgType, byte[] data, int len) {
		if (!connected.containsKey(did)) {
			return -1;
		}
		final byte[] msg = data == null ? new byte[0] : Arrays.copyOf(data, len);
		link.execute(new Runnable() {
			@Override
			public void run() {
				Camera cam = connected.get(did);
				if (cam != null) {
					answer(cam, msgType, msg);
				}
			}
		});
		return 0;
	}

	/** The camera takes the talk audio; returns the bytes taken, or -1 when not connected. */
	public static int SEP2P_SendTalkData(String did, byte[] data, int len, long timestampMs) {
		return connected.containsKey(did) ? len : -1;
	}

	public static void SEP2P_GetAVParameterSupported(String did, AV_PARAMETER out) {
		if (connected.containsKey(did)) {
			out.nAudioCodecID = AUDIO_PCM;
		}
	}

	private static void answer(Camera cam, int msgType, byte[] msg) {
		boolean ok = true;
		switch (msgType) {
		case START_VIDEO:
			cam.video = true;
			for (int i = 0; i < FRAMES; i++) {
				final int frame = i;
				final Camera c = cam;
				link.schedule(new Runnable() {
					@Override
					public void run() {
						if (c.video && connected.get(c.did) == c) {
							byte[] data = STREAM_HEAD.toBytes(VIDEO_RGB565, frame(frame), System.currentTimeMillis());
							CallbackService.onStreamCallback(c.did, data, data.length, 0);
						}
					}
				}, 40L * i, TimeUnit.MILLISECONDS);
			}
			return;
		case STOP_VIDEO:
			cam.video = false;
			return;
		case GET_PARAMS:
			reply(cam.did, msgType + 1, cam.params.clone());
			return;
		case GET_WIFI_LIST:
			// The camera sees the network it was set to, if any.
			byte[] list = new byte[4 + (cam.wifiSsid == null ? 0 : SEP2P_RESULT_WIFI_INFO.MY_LEN)];
			if (cam.wifiSsid != null) {
				putInt(list, 0, 1);
				System.arraycopy(SEP2P_RESULT_WIFI_INFO.toBytes(cam.wifiSsid, cam.wifiMode, cam.wifiAuthType), 0, list, 4,
						SEP2P_RESULT_WIFI_INFO.MY_LEN);
			}
			reply(cam.did, msgType + 1, list);
			return;
		case GET_ALARM:
			reply(cam.did, msgType + 1, cam.alarm.clone());
			return;
		case GET_SDCARD:
			// No SD card: status, total and free space are 0.
			reply(cam.did, msgType + 1, MSG_GET_SDCARD_REC_PARAM_RESP.toBytes(cam.recordCover, cam.recordTimeLen,
					cam.recordTime, 0, 0, 0));
			return;
		case SET_PARAMS:
			// The int at 52 tells which fields to take: 1 resolution, 16 saturation, 128 flip.
			ok = msg.length >= PARAMS_LEN;
			if (ok) {
				int mask = Convert.byteArrayToInt_Little(msg, 52);
				for (int[] field : new int[][] { { 1, 0 }, { 16, 16 }, { 128, 28 } }) {
					if ((mask & field[0]) != 0) {
						System.arraycopy(msg, field[1], cam.params, field[1], 4);
					}
				}
			}
			break;
		case SET_WIFI:
			ok = msg.length >= MSG_SET_CURRENT_WIFI_REQ.MY_LEN;
			if (ok) {
				cam.wifiSsid = getString(msg, 4, 64);
				cam.wifiMode = Convert.byteArrayToInt_Little(msg, 68);
				cam.wifiAuthType = Convert.byteArrayToInt_Little(msg, 72);
			}
			break;
		case SET_USER:
			ok = msg.length >= MSG_SET_USER_INFO_REQ.MY_LEN;
			if (ok) {
				cam.visitor = getString(msg, 0, 64);
				cam.visitorPwd = getString(msg, 64, 64);
				cam.admin = getString(msg, 128, 64);
				cam.adminPwd = getString(msg, 192, 64);
			}
			break;
		case SET_ALARM:
			ok = msg.length >= MSG_SET_ALARM_INFO_REQ.MY_LEN;
			if (ok) {
				cam.alarm = Arrays.copyOf(msg, MSG_SET_ALARM_INFO_REQ.MY_LEN);
			}
			break;
		case SET_SDCARD:
			ok = msg.length >= MSG_SET_SDCARD_REC_PARAM_REQ.MY_LEN;
			if (ok) {
				cam.recordCover = Convert.byteArrayToInt_Little(msg, 0);
				cam.recordTimeLen = Convert.byteArrayToInt_Little(msg, 4);
				cam.recordTime = Convert.byteArrayToInt_Little(msg, 8);
			}
			break;
		case SET_FTP:
			ok = msg.length >= MSG_SET_FTP_INFO_REQ.MY_LEN;
			break;
		case START_TALK:
		case PTZ_CONTROL:
			break;
		default:
			// Audio, stop talk and the rest: the camera has nothing to answer.
			return;
		}
		reply(cam.did, msgType + 1, Convert.intToByteArray_Little(ok ? 0 : -1));
	}

	/** Width and height, then RGB565 pixels: red grows to the right, green downwards, blue by frame. */
	private static byte[] frame(int n) {
		byte[] payload = new byte[8 + FRAME_WIDTH * FRAME_HEIGHT * 2];
		putInt(payload, 0, FRAME_WIDTH);
		putInt(payload, 4, FRAME_HEIGHT);
		int p = 8;
		for (int y = 0; y < FRAME_HEIGHT; y++) {
			for (int x = 0; x < FRAME_WIDTH; x++) {
				int rgb = (x * 31 / (FRAME_WIDTH - 1)) << 11 | (y * 63 / (FRAME_HEIGHT - 1)) << 5 | (n * 31 / (FRAMES - 1));
				payload[p++] = (byte) rgb;
				payload[p++] = (byte) (rgb >> 8);
			}
		}
		return payload;
	}

	private static void reply(String did, int msgType, byte[] msg) {
		CallbackService.onMsgCallback(did, msgType, msg, msg.length, 0);
	}

	static void putInt(byte[] dst, int offset, int value) {
		System.arraycopy(Convert.intToByteArray_Little(value), 0, dst, offset, 4);
	}

	/** Writes at most len bytes of s in the platform charset; null writes nothing. */
	static void putString(byte[] dst, int offset, int len, String s) {
		if (s != null) {
			byte[] b = s.getBytes();
			System.arraycopy(b, 0, dst, offset, Math.min(b.length, len));
		}
	}

	static String getString(byte[] src, int offset, int len) {
		return Convert.bytesToString(Arrays.copyOfRange(src, offset, offset + len));
	}
}
