/*
 * Binds DeviceAdapter3.ViewHolder to a row view: inject looks up the four required views by id,
 * one image and three text views, and casts each into its holder field.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class DeviceAdapter3$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceAdapter3.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = (TextView) view;
  }

  /**
   * Clears all four holder fields, dropping the holder's references to the row's views.
   */
  public static void reset(DeviceAdapter3.ViewHolder target) {
    target.mIvImage = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvCompany = null;
  }
}
