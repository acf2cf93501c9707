/*
 * Binds the seven view fields of a ShowVideoFileAdapter row holder to views found by id in a row,
 * and clears them again. ButterKnife.inject in the holder's constructor reaches inject here.
 * findRequiredView fails when an id is missing from the source, and its message names the quoted
 * field.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class ShowVideoFileAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowVideoFileAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_video_play, "field 'iv_video_play'");
    target.iv_video_play = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_video_select, "field 'iv_video_select'");
    target.iv_video_select = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_video_status, "field 'tv_video_status'");
    target.tv_video_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_black, "field 'iv_black'");
    target.iv_black = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_middle_all, "field 'rl_middle_all'");
    target.rl_middle_all = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, so the holder no longer keeps the row's views; the holder
   * must be injected again before its views are used.
   */
  public static void reset(ShowVideoFileAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mTvName = null;
    target.iv_video_play = null;
    target.iv_video_select = null;
    target.tv_video_status = null;
    target.iv_black = null;
    target.rl_middle_all = null;
  }
}
