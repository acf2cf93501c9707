/*
 * Binds the views of the TV remote screen to the activity's fields after the base class's own
 * bindings, and clears them again. inject looks up each view id in source through the finder,
 * casts it to the field's widget type and stores it. reset runs the base reset first and then sets
 * the same eight fields to null.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class StudyTVNewActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final
            com.ixtatra.android.smartmgr.activity.StudyTVNewActivity target, Object source) {
        // Base bindings run first so inherited fields are set before this class's own. Each
        // findRequiredView call is given a field description that ButterKnife reports if that view
        // id is absent from the layout.
        BasicActivity$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
        target.tv_save = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_tv_power, "field 'iv_tv_power'");
        target.iv_tv_power = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_tv_power, "field 'tv_tv_power'");
        target.tv_tv_power = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_tvx_power, "field 'iv_tvx_power'");
        target.iv_tvx_power = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_tvx_power, "field 'tv_tvx_power'");
        target.tv_tvx_power = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_tvx_menu, "field 'iv_tvx_menu'");
        target.iv_tvx_menu = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_tvx_menu, "field 'tv_tvx_menu'");
        target.tv_tvx_menu = (TextView) view;
    }

    public static void reset(com.ixtatra.android.smartmgr.activity.StudyTVNewActivity target) {
        BasicActivity$$ViewInjector.reset(target);

        target.mTvTitle = null;
        target.tv_save = null;
        target.iv_tv_power = null;
        target.tv_tv_power = null;
        target.iv_tvx_power = null;
        target.tv_tvx_power = null;
        target.iv_tvx_menu = null;
        target.tv_tvx_menu = null;
    }
}
