/*
 * Binds the views of ExtensionSocketActivity's layout to the activity's fields and connects three
 * click handlers to its methods. inject first runs the base-class injection for BasicActivity and
 * then looks up each view by id. reset calls the base reset and then nulls the same fields again.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class ExtensionSocketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity target, Object source) {
    // Base-class fields are bound before this class's own, so BasicActivity's views are set when
    // the subclass ones are.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field, and the
    // method if any, for that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
     target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
     target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_sockets, "field 'mLvSockets'");
     target.mLvSockets = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_all_on, "field 'mLlAllOn' and method 'sendAllOn'");
     target.mLlAllOn = (LinearLayout) view;
    // DebouncingOnClickListener sends each click to doClick, which calls the activity's sendAllOn;
    // tv_save and ll_all_off are wired the same way below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.sendAllOn();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all_off, "field 'mLlAllOff' and method 'sendAllOff'");
     target.mLlAllOff = (LinearLayout) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.sendAllOff();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'gotoConfig'");
     target.tvSave = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.gotoConfig();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_socket_warn, "field 'tv_socket_warn'");
     target.tv_socket_warn = (TextView) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity target) {
    // Mirrors inject: base reset first, then every field inject set.
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mIvLogo = null;
    target.mLvSockets = null;
    target.mLlAllOn = null;
    target.mLlAllOff = null;
    target.tvSave = null;
    target.tv_socket_warn = null;
  }
}
