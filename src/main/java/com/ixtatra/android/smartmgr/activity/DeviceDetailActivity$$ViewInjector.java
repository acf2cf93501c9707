/*
 * Connects the detail screen's layout to DeviceDetailActivity. inject first runs the base
 * activity's injector. It then looks up each required view, stores it in the matching
 * package-private field, and attaches debouncing click listeners that call the activity's handler
 * methods. Views bound only to a method (the device-name row and the delete button) get a listener
 * but no field. reset clears the same fields to null after the base reset; it does not remove
 * listeners.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class DeviceDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceDetailActivity target, Object source) {
    // The base activity's views are bound before this screen's own, so the superclass fields are
    // set by the time the subclass ones are.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails if the id is absent from source; the quoted text names the field or
    // method for that error message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ssid, "field 'mTvSsid'");
    target.mTvSsid = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_loc_addr, "field 'mTvLocAddr'");
    target.mTvLocAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nwk_status, "field 'mTvNwkStatus'");
    target.mTvNwkStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pow_status, "field 'mTvPowStatus'");
    target.mTvPowStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'addDevice'");
    target.mBtnAdd = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting'");
    target.mTvSetting = (TextView) view;
    // The power text view is both stored and clickable; its click goes to viewAccount, which acts
    // only for devices with an owner.
    view = finder.findRequiredView(source, R.id.tv_power, "field 'mTvPower' and method 'viewAccount'");
    target.mTvPower = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.viewAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'changeDevice'");
    target.mBtnChange = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeDevice();
        }
      });
    // No field holds this row, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_device_name, "method 'updateDeviceName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateDeviceName();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'deleteDevice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteDevice();
        }
      });
  }

  /**
   * Must mirror inject's field list; a field added there and not here keeps its view after reset.
   */
  public static void reset(DeviceDetailActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvName = null;
    target.mTvLocation = null;
    target.mTvSsid = null;
    target.mTvLocAddr = null;
    target.mTvCompany = null;
    target.mTvType = null;
    target.mTvNwkStatus = null;
    target.mTvPowStatus = null;
    target.mBtnAdd = null;
    target.mTvSetting = null;
    target.mTvPower = null;
    target.mBtnChange = null;
  }
}
