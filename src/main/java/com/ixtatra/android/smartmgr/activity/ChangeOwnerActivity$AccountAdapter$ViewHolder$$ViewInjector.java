/*
 * Binds the four views of one account row (image, status, name and location) to a row holder, and
 * sets them back to null on reset. Unlike the activity binding, there is no parent binding to run
 * first, and no click handler is wired here.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class ChangeOwnerActivity$AccountAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ChangeOwnerActivity.AccountAdapter.ViewHolder target, Object source) {
    View view;
    // Each id is looked up inside the row view passed as the source, not the whole screen, so
    // every recycled row gets its own set of views.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (android.widget.TextView) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.ChangeOwnerActivity.AccountAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvLocation = null;
  }
}
