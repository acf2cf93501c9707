/*
 * Binds ShareFragment's six views by id and casts each to its declared widget type: the expandable
 * share list, the mobile-number FormEditText, two ImageViews and two TextViews. The search and
 * contact icons are both stored in fields and given debounced click listeners that call
 * searchFriends and gotoContact. reset nulls all six fields and leaves the listeners on the views.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.expandlistview.ActionSlideExpandableListView;

public class ShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_expandable_share, "field 'lv_expandable_share'");
    target.lv_expandable_share = (ActionSlideExpandableListView) view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'et_mobile_number'");
    target.et_mobile_number = (FormEditText) view;
    // One lookup serves both the field and the click binding. The description therefore names
    // both, so a missing iv_share_search is reported for each use.
    view = finder.findRequiredView(source, R.id.iv_share_search, "field 'iv_share_search' and method 'searchFriends'");
    target.iv_share_search = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.searchFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tv_return'");
    target.tv_return = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_contact, "field 'iv_contact' and method 'gotoContact'");
    target.iv_contact = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoContact();
        }
      });
  }

  public static void reset(ShareFragment target) {
    target.lv_expandable_share = null;
    target.et_mobile_number = null;
    target.iv_share_search = null;
    target.mTvTitle = null;
    target.tv_return = null;
    target.iv_contact = null;
  }
}
