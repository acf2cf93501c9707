/*
 * Binds DefendActivity's view fields and two click handlers to views found by resource id. It
 * first runs the BasicActivity binder on the same target so that the inherited fields are filled
 * too. inject must run after the layout is set, and reset undoes only the field assignments.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import com.ixtatra.android.smartmgr.R;

public class DefendActivity$$ViewInjector {
  public DefendActivity$$ViewInjector() {
  }

  public static void inject(final butterknife.ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.DefendActivity target, Object source) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails rather than returning null when the id is absent, so each field set
    // here is non-null once inject returns. The quoted text names the member in that failure.
    target.mTvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.lv_defend_device = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_defend_device, "field 'lv_defend_device'");
    target.et_sense = (android.widget.EditText) finder.findRequiredView(source, R.id.et_sense, "field 'et_sense'");
    target.et_inter = (android.widget.EditText) finder.findRequiredView(source, R.id.et_inter, "field 'et_inter'");
    target.tv_de = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_de, "field 'tv_de'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_select_all_defend, "method 'selectAllDefend'");
    // The debouncing listener drops rapid repeat clicks, so one tap starts one batch run.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectAllDefend();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cancel_all_defend, "method 'seleceAllCancleDefend'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.seleceAllCancleDefend();
        }
      });
  }

  /**
   * Clears the same five fields after the base class reset. The click listeners set in inject stay
   * on their views.
   */
  public static void reset(com.ixtatra.android.smartmgr.activity.DefendActivity target) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.lv_defend_device = null;
    target.et_sense = null;
    target.et_inter = null;
    target.tv_de = null;
  }
}
