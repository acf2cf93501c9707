/*
 * Keeps one SyncRSP snapshot (devices, scenes, zones, zone-device links and scene execs) in a
 * static field and mirrors it to a file named "rsp" in the app files directory using Java
 * serialization. getDevs and getScenes reload the snapshot from the file when their list is null
 * or empty. The other getters read memory only. Mutators edit the snapshot's lists in place and
 * then rewrite the whole file through saveSyncRSPDataInExit. Before a snapshot is cached, IR data
 * is moved out of the devices into IRPreferences. Most zone queries build on
 * getZoneDeviceByZoneId, which resolves membership through ZoneDevice links and treats
 * "DEF_ZONE_ID" as every device.
 */
package com.ixtatra.android.smartmgr.preferences;

import android.content.Context;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.entity.ZoneHaveDeviceNum;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.SortComparator;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.ixtatra.smartmgr.entities.resp.ZoneRSP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;

public class SyncRSPDataPerference {
	/**
	 * Created on the first instance() call. The cached data itself lives in the static syncRSP, so
	 * every instance works on the same snapshot.
	 */
	private static SyncRSPDataPerference perference = null;
	
	/**
	 * Name of the serialized file in the files directory. Reading, writing and clearing all
	 * resolve the file the same way.
	 */
	private String filename = "rsp";
	
	/**
	 * Shared in-memory snapshot, public and static. getSyncRSPData overwrites it from disk and
	 * sets it to null when the file is absent.
	 */
	public static SyncRSP syncRSP = null;
	
	/**
	 * Read when the object is constructed and used only to locate the files directory.
	 */
	private Context mContext = CustomApplication.getContext();
	public SyncRSPDataPerference() {
		
	}
	
	public static SyncRSPDataPerference instance(){
		if(perference == null){
			perference = new SyncRSPDataPerference();
		}
		return perference;
	}
	

	/**
	 * If the snapshot's device list is empty, every call rereads the file. For example, when both
	 * memory and file hold 0 devices, each call deserializes the file again. A reload replaces the
	 * whole snapshot, zones and links included.
	 */
	public List<Device> getDevs() {
		//判断从机器内存中获取的rsp对象是否为null,如果为null，则重新从文件中获取rsp对象，再获取数据
		//如果devs为null或者devs的size为0,也重新从文件中获取rsp对象，再获取数据
		if(syncRSP == null||syncRSP.getDevs() == null||syncRSP.getDevs().size()<=0){
			getSyncRSPData();
		}
		// After a reload the snapshot can still be null (no file) or unchanged (read failed), so a
		// null result is possible.
		return syncRSP == null ? null : syncRSP.getDevs();
	}


	/**
	 * Same reload rule as getDevs, keyed on the scene list. An empty scene list in memory is
	 * therefore replaced by whatever the file holds.
	 */
	public List<Scene> getScenes() {
		//判断从机器内存中获取的rsp对象是否为null,如果为null，则重新从文件中获取rsp对象，再获取数据
		//如果scence为null或者scence的size为0,也重新从文件中获取rsp对象，再获取数据
		if(syncRSP == null||syncRSP.getScenes() == null||syncRSP.getScenes().size()<=0){
			getSyncRSPData();
		}
		return syncRSP == null ? null : syncRSP.getScenes();
	}

	/**
	 * No reload happens here. With no snapshot the result is null; getAllZoneData turns that into
	 * an empty list.
	 */
	public List<Zone> getZones() {
		return syncRSP == null ? null : syncRSP.getZones();
	}


	public List<ZoneDevice> getZoneDevs() {
		return syncRSP == null ? null : syncRSP.getZoneDevs();
	}

	public List<SceneExec> getSceneExecs() {
		return syncRSP == null ? null : syncRSP.getSceneExecs();
	}

	/**
	 * Clears every stored IR entry first, so IR data belonging to devices missing from the new
	 * sync does not survive. Each device of type 35, 2 or 32 has a non-empty IR map saved under
	 * its id. Its map is then replaced by an empty one, even when it was null.
	 */
	private void decodeIR(List<Device> devices){
		//先删除全部红外数据
		IRPreferences.instance().deleteAllDate();
			for(Device d : devices){

					//只处理类型为35、2、32的红外设备
					if(d.getType()==35||d.getType()==2||d.getType()==32){
						if(d.getIrData()!=null&&d.getIrData().size()>0){
							//按设备id保存红外数据
							IRPreferences.instance().saveData(d.getId(), d.getIrData());
						}
						//清除掉设备里的红外数据
						d.setIrData(new HashMap<>());
					}

			}
	}
	
