/*
 * Binds the row views of CameraScrollDeviceAdapter.ViewHolder: inject finds the required image
 * view iv_image1 and text view tv_name1 in the source and stores them in the holder's fields, and
 * reset sets both fields back to null.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class CameraScrollDeviceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CameraScrollDeviceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'mTvName'");
    target.mTvName = (TextView) view;
  }

  public static void reset(CameraScrollDeviceAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mTvName = null;
  }
}
