/*
 * Declares a public class SendCommand that has no fields or methods.
 */
package com.ixtatra.android.smartmgr.util;

public class SendCommand {

}
