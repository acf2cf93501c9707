/*
 * A static helper that keeps at most one LoadingDialog open. The dialog is stored in a shared
 * static field that both methods read and clear.
 */
package com.ixtatra.android.widget.loadingdialog;

import android.content.Context;

import com.ixtatra.android.smartmgr.widget.dialog.LoadingDialog;

/**
 * One loading dialog at a time: show() closes the previous one before opening a new one, and
 * dismiss() closes the current one, if any.
 */
public class LoadingDialogUtil {
	private static LoadingDialog loadingDialog;

	public static void show(Context context, String msg) {
		// Closing the previous dialog first keeps the static field from losing track of a dialog
		// that is still open.
		dismiss();
		loadingDialog = new LoadingDialog(context, msg);
		loadingDialog.show();
		// the message view exists only once the dialog has been shown; a blank message hides it
		loadingDialog.setText(msg);
	}

	public static void dismiss() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Clearing the field makes further dismiss() calls do nothing.
			loadingDialog = null;
		}
	}
}
