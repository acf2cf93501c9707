/*
 * Binds MineFragment's views from a source by id and wires its two click actions. findRequiredView
 * looks up each id and casts the view into the target field, or makes ButterKnife fail naming the
 * binding in the given description. The settings text and the logout button get
 * DebouncingOnClickListeners that call goSetting and logout. reset nulls only the two view fields,
 * so the click listeners stay on the views.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McListView;

public class MineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_mine, "field 'mLvMine'");
    target.mLvMine = (McListView) view;
    view = finder.findRequiredView(source, R.id.tv_setting, "method 'goSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
  }

  public static void reset(MineFragment target) {
    target.mTvNickName = null;
    target.mLvMine = null;
  }
}
