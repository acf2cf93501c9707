/*
 * Binds the device-account screen's views to the fields of DeviceAccountActivity and clears them
 * again. inject first lets BasicActivity's injector bind the inherited fields. It then looks up
 * five required views by id in source and casts each one into its field. reset runs the parent
 * reset, then nulls the same five fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class DeviceAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceAccountActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from source, and uses the quoted field
    // description in its message, so a layout missing any of these ids fails here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_account, "field 'mLvAccount'");
    target.mLvAccount = (ListView) view;
  }

  public static void reset(DeviceAccountActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mIvImage = null;
    target.mTvName = null;
    target.mTvLocation = null;
    target.mLvAccount = null;
  }
}
