/*
 * Fills a DeviceAdapter row holder with the eight views of one list row, each looked up by id
 * inside the row view passed as source; reset sets the same eight fields back to null. Every
 * lookup is required, so a row layout that lacks any of these ids fails here instead of leaving a
 * null field. No listeners are attached here; the adapter sets the row click on each bind.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McListView;

public class DeviceFragment$DeviceAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.fragment.DeviceFragment.DeviceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
    target.mIvStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_device, "field 'mRlDevice'");
    target.mRlDevice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_divider, "field 'mTvDivider'");
    target.mTvDivider = (TextView) view;
    // Uses the same id lv_device as the fragment's list, but because the search is inside the row
    // it finds the row's nested McListView, which holds child devices.
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.ll_device, "field 'mLlDevice'");
    target.mLlDevice = (LinearLayout) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.fragment.DeviceFragment.DeviceAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mIvStatus = null;
    target.mTvName = null;
    target.mTvLocation = null;
    target.mRlDevice = null;
    target.mTvDivider = null;
    target.mLvDevice = null;
    target.mLlDevice = null;
  }
}
