/*
 * Binds the water heater screen's views and click handlers onto a WaterHeaterActivity instance. It
 * first runs the base activity's injector, then looks up each required view by id and casts it
 * into the matching field. It wires the power, heating-up and cool-down buttons to debounced
 * listeners that call the activity's handler methods, and reset clears the same fields after the
 * base reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class WaterHeaterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WaterHeaterActivity target, Object source) {
    // Base-class bindings run first so inherited fields are set before this screen's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field or method in ButterKnife's error when the id is
    // missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_tp1, "field 'mTvTp1'");
    target.mTvTp1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tp, "field 'mTvTp'");
    target.mTvTp = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_power, "field 'mBtnPower' and method 'powerClick'");
    target.mBtnPower = (Button) view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls
    // powerClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.powerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_heating_up, "field 'mBtnHeatingUp' and method 'heatingUpClick'");
    target.mBtnHeatingUp = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.heatingUpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cool_down, "field 'mBtnCoolDown' and method 'coolDownClick'");
    target.mBtnCoolDown = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.coolDownClick();
        }
      });
  }

  public static void reset(WaterHeaterActivity target) {
    // Mirrors inject in the same order, so the activity stops holding references to the destroyed
    // views.
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mIvLogo = null;
    target.mTvTp1 = null;
    target.mTvTp = null;
    target.mBtnPower = null;
    target.mBtnHeatingUp = null;
    target.mBtnCoolDown = null;
  }
}
