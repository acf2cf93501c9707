/*
 * Binds every annotated view field of WaterPurifierActivity to the view found under its id in
 * source, after the base-class injector has bound BasicActivity's own fields; reset undoes this by
 * nulling the same fields. inject has to run after the layout is in place, because
 * findRequiredView fails when an id is missing. The one bound method, setWash, is wired as a click
 * handler on the bottom bar through a debouncing listener.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.ClipImageViewWidget;

public class WaterPurifierActivity$$ViewInjector {
  /**
   * source is the object that views are looked up in. The string argument names the field (and
   * method), so a missing id produces an error message that says which binding failed.
   */
  public static void inject(ButterKnife.Finder finder, final WaterPurifierActivity target, Object source) {
    // Superclass bindings go first, so fields declared in BasicActivity are filled before this
    // class's own fields.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each cast assumes the layout declares that id with a matching widget type. A view with the
    // right id but another type throws ClassCastException here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.civw_1, "field 'civw_1'");
    target.civw_1 = (ClipImageViewWidget) view;
    view = finder.findRequiredView(source, R.id.civw_2, "field 'civw_2'");
    target.civw_2 = (ClipImageViewWidget) view;
    view = finder.findRequiredView(source, R.id.civw_3, "field 'civw_3'");
    target.civw_3 = (ClipImageViewWidget) view;
    view = finder.findRequiredView(source, R.id.civw_4, "field 'civw_4'");
    target.civw_4 = (ClipImageViewWidget) view;
    view = finder.findRequiredView(source, R.id.civw_5, "field 'civw_5'");
    target.civw_5 = (ClipImageViewWidget) view;
    view = finder.findRequiredView(source, R.id.tv_shuizhi_after, "field 'tv_shuizhi_after'");
    target.tv_shuizhi_after = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuizhi_before, "field 'tv_shuizhi_before'");
    target.tv_shuizhi_before = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_warn, "field 'tv_warn'");
    target.tv_warn = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuizhi_after_tx, "field 'tv_shuizhi_after_tx'");
    target.tv_shuizhi_after_tx = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuizhi_before_tx, "field 'tv_shuizhi_before_tx'");
    target.tv_shuizhi_before_tx = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_civw_1, "field 'tv_civw_1'");
    target.tv_civw_1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_civw_2, "field 'tv_civw_2'");
    target.tv_civw_2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_civw_3, "field 'tv_civw_3'");
    target.tv_civw_3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_civw_4, "field 'tv_civw_4'");
    target.tv_civw_4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_civw_5, "field 'tv_civw_5'");
    target.tv_civw_5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_water_work, "field 'tv_water_work'");
    target.tv_water_work = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_water_press, "field 'tv_water_press'");
    target.tv_water_press = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
    target.tv_total = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_water_press, "field 'iv_water_press'");
    target.iv_water_press = (ImageView) view;
    // This description names both the field and setWash because the same lookup serves both the
    // field assignment and the click binding below.
    view = finder.findRequiredView(source, R.id.ll_water_bottom, "field 'll_water_bottom' and method 'setWash'");
    target.ll_water_bottom = (LinearLayout) view;
    // The debouncing listener forwards only doClick to target.setWash, so each accepted tap sends
    // one wash command through the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setWash();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shuizhi_before, "field 'iv_shuizhi_before'");
    target.iv_shuizhi_before = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_shuizhi_after, "field 'iv_shuizhi_after'");
    target.iv_shuizhi_after = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_civw_3, "field 'll_civw_3'");
    target.ll_civw_3 = (LinearLayout) view;
  }

  /**
   * Mirrors inject in reverse: it clears the base-class fields, then sets every field that inject
   * assigned back to null. Code that touches these views must not run after reset.
   */
  public static void reset(WaterPurifierActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.rl_title = null;
    target.iv_logo = null;
    target.civw_1 = null;
    target.civw_2 = null;
    target.civw_3 = null;
    target.civw_4 = null;
    target.civw_5 = null;
    target.tv_shuizhi_after = null;
    target.tv_shuizhi_before = null;
    target.tv_warn = null;
    target.tv_shuizhi_after_tx = null;
    target.tv_shuizhi_before_tx = null;
    target.tv_civw_1 = null;
    target.tv_civw_2 = null;
    target.tv_civw_3 = null;
    target.tv_civw_4 = null;
    target.tv_civw_5 = null;
    target.tv_water_work = null;
    target.tv_water_press = null;
    target.tv_total = null;
    target.iv_water_press = null;
    target.ll_water_bottom = null;
    target.iv_shuizhi_before = null;
    target.iv_shuizhi_after = null;
    target.ll_civw_3 = null;
  }
}
