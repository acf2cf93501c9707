/*
 * Keeps infrared data strings per device in the "ir" SharedPreferences file. Each device id and
 * key pair is flattened into a single stored key of the form "<deviceid>_<key>". A lazily created
 * shared instance takes its context from CustomApplication and opens the file only when that
 * context is non-null. Every write here uses synchronous commit. The bulk read and the device-wide
 * delete scan all stored entries and match the device prefix without regard to case.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.util.CustomApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IRPreferences {
	private static IRPreferences perference = null;
	private Context mContext = CustomApplication.getContext();
	private SharedPreferences sharedPreferences;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static IRPreferences instance() {
		if (perference == null) {
			perference = new IRPreferences();
		}
		return perference;
	}

	public IRPreferences() {
		// The field is still null at this point, so in effect only the context decides whether the
		// file is opened.
		if ((sharedPreferences == null) && (mContext != null)) {
			sharedPreferences = mContext.getSharedPreferences("ir", 0);
		}
	}

	// Stored keys have the form "<deviceid>_<key>"
	private String geneteKey(String deviceid, Integer key) {
		return deviceid + "_" + key;
	}

	private String geneteKey(String deviceid, String key) {
		return deviceid + "_" + key;
	}

	// Extracts the numeric key from a stored "<deviceid>_<key>" entry
	private int getKey(String key_key, String deviceid) {
		String val = "0";
		try {
			// The exact "<deviceid>_" prefix is stripped first and the rest is parsed, so "tv1_12"
			// with "tv1" gives 12. removeStart is case-sensitive, so "TV1_12" keeps its prefix,
			// the parse throws, and the split below yields "12" instead.
			val = StringUtils.removeStart(key_key, deviceid + "_");
			return Integer.valueOf(val);
		} catch (Exception e) {
			val = "0";
		}
		String[] keys = key_key.split("_");
		// An entry with no "_" leaves val at "0", so it maps to key 0.
		if (keys.length >= 2) {
			val = keys[1];
		}
		return Integer.valueOf(val);
	}

	public void saveData(String deviceid, Integer key, String value) {
		LogFactory.createLog().d("deviceid:" + deviceid + "  key:" + key + "  value:" + value);
		String key_key = geneteKey(deviceid, key);
		sharedPreferences.edit().putString(key_key, value).commit();
	}

	public void saveData(String deviceid, Map<Integer, String> key_val) {
		if (key_val != null) {
			// A null map writes nothing. Otherwise every entry goes into one editor and is saved
			// by one commit.
			SharedPreferences.Editor edit = this.sharedPreferences.edit();
			for (Map.Entry<Integer, String> entry : key_val.entrySet()) {
				Integer key = entry.getKey();
				String value = entry.getValue();
				String key_key = geneteKey(deviceid, key);
				edit.putString(key_key, value);
			}
			edit.commit();
		}
	}

	public Map<Integer, String> getIRData(String deviceid) {
		Map<Integer, String> device_ir = new HashMap<Integer, String>();
		// Values are read as strings, matching what every writer in this class stores.
		Map<String, String> alldate = (Map<String, String>) sharedPreferences.getAll();
		Iterator<Map.Entry<String, String>> iterator = alldate.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key_key = next.getKey();
			String irdata = next.getValue();
			// A stored key matches when it starts with the device id and "_", ignoring case.
			if (StringUtils.startsWithIgnoreCase(key_key, deviceid + "_")) {
				int key = getKey(key_key, deviceid);
				// Entries that reduce to the same number, such as "tv1_12" and "TV1_12", overwrite
				// each other in the result, and whichever is iterated last wins.
				device_ir.put(key, irdata);
			}
		}
		return device_ir;
	}

	public String getIRData(String deviceid, int key) {
		String key_key = geneteKey(deviceid, key);
		// Returns an empty string when nothing is stored for this pair.
		String getvalue = sharedPreferences.getString(key_key, "");
		return getvalue;
	}

	/**
	 * Reads keys written under a non-numeric name, using the same "<deviceid>_<key>" form.
	 */
	public String getIRData(String deviceid, String key) {
		String key_key = geneteKey(deviceid, key);
		String getvalue = sharedPreferences.getString(key_key, "");
		return getvalue;
	}

	public void deleteOneDate(String deviceid, Integer key) {
		SharedPreferences.Editor edit = this.sharedPreferences.edit();
		String key_key = geneteKey(deviceid, key);
		edit.remove(key_key);
		edit.commit();
	}

	public void deleteAllIRDateByDeviceid(String deviceid) {
		Map<String, String> alldate = (Map<String, String>) sharedPreferences.getAll();
		// Matching keys are queued on one editor and removed together by the single commit at the
		// end.
		SharedPreferences.Editor edit = sharedPreferences.edit();
		Iterator<Map.Entry<String, String>> iterator = alldate.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			if (StringUtils.startsWithIgnoreCase(key, deviceid + "_")) {
				edit.remove(key);
			}
		}
		edit.commit();
	}

	public void deleteAllDate() {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Wipes the whole "ir" file, which removes the data of every device.
		edit.clear();
		edit.commit();
	}

}
