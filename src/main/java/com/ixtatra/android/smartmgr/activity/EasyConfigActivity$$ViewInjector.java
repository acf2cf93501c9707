/*
 * Binds EasyConfigActivity's views and handlers after the base activity's bindings. inject finds
 * each required view in source, casts it into the matching field of target, and attaches listeners
 * to the show-password checkbox and the submit button. reset nulls the same fields. inject has to
 * run once the layout is set, and reset undoes it.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;

public class EasyConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EasyConfigActivity target, Object source) {
    // Parent bindings run first, so fields declared by BasicActivity are filled before this
    // class's own fields.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ssid, "field 'mTvSsid'");
    target.mTvSsid = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (FormEditText) view;
    view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_3, "field 'et_3'");
    target.et_3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_4, "field 'et_4'");
    target.et_4 = (EditText) view;
    // The checkbox view is not stored in a field; only its listener is kept, and it forwards both
    // the button and its new checked state.
    view = finder.findRequiredView(source, R.id.cb_show_password, "method 'showPasswordCheckedChange'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.showPasswordCheckedChange(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'easyConfig'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps calls easyConfig
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.easyConfig();
        }
      });
  }

  public static void reset(EasyConfigActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    // Listeners attached in inject stay on their views; only the field references are cleared
    // here.
    target.mTvTitle = null;
    target.mTvSsid = null;
    target.mEtPassword = null;
    target.et_1 = null;
    target.et_2 = null;
    target.et_3 = null;
    target.et_4 = null;
  }
}
