/*
 * Binds the switch-configuration screen's layout views to the activity's fields, wires the save
 * view's click to save(), and undoes that binding. inject first lets the parent activity's
 * injector bind its own views. It then looks up each id in source through the finder, casts the
 * view to the field's type and stores it. reset clears the same fields after the parent's reset
 * has run. The fields set in both methods have to match the @InjectView fields declared in the
 * activity.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.SquareButton;

public class SwitchConfigActivity$$ViewInjector {
  /**
   * findRequiredView throws an exception naming the quoted field when the id is missing from the
   * layout, and each cast fails if the layout uses a different widget class. A layout change must
   * therefore keep every id and type in line with these fields. The assignments write straight
   * into the target's fields, so those fields cannot be private.
   */
  public static void inject(ButterKnife.Finder finder, final SwitchConfigActivity target, Object source) {
    // The base injector runs first so the parent activity's views are bound before this subclass's
    // views.
    BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'save'");
    target.mTvSave = (TextView) view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap does not call save, and upload the device, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
    target.mLlAllOn = (LinearLayout) finder.findRequiredView(source, R.id.ll_all_on, "field 'mLlAllOn'");
    view = finder.findRequiredView(source, R.id.ll_all_off, "field 'mLlAllOff'");
    target.mLlAllOff = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_way1_on, "field 'mBtnWay1On'");
    target.mBtnWay1On = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.btn_way1_off, "field 'mBtnWay1Off'");
    target.mBtnWay1Off = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.ll_way1, "field 'mLlWay1'");
    target.mLlWay1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_way2_on, "field 'mBtnWay2On'");
    target.mBtnWay2On = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.btn_way2_off, "field 'mBtnWay2Off'");
    target.mBtnWay2Off = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.ll_way2, "field 'mLlWay2'");
    target.mLlWay2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_way3_on, "field 'mBtnWay3On'");
    target.mBtnWay3On = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.btn_way3_off, "field 'mBtnWay3Off'");
    target.mBtnWay3Off = (SquareButton) view;
    view = finder.findRequiredView(source, R.id.ll_way3, "field 'mLlWay3'");
    target.mLlWay3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_way1_on, "field 'mTvWay1On'");
    target.mTvWay1On = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_way1_off, "field 'mTvWay1Off'");
    target.mTvWay1Off = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_way2_on, "field 'mTvWay2On'");
    target.mTvWay2On = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_way2_off, "field 'mTvWay2Off'");
    target.mTvWay2Off = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_way3_on, "field 'mTvWay3On'");
    target.mTvWay3On = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_way3_off, "field 'mTvWay3Off'");
    target.mTvWay3Off = (TextView) view;
  }

  /**
   * Nulls every field that inject set so the activity no longer holds the views; the parent's
   * fields are cleared first by its own reset.
   */
  public static void reset(SwitchConfigActivity target) {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mTvSave = null;
    target.mLlAllOn = null;
    target.mLlAllOff = null;
    target.mBtnWay1On = null;
    target.mBtnWay1Off = null;
    target.mLlWay1 = null;
    target.mBtnWay2On = null;
    target.mBtnWay2Off = null;
    target.mLlWay2 = null;
    target.mBtnWay3On = null;
    target.mBtnWay3Off = null;
    target.mLlWay3 = null;
    target.mIvLogo = null;
    target.mTvWay1On = null;
    target.mTvWay1Off = null;
    target.mTvWay2On = null;
    target.mTvWay2Off = null;
    target.mTvWay3On = null;
    target.mTvWay3Off = null;
  }
}
