/*
 * Binds the scene settings screen to its layout. inject first runs the base activity's binding,
 * then looks up the name text and device list by id and stores them in the activity's fields. It
 * also wires the scene name row and the save button to the activity's updateSceneName and save
 * methods. reset clears the two view fields after the base reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McListView;

public class SceneSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.SceneSettingActivity target, Object source) {
    // The base binding runs first, so inherited fields are set before this screen's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_device, "field 'mLvDevice'");
    target.mLvDevice = (McListView) view;
    view = finder.findRequiredView(source, R.id.rl_scene_name, "method 'updateSceneName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.updateSceneName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  public static void reset(com.ixtatra.android.smartmgr.activity.SceneSettingActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvName = null;
    target.mLvDevice = null;
  }
}
