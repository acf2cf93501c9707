/*
 * Binds the views of the inflated home layout onto a HomeFragment's fields and wires three click
 * handlers, then clears those fields again in reset. inject looks up each id through the
 * ButterKnife finder, casts the view to the field's type and assigns it. The required lookups
 * throw when an id is missing from the layout, while btn_add is looked up optionally and only gets
 * a listener when it exists. reset clears the same fields that inject sets, so no view stays
 * referenced after the fragment's views are dropped.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.LoopViewPager;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.android.widget.McListView;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_aqi, "field 'mRlAqi'");
    target.mRlAqi = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_quality, "field 'mTvQuality'");
    target.mTvQuality = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_aqi, "field 'mTvAqi'");
    target.mTvAqi = (TextView) view;
    view = finder.findRequiredView(source, R.id.vp_scene, "field 'mVpScene'");
    target.mVpScene = (LoopViewPager) view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.gv_device, "field 'mGvDevice'");
    target.mGvDevice = (McGridView) view;
    view = finder.findRequiredView(source, R.id.sv_device, "field 'mSvDevice'");
    target.mSvDevice = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.btn_defend, "field 'btn_defend'");
    target.btn_defend = (Button) view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap on the defend button starts DefendActivity only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoDefend();
        }
      });
    // One lookup both fills tv_zone and attaches the changeZone handler, which is why the error
    // text names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_zone, "field 'tv_zone' and method 'changeZone'");
    target.tv_zone = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeZone();
        }
      });
    // btn_add may be absent from this layout, so no field is assigned. addDevice is only reachable
    // from this button when the view is found.
    view = finder.findOptionalView(source, R.id.btn_add);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.addDevice();
          }
        });
    }
  }

  /**
   * Nulls the twelve fields set by inject. The click listeners stay attached to their views, and
   * btn_add has no field to clear.
   */
  public static void reset(HomeFragment target) {
    target.mRlAqi = null;
    target.mTvCity = null;
    target.mTvDate = null;
    target.mTvMsg = null;
    target.mTvQuality = null;
    target.mTvAqi = null;
    target.mVpScene = null;
    target.mLvDevice = null;
    target.mGvDevice = null;
    target.mSvDevice = null;
    target.btn_defend = null;
    target.tv_zone = null;
  }
}
