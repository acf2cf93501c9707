/*
 * Binds one scene row's title, subtitle and check box onto a SceneAdapter ViewHolder, using the
 * row view passed in the holder's constructor. There is no parent binding to run, and `reset`
 * nulls the same three fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class SceneActivity$SceneAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SceneActivity.SceneAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'mTvSubTitle'");
    target.mTvSubTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
    target.mCheck = (CheckBox) view;
  }

  public static void reset(SceneActivity.SceneAdapter.ViewHolder target) {
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mCheck = null;
  }
}
