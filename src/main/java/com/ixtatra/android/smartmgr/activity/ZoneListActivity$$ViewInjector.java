/*
 * Binds ZoneListActivity's title text, zone list and add button from the inflated layout after the
 * base activity's own bindings. It routes a click on the add button to addZones through a
 * debouncing listener. reset runs the base reset first, then nulls the same three fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class ZoneListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ZoneListActivity target, Object source) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain tv_title, lv_zone_list and btn_add_bar.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_zone_list, "field 'lv_zone_list'");
    target.lv_zone_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_add_bar, "field 'btn_add_bar' and method 'addZones'");
    target.btn_add_bar = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addZones();
        }
      });
  }

  @SuppressWarnings("unchecked")
  public static void reset(com.ixtatra.android.smartmgr.activity.ZoneListActivity target) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.lv_zone_list = null;
    target.btn_add_bar = null;
  }
}
