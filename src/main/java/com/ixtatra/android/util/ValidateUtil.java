/*
 * Checks every form field and returns true only if all of them pass; an empty argument list gives
 * true.
 */
package com.ixtatra.android.util;

import com.andreabaccega.widget.FormEditText;

public class ValidateUtil {
	public static boolean validate(FormEditText... fetArray) {
		boolean allValid = true;
		for (FormEditText fet : fetArray) {
			// testValidity runs before the && test, so later fields are still checked after an
			// earlier one fails.
			allValid = fet.testValidity() && allValid ? true : false;
		}
		return allValid;
	}

}
