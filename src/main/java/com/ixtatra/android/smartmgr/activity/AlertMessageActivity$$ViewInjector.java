/*
 * Binds AlertMessageActivity's WebView by id after the BasicActivity injector has bound the
 * inherited fields; reset nulls the field after the base reset.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class AlertMessageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.AlertMessageActivity target, Object source) {
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // Throws if the inflated layout has no view with this id, naming the field in the message.
        view = finder.findRequiredView(source, R.id.wv_message, "field 'mWvMessage'");
        target.mWvMessage = (WebView) view;
    }

    public static void reset(com.ixtatra.android.smartmgr.activity.AlertMessageActivity target) {
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
        target.mWvMessage = null;
    }
}
