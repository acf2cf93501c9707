/*
 * Binds the nine row views of an extension_socket_item layout to a SocketAdapter.ViewHolder.
 * inject is called from the ViewHolder constructor with the freshly inflated row view, and reset
 * nulls the same fields. No click listeners are set here; the adapter attaches them in getView.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class ExtensionSocketActivity$SocketAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity.SocketAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails at inflation time,
    // not later during binding.
    view = finder.findRequiredView(source, R.id.iv_mark, "field 'mIvMark'");
     target.mIvMark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
     target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'mTvRemainingTime'");
     target.mTvRemainingTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
     target.tv_1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
     target.tv_2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'");
     target.iv_1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'");
     target.iv_2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting'");
     target.mIvSetting = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
     target.ll_time = (LinearLayout) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity.SocketAdapter.ViewHolder target) {
    // Clears exactly the fields that inject assigned, in the same order.
    target.mIvMark = null;
    target.mIvIcon = null;
    target.mTvRemainingTime = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.mIvSetting = null;
    target.ll_time = null;
  }
}
