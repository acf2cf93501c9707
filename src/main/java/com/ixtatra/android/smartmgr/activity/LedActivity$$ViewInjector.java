/*
 * Connects a LedActivity to its layout. inject looks up each required view by id through the
 * ButterKnife Finder, casts it into the matching field of the activity, and attaches click
 * listeners that call the activity's power and mode methods. reset clears the same fields. Both
 * methods handle the BasicActivity bindings first, so inherited fields are set or cleared together
 * with these.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class LedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LedActivity target, Object source) {
    // Inherited fields are bound before this class's own fields.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the given description text when the id is absent from source, so
    // every view listed here must exist in the layout. The cast on the next line assumes the view
    // has that type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sb_brt, "field 'mSbBrt'");
    target.mSbBrt = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.sb_cct, "field 'mSbCct'");
    target.mSbCct = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.iv_power, "field 'mIvPower' and method 'powerClick'");
    target.mIvPower = (ImageView) view;
    // The debouncing listener lets one click through and drops clicks that follow at once, so a
    // fast double tap triggers powerClick once. The View argument is not used.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.powerClick();
        }
      });
    // Each mode image follows the same pattern: bind the field, then route its clicks to the
    // matching mode method on the activity.
    view = finder.findRequiredView(source, R.id.iv_mode_1, "field 'mIvMode1' and method 'mode1Click'");
    target.mIvMode1 = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mode1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_mode_2, "field 'mIvMode2' and method 'mode2Click'");
    target.mIvMode2 = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mode2Click();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_mode_3, "field 'mIvMode3' and method 'mode3Click'");
    target.mIvMode3 = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mode3Click();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_mode_4, "field 'mIvMode4' and method 'mode4Click'");
    target.mIvMode4 = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.mode4Click();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_ex, "field 'ivEx'");
    target.ivEx = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_inner, "field 'ivInner'");
    target.ivInner = (ImageView) view;
  }

  /**
   * Nulls every field that inject set, after the base fields, so the activity stops holding the
   * views.
   */
  public static void reset(LedActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mIvLogo = null;
    target.mSbBrt = null;
    target.mSbCct = null;
    target.mIvPower = null;
    target.mIvMode1 = null;
    target.mIvMode2 = null;
    target.mIvMode3 = null;
    target.mIvMode4 = null;
    target.ivEx = null;
    target.ivInner = null;
  }
}
