/*
 * Binds the about screen's version text, website text and two clickable rows to the activity's
 * fields, after first binding the base activity's views. The reset method sets each of these
 * fields back to null, again handling the parent's fields first.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class CopyRightActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.CopyRightActivity target, Object source) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.version_text, "field 'mVersionText'");
    target.mVersionText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.company_website, "field 'mCompanyWebsite'");
    target.mCompanyWebsite = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.read_about, "field 'mReadAbout'");
    target.mReadAbout = (android.widget.RelativeLayout) view;
    // This field keeps its underscore name, and the error text for a missing id quotes that name
    // exactly as it stands.
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rl_update'");
    target.rl_update = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.ixtatra.android.smartmgr.activity.CopyRightActivity target) {
    com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
    target.mVersionText = null;
    target.mCompanyWebsite = null;
    target.mReadAbout = null;
    target.rl_update = null;
  }
}
