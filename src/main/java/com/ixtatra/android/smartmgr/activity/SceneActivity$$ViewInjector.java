/*
 * Binds SceneActivity's zone container, delete label and delete bar, and wires its delete,
 * select-all and cancel clicks. `inject` runs the BasicActivity binding first, then fails on any
 * required id missing from the source. Each click goes through a debouncing listener to the
 * matching activity method. `reset` clears the parent fields and then the three view fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class SceneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SceneActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.ll_zones, "field 'mLlZones'");
    target.mLlZones = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
    target.mTvDelete = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete'");
    target.mLlDelete = (LinearLayout) view;
    // The select-all and cancel views are looked up only to attach listeners; no field holds them,
    // so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_select_all, "method 'selectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  public static void reset(SceneActivity target) {
    // Only the three assigned fields are nulled; the listeners stay on the views themselves.
    BasicActivity$$ViewInjector.reset(target);
    target.mLlZones = null;
    target.mTvDelete = null;
    target.mLlDelete = null;
  }
}
