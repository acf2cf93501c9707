/*
 * Binds LoginActivity's two input fields, submit button and text links to fields and click
 * handlers after the BasicActivity binding, and clears those fields again in reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;

public class LoginActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LoginActivity target,
			Object source) {
		BasicActivity$$ViewInjector.inject(finder, target, source);
		View view;
		view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
		target.mEtMobileNumber = (FormEditText) view;
		view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
		target.mEtPassword = (FormEditText) view;
		// A single lookup both fills mBtnSubmit and attaches login, so the description names both;
		// a missing btn_submit makes the whole inject fail.
		view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'login'");
		target.mBtnSubmit = (Button) view;
		// Debounced, so a fast double tap on submit does not start two login requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.login();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'goRegister'");
		target.mTvRegister = (TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.goRegister();
			}
		});
		// The reset-password view is bound for its click only, which is why reset has no field to
		// clear for it.
		view = finder.findRequiredView(source, R.id.tv_reset_password, "method 'goResetPassword'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.goResetPassword();
			}
		});
	}
	
	public static void reset(LoginActivity target) {
		// Base fields are cleared first, in the same order inject used.
		BasicActivity$$ViewInjector.reset(target);
		target.mEtMobileNumber = null;
		target.mEtPassword = null;
		target.mBtnSubmit = null;
		target.mTvRegister = null;
	}
}
