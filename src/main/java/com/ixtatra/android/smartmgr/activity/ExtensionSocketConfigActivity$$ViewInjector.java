/*
 * Binds ExtensionSocketConfigActivity's title, save label, on/off switch, summary text and dialog
 * row after the base bindings. It also attaches a debounced click on the save label that calls
 * save. reset clears the same fields after resetting the base class.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.swithbutton.SwitchButton;

public class ExtensionSocketConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExtensionSocketConfigActivity target, Object source) {
    BasicActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // tv_save is stored as a field and also used as the click target, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.switchbutton_onoff, "field 'switchbuttonOnoff'");
    target.switchbuttonOnoff = (SwitchButton) view;
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tvShow'");
    target.tvShow = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_showdialog, "field 'llShowdialog'");
    // The switch listener and the row click are not bound here; the activity attaches them itself
    // in initData.
    target.llShowdialog = (LinearLayout) view;
  }

  public static void reset(ExtensionSocketConfigActivity target) {
    BasicActivity$$ViewInjector.reset(target);

    target.tvTitle = null;
    target.tvSave = null;
    target.switchbuttonOnoff = null;
    target.tvShow = null;
    target.llShowdialog = null;
  }
}
