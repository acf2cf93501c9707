/*
 * Maps View.MeasureSpec's three mode values to enum constants. getMode strips the size from a
 * packed spec and searches the constants for its mode, returning null when none matches.
 */
package com.ixtatra.android.smartmgr.widget.rangebar;

import android.view.View;

/**
 *
 * 视图测量模式。
 *
 */
public enum MeasureSpecMode {
	/**
	 * AT_MOST.
	 */
    AT_MOST(View.MeasureSpec.AT_MOST), 
    EXACTLY(View.MeasureSpec.EXACTLY), 
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

	/**
	 * Constructor
	 * @param value
	 */
	 MeasureSpecMode(final int value) {
        mModeValue = value;
    }

	public int getModeValue() {
        return mModeValue;
    }

	/**
	 * 根据MeasureSpec取得对应的测量模式，无匹配时返回null。
	 * @param mesasureSpec
	 * @return
	 */
	public static MeasureSpecMode getMode(final int mesasureSpec) {
        MeasureSpecMode returnVal = null;
        // Only the mode bits count, so a spec made from size 300 and EXACTLY maps to EXACTLY.
        int modeVal = View.MeasureSpec.getMode(mesasureSpec);
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == modeVal) {
                returnVal = mode;
                break;
            }
        }
        return returnVal;
    }
}
