/*
 * Turns device SDK errors whose result code equals KEY_PWD_WRONG into a broadcast to the main
 * screen. The broadcast carries handle id 72 and the id of the device whose MAC the error names.
 * The event form and the exception form do the same lookup through
 * SyncRSPDataPerference.getDeviceByMAC, and nothing is sent when the MAC matches no cached device.
 * The singleton is created lazily on first use.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;
import android.content.Intent;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.smartmgr.entities.db.Device;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkBroadLinkErrorEvent;

public class DecodeException {
    private static DecodeException decodeException;
    private Context context;
    private final int KEY_PWD_WRONG = -7;
    /**
     * instance() reuses a single object, which reads CustomApplication's context once, when it is
     * created. sendBroad, by contrast, fetches the context again on every call.
     */
    public DecodeException(){
        context = CustomApplication.getContext();
    }
    public static DecodeException instance(){
        if(decodeException ==null) {
            decodeException = new DecodeException();
        }
            return decodeException;
        }

    public void decodeSdkBroadLinkErrorEvent(SdkBroadLinkErrorEvent broadLinkException ){
        LogFactory.createLog().d("broadLinkException.getResultCode():"+broadLinkException.getResultCode());
        // Every other result code is only logged.
        if(broadLinkException.getResultCode()==KEY_PWD_WRONG){
            String mac = broadLinkException.getMac();
            Device d = SyncRSPDataPerference.instance().getDeviceByMAC(mac);
            if(d!=null){
                sendBroad(d.getId());
            }
        }
    }



    /**
     * Same handling for a thrown BroadLinkException as for the event form, but without the log
     * line.
     */
    public void decodeBroadLinkException(BroadLinkException broadLinkException){
            if(broadLinkException.getResultCode()==KEY_PWD_WRONG){
                String mac = broadLinkException.getMac();
                Device d = SyncRSPDataPerference.instance().getDeviceByMAC(mac);
                if(d!=null){
                    sendBroad(d.getId());
                }
            }
    }

    private void sendBroad(String id){
        Intent intent_n = new Intent(Comments.broadtoMain);
        intent_n.putExtra(Comments.broadext_handleid, Comments.handle_getpwdkey);
        intent_n.putExtra(Comments.broadext_deviceid, id);
        CustomApplication.getContext().sendBroadcast(intent_n);
    }
}
