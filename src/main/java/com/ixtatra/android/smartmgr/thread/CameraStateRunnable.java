/*
 * Checks whether a list of cameras can be reached and stores each one's network status. run()
 * opens a P2P connection for each device, keyed by its ExtInfo tag, waits eight seconds for SDK
 * status callbacks, then unregisters the listener and disconnects every camera. onMsg maps each
 * connection status to online, offline or ignored. It updates nwkStatus and the update time, saves
 * the device through SyncRSPDataPerference, and sends a "tohome" broadcast with handleid 70 only
 * when the status actually changed.
 */
package com.ixtatra.android.smartmgr.thread;

import android.content.Intent;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.entity.CameraSearchTmp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.smartmgr.entities.db.Device;
import com.p2p.MSG_CONNECT_STATUS;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraStateRunnable implements CallbackService.IMsg, Runnable {

	/**
	 * Keyed by the ExtInfo tag so that onMsg can find the device by pDID.
	 */
	private HashMap<String, CameraSearchTmp> cameraDevice = new HashMap<String, CameraSearchTmp>();

	List<Device> cameraList;

	/**
	 * Outcome codes used in onMsg; -1 means the callback is ignored.
	 */
	private final int NOUSER = -1;
	private final int ONLINE = 1;
	private final int NOTONLING = 2;

	public CameraStateRunnable(List<Device> cameraList) {
		LogFactory.createLog().d("go9");
		this.cameraList = cameraList;
		CallbackService.regIMsg(this);
	}

	@Override
	public void run() {
		// With an empty list no connection is opened and the listener stays registered.
		if (cameraList.size() > 0) {

			for (Device d : cameraList) {
				String did = d.getExtInfo().getTag();

				CamObj camObj1 = new CamObj();
				camObj1.setInfo(did, "", "", "", "");
				camObj1.connectDev(true,false);
				CameraSearchTmp cameraSearchTmp = new CameraSearchTmp(d, camObj1);

				cameraDevice.put(did, cameraSearchTmp);
			}

			try {
				// Fixed wait for status callbacks; statuses that arrive after it are no longer
				// handled, since the listener is removed next.
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			unregI();
			closeAll();
		}
	}

	private void closeAll() {
		if (cameraDevice.size() > 0) {
			for (Map.Entry<String, CameraSearchTmp> entry : cameraDevice.entrySet()) {
				CameraSearchTmp value = entry.getValue();
				if (value.getCamObj() != null) {

					value.getCamObj().disconnectDev();
				}
			}
		}

	}

	public void unregI() {
		CallbackService.unregIMsg(this);
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {

		// connection status
		if (nMsgType == 256) {
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);

			LogFactory.createLog().d("did:" + pDID + "connectaaa 反馈代码 getConnectStatus=" + stConnectStatus.getConnectStatus());

			int type = -1;
			// Statuses 2, 8, 10 and 11 count as online, 5 and 6 as offline. Every other code,
			// including 0, 4 and 7, leaves type at -1 and is ignored.
			switch (stConnectStatus.getConnectStatus()) {
			case 0:
				type = -1;
				break;
			case 2:
				type = ONLINE;
				break;
			case 4:
				type = -1;
				break;
			case 5:
				type = NOTONLING;
				break;
			case 6:
				type = NOTONLING;
				break;
			case 7:
				type = -1;
				break;
			case 8:
				type = ONLINE;
				break;
			case 10:
				type = ONLINE;
				break;
			case 11:
				type = ONLINE;
				break;
			default:
				break;
			}

			boolean issend = false;

			if (type != -1) {
				if (type == ONLINE) {

					LogFactory.createLog().d("go7:");

					CameraSearchTmp cameraSearchTmp = cameraDevice.get(pDID);
					if (cameraSearchTmp == null) {
						return;
					}

					Device d = cameraSearchTmp.getDevice();
					LogFactory.createLog().d("go8:");
					if (d == null) {
						return;
					}

					// nwkStatus 1 and 2 both count as already online. Only a change from another
					// value, such as 0, sets it to 1 and causes a broadcast. The device is saved
					// either way, so its update time is refreshed.
					if (d.getNwkStatus() != 1 && d.getNwkStatus() != 2) {
						LogFactory.createLog().d("go9:");
						d.setUpdateTime(new Date());
						d.setNwkStatus(1);
						issend = true;
						SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, false);
					} else {
						d.setUpdateTime(new Date());
						LogFactory.createLog().d("go10:");
						issend = false;
						LogFactory.createLog().d("go14:");
						SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, false);
					}
				} else if (type == NOTONLING) {

					CameraSearchTmp cameraSearchTmp = cameraDevice.get(pDID);
					if (cameraSearchTmp == null) {
						return;
					}

					Device d = cameraSearchTmp.getDevice();
					if (d == null) {
						return;
					}

					// Same pattern as the online branch: a device already at 0 only gets its time
					// refreshed, and any other value is set to 0 and broadcast.
					if (d.getNwkStatus() == 0) {
						issend = false;
						d.setUpdateTime(new Date());
						SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, false);
					} else {

						d.setUpdateTime(new Date());
						d.setNwkStatus(0);
						issend = true;
						SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, false);
					}
				}

				// One broadcast for each device whose stored status changed.
				if (issend) {
					Intent intent_n = new Intent("tohome");
					intent_n.putExtra("handleid", 70);
					CustomApplication.getContext().sendBroadcast(intent_n);

				}
			}
		}
	}
}
