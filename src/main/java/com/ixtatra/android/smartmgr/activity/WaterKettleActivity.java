/*
 * Runs a kettle control screen for the device whose id arrives in the launching intent. onCreate
 * loads the device from SyncRSPDataPerference and the fade animations, then initData registers a
 * broadcast receiver and wires clicks and touches. Two panels, rl_left and ll_right, are swapped
 * by the arrow buttons or by horizontal flings; isshowleft records which one is showing. A single
 * GestureDetector and one VideoGest are shared by all four touch listeners, and the current target
 * view is swapped in per event. The power button rotates iv_kettle_rotate, and timed UI steps go
 * through the handler. onResume puts the device on the watch list, and onDestroy unregisters the
 * receiver that initData registered.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.widget.ClipImageView;
import com.ixtatra.smartmgr.entities.db.Device;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WaterKettleActivity extends BasicActivity {
    ImageView iv_kettle_rotate;
    TextView mTvTitle;
    ImageView iv_logo;
    ImageView iv_kettle_power;
    ImageView iv_kettle_milk;
    TextView tv_kettle_minute;
    TextView tv_kettle_tp;
    TextView tv_kettle_state;
    ImageView iv_kettle_fast_hot;
    ImageView iv_kettle_tea;
    ImageView iv_kettle_insulation;// 保温
    ClipImageView civ_wendu_left;// 保温的水温
    ClipImageView civ_wendu_rihgt;

    RelativeLayout rl_left;
    /**
     * 这个属性是代表右边面板的显示状态，true 代表左面板是显示的，false代表右面板是显示的
     */
    private boolean isshowleft = true;
    /**
     * 切换到左边
     */
    private final int GOTOLEFT = 1;
    /**
     * 切换到右边
     */
    private final int GOTORIGHT = 2;
    /**
     * 上下滑动
     */
    private final int UPDOWN = 3;
    /**
     * 切换的最小滑动速度
     */
    final int SWIPE_MIN_DISTANCE_speed = 200;

    /**
     * 切换的X轴最小距离
     */
    final int SWIPE_MIN_DISTANCE_X = 120;

    /**
     * Scratch coordinates used only by getMotionEventType. They hold the down and up positions of
     * one touch and are zeroed again after ACTION_UP.
     */
    int startX = 0;
    int newX = 0;
    int startY = 0;
    int newY = 0;
    /**
     * X 轴滑动的距离绝对值
     */
    float x_abs_dis;
    /**
     * y轴滑动的距离绝对值
     */
    float y_abs_dis;

    /**
     * 预计时间的提示文字
     */
    private String tip_minute = "预计 %d 分钟";

    GestureDetector mGestureDetector;
    LinearLayout ll_right;
    ImageView iv_right;
    ImageView iv_left;
    TextView tv_left_wendu;
    TextView tv_rihgt_wendu;
    /**
     * Fade-out and fade-in animations loaded in onCreate. One instance of each is reused for both
     * panels and both temperature views.
     */
    Animation aini_out;
    Animation ani_in;

    private SendBroadCastReceiver brandcastreceive;
    private Device device;
    private String deviceid;
    /**
     * Handler message code that reveals the temperature views. Code 0 is used separately for the
     * fast-heat animation.
     */
    private final int SHOWWENDU = 1;
    private int begin = 0;
    /**
     * Angle, in degrees, at which the last rotation ended; setAnimation starts the next rotation
     * here.
     */
    private int last = begin;
    /**
     * Target angle for the power button, lowered by 50 on each click. For example, 180 becomes
     * 130, then 80, then 30, then -20.
     */
    int end = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_kettle);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so launching without an "id" extra
        // fails on this line.
        deviceid = bundle.getString("id");

        // device is used later by deviceAddBL, changeLogo and the receiver, which calls
        // device.getId(). A lookup that finds nothing would surface in those calls.
        device = SyncRSPDataPerference.instance().getDeviceById(deviceid);// 获取控制设备

        ani_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        aini_out = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData, which onCreate always reaches before this can
        // run.
        unregisterReceiver(brandcastreceive);
    }

    /**
     * Copies the varargs into a list and hands it to SDKWathcListUtil.addWatchBeforeClear. Called
     * with only the current device.
     */
    private void deviceAddBL(Device... ds) {
        List<Device> list = new ArrayList<Device>();
        for (Device mDevice : ds) {
            list.add(mDevice);
        }
        SDKWathcListUtil.addWatchBeforeClear(list);
    }

    @Override
    protected void onResume() {
        // Done before super.onResume, so the device is on the watch list each time the screen
        // comes back to the foreground.
        deviceAddBL(device);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initData() {
        // 注册一个广播接收端
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with action "topur" reach SendBroadCastReceiver.
        intentFilter.addAction("topur");
        registerReceiver(brandcastreceive, intentFilter);
        ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
        // The logo fills the screen width at a 6:1 ratio. For example, a width of 1080 gives a
        // height of 180.
        lp.width = getScreenWith();
        lp.height = getScreenWith() * 1 / 6;

        iv_logo.setLayoutParams(lp);
        // Shows the estimate for 5 minutes, with part of the text enlarged by setMinute.
        tv_kettle_minute.setText(setMinute(5));
        iv_kettle_power.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click rotates from the previous end angle to 50 degrees less. The first
                // click goes from 0 to 130 over 9100 ms (130 × 70).
                end -= 50;
                iv_kettle_rotate.startAnimation(setAnimation(end));
            }
        });

        iv_kettle_fast_hot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message 0 makes the handler start both temperature animations at levels 0.8 and
                // 0.5.
                handler.sendEmptyMessage(0);

            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRight();
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLeft();
            }
        });

        final VideoGest gest = new VideoGest();
        mGestureDetector = new GestureDetector(this, gest);
        rl_left.setLongClickable(true);
        rl_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on a panel body carry no target view, so vertical scrolls move nothing
                // and only flings act, switching panels.
                gest.setView(null);
                mGestureDetector.onTouchEvent(event);

                // Returning false lets the touch go on to the view's other handlers.
                return false;
            }
        });

        ll_right.setLongClickable(true);
        ll_right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gest.setView(null);
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        civ_wendu_rihgt.setLongClickable(true);
        civ_wendu_rihgt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The target is set just for this event's dispatch and cleared right after.
                // onScroll and onSingleTapUp then act on this view only, because the detector and
                // gest are shared.
                gest.setView(civ_wendu_rihgt);
                mGestureDetector.onTouchEvent(event);

                gest.setView(null);

                return false;
            }
        });

        civ_wendu_left.setLongClickable(true);
        civ_wendu_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gest.setView(civ_wendu_left);
                mGestureDetector.onTouchEvent(event);
                gest.setView(null);
                return false;
            }
        });

        changeLogo(device, iv_logo);
    }

    /**
     * Turns detector callbacks into panel switches, through onFling, and into temperature
     * adjustments on the current target view, through onScroll and onSingleTapUp. Every callback
     * returns false.
     */
    class VideoGest implements GestureDetector.OnGestureListener {

        ClipImageView view;

        public VideoGest(ClipImageView view) {
            this.view = view;
        }

        public VideoGest() {
            super();
        }

        public void setView(ClipImageView view) {
            this.view = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogFactory.createLog().d("onDown");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogFactory.createLog().d("onShowPress");

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogFactory.createLog().d("onscroonSingleTapUpll");
            if (view != null) {
                // A tap on a temperature view stops its running animation.
                view.stopAnimation();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            float s_y = e1.getY();
            float e_y = e2.getY();
            // The distance is measured from the gesture's down event, not from the previous scroll
            // step, and is negated before use. For example, dragging up 40 px from the start
            // passes +40.
            float y_abs_dis = e_y - s_y;
            if (view != null) {
                view.actionUpDown(-y_abs_dis);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogFactory.createLog().d("onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            LogFactory.createLog().d("onFling");
            float startx = e1.getRawX();
            float endx = e2.getRawX();
            float starty = e1.getRawY();
            float endy = e2.getRawY();

            LogFactory.createLog().d(
                    "onFlingvx:" + velocityX + "  end-str:" + (endx - startx));

            // Four tests must all hold. The fling must be more horizontal than vertical in speed,
            // faster than 200 px/s, cover more X than Y distance, and move over 120 px in X. A 100
            // px swipe at 800 px/s is ignored.
            if (Math.abs(velocityX) > Math.abs(velocityY)
                    && Math.abs(velocityX) > SWIPE_MIN_DISTANCE_speed
                    && Math.abs(endx - startx) > Math.abs(endy - starty)// Y轴的距离小于X轴
                    && Math.abs(endx - startx) > SWIPE_MIN_DISTANCE_X) {// X轴滑动的最小距离，防止触摸的时候，误触发
                int type;
                if (endx > startx) {// 手指向右滑动，切换到左边
                    type = GOTOLEFT;

                } else {// 手指向左滑动，切换到右边
                    type = GOTORIGHT;
                }
                if (type == GOTORIGHT) {
                    showRight();
                } else if (type == GOTOLEFT) {
                    showLeft();
                }
            }

            return false;
        }
    }

    /**
     * 显示左边面板
     */
    private void showLeft() {
        // Does nothing if the left panel is already showing. Both temperature views are hidden
        // here and shown again only by the delayed relocation in showRight.
        if (!isshowleft) {
            ll_right.setVisibility(View.GONE);
            ll_right.startAnimation(aini_out);
            rl_left.setVisibility(View.VISIBLE);
            rl_left.startAnimation(ani_in);
            civ_wendu_left.setVisibility(View.INVISIBLE);
            civ_wendu_rihgt.setVisibility(View.INVISIBLE);
            isshowleft = true;

        }
    }

    /**
     * 显示右边
     */
    private void showRight() {
        if (isshowleft) {
            rl_left.setVisibility(View.GONE);
            rl_left.startAnimation(aini_out);
            ll_right.setVisibility(View.VISIBLE);
            ll_right.startAnimation(ani_in);
            // The temperature views are placed 500 ms later, after the right panel has become
            // visible. relocation reads their getWidth and getHeight, which are then laid-out
            // sizes.
            handler.sendEmptyMessageDelayed(SHOWWENDU, 500);
            isshowleft = false;

        }
    }

    /**
     * 判断左右滑动动作
     */
    private int getMotionEventType(MotionEvent event) {
        // type becomes -1 only on ACTION_UP, which resets the scratch fields after the direction
        // is computed. Down and move events still return a direction based on the previous
        // distances.
        int type = 0;
        LogFactory.createLog().d("rl_left MotionEventMotionEvent");
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startX = (int) event.getRawX();
            startY = (int) event.getRawY();
            LogFactory.createLog().d("rl_left down");
            break;
        case MotionEvent.ACTION_MOVE:
            LogFactory.createLog().d("rl_left move");
            break;
        case MotionEvent.ACTION_UP:
            newX = (int) event.getRawX();
            newY = (int) event.getRawY();
            x_abs_dis = Math.abs(newX - startX);
            y_abs_dis = Math.abs(newY - startY);
            LogFactory.createLog().d("rl_left up");
            type = -1;

            break;
        default:
            break;
        }
        int wid = UPDOWN;
        // A swipe counts as horizontal only when X movement beats Y movement and reaches 120 px.
        // Anything else yields UPDOWN.
        if (x_abs_dis > y_abs_dis && x_abs_dis >= SWIPE_MIN_DISTANCE_X) {
            if (newX > startX) {// 手指向右滑动，切换到左边
                wid = GOTOLEFT;

            } else {// 手指向左滑动，切换到右边
                wid = GOTORIGHT;
            }
        }

        if (type == -1) {
            startX = 0;
            newX = 0;
            startY = 0;
            newY = 0;
            x_abs_dis = 0;
            y_abs_dis = 0;
        }
        return wid;
    }

    /**
     * Formats the estimate text and enlarges characters 2 and 3 to double size. For 5 minutes that
     * is the space and the digit 5.
     */
    private SpannableString setMinute(int minitu) {
        String s = String.format(tip_minute, minitu);
        SpannableString spanText = new SpannableString(s);
        spanText.setSpan(new RelativeSizeSpan(2f), 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 放大指定位置的文字
        return spanText;
    }

    private RotateAnimation setAnimation(int enddig) {
        // The duration comes from the absolute angle change at 70 ms per degree. From 130 to 80 is
        // 50 degrees, so 3500 ms.
        int time = enddig - last;
        if (time <= 0) {
            time = -time;
        }
        int during = time * 70;
        // Pivots at the centre of the view, 0.5 of its own width and height.
        final RotateAnimation animation = new RotateAnimation(last, enddig,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(during);// 设置动画持续时间
        animation.setRepeatCount(0);// 设置重复次数
        // fillAfter keeps the image at the end angle, so the next rotation starts visually where
        // this one stopped.
        animation.setFillAfter(true);
        // Records the end angle so the next call starts from it.
        last = enddig;
        return animation;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Runs on the thread that created the activity. Codes 0 and SHOWWENDU are handled, and any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                civ_wendu_left.startMyAnimation(0.8f);
                civ_wendu_rihgt.startMyAnimation(0.5f);

                break;
            case SHOWWENDU:
                relocation(civ_wendu_left);
                relocation(civ_wendu_rihgt);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 重新定位并显示温度图
     */
    private void relocation(ClipImageView iv) {
        // Matches by identity: the right-hand view is placed at ClipImageView.right, and any other
        // view at ClipImageView.left.
        if (iv == civ_wendu_rihgt) {
            iv.reLocation(ClipImageView.right, iv.getWidth(), iv.getHeight());
        } else {
            iv.reLocation(ClipImageView.left, iv.getWidth(), iv.getHeight());
        }
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(ani_in);
    }

    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得应答后写入数据的bundle
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // Bundle.getInt yields 0 when "handleid" is absent, so such broadcasts are ignored.
            int handleid = bundle.getInt("handleid");

            // Only handleid 0x42 is acted on, and only when it names this screen's device.
            if (handleid == 0x42) {
                // The key is spelled "deciceid"; a broadcast without it is not for this device.
                String id = bundle.getString("deciceid");
                // 判断接收到的是否为当前设备
                if (device.getId().equals(id)) {
                    // Posts message 0x42 to the activity's handler.
                    handler.obtainMessage(0x42).sendToTarget();
                }
            }
        }
    }

}
