/*
 * Binds BasicActivity's optional back control: when the layout has a tv_return view, a debounced
 * click on it calls the activity's goBack. reset has nothing to release because no view is held.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class BasicActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BasicActivity target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when tv_return is absent, so subclasses
    // without a back control still bind.
    view = finder.findOptionalView(source, R.id.tv_return);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
    }
  }

  public static void reset(BasicActivity target) {
  }
}
