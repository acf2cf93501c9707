/*
 * Binds ExtensionSocketTimeActivity's views to its fields, running the base class bindings first,
 * and clears them again in reset. inject looks up each view by resource id as a required view, and
 * the quoted text names the field if the lookup fails. The save view also gets a debouncing click
 * listener that calls target.save(). reset runs the base reset first and then nulls every field
 * that inject set here, so the activity keeps no reference to these views.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.wheel.WheelView;

public class ExtensionSocketTimeActivity$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final ExtensionSocketTimeActivity target, Object source)
  {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    target.mTvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"));
    View view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'save'");
    target.mTvSave = ((TextView)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.save();
      }
    });
    target.mCbSwitch = ((CheckBox)finder.findRequiredView(source, R.id.cb_switch, "field 'mCbSwitch'"));
    target.mWvHour = ((WheelView)finder.findRequiredView(source, R.id.wv_hour, "field 'mWvHour'"));
    target.mWvMins = ((WheelView)finder.findRequiredView(source, R.id.wv_mins, "field 'mWvMins'"));
    target.tv_show_tips = ((TextView)finder.findRequiredView(source, R.id.tv_show_tips, "field 'tv_show_tips'"));
  }

  public static void reset(ExtensionSocketTimeActivity target)
  {
    BasicActivity$$ViewInjector.reset(target);
    target.mTvTitle = null;
    target.mTvSave = null;
    target.mCbSwitch = null;
    target.mWvHour = null;
    target.mWvMins = null;
    target.tv_show_tips = null;
  }
}
