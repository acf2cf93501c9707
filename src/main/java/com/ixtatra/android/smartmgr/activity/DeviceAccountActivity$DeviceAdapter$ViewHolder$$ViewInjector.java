/*
 * Fills and clears the four view fields of one DeviceAdapter.ViewHolder from a single inflated row
 * view. Unlike the activity's injector, there is no superclass step, so only these fields are set
 * or nulled.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class DeviceAccountActivity$DeviceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceAccountActivity.DeviceAdapter.ViewHolder target, Object source) {

    View view;
    // The ids are looked up under source, the row view. The row's iv_image, tv_name and
    // tv_location therefore resolve to the row's own views, not to the activity header views that
    // share those ids.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    target.mIvStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) view;
  }

  public static void reset(DeviceAccountActivity.DeviceAdapter.ViewHolder target) {

    target.mIvImage = null;
    target.mIvStatus = null;
    target.mTvName = null;
    target.mTvLocation = null;
  }
}
