// Stand-in for the device SDK's SdkDeviceManager (com.jasperfect): the devices it can reach are the
// ones on its watch list. execute applies each item's ext status to the watched device of that id
// and reports devices it cannot reach. The Wi-Fi set-up search finds the devices put in range with
// setDevicesInRange (none unless a test sets them).
package com.jasperfect.iot.client.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceExecProgressEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceUpdateEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.jasperfect.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.jasperfect.iot.wifi.initiator.easylink.dto.EasyLinkMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public enum SdkDeviceManager {
	INSTANCE;

	private Context context;
	private CloudLinkInfo ixtatraCloud;
	private CloudLinkInfo broadLinkCloud;
	/** The SDK's own records of the watched devices, by id. */
	private final Map<String, Device> watchList = new LinkedHashMap<String, Device>();
	private List<Device> devicesInRange = new ArrayList<Device>();
	private volatile Thread wifiSearch;

	public synchronized boolean init(Context context, CloudLinkInfo ixtatraCloud, CloudLinkInfo broadLinkCloud) {
		this.context = context;
		this.ixtatraCloud = ixtatraCloud;
		this.broadLinkCloud = broadLinkCloud;
		return true;
	}

	public synchronized boolean isInitiated() {
		return context != null;
	}

	public synchronized void updateIxtatraCloudInfo(CloudLinkInfo ixtatraCloud) {
		this.ixtatraCloud = ixtatraCloud;
	}

	public synchronized void addWatchList(List<Device> devices) {
		for (Device d : devices) {
			watchList.put(d.getId(), copy(d));
		}
	}

	/** Empties the watch list; the flag makes no difference to the stand-in. */
	public synchronized void clearWatchList(boolean b) {
		watchList.clear();
	}

	public synchronized List<Device> getWatchList() {
		return new ArrayList<Device>(watchList.values());
	}

	/**
	 * Sets each item's ext status maps, index by index, on the watched device of the item's did.
	 * A "sw" value in the first map also becomes the device's power status. Answers code 0 with the
	 * ids that are not on the watch list.
	 */
	public RESTResult<List<String>> execute(List<ExecutionItem> items) {
		List<String> unreachable = new ArrayList<String>();
		int cur = 0;
		for (ExecutionItem item : items) {
			Device updated = null;
			synchronized (this) {
				Device d = watchList.get(item.getDid());
				if (d == null) {
					unreachable.add(item.getDid());
				} else if (item.getExtStatus() != null && item.getExtStatus().size() > 0) {
					if (d.getExtStatus() == null) {
						d.setExtStatus(new ArrayList<Map<String, Object>>());
					}
					for (int i = 0; i < item.getExtStatus().size(); i++) {
						if (d.getExtStatus().size() <= i) {
							d.getExtStatus().add(new HashMap<String, Object>());
						}
						d.getExtStatus().get(i).putAll(item.getExtStatus().get(i));
					}
					Object sw = item.getExtStatus().get(0).get("sw");
					if (sw instanceof Number) {
						d.setPowStatus(((Number) sw).intValue());
					}
					updated = copy(d);
				}
			}
			if (updated != null) {
				EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(updated));
			}
			EventBus.getDefault().post(new SdkDeviceExecProgressEvent(++cur, items.size()));
		}
		RESTResult<List<String>> result = new RESTResult<List<String>>();
		result.setCode(0);
		result.setData(unreachable);
		return result;
	}

	/**
	 * Sends the Wi-Fi credentials and searches for searchSeconds on a background thread: each
	 * device in range is reported found, then with its key and password, and when the time is over
	 * the timeout event follows. A new call or abortWifiDeviceInit ends an earlier search silently.
	 */
	public void initiateWifiDevice(String ssid, String pwd, long sendSeconds, final long searchSeconds,
			EasyLinkMode mode, int sendTimes, int sendInterval, int searchTimes, int searchTimeout) {
		final List<Device> found;
		synchronized (this) {
			found = new ArrayList<Device>(devicesInRange);
		}
		Thread search = new Thread(new Runnable() {
			@Override
			public void run() {
				long end = SystemClock.uptimeMillis() + searchSeconds * 1000;
				for (Device d : found) {
					if (wifiSearch != Thread.currentThread()) {
						return;
					}
					EventBus.getDefault().post(new SdkFoundDeviceEvent(d));
					if (d.getExtInfo() != null) {
						EventBus.getDefault().post(new SdkDeviceUpdateEvent(d));
					}
				}
				while (SystemClock.uptimeMillis() < end) {
					if (wifiSearch != Thread.currentThread()) {
						return;
					}
					SystemClock.sleep(100);
				}
				if (wifiSearch == Thread.currentThread()) {
					wifiSearch = null;
					EventBus.getDefault().post(new SdkInitDeviceTimeoutEvent());
				}
			}
		});
		wifiSearch = search;
		search.start();
	}

	public void abortWifiDeviceInit() {
		wifiSearch = null;
	}

	/** Stand-in hook for tests: the devices the Wi-Fi set-up search will find. */
	public synchronized void setDevicesInRange(List<Device> devices) {
		devicesInRange = new ArrayList<Device>(devices);
	}

	private static Device copy(Device d) {
		Device c = new Device();
		c.setId(d.getId());
		c.setPid(d.getPid());
		c.setMac(d.getMac());
		c.setType(d.getType());
		c.setNwkType(d.getNwkType());
		c.setNwkStatus(d.getNwkStatus());
		c.setPowStatus(d.getPowStatus());
		c.setExtInfo(d.getExtInfo());
		if (d.getExtStatus() != null) {
			List<Map<String, Object>> extStatus = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : d.getExtStatus()) {
				extStatus.add(new HashMap<String, Object>(m));
			}
			c.setExtStatus(extStatus);
		}
		return c;
	}
}
