/*
 * Looks up the eight child views of one message row inside the given source and stores each in the
 * matching ViewHolder field. findRequiredView fails with the quoted field name when an id is
 * absent, so the row layout must contain every id. reset nulls the same eight fields.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;

public class MessageFragment$MessageAdapter$ViewHolder$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final MessageFragment.MessageAdapter.ViewHolder target, Object source)
	{
		View view;
		// Each lookup finds a view by id and casts it to the field's widget type. A layout whose
		// view at that id has another class throws ClassCastException here.
		view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
		target.mIvImage = (ImageView) view;
		view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
		target.mCheck = (CheckBox) view;
		view = finder.findRequiredView(source, R.id.iv_new, "field 'mIvNew'");
		target.mIvNew = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
		target.mTvMessage = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
		target.mTvDate = (TextView) view;
		view = finder.findRequiredView(source, R.id.btn_pos, "field 'mBtnPos'");
		target.mBtnPos = (Button) view;
		view = finder.findRequiredView(source, R.id.btn_neg, "field 'mBtnNeg'");
		target.mBtnNeg = (Button) view;
		view = finder.findRequiredView(source, R.id.ll_cf, "field 'mLlCf'");
		target.mLlCf = (LinearLayout) view;
	}

	public static void reset(MessageFragment.MessageAdapter.ViewHolder target)
	{
		target.mIvImage = null;
		target.mCheck = null;
		target.mIvNew = null;
		target.mTvMessage = null;
		target.mTvDate = null;
		target.mBtnPos = null;
		target.mBtnNeg = null;
		target.mLlCf = null;
	}
}
