/*
 * Implements LocationPreferences over the private preferences file "location". Each getter reads
 * one string key with an empty default, each setter writes one key, and the
 * SharedPreferenceActions methods pass through to the same SharedPreferences object. Every write
 * uses its own editor, so two setter calls are two separate writes, not one batch.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.devland.esperandro.SharedPreferenceActions;

public class LocationPreferences$$Impl implements LocationPreferences, SharedPreferenceActions {

	private SharedPreferences preferences;

	public LocationPreferences$$Impl(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, matching the interface annotation.
		preferences = context.getSharedPreferences("location", 0);
	}

	public String latitude() {
		// A missing key reads as an empty string.
		return this.preferences.getString("latitude", "");
	}

	@SuppressLint("NewApi")
	public void latitude(String latitude) {
		// apply() exists only from API 9, so older devices fall back to the synchronous commit().
		// That fallback is why the NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("latitude", latitude).commit();
		} else {
			this.preferences.edit().putString("latitude", latitude).apply();
		}
	}

	public String longitude() {
		return this.preferences.getString("longitude", "");
	}

	@SuppressLint("NewApi")
	public void longitude(String longitude) {
		if (Build.VERSION.SDK_INT < 9) {
			this.preferences.edit().putString("longitude", longitude).commit();
		} else {
			this.preferences.edit().putString("longitude", longitude).apply();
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
		SharedPreferences.Editor editor = this.preferences.edit();
		// Removes only the two declared keys, in one editor. Any other keys in the file stay.
		editor.remove("latitude");
		editor.remove("longitude");
		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	@Override
	public void initDefaults() {
		// Reading each key and writing it back stores the default for any absent key, so
		// afterwards contains() reports both keys as present.
		this.latitude(latitude());
		this.longitude(longitude());
	}
}
