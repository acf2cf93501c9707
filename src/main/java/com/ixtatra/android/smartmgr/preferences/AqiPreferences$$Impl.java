/*
 * Keeps the latest air-quality reading in the private "aqi" SharedPreferences file: a numeric
 * index, a quality text, a date, a city, a message and an update time, with one getter and setter
 * pair per key. When a key is absent, the getters return -1 for the numbers and an empty string
 * for the texts. Every write opens its own editor. On SDK 9 and later it saves with asynchronous
 * apply, and on older systems with blocking commit. The SharedPreferenceActions methods open the
 * same file for raw access, change listeners, removal and clearing.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.devland.esperandro.SharedPreferenceActions;

public class AqiPreferences$$Impl implements AqiPreferences, SharedPreferenceActions {

	private SharedPreferences preferences;

	public AqiPreferences$$Impl(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, the same private mode the interface annotation declares.
		preferences = context.getSharedPreferences("aqi", 0);
	}

	public int aqi() {
		// A result of -1 means no reading has been stored yet.
		return this.preferences.getInt("aqi",-1);
	}

	@SuppressLint("NewApi")
	public void aqi(int aqi) {
		// Editor.apply exists only from API level 9, so older devices fall back to the synchronous
		// commit.
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putInt("aqi", aqi).commit();
		} else {
			this.preferences.edit().putInt("aqi", aqi).apply();
		}
	}

	public String quality() {
		return this.preferences.getString("quality", "");
	}

	@SuppressLint("NewApi")
	public void quality(String quality) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("quality", quality).commit();
		} else {
			this.preferences.edit().putString("quality", quality).apply();
		}
	}

	public String date() {
		return this.preferences.getString("date", "");
	}

	@SuppressLint("NewApi")
	public void date(String date) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("date", date).commit();
		} else {
			this.preferences.edit().putString("date", date).apply();
		}
	}

	public String city() {
		return this.preferences.getString("city", "");
	}

	@SuppressLint("NewApi")
	public void city(String city) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("city", city).commit();
		} else {
			this.preferences.edit().putString("city", city).apply();
		}
	}

	public String msg() {
		return this.preferences.getString("msg", "");
	}

	@SuppressLint("NewApi")
	public void msg(String msg) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("msg", msg).commit();
		} else {
			this.preferences.edit().putString("msg", msg).apply();
		}
	}

	public long updateTime() {
		// A result of -1 means no update time has been stored.
		return this.preferences.getLong("updateTime", -1);
	}

	@SuppressLint("NewApi")
	public void updateTime(long updateTime) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putLong("updateTime", updateTime).commit();
		} else {
			this.preferences.edit().putLong("updateTime", updateTime).apply();
		}
	}

	@Override
	public SharedPreferences get() {
		return this.preferences;
	}

	@Override
	public boolean contains(String key) {
		return this.preferences.contains(key);
	}

	@SuppressLint("NewApi")
	@Override
	public void remove(String key) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().remove(key).commit();
		} else {
			this.preferences.edit().remove(key).apply();
		}
	}

	@Override
	public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
		this.preferences.registerOnSharedPreferenceChangeListener(changeListener);
	}

	@Override
	public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
		this.preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
	}

	@SuppressLint("NewApi")
	@Override
	public void clear() {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().clear().commit();
		} else {
			this.preferences.edit().clear().apply();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void clearDefined() {
		// All six removals share one editor, so they land in a single write. Keys outside these
		// six, such as ones written through get(), survive here, while clear() would drop them.
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.remove("updateTime");
		editor.remove("quality");
		editor.remove("aqi");
		editor.remove("date");
		editor.remove("msg");
		editor.remove("city");
		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	@Override
	public void initDefaults() {
		// Each current value is written back through its setter, so a missing key gets stored with
		// its fallback. For example, an absent "aqi" becomes a stored -1 and an absent "city"
		// becomes "". Each setter makes a separate edit.
		this.updateTime(updateTime());
		this.quality(quality());
		this.aqi(aqi());
		this.date(date());
		this.msg(msg());
		this.city(city());
	}
}
