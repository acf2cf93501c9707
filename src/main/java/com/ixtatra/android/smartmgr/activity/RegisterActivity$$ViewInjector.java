/*
 * Binds RegisterActivity's form widgets to their layout views and connects its controls to the
 * activity's handlers: clicks on the send-code and submit buttons, the show-password and accept
 * check boxes, and a tap on the declaration text. BasicActivity's bindings run first. reset clears
 * only the stored field references and leaves the listeners on the views.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;

public class RegisterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mEtValidateCode'");
    target.mEtValidateCode = (FormEditText) view;
    // This button is both stored and wired, so the countdown timer can later change its text and
    // clickability.
    view = finder.findRequiredView(source, R.id.btn_send_validate_code, "field 'mBtnSendValidateCode' and method 'sendValidateCode'");
    target.mBtnSendValidateCode = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendValidateCode();
        }
      });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'register'");
    target.mBtnSubmit = (Button) view;
    // Setting a click listener also makes the view clickable, which is why the activity disables
    // the submit button only after injection.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.register();
        }
      });
    // The check boxes get plain checked-change listeners without debouncing; each forwards the box
    // and its new state.
    view = finder.findRequiredView(source, R.id.cb_show_password, "method 'showPasswordCheckedChange'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.showPasswordCheckedChange(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_accept, "method 'acceptCheckedChange'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.acceptCheckedChange(p0, p1);
        }
      });
    // The declaration text is not kept as a field; a tap on it only opens the about screen.
    view = finder.findRequiredView(source, R.id.tv_declare, "method 'readAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.readAbout();
        }
      });
  }

  public static void reset(RegisterActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mEtMobileNumber = null;
    target.mEtValidateCode = null;
    target.mBtnSendValidateCode = null;
    target.mEtPassword = null;
    target.mBtnSubmit = null;
  }
}
