/*
 * Fills the image and name fields of a SceneAdapter.ViewHolder from a scene row's views, and
 * clears them again in reset.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class SceneAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView looks up each id in source; the string names the field in its error when the
   * view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final SceneAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
  }

  public static void reset(SceneAdapter.ViewHolder target) {
    target.mIvImage = null;
    target.mTvName = null;
  }
}
