/*
 * Fills a device row holder from an inflated row view. inject looks up the image, status, name and
 * location views by id and casts each into the holder's matching field, and reset sets the same
 * four fields back to null.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class SceneSettingActivity$DeviceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.SceneSettingActivity.DeviceAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids makes findRequiredView
    // fail, and the quoted field name appears in its message.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.SceneSettingActivity.DeviceAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvLocation = null;
  }
}
