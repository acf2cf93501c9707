/*
 * Binds the gv_scene grid from the source into SceneFragment.mGvScene through findRequiredView;
 * reset clears that one field.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.widget.McGridView;

public class SceneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SceneFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_scene, "field 'mGvScene'");
    target.mGvScene = (McGridView) view;
  }

  public static void reset(SceneFragment target) {
    target.mGvScene = null;
  }
}
