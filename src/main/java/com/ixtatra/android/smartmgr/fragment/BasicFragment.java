/*
 * Base fragment that, once its activity is created, reads the device id, security key and server
 * host from stored user preferences, and the REST path from string resources, so subclasses can
 * build request URLs. On attach it casts the host activity to MyListener, so every hosting
 * activity must implement that interface. Subclasses should read these fields only after
 * onActivityCreated has run; before that they are null.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;

import de.devland.esperandro.Esperandro;

public class BasicFragment extends Fragment {
    protected static final CommonLog log = LogFactory
            .createLog(BasicFragment.class.getSimpleName());
    protected String dId;
    protected String restUrl;
    protected String serverAddress;
    protected String securityKey;
    public MyListener myListener;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UserPreferences preferences = Esperandro.getPreferences(
                UserPreferences.class, this.getActivity());
        restUrl = this.getResources().getString(R.string.rest_url);
        serverAddress = "http://" + preferences.serverAddress() + ":6767";
        dId = preferences.deviceId();
        securityKey = preferences.securityKey();
    }

    protected String getSecurityUrl() {
        // Builds the auth query pair, e.g. dId abc and key k1 give uid=abc&security=k1; if called
        // before onActivityCreated both values print as null.
        return "uid=" + dId + "&" + "security=" + securityKey;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: an activity that does not implement MyListener throws ClassCastException
        // here.
        myListener = (MyListener) activity;
    }
    /**
     * 修改状态
     * 
     */
    public interface MyListener {
        /**
         * DeviceFragment calls this with false just before it opens the device detail screen.
         */
        public void setSave(boolean isSave);
    }
}
