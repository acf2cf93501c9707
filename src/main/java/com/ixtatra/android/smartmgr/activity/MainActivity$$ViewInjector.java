/*
 * Binds MainActivity's widget fields and tab/bar click handlers to the inflated layout, and clears
 * the fields again. inject first lets BasicActivity's injector bind the parent's views, then looks
 * up each id in source through finder and casts it to the field's type. Clickable containers are
 * not stored; they only get listeners that call the matching MainActivity method. reset runs the
 * parent's reset and nulls the same fields, so it must follow inject on the same target.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class MainActivity$$ViewInjector {
    /**
     * source is where views are searched (the activity itself when called as
     * ButterKnife.inject(this)), so the layout must already be inflated; any missing id stops
     * binding at that view.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.MainActivity target, Object source) {
        // Parent views are bound first, so MainActivity code can rely on both sets being present
        // once this returns.
        BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description instead of returning null when the id
        // is absent; the cast below then fails if the layout holds a different widget type.
        view = finder.findRequiredView(source, R.id.iv_home, "field 'mIvHome'");
        target.mIvHome = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_home, "field 'mTvHome'");
        target.mTvHome = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
        target.mIvShare = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare'");
        target.mTvShare = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_device, "field 'mIvDevice'");
        target.mIvDevice = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_device, "field 'mTvDevice'");
        target.mTvDevice = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_message, "field 'mIvMessage'");
        target.mIvMessage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_mine, "field 'mIvMine'");
        target.mIvMine = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_mine, "field 'mTvMine'");
        target.mTvMine = (TextView) view;
        // This badge is later shown or hidden by MainActivity's handler (codes 68/69) and by the
        // stored message flag.
        view = finder.findRequiredView(source, R.id.tv_message_new, "field 'mTvMessageNew'");
        target.mTvMessageNew = (TextView) view;
        // mLlNavigation and mLlDelete are the two bottom bars that showNavigation and showDelete
        // swap between.
        view = finder.findRequiredView(source, R.id.ll_navigation, "field 'mLlNavigation'");
        target.mLlNavigation = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete'");
        target.mLlDelete = (LinearLayout) view;
        // The fl_* tab containers only receive listeners; no field keeps them, so reset has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.fl_home, "method 'goHome'");
        // The debouncing listener ignores a second tap that arrives while a click is still being
        // dispatched, so one tap replaces the fragment only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.goHome();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fl_share, "method 'goShare'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.goShare();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fl_device, "method 'goDevice'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.goDevice();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fl_message, "method 'goMessage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.goMessage();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.fl_mine, "method 'goMine'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.goMine();
                    }
                }
        );
        // ll_select_all and ll_cancel belong to the delete bar; their targets only act when a
        // MessageFragment is the current content.
        view = finder.findRequiredView(source, R.id.ll_select_all, "method 'selectAll'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.selectAll();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ll_cancel, "method 'cancel'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.cancel();
                    }
                }
        );
    }
    /**
     * Only fields are nulled; the click listeners stay on their views and still point at target.
     */
    public static void reset(com.ixtatra.android.smartmgr.activity.MainActivity target) {
        BasicActivity$$ViewInjector.reset(target);
        target.mIvHome = null;
        target.mTvHome = null;
        target.mIvShare = null;
        target.mTvShare = null;
        target.mIvDevice = null;
        target.mTvDevice = null;
        target.mIvMessage = null;
        target.mTvMessage = null;
        target.mIvMine = null;
        target.mTvMine = null;
        target.mTvMessageNew = null;
        target.mLlNavigation = null;
        target.mLlDelete = null;
    }
}
