/*
 * Declares the air-quality values kept in the private "aqi" preferences file as getter and setter
 * pairs. The esperandro annotation names the file and its mode, and AqiPreferences$$Impl backs
 * each pair with a key of the same name.
 */
package com.ixtatra.android.smartmgr.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

@SharedPreferences(name="aqi", mode=SharedPreferenceMode.PRIVATE)
public interface AqiPreferences extends SharedPreferenceActions {
	public int aqi();
	public void aqi(int val);
	public String quality();
	public void quality(String val);
	public String date();
	public void date(String val);
	public String city();
	public void city(String val);
	public String msg();
	public void msg(String val);
	public long updateTime();
	public void updateTime(long val);
}
