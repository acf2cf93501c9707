/*
 * Checks the connection state of a list of camera devices through the P2P SDK. run() starts a
 * connection to each device's tag and records the device in a map keyed by that tag. onMsg
 * receives status callbacks and sorts each code into online or offline. It then updates that
 * Device's network status and time, saves it through SyncRSPDataPerference, broadcasts "tohome"
 * when the status value changed, and disconnects the camera. The constructor registers the
 * callback, and it is unregistered once the map empties.
 */
package com.ixtatra.android.smartmgr.thread;

import android.content.Intent;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.NewCamObj;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.entity.NewCameraSearchTmp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.smartmgr.entities.db.Device;
import com.p2p.MSG_CONNECT_STATUS;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CameraNewStateRunnable implements CallbackService.IMsg,Runnable {

	/**
	 * One SDK object serves every connect and disconnect made by this instance.
	 */
	private NewCamObj newCamObj = new NewCamObj();

	/**
	 * Holds the devices still waiting for a status, keyed by DID. An entry is removed when its
	 * camera is disconnected.
	 */
	private HashMap<String, NewCameraSearchTmp> cameraDevice = new HashMap<String, NewCameraSearchTmp>();

	List<Device> cameraList;

	/**
	 * These are internal result categories; NOUSER means the status message is ignored.
	 */
	private final int NOUSER = -1;
	private final int ONLINE = 1;
	private final int NOTONLING = 2;

	public CameraNewStateRunnable(List<Device> cameraList) {
		LogFactory.createLog().d("go9");
		this.cameraList = cameraList;
		// Registering here, before run() starts any connection, means status messages triggered by
		// connectDev already have a receiver.
		CallbackService.regIMsg(this);
	}

	@Override
	public void run() {
		// With an empty list no connection starts and the registration stays in place, since only
		// disconnectOneCamera removes it.
		if (cameraList.size() > 0) {
			for (Device d : cameraList) {
				String did = d.getExtInfo().getTag();
				newCamObj.connectDev(did, "", "", false);
				NewCameraSearchTmp newCameraSearchTmp = new NewCameraSearchTmp(
						d);
				// The entry is stored after connectDev is called. A second device with the same
				// tag replaces the earlier entry.
				cameraDevice.put(did, newCameraSearchTmp);
			}
		}
	}

	/**
	 * disconnectDev runs on its own thread, so this call returns without waiting for it. The map
	 * entry is dropped right away, and the last removal unregisters the callback.
	 */
	private synchronized void disconnectOneCamera(final String did) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (newCamObj != null) {
					newCamObj.disconnectDev(did);
				}
			}
		}).start();
		cameraDevice.remove(did);
		if(cameraDevice.size()<=0){
			CallbackService.unregIMsg(this);
		}
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		// 256: 设备连接状态消息
		if (nMsgType == 256) {
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			LogFactory.createLog().d(
					"did:" + pDID + "connectaaa 反馈代码 getConnectStatus="
							+ stConnectStatus.getConnectStatus());
			boolean issend = false;
			int type = NOUSER;
			// Codes 2, 8, 10 and 11 count as ONLINE, and 5 and 6 count as NOTONLING. Codes 0, 4, 7
			// and any unlisted code stay NOUSER.
			switch (stConnectStatus.getConnectStatus()) {
			case 0:
				type = NOUSER;
				break;
			case 2:
				type = ONLINE;
				break;
			case 4:
				type = NOUSER;
				break;
			case 5:
				type = NOTONLING;
				break;
			case 6:
				type = NOTONLING;
				break;
			case 7:
				type = NOUSER;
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
			}
			if (type != NOUSER) {
				// A DID without an entry, such as one already disconnected, makes both branches
				// return early.
				NewCameraSearchTmp cameraSearchTmp = cameraDevice.get(pDID);
				if (type == ONLINE) {// 上线
					LogFactory.createLog().d("go7:");
					if(cameraSearchTmp == null){
						return;
					}
					Device d = cameraSearchTmp.getDevice();
					LogFactory.createLog().d("go8:");
					if (d == null) {
						return;
					}else{
						// Example: a status of 0 becomes 1 and a broadcast is sent. A status
						// already at 1 or 2 only has its update time refreshed.
						if ((d.getNwkStatus() != 1
								&& d.getNwkStatus() != 2)) {
							LogFactory.createLog().d("go9:");
							// 最后更新时间
							d.setUpdateTime(new Date());
							// 更新设备状态
							d.setNwkStatus(1);
							issend = true;
							SyncRSPDataPerference.instance().addOneDeviceToDeviceList(
									d, false);
							cameraSearchTmp.setIswifi(true);
						} else {
							d.setUpdateTime(new Date());
							LogFactory.createLog().d("go10:");
							issend = false;
							LogFactory.createLog().d("go14:");
							SyncRSPDataPerference.instance().addOneDeviceToDeviceList(
									d, false);
							cameraSearchTmp.setIswifi(true);
						}
					}
				} else if (type == NOTONLING) {// 下线
					if(cameraSearchTmp == null){
						return;
					}
					Device d = cameraSearchTmp.getDevice();
					if (d == null) {
						return;
					}else{
						// An offline report for a device already at 0 only refreshes the time. Any
						// other status is set to 0 and triggers a broadcast.
						if (d.getNwkStatus() == 0) {
							issend = false;
							d.setUpdateTime(new Date());
							SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d, false);
							cameraSearchTmp.setIswifi(true);
						}else{
							d.setUpdateTime(new Date());
							d.setNwkStatus(0);
							issend = true;
							SyncRSPDataPerference.instance().addOneDeviceToDeviceList(
									d, false);
							cameraSearchTmp.setIswifi(true);
						}
					}
				}
				
				// The broadcast is sent only when the stored network status value changed.
				if (issend) {
					Intent intent_n = new Intent("tohome");
					intent_n.putExtra("handleid", 70);
					CustomApplication.getContext().sendBroadcast(intent_n);
				}
				// Every path that reaches here has set iswifi to true, so each handled status ends
				// by disconnecting that camera.
				if (cameraSearchTmp.isIswifi()) {
					disconnectOneCamera(pDID);
				}
			}
		}
	}
}
