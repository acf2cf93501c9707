package com.ixtatra.android.smartmgr.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

/**
 * Binds SwitchActivity's view fields to views in its layout by id, and wires the study label to
 * goStudy. reset drops the references again.
 */
public class SwitchActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.ixtatra.android.smartmgr.activity.SwitchActivity target,
            Object source)
    {
        // The BasicActivity fields are bound first, so the base class has its views before the
        // fields here are set.
        BasicActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // 绑定target.mTvTitle，id为tv_title的控件所属的view
        // mTvTitle is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        // The cast fails if the view with this id is not a TextView. A layout change to another
        // widget type must be mirrored in the field's type.
        target.mTvTitle = (android.widget.TextView)view;
        // 绑定target.mTvStudy，id为tv_study的控件所属的view
        // mTvStudy is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_study, "field 'mTvStudy' and method 'goStudy'");
        target.mTvStudy = (android.widget.TextView)view;
        // The debouncing listener ignores a second tap that arrives before the first one is
        // handled, so a quick double tap opens the config screen once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(android.view.View v)
            {
                target.goStudy();
            }
        });
        // 绑定target.mLlAllOn，id为ll_all_on的控件所属的view
        // mLlAllOn is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: LinearLayout
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.ll_all_on, "field 'mLlAllOn'");
        // The all-on and all-off containers are LinearLayouts, while the per-way containers are
        // RelativeLayouts. Each must match its field type.
        target.mLlAllOn = (android.widget.LinearLayout)view;
        // 绑定target.mLlAllOff，id为ll_all_off的控件所属的view
        // mLlAllOff is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: LinearLayout
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.ll_all_off, "field 'mLlAllOff'");
        target.mLlAllOff = (android.widget.LinearLayout)view;
        // 绑定target.mBtnWay1On，id为btn_way1_on的控件所属的view
        // mBtnWay1On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way1_on, "field 'mBtnWay1On'");
        // The per-way buttons are SquareButton fields, so the layout must use that widget for
        // these ids.
        target.mBtnWay1On = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mBtnWay1Off，id为btn_way1_off的控件所属的view
        // mBtnWay1Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way1_off, "field 'mBtnWay1Off'");
        target.mBtnWay1Off = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mLlWay1，id为ll_way1的控件所属的view
        // mLlWay1 is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: RelativeLayout
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.ll_way1, "field 'mLlWay1'");
        target.mLlWay1 = (android.widget.RelativeLayout)view;
        // 绑定target.mBtnWay2On，id为btn_way2_on的控件所属的view
        // mBtnWay2On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way2_on, "field 'mBtnWay2On'");
        target.mBtnWay2On = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mBtnWay2Off，id为btn_way2_off的控件所属的view
        // mBtnWay2Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way2_off, "field 'mBtnWay2Off'");
        target.mBtnWay2Off = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mLlWay2，id为ll_way2的控件所属的view
        // mLlWay2 is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: RelativeLayout
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.ll_way2, "field 'mLlWay2'");
        target.mLlWay2 = (android.widget.RelativeLayout)view;
        // 绑定target.mBtnWay3On，id为btn_way3_on的控件所属的view
        // mBtnWay3On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way3_on, "field 'mBtnWay3On'");
        target.mBtnWay3On = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mBtnWay3Off，id为btn_way3_off的控件所属的view
        // mBtnWay3Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: SquareButton
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.btn_way3_off, "field 'mBtnWay3Off'");
        target.mBtnWay3Off = (com.ixtatra.android.widget.SquareButton)view;
        // 绑定target.mLlWay3，id为ll_way3的控件所属的view
        // mLlWay3 is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: RelativeLayout
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.ll_way3, "field 'mLlWay3'");
        target.mLlWay3 = (android.widget.RelativeLayout)view;
        // 绑定target.mIvLogo，id为iv_logo的控件所属的view
        // mIvLogo is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: ImageView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
        target.mIvLogo = (android.widget.ImageView)view;
        // 绑定target.mTvWay1On，id为tv_way1_on的控件所属的view
        // mTvWay1On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way1_on, "field 'mTvWay1On'");
        target.mTvWay1On = (android.widget.TextView)view;
        // 绑定target.mTvWay1Off，id为tv_way1_off的控件所属的view
        // mTvWay1Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way1_off, "field 'mTvWay1Off'");
        target.mTvWay1Off = (android.widget.TextView)view;
        // 绑定target.mTvWay2On，id为tv_way2_on的控件所属的view
        // mTvWay2On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way2_on, "field 'mTvWay2On'");
        target.mTvWay2On = (android.widget.TextView)view;
        // 绑定target.mTvWay2Off，id为tv_way2_off的控件所属的view
        // mTvWay2Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way2_off, "field 'mTvWay2Off'");
        target.mTvWay2Off = (android.widget.TextView)view;
        // 绑定target.mTvWay3On，id为tv_way3_on的控件所属的view
        // mTvWay3On is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way3_on, "field 'mTvWay3On'");
        target.mTvWay3On = (android.widget.TextView)view;
        // 绑定target.mTvWay3Off，id为tv_way3_off的控件所属的view
        // mTvWay3Off is a view: NO
        // Optional: NO
        // Primitive: NO
        // Casting: TextView
        // finder will throw an exception when view is null: YES
        view = finder.findRequiredView(source, R.id.tv_way3_off, "field 'mTvWay3Off'");
        target.mTvWay3Off = (android.widget.TextView)view;
    }

    /**
     * After reset, every field below is null. Any later access from the activity, such as
     * setupViews restyling buttons, would throw.
     */
    public static void reset(com.ixtatra.android.smartmgr.activity.SwitchActivity target)
    {
        BasicActivity$$ViewInjector.reset(target);
        target.mTvTitle = null;
        target.mTvStudy = null;
        target.mLlAllOn = null;
        target.mLlAllOff = null;
        target.mBtnWay1On = null;
        target.mBtnWay1Off = null;
        target.mLlWay1 = null;
        target.mBtnWay2On = null;
        target.mBtnWay2Off = null;
        target.mLlWay2 = null;
        target.mBtnWay3On = null;
        target.mBtnWay3Off = null;
        target.mLlWay3 = null;
        target.mIvLogo = null;
        target.mTvWay1On = null;
        target.mTvWay1Off = null;
        target.mTvWay2On = null;
        target.mTvWay2Off = null;
        target.mTvWay3On = null;
        target.mTvWay3Off = null;
    }
}
