/*
 * Applies a scene's arm or disarm step to a batch of P2P cameras and reports progress to the
 * caller's Handler. run() asks the server for each camera's credentials. The HTTP callback
 * decrypts them, connects through the shared NewCamObj and records the camera in cameraDevice
 * under its P2P tag. onMsg() reacts to SDK callbacks: once a camera connects it sends the alarm
 * and FTP settings, and it moves each id from cameraall_id into camerasucc_id or camerafail_id.
 * run() polls until every id is settled, the time budget runs out or closeThread() is called, then
 * closeAll() posts the summary and disconnects.
 */
package com.ixtatra.android.smartmgr.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.p2p.MSG_CONNECT_STATUS;
import com.utility.Convert;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;

public class CameraSecurityInScene implements CallbackService.IMsg, Runnable {

	/* 情景联动使用 */

	private NewCamObj newCamObj;
	private Handler handler;
	private Context context;
	List<ExecutionItem> cameraList;
	/**
	 * Total wait budget in ms. With time_between at 2000, the loop in run() can make at most 10
	 * rounds, because 10 × 2000 = 20000.
	 */
	private final int time_out = 20 * 1000;
	private String securitykey;
	private String FTPSvr;
	private String User;
	private String Pwd;
	private String Dir;
	private int nPort;
	private int nMode;
	private String serverAddress;
	/**
	 * Ids still waiting for an outcome. successIDs and failedIDs take ids out of this set and add
	 * them to camerasucc_id or camerafail_id, and the sets ignore repeated reports for the same
	 * id.
	 */
	CopyOnWriteArraySet<String> cameraall_id = new CopyOnWriteArraySet<String>();
	CopyOnWriteArraySet<String> camerafail_id = new CopyOnWriteArraySet<String>();
	CopyOnWriteArraySet<String> camerasucc_id = new CopyOnWriteArraySet<String>();
	/**
	 * Keyed by the ExtInfo tag, which is the id onMsg receives as pDID, not by the device id. Only
	 * cameras whose credentials were decrypted and that matched a scene item get an entry.
	 */
	private HashMap<String, NewCameraSearchTmp> cameraDevice = new HashMap<String, NewCameraSearchTmp>();
	/**
	 * Sense and FTP interval used when arming. They are only read, never changed, here.
	 */
	private int sense = Comments.camera_default_sense;
	private int interval = Comments.camera_default_interval;
	private boolean isrun = true;

	/**
	 * Count of finished sleep rounds, compared against time_out in run().
	 */
	private int time = 0;

	private int time_between = 2 * 1000;

	public CameraSecurityInScene(List<ExecutionItem> cameraList, Handler handler, Context context, String serveraddress, String securitykey) {
		LogFactory.createLog().d("go9");

		this.context = context;
		this.cameraList = cameraList;
		this.handler = handler;
		this.serverAddress = serveraddress;
		this.securitykey = securitykey;

		newCamObj = new NewCamObj();

		CallbackService.regIMsg(this);
	}

	public void setFTPInfo(String FTPSvr, String User, String Pwd, String Dir, int nPort, int nMode) {
		this.FTPSvr = FTPSvr;
		this.User = User;
		this.Pwd = Pwd;
		this.Dir = Dir;
		this.nPort = nPort;
		this.nMode = nMode;
	}

