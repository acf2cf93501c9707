/*
 * Binds the change-owner screen's views to the activity's fields and wires the search icon's click
 * to the activity's search method. The base activity's bindings run first, so views declared in
 * the parent class are set before this screen's own views. The reset method clears the same fields
 * again in the same order.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class ChangeOwnerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ChangeOwnerActivity target, Object source) {
    // Inherited fields are bound first, so the parent's views are already usable by the time this
    // screen's fields are set.
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The text passed with each lookup names the field it is for, so if the layout lacks the id,
    // the library's error says which binding failed.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = (com.andreabaccega.widget.FormEditText) view;
    view = finder.findRequiredView(source, R.id.lv_account, "field 'mLvAccount'");
    target.mLvAccount = (com.ixtatra.android.widget.McListView) view;
    // The debouncing listener turns rapid repeated taps on the icon into a single call to search,
    // so the same query is not sent several times at once.
    view = finder.findRequiredView(source, R.id.iv_share_search, "method 'search'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.ChangeOwnerActivity target) {
    // Reset mirrors inject: the parent's fields are cleared first, then this screen's fields are
    // set to null.
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mIvImage = null;
    target.mTvName = null;
    target.mTvLocation = null;
    target.mEtMobileNumber = null;
    target.mLvAccount = null;
  }
}
