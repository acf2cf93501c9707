/*
 * Groups videos under one time slot. The list is created with the object and handed out directly,
 * so callers add videos through getVideoFileList().
 */
package com.ixtatra.android.smartmgr.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A time slot of SD-card videos, keyed by its start hour. videoFileList starts empty.
 */
public class VideoTimeDuration {

	private String name;
	private int begintime;
	private List<VideoFile> videoFileList = new ArrayList<VideoFile>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBegintime() {
		return begintime;
	}

	public void setBegintime(int begintime) {
		this.begintime = begintime;
	}

	public List<VideoFile> getVideoFileList() {
		return videoFileList;
	}

}