	@Override
	public void run() {
		// With an empty list no credentials are requested and no summary message is ever posted.
		if (cameraList.size() > 0) {

			Looper.prepare();

			for (ExecutionItem d : cameraList) {
				cameraall_id.add(d.getDid());

				setUserAndPwd(d.getDid());
			}
			// Example with the defaults: time goes from 0 to 9, so 9 × 2000 = 18000 is still under
			// 20000; after the tenth round 10 × 2000 = 20000 ends the loop.
			while (isrun && time * time_between < time_out) {
				// isDone is checked before the sleep. A batch that has just finished therefore
				// still waits one more 2 s round before closeAll runs.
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
			// Reached on every exit: all ids settled, time budget used up, interruption, or
			// closeThread().
			closeAll();
		}
	}

	public void closeThread() {
		isrun = false;
	}

	private boolean isDone() {
		return cameraall_id.isEmpty();

	}

	private void closeAll() {
		
		// Any id still pending at this point is counted as failed. This is also how devices whose
		// server reply carried no data end up in the failure list.
		if(!cameraall_id.isEmpty()){
			camerafail_id.addAll(cameraall_id);
			cameraall_id.clear();
		}
		
		ArrayList<String> fail = new ArrayList<String>();
		fail.addAll(camerafail_id);
		Message m = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("fail", fail);
		m.setData(bundle);
		// Summary message: what 76, arg1 is the number of settled ids, obj is the original scene
		// list, and the failed ids go in the "fail" bundle entry.
		m.what = 76;
		m.arg1 = camerasucc_id.size() + camerafail_id.size();
		m.obj = cameraList;
		m.sendToTarget();
		
		// The listener is removed before the disconnects below start.
		unregI();

		// Disconnects every connected camera on a separate thread, then empties the map.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (cameraDevice.size() > 0) {
					for (Map.Entry<String, NewCameraSearchTmp> entry : cameraDevice.entrySet()) {
						String did = entry.getKey();
						NewCameraSearchTmp value = entry.getValue();
	
						newCamObj.disconnectDev(did);
					}
				}

				cameraDevice.clear();
	

			}
		}).start();
	}

	/**
	 * Linear scan. If several items share the did, the last match is returned; if none has it,
	 * null is returned.
	 */
	private ExecutionItem getOneExecutionItemByDid(String Did) {
		ExecutionItem e = null;
		for (ExecutionItem d : cameraList) {
			if (d.getDid().equals(Did)) {
				e = d;
			}
		}
		return e;
	}

	private void setUserAndPwd(String id) {
		// securitykey is appended unchanged after '&'. The reply arrives asynchronously in
		// userpwdhandle.
		String url = serverAddress + "/dev/security" + "?did=" + id + "&" + securitykey;

		LogFactory.createLog().d("setUserAndPwd");

		new HttpConnectionUtil(userpwdhandle).get(url);

	}

	@SuppressLint("HandlerLeak")
	HttpHandler userpwdhandle = new HttpHandler(this.context) {

		@Override
		protected void succeeded(String json) {
			super.succeeded(json);

			LogFactory.createLog().d("usrpwd:" + json);

			RESTResult<Device> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Device>>() {
			});
			if (result != null) {

				if (result.getData() != null) {
					Device d = result.getData();

					// Locally cached copy of the device, used here only for its model.
					Device d_get = SyncRSPDataPerference.instance().getDeviceById(d.getId());

					if (d.getExtInfo() != null) {
						String tmppwd = "";
						String tmpuser = "";
						// A blank password or key stays an empty string before decryption.
						if (!StringUtils.isBlank(d.getExtInfo().getPwd())) {
							tmppwd = d.getExtInfo().getPwd();
						}

						if (!StringUtils.isBlank(d.getExtInfo().getKey())) {
							tmpuser = d.getExtInfo().getKey();
						}

						PublicKey pk;
						try {
							// Loads the fixed RSA public key used to decrypt both credentials. A
							// failure in loading, Base64 decoding or decryption marks the device
							// failed.
							pk = com.ixtatra.smartmgr.common.util.RSAUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");
							String user = new String(RSAUtil.decryptData(Base64Util.decode(tmpuser), pk));
							String pwd = new String(RSAUtil.decryptData(Base64Util.decode(tmppwd), pk));
							// The P2P id comes from the ExtInfo tag, while all success and failure
							// bookkeeping uses getId().
							String did = d.getExtInfo().getTag();

							ExecutionItem executionItem = getOneExecutionItemByDid(d.getId());

							// A device that is not in the scene list is neither connected nor
							// failed.
							if (executionItem != null) {
								// Copies the ext status requested by the scene; onMsg later reads
								// the defend value from it.
								d.setExtStatus(executionItem.getExtStatus());

								d.setModel(d_get.getModel());
								LogFactory.createLog().d("user:" + user);
								newCamObj.connectDev(did, user, pwd, false);

								NewCameraSearchTmp cameraSearchTmp = new NewCameraSearchTmp(d);

								cameraDevice.put(did, cameraSearchTmp);

							}
						} catch (Exception e) {
							failedIDs(d.getId());
						}
					}

				}

			}

		}
	};

	/**
	 * Marks the device as settled and posts a progress message: what 78, with arg1 equal to the
	 * running count of successes plus failures.
	 */
	private void successIDs(String deviceid) {
		cameraall_id.remove(deviceid);
		camerasucc_id.add(deviceid);

		Message message1 = handler.obtainMessage();
		message1.what = 78;
		message1.arg1 = camerasucc_id.size() + camerafail_id.size();
		message1.sendToTarget();
	}

	/**
	 * Same as successIDs but for failure. Removing an id that is already gone does nothing, so
	 * later failure reports leave cameraall_id as it is.
	 */
	private void failedIDs(String deviceid) {
		cameraall_id.remove(deviceid);
		camerafail_id.add(deviceid);

		Message message1 = handler.obtainMessage();
		message1.what = 78;
		message1.arg1 = camerasucc_id.size() + camerafail_id.size();
		message1.sendToTarget();
	}

	private void checkIsSucc(NewCameraSearchTmp cameraSearchTmp) {
		// Success needs both acknowledgements: iswifi is set by an accepted FTP reply (355) and
		// isuser by an accepted alarm reply (387), in either order.
		if (cameraSearchTmp.isIswifi() && cameraSearchTmp.isIsuser()) {
			successIDs(cameraSearchTmp.getDevice().getId());
		}
	}

	private void sureFail(NewCameraSearchTmp cameraSearchTmp) {
		failedIDs(cameraSearchTmp.getDevice().getId());
	}

	/**
	 * Posts what 79 with the Device, its nwkStatus set to 0. sureOnline posts the same message
	 * with 1.
	 */
	private void sureNotOnline(Device d) {
		d.setUpdateTime(new Date());
		d.setNwkStatus(0);
		handler.obtainMessage(79, d).sendToTarget();
	}

	private void sureOnline(Device d) {
		d.setUpdateTime(new Date());
		d.setNwkStatus(1);
		handler.obtainMessage(79, d).sendToTarget();

	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {

		// Callbacks for devices that are not in this batch's map are ignored.
		NewCameraSearchTmp cameraSearchTmp = cameraDevice.get(pDID);
		if (cameraSearchTmp != null) {
			if (newCamObj != null) {

				Device d = cameraSearchTmp.getDevice();

				// alarm setting response
				if (nMsgType == 387) {
					// Reads the first four payload bytes as a little-endian int; 0 means the
					// camera accepted the setting. Example: bytes 00 00 00 00 give 0, which counts
					// as accepted, while 01 00 00 00 give 1, which marks the device failed.
					byte[] byt_nResultCount = new byte[4];
					System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
					int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);

					LogFactory.createLog().d("设置alarm反馈" + pDID + " tmp反馈:" + tmp);

					if (cameraSearchTmp != null && tmp == 0) {
						cameraSearchTmp.setIsuser(true);
						checkIsSucc(cameraSearchTmp);
					}
					if (tmp != 0) {
						sureFail(cameraSearchTmp);
					}

				// FTP setting response
				} else if (nMsgType == 355) {

					byte[] byt_nResultCount = new byte[4];
					System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
					int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);

					LogFactory.createLog().d("设置FTP反馈" + pDID + " tmp反馈:" + tmp);

					if (cameraSearchTmp != null && tmp == 0) {
						cameraSearchTmp.setIswifi(true);
						checkIsSucc(cameraSearchTmp);
					}

					if (tmp != 0) {
						sureFail(cameraSearchTmp);
					}

				// connection status
				} else if (nMsgType == 256) {
					MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);

					LogFactory.createLog().d("connectaaa 反馈代码 getConnectStatus=" + stConnectStatus.getConnectStatus());

					// Status 2 (connected) reports the device online and then sends settings based
					// on the scene's defend value.
					switch (stConnectStatus.getConnectStatus()) {
					case 2:

						sureOnline(d);

						int tmp = -1;
						try {
							// If the ext status list is missing, the first entry is not a map, or
							// the value is not numeric, tmp stays -1. No settings are then sent,
							// and the device stays pending until the time budget runs out.
							Object o = ((Map) d.getExtStatus().get(0)).get(GenericEnums.DeviceExtStatusKey.defend.name());
							if (o != null) {
								tmp = Integer.valueOf(o.toString());
							}
						} catch (Exception e) {
						}

						// Defend 0 cancels security and sends FTP settings with fixed host and
						// credentials and interval 10000. Defend 1 arms with sense and sends the
						// configured FTP settings with interval.
						if (tmp == 0) {
							CameraUtil.sendCameraCancelSecurity(newCamObj, pDID);
							CameraUtil.sendFTP(newCamObj, pDID, d, "127.0.0.0", "admin", "admin",
									Dir, nPort, nMode, 10000);
						} else if (tmp == 1) {
							CameraUtil.sendCameraSecurity(newCamObj, pDID, sense);
							CameraUtil.sendFTP(newCamObj, pDID, d, FTPSvr, User, Pwd, Dir, nPort, nMode, interval);
						}
						break;
					case 3:
						sureFail(cameraSearchTmp);
						break;

					case 4:
						sureFail(cameraSearchTmp);
						break;
					// Statuses 5 and 6 fail the device and also report it offline. The other
					// listed codes only fail it.
					case 5:
						sureFail(cameraSearchTmp);
						sureNotOnline(d);
						break;
					case 6:
						sureFail(cameraSearchTmp);
						sureNotOnline(d);
						break;
					case 7:
						sureFail(cameraSearchTmp);
						break;
					case 8:
						sureFail(cameraSearchTmp);
						break;
					case 9:
						sureFail(cameraSearchTmp);
						break;
					case 10:
						sureFail(cameraSearchTmp);
						break;
					// Only logged; the device stays pending.
					case 16777215:
						LogFactory.createLog().d("connect  unknow");
						break;
					default:
						break;

					}
				}

			}
		}

	}

	public void unregI() {
		CallbackService.unregIMsg(this);
	}

}
