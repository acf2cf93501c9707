/*
 * Shows short tips with an icon through one shared toast; the four public variants differ only in
 * the drawable they pass to showTips.
 */
package com.ixtatra.android.widget.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.ixtatra.android.R;

public class TipsToastUtil {
	
	/**
	 * Created once, with the context of the first call, and reused by every later tip.
	 */
	private static TipsToast tipsToast;
	
	public static void warning(Context mContext, String msg) {
		showTips(mContext, R.drawable.tips_warning, msg);
	}
	
	public static void success(Context mContext, String msg) {
		showTips(mContext, R.drawable.tips_success, msg);
	}
	
	public static void error(Context mContext, String msg) {
		showTips(mContext, R.drawable.tips_error, msg);
	}
	
	public static void smile(Context mContext, String msg) {
		showTips(mContext, R.drawable.tips_smile, msg);
	}
	
	private static void showTips(Context context,int drawableId,String msg) {
		if (tipsToast != null) {
			// from API 13 on the existing toast is reused without cancelling
			if(Build.VERSION.SDK_INT<13){
				// On older platforms the shown toast is cancelled first, so that show can display
				// it again.
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		// Icon and text are applied on every call, because a reused toast still holds the previous
		// tip's values.
		tipsToast.setIcon(drawableId);
		tipsToast.setText(msg);
	}

}
