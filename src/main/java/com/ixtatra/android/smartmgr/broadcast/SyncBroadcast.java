/*
 * On each broadcast, decides between a full server sync and a local refresh by how long ago the
 * last sync was. When more than a day has passed, it sends a GET to the sync endpoint; the handler
 * parses the reply, carries cached device statuses onto the incoming devices, saves the result and
 * only then stamps the sync time. Otherwise it rebuilds the device list from cached sync data,
 * filtered by the current network. Both paths share the UserPreferences sync time and the
 * SyncRSPDataPerference singleton.
 */
package com.ixtatra.android.smartmgr.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.NetworkUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import de.devland.esperandro.Esperandro;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SyncBroadcast extends BroadcastReceiver {
    /**
     * The sync time is written only here, after saving, so until this runs each broadcast takes
     * the server branch again.
     */
    HttpHandler loadDeviceHandler = new HttpHandler(CustomApplication.getContext(),
            false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<SyncRSP> result =
                    JsonUtil.toObject(json,
                            new TypeReference<RESTResult<SyncRSP>>() {
                            }
                    );
            saveSyncRSP(result.getData());

            UserPreferences userPreferences
                    = Esperandro.getPreferences(UserPreferences.class, CustomApplication.getContext());
            userPreferences.syncTime(System.currentTimeMillis());
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        syncData();
    }

    private void syncData() {
        UserPreferences userPreferences
                = Esperandro.getPreferences(UserPreferences.class, CustomApplication.getContext());
        // 24*60*60*1000 = 86,400,000, which fits in an int, so the int multiplication does not
        // overflow before widening to long.
        final long msPerDay = 24 * 60 * 60 * 1000;
        // Example: a last sync 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so the
        // server is queried.
        if (System.currentTimeMillis() - userPreferences.syncTime() > msPerDay) {
            String url = "http://" + userPreferences.serverAddress() + ":6767";
            String deviceId = userPreferences.deviceId();
            String securityKey = userPreferences.securityKey();
            // Values are appended without URL encoding.
            url += "/acc/sync" + "?uid=" + deviceId + "&security=" + securityKey;

            new HttpConnectionUtil(loadDeviceHandler).get(url);
        } else {
            NetworkUtil networkUtil = new NetworkUtil(CustomApplication.getContext());
            // The scan is started before the network type is read.
            networkUtil.startScan();
            String netWorkType = networkUtil.getNetWorkType();

            String plantZoneId = userPreferences.zoneid();
            if (null == plantZoneId || plantZoneId.equals("")) {
                plantZoneId = "DEF_ZONE_ID";
            }
            List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceIncludeNwkType(
                            plantZoneId,
                            3,
                            1,
                            2);
            // Walking backward keeps the indexes of not-yet-visited elements unchanged when one is
            // removed.
            for (int i = devices.size() - 1; i >= 0; i--) {
                Device device = devices.get(i);
                //公共设备只获取当前网络的SSID
                if (null == device.getOwner() && !StringUtils.equals(device.getExtInfo().getSsid(), netWorkType)) {
                    devices.remove(i);
                }
            }
            SyncRSPDataPerference.instance().addListDeviceToDeviceList(devices, false);
        }
    }

    private void saveSyncRSP(SyncRSP syncRSP) {
        for (Device de : syncRSP.getDevs()) {
            // Devices with svrType 1 skip the status merge but remain in the saved response.
            if (de.getSvrType().intValue() == 1)
                continue;

            // Carries power, network and extended status over from the cached device with the same
            // id, so these are not replaced by the server's values.
            Device oldDe = SyncRSPDataPerference.instance().getDeviceById(de.getId());
            if (null != oldDe) {
                de.setPowStatus(oldDe.getPowStatus());
                de.setNwkStatus(oldDe.getNwkStatus());
                de.setExtStatus(oldDe.getExtStatus());
            }
        }
        SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);
    }
}
