/*
 * Binds ShareMyDevicesActivity's title, save button, contact labels and share list to its fields,
 * with reset nulling them. tv_save is both stored and wired so that clicking it calls
 * saveShareList. Both methods first apply the BasicActivity bindings, and each lookup requires the
 * view to exist in the source.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class ShareMyDevicesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.ShareMyDevicesActivity target, Object source) {
    // The parent's fields are bound first, so the inherited views are available before this
    // class's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    // One lookup feeds both the tv_save field and its click listener, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveShareList'");
    target.tv_save = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.saveShareList();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sh_name, "field 'tv_sh_name'");
    target.tv_sh_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sh_phone, "field 'tv_sh_phone'");
    target.tv_sh_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_sharelist, "field 'lv_sharelist'");
    target.lv_sharelist = (ListView) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.ShareMyDevicesActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    // Only the five fields are cleared; the listener stays attached to the save view.
    target.mTvTitle = null;
    target.tv_save = null;
    target.tv_sh_name = null;
    target.tv_sh_phone = null;
    target.lv_sharelist = null;
  }
}
