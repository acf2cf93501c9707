/*
 * Keeps one process-wide cache of a synced snapshot of devices, scenes, scene executions, zones
 * and zone-device links, and persists the whole snapshot as one encoded JSON string in
 * SharedPreferences. Reads go through lazy getters that call getSyncRSPData to reload all five
 * lists whenever the requested list is null or empty. Writes edit those lists and call
 * saveSyncRSPData, which serializes the full SyncRSP, refreshes the cache and commits. IR data for
 * some device types is moved to IRPreferences and cleared from the cached device objects, so
 * callers changing IR data must hand it to IRPreferences before saving.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.util.BASE64Decoder;
import com.ixtatra.android.smartmgr.util.BASE64Encoder;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.SortComparator;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SyncRSPDataPerferenceold {
	/**
	 * Created lazily by instance(); the constructor is public as well, so other instances can
	 * exist that read the same preference file but keep their own cached lists.
	 */
	private static SyncRSPDataPerferenceold perference = null;
	private List<Device> devs;
	private List<Scene> scenes;
	private List<Zone> zones;
	private List<ZoneDevice> zoneDevs;
	private List<SceneExec> sceneExecs;
	/**
	 * Plain key name; every save, clear and load passes it through the encoder first, so the
	 * stored preference key is the encoded form.
	 */
	private String zhdevice = "zhdevice";
	private SharedPreferences sharedPreferences;
	private Context mContext;
	private BASE64Decoder decode;
	private BASE64Encoder encode ;
	public SyncRSPDataPerferenceold(){
		mContext = CustomApplication.getContext();
		// Opens the private "data1" preference file from the application context; if no context is
		// available, sharedPreferences stays null.
		if(sharedPreferences == null && mContext!=null)
			this.sharedPreferences = mContext.getSharedPreferences("data1", Context.MODE_PRIVATE);
		decode = new BASE64Decoder();
		encode = new BASE64Encoder();
	}
	
	public static SyncRSPDataPerferenceold instance(){
		if(perference == null){
			perference = new SyncRSPDataPerferenceold();
		}
		return perference;
	}
	
	public List<Device> getDevs() {
		// An empty list counts as missing, so while the stored snapshot holds no devices every
		// call reads storage again; the reload replaces all five cached lists, not just this one.
		if(devs == null || devs.size()<=0){
			getSyncRSPData();
		}
		return devs;
	}

	public List<Scene> getScenes() {
		if(scenes == null || scenes.size()<=0){
			getSyncRSPData();
		}
		return scenes;
	}

	public List<Zone> getZones() {
		if(zones == null || zones.size()<=0){
			getSyncRSPData();
		}
		return zones;
	}

	public List<ZoneDevice> getZoneDevs() {
		if(zoneDevs == null || zoneDevs.size()<=0){
			getSyncRSPData();
		}
		return zoneDevs;
	}

	public List<SceneExec> getSceneExecs() {
		if(sceneExecs == null || sceneExecs.size()<=0){
			getSyncRSPData();
		}
		return sceneExecs;
	}

	/**
	 * When isDecodeIR is true, the whole IR store is wiped first and then refilled from the
	 * incoming devices, so the IR store ends up matching the incoming list exactly.
	 */
	public void setDevs(List<Device> devs , boolean isDecodeIR) {
		if(devs!=null){
			if(isDecodeIR){
				//如果是同步过来的红外数据，删除所有
				IRPreferences.instance().deleteAllDate();
			}
			for(Device d : devs){
				// For devices of the listed types the IR map is saved to IRPreferences only when
				// isDecodeIR is set, but it is replaced by an empty map in every case, so cached
				// devices of these types never carry IR data.
				if(d.getType() == 35 || d.getType() == 2 || d.getType() == 32){
					if(isDecodeIR)
						IRPreferences.instance().saveData(d.getId(), d.getIrData());
					d.setIrData(new HashMap<Integer, String>());
				}
			}
		}
		this.devs = devs;
	}

	public void setScenes(List<Scene> scenes) {
		this.scenes = scenes;
	}

	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}

	public void setZoneDevs(List<ZoneDevice> zoneDevs) {
		this.zoneDevs = zoneDevs;
	}

	public void setSceneExecs(List<SceneExec> sceneExecs) {
		this.sceneExecs = sceneExecs;
	}
	
	
	/**
	 * 保存服务器数据到本地
	 * @param syncRSP
	 */
	public void saveSyncRSPData(SyncRSP  syncRSP , boolean isDecodeIR){
		if(syncRSP!=null){
			// The JSON is built before sorting and before setDevs clears IR maps, so the stored
			// text keeps the incoming device order and whatever IR maps the devices carried at
			// call time.
			String json_string = JsonUtil.toJson(syncRSP);
			SortComparator comparator = new SortComparator();
			Collections.sort(syncRSP.getDevs(), comparator);
			setDevs(syncRSP.getDevs() , isDecodeIR);
			// The response now points at the same list object as the cache, so later edits to the
			// cached list also show up in this response.
			syncRSP.setDevs(devs);
			setSceneExecs(syncRSP.getSceneExecs());
			setScenes(syncRSP.getScenes());
			setZoneDevs(syncRSP.getZoneDevs());
			setZones(syncRSP.getZones());
			String key = zhdevice;
			String key_en = encode.encode(key.getBytes());
			String value_en = encode.encode(json_string.getBytes());
			// commit() writes synchronously; both key and value are stored in encoded form.
			sharedPreferences.edit().putString(key_en, value_en).commit();
		}
		
	}
	
	/**
	 * 清除数据
	 */
	public void clearSyncRspData(){
			String key = zhdevice;
			String key_en = encode.encode(key.getBytes());
			String value_en = "";
			// An empty value is read back by getSyncRSPData as nothing stored; the IR store is
			// wiped too, and nulling the lists makes the next getter reload and find nothing.
			sharedPreferences.edit().putString(key_en, value_en).commit();
			IRPreferences.instance().deleteAllDate();
			devs = null;
			sceneExecs = null;
			scenes = null;
			zoneDevs = null;
			zones = null;
	}
	
	
	


	/**
	 * 获取同步过来的数据
	 * @return
	 */
	public SyncRSP getSyncRSPData(){
		SyncRSP rsp = null;
		String key = zhdevice;
		String key_en = encode.encode(key.getBytes());
		String getvalue = sharedPreferences.getString(key_en, "");
		// Returns null without touching the cache, so the cached lists keep whatever values they
		// held before.
		if(getvalue.equals("")){
			return rsp ;
		}else{
			try {
				// Decodes the stored value back to bytes and reads them as UTF-8 JSON.
				String getvalue_de = new String(decode.decode(getvalue.getBytes()),"UTF-8");
				rsp = JsonUtil.toObject(getvalue_de, new TypeReference<SyncRSP>() {
				});
				SortComparator comparator = new SortComparator();
				Collections.sort(rsp.getDevs(), comparator);
				// Passing false means a reload never writes IR data, but the IR maps of the listed
				// device types are still cleared on the freshly parsed objects.
				setDevs(rsp.getDevs() , false);
				setSceneExecs(rsp.getSceneExecs());
				setScenes(rsp.getScenes());
				setZoneDevs(rsp.getZoneDevs());
				setZones(rsp.getZones());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				rsp = null;
			} catch (Exception e) {
				// Any failure, such as bad JSON or a snapshot without a device list, yields null;
				// setters that already ran before the failure keep their new values.
				rsp = null;
			}
			
		}
		return rsp;
	}
	
	/**
	 * 获取zone数据 
	 * @return 返回 一个zone的List
	 */
	public List<Zone> getAllZoneData(){
		// Never returns null, so callers can iterate the result directly.
		List<Zone> zoneList = getZones();
		if(zoneList == null){
			zoneList = new ArrayList<Zone>();
		}
		return zoneList;
	}
	
	
	/**
	 * 获取每个房间 的场景 包括所有场景
	 * @param zid 如果是DEF_ZONE_ID 就返回所有场景
	 * @return
	 */
	public List<Scene> getZoneSceneByZoneId(String zid){
		List<Scene> sceneList = getScenes();
		List<Scene> zoneScene = new ArrayList<Scene>();
		if(sceneList!=null && sceneList.size()>0){
			// The literal "DEF_ZONE_ID" selects every scene; any other value keeps only scenes
			// whose zid equals it.
			if(zid.equals("DEF_ZONE_ID")){
				zoneScene.addAll(sceneList);
			}else{
				for(Scene tmp :sceneList){
					if(tmp.getZid().equals(zid)){
						zoneScene.add(tmp);
					}
				}
			}
		}
		return zoneScene;
	}
	
	/**
	 * Zone membership comes from ZoneDevice links: with links (z1,d1), (z2,d2) and (z1,d3), asking
	 * for z1 returns d1 and d3, each looked up in devs; links whose device is missing are skipped.
	 */
	public List<Device> getZoneDeviceByZoneId(String zid){
		List<Device> zoneDeviceList = new ArrayList<Device>();
		List<Device> devs = getDevs();
		List<ZoneDevice> zoneDevs = getZoneDevs();
		if(devs!=null){
			if( zid.equals("DEF_ZONE_ID")){
				zoneDeviceList.addAll(devs);
			}else{
				if(zoneDevs == null ){
					zoneDevs = new ArrayList<ZoneDevice>();
				}
				for(ZoneDevice zoneDevice :zoneDevs){
					if(zoneDevice!=null){
						if(zoneDevice.getZid().equals(zid)){
							String deviceid = zoneDevice.getDid();
							Device getDevice = getDeviceById( deviceid, devs);
							if(getDevice != null){
								zoneDeviceList.add(getDevice);
							}
						}
					}
				}
			}
			// The result is a new list holding the cached Device objects, sorted with
			// SortComparator; it is empty, never null, when no devices are cached.
			SortComparator comparator = new SortComparator();
			Collections.sort(zoneDeviceList, comparator);
			
		}
		return zoneDeviceList; 
	}
	
	public List<SceneExec>  getSceneExecListBySceneId(String sid){
		List<SceneExec> sceneExecs = getSceneExecs();
		List<SceneExec> sceneExecArrayList = new ArrayList<SceneExec>();
		if(sceneExecs!=null){
			for(SceneExec tmp :sceneExecs){
				if(tmp.getSid().equals(sid)){
					sceneExecArrayList.add(tmp);
				}
			}
		}
		return sceneExecArrayList;
	}
	
	
	/**
	 * Matches on the exec's did against seid and takes the first hit; when nothing matches, a new
	 * empty SceneExec is returned rather than null.
	 */
	public SceneExec getSceneExecBySceneId(String zid,String seid){
		List<SceneExec> sceneExecs = getSceneExecs();
		SceneExec sceneExec = new SceneExec();
		if(sceneExecs!=null){
			for(SceneExec tmp :sceneExecs){
				if(tmp.getDid().equals(seid)){
						if(zid.equals("DEF_ZONE_ID")){
							sceneExec = tmp;
							break;
						}else{
							if(tmp.getZid().equals(zid)){
								sceneExec = tmp;
								break;
							}
						}
				}
			}
		}
		return sceneExec;
	}
	
	
	/**
	 * 根据设备ID 找出设备
	 */
	public Device getDeviceById( String deviceid ,List<Device> devs){
		Device device = null;
		if(devs!=null && devs.size()>0){
			for(Device tmp :devs){
				if(tmp!=null){
					if(tmp.getId()!=null){
						if(tmp.getId().equals(deviceid)){
							device = tmp;
							break;
						}
					}
				}
			}
		}
		
		return device;
	}
	
	/**
	 * Same scan as getDeviceById but returns the position, or -1 when the id is absent or the list
	 * is null or empty.
	 */
	public int getDeviceIndexById( String deviceid ,List<Device> devs){
		int tmp_index = -1;
		if(devs!=null && devs.size()>0){
			for(int i = 0;i<devs.size();i++){
				Device tmp = devs.get(i);
				if(tmp!=null){
					if(tmp.getId()!=null){
						if(tmp.getId().equals(deviceid)){
							tmp_index = i;
							break;
						}
					}
				}
			}
		}
		return tmp_index;
	}
	
	/**
	 * 无房间概念  找设备
	 * @param deviceid
	 * @return
	 */
	public Device  getDeviceById( String deviceid){
		List<Device> devs = getDevs();
		return getDeviceById( deviceid , devs);
	}
	
	
	/**
	 * 根据房间ID 和 包括的类型 返回设备列表
	 * @param zid
	 * @param ints
	 * @return
	 */
	public List<Device> getZoneDeviceIncludeType(String zid,int...ints){
		List<Device> devices = getZoneDeviceByZoneId(zid);
		List<Device> filterafter = new ArrayList<Device>();
		if(devices!=null){
			for(Device device : devices){
				// One add happens for each matching entry in ints, so listing a type twice adds
				// each matching device twice.
				for(int type:ints){
					if( device.getType()==type){
						 filterafter.add(device);
					 }
				}
			}
		}
		return filterafter;
	}
	
	
	/**
	 * 根据房间ID 和剔除的类型 返回设备列表
	 * @param zid
	 * @param ints
	 * @return
	 */
	public List<Device> getZoneDeviceExcludeType(String zid,int...ints){
		List<Device> devices = getZoneDeviceByZoneId(zid);
		if(devices!=null){
			// Removal works on the fresh list returned by getZoneDeviceByZoneId, so the cached
			// device list is not changed.
			Iterator<Device> it = devices.iterator();
			while(it.hasNext()){
				Device device = it.next();
				 for(int type:ints){
					 if(device.getType() == type){
						 it.remove();
					 }
				 }
			}
		}else{
			devices = new ArrayList<Device>();
		}
		return  devices;
	}
	
	
	/**
	 * 根据房间ID 和 包括的网络类型 返回设备列表
	 * @param zid
	 * @param ints
	 * @return
	 */
	public List<Device> getZoneDeviceIncludeNwkType(String zid,int...ints){
		List<Device> devices = getZoneDeviceByZoneId(zid);
		List<Device> filterafter = new ArrayList<Device>();
		for(Device device : devices){
			for(int type:ints){
				if( device.getNwkType()==type){
					 filterafter.add(device);
				 }
			}
		}
		return filterafter;
	}
	
	public List<Device> getChildDeviceByPid(String pid){
			List<Device> devices = getZoneDeviceByZoneId("DEF_ZONE_ID");
			List<Device> filterafter = new ArrayList<Device>();
			for(Device device : devices){
				 // pid must be non-null; devices whose own pid is null never match.
				 if( pid.equals(device.getPid())){
					 filterafter.add(device);
				 }
			}
			return filterafter;
	}
	
	/**
	  * 新增设备，已存在相同ID的设备时替换
	  * @param device
	  * @param isAboutIR 是否同时更新红外数据
	  */
	public  synchronized   void addOneDeviceToDeviceList(Device device , boolean isAboutIR){
		LogFactory.createLog("search").d("adddevice开始增加："+(device == null ? null : device.getId()));
		
		// Reloads from storage first, so the edit below starts from the persisted state instead of
		// stale in-memory lists.
		SyncRSP syncRSP = getSyncRSPData();
		
		if(device!=null){
			if(syncRSP!=null){
				
				List<Device> deviceList = getDevs();
				
				if(deviceList == null){
					deviceList = new ArrayList<Device>();
				}
				LogFactory.createLog("search").d("deviceList size："+deviceList.size());
				
				int index = getDeviceIndexById(device.getId(), deviceList);
				
				if(index == -1 ){
					deviceList.add(device);
				}else{
					// A replaced device is appended at the end; saveSyncRSPData sorts the list
					// again before it is cached.
					deviceList.remove(index);
					deviceList.add(device);
					if(isAboutIR){
						IRPreferences.instance().deleteAllIRDateByDeviceid(device.getId());
					}
				}
				
				// The IR map is stored before saving because saving with false clears IR maps on
				// devices of the listed types.
				if(isAboutIR){
					//保存红外数据
					IRPreferences.instance().saveData(device.getId(), device.getIrData());
				}
				
				syncRSP.setDevs(deviceList);
				saveSyncRSPData(syncRSP , false); //从界面进入的数据 默认设置为false
			}else{
				// No stored snapshot: a new response is built from the current cached scene, zone
				// and link lists plus the edited device list.
				SyncRSP syncRSP1 = new SyncRSP();
				
				List<Device> deviceList = getDevs();
				
				if(deviceList == null){
					deviceList = new ArrayList<Device>();
				}
				LogFactory.createLog("search").d("deviceList size："+deviceList.size());
				
				int index = getDeviceIndexById(device.getId(), deviceList);
				
				if(index == -1 ){
					deviceList.add(device);
				}else{
					deviceList.remove(index);
					deviceList.add(device);
					if(isAboutIR){
						IRPreferences.instance().deleteAllIRDateByDeviceid(device.getId());
					}
				}
				if(isAboutIR){
					//保存红外数据
					IRPreferences.instance().saveData(device.getId(), device.getIrData());
				}
				
				syncRSP1.setDevs(deviceList);
				syncRSP1.setSceneExecs(sceneExecs);
				syncRSP1.setScenes(scenes);
				syncRSP1.setZoneDevs(zoneDevs);
				syncRSP1.setZones(zones);
				saveSyncRSPData(syncRSP1 , false); //从界面进入的数据 默认设置为false
			}
		}
	}
	
	/**
	  * 批量新增设备，已存在相同ID的设备时替换
	  * @param devicelist
	  * @param isAboutIR 是否同时更新红外数据
	  */
	public  synchronized  void addListDeviceToDeviceList(List<Device> devicelist ,boolean isAboutIR){
		
		SyncRSP syncRSP = getSyncRSPData();
		
		// A null or empty list saves nothing, although the reload above has already refreshed the
		// cache.
		if(devicelist !=null && devicelist.size()>0){
			if(syncRSP!=null ){
 				List<Device> devices = getDevs();
 				if(devices == null){
 					devices = new ArrayList<Device>();
 				}
 				for ( Device device :devicelist) {
 					int index = getDeviceIndexById(device.getId(), devices);
 					if(index == -1){
 						devices.add(device);
 					}else{
 						devices.remove(index);
 						devices.add(device);
 					}
 					if(isAboutIR){
 						// With isAboutIR, the old IR entries are deleted for every device in the
 						// batch, whether it was newly added or replaced, and then rewritten.
 						IRPreferences.instance().deleteAllIRDateByDeviceid(device.getId());
 						//保存红外数据
 						IRPreferences.instance().saveData(device.getId(), device.getIrData());
 					}
				}
				syncRSP.setDevs(devices);
				saveSyncRSPData(syncRSP , false);//从界面进入的数据 默认设置为false
			}else{
				SyncRSP syncRSP1 = new SyncRSP();
 				List<Device> devices = getDevs();
 				if(devices == null){
 					devices = new ArrayList<Device>();
 				}
 				for ( Device device :devicelist) {
 					int index = getDeviceIndexById(device.getId(), devices);
 					if(index == -1){
 						devices.add(device);
 					}else{
 						devices.remove(index);
 						devices.add(device);
 					}
 					
 					if(isAboutIR){
 						IRPreferences.instance().deleteAllIRDateByDeviceid(device.getId());
 						//保存红外数据
 						IRPreferences.instance().saveData(device.getId(), device.getIrData());
 					}
 				
				}
				syncRSP1.setDevs(devices);
				syncRSP1.setSceneExecs(sceneExecs);
				syncRSP1.setScenes(scenes);
				syncRSP1.setZoneDevs(zoneDevs);
				syncRSP1.setZones(zones);
				saveSyncRSPData(syncRSP1 ,false); //从界面进入的数据 默认设置为false
			}
		}
	}
	
	public synchronized boolean deleteOneDeviceInDeviceList(String deviceid ,boolean isAboutIR){
		// This reload fills the cached lists; the getters below may reload again, so the edited
		// lists are set back on syncRSP before saving; if nothing is stored, syncRSP is null and
		// the save does nothing.
		SyncRSP syncRSP = getSyncRSPData();
		List<Device> deviceList = getDevs();
		List<ZoneDevice> zoneDeviceList = getZoneDevs();
		List<SceneExec> sceneExecList = getSceneExecs();
		boolean result = false;
		Device getDevice = getDeviceById(deviceid, deviceList);
		
		// Returns false and saves nothing when the id is not in the cached device list.
		if(getDevice!=null){
			String id = getDevice.getId();
			deviceList.remove(getDevice);
			
			//删除pid列表
			deleteChildDeviceByPid( id, deviceList);
			result = true;
			//将删除设备 所在的房间里面的设备删除掉
			deleteOneDeviceInZoneDevs(id,zoneDeviceList);
			//将场景中的这个设备删除掉
			deleteOneDeviceInSceneExec(id,sceneExecList);
			
			if(syncRSP != null){
				syncRSP.setDevs(deviceList);
				syncRSP.setZoneDevs(zoneDeviceList);
				syncRSP.setSceneExecs(sceneExecList);
			}
			saveSyncRSPData(syncRSP , false);//从界面进入数据 默认设置false
			
			// IR entries are removed after the snapshot is saved, and only when isAboutIR is set.
			if(isAboutIR){
				IRPreferences.instance().deleteAllIRDateByDeviceid(deviceid);
			}
		
		}
		return  result; 
	}
	
	private void deleteOneDeviceInZoneDevs(String deviceid , List<ZoneDevice> zoneDevs){
		if(zoneDevs !=null){
			Iterator<ZoneDevice> it = zoneDevs.iterator();
			while(it.hasNext()){
				ZoneDevice device = it.next();
				// Removes every zone link that points at the device, so it drops out of all zones.
				if(device.getDid().equals(deviceid)){
					it.remove();
				}
			}
		}
	}
	
	
	private void deleteOneDeviceInSceneExec(String deviceid , List<SceneExec> sceneExecs){
		if(sceneExecs!=null){
			Iterator<SceneExec> it = sceneExecs.iterator();
			while(it.hasNext()){
				SceneExec device = it.next();
				// Removes every scene execution that points at the device, across all scenes.
				if(device.getDid().equals(deviceid)){
					it.remove();
				}
			}
		}
	}
	
	
	/**
	 * @Description: 删除以pid为父节点、网络类型为4或5的子设备
	 * @param pid
	 */
	public  void deleteChildDeviceByPid(String pid ,List<Device> deviceList){
 		if(deviceList!=null){
			Iterator<Device> it = deviceList.iterator();
			while(it.hasNext()){
				Device device = it.next();
				
				// StringUtils.equals is null-safe, so a device with a null pid matches when pid is
				// null.
				if(StringUtils.equals(device.getPid(),pid  )
						){
					if(device.getNwkType() == 4
							|| device.getNwkType() == 5
							){
						it.remove();
					}
				}
			}
		}
	}
	
	
	
	public void updateDeviceName(String deviceId , String deviceName){
		SyncRSP syncRSP = getSyncRSPData();
		List<Device> deviceList = getDevs();
		Device getDevice = getDeviceById(deviceId, deviceList);
		if(getDevice!=null){
			// Renames the cached Device object in place; the save then persists the list that
			// contains it.
			getDevice.setName(deviceName);
			syncRSP.setDevs(deviceList);
			saveSyncRSPData(syncRSP , false);
		}
	}

	public List<Device> getDeviceMyOwner(String ownerid) {
		List<Device> owenerdevicelist = new ArrayList<Device>();
		List<Device> devs = getDevs();
		if(devs!=null){
			for(Device device : devs){
				// Devices with a blank owner are skipped before the owner is compared.
				if(! StringUtils.isBlank(device.getOwner()))
						if(device.getOwner().equals(ownerid))
							owenerdevicelist.add(device);
			}
		}
		return owenerdevicelist;
	}

	public void deleteSceneByListSceneID(List<String> sceneids) {
		SyncRSP syncRSP = getSyncRSPData();
		if(syncRSP!=null){
			List<Scene> sceneList = getScenes();
			List<SceneExec> sceneExecList = getSceneExecs();
			if(sceneList == null){
				sceneList = new ArrayList<Scene>();
			}
			if(sceneExecList == null){
				sceneExecList = new ArrayList<SceneExec>();
			}
			Iterator<Scene> it  = sceneList.iterator();
			while(it.hasNext()){
				Scene scene = it.next();
				for (String sceneid :sceneids) {
					// A scene is removed only if its type equals 9 and its id is listed, while
					// executions below are removed for every listed id whatever the scene type.
					if(scene.getType().equals(9)&&scene.getId().equals(sceneid)){
						it.remove();
					}
				}
			}
			Iterator<SceneExec> sceneExecIterator  = sceneExecList.iterator();
			while(sceneExecIterator.hasNext()){
				SceneExec sceneExec = sceneExecIterator.next();
				for (String sceneid :sceneids) {
					if(sceneExec.getSid().equals(sceneid)){
						sceneExecIterator.remove();
					}
				}
			}			
			syncRSP.setScenes(sceneList);
			syncRSP.setSceneExecs(sceneExecList);
			saveSyncRSPData(syncRSP ,false);//从界面进入数据
		}
	}
	
	private  int getOneSceneIndex(Scene scene ,List<Scene> sceneList){
		int temp = -1;
		if(sceneList!=null){
			for(int i = 0;i<sceneList.size() ;i++){
				Scene scene1 = sceneList.get(i);
				if(scene.getId().equals(scene1.getId())){
					temp = i;
					break;
				}
			}
		}
		return temp;
	}


	public void addOrUpdateOneScene(Scene scene ,List<SceneExec> sceneExecList_add) {
		SyncRSP syncRSP = getSyncRSPData();
		List<Scene> sceneList = getScenes();
		List<SceneExec> sceneExecList = getSceneExecs();
		if(syncRSP == null){
			syncRSP = new SyncRSP();
		}
		if(sceneList == null){
			sceneList = new ArrayList<Scene>();
		}
		if(sceneExecList == null){
			sceneExecList = new ArrayList<SceneExec>();
		}
		// Replacement by id removes the old scene and appends the new one at the end.
		int index = getOneSceneIndex(scene, sceneList);
		if(index == -1){
			sceneList.add(scene);
		}else{
			sceneList.remove(index);
			sceneList.add(scene);
		}
		// All existing executions of this scene are dropped before the given ones are appended, so
		// the passed list becomes the scene's full set of executions.
		Iterator<SceneExec> sceneExecIterator = sceneExecList.iterator();
		while(sceneExecIterator.hasNext()){
			SceneExec sceneExec = sceneExecIterator.next();
			if(sceneExec.getSid().equals(scene.getId())){
				sceneExecIterator.remove();
			}
		}
		if(sceneExecList_add!=null){
			sceneExecList.addAll(sceneExecList_add);
		}
		
		syncRSP.setSceneExecs(sceneExecList);
		syncRSP.setScenes(sceneList);
		saveSyncRSPData(syncRSP ,false);//从界面进入数据
	}

	public List<String> getDeviceNameByListID(String zoneId ,List<String> ids)
	{
		List<Device> devices = getZoneDeviceByZoneId(zoneId);
		List<String> names = new ArrayList<String>();
		Map<String , String> mapnames = new HashMap();
		if (devices!=null)
		{
			for(Device d:devices)
			{
				// If two devices share an id, the later one's name wins in the map.
				mapnames.put(d.getId(),d.getName());
			}
			
			for(String id:ids)
			{
				// Names follow the order of ids; an id not found in the zone yields a null entry.
				names.add(mapnames.get(id));
			}
		}
		
		return names;
	}
	
	public Device getDeviceByMAC( String mac) {
		
		List<Device> devices = this.getDevs();
		Device device = null;
		if(mac != null && devices != null){
			for(Device d:devices){
				// Compares MAC strings ignoring case and returns the first match; a null mac
				// returns null.
				if(d.getMac()!=null&&d.getMac().equalsIgnoreCase(mac)){
					device = d;
					break;
				}				
			}
		}
		return device;
	}


	
}
