/*
 * Plain holder for one learning result. Code and v are null, and key is 0, until each is set.
 */
package com.ixtatra.android.smartmgr.entity;

import android.view.View;

/**
 * One learned IR code: the key it belongs to and the view that started the learning.
 */
public class StudyTmp {

	private String code;
	private int key;
	private View v;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

}
