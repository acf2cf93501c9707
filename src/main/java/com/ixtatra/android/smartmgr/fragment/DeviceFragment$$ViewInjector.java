/*
 * Binds DeviceFragment's views from its inflated layout. inject looks up the device list, the zone
 * label and the empty-state layout by id and stores them in the fragment's fields, and reset sets
 * the same three fields back to null. A missing id makes findRequiredView fail, and the quoted
 * text names the field in that error.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class DeviceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.fragment.DeviceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_zone, "field 'tv_zone' and method 'changeZone'");
    target.tv_zone = (TextView) view;
    // A debounced click on the zone label opens the zone picker through changeZone.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeZone();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_nodevice, "field 'll_nodevice'");
    target.ll_nodevice = (LinearLayout) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.fragment.DeviceFragment target) {
    target.mLvDevice = null;
    target.tv_zone = null;
    target.ll_nodevice = null;
  }
}
