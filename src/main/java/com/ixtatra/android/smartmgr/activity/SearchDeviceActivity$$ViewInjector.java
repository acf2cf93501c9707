/*
 * Binds the search screen's views to a SearchDeviceActivity and wires its abort and retry buttons,
 * after the parent BasicActivity injector has bound its own fields. reset clears the same fields
 * so the activity keeps no view references once it is unbound.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McListView;

public class SearchDeviceActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here during injection
   * instead of leaving a null field. The description string names the field and method for that
   * failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.SearchDeviceActivity target, Object source) {
    // Parent bindings run first so inherited fields are ready before this class's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'mIvLoading'");
    target.mIvLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'mLlLoading'");
    target.mLlLoading = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.btn_abort, "field 'mBtnAbort' and method 'onAbort'");
    target.mBtnAbort = (Button) view;
    // The debouncing listener ignores rapid repeat taps, so a double tap reaches onAbort once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAbort();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'onRetry'");
    target.mBtnRetry = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetry();
        }
      });
  }

  /**
   * Mirrors inject: every field set there is nulled here, and parent fields are cleared through
   * the base reset.
   */
  public static void reset(com.ixtatra.android.smartmgr.activity.SearchDeviceActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mIvLoading = null;
    target.mLlLoading = null;
    target.mLvDevice = null;
    target.mBtnAbort = null;
    target.mBtnRetry = null;
  }
}
