/*
 * Switches recording-based arming on or off, depending on type, for a list of cameras, and reports
 * progress to a Handler. run asks the server for each camera's credentials; the HTTP handler
 * decrypts them, connects through NewCamObj and stores the camera in cameraDevice under its tag.
 * Connection and command replies arrive in onMsg, which moves each id out of cameraall_id into
 * camerasucc_id or camerafail_id. run polls until no id is pending or the timeout passes, then
 * closeAll reports the failures, unregisters the callback and disconnects every stored camera.
 */
package com.ixtatra.android.smartmgr.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.NewCamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.entity.NewCameraSearchTmp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.Base64Util;
import com.ixtatra.smartmgr.common.util.RSAUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.MSG_GET_SDCARD_REC_PARAM_RESP;
import com.utility.Convert;

import java.security.PublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;

public class CameraSecurity implements CallbackService.IMsg, Runnable {

	public static int openSecurity = 1;
	public static int cancleSecurity = 2;
	/**
	 * Total wait in milliseconds; with time_between at 2000 the polling loop runs at most 10
	 * times.
	 */
	private final int time_out = 20000;
	/**
	 * Ids still waiting for a result; an id leaves it on success or failure, and any left at the
	 * end count as failed.
	 */
	CopyOnWriteArraySet<String> cameraall_id = new CopyOnWriteArraySet<String>();
	CopyOnWriteArraySet<String> camerafail_id = new CopyOnWriteArraySet<String>();
	CopyOnWriteArraySet<String> camerasucc_id = new CopyOnWriteArraySet<String>();
	/**
	 * Keyed by the tag used as the P2P device id, not by the Device id, because onMsg looks
	 * cameras up by the callback's pDID.
	 */
	private HashMap<String, NewCameraSearchTmp> cameraDevice = new HashMap<String, NewCameraSearchTmp>();
	private Handler handler;
	List<Device> cameraList;
	private Context context;
	private int type;
	private String serverAddress, securitykey;
	private int sense = Comments.camera_default_sense;
	private int interval = Comments.camera_default_interval;
	private boolean isrun = true;
	private int time = 0;
	private int time_between = 2000;
	private NewCamObj newCamObj;

	public CameraSecurity(List<Device> cameraList, Handler handler,
			Context context, int type, String serveraddress, String securitykey) {
		LogFactory.createLog().d("go9");
		this.context = context;
		this.cameraList = cameraList;
		this.type = type;
		this.handler = handler;
		this.serverAddress = serveraddress;
		this.securitykey = securitykey;
		this.newCamObj = new NewCamObj();
		// Registers for P2P callbacks as soon as the object exists; closeAll undoes this through
		// unregI.
		CallbackService.regIMsg(this);
	}

	public void setSense(int s) {
		this.sense = s;
	}

	public void setInterval(int i) {
		this.interval = i;
	}

	public void run() {
		if (cameraList.size() > 0) {
			// Looper.prepare throws if the thread already has a Looper, so each instance needs a
			// thread of its own.
			Looper.prepare();
			for (Device d : cameraList) {
				cameraall_id.add(d.getId());
				setUserAndPwd(d.getId());
			}
			// Example: time 0 to 9 gives 0 to 18000 ms, all under 20000, so the loop stops after
			// ten sleeps of 2 seconds unless isDone or closeThread stops it sooner.
			while (isrun && time * time_between < time_out) {
				// Even when every id is resolved, the loop still sleeps once more before the while
				// test ends it.
				if (isDone()) {
					isrun = false;
				}
				try {
					Thread.sleep(time_between);
				} catch (InterruptedException e) {
					e.printStackTrace();
					isrun = false;
				} catch (Exception e) {
					isrun = false;
				}
				time++;
			}
			closeAll();
		}
	}

	/**
	 * Only ends the polling loop; closeAll still runs afterwards and counts every pending id as
	 * failed.
	 */
	public void closeThread() {
		isrun = false;
	}

	private boolean isDone() {
		return cameraall_id.isEmpty();
	}

