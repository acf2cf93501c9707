/*
 * Groups constants for account kinds, certificate presence and account extension status keys.
 */
package com.ixtatra.smartmgr.common;

public class AccountTypeEnums {
	public enum AccountExtStatusKey{
		efficiency,
		attitude,
		total
	}
	
	/**
	 * Plain int codes 0 to 2 rather than an enum, so they can be compared directly with stored
	 * numbers.
	 */
	public static final class AccountType{
		public static final int NORMALUSER = 0;
		public static final int INSTALLER = 1;
		public static final int ENTERPRISE = 2;
	}
	
	public static final class IsHaveCer{
		public static final int HAVE = 1;
		public static final int NOHAVE = 0;
	}
}
