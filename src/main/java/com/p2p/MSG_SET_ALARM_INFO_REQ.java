/*
 * Builds the fixed-size byte payload of an alarm-settings request. toBytes takes the
 * motion-detection enable and sensitivity as ready-made byte arrays, converts each remaining int
 * through Convert.intToByteArray_Little, and copies every piece to a fixed offset in a fresh
 * zero-filled buffer. Bytes 20 to 23 and 48 to 139 are never written and stay zero. The instance
 * fields only hold converted pieces between steps, so two threads calling toBytes on one instance
 * would share them.
 */
package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_SET_ALARM_INFO_REQ {
	/**
	 * Equals 272, the end of the last region written: the fourth height value starts at 268, and
	 * 268 + 4 = 272.
	 */
	public final static int MY_LEN = 256 + 16;
	byte[] byt_inputalarm=null;
	byte[] byt_inputalarmmode=null;
	byte[] byt_iolinkagewhenalarm=null;
	byte[] byt_npresetbitwhenalarm=null;
	byte[] byt_mailwhenalarm=null;
	byte[] byt_snapshottosdwhenalarm=null;
	byte[] byt_recordtosdwhenalarm=null;
	byte[] byt_snapshottoftpwhenalarm=null;
	byte[] byt_recordtoftpwhenalarm=null;
	byte[] byt_nAudioAlarmSensitivity=null;
	byte[] byt_md_name=null;
	/**
	 * Layout: 0 MD enable, 4 MD sensitivity, 8 input alarm, 12 its mode, 16 IO linkage, 24 preset
	 * bit, 28 mail, 32 SD snapshot, 36 SD record, 40 FTP snapshot, 44 FTP record, 140 audio
	 * sensitivity, 144 name (64 bytes), then four x, y, w and h values each from 208. A new array
	 * is returned on every call.
	 */
	public byte[] toBytes(byte [] byte_bMDEnable,
			byte [] byte_nMDSensitivity,
	int bInputAlarm,
	int nInputAlarmMode,
	int bIOLinkageWhenAlarm,
	int nPresetbitWhenAlarm,
	int bMailWhenAlarm,
	int bSnapshotToSDWhenAlarm,
	int bRecordToSDWhenAlarm,
	int bSnapshotToFTPWhenAlarm,
	int bRecordToFTPWhenAlarm,
    int nAudioAlarmSensitivity,
    String strMDName,
    int[] md_x,
    int[] md_y,
    int[] md_w,
    int[] md_h) {
    	byte []byts;
    	int i = 0;
    	byts = new byte[MSG_SET_ALARM_INFO_REQ.MY_LEN];
    	Arrays.fill(byts, (byte)0);
  
    	byt_inputalarm = Convert.intToByteArray_Little(bInputAlarm);
    	byt_inputalarmmode = Convert.intToByteArray_Little(nInputAlarmMode);
    	byt_iolinkagewhenalarm = Convert.intToByteArray_Little(bIOLinkageWhenAlarm);
    	byt_npresetbitwhenalarm = Convert.intToByteArray_Little(nPresetbitWhenAlarm);
    	byt_mailwhenalarm = Convert.intToByteArray_Little(bMailWhenAlarm);
    	byt_snapshottosdwhenalarm = Convert.intToByteArray_Little(bSnapshotToSDWhenAlarm);
    	byt_recordtosdwhenalarm = Convert.intToByteArray_Little(bRecordToSDWhenAlarm);
    	byt_snapshottoftpwhenalarm = Convert.intToByteArray_Little(bSnapshotToFTPWhenAlarm);
    	byt_recordtoftpwhenalarm = Convert.intToByteArray_Little(bRecordToFTPWhenAlarm);
    	byt_nAudioAlarmSensitivity= Convert.intToByteArray_Little(nAudioAlarmSensitivity);
    	if(strMDName != null) {
    		byt_md_name = strMDName.getBytes();
    	}
    	// A null enable or sensitivity array leaves its slot zero. An array longer than four bytes
    	// spills into the next slot, where a later copy may overwrite it, and one longer than the
    	// buffer throws IndexOutOfBoundsException.
    	if(byte_bMDEnable != null) {
    		System.arraycopy(byte_bMDEnable, 0, byts, i, byte_bMDEnable.length);
    	}
    	// The offset advances by four even when the array is null, so every later slot keeps its
    	// fixed position.
    	i += 4;
    	if(byte_nMDSensitivity != null) {
    		System.arraycopy(byte_nMDSensitivity, 0, byts, 4, byte_nMDSensitivity.length);
    	}
    	i += 4;
    	System.arraycopy(byt_inputalarm, 0, byts, i, byt_inputalarm.length);
    	i += 4;
    	System.arraycopy(byt_inputalarmmode, 0, byts, i, byt_inputalarmmode.length);
    	i += 4;
    	System.arraycopy(byt_iolinkagewhenalarm, 0, byts, i, byt_iolinkagewhenalarm.length);
    	// Stepping by eight leaves bytes 20 to 23 zero and puts the preset bit at 24.
    	i += 8;
    	System.arraycopy(byt_npresetbitwhenalarm, 0, byts, i, byt_npresetbitwhenalarm.length);
    	i += 4;
    	System.arraycopy(byt_mailwhenalarm, 0, byts, i, byt_mailwhenalarm.length);
    	i += 4;
    	System.arraycopy(byt_snapshottosdwhenalarm, 0, byts, i, byt_snapshottosdwhenalarm.length);
    	i += 4;
    	System.arraycopy(byt_recordtosdwhenalarm, 0, byts, i, byt_recordtosdwhenalarm.length);
    	i += 4;
    	System.arraycopy(byt_snapshottoftpwhenalarm, 0, byts, i, byt_snapshottoftpwhenalarm.length);
    	i += 4;
    	System.arraycopy(byt_recordtoftpwhenalarm, 0, byts, i, byt_recordtoftpwhenalarm.length);
    	// Set directly rather than advanced: the FTP record slot ends at 48, so bytes 48 to 139
    	// stay zero.
    	i = 140;
    	System.arraycopy(byt_nAudioAlarmSensitivity, 0, byts, i,byt_nAudioAlarmSensitivity.length);
    	// Replaces the first byte of the audio sensitivity slot with the value's low byte,
    	// truncated by the cast.
    	byts[i] = (byte)nAudioAlarmSensitivity;
    	i = 144;
    	// Uses the platform default charset. Room before md_x is 64 bytes, and only the first
    	// 64 bytes of the name are copied.
    	if(byt_md_name != null) {
    		// A name shorter than 64 bytes leaves the rest of 144 to 207 zero.
    		System.arraycopy(byt_md_name, 0, byts, i,Math.min(byt_md_name.length, 64));
    	}
    	byte [] bytTmp;
    	// Each rectangle array needs at least four entries; a null or shorter one leaves its four
    	// slots zero, and entries past index 3 are ignored. Example: md_x of length 3 writes
    	// nothing to 208 to 223.
    	if((md_x != null) && (md_x.length >= 4)) {
    		bytTmp = Convert.intToByteArray_Little(md_x[0]);
    		System.arraycopy(bytTmp, 0, byts, 208,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[1]);
    		System.arraycopy(bytTmp, 0, byts, 212,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[2]);
    		System.arraycopy(bytTmp, 0, byts, 216,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[3]);
    		System.arraycopy(bytTmp, 0, byts, 220,bytTmp.length);
    	}
    	if((md_x != null) && (md_x.length >= 4)) {
    		bytTmp = Convert.intToByteArray_Little(md_x[0]);
    		System.arraycopy(bytTmp, 0, byts, 208,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[1]);
    		System.arraycopy(bytTmp, 0, byts, 212,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[2]);
    		System.arraycopy(bytTmp, 0, byts, 216,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_x[3]);
    		System.arraycopy(bytTmp, 0, byts, 220,bytTmp.length);
    	}
    	// y values fill 224 to 239, w values 240 to 255 and h values 256 to 271, four bytes per
    	// entry.
    	if((md_y != null) && (md_y.length >= 4)) {
    		bytTmp = Convert.intToByteArray_Little(md_y[0]);
    		System.arraycopy(bytTmp, 0, byts, 224,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_y[1]);
    		System.arraycopy(bytTmp, 0, byts, 228,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_y[2]);
    		System.arraycopy(bytTmp, 0, byts, 232,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_y[3]);
    		System.arraycopy(bytTmp, 0, byts, 236,bytTmp.length);
    	}
    	
    	if((md_w != null) && (md_w.length >= 4)) {
    		bytTmp = Convert.intToByteArray_Little(md_w[0]);
    		System.arraycopy(bytTmp, 0, byts, 240,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_w[1]);
    		System.arraycopy(bytTmp, 0, byts, 244,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_w[2]);
    		System.arraycopy(bytTmp, 0, byts, 248,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_w[3]);
    		System.arraycopy(bytTmp, 0, byts, 252,bytTmp.length);
    	}
    	if((md_h != null) && (md_h.length >= 4)) {
    		bytTmp = Convert.intToByteArray_Little(md_h[0]);
    		System.arraycopy(bytTmp, 0, byts, 256,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_h[1]);
    		System.arraycopy(bytTmp, 0, byts, 260,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_h[2]);
    		System.arraycopy(bytTmp, 0, byts, 264,bytTmp.length);
    		bytTmp = Convert.intToByteArray_Little(md_h[3]);
    		System.arraycopy(bytTmp, 0, byts, 268,bytTmp.length);
    	}
    	return byts;
	}
}
