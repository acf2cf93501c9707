/*
 * Carries one command result, set field by field through setters: a text value, a view type, an
 * untyped payload, a list of ExecutionItem and an extra-status map. Unset fields stay null, or 0
 * for viewtype.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import java.util.List;
import java.util.Map;

public class SendCommandResult {//接口返回结果
	private String tmp;
	private int viewtype;
	private Object o;
	private List<ExecutionItem> result_o;
	private Map<String, Object> extStatus;



	public List<ExecutionItem> getResult_o() {
		return result_o;
	}
	public void setResult_o(List<ExecutionItem> result_o) {
		this.result_o = result_o;
	}
	public String getTmp() {
		return tmp;
	}
	public void setTmp(String tmp) {
		this.tmp = tmp;
	}
	public int getViewtype() {
		return viewtype;
	}
	public void setViewtype(int viewtype) {
		this.viewtype = viewtype;
	}
	public Object getO() {
		return o;
	}
	public void setO(Object o) {
		this.o = o;
	}

	public Map<String, Object> getExtStatus() {
		return extStatus;
	}
	public void setExtStatus(Map<String, Object> extStatus) {
		this.extStatus = extStatus;
	}
	
}
