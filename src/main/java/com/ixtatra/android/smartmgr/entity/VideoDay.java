/*
 * Pair of a day label and a listing url, both fixed at construction and never changed.
 */
package com.ixtatra.android.smartmgr.entity;

/**
 * A day folder on the camera's SD card and the url of its listing.
 */
public class VideoDay {

	private String day;
	private String url;

	public VideoDay(String day, String url) {
		this.day = day;
		this.url = url;
	}

	public String getDay() {
		return day;
	}

	public String getUrl() {
		return url;
	}

}
