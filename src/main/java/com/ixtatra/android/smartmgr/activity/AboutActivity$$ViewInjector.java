/*
 * Binds AboutActivity's text view by id after first letting the BasicActivity injector bind the
 * inherited fields; reset clears them in the same base-first order.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class AboutActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.AboutActivity target, Object source) {
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // Throws if the layout has no view with this id, naming the field in the message.
        view = finder.findRequiredView(source, R.id.about_content, "field 'mAboutContent'");
        target.mAboutContent = (TextView) view;
    }

    public static void reset(com.ixtatra.android.smartmgr.activity.AboutActivity target) {
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
        target.mAboutContent = null;
    }
}
