/*
 * Callback that receives the zero-based index of a newly chosen picker entry.
 */
package com.ixtatra.android.smartmgr.widget.timepickdialog;

public abstract interface DayChangedListener {
	public abstract void  onDayChanged(int which);
}
