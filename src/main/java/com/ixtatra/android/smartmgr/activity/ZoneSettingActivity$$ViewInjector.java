/*
 * Binds ZoneSettingActivity's title, save text, zone name text and device list after the base
 * activity's bindings. Debouncing click listeners make tv_save call save and rl_zone_name call
 * updateSceneName. rl_zone_name is looked up only to attach its listener and is never stored on
 * the target, which is why reset, after the base reset, nulls only the four stored fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class ZoneSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ZoneSettingActivity target, Object source) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'save'");
    target.tv_save = (TextView) view;
    // The debouncing listener ignores a click that arrives before the previous click's frame has
    // finished, which limits repeated save requests from a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zone_name, "field 'tv_zone_name'");
    target.tv_zone_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_zone_devicelist, "field 'lv_zone_devicelist'");
    target.lv_zone_devicelist = (ListView) view;
    // findRequiredView still fails if rl_zone_name is absent, even though no field keeps it.
    view = finder.findRequiredView(source, R.id.rl_zone_name, "method 'updateSceneName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateSceneName();
        }
      });
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.ixtatra.android.smartmgr.activity.ZoneSettingActivity target) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.tv_title = null;
    target.tv_save = null;
    target.tv_zone_name = null;
    target.lv_zone_devicelist = null;
  }
}
