/*
 * Fills a list row holder's image, name and switch fields from the row view passed as source, and
 * nulls them again in reset.
 */
package com.ixtatra.android.smartmgr.activity;

import com.ixtatra.android.smartmgr.R;

public class DefendActivity$DefendDeviceAdapter$ViewHolder$$ViewInjector {
  public DefendActivity$DefendDeviceAdapter$ViewHolder$$ViewInjector() {
  }

  public static void inject(final butterknife.ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.DefendActivity.DefendDeviceAdapter.ViewHolder target, Object source) {
    // Each lookup is required, so a row layout lacking one of these ids fails when the holder is
    // built rather than later with a null field.
    target.iv_defend_image = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_defend_image, "field 'iv_defend_image'");
    target.tv_defend_name = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_defend_name, "field 'tv_defend_name'");
    target.switchbutton_defend = (com.ixtatra.android.smartmgr.widget.swithbutton.SwitchButton) finder.findRequiredView(source, R.id.switchbutton_defend, "field 'switchbutton_defend'");
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.DefendActivity.DefendDeviceAdapter.ViewHolder target) {
    target.iv_defend_image = null;
    target.tv_defend_name = null;
    target.switchbutton_defend = null;
  }
}
