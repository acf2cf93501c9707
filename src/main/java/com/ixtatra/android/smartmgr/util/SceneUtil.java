/*
 * Builds scene data from the zones, scenes, devices and scene executions cached in
 * SyncRSPDataPerference, and turns preset modes into per-device ExecutionItem lists. getZoneImps
 * and getZoneImp wrap each zone, plus a synthetic zone for a null argument, with its type-sorted
 * scenes and owned devices. The four preset builders map each device type to a fixed switch value
 * and, for some types, IR key codes. execExecutionItems writes item states back into the cached
 * devices and sends type-3 devices to CameraUtil, using the address and key stored by setString,
 * which must run first.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.android.smartmgr.entity.SceneImp;
import com.ixtatra.android.smartmgr.entity.ZoneImp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.util.SortList;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SceneUtil {

	/**
	 * Both fields stay null until setString runs, and execExecutionItems passes them unchecked to
	 * CameraUtil.sendCameraState.
	 */
	private static String securitykey;
	private static String serverAddress;
	//保留本地IP地址与安全码
	public static void setString(String address,String key) { 
		securitykey = key;
		serverAddress = address;
	}
	
	/**
	 * The result always has one more entry than the stored zones: index 0 is the synthetic zone
	 * from getZoneImp(null), followed by the zones in stored order.
	 */
	public static List<ZoneImp> getZoneImps(){
		List<ZoneImp> zoneImps = new ArrayList<ZoneImp>();	
		List<Zone> zones = SyncRSPDataPerference.instance().getAllZoneData();
		//把【超级区】放在最前面
		zoneImps.add(getZoneImp(null));
		for(Zone zone: zones){
			ZoneImp zoneImp = getZoneImp(zone);
			zoneImps.add(zoneImp);
		}
		return zoneImps;
	}
	/**
	 * Builds one ZoneImp: it loads the zone's scenes, sorts them, and gives every scene the same
	 * device list along with that scene's own executions.
	 */
	public static ZoneImp getZoneImp(Zone zone){
		ZoneImp zoneImp = new ZoneImp();
		//null标识超级区
		if(zone == null){
			// The synthetic zone uses the id DEF_ZONE_ID, so its scenes and devices are looked up
			// under that id like any other zone.
			zone = new Zone();
			zone.setId("DEF_ZONE_ID");
			zone.setName("\u9ed8\u8ba4\u533a\u57df");
		}
		zoneImp.setZone(zone);
		List<Scene> scenes = SyncRSPDataPerference.instance().getZoneSceneByZoneId(zone.getId());
		SortList<Scene> sortList = new SortList<Scene>(); 
		// Sorts the fetched scene list by getType in ascending order before the ZoneImp is built,
		// so scenes are added in type order.
		sortList.Sort(scenes, "getType", "asc");
		// The device list is fetched once and the same instance is set on every SceneImp, so a
		// change to it through one scene shows in all scenes of the zone.
		List<Device> devices = getDevicesByZoneId(zone.getId());
		for(Scene scene: scenes){
			SceneImp sceneImp = new SceneImp();
			sceneImp.setScene(scene);
			sceneImp.setDevices(devices);
			List<SceneExec> snes= SyncRSPDataPerference.instance().getSceneExecListBySceneId(scene.getId());
			sceneImp.setSceneExecs(snes);
			zoneImp.getSceneImps().add(sceneImp);
		}
		return zoneImp;
	}
	/**
	 * 根据区域Id获取该区域下有归属者的设备，排除类型为36和3（摄像头）的设备
	 */
	public static List<Device> getDevicesByZoneId(String zoneId){
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneId, 36,
				3);
		// Walks from the end so a removal does not shift elements still to be checked; owners
		// ["a","",""] give i=2 removed, i=1 removed, i=0 kept, leaving one device.
		for(int i = devices.size()-1; i >= 0; i--){
			if(StringUtils.isBlank(devices.get(i).getOwner()))
				devices.remove(i);
		}
		return devices;
	}
	/**
	 * For each item whose did is not in errors and whose extStatus is non-empty, it looks up the
	 * cached device and copies the item's first status map into it. Items with no matching device
	 * are skipped. Type-3 devices get the defend value and are collected; all other devices get
	 * the sw value and a power status. Every changed device is saved back, and the collected
	 * devices are sent in one call after the loop.
	 */
	public static void execExecutionItems(List<ExecutionItem> list, List<String> errors){
		ArrayList<Device> list_camera = new ArrayList<Device>();
		for(ExecutionItem executionItem : list ){
			if(!errors.contains(executionItem.getDid())){
				// Only the item's first extStatus map is read below; any further maps in the item
				// are ignored.
				if(executionItem.getExtStatus() != null && executionItem.getExtStatus().size() > 0){
					Device device = SyncRSPDataPerference.instance().getDeviceById(executionItem.getDid());
					if(device == null){
						continue;
					}
					// Ensures the device has at least one status map, so the copy loops below
					// write the value at least once.
					if(device.getExtStatus() == null){
						device.setExtStatus(new ArrayList<Map<String, Object>>());
					}
					if(device.getExtStatus().size() == 0){
						device.getExtStatus().add(new HashMap<String, Object>());
					}
					//摄像头布撤防处理
					if(device.getType() == 3){
						// Every map in the device's extStatus gets the same defend value, even if
						// it has several maps.
						for(int i = 0; i < device.getExtStatus().size(); i++){
							device.getExtStatus().get(i).put(GenericEnums.DeviceExtStatusKey.defend.name(), executionItem.getExtStatus().get(0).get(GenericEnums.DeviceExtStatusKey.defend.name()));
						}
						list_camera.add(device);
					}else{
						for(int i = 0; i < device.getExtStatus().size(); i++){
							device.getExtStatus().get(i).put(GenericEnums.DeviceExtStatusKey.sw.name(), executionItem.getExtStatus().get(0).get(GenericEnums.DeviceExtStatusKey.sw.name()));
						}
						// The sw value is cast to Integer, so a non-Integer value throws
						// ClassCastException and stops the loop for the remaining items; a missing
						// key gives null.
						device.setPowStatus((Integer)executionItem.getExtStatus().get(0).get(GenericEnums.DeviceExtStatusKey.sw.name()));
					}
					// The device is written back after each item, so later items with the same did
					// see the values already copied.
					SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device,false);
				}
			}
		}
		// Cameras are sent only when at least one type-3 device was changed, and all in one call.
		if(list_camera.size() > 0){
			CameraUtil.sendCameraState(list_camera, serverAddress, securitykey);
		}
	}
	//摄像头布撤防用场景
	public static List<ExecutionItem> getAllCemareOneKind(String zoneId, int defend_pow){
		// Returns one item per type-3 device in the zone, each holding a single status map with
		// defend set to defend_pow. It is the input that execExecutionItems expects for its type-3
		// path.
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceIncludeTypeOnlyMCamera(zoneId, 3);
		List<ExecutionItem> list = new ArrayList<ExecutionItem>();
		for(Device device : devices){
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setMac(device.getMac());
			item.setExtStatus(new ArrayList<Map<String,Object>>());
			Map<String, Object> hm = new HashMap<String ,Object>();
			hm.put(GenericEnums.DeviceExtStatusKey.defend.name(), defend_pow);
			item.getExtStatus().add(hm);
			list.add(item);
	
		}
		return list;
	}
	//回家方法，得到所有设备的执行数据
	public static List<ExecutionItem> getGoHomeExecutionItems(String zoneId){
		// Builds turn-on items: each device of type 0x1e, 0x01, 0x23, 0x02, 0x20 or 0x22 gets
		// sw=1. Types 0x23, 0x02 and 0x20 also get power-on IR keys, and 0x23 gets two of them.
		// Any other type produces no item.
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneId, 36,
				3);
		List<ExecutionItem> list = new ArrayList<ExecutionItem>();
		// An item is built for every device, but it is added to the list only inside a matching
		// type branch. The type values are distinct, so at most one branch adds it.
		for(Device device : devices){
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setMac(device.getMac());
			if(device.getType() == 0x1e){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x01){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x23){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				// irDatas holds the key enum values as strings from String.valueOf, not raw IR
				// data.
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_ON));
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_ON));
				list.add(item);
			}if(device.getType() == 0x02){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceARCIRKeyType.POWER_ON));
				list.add(item);
			}if(device.getType() == 0x20){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON));
				list.add(item);
			}if(device.getType() == 0x22){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				list.add(item);
			}
	
		}
		return list;
	}
	//外出
	public static List<ExecutionItem> getGoOutExecutionItems(String zoneId){
		// Mirrors getGoHomeExecutionItems for the same six types, with sw=0 and the power-off IR
		// keys in place of the power-on ones.
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneId, 36,
				3);
		List<ExecutionItem> list = new ArrayList<ExecutionItem>();
		for(Device device : devices){
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setMac(device.getMac());
			if(device.getType() == 0x1e){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x01){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x23){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_OFF));
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_OFF));
				list.add(item);
			}if(device.getType() == 0x02){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceARCIRKeyType.POWER_OFF));
				list.add(item);
			}if(device.getType() == 0x20){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF));
				list.add(item);
			}if(device.getType() == 0x22){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				list.add(item);
			}
	
		}
		return list;
	}
	//睡觉
	public static List<ExecutionItem> getSleepExecutionItems(String zoneId){
		// Turn-off set with sw=0 for types 0x1e, 0x23, 0x20 and 0x22. Types 0x01 and 0x02 fall
		// into empty branches and get no item, so they keep their current state.
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneId, 36,
				3);
		List<ExecutionItem> list = new ArrayList<ExecutionItem>();
		// The 0x23 and 0x20 branches add the same power-off IR keys as getGoOutExecutionItems.
		for(Device device : devices){
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setMac(device.getMac());
			if(device.getType() == 0x1e){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x01){
			}if(device.getType() == 0x23){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_OFF));
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_OFF));
				list.add(item);
			}if(device.getType() == 0x02){
			}if(device.getType() == 0x20){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF));
				list.add(item);
			}if(device.getType() == 0x22){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
				item.getExtStatus().add(hm);
				list.add(item);
			}
	
		}
		return list;
	}
	//天明
	public static List<ExecutionItem> getGetupExecutionItems(String zoneId){
		// Same type subset as getSleepExecutionItems, but with sw=1 and the power-on IR keys.
		// Types 0x01 and 0x02 again get no item.
		List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneId, 36,
				3);
		List<ExecutionItem> list = new ArrayList<ExecutionItem>();
		for(Device device : devices){
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setMac(device.getMac());
			if(device.getType() == 0x1e){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				list.add(item);
			}if(device.getType() == 0x01){
			}if(device.getType() == 0x23){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TV_POWER_ON));
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceTVIRKeyType.TVX_POWER_ON));
				list.add(item);
			}if(device.getType() == 0x02){
			}if(device.getType() == 0x20){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				item.setIrDatas(new ArrayList<String>());
				item.getIrDatas().add(String.valueOf(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON));
				list.add(item);
			}if(device.getType() == 0x22){
				item.setExtStatus(new ArrayList<Map<String,Object>>());
				Map<String, Object> hm = new HashMap<String ,Object>();
				hm.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
				item.getExtStatus().add(hm);
				list.add(item);
			}
	
		}
		return list;
	}
}
