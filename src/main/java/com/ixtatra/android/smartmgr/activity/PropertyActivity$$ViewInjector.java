/*
 * Binds PropertyActivity's title label and value editor to their layout views and sends taps on
 * the submit button to save(); reset clears the bound fields again. The parent class's bindings
 * are applied first in both directions, so the views inherited from BasicActivity are ready before
 * these.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class PropertyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PropertyActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_value, "field 'mEtValue'");
    target.mEtValue = (EditText) view;
    // Only the click handler is attached here; the button itself is not stored on the activity.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  public static void reset(PropertyActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.mTvTitle = null;
    target.mEtValue = null;
  }
}
