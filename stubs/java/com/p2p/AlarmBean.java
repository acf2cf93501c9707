// Stand-in for the camera SDK's AlarmBean (com.p2p): a camera's alarm settings as plain values.
package com.p2p;

import java.util.Arrays;

public class AlarmBean {
	private String did;
	private byte[] motion_armed = new byte[4];
	private byte[] motion_sensitivity = new byte[4];
	private int[] md_x = new int[4];
	private int[] md_y = new int[4];
	private int[] md_w = new int[4];
	private int[] md_h = new int[4];
	private int input_armed;
	private int ioin_level;
	private int iolinkage;
	private int alermpresetsit;
	private int mail;
	private int snapshot;
	private int record;
	private int ftpsnapshot;
	private int ftprecord;
	private int nAudioAlarmSensitivity;
	private int upload_interval;

	public void setDid(String did) {
		this.did = did;
	}

	public void setMotion_armed0(byte v) {
		motion_armed[0] = v;
	}

	public void setMotion_armed1(byte v) {
		motion_armed[1] = v;
	}

	public void setMotion_armed2(byte v) {
		motion_armed[2] = v;
	}

	public void setMotion_armed3(byte v) {
		motion_armed[3] = v;
	}

	public void setMotion_sensitivity0(byte v) {
		motion_sensitivity[0] = v;
	}

	public void setMotion_sensitivity1(byte v) {
		motion_sensitivity[1] = v;
	}

	public void setMotion_sensitivity2(byte v) {
		motion_sensitivity[2] = v;
	}

	public void setMotion_sensitivity3(byte v) {
		motion_sensitivity[3] = v;
	}

	public void setmd_x(int x0, int x1, int x2, int x3) {
		md_x = new int[] { x0, x1, x2, x3 };
	}

	public void setmd_y(int y0, int y1, int y2, int y3) {
		md_y = new int[] { y0, y1, y2, y3 };
	}

	public void setmd_w(int w0, int w1, int w2, int w3) {
		md_w = new int[] { w0, w1, w2, w3 };
	}

	public void setmd_h(int h0, int h1, int h2, int h3) {
		md_h = new int[] { h0, h1, h2, h3 };
	}

	public void setInput_armed(int input_armed) {
		this.input_armed = input_armed;
	}

	public void setIoin_level(int ioin_level) {
		this.ioin_level = ioin_level;
	}

	public void setIolinkage(int iolinkage) {
		this.iolinkage = iolinkage;
	}

	public void setAlermpresetsit(int alermpresetsit) {
		this.alermpresetsit = alermpresetsit;
	}

	public void setMail(int mail) {
		this.mail = mail;
	}

	public void setSnapshot(int snapshot) {
		this.snapshot = snapshot;
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public void setFtpsnapshot(int ftpsnapshot) {
		this.ftpsnapshot = ftpsnapshot;
	}

	public void setFtprecord(int ftprecord) {
		this.ftprecord = ftprecord;
	}

	public void setnAudioAlarmSensitivity(int nAudioAlarmSensitivity) {
		this.nAudioAlarmSensitivity = nAudioAlarmSensitivity;
	}

	public void setUpload_interval(int upload_interval) {
		this.upload_interval = upload_interval;
	}

	@Override
	public String toString() {
		return "AlarmBean{did=" + did + ", motion_armed=" + Arrays.toString(motion_armed)
				+ ", motion_sensitivity=" + Arrays.toString(motion_sensitivity) + ", md_x=" + Arrays.toString(md_x)
				+ ", md_y=" + Arrays.toString(md_y) + ", md_w=" + Arrays.toString(md_w) + ", md_h="
				+ Arrays.toString(md_h) + ", input_armed=" + input_armed + ", ioin_level=" + ioin_level
				+ ", iolinkage=" + iolinkage + ", alermpresetsit=" + alermpresetsit + ", mail=" + mail
				+ ", snapshot=" + snapshot + ", record=" + record + ", ftpsnapshot=" + ftpsnapshot + ", ftprecord="
				+ ftprecord + ", nAudioAlarmSensitivity=" + nAudioAlarmSensitivity + ", upload_interval="
				+ upload_interval + "}";
	}
}
