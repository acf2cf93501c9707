/*
 * Binds CurtainControlActivity's views. inject first lets the parent class bind its own views. It
 * then looks up each required view by id and casts it into the matching activity field. For the
 * open, close and pause controls it also attaches a click listener that calls the matching send
 * method. reset undoes this by clearing the parent's bindings and then nulling each field.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.RippleBackground;

public class CurtainControlActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.CurtainControlActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a renamed layout id shows up here at inject time.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cur_open, "field 'iv_cur_open' and method 'sendOnCommand'");
    target.iv_cur_open = (LinearLayout) view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a second tap in that window sends no second command.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendOnCommand();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_cur_close, "field 'iv_cur_close' and method 'sendOffCommand'");
    target.iv_cur_close = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendOffCommand();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_cur_pause, "field 'iv_cur_pause' and method 'sendStopCommand'");
    target.iv_cur_pause = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendStopCommand();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_cur_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) view;
    // The layout's content root is cast to RippleBackground, so that root must be this widget
    // type.
    view = finder.findRequiredView(source, R.id.content, "field 'rippleBackground'");
    target.rippleBackground = (RippleBackground) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.CurtainControlActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.iv_cur_open = null;
    target.iv_cur_close = null;
    target.iv_cur_pause = null;
    target.iv_logo = null;
    target.rippleBackground = null;
  }
}
