/*
 * Updates the device watch list held by the SdkDeviceManager singleton: adding devices, replacing
 * the list, or clearing it, each on its own new background thread. Each method returns as soon as
 * its thread starts, so callers never see the result or a failure; BroadLinkException goes to
 * DecodeException and any other exception is only logged. Separate calls run on separate threads
 * with no ordering between them.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;

import java.util.List;

public class SDKWathcListUtil {

    
    /*申请监控列表，不清空*/
    public static void addWatch(final List<Device> devices){
	// The caller's list is captured and read later on the worker thread, so changes made to it
	// after this call may or may not be seen.
	new Thread(new Runnable() {
	    public void run(){
		try{
		    SdkDeviceManager.INSTANCE.addWatchList(devices);
		    LogFactory.createLog().d("addWatchdsfssize:"+SdkDeviceManager.INSTANCE.getWatchList().size());
                }catch (BroadLinkException e) {
                    DecodeException.instance().decodeBroadLinkException(e);
                }catch(Exception e){
		    LogFactory.createLog().d(e.getMessage());
		}
	    }
	}).start();
    }
    /*在申请监控列表前，先清空*/
    public static void addWatchBeforeClear(final List<Device> devices){
	new Thread(new Runnable() {
	    public void run(){
		try{
		    // Clearing with false and then adding must stay in this order on the same thread, so
		    // the new devices are not wiped by the clear.
		    SdkDeviceManager.INSTANCE.clearWatchList(false);
		    SdkDeviceManager.INSTANCE.addWatchList(devices);
		LogFactory.createLog().d("devices:"+JsonUtil.toJson(devices));
		    LogFactory.createLog().d("addWatchBeforeClear dsfssize:"+SdkDeviceManager.INSTANCE.getWatchList().size());
                }catch (BroadLinkException e) {
                    DecodeException.instance().decodeBroadLinkException(e);
                }catch(Exception e){
		    LogFactory.createLog().d(e.getMessage());
		}
	    }
	}).start();
    }
    /**
     * 清空监控列表
     */
    public static void clearWatch(final boolean clearWatchList){
	new Thread(new Runnable() {
	    public void run(){
		try{
		    // The flag goes straight to clearWatchList; what it changes is decided inside
		    // SdkDeviceManager.
		    SdkDeviceManager.INSTANCE.clearWatchList(clearWatchList);
		    LogFactory.createLog().d("dsfssize:"+SdkDeviceManager.INSTANCE.getWatchList().size());
                }catch (BroadLinkException e) {
                    DecodeException.instance().decodeBroadLinkException(e);
                } catch(Exception e){
		    LogFactory.createLog().d(e.getMessage());
		}
	    }
	}).start();
    }
}
