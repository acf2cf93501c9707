/*
 * Keeps a set of user and device settings in the app-private SharedPreferences file "user". Each
 * setting has a getter that returns a fixed default when its key is missing, and a setter that
 * writes that one key through a fresh editor. The bulk actions from SharedPreferenceActions act on
 * the same store: remove, clear, clearDefined, initDefaults and listener registration. Every write
 * uses commit() below API level 9 and apply() otherwise. With apply(), the in-memory value changes
 * at once and the disk write finishes in the background.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

public class UserPreferences$$Impl implements UserPreferences, SharedPreferenceActions {

    /**
     * The single backing store for every getter, setter and bulk action. It is set once in the
     * constructor, and get() hands it out, so outside code sees and changes the same keys.
     */
    private SharedPreferences preferences;

    public UserPreferences$$Impl(Context context) {
        // getSharedPreferences returns the same instance for the same name within a process.
        // Several instances of this class therefore see each other's writes immediately.
        this.preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }


    /**
     * The lint suppression covers the apply() call, which the SDK check below keeps off devices
     * older than API 9.
     */
    @SuppressLint("NewApi")
    public void deviceId(java.lang.String value) {
        // apply() only exists from API 9, so older devices fall back to the blocking commit(). The
        // same split repeats in every setter below.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("deviceId", value).commit();
        } else {
            preferences.edit().putString("deviceId", value).apply();
        }
    }


    public java.lang.String deviceId() {
        // Returns an empty string both when the key was never written and when it was written
        // empty; contains("deviceId") tells the two apart.
        return preferences.getString("deviceId", "");
    }


    @SuppressLint("NewApi")
    public void securityKey(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("securityKey", value).commit();
        } else {
            preferences.edit().putString("securityKey", value).apply();
        }
    }


    public java.lang.String securityKey() {
        return preferences.getString("securityKey", "");
    }


    @SuppressLint("NewApi")
    public void serverAddress(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("serverAddress", value).commit();
        } else {
            preferences.edit().putString("serverAddress", value).apply();
        }
    }


    public java.lang.String serverAddress() {
        return preferences.getString("serverAddress", "");
    }


    @SuppressLint("NewApi")
    public void nickName(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("nickName", value).commit();
        } else {
            preferences.edit().putString("nickName", value).apply();
        }
    }


    public java.lang.String nickName() {
        return preferences.getString("nickName", "");
    }


    public long syncTime() {
        // When the key is absent this returns -1L, so a stored -1 and a missing value read the
        // same.
        return preferences.getLong("syncTime", -1L);
    }


    @SuppressLint("NewApi")
    public void syncTime(long value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("syncTime", value).commit();
        } else {
            preferences.edit().putLong("syncTime", value).apply();
        }
    }


    public java.lang.String deviceIds() {
        return preferences.getString("deviceIds", "");
    }


    @SuppressLint("NewApi")
    public void deviceIds(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("deviceIds", value).commit();
        } else {
            preferences.edit().putString("deviceIds", value).apply();
        }
    }


    public boolean isNewFirstRun2() {
        // Reads false until a value is written, so a fresh store and an explicit false look alike
        // here.
        return preferences.getBoolean("isNewFirstRun2", false);
    }


    @SuppressLint("NewApi")
    public void isNewFirstRun2(boolean value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("isNewFirstRun2", value).commit();
        } else {
            preferences.edit().putBoolean("isNewFirstRun2", value).apply();
        }
    }


    public boolean hasMessage() {
        return preferences.getBoolean("hasMessage", false);
    }


    @SuppressLint("NewApi")
    public void hasMessage(boolean value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("hasMessage", value).commit();
        } else {
            preferences.edit().putBoolean("hasMessage", value).apply();
        }
    }


    public java.lang.String zoneid() {
        return preferences.getString("zoneid", "");
    }


    @SuppressLint("NewApi")
    public void zoneid(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("zoneid", value).commit();
        } else {
            preferences.edit().putString("zoneid", value).apply();
        }
    }


    public java.lang.String ftpaccount() {
        return preferences.getString("ftpaccount", "");
    }


    @SuppressLint("NewApi")
    public void ftpaccount(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("ftpaccount", value).commit();
        } else {
            preferences.edit().putString("ftpaccount", value).apply();
        }
    }


    public java.lang.String ftppwd() {
        return preferences.getString("ftppwd", "");
    }


    @SuppressLint("NewApi")
    public void ftppwd(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("ftppwd", value).commit();
        } else {
            preferences.edit().putString("ftppwd", value).apply();
        }
    }


    public java.lang.String umengname() {
        return preferences.getString("umengname", "");
    }


    @SuppressLint("NewApi")
    public void umengname(java.lang.String value) {
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("umengname", value).commit();
        } else {
            preferences.edit().putString("umengname", value).apply();
        }
    }


    @Override
    public android.content.SharedPreferences get() {
        // The raw store is exposed directly. Edits made through it use the same key names as the
        // methods here, so the getters see them at once.
        return preferences;
    }

    @Override
    public boolean contains(java.lang.String key) {
        // True only if the key is stored. After initDefaults() every one of the twelve defined
        // keys is present.
        return preferences.contains(key);
    }


    @SuppressLint("NewApi")
    @Override
    public void remove(java.lang.String key) {
        // Removes one key, using the same commit/apply split as the setters. Afterwards the key's
        // getter returns its default again.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    @Override
    public void registerOnChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Android keeps registered listeners only weakly, so the caller must hold a strong
        // reference or callbacks may stop after garbage collection.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Pass the same listener object given to registerOnChangeListener.
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }


    @SuppressLint("NewApi")
    @Override
    public void clear() {
        // Wipes every key in the "user" file, including keys that no method of this class
        // declares.
        if (android.os.Build.VERSION.SDK_INT < 9) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void clearDefined() {
        // All twelve defined keys are removed through one editor, so they go in a single write.
        // Any other keys in the file are kept.
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.remove("hasMessage");
        editor.remove("securityKey");
        editor.remove("syncTime");
        editor.remove("serverAddress");
        editor.remove("zoneid");
        editor.remove("nickName");
        editor.remove("ftppwd");
        editor.remove("deviceIds");
        editor.remove("isNewFirstRun2");
        editor.remove("umengname");
        editor.remove("ftpaccount");
        editor.remove("deviceId");
        if (android.os.Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }


    @Override
    public void initDefaults() {
        // Each value is written back as read, which stores the default for any missing key. For
        // example, on an empty file syncTime() returns -1, and syncTime(-1) then stores it, so
        // contains("syncTime") becomes true.
        hasMessage(hasMessage());
        securityKey(securityKey());
        syncTime(syncTime());
        serverAddress(serverAddress());
        zoneid(zoneid());
        nickName(nickName());
        ftppwd(ftppwd());
        deviceIds(deviceIds());
        isNewFirstRun2(isNewFirstRun2());
        umengname(umengname());
        ftpaccount(ftpaccount());
        deviceId(deviceId());
    }
}
