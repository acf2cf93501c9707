/*
 * Binds MessageFragment's delete label and pull-to-refresh list from the given source through the
 * ButterKnife finder, and routes taps on the label to the fragment's delete(). reset nulls both
 * fields so the fragment keeps no view references.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtatra.android.smartmgr.R;

public class MessageFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final MessageFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
		target.mTvDelete = (TextView) view;
		// The debouncing listener ignores a tap that arrives before the previous one has been
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener()

		{
			@Override
			public void doClick(View v)
			{
				target.delete();
			}
		});
		target.mLvMessage = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_message,
				"field 'mLvMessage'");
	}

	public static void reset(MessageFragment target)
	{
		target.mTvDelete = null;
		target.mLvMessage = null;
	}
}
