/*
 * Binds each view field of WaterKettleActivity to the view with the matching id in the layout, and
 * clears those fields again. inject first lets BasicActivity's injector bind the inherited fields,
 * then looks up each of this class's nineteen views and casts it to the field's type. reset
 * follows the same order: base fields first, then every field inject set is nulled.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.ClipImageView;

public class WaterKettleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WaterKettleActivity target, Object source) {
    // Inherited fields are bound first. Everything below assigns fields declared on
    // WaterKettleActivity itself.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView looks the id up in source. The quoted text names the field in the error
    // Butter Knife raises when the view is absent, so a layout missing any of these ids fails here
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.iv_kettle_rotate, "field 'iv_kettle_rotate'");
    target.iv_kettle_rotate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_kettle_power, "field 'iv_kettle_power'");
    target.iv_kettle_power = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_kettle_milk, "field 'iv_kettle_milk'");
    target.iv_kettle_milk = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_kettle_minute, "field 'tv_kettle_minute'");
    target.tv_kettle_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kettle_tp, "field 'tv_kettle_tp'");
    target.tv_kettle_tp = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kettle_state, "field 'tv_kettle_state'");
    target.tv_kettle_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_kettle_fast_hot, "field 'iv_kettle_fast_hot'");
    target.iv_kettle_fast_hot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_kettle_tea, "field 'iv_kettle_tea'");
    target.iv_kettle_tea = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_kettle_insulation, "field 'iv_kettle_insulation'");
    target.iv_kettle_insulation = (ImageView) view;
    // Both temperature views are cast to the custom ClipImageView. The layout must declare that
    // class for these ids, or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.civ_wendu_left, "field 'civ_wendu_left'");
    target.civ_wendu_left = (ClipImageView) view;
    view = finder.findRequiredView(source, R.id.civ_wendu_rihgt, "field 'civ_wendu_rihgt'");
    target.civ_wendu_rihgt = (ClipImageView) view;
    view = finder.findRequiredView(source, R.id.rl_left, "field 'rl_left'");
    target.rl_left = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_left_wendu, "field 'tv_left_wendu'");
    target.tv_left_wendu = (TextView) view;
    // This is the one place where the layout id and the field name differ. The message text
    // follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.tv_right_wendu, "field 'tv_rihgt_wendu'");
    target.tv_rihgt_wendu = (TextView) view;
  }

  /**
   * Mirrors inject: base fields are cleared first, then each field inject assigned is set to null
   * so the activity no longer holds its views.
   */
  public static void reset(WaterKettleActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.iv_kettle_rotate = null;
    target.mTvTitle = null;
    target.iv_logo = null;
    target.iv_kettle_power = null;
    target.iv_kettle_milk = null;
    target.tv_kettle_minute = null;
    target.tv_kettle_tp = null;
    target.tv_kettle_state = null;
    target.iv_kettle_fast_hot = null;
    target.iv_kettle_tea = null;
    target.iv_kettle_insulation = null;
    target.civ_wendu_left = null;
    target.civ_wendu_rihgt = null;
    target.rl_left = null;
    target.iv_right = null;
    target.ll_right = null;
    target.iv_left = null;
    target.tv_left_wendu = null;
    target.tv_rihgt_wendu = null;
  }
}
