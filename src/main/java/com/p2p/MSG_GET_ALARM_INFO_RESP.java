/*
 * Decodes a fixed-layout binary alarm-settings reply into fields and exposes them through getters.
 * The constructor copies raw byte ranges from fixed offsets, and it turns the four region arrays
 * into ints at once through Convert.byteArrayToInt_Little. Most 4-byte flags are kept raw and
 * decoded on each getter call instead. If the buffer is shorter than MY_LEN nothing is copied and
 * every field stays zero.
 */
package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_GET_ALARM_INFO_RESP {
    /**
     * The last field read, md_h[3], spans bytes 268 to 271, so 272 is exactly the length the parse
     * needs.
     */
    public static final int MY_LEN = 272;
    /**
     * Kept as four raw bytes; getbMDEnable0 to getbMDEnable3 hand them out one byte at a time
     * instead of as one int.
     */
    byte[] byt_bmdenable = new byte[4];		// 侦测开关
    byte[] byt_nmdsensitivity = new byte[4];		// 侦测灵敏度
    /**
     * This and the other 4-byte flags below are kept raw and turned into ints only when their
     * getters are called.
     */
    byte[] byt_inputalarm = new byte[4];			// 外部输入报警
    byte[] byt_inputalarmmode = new byte[4];		// 外部输入常开/常闭
    byte[] byt_iolinkagewhenalarm = new byte[4];	// 输出联动开关
    byte[] byt_npresetbitwhenalarm = new byte[4];	// 调用预置点
    byte[] byt_mailwhenalarm = new byte[4];			// 是否发送邮件 0，1
    byte[] byt_snapshottosdwhenalarm = new byte[4];	// 是否抓拍图片到SD卡
    byte[] byt_recordtosdwhenalarm = new byte[4];	// 是否录像到SD卡
    byte[] byt_snapshottoftpwhenalarm = new byte[4];// 是否抓拍图片
    byte[] byt_recordtoftpwhenalarm = new byte[4];	// 是否录像到FTP
    byte[] byt_nAudioAlarmSensitivity = new byte[1];// 音频报警灵敏度
    /**
     * Sixty-four raw bytes taken from offsets 144 to 207; getSubject turns them into text.
     */
    byte[] byt_md_name = new byte[64];// 报警邮件主题
    /**
     * These four arrays of four ints fill offsets 208 to 271 in order x, y, w, h, with 16 bytes
     * per array.
     */
    int[] md_x = new int[4];			// 四个区域的x坐标
    int[] md_y = new int[4];			// 四个区域的y坐标
    int[] md_w = new int[4];			// 四个区域的宽
    int[] md_h = new int[4];			// 四个区域的高

    /**
     * @param data 数据
     * @Description 获取数据
     */
    public MSG_GET_ALARM_INFO_RESP(byte[] data) {
        // With every field at zero first, a buffer shorter than MY_LEN leaves all values zero; a
        // null data array throws NullPointerException at the length check below.
        Arrays.fill(byt_bmdenable, (byte) 0);
        Arrays.fill(byt_nmdsensitivity, (byte) 0);
        Arrays.fill(byt_inputalarm, (byte) 0);
        Arrays.fill(byt_inputalarmmode, (byte) 0);
        Arrays.fill(byt_iolinkagewhenalarm, (byte) 0);
        Arrays.fill(byt_npresetbitwhenalarm, (byte) 0);
        Arrays.fill(byt_mailwhenalarm, (byte) 0);
        Arrays.fill(byt_snapshottosdwhenalarm, (byte) 0);
        Arrays.fill(byt_recordtosdwhenalarm, (byte) 0);
        Arrays.fill(byt_snapshottoftpwhenalarm, (byte) 0);
        Arrays.fill(byt_recordtoftpwhenalarm, (byte) 0);
        Arrays.fill(byt_nAudioAlarmSensitivity, (byte) 0);
        Arrays.fill(byt_md_name, (byte) 0);
        Arrays.fill(md_x, 0);
        Arrays.fill(md_y, 0);
        Arrays.fill(md_w, 0);
        Arrays.fill(md_h, 0);

        // Longer buffers are accepted too, and only their first 272 bytes are used; for example, a
        // 300-byte reply has bytes 272 to 299 ignored.
        if (data.length >= MY_LEN) {
            System.arraycopy(data, 0, byt_bmdenable, 0, byt_bmdenable.length);
            System.arraycopy(data, 4, byt_nmdsensitivity, 0, byt_nmdsensitivity.length);
            System.arraycopy(data, 8, byt_inputalarm, 0, byt_inputalarm.length);
            System.arraycopy(data, 12, byt_inputalarmmode, 0, byt_inputalarmmode.length);
            System.arraycopy(data, 16, byt_iolinkagewhenalarm, 0, byt_iolinkagewhenalarm.length);
            // Offsets jump from 16 to 24 here, so bytes 20 to 23 are not read into any field.
            System.arraycopy(data, 24, byt_npresetbitwhenalarm, 0, byt_npresetbitwhenalarm.length);
            System.arraycopy(data, 28, byt_mailwhenalarm, 0, byt_mailwhenalarm.length);
            System.arraycopy(data, 32, byt_snapshottosdwhenalarm, 0, byt_snapshottosdwhenalarm.length);
            System.arraycopy(data, 36, byt_recordtosdwhenalarm, 0, byt_recordtosdwhenalarm.length);
            System.arraycopy(data, 40, byt_snapshottoftpwhenalarm, 0, byt_snapshottoftpwhenalarm.length);
            // Bytes 48 to 139 lie between this field and the audio sensitivity byte and are not
            // read.
            System.arraycopy(data, 44, byt_recordtoftpwhenalarm, 0, byt_recordtoftpwhenalarm.length);
            // Takes the single byte at offset 140; bytes 141 to 143 are not read, and the subject
            // begins at 144.
            System.arraycopy(data, 140, byt_nAudioAlarmSensitivity, 0, byt_nAudioAlarmSensitivity.length);
            System.arraycopy(data, 144, byt_md_name, 0, byt_md_name.length);

            // One 4-byte buffer is reused, and each arraycopy overwrites all four bytes before
            // conversion, so no bytes carry over between values.
            byte[] bytTmp = new byte[4];
            System.arraycopy(data, 208, bytTmp, 0, bytTmp.length);
            // The region values sit at 208 plus 4 times their index for x, so md_x[2] comes from
            // bytes 216 to 219.
            md_x[0] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 212, bytTmp, 0, bytTmp.length);
            md_x[1] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 216, bytTmp, 0, bytTmp.length);
            md_x[2] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 220, bytTmp, 0, bytTmp.length);
            md_x[3] = Convert.byteArrayToInt_Little(bytTmp);

            System.arraycopy(data, 224, bytTmp, 0, bytTmp.length);
            // The y values start 16 bytes after x, at 224 plus 4 times their index.
            md_y[0] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 228, bytTmp, 0, bytTmp.length);
            md_y[1] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 232, bytTmp, 0, bytTmp.length);
            md_y[2] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 236, bytTmp, 0, bytTmp.length);
            md_y[3] = Convert.byteArrayToInt_Little(bytTmp);

            System.arraycopy(data, 240, bytTmp, 0, bytTmp.length);
            // The widths follow at 240 plus 4 times their index.
            md_w[0] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 244, bytTmp, 0, bytTmp.length);
            md_w[1] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 248, bytTmp, 0, bytTmp.length);
            md_w[2] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 252, bytTmp, 0, bytTmp.length);
            md_w[3] = Convert.byteArrayToInt_Little(bytTmp);

            System.arraycopy(data, 256, bytTmp, 0, bytTmp.length);
            // The heights follow at 256 plus 4 times their index; md_h[3] at 268 ends the layout
            // at byte 271.
            md_h[0] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 260, bytTmp, 0, bytTmp.length);
            md_h[1] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 264, bytTmp, 0, bytTmp.length);
            md_h[2] = Convert.byteArrayToInt_Little(bytTmp);
            System.arraycopy(data, 268, bytTmp, 0, bytTmp.length);
            md_h[3] = Convert.byteArrayToInt_Little(bytTmp);
        }
    }

    //=================================== 通用方法 =======================================//

    /**
     * @return 音频报警灵敏度
     * @Description 获取音频报警灵敏度
     */
    public int getnAudioAlarmSensitivity() {
        // Passes the one-byte array to the same converter the 4-byte fields use.
        return byt_nAudioAlarmSensitivity == null ? 0 : Convert.byteArrayToInt_Little(byt_nAudioAlarmSensitivity);
    }

    /**
     * Returns the raw signed Java byte, so a stored value above 127 comes back negative.
     */
    public byte getbMDEnable0() {
        return byt_bmdenable[0];
    }

    public byte getbMDEnable1() {
        return byt_bmdenable[1];
    }

    public byte getbMDEnable2() {
        return byt_bmdenable[2];
    }

    public byte getbMDEnable3() {
        return byt_bmdenable[3];
    }

    /**
     * Returns a raw signed byte like the enable getters, not a decoded int.
     */
    public byte getnMDSensitivity0() {
        return byt_nmdsensitivity[0];
    }

    public byte getnMDSensitivity1() {
        return byt_nmdsensitivity[1];
    }

    public byte getnMDSensitivity2() {
        return byt_nmdsensitivity[2];
    }

    public byte getnMDSensitivity3() {
        return byt_nmdsensitivity[3];
    }

    /**
     * Returns the value decoded in the constructor; it is zero if the buffer was too short.
     */
    public int getnMD_x0() {
        return md_x[0];
    }

    public int getnMD_x1() {
        return md_x[1];
    }

    public int getnMD_x2() {
        return md_x[2];
    }

    public int getnMD_x3() {
        return md_x[3];
    }

    public int getnMD_y0() {
        return md_y[0];
    }

    public int getnMD_y1() {
        return md_y[1];
    }

    public int getnMD_y2() {
        return md_y[2];
    }

    public int getnMD_y3() {
        return md_y[3];
    }

    public int getnMD_w0() {
        return md_w[0];
    }

    public int getnMD_w1() {
        return md_w[1];
    }

    public int getnMD_w2() {
        return md_w[2];
    }

    public int getnMD_w3() {
        return md_w[3];
    }

    public int getnMD_h0() {
        return md_h[0];
    }

    public int getnMD_h1() {
        return md_h[1];
    }

    public int getnMD_h2() {
        return md_h[2];
    }

    public int getnMD_h3() {
        return md_h[3];
    }

    /**
     * Decodes the four stored bytes on every call with Convert.byteArrayToInt_Little; the getters
     * after it follow the same pattern.
     */
    public int getbInputAlarm() {
        return byt_inputalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_inputalarm);
    }

    public int getnInputAlarmMode() {
        return byt_inputalarmmode == null ? 0 : Convert.byteArrayToInt_Little(byt_inputalarmmode);
    }

    public int getbIOLinkageWhenAlarm() {
        return byt_iolinkagewhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_iolinkagewhenalarm);
    }

    public int getnPresetbitWhenAlarm() {
        return byt_npresetbitwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_npresetbitwhenalarm);
    }

    public int getbMailWhenAlarm() {
        return byt_mailwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_mailwhenalarm);
    }

    public int getbSnapshotToSDWhenAlarm() {
        return byt_snapshottosdwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_snapshottosdwhenalarm);
    }

    public int getbRecordToSDWhenAlarm() {
        return byt_recordtosdwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_recordtosdwhenalarm);
    }

    public int getbSnapshotToFTPWhenAlarm() {
        return byt_snapshottoftpwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_snapshottoftpwhenalarm);
    }

    public int getbRecordToFTPWhenAlarm() {
        return byt_recordtoftpwhenalarm == null ? 0 : Convert.byteArrayToInt_Little(byt_recordtoftpwhenalarm);
    }

    /**
     * @Description 报警邮件主题
     */
    public String getSubject() {
        // Converts all 64 stored bytes through Convert.bytesToString on every call.
        return byt_md_name == null ? "" : Convert.bytesToString(byt_md_name);
    }

}