	/**
	 * Per-device form of decodeIR. Only this device's IR entries are dropped before saving. An
	 * update carrying a null or empty map therefore erases the device's stored IR. Devices of
	 * other types keep their IR map untouched.
	 */
	private void decodeDeviceIRDeleteSave(Device d){
		if(d.getType()==35||d.getType()==2||d.getType()==32){//只处理类型为35、2、32的红外设备
			//先删除该设备原有的红外数据
			IRPreferences.instance().deleteAllIRDateByDeviceid(d.getId());
			if(d.getIrData()!=null&&d.getIrData().size()>0){//增加
				IRPreferences.instance().saveData(d.getId(), d.getIrData());
			}
			//清除掉设备里的红外数据
			d.setIrData(new HashMap<>());				
		}
	}


	
	/**
	 * Splits out IR data before the object is cached and written, so memory and file both hold
	 * devices with empty IR maps. The devs list, when present, is sorted in place.
	 */
	public void saveSyncRSPDataInSync(SyncRSP data){
		// A null argument changes neither memory nor the file.
		if(data!=null){
			if(data.getDevs()!=null&&data.getDevs().size()>0){
				//解码，保存红外
				decodeIR(data.getDevs());
			}
			//排序
			SortComparator comparator = new SortComparator();
			// Sorting runs after IR extraction and before caching, so memory and file both hold
			// the devices in SortComparator order. New devices appended later by
			// addOneDeviceToDeviceList are not re-sorted.
			if(data.getDevs()!=null){
				Collections.sort(data.getDevs(), comparator);
			}
			
			// The argument itself becomes the shared snapshot, so later edits made through it by
			// the caller show up here.
			syncRSP = data;
			savaFile(data);
		}
	}

	/**
	 * Every mutator below calls this after editing, so each change rewrites the whole file.
	 * Nothing is written when no snapshot exists.
	 */
	public void saveSyncRSPDataInExit() {
		if(syncRSP!=null){
			savaFile(syncRSP);
		}

	}
	
