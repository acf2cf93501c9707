/*
 * Every lookup is required, so inject fails with the quoted field description if the layout lacks
 * any of the four ids. reset mirrors inject: it runs the base reset and then nulls the same four
 * fields.
 */
package com.ixtatra.android.smartmgr.activity;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

/**
 * Binds the WebView and the title, return and close views for IxtatraMallActivity, after the base
 * class's views.
 */
public class IxtatraMallActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, IxtatraMallActivity target, Object source)
  {
    BasicActivity$$ViewInjector.inject(finder, target, source);
    target.wv_mall = ((WebView)finder.findRequiredView(source, R.id.wv_mall, "field 'wv_mall'"));
    target.mTvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"));
    target.tv_return = ((TextView)finder.findRequiredView(source, R.id.tv_return, "field 'tv_return'"));
    target.tv_save = ((TextView)finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'"));
  }

  public static void reset(IxtatraMallActivity target)
  {
    BasicActivity$$ViewInjector.reset(target);
    target.wv_mall = null;
    target.mTvTitle = null;
    target.tv_return = null;
    target.tv_save = null;
  }
}
