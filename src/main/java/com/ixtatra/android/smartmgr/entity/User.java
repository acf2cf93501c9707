/*
 * Extends Account with two flags, change and passwordChange, both false on construction and
 * changed only through their setters.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Account;

public class User extends Account{
	private boolean change=false;
	private boolean passwordChange=false;
	public User() {}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public boolean isPasswordChange() {
		return passwordChange;
	}

	public void setPasswordChange(boolean passwordChange) {
		this.passwordChange = passwordChange;
	}
	
}
