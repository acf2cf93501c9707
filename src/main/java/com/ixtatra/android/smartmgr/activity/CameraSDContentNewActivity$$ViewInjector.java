/*
 * Binds the views of CameraSDContentNewActivity's layout into its fields and clears them again.
 * inject first lets the BasicActivity binder fill the inherited fields, then looks up eight views
 * by id with findRequiredView and casts each to its field's widget type. reset mirrors it, calling
 * the parent reset and then nulling the same eight fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class CameraSDContentNewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.CameraSDContentNewActivity target, Object source) {
        // The parent binder runs before this class's own lookups. A view id missing from source
        // makes findRequiredView throw, and the quoted field description appears in its message.
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;

        view = finder.findRequiredView(source, R.id.wv_sd_content, "field 'wv_sd_content'");
        target.wv_sd_content = (WebView)view;

        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
        target.tv_save = (TextView)view;

        view = finder.findRequiredView(source, R.id.ll_select_all_video, "field 'll_select_all_video'");
        target.ll_select_all_video = (LinearLayout)view;

        view = finder.findRequiredView(source, R.id.ll_all_down, "field 'll_all_down'");
        target.ll_all_down = (LinearLayout)view;

        view = finder.findRequiredView(source, R.id.iv_down_icon, "field 'iv_down_icon'");
        target.iv_down_icon = (ImageView)view;

        view = finder.findRequiredView(source, R.id.tv_down_text, "field 'tv_down_text'");
        target.tv_down_text = (TextView)view;

        view = finder.findRequiredView(source, R.id.gv_showvideo, "field 'gv_showvideo'");
        target.gv_showvideo = (GridView)view;
    }

    /**
     * Must null exactly the fields that inject set, after the parent reset, so the activity keeps
     * no view references once unbound.
     */
    public static void reset(com.ixtatra.android.smartmgr.activity.CameraSDContentNewActivity target) {
        com.ixtatra.android.smartmgr.activity.BasicActivity$$ViewInjector.reset(target);
        target.wv_sd_content = null;
        target.mTvTitle = null;
        target.tv_save = null;
        target.ll_select_all_video = null;
        target.ll_all_down = null;
        target.iv_down_icon = null;
        target.tv_down_text = null;
        target.gv_showvideo = null;
    }
}
