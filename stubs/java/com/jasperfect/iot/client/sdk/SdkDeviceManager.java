// Stand-in for the device SDK's SdkDeviceManager (com.jasperfect): the devices it can reach are the
// ones on its watch list (a device under a hub through the hub). execute applies each item's ext
// status to the watched device of that id and reports devices it cannot reach. The Wi-Fi set-up
// search finds the devices put in range with setDevicesInRange (none unless a test sets them).
package com.jasperfect.iot.client.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.ixtatra.smartmgr.common.GenericEnums;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public enum SdkDeviceManager {
	INSTANCE;

	private Context context;
	private CloudLinkInfo ixtatraCloud;
	private CloudLinkInfo broadLinkCloud;
	/** The SDK's own records of the watched devices, by id. */
	private final Map<String, Device> watchList = new LinkedHashMap<String, Device>();
	private List<Device> devicesInRange = new ArrayList<Device>();
	/** Devices that stay out of reach though watched, and the IR codes each hub has sent, by hub id. */
	private final Set<String> outOfReach = new HashSet<String>();
	private final Map<String, List<String>> irSent = new HashMap<String, List<String>>();
	private volatile boolean busy;
	/** The filter key a water purifier's reset command (1..10) zeroes. */
	private static final String[] RESET_RODS = { null, "rodPPC", "rodC", "rodCC", "rodRO", "rodT33", "rodUF", "rodCF",
			"rodRESIN", "rodKDF", "rodNA" };
	/** The brightness level and colour temperature of a lamp's modes 1..4. */
	private static final int[][] LAMP_MODES = { null, { 1, 1 }, { 3, 2 }, { 4, 3 }, { 6, 4 } };
	private volatile Thread wifiSearch;
	/** The mins, ultLvl, o3 and fanLvl of the programme a disinfection cabinet runs in each "mode_level". */
	private static final Map<String, String[]> PROGRAMMES = new HashMap<String, String[]>();

	static {
		for (String p : ("11_11 15 13 1 13,11_12 20 13 1 13,11_13 18 13 0 13,12_11 12 12 1 13,12_12 15 12 1 13,"
				+ "12_13 8 12 1 13,13_11 24 13 1 13,13_12 30 13 1 13,13_13 20 13 1 13,14_11 10 13 1 13,"
				+ "14_12 20 13 1 13,14_13 8 13 1 13,15_11 0 0 0 13,15_12 30 0 1 11,15_13 60 0 1 11").split(",")) {
			PROGRAMMES.put(p.substring(0, 5), p.substring(6).split(" "));
		}
	}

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
	 * A "sw" value in the first map also becomes the device's power status. An item with a pid is
	 * sent through that hub, which sends its IR data. Answers code 0 with the ids that are not on the
	 * watch list or out of reach, or code -1 (too frequent) while busy.
	 */
	public RESTResult<List<String>> execute(List<ExecutionItem> items) {
		RESTResult<List<String>> result = new RESTResult<List<String>>();
		if (busy) {
			result.setCode(-1);
			return result;
		}
		List<String> unreachable = new ArrayList<String>();
		int cur = 0;
		for (ExecutionItem item : items) {
			Device updated = null;
			synchronized (this) {
				String via = item.getPid() != null ? item.getPid() : item.getDid();
				Device d = outOfReach.contains(via) ? null : watchList.get(via);
				if (d == null) {
					unreachable.add(item.getDid());
				} else if (item.getPid() != null) {
					if (item.getIrDatas() != null) {
						if (!irSent.containsKey(via)) {
							irSent.put(via, new ArrayList<String>());
						}
						irSent.get(via).addAll(item.getIrDatas());
					}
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
					Map<String, Object> sent = item.getExtStatus().get(0), status = d.getExtStatus().get(0);
					Object sw = sent.get("sw");
					// a curtain's sw 3 pauses it and is no power state
					if (sw instanceof Number && ((Number) sw).intValue() <= 1) {
						d.setPowStatus(((Number) sw).intValue());
					}
					react(d, sent, status);
					updated = copy(d);
				}
			}
			if (updated != null) {
				EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(updated));
			}
			EventBus.getDefault().post(new SdkDeviceExecProgressEvent(++cur, items.size()));
		}
		result.setCode(0);
		result.setData(unreachable);
		return result;
	}

	/** Stand-in hook for tests: these devices stay out of reach (none after a call without ids). */
	public synchronized void setOutOfReach(String... ids) {
		outOfReach.clear();
		outOfReach.addAll(Arrays.asList(ids));
	}

	/** Stand-in hook for tests: while busy every call is refused as too frequent. */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** Stand-in hook for tests: the IR codes the hub of this id has sent, oldest first. */
	public synchronized List<String> irSentBy(String hubId) {
		return irSent.containsKey(hubId) ? new ArrayList<String>(irSent.get(hubId)) : new ArrayList<String>();
	}

	/**
	 * Sends the Wi-Fi credentials and searches for searchSeconds on a background thread: the
	 * devices in range are reported found, then, after the key exchange, with their keys and
	 * passwords, and when the time is over the timeout event follows. A new call or
	 * abortWifiDeviceInit ends an earlier search silently.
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
				}
				// The key exchange with the devices found takes real time, whatever the clock says.
				try {
					Thread.sleep(found.isEmpty() ? 0 : 500);
				} catch (InterruptedException e) {
					return;
				}
				for (Device d : found) {
					if (wifiSearch != Thread.currentThread()) {
						return;
					}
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

	/**
	 * What a device does with a command beyond keeping its values: a purifier given a fan level runs
	 * manually, a disinfection cabinet starts in mode 15 level 11 when switched on, stops when
	 * switched off and runs the programme of the mode it is set to, a water purifier's wash starts
	 * flushing and its reset zeroes that filter's use, and a lamp set to a mode takes that mode's
	 * brightness and colour temperature.
	 */
	private static void react(Device d, Map<String, Object> sent, Map<String, Object> status) {
		if (d.getType() == 31 && sent.get("lmpMod") != null) {
			int mode = Integer.parseInt(sent.get("lmpMod").toString());
			status.put("brtLvl", LAMP_MODES[mode][0]);
			status.put("ctpMod", LAMP_MODES[mode][1]);
		}
		if (sent.containsKey("wash")) {
			status.put("status", GenericEnums.DeviceWPStatus.WASH);
		}
		if (sent.get("reset") != null) {
			status.put(RESET_RODS[Integer.parseInt(sent.get("reset").toString())], 0);
		}
		if (d.getType() == 1 && sent.containsKey("arpLvl")) {
			status.put("arpMod", 2);
		}
		if (d.getType() == 7 && (sent.containsKey("sw") || sent.containsKey("dscMod"))) {
			if (sent.containsKey("sw")) {
				boolean on = d.getPowStatus() == 1;
				status.put("dscMod", on ? "15" : "0");
				status.put("dscLvl", on ? "11" : "0");
			}
			String[] programme = PROGRAMMES.get(status.get("dscMod") + "_" + status.get("dscLvl"));
			String[] keys = { "mins", "ultLvl", "o3", "fanLvl" };
			for (int i = 0; i < keys.length; i++) {
				status.put(keys[i], programme == null ? "0" : programme[i]);
			}
		}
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
