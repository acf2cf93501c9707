/*
 * Converts dp to px; adding 0.5 before truncating rounds, e.g. 3 dp at density 1.5 gives 5.
 */
package com.ixtatra.android.util;

import android.content.Context;

public class DensityUtil {
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
