/*
 * Binds the views of the camera defend screen to CameraDefendActivity's fields and clears them
 * again. inject first runs the base activity's bindings, then looks up each required view id in
 * source and casts it to the field's widget type. reset nulls the same fields after the base
 * reset, so views are not held once they are released.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class CameraDefendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.CameraDefendActivity target, Object source) {
    // The base bindings run first so that fields inherited from BasicActivity are set before this
    // screen's own fields.
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The quoted text names the field in the error that is raised when the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.fl_defend_video_play, "field 'fl_defend_video_play'");
    target.fl_defend_video_play = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_defend_camera_back, "field 'iv_defend_camera_back'");
    target.iv_defend_camera_back = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_defend_zone1, "field 'tv_defend_zone1'");
    target.tv_defend_zone1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_defend_zone2, "field 'tv_defend_zone2'");
    target.tv_defend_zone2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_defend_zone3, "field 'tv_defend_zone3'");
    target.tv_defend_zone3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_defend_zone4, "field 'tv_defend_zone4'");
    target.tv_defend_zone4 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_zone3, "field 'll_zone3'");
    target.ll_zone3 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_zone1, "field 'll_zone1'");
    target.ll_zone1 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_zone2, "field 'll_zone2'");
    target.ll_zone2 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_zone4, "field 'll_zone4'");
    target.ll_zone4 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_defend_submit, "field 'btn_defend_submit'");
    target.btn_defend_submit = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.tv__user, "field 'tv__user'");
    target.tv__user = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv__pwd, "field 'tv__pwd'");
    target.tv__pwd = (android.widget.TextView) view;
  }

  /**
   * Call this only on a target that was injected; it mirrors inject field by field.
   */
  public static void reset(com.ixtatra.android.smartmgr.activity.CameraDefendActivity target) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.fl_defend_video_play = null;
    target.iv_defend_camera_back = null;
    target.tv_defend_zone1 = null;
    target.tv_defend_zone2 = null;
    target.tv_defend_zone3 = null;
    target.tv_defend_zone4 = null;
    target.ll_zone3 = null;
    target.ll_zone1 = null;
    target.ll_zone2 = null;
    target.ll_zone4 = null;
    target.btn_defend_submit = null;
    target.tv__user = null;
    target.tv__pwd = null;
  }
}
