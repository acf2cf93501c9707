/*
 * Binds LedActivity2's layout views to its fields and routes taps to its handler methods, after
 * first running the BasicActivity binding for inherited views; reset clears the fields again.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class LedActivity2$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LedActivity2 target,
			Object source) {
		BasicActivity$$ViewInjector.inject(finder, target, source);
		View view;
		// findRequiredView fails with the quoted description if the id is missing from the
		// inflated layout, so every id bound here must exist in the layout LedActivity2 sets
		// before calling inject.
		view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
		target.mRlTitle = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_power, "field 'mIvPower' and method 'powerClick'");
		target.mIvPower = (ImageView) view;
		// DebouncingOnClickListener ignores taps that follow a handled tap too quickly, so one
		// quick double press sends at most one power command.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.powerClick();
			}
		});
		view = finder.findRequiredView(source, R.id.sb_brt, "field 'mSbBrt'");
		target.mSbBrt = (SeekBar) view;
		// The four mode views are bound only for their clicks, so no field receives them and reset
		// has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.iv_meeting, "method 'mode1Click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.mode1Click();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_relax, "method 'mode2Click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.mode2Click();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_reading, "method 'mode3Click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.mode3Click();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_sleep, "method 'mode4Click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.mode4Click();
			}
		});
	}
	
	public static void reset(LedActivity2 target) {
		BasicActivity$$ViewInjector.reset(target);
		// Only the fields are nulled; the listeners attached in inject stay on the views.
		target.mRlTitle = null;
		target.mTvName = null;
		target.mIvPower = null;
		target.mSbBrt = null;
	}
}
