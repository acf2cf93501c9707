/*
 * Binds DisinfectActivity's view fields and click handlers to views found through a ButterKnife
 * Finder, and clears those fields again. inject first runs the BasicActivity binder, then looks up
 * each required view by resource id, casts it to the field's type and stores it on the target.
 * Several views also get a DebouncingOnClickListener that calls one of the activity's no-argument
 * click methods. reset mirrors inject: it resets the base-class bindings and then nulls every
 * field that inject assigned.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class DisinfectActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as the activity itself. findRequiredView throws
   * instead of returning null when an id is absent. The quoted description names the field or
   * method being bound, so the failure message shows which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final DisinfectActivity target, Object source) {
    // Superclass bindings run first, so fields that BasicActivity declares are set before any of
    // this class's fields.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Each cast must match the widget class declared in the layout for that id. A mismatch throws
    // ClassCastException during injection, not later when the field is used.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_min, "field 'mTvMin'");
    target.mTvMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_type, "field 'mIvScType'");
    target.mIvScType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_wb, "field 'mIvScWb'");
    target.mIvScWb = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_jh, "field 'mIvScJh'");
    target.mIvScJh = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_dw, "field 'mIvScDw'");
    target.mIvScDw = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_rq_level, "field 'mIvRqLevel'");
    target.mIvRqLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_level, "field 'mIvScLevel'");
    target.mIvScLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_rl_level, "field 'mIvRlLevel'");
    target.mIvRlLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_yt_level, "field 'mIvYtLevel'");
    target.mIvYtLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jh_level, "field 'mIvJhLevel'");
    target.mIvJhLevel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_fs, "field 'mIvScFs'");
    target.mIvScFs = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_o3, "field 'mIvScO3'");
    target.mIvScO3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_voc, "field 'mIvScVoc'");
    target.mIvScVoc = (ImageView) view;
    // The ids iv_sc_tp and iv_sc_rh go into TextView fields despite their iv_ prefix. The layout
    // must therefore declare TextView widgets, or subclasses of TextView, for them.
    view = finder.findRequiredView(source, R.id.iv_sc_tp, "field 'mIvScTp'");
    target.mIvScTp = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_sc_rh, "field 'mIvScRh'");
    target.mIvScRh = (TextView) view;
    // A single lookup serves two bindings here. The view is stored in mIvSw and also receives the
    // listener for powerClick, which is why the description names both.
    view = finder.findRequiredView(source, R.id.iv_sw, "field 'mIvSw' and method 'powerClick'");
    target.mIvSw = (ImageView) view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one. doClick ignores the clicked view and calls the activity method directly.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.powerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_loading, "field 'mIvLoading'");
    target.mIvLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'mLlLoading'");
    target.mLlLoading = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (TextView) view;
    // The views bound from here to the end of inject are looked up only so a listener can be
    // attached. No field holds them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_rq, "method 'rqClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rqClick();
        }
      });
    // Each mode button from iv_rq to iv_jh calls its own click method, and each of those calls
    // typeClick in the activity with a different mode code.
    view = finder.findRequiredView(source, R.id.iv_sc, "method 'scClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.scClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_rl, "method 'rlClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rlClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_yt, "method 'ytClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ytClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_jh, "method 'jhClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.jhClick();
        }
      });
    // The fan, iv_wb and iv_dw buttons call methods that send one ext-status change rather than a
    // mode change.
    view = finder.findRequiredView(source, R.id.iv_fs, "method 'fsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.fsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_wb, "method 'wbClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.wbClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_dw, "method 'dwClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dwClick();
        }
      });
  }

  /**
   * reset only nulls fields, so the click listeners stay attached to their views. The base-class
   * reset runs first, the same order inject uses.
   */
  public static void reset(DisinfectActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mIvLogo = null;
    target.mTvTime = null;
    target.mTvMin = null;
    target.mIvScType = null;
    target.mIvScWb = null;
    target.mIvScJh = null;
    target.mIvScDw = null;
    target.mIvRqLevel = null;
    target.mIvScLevel = null;
    target.mIvRlLevel = null;
    target.mIvYtLevel = null;
    target.mIvJhLevel = null;
    target.mIvScFs = null;
    target.mIvScO3 = null;
    target.mIvScVoc = null;
    target.mIvScTp = null;
    target.mIvScRh = null;
    target.mIvSw = null;
    target.mIvLoading = null;
    target.mLlLoading = null;
    target.mTvDesc = null;
  }
}
