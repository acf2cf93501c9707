/*
 * Binds the name-editing screen. After the base activity's views, it stores the title text view
 * and the form edit text in DeviceNameActivity's fields, and sends debounced submit-button clicks
 * to save. reset clears those two fields after the base reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;

public class DeviceNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceNameActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_device_name, "field 'mEtDeviceName'");
    target.mEtDeviceName = (FormEditText) view;
    // The submit button is bound only to a method, so it has no field to reset.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save();
        }
      });
  }

  public static void reset(DeviceNameActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mEtDeviceName = null;
  }
}