	private void closeAll() {
		// Ids that never reported a result, such as those whose server reply had no ext info, are
		// treated as failures here.
		if (!cameraall_id.isEmpty()) {
			camerafail_id.addAll(cameraall_id);
			cameraall_id.clear();
		}
		Message m = handler.obtainMessage();
		m.obj = camerafail_id;
		m.what = 76;
		m.sendToTarget();
		unregI();
		// Disconnects on a separate thread so that run returns without waiting on the camera SDK.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (cameraDevice.size() > 0) {
					for (Map.Entry<String, NewCameraSearchTmp> entry : cameraDevice
							.entrySet()) {
						String did = entry.getKey();
						NewCameraSearchTmp value = entry.getValue();
						newCamObj.disconnectDev(did);
					}
				}
				cameraDevice.clear();
			}
		}).start();

	}

	@SuppressLint("HandlerLeak")
	HttpHandler userpwdhandle = new HttpHandler(context) {

		protected void succeeded(String json) {
			super.succeeded(json);
			LogFactory.createLog().d("usrpwd:" + json);
			RESTResult<Device> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Device>>() {
					});
			// If the reply has no data or no ext info, nothing happens, so the id stays pending
			// until the timeout.
			if (result != null && result.getData() != null) {
				Device d = result.getData();
				Device d_get = SyncRSPDataPerference.instance().getDeviceById(
						d.getId());
				if (d.getExtInfo() != null) {
					// Blank fields stay as empty strings, and Base64 decoding and decryption are
					// still tried on them.
					String tmppwd = "";
					String tmpuser = "";
					if (!StringUtils.isBlank(d.getExtInfo().getPwd())) {
						tmppwd = d.getExtInfo().getPwd();
					}
					if (!StringUtils.isBlank(d.getExtInfo().getKey())) {
						tmpuser = d.getExtInfo().getKey();
					}
					try {
						PublicKey pk = RSAUtil
								.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");
						// Both values are decrypted with the embedded public key, so the server
						// must encrypt them with the matching private key.
						String user = new String(RSAUtil.decryptData(
								Base64Util.decode(tmpuser), pk));
						String pwd = new String(RSAUtil.decryptData(
								Base64Util.decode(tmppwd), pk));
						String did = d.getExtInfo().getTag();
						// Copies the returned tag, key and password into the cached device, which
						// is the object later wrapped in NewCameraSearchTmp and updated on
						// success.
						if(d_get.getExtInfo()==null){
							d_get.setExtInfo(new DeviceExtInfo());
						}
						DeviceExtInfo get_info = d_get.getExtInfo();
						DeviceExtInfo d_info = d.getExtInfo();
						get_info.setTag(d_info.getTag());
						get_info.setKey(d_info.getKey());
						get_info.setPwd(d_info.getPwd());
						LogFactory.createLog().d("user:" + user);
						newCamObj.connectDev(did, user, pwd, false);
						NewCameraSearchTmp cameraSearchTmp = new NewCameraSearchTmp(
								d_get);
						cameraDevice.put(did, cameraSearchTmp);
					} catch (Exception e) {
						failedIDs(d.getId());
					}
				}
			}
		}
	};

	private void setUserAndPwd(String id) {
		// securitykey is appended as it stands, so it must already be a formatted query fragment.
		String url = serverAddress + "/dev/security?did="
				+ id + "&" + this.securitykey;
		LogFactory.createLog().d("setUserAndPwd");
		new HttpConnectionUtil(userpwdhandle).get(url);
	}

	private void successIDs(String deviceid) {
		cameraall_id.remove(deviceid);
		camerasucc_id.add(deviceid);
		Message message = handler.obtainMessage();
		message.what = 77;
		message.arg2 = this.type;
		message.obj = deviceid;
		message.sendToTarget();
		message = handler.obtainMessage();
		message.what = 78;
		// Reports how many ids are resolved so far. For example, with one success and one failure,
		// arg1 is 2.
		message.arg1 = camerasucc_id.size() + camerafail_id.size();
		message.sendToTarget();
		Device d = SyncRSPDataPerference.instance().getDeviceById(deviceid);
		// Sets the defend flag in the first ext-status map to match the requested action, then
		// posts the updated device as message 79.
		if (type == CameraSecurity.cancleSecurity) {
			((Map) (d.getExtStatus().get(0))).put(
					GenericEnums.DeviceExtStatusKey.defend.name(), 0);
		} else if (type == CameraSecurity.openSecurity) {
			((Map) (d.getExtStatus().get(0))).put(
					GenericEnums.DeviceExtStatusKey.defend.name(), 1);
		}
		handler.obtainMessage(79, d)
				.sendToTarget();
	}

	private void failedIDs(String deviceid) {
		cameraall_id.remove(deviceid);
		// Because these are sets, reporting the same id twice does not raise the count sent in
		// arg1.
		camerafail_id.add(deviceid);
		Message message1 = handler.obtainMessage();
		message1.what = 78;
		message1.arg1 = camerasucc_id.size() + camerafail_id.size();
		message1.sendToTarget();
	}

	private void checkIsSucc(NewCameraSearchTmp cameraSearchTmp) {
		// Success counts only once the camera has confirmed the recording setting.
		if (cameraSearchTmp.isIsuser()) {
			successIDs(cameraSearchTmp.getDevice().getId());
		}
	}

	private void sureFail(NewCameraSearchTmp cameraSearchTmp) {
		failedIDs(cameraSearchTmp.getDevice().getId());
	}

	private void sureNotOnline(Device d) {
		d.setUpdateTime(new Date());
		d.setNwkStatus(0);
		handler.obtainMessage(79, d)
				.sendToTarget();
	}

	private void sureOnline(Device d) {
		d.setUpdateTime(new Date());
		d.setNwkStatus(1);
		handler.obtainMessage(79, d)
				.sendToTarget();
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		// Messages for tags not yet put into cameraDevice, or from unrelated devices, are ignored.
		NewCameraSearchTmp cameraSearchTmp = cameraDevice.get(pDID);
		if (cameraSearchTmp == null || newCamObj == null) {
			return;
		}
		Device d = cameraSearchTmp.getDevice();
		switch (nMsgType) {
		case 401:// 摄像机反馈SD卡录像参数
			LogFactory.createLog().d("get sdsize:" + pMsg.length);
			MSG_GET_SDCARD_REC_PARAM_RESP sdcard_rec_param_resp = new MSG_GET_SDCARD_REC_PARAM_RESP(
					pMsg);
			LogFactory.createLog()
					.d("sdcard:" + sdcard_rec_param_resp.getbRecordCoverInSDCard() 
							+ " status" + sdcard_rec_param_resp.getnSDCardStatus() + " free: " + sdcard_rec_param_resp.getnSDFreeSpace() +"  total:"+ sdcard_rec_param_resp.getnSDTotalSpace());
			break;
		case 403:// 摄像机反馈是否设置覆盖成功
			// The result is the first 4 bytes of the payload read as a little-endian int; 0 means
			// success, and any other value fails the camera.
			byte[] byt_nResultCount = new byte[4];
			System.arraycopy(pMsg, 0, byt_nResultCount, 0,
					byt_nResultCount.length);
			int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);
			LogFactory.createLog().d("设置覆盖："+pDID + " tmp反馈:" + tmp);
			if (cameraSearchTmp != null && tmp == 0) {
				cameraSearchTmp.setIsuser(true);
				checkIsSucc(cameraSearchTmp);
			}
			if (tmp != 0) {
				sureFail(cameraSearchTmp);
			}
			break;
		case 256:
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			LogFactory.createLog().d(
					"connectaaa 反馈代码 getConnectStatus="
							+ stConnectStatus.getConnectStatus());
			switch (stConnectStatus.getConnectStatus()) {
			// Once online, the record setting for the requested type is sent, and the camera's
			// reply comes back as message 403.
			case 2:// 连接成功后，开始布防
				sureOnline(d);
				if (type == CameraSecurity.cancleSecurity) {
					CameraUtil.setSdcardRecParamRespOff(newCamObj, pDID);
				} else if (type == CameraSecurity.openSecurity) {
					CameraUtil.setSdcardRecParamRespOn(newCamObj,pDID);
				}
				break;
			case 3:
			case 4:
				sureFail(cameraSearchTmp);
				break;
			// These statuses also mark the device offline and publish it with the new status and
			// update time.
			case 5:
			case 6:
				sureFail(cameraSearchTmp);
				sureNotOnline(d);
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				sureFail(cameraSearchTmp);
				break;
			case 16777215:
				LogFactory.createLog().d("connect  unknow");
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Public so that callers can unregister without going through closeAll.
	 */
	public void unregI() {
		CallbackService.unregIMsg(this);
	}

}
