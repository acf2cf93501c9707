/*
 * Binds SettingActivity's layout views to its fields and wires the submit button to save, with
 * reset undoing the field bindings. In both methods the BasicActivity bindings run first, and each
 * required lookup fails if the view is absent from the source.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McListView;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.SettingActivity target, Object source) {
    // Inherited fields are bound before this class's own, so the parent's views are set even if a
    // lookup below fails.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv_setting, "field 'mSvSetting'");
    target.mSvSetting = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.lv_account, "field 'mLvAccount'");
    target.mLvAccount = (McListView) view;
    // btn_submit is looked up only to attach the click listener, so no field holds it and reset
    // has nothing to clear for it.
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

  public static void reset(com.ixtatra.android.smartmgr.activity.SettingActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    // Only the field references are nulled; the listener set on btn_submit stays attached to that
    // view.
    target.mTvTitle = null;
    target.mSvSetting = null;
    target.mLvAccount = null;
  }
}
