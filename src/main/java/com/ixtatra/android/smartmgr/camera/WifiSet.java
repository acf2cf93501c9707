/*
 * Classifies an Android ScanResult's capabilities text as a WifiSecurity. Each non-open constant
 * is tried in declaration order, and the first whose hyphen-separated nick parts all occur in the
 * text wins; if none matches, the result is OPEN.
 */
package com.ixtatra.android.smartmgr.camera;

import android.net.wifi.ScanResult;
import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class WifiSet {
    public static void setWifi(String ssid, String pwd) {
    }

    public static WifiSecurity getSecurity (final ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        Log.w("camera", "WiFi security capabilities:" + cap);

        // values() follows declaration order, so "[WPA2-PSK-TKIP+CCMP]" matches WPA2_PSK_TKIP_AES
        // before WPA2_PSK_TKIP is tried.
        for (final WifiSecurity security : WifiSecurity.values()) {
            // OPEN's empty nick splits into no parts, so zero matches would equal zero parts and
            // every network would report OPEN.
            if (security != WifiSecurity.OPEN) {
                // continue if not all capabilities are matched
                final String[] caps = StringUtils.split(security.toNick(), '-');
                int matched = 0;
                for (String aCap : caps) {
                    // This is a case-insensitive substring test, so "WPA" also occurs inside
                    // "WPA2"; null capabilities match nothing.
                    if (StringUtils.containsIgnoreCase(cap, aCap)) {
                        matched++;
                    } else {
                        break; // not matched
                    }
                }

                // return if we've a match
                if (matched == caps.length) {
                    Log.w("camera", "WiFi security capabilities:" + cap + "  type:" + security);
                    return security;
                }
            }
        }

        return WifiSecurity.OPEN;
    }


    public static enum WifiSecurity {
        OPEN(""), WEP("WEP"), WPA2_PSK_TKIP_AES("WPA2-PSK-TKIP-CCMP"), WPA_PSK_TKIP_AES("WPA-PSK-TKIP-CCMP"),
        WPA2_PSK_TKIP("WPA2-PSK-TKIP"), WPA2_PSK_AES("WPA2-PSK-CCMP"),
        WPA_PSK_TKIP("WPA-PSK-TKIP"), WPA_PSK_AES("WPA-PSK-CCMP"),
        EAP("EAP"),;

        /** Helper field */
        private final String nick;

        /**
         * Class constructor.
         *
         * @param nick
         *            helper field
         */
        private WifiSecurity(final String nick) {
            this.nick = nick;
        }

        public String toNick() {
            return this.nick;
        }
    }
}
