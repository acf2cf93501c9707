/*
 * Binds the socket control screen's views into a SocketControlActivity and later clears them.
 * inject first runs the base activity's binding, then looks up each required view by id in source
 * through the finder and casts it into the matching field. It also wires the rl_socket_new
 * container so a click calls sendOnOff. reset nulls the same fields after the base reset, so any
 * field added to inject must also be cleared there.
 */
package com.ixtatra.android.smartmgr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.android.smartmgr.R;

public class SocketControlActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final SocketControlActivity target, Object source) {
        BasicActivity$$ViewInjector.inject(finder, target, source);

        View _mTvTitle;

        // 初始化成员变量mTvTitle
        _mTvTitle = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) _mTvTitle;

        View _iv_socket_on_off = finder.findRequiredView(source, R.id.iv_socket_on_off, "field 'iv_socket_on_off'");

        target.iv_socket_on_off = (ImageView) _iv_socket_on_off;

        View _iv_socket_state = finder.findRequiredView(source, R.id.iv_socket_state, "field 'iv_socket_state'");

        target.iv_socket_state = (ImageView) _iv_socket_state;

        View _iv_socket_wifi_state = finder.findRequiredView(source, R.id.iv_socket_wifi_state, "field 'iv_socket_wifi_state'");

        target.iv_socket_wifi_state = (ImageView) _iv_socket_wifi_state;

        // 初始化按钮的事件监听
        View _rl_socket_new;

        // The description names both the field and the click method, so an error about a missing
        // view points at both uses of this id.
        _rl_socket_new = finder.findRequiredView(source, R.id.rl_socket_new, "field 'rl_socket_new' and method 'sendOnOff'");
        target.rl_socket_new = (RelativeLayout) _rl_socket_new;
        // DebouncingOnClickListener ignores repeated clicks that arrive too close together, so a
        // quick double tap does not call sendOnOff twice.
        _rl_socket_new.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.sendOnOff();
            }
        });

        View _iv_logo = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");

        target.iv_logo = (ImageView) _iv_logo;
    }

    public static void reset(final SocketControlActivity target) {
        BasicActivity$$ViewInjector.reset(target);

        // 设置为空
        target.mTvTitle = null;
        target.iv_socket_on_off = null;
        target.iv_socket_state = null;
        target.iv_socket_wifi_state = null;
        target.rl_socket_new = null;
        target.iv_logo = null;
    }
}
