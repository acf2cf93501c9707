/*
 * Binds ten views of the study screen's layout to the activity's fields and later clears them.
 * inject first runs the base activity's binding, then looks up each view by resource id and casts
 * it to the field's widget type. reset first runs the base reset, then sets the same ten fields
 * back to null.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class StudyConditionNewActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StudyConditionNewActivity target, Object source)
    {
        // The parent bindings run first, so the base activity's fields are set before any of this
        // screen's views are looked up.
        BasicActivity$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails when the id is not in source, and the quoted field name is the
        // one its error reports.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
        target.tv_save = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.iv_power_off, "field 'iv_power_off'");
        target.iv_power_off = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_power_on, "field 'iv_power_on'");
        target.iv_power_on = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_sf, "field 'iv_sf'");
        target.iv_sf = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_cs, "field 'iv_cs'");
        target.iv_cs = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_power_off, "field 'tv_power_off'");
        target.tv_power_off = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_power_on, "field 'tv_power_on'");
        target.tv_power_on = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sf, "field 'tv_sf'");
        target.tv_sf = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_cs, "field 'tv_cs'");
        target.tv_cs = (android.widget.TextView) view;
    }

    /**
     * Undoes inject field by field, so any field added to inject also needs a matching null here.
     */
    public static void reset(StudyConditionNewActivity target)
    {
        BasicActivity$$ViewInjector.reset(target);
        target.mTvTitle = null;
        target.tv_save = null;
        target.iv_power_off = null;
        target.iv_power_on = null;
        target.iv_sf = null;
        target.iv_cs = null;
        target.tv_power_off = null;
        target.tv_power_on = null;
        target.tv_sf = null;
        target.tv_cs = null;
    }

}
