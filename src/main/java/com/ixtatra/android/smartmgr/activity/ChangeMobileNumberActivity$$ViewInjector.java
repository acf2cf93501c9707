/*
 * Binds ChangeMobileNumberActivity's views. It first runs BasicActivity's binder so the back
 * control works, then looks up the title, the three form fields and the send-code button as
 * required views, wiring debounced clicks to sendValidateCode and save. reset clears the same
 * fields after the base reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;

public class ChangeMobileNumberActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ChangeMobileNumberActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // Each required lookup fails, naming the described field, if its id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mEtValidateCode'");
    target.mEtValidateCode = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.btn_send_validate_code, "field 'mBtnSendValidateCode' and method 'sendValidateCode'");
    target.mBtnSendValidateCode = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendValidateCode();
      }
    });
    // The submit button is bound only for its click; no field holds it, so reset clears nothing
    // for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  public static void reset(ChangeMobileNumberActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mEtMobileNumber = null;
    target.mEtValidateCode = null;
    target.mEtPassword = null;
    target.mBtnSendValidateCode = null;
  }
}
