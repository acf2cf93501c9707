/*
 * Declares the getter and setter pairs from which esperandro generates LocationPreferences$$Impl.
 * Each pair here becomes one stored string key there.
 */
package com.ixtatra.android.smartmgr.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * Stored in the private preferences file "location". The last network location, as the text of
 * its double values.
 */
@SharedPreferences(name="location", mode=SharedPreferenceMode.PRIVATE)
public interface LocationPreferences extends SharedPreferenceActions {
	public String latitude();
	public void latitude(String val);
	public String longitude();
	public void longitude(String val);
}
