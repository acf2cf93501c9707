/*
 * Wraps the WifiManager and ConnectivityManager obtained from a Context. It reports Wi-Fi
 * availability, the current SSID and the active network kind, labels a saved Wi-Fi configuration's
 * security, and holds a multicast lock. The cached WifiInfo is only filled by startScan, so SSID
 * lookups depend on startScan having run first. disAllowMulticast depends on an earlier
 * allowMulticast.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {
    private WifiManager mWifiManager;
    private ConnectivityManager connectMgr;
    private WifiInfo mWifiInfo;
    private WifiManager.MulticastLock mMulticastLock;
    private int WEP_NONE = 0;
    private int WEP = 1;
    private int WAP_PSK_AES = 2;
    private int WPA_PSK_TKIP = 3;
    private int WPA2_PSK_AES = 4;
    private int WPA2_PSK_TKIP = 5;

    public NetworkUtil(Context context) {
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Also refreshes mWifiInfo. The scan results themselves are not read here.
     */
    public void startScan() {
        mWifiManager.startScan();
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public String getWiFiSSID() {
        String ssid;
        // When Wi-Fi is reported available, mWifiInfo must already be set by startScan, and it
        // holds the state as of that call.
        if (isWifiConnected()) {
            // 获取当前接入点的热词(ssid）

            if (mWifiInfo.getSSID() == null) {
                ssid = "";
            } else {
                ssid = mWifiInfo.getSSID().toString();

                // Android wraps a readable SSID in double quotes, and these are stripped, so a
                // value of Home inside quotes becomes Home. The length check keeps a lone quote
                // character from being cut.
                if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

            }
        } else {

            ssid = "";
        }

        return ssid;
    }

    public boolean isWifiConnected() {
        NetworkInfo mWiFiNetworkInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            // Uses isAvailable, so this reports whether Wi-Fi can be used, not whether it is
            // connected.
            return mWiFiNetworkInfo.isAvailable();
        }
        return false;
    }

    public void allowMulticast() {
        /************************************************************/
        /*
         * WifiManager可以得到一个MulticastLock的对象, 该对象可以允许或禁止组播到WiFi网络.但是由于它非常的耗电,一旦不用时,就要释放它.
         */
        mMulticastLock = mWifiManager.createMulticastLock("ixtatra");
        // The lock must be matched by a later disAllowMulticast, which releases this field's lock.
        mMulticastLock.acquire();
        /************************************************************/
    }

    public void disAllowMulticast() {
        // Throws NullPointerException if allowMulticast never ran, because the field is still null
        // then.
        mMulticastLock.release();
    }

    public String getType(WifiConfiguration c) {
        // The checks are ordered: PSK wins over EAP or 802.1X, and WEP is inferred only from a
        // non-null first WEP key.
        if (c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return "WPA2-PSK|WPA-PSK";
        } else if (c.allowedKeyManagement
                .get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || c.allowedKeyManagement
                        .get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return "eap";
        } else {
            if (c.wepKeys[0] != null) {
                return "wep";
            } else {
                return "none";
            }
        }
    }

    public String getNetWorkType() {
        // Stays null when there is no active network or it is neither Wi-Fi nor mobile. Mobile
        // gives an empty string, and Wi-Fi gives the SSID, which is also empty when it cannot be
        // read.
        String netWorkType = null;
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == (ConnectivityManager.TYPE_WIFI)) {
                netWorkType = getWiFiSSID();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netWorkType = "";
            }
        }
        return netWorkType;
    }
}
