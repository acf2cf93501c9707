/*
 * Turns codes and attribute keys into display text and descriptions from localizer.properties,
 * loaded once as UTF-8 from the classpath when the class initialises. All lookups share that one
 * static table. Keys are a prefix, a dot and a value: a class's simple name prefixes code labels,
 * and AttrDescription prefixes attribute entries. getAWVDescription chains into get(String) for
 * value names, and getDeviceType builds on get(Class, Object).
 */
package com.ixtatra.smartmgr.common.prop;

import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.def.AWVDescription;
import com.ixtatra.smartmgr.entities.def.AttrDescription;
import com.ixtatra.smartmgr.entities.def.DeviceType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Localizer
{
	private static Properties localizer = new Properties();

	static
	{
		try 
		{
			// If loading throws IOException the trace is printed and the table stays empty, so
			// every lookup falls back to its default.
			localizer.load(new InputStreamReader(GenericEnums.class.getClassLoader().getResourceAsStream("localizer.properties"), "UTF-8"));
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public static String get(Class<?> cls, Object val) 
	{
		if(StringUtils.isEmpty(val))
			return null;
		
		// For example, get(GenericEnums.DeviceType.class, 8) reads key DeviceType.8 and returns
		// "8" when that key is absent; getDeviceType relies on this echo.
		String key = cls.getSimpleName() + "." + val.toString();
		return localizer.getProperty(key, val.toString());
	}

	public static String get(String key)
	{
		if(StringUtils.isEmpty(key))
			return null;

		// Unlike the overload above, a missing key gives an empty string rather than the value
		// itself.
		return localizer.getProperty(key, "");
	}

	public static AttrDescription getAttrDescription(GenericEnums.DeviceExtStatusKey key)
	{
		return getAttrDescription(key.name());
	}

	public static AttrDescription getAttrDescription(String key) 
	{
		AttrDescription description = null;
		key = AttrDescription.class.getSimpleName() + "." + key;
		String val = localizer.getProperty(key);
		
		if(!StringUtils.isEmpty(val))
		{
			// The entry reads size,name,third. A non-numeric first field makes parseInt throw,
			// which is swallowed, so null is returned, just as when the key is absent.
			String[] args = val.split(",");
			
			try
			{
				int size = Integer.parseInt(args[0]);
				String name = args.length > 1 ? args[1] : "";
				String s = args.length > 2 ? args[2] : "";
				description = new AttrDescription(size, name, s);
			}
			catch(Exception e){} //skip
		}
		
		return description;
	}

	public static AWVDescription getAWVDescription(String key, Object val)
	{
		// Reads the same AttrDescription.<key> entries as getAttrDescription, but as
		// length,name,unit,prefix. With prefix P and val 2, the value name comes from key P.2, or
		// is empty when that key is missing.
		String k2 = AttrDescription.class.getSimpleName() + "." + key;
		String item = localizer.getProperty(k2);
		
		AWVDescription description = null;
		
		if(!StringUtils.isEmpty(item))
		{
			String[] args = item.split(",");
			
			try 
			{
				int byteLength = Integer.parseInt(args[0]);
				String name = args.length > 1 ? args[1] : "";
				String unit = args.length > 2 ? args[2] : "";
				String s = args.length > 3 ? args[3] : "";
				description = new AWVDescription(byteLength, name, unit);
				
				// val.toString() runs inside the try, so a null val lands in the catch and the
				// method returns null.
				if(!StringUtils.isEmpty(val.toString()) && !StringUtils.isEmpty(s))
					description.setValueName(Localizer.get(s + "." + val.toString()));
			}
			catch (Exception e) 
			{
				description = null;
			}
		}

		return description;
	}

	public static AWVDescription getAWVDescription(GenericEnums.DeviceExtStatusKey key, Object val)
	{
		return getAWVDescription(key.name(), val);
	}
	
	public static List<DeviceType> getDeviceType()
	{
		List<DeviceType> dtList=new ArrayList<DeviceType>();
		// Keeps only codes whose label differs from the code's own digits, so results come in
		// ascending code order and a label equal to its number is skipped.
		for (int i = 0; i < 200; i++) {
			if(!Localizer.get(GenericEnums.DeviceType.class, i).equals(String.valueOf(i)))
			{
				DeviceType deviceType=new DeviceType();
				deviceType.setName(Localizer.get(GenericEnums.DeviceType.class, i));
				deviceType.setId(i);
				dtList.add(deviceType);
			}
		}
		return dtList;
	}
}