	/**
	 * Removes only the file. The in-memory snapshot stays until a reload runs, which then finds no
	 * file and sets syncRSP to null.
	 */
	public void clearSyncRspData() {
		try {
			File file = new File(mContext.getFilesDir(), filename);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success syncRSP becomes the object read from the file; a missing file makes it null. A
	 * read or cast failure is printed or swallowed, and syncRSP keeps its previous value.
	 */
	public void getSyncRSPData() {
			File file = new File(mContext.getFilesDir(), filename);
				if (file.exists()) {
					FileInputStream fileIn = null;
					ObjectInputStream oblist = null;
					try {
						fileIn = new FileInputStream(file);
						oblist = new ObjectInputStream(fileIn);
						syncRSP=(SyncRSP) oblist.readObject();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (Exception exc) {
					
					}finally{
						// Closing in finally releases the file handle even after a failed read.
						// The object stream is closed first because it wraps the file stream.
						try {
							if (oblist != null) {
								oblist.close();
							}
							if (fileIn != null) {
								fileIn.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
				}else{
					syncRSP = null;
				}
	}

    /**
     * Overwrites the file with a fresh serialization of data. An IOException, including one for a
     * non-serializable member, is only printed, so the caller cannot tell that the save failed.
     */
    private void savaFile(SyncRSP data) {
            File file = new File(mContext.getFilesDir(),
                    filename);
            creatFileIfNotExist(file);
            FileOutputStream fileOut = null;
            ObjectOutputStream objectOut = null;
            try {
                fileOut = new FileOutputStream(file);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                try {
                    if (objectOut != null) {
                        objectOut.close();
                    }
                    if (fileOut != null) {
                        fileOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
    }
	
	/**
	 * Returns the same File whether or not creation succeeded; a creation failure is printed, not
	 * thrown.
	 */
	private File creatFileIfNotExist(File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return file;
	}
	
	/***
	 * 获取所有区域
	 * @return
	 */
	public List<Zone> getAllZoneData() {
		// getZones does not reload, so this list stays empty until a sync or a getDevs/getScenes
		// reload has filled syncRSP. The result is never null.
		List<Zone> zoneList = getZones();
		if (zoneList == null) {
			zoneList = new ArrayList<Zone>();
		}

		return zoneList;
	}
	
	/***
	 * 获取某个区域所有的scene
	 * @param zid
	 * @return
	 */
	public List<Scene> getZoneSceneByZoneId(String zid) {
		// Returns a new list, never null. Every scene must carry a non-null zone id, because that
		// id is the receiver of equals.
		List<Scene> sceneList = getScenes();
		List<Scene> zoneScene = new ArrayList<Scene>();
		if (sceneList != null && sceneList.size() > 0) {
			for (Scene tmp : sceneList) {
					if (tmp.getZid().equals(zid)) {
						zoneScene.add(tmp);
					
				}
			}
		}
		return zoneScene;
	}
	
	/***
	 * 获取某个区域所有的Device
	 * @param zid
	 * @return
	 */
	public List<Device> getZoneDeviceByZoneId(String zid) {
		// For "DEF_ZONE_ID" the result holds every device. Otherwise the method walks the
		// ZoneDevice links whose zid matches, resolves each did with getDeviceById and skips links
		// to unknown devices. Example: with links (z1,d1), (z2,d2), (z1,d9), devices d1 and d2,
		// and zid z1, the result is [d1]. Duplicate links give duplicate entries.
		List<Device> zoneDeviceList = new ArrayList<Device>();
		//获取全部device和zonedevice
		List<Device> devs = getDevs();//所有
		List<ZoneDevice> zoneDevs = getZoneDevs();

		if (devs != null) {
			if(zid.equals("DEF_ZONE_ID")){//如果是预设区域,所有的
				// The devices are copied into a new list, so callers that remove from the result
				// leave the snapshot's device list intact.
				zoneDeviceList.addAll(devs);
			}else{
				if(zoneDevs==null){
					zoneDevs = new ArrayList<ZoneDevice>();
				}
				//遍历每个zonedevice
				for(ZoneDevice zoneDevice : zoneDevs){
					if(zoneDevice!=null){
						//如果zonedevice中的区域id跟指定的区域id一致
						if(zoneDevice.getZid().equals(zid)){

								//得到设备id
								String deviceid = zoneDevice.getDid();
								//从devs里找到这个设备，并添加到lis
								Device getDevice = getDeviceById(deviceid,devs);
								if(getDevice!=null){
									zoneDeviceList.add(getDevice);
								}
						}
					}
				}
			}
			// Sorts the new result list, not the snapshot. The result is empty, never null, when
			// no devices are loaded.
			SortComparator compator = new SortComparator();
			Collections.sort(zoneDeviceList, compator);
		}

		return zoneDeviceList;
	}

	/**
	 * Every exec must have a non-null scene id. With no exec list the result is a new empty list.
	 */
	public List<SceneExec> getSceneExecListBySceneId(String sid) {
		List<SceneExec> sceneExecs = getSceneExecs();
		List<SceneExec> sceneExecArrayList = new ArrayList<SceneExec>();
		if (sceneExecs != null) {
			for (SceneExec tmp : sceneExecs) {
				if (tmp.getSid().equals(sid)) {
					sceneExecArrayList.add(tmp);
				}
			}
		}

		return sceneExecArrayList;
	}

	/**
	 * Returns the first device whose non-null id equals deviceid. A null or empty list, null
	 * entries and no match all lead to null.
	 */
	public Device getDeviceById(String deviceid,List<Device>devs){
		Device device = null;
		if(devs!=null&&devs.size()>0){
			for(Device tmp:devs){
				if(tmp!=null&&tmp.getId()!=null && tmp.getId().equals(deviceid)){
					device = tmp;
					break;
				}
			}
		}
		return device;
	}
	
	/**
	 * Uses the same matching as getDeviceById. -1 means absent, which add, delete and rename use
	 * to choose between appending, replacing and giving up.
	 */
	public int getDeviceIndexById(String deviceid,List<Device>devs){
		int tmp_index = -1;
		if(devs!=null&&devs.size()>0){
			for(int i=0;i<devs.size();i++){
				Device tmp = devs.get(i);
				if(tmp!=null&&tmp.getId()!=null && tmp.getId().equals(deviceid)){
					tmp_index = i;
					break;
				}
			}
		}
		return tmp_index;
	}
	
	/**
	 * Goes through getDevs, so it may trigger a reload from the file.
	 */
	public Device getDeviceById(String deviceid){
		List<Device> devs = getDevs();
		return getDeviceById(deviceid, devs);
	}
	
	/***
	 * 获取某个区域中只包含某些类型的设备
	 * @param zid
	 * @return
	 */
	public List<Device> getZoneDeviceIncludeTypeOnlyMCamera(String zid,int ...ints) {
		// Each device is tested against every requested type. Type 3 is kept only when its model
		// is 2; other matching types are kept as they are. Example: with ints (3, 7), a type-3
		// model-2 device is kept, a type-3 model-1 device is dropped, and a type-7 device is kept.
		// A type listed twice adds the device twice.
		List<Device> devices = getZoneDeviceByZoneId(zid);
		List<Device> filterafter = new ArrayList<Device>();
		if(devices!=null){
			for(Device device : devices){
				for(int type : ints){
					//先判断是否属于指定类型
					if(device.getType()==type){
						//如果是类型3
						if(type==3){
							//接着判断型号
							if(device.getModel()==2){
								filterafter.add(device);
							}
						}else{
							filterafter.add(device);
						}
					}
				}
			}
		}
		return filterafter;
	}
	
	/***
	 * 获取某个区域中排除某些类型的设备
	 * @param zid
	 * @return
	 */
	public List<Device> getZoneDeviceExcludeTypeOnlyMCamera(String zid,int ...ints) {
		// Removes from the fresh list returned by getZoneDeviceByZoneId, so the snapshot is
		// untouched. Devices of any listed type are dropped. Type-3 devices whose model is not 2
		// are dropped even when 3 is not listed.
		List<Device> devices = getZoneDeviceByZoneId(zid);
		if(devices!=null){
			
			Iterator<Device> it = devices.iterator();
			while(it.hasNext()){
				 Device device = it.next();
				 
				for(int type : ints){
					//先判断是否属于指定类型
					if(device.getType()==type){
						it.remove();
					}
				}
				if(device.getType()==3
						&&device.getModel()!=2){
							it.remove();
				}
			}
			
		}else{
			devices = new ArrayList<Device>();
		}
		return devices;
	}
	
	
	/***
	 * 获取某个区域中只包含某些类型的设备
	 * @param zid
	 * @return
	 */
	public List<Device> getZoneDeviceIncludeType(String zid,int ...ints) {
		// Keeps the zone's sorted order. Example: with ints (1, 4), only devices of types 1 and 4
		// remain, in their original relative order.
		List<Device> devices = getZoneDeviceByZoneId(zid);
		List<Device> filterafter = new ArrayList<Device>();
		if(devices!=null){
			for(Device device : devices){
				for(int type : ints){
					if(device.getType()==type){
						filterafter.add(device);
					}
				}
			}
		}
		return filterafter;
	}
	
	/***
	 * 获取某个区域中排除某些类型的设备
	 * @param zid
	 * @return
	 */
	public List<Device> getZoneDeviceExcludeType(String zid,int ...ints) {
		// Same as the camera-aware exclude above, but without the type-3 model rule. The list
		// being pruned is the copy built by getZoneDeviceByZoneId.
		List<Device> devices = getZoneDeviceByZoneId(zid);
		if(devices!=null){
			Iterator<Device> it = devices.iterator();
			while(it.hasNext()){
				 Device device = it.next();
				for(int type : ints){
					if(device.getType()==type){
						it.remove();
					}
				}
			}
		}else{
			devices = new ArrayList<Device>();
		}
		return devices;
	}
	
	/**
	 * 获取某个区域中属于某些网络类型的设备
	 * @param zid
	 * @param ints
	 * @return
	 */
	public List<Device> getZoneDeviceIncludeNwkType(String zid,int ...ints){
		// Devices with a null network type never match. getZoneDeviceByZoneId never returns null,
		// so iterating its result directly is fine.
		List<Device> devices = getZoneDeviceByZoneId(zid);
		List<Device> filterafter = new ArrayList<Device>();
		for(Device device : devices){
			for(int type : ints){
				if(device.getNwkType()!=null&&device.getNwkType() == type){
						filterafter.add(device);
				}
			}
		}
		return filterafter;
	}

	
	/**
	 * 根据ub id获取该ub下的所有子节点
	 * @param pid
	 * @return
	 */
	public List<Device> getChildDeviceByPid(String pid){
		// "DEF_ZONE_ID" makes the search span every device. pid must be non-null because it is the
		// receiver of equals; devices with a null parent id are skipped.
		List<Device> devices = getZoneDeviceByZoneId("DEF_ZONE_ID");
		List<Device> filterafter = new ArrayList<Device>();
		for(Device device : devices){
				if(pid.equals(device.getPid())){
					filterafter.add(device);
				}
		}
		
		return filterafter;
	}
	
	/**
	 * 根据ub id获取该ub下的所有子节点,指定区域下的
	 * @param zoid
	 * @param pid
	 * @return
	 */
	public List<Device> getChildDeviceByPid(String zoid,String pid){
		// Same match as the one-argument form, limited to members of zone zoid.
		List<Device> devices = getZoneDeviceByZoneId(zoid);
		List<Device> filterafter = new ArrayList<Device>();
		for(Device device : devices){
				if(pid.equals(device.getPid())){
					filterafter.add(device);
				}
		}
		
		return filterafter;
	}

	/***
	 * 更新保存本地device对象列表里的device
	 * @param device
	 */
		public synchronized void addOneDeviceToDeviceList(Device device,boolean isAboutIR){
			// Upserts by device id: a known id is replaced at its index, and a new one is appended
			// at the end without re-sorting. When isAboutIR is set, the device's IR map is first
			// moved into IRPreferences. Each call rewrites the file.
			LogFactory.createLog("search").d("adddevice开始增加："+device.getId());
			if(device!=null){
				List<Device> devs = getDevs();
				// A new device list is attached to the snapshot so later getDevs calls return it.
				// This step requires syncRSP itself to exist.
				if(devs==null){
					devs = new ArrayList<Device>();
					syncRSP.setDevs(devs);
				}
				//通过设备id找到它在list中的位置
				int index = getDeviceIndexById(device.getId(),devs);
				//如果在集合里没搜索到这个设备的id,则增加
				if(index==-1){
					//如果涉及红外就处理
					if(isAboutIR){
						decodeDeviceIRDeleteSave(device);
					}
					devs.add(device);
				}else{//如果找到了，就用最新的device替换它
					if(isAboutIR){
						decodeDeviceIRDeleteSave(device);
					}
					devs.set(index, device);
				}
				
				//最后保存到文件
				saveSyncRSPDataInExit();
				
			}
		}

		/***
		 * 批量增加设备列表
		 * @param devicelist
		 * @param isAboutIR
		 */
		public synchronized void addListDeviceToDeviceList(List<Device> devicelist,boolean isAboutIR){
			// Each element already triggers a save inside addOneDeviceToDeviceList, so a list of n
			// devices writes the file n+1 times. The nested call re-enters the same monitor, which
			// Java allows.
			for(Device device : devicelist){
				addOneDeviceToDeviceList(device,isAboutIR);
			}
			
			saveSyncRSPDataInExit();
			
		}
	
	
	/***
	 * 从本地device对象列表里按id删除指定的device，包括红外
	 * @param deviceid
	 * @return
	 */
	public synchronized boolean deleteOneDeviceInDeviceList(String deviceid,boolean isAboutIR){
		// Removes the device first, then its direct children with network type 4 or 5, then its
		// zone links and scene execs, optionally its IR entries, and finally saves. Grandchildren
		// are not followed. An unknown id, which includes having no device list, returns false
		// with nothing changed.
		LogFactory.createLog("del").d("indelete1:"+deviceid);
		//从文件读取device列表
		List<Device> deviceList = getDevs();
		//从文件读取zonedevice列表
		List<ZoneDevice> zoneDeviceList = getZoneDevs();
		//从文件读取sceneexec列表
		List<SceneExec> sceneExecList = getSceneExecs();
		//在设备列表里找到这个设备的index
		int index = getDeviceIndexById(deviceid, deviceList);
		//如果没找到，表明本地没有这个设备，返回false
		if (index==-1) {
			return false;
		}else{//如果找到了，就删除
			deviceList.remove(index);
			//如果这个设备有次级设备，删除次级设备
			deleteChildDeviceByPid(deviceid, deviceList);
			//从各个区域里排除
			deleteOneDeviceInZoneDevs(deviceid, zoneDeviceList);
			//排除各个情景里的
			deleteOneDeviceInSceneExec(deviceid,sceneExecList);
			//如果涉及红外就处理
			if(isAboutIR){
				//删另外一部分
				IRPreferences.instance().deleteAllIRDateByDeviceid(deviceid);
			}
			//最后保存到文件
			saveSyncRSPDataInExit();
			return true;
		}
		
	}
	
	/**
	 * Removes every link whose device id equals deviceid, so duplicates also go. Each link must
	 * carry a non-null did. A null list does nothing.
	 */
	private void deleteOneDeviceInZoneDevs(String deviceid,
			List<ZoneDevice> zoneDevs) {
		if(zoneDevs!=null){
			Iterator<ZoneDevice> it = zoneDevs.iterator();
			
			while(it.hasNext()){
				ZoneDevice device = it.next();
				
				if(device.getDid().equals(deviceid)){
					it.remove();
				}
			}			
		}

	}
	
	/***
	 * 本地情景执行列表里的时候，指定设备全部删除
	 * @param deviceid
	 * @param sceneExecs
	 */
	private void deleteOneDeviceInSceneExec(String deviceid,
			List<SceneExec> sceneExecs) {
		// Tolerates null execs and null device ids, which are simply kept.
		if(sceneExecs!=null){
			Iterator<SceneExec> it = sceneExecs.iterator();
			while(it.hasNext()){
				SceneExec device = it.next();
				if(device!=null&&device.getDid()!=null&&device.getDid().equals(deviceid)){
					it.remove();
				}
			}
		}
	}
	
	/**
	 * 删除指定UB下的子节点
	 * @param pid
	 * @param deviceList
	 */
	private void deleteChildDeviceByPid(String pid,List<Device> deviceList) {
		// StringUtils.equals accepts null parent ids on either side. Each removed child also loses
		// its zone links and scene execs, and the iterator's remove keeps the walk over deviceList
		// valid.
		if(deviceList!=null){
			Iterator<Device> it = deviceList.iterator();
			while(it.hasNext()){
				 Device device = it.next();
				if(StringUtils.equals(device.getPid(), pid)){
					//只删除网络类型为4或5的子节点
					if(device.getNwkType() != null && (device.getNwkType() == 4 
							|| device.getNwkType() == 5)){
						it.remove();
						deleteOneDeviceInZoneDevs(device.getId(), getZoneDevs());
						deleteOneDeviceInSceneExec(device.getId(), getSceneExecs());
					}
				}
			}
		}

	}

	
	/**
	 * 更新rsp对象里的device列表的某个device名字
	 * @param deviceId
	 * @param deviceName
	 */
	public void updateDeviceName(String deviceId,String deviceName){
		//从对象里获取位置
		List<Device> deviceList = getDevs();
		// Renames the shared device object in place; the set call puts the same object back at its
		// index. An unknown id renames nothing, but the file is still rewritten.
		Device getDevice = getDeviceById(deviceId,deviceList);
		if (getDevice!=null) {
			getDevice.setName(deviceName);
		}
		int index = getDeviceIndexById(deviceId, deviceList);
		if (index!=-1) {
			deviceList.set(index, getDevice);
		}
		//保存到文件
		saveSyncRSPDataInExit();
	}
	
	
	/**
	 * Requires an exact match with the owner. Devices whose owner is null, empty or whitespace
	 * never match, even if ownerid is blank.
	 */
	public List<Device> getDeviceMyOwner(String ownerid){
		List<Device> owenerdevicelist = new ArrayList<Device>();
		List<Device> devs = getDevs();
		if(devs!=null){
			for(Device d : devs){
				if(!StringUtils.isBlank(d.getOwner())&&d.getOwner().equals(ownerid)){
					owenerdevicelist.add(d);
				}
			}
		}
		return owenerdevicelist;
	}
	
	/**
	 * 根据sceneid删除该情景和相应的scensexec
	 * @param sceneid
	 */
	private void deleteSceneBySceneID(String sceneid){
		//得到rsp对象下的scenes和scenesexec
		List<Scene> sceneList = getScenes();
		List<SceneExec> sceneExecList = getSceneExecs();
		if(sceneList==null){
			sceneList = new ArrayList<Scene>();
		}
		if(sceneExecList==null){
			sceneExecList = new ArrayList<SceneExec>();
		}
		//删除scene
		Iterator<Scene> it = sceneList.iterator();
		// Removes every scene with this id, whatever its type, and then every exec whose sid
		// matches. A null list is swapped for an empty local one, so its loop simply does nothing.
		while(it.hasNext()){
			Scene scene = it.next();
			if(scene.getId().equals(sceneid)){
				it.remove();
			}
		}
		//删除sceneexec
		Iterator<SceneExec>sceneExecIterator = sceneExecList.iterator();
		while(sceneExecIterator.hasNext()){
			SceneExec sceneExec = sceneExecIterator.next();
			if(sceneExec.getSid().equals(sceneid)){
				sceneExecIterator.remove();
			}
		}
		//保存rsp对象到文件
		saveSyncRSPDataInExit();
		
	}
	
	/**
	 * 批量删除情景，id放在list中
	 * @param sceneids
	 */
	public void deleteSceneByListSceneID(List<String> sceneids){
		//得到rsp对象下的scenes和scenesexec
		List<Scene> sceneList = getScenes();
		// A scene is removed only when getType() equals Integer 9; the literal 9 is boxed to
		// Integer for equals. Execs are removed for every listed id regardless of scene type.
		// Example: with ids [s1, s2], where s1 has type 9 and s2 type 4, s1 is removed, s2 stays,
		// and the execs of both are removed.
		List<SceneExec> sceneExecList = getSceneExecs();
		if(sceneList==null){
			sceneList = new ArrayList<Scene>();
		}
		if(sceneExecList==null){
			sceneExecList = new ArrayList<SceneExec>();
		}
		
		//删除scene
		Iterator<Scene> it = sceneList.iterator();
		while(it.hasNext()){
			Scene scene = it.next();
			for (String sceneid : sceneids) {
				if (scene.getType().equals(9)) {//只删除类型为9的情景
					if(scene.getId().equals(sceneid)){
						it.remove();
					}
				}
			}
		}
		
		//删除sceneexec
		Iterator<SceneExec>sceneExecIterator = sceneExecList.iterator();
		while(sceneExecIterator.hasNext()){
			SceneExec sceneExec = sceneExecIterator.next();
			for (String sceneid : sceneids) {
				if(sceneExec.getSid().equals(sceneid)){
					sceneExecIterator.remove();
				}
			}
		}
        //保存rsp对象到文件
        saveSyncRSPDataInExit();
	}

	/**
	 * Matches on id, and scene.getId() must be non-null. -1 tells addOrUpdateOneScene to append.
	 */
	private int getOneSceneIndex(Scene scene,List<Scene> sceneList){
		int temp = -1;
		if(sceneList!=null){
			for(int i=0;i<sceneList.size();i++){
				Scene scene1 = sceneList.get(i);
				if(scene.getId().equals(scene1.getId())){
					temp = i;
					break;
				}
			}
		}
		return temp;
	}
	
	
	/**
	 * Compares zone ids through zone.getId(), which must be non-null. A null list gives -1.
	 */
	private int getOneZoneIndex(Zone zone,List<Zone> zoneList){
		int tmp = -1;
		if(zoneList!=null){
			for(int i=0;i<zoneList.size();i++){
				Zone zone1 = zoneList.get(i);
				if(zone.getId().equals(zone1.getId())){
					tmp = i;
					break;
				}
			}
		}
		return tmp;
	}
	
	/**
	 * Id-based overload used by deleteOneZone. A null zone list gives -1, which makes the delete
	 * return false.
	 */
	private int getOneZoneIndex(String zoneid,List<Zone> zoneList){
		int tmp = -1;
		if(zoneList!=null){
			for(int i=0;i<zoneList.size();i++){
				Zone zone1 = zoneList.get(i);
				if(zoneid.equals(zone1.getId())){
					tmp = i;
					break;
				}
			}
		}
		return tmp;
	}

	/**
	 * Returns the first scene whose id equals id, or null when there is none or the list is null.
	 */
	private Scene getOneSceneBySceneId(String id,List<Scene> sceneList){
		Scene temp = null;
		if(sceneList!=null){
			for(int i=0;i<sceneList.size();i++){
				Scene scene1 = sceneList.get(i);
				if(id.equals(scene1.getId())){
					temp = scene1;
					break;
				}
			}
		}
		return temp;
	}
	
	/**
	 * 增加或修改一个情景到rsp
	 * @param scene
	 * @param sceneExecList_add
	 */
	public void addOrUpdateOneScene(Scene scene,List<SceneExec> sceneExecList_add){
		//从对象中获取
		List<Scene> sceneList = getScenes();
		// Replaces the scene with the same id or appends it. It then drops every exec of that
		// scene and appends the given execs. Example: if s1 had execs e1 and e2 and the call
		// passes [e3], s1 ends with [e3]. Passing null leaves s1 with no execs. Each call saves.
		List<SceneExec> sceneExecList = getSceneExecs();
		if(sceneList ==null){
			sceneList = new ArrayList<Scene>();
			// New lists are attached to the snapshot so the changes persist. This requires syncRSP
			// to be non-null.
			syncRSP.setScenes(sceneList);
		}
		if(sceneExecList==null){
			sceneExecList = new ArrayList<SceneExec>();
			syncRSP.setSceneExecs(sceneExecList);

		}
		//根据情景id判断在不在列表里
		int index = getOneSceneIndex(scene, sceneList);
		if(index == -1){//如果不在，则直接增加
			sceneList.add(scene);
		}else{
			//替换
			sceneList.set(index, scene);
		}
		
		//删除该情景原有的情景执行
		Iterator<SceneExec> sceneExecIterator = sceneExecList.iterator();
		while(sceneExecIterator.hasNext()){
			SceneExec sceneExec = sceneExecIterator.next();
			if(sceneExec.getSid().equals(scene.getId())){
				sceneExecIterator.remove();
			}
		}
		
		//批量增加scene exec
		if(sceneExecList_add!=null){
			sceneExecList.addAll(sceneExecList_add);
		}
		//保存rsp对象到文件
		saveSyncRSPDataInExit();
		
	}
	
	/***
	 * 从区域id 在本地zone表中删除指定区域，包括区域对应的设备成员，区域下的情景
	 * @param zoneid
	 * @return
	 */
	public boolean deleteOneZone(String zoneid){
		//从文件读取zone列表
		List<Zone> zoneList = getZones();
		//从文件读取zonedevice列表
		List<ZoneDevice> zoneDeviceList = getZoneDevs();
		//从文件获取scene详情
		List<Scene> sceneList = getScenes();
		// Missing link and scene lists become local empty lists. A missing zone list makes
		// getOneZoneIndex return -1, so the method returns false.
		if(zoneDeviceList==null){
			zoneDeviceList = new ArrayList<ZoneDevice>();
		}
		if(sceneList==null){
			sceneList = new ArrayList<Scene>();
		}
		//在区域列表里找到这个区域的index
		int index = getOneZoneIndex(zoneid, zoneList);
		//如果没找到，表明本地没有这个区域，返回false
		if (index == -1) {
			return false;
		}else{//如果找到了，就删除
			zoneList.remove(index);
			//删除这个区域里的成员
			Iterator<ZoneDevice> zoneDeviceIterator = zoneDeviceList.iterator();
			while(zoneDeviceIterator.hasNext()){
				ZoneDevice zoneDevice = zoneDeviceIterator.next();
				if(zoneDevice.getZid().equals(zoneid)){
					zoneDeviceIterator.remove();
				}
			}
			
			// Scene ids are gathered first and deleted in one batch. That batch removes only
			// type-9 scenes but drops the execs of every gathered id, and it saves on its own, so
			// the file is written twice here.
			List<String> deletes = new ArrayList<String>();//要删除的情景id
			for(Scene tmp : sceneList){
				if(tmp.getZid().equals(zoneid)){
					deletes.add(tmp.getId());
				}
			}
			//批量删除区域下的情景
			if(deletes.size()>0){
				deleteSceneByListSceneID(deletes);
			}
			//最后保存到文件
			saveSyncRSPDataInExit();
			return true;
		}
	}
	
	/**
	 * 更新或增加区域详情到文件
	 * @param data
	 */
	public void addOrUpdateZone(ZoneRSP data){
		// data and its zone must be non-null. The zone is replaced or appended by id, its links
		// are replaced wholesale by the new ones, and the given scenes are upserted. zoneExisted
		// controls whether stale execs are pruned afterwards.
		Zone zone_add = data.getZone();
		List<ZoneDevice> zoneDevices_add = data.getZoneDevices();
		List<Scene> zone_scene_add = data.getScenes();
		//从文件读取
		List<Zone> zoneList = getZones();
		List<ZoneDevice>zoneDeviceList = getZoneDevs();
		
		if (zoneList==null) {
			zoneList = new ArrayList<Zone>();
			syncRSP.setZones(zoneList);
		}
		if (zoneDeviceList==null) {
			zoneDeviceList = new ArrayList<ZoneDevice>();
			syncRSP.setZoneDevs(zoneDeviceList);
		}
		//判断区域id是否存在列表中
		int index = getOneZoneIndex(data.getZone(), zoneList);
		boolean zoneExisted;
		//如果不在，则直接增加
		if (index == -1) {
			zoneList.add(zone_add);
			zoneExisted = false;
		} else {
			zoneList.set(index, zone_add);
			zoneExisted = true;

		}
		

		//更新zonedevice
		//先删除在这个zoneid下的成员
		Iterator<ZoneDevice> zoneDeviceIterator = zoneDeviceList.iterator();
		while(zoneDeviceIterator.hasNext()){
			ZoneDevice zoneDevice = zoneDeviceIterator.next();
			if(zoneDevice.getZid().equals(zone_add.getId())){
				zoneDeviceIterator.remove();
			}
		}
		//增加新的，
		if(zoneDevices_add!=null){
				zoneDeviceList.addAll(zoneDevices_add);
		}

		//如果zonescene不等于空，则批量增加到scene详情
		if(zone_scene_add!=null&&zone_scene_add.size()>0){
            // Each scene goes through addOrUpdateOneScene with null execs, so any scene listed
            // here loses all its stored execs, and each call rewrites the file.
            for (Scene scene:zone_scene_add)
                addOrUpdateOneScene(scene,null);
		}
		
		//如果是更新，需要重新检查scene和sceneexec中
		if(zoneExisted){
			//算出这个区域下的设备id集合
			HashSet<String> dids = new HashSet<String>();
			if(zoneDevices_add!=null){
				for(ZoneDevice zoneDevice:zoneDevices_add){
					String did = zoneDevice.getDid();
					dids.add(did);
				}
			}
			//然后过滤这个区域在sceneexec中已经无用的设备
			List<SceneExec> sceneExecList = getSceneExecs();
			if(sceneExecList==null){
				sceneExecList = new ArrayList<SceneExec>();
			}
			Iterator<SceneExec>sceneExecIterator = sceneExecList.iterator();
			while(sceneExecIterator.hasNext()){
				SceneExec s = sceneExecIterator.next();
				// Example: zone z1 held d1 and d2 and the update lists only d1, so execs with zid
				// z1 and did d2 are removed; execs of other zones stay. Each exec needs a non-null
				// zid.
				if(s.getZid().equals(zone_add.getId())){
					String did = s.getDid();
					if(!dids.contains(did)){
						sceneExecIterator.remove();
					}
				}
			}
			
		}
		//批量保存到文件
		saveSyncRSPDataInExit();
	}

	/**
	 * 根据对象id数组得到device name的数组
	 * @param zoneId
	 * @return
	 */
	public List<String> getDeviceNameByListID(String zoneId,List<String> ids) {
		// Names come out in the order of ids. An id that is not in the zone yields a null entry,
		// so the result always has as many entries as ids. Example: zone devices {d1: "Lamp"} with
		// ids [d1, d7] give ["Lamp", null].
		List<Device> devices = getZoneDeviceByZoneId(zoneId);
		List<String> names = new ArrayList<String>();
		Map<String,String> mapnames = new HashMap<String,String>();
		if(devices!=null){
			for(Device d : devices ){
				mapnames.put(d.getId(), d.getName());
			}
			for (String id : ids) {
				names.add(mapnames.get(id));
			}
		}
		return names;
	}
	
	/**
	 * 根据对象id set得到device name的数组
	 * @param zoneId
	 * @return
	 */
	public List<String> getDeviceNameByListID(String zoneId,CopyOnWriteArraySet<String> ids) {
		// Same as the list overload. The names follow the set's iteration order, which for
		// CopyOnWriteArraySet is insertion order.
		List<Device> devices = getZoneDeviceByZoneId(zoneId);
		List<String> names = new ArrayList<String>();
		Map<String,String> mapnames = new HashMap<String,String>();
		if(devices!=null){
			for(Device d : devices ){
				mapnames.put(d.getId(), d.getName());
			}
			for (String id : ids) {
				names.add(mapnames.get(id));
			}
		}
		return names;
	}
	
	/**
	 * Compares MAC addresses case-insensitively and returns the first match. A null mac, or no
	 * devices loaded, gives null.
	 */
	public Device getDeviceByMAC(String mac){
		List<Device> devices = getDevs();
		Device device = null;
		if(mac!=null&&devices!=null){
			for(Device d : devices){
				if(d.getMac()!=null&&d.getMac().equalsIgnoreCase(mac)){
					device = d;
					break;
				}
			}
		}
		return device;
	}
	
	/***
	 * 获取所有的区域，以及每个区域里的设备数量
	 * @return
	 */
	public List<ZoneHaveDeviceNum> getZoneAndZoneDevice() {
		// Counts come from getZoneDeviceByZoneId, so links to unknown devices are not counted and
		// duplicate links are counted twice.
		List<Zone> zoneList = getAllZoneData();
		//新建一个list，用来存放区域和设备数量对象
		List<ZoneHaveDeviceNum> zoneHaveDeviceNumList = new ArrayList<ZoneHaveDeviceNum>();
		for (Zone zone : zoneList) {
			List<Device> deviceList = getZoneDeviceByZoneId(zone.getId());		
			ZoneHaveDeviceNum zoneHaveDeviceNum = new ZoneHaveDeviceNum(zone,
					deviceList.size());
			zoneHaveDeviceNumList.add(zoneHaveDeviceNum);
		}
		return zoneHaveDeviceNumList;
	}
	
	
	/**
	 * Linear search by id over getAllZoneData. Returns null when no zone matches or no snapshot is
	 * loaded.
	 */
	public Zone getZoneByZoneID(String zoneid){
		List<Zone> zoneList = getAllZoneData();
		Zone zone_find = null;
		for(Zone zone : zoneList){
			if(zone.getId().equals(zoneid)){
				zone_find = zone;
				break;
			}
		}
		return zone_find;
	}
}
