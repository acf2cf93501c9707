/*
 * Declares the settings kept in the private "user" preferences file as getter/setter pairs. The
 * @SharedPreferences annotation gives the file name and mode. UserPreferences$$Impl backs each
 * pair with a key spelled like the method name. Extending SharedPreferenceActions adds the bulk
 * operations and raw access.
 */
package com.ixtatra.android.smartmgr.preferences;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * 保存用户设备的有关信息
 * 
 */
@SharedPreferences(name = "user", mode = SharedPreferenceMode.PRIVATE)
public interface UserPreferences extends SharedPreferenceActions {

	// 保存deviceId
	void deviceId(String deviceId);

	String deviceId();

	// 保存securityKey
	void securityKey(String securityKey);

	String securityKey();

	// 保存serverAddress
	void serverAddress(String serverAddress);

	String serverAddress();

	void nickName(String nickName);

	String nickName();

	/**
	 * syncTime is the only long value. Its implementation returns -1 when nothing is stored.
	 */
	void syncTime(long syncTime);

	long syncTime();

	void deviceIds(String deviceIds);

	String deviceIds();

	/**
	 * Both boolean flags read false until they are written.
	 */
	void isNewFirstRun2(boolean isNewFirstRun2);

	boolean isNewFirstRun2();

	void hasMessage(boolean hasMessage);

	boolean hasMessage();
	
	//zoneid
	public void zoneid(String str);
	
	public String zoneid();
	
	//FTP上传指定账号
	public void ftpaccount(String str);
	
	public String ftpaccount();
	
	//FTP上传指定密码
	public void ftppwd(String str);
	
	public String ftppwd();
	
	public void umengname(String str);
	
	public String umengname();
	

}
