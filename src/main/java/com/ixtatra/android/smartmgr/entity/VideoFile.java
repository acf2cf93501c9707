/*
 * Mutable record for one SD-card video. It tracks selection and download state through type,
 * downloadId and the two percent strings. Begin and end times can be set but have no getters.
 */
package com.ixtatra.android.smartmgr.entity;

import java.util.Date;

/**
 * A video on the camera's SD card. type: 0 downloaded, 1 selected, 2 not selected, 3 downloading,
 * 4 download failed. remark_0 is the download percent last shown and remark_1 the latest one; both
 * must hold integers.
 */
public class VideoFile {

	/**
	 * New files start as 2, not selected.
	 */
	private int type = 2;
	/**
	 * 0 until set.
	 */
	private long downloadId;
	private String name;
	private String filename;
	private String videourl;
	/**
	 * Both percent fields start as "0", so they parse as integers before any progress arrives.
	 */
	private String remark_0 = "0";
	private String remark_1 = "0";
	private Date begin_time;
	private Date end_time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getRemark_0() {
		return remark_0;
	}

	public void setRemark_0(String remark_0) {
		this.remark_0 = remark_0;
	}

	public String getRemark_1() {
		return remark_1;
	}

	public void setRemark_1(String remark_1) {
		this.remark_1 = remark_1;
	}

	public void setBegin_time(Date begin_time) {
		this.begin_time = begin_time;
	}

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}

}
