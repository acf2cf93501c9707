/*
 * Binds the views of the CameraActivity layout into that activity's fields and attaches click
 * handlers to its controls. The inject method runs BasicActivity's injector first, then looks up
 * each view by resource id and casts it to the field's widget type. Clickable views get a
 * DebouncingOnClickListener that forwards to a no-argument method on the activity. The reset
 * method undoes the field bindings in the same parent-first order.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

/**
 * Holds two static entry points, inject and reset, which the ButterKnife library calls with the
 * activity as target.
 */
public class CameraActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description string naming the field and any method it feeds,
   * so a missing view can be reported by name; a view of the wrong type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final CameraActivity target, Object source) {
    // Superclass bindings are done first so fields declared in BasicActivity are set before this
    // class's own.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rl_video_all, "field 'rl_video_all'");
    target.rl_video_all = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_video_play, "field 'fl_video_play'");
    target.fl_video_play = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_begin, "field 'll_begin'");
    target.ll_begin = (LinearLayout) view;
    // iv_begin is both stored in a field and given a click listener, so its id carries a combined
    // description.
    view = finder.findRequiredView(source, R.id.iv_begin, "field 'iv_begin' and method 'clickPlayVideo'");
    target.iv_begin = (ImageView) view;
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks reaches
    // clickPlayVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickPlayVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_otheraction, "field 'rl_otheraction'");
    target.rl_otheraction = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_camera_back, "field 'iv_camera_back'");
    target.iv_camera_back = (ImageView) view;
    // The handler name startAndStopTakl must match the activity method exactly, spelling included.
    view = finder.findRequiredView(source, R.id.iv_talk, "field 'iv_talk' and method 'startAndStopTakl'");
    target.iv_talk = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.startAndStopTakl();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'startAndStopVoice'");
    target.iv_voice = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.startAndStopVoice();
      }
    });
    // The resource ids here are camel case, while the target fields are all lower case.
    view = finder.findRequiredView(source, R.id.buttonCenter, "field 'buttoncenter' and method 'centerAction'");
    target.buttoncenter = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.centerAction();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonDown, "field 'buttondown' and method 'downAction'");
    target.buttondown = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.downAction();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonLeft, "field 'buttonleft' and method 'leftAction'");
    target.buttonleft = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.leftAction();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonRight, "field 'buttonright' and method 'rightAction'");
    target.buttonright = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.rightAction();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonUp, "field 'buttonup' and method 'upAction'");
    target.buttonup = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.upAction();
      }
    });
    // tv_fail gets no listener; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tv_fail'");
    target.tv_fail = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_rotate, "field 'iv_rotate' and method 'changeRotate'");
    target.iv_rotate = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changeRotate();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'gotoPicture'");
    target.iv_image = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoPicture();
      }
    });
  }

  /**
   * Clears the superclass fields first, then nulls each field set by inject; the click listeners
   * stay on the views themselves.
   */
  public static void reset(CameraActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.rl_video_all = null;
    target.fl_video_play = null;
    target.ll_begin = null;
    target.iv_begin = null;
    target.rl_otheraction = null;
    target.iv_camera_back = null;
    target.iv_talk = null;
    target.iv_voice = null;
    target.buttoncenter = null;
    target.buttondown = null;
    target.buttonleft = null;
    target.buttonright = null;
    target.buttonup = null;
    target.tv_fail = null;
    target.iv_rotate = null;
    target.iv_image = null;
  }
}
