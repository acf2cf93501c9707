/*
 * Fills the view fields of PurifierNewThreeActivity from a layout source and attaches click
 * handlers, and reset clears those fields again. inject first runs the BasicActivity binding, then
 * looks up each view by its resource id, casts it to the field's type and stores it on the target.
 * Nine views also get a DebouncingOnClickListener that calls one of the activity's send methods. A
 * maintainer adding a field must add it in three places: the @InjectView field, a lookup here and
 * a null assignment in reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.rangebar.RangeBar;

public class PurifierNewThreeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.PurifierNewThreeActivity target, Object source) {
    View view;
    // The base class's views are bound first, so fields declared in BasicActivity are set before
    // any view of this screen.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every view listed here must exist in the layout that is injected.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_rb_level, "field 'pur_rb_level'");
    target.pur_rb_level = (RangeBar) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_sd, "field 'pur_tv_sd'");
    target.pur_tv_sd = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_voc, "field 'pur_tv_voc'");
    target.pur_tv_voc = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_tp, "field 'pur_tv_tp'");
    target.pur_tv_tp = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_pm, "field 'pur_tv_pm'");
    target.pur_tv_pm = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_iv_power, "field 'pur_iv_power' and method 'sendPowerOnOff'");
    target.pur_iv_power = (ImageView) view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been dispatched, which keeps a double tap from sending the same command twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendPowerOnOff();
        }
      });
    view = finder.findRequiredView(source, R.id.pur_iv_auto, "field 'pur_iv_auto' and method 'sendAuto'");
    target.pur_iv_auto = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendAuto();
        }
      });
    // The auto text label and the auto icon both lead to the same mode toggle, because sendAuto1
    // only calls sendAuto.
    view = finder.findRequiredView(source, R.id.pur_tv_auto, "field 'pur_tv_auto' and method 'sendAuto1'");
    target.pur_tv_auto = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendAuto1();
        }
      });
    view = finder.findRequiredView(source, R.id.pur_iv_child, "field 'pur_iv_child' and method 'sendChild'");
    target.pur_iv_child = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendChild();
        }
      });
    // As with auto mode, the child-lock label and icon share one action, because sendChild1
    // delegates to sendChild.
    view = finder.findRequiredView(source, R.id.pur_tv_child, "field 'pur_tv_child' and method 'sendChild1'");
    target.pur_tv_child = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendChild1();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_circle_little, "field 'iv_circle_little'");
    target.iv_circle_little = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_circle_inner, "field 'iv_circle_inner'");
    target.iv_circle_inner = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_level4, "field 'pur_tv_level4'");
    target.pur_tv_level4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_level3, "field 'pur_tv_level3'");
    target.pur_tv_level3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_level2, "field 'pur_tv_level2'");
    target.pur_tv_level2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.pur_tv_level1, "field 'pur_tv_level1'");
    target.pur_tv_level1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pm_bottom, "field 'tv_pm_bottom'");
    target.tv_pm_bottom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pm_top, "field 'tv_pm_top'");
    target.tv_pm_top = (TextView) view;
    // The timer icon opens the timer dialog instead of sending a command right away; the dialog's
    // OK button sends it.
    view = finder.findRequiredView(source, R.id.iv_pur_timer, "field 'iv_pur_timer' and method 'sendTimer'");
    target.iv_pur_timer = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendTimer();
        }
      });
    // tv_kill and tv_anion get no listener; only their icons react to clicks, and the labels are
    // just recoloured by the activity.
    view = finder.findRequiredView(source, R.id.tv_kill, "field 'tv_kill'");
    target.tv_kill = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_kill, "field 'iv_kill' and method 'sendKill'");
    target.iv_kill = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendKill();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_anion, "field 'tv_anion'");
    target.tv_anion = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_anion, "field 'iv_anion' and method 'sendAnion'");
    target.iv_anion = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendAnion();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_water_warn, "field 'tv_water_warn'");
    target.tv_water_warn = (TextView) view;
  }
  /**
   * Drops every view reference held by the target after the base class has cleared its own, so the
   * activity no longer points at views of a torn-down layout.
   */
  public static void reset(com.ixtatra.android.smartmgr.activity.PurifierNewThreeActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.pur_rb_level = null;
    target.iv_logo = null;
    target.pur_tv_sd = null;
    target.pur_tv_voc = null;
    target.pur_tv_tp = null;
    target.pur_tv_pm = null;
    target.pur_iv_power = null;
    target.pur_iv_auto = null;
    target.pur_tv_auto = null;
    target.pur_iv_child = null;
    target.pur_tv_child = null;
    target.iv_circle_little = null;
    target.iv_circle_inner = null;
    target.pur_tv_level4 = null;
    target.pur_tv_level3 = null;
    target.pur_tv_level2 = null;
    target.pur_tv_level1 = null;
    target.tv_pm_bottom = null;
    target.tv_pm_top = null;
    target.iv_pur_timer = null;
    target.tv_kill = null;
    target.iv_kill = null;
    target.tv_anion = null;
    target.iv_anion = null;
    target.tv_water_warn = null;
  }
}
