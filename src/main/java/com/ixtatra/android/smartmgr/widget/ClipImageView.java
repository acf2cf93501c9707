/*
 * Draws two bitmaps at the same place, with the top one covering only the lower fraction
 * currentprecent of the bottom one, and animates that fraction toward a target set by vertical
 * drags. reLocation loads the image pair for one side and centres it in a ww by hh area; until it
 * runs, onDraw skips the bitmaps. actionUpDown turns a drag distance into a target fraction.
 * startMyAnimation then moves currentprecent 0.001 per frame through one reused SwitchAnimation,
 * redrawing at each step. currentprecent starts at 1, so the top image first covers the whole
 * bottom one.
 */
package com.ixtatra.android.smartmgr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.getPic;
import com.ixtatra.android.smartmgr.widget.swithbutton.FrameAnimationController;

public class ClipImageView extends ImageView {

    private RectF mSaveLayerRectF;
    private Paint mPaint;
    private Bitmap mTop;
    private Bitmap mBottom;
    private final float EXTENDED_OFFSET_Y = 0;
    private float mExtendOffsetY;
    private PorterDuffXfermode mXfermode;
    private Context context;
    /**
     * Side codes for reLocation; any value other than right loads the left-side pair.
     */
    public static int right = 1;
    public static int left = 0;
    private float bottomh;
    private float bottomw;
    private float x = 10;//bottom的left
    /**
     * Covered fraction in 0..1: 1 shows mTop over the full height of mBottom, 0 shows none of it.
     */
    private float currentprecent = 1;
    private boolean mAnimating;
    private SwitchAnimation switchAnimation;

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClipImageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        /** 画笔设置画布的颜色 */
        mPaint.setColor(Color.WHITE);
        this.context = context;
    }

    /**
     * Both bitmaps are requested at ww - 50 by hh - 50, and the actual size of the bottom bitmap
     * drives placement. ww / 2 and hh / 2 are integer divisions. Example: ww = 300 and a 200-wide
     * bitmap give x = 150 - 100 + 10 = 60, centred and then shifted 10 px right; mExtendOffsetY
     * centres vertically the same way without the shift.
     */
    public void reLocation(int type, int ww, int hh) {
        if (type == right) {
            mBottom = getPic.getBitmapByLM(context, R.drawable.rsetup3, ww - 50, hh - 50);
            mTop = getPic.getBitmapByLM(context, R.drawable.rsetup4, ww - 50, hh - 50);

        } else {
            mBottom = getPic.getBitmapByLM(context, R.drawable.rsetup1, ww - 50, hh - 50);
            mTop = getPic.getBitmapByLM(context, R.drawable.rsetup2, ww - 50, hh - 50);
        }
        bottomh = mBottom.getHeight();
        bottomw = mBottom.getWidth();
        MeasureHeight(currentprecent);
        x = ww / 2 - bottomw / 2 + 10;
        mExtendOffsetY = hh / 2 - bottomh / 2;
        invalidate();
    }

    /**
     * Returns the y where the visible part of mTop begins, which is the offset plus the uncovered
     * height. With offset 50, height 200 and 0.25, this is 50 + 200 - 50 = 200, so only the bottom
     * 50 px show mTop.
     */
    private float MeasureHeight(float precent) {
        float measuh = bottomh * precent;
        return mExtendOffsetY + bottomh - measuh;
    }

    /* process change of transitions */
    private final class SwitchAnimation implements Runnable {
        private float precent;

        public SwitchAnimation(float precent) {
            this.precent = precent;
        }

        @Override
        public void run() {
            // Each frame takes one step, then passes itself to FrameAnimationController for the
            // next frame; the loop ends once doAnimation clears mAnimating.
            if (mAnimating) {
                doAnimation(precent);
                FrameAnimationController.requestAnimationFrame(this);
            }
        }
    }

    /**
     * Reuses a single runnable, so a call made while it is running just retargets it; the first
     * step runs at once on the caller's thread.
     */
    public void startMyAnimation(float precent) {
        mAnimating = true;
        if (switchAnimation == null) {
            switchAnimation = new SwitchAnimation(precent);
        } else {
            switchAnimation.precent = precent;
        }
        switchAnimation.run();
    }

    /**
     * A drag moves the target by half its length relative to the bitmap height, clamped to 0..1.
     * Example: height 200 and distance 40 give 40 / 200 / 2 = 0.1, so 0.5 becomes a target of 0.6.
     * A positive distance does nothing once currentprecent is 1, and a negative one does nothing
     * at 0.
     */
    public void actionUpDown(float distance) {
        if (distance > 0) {
            if (currentprecent >= 1) {

            } else {
                float precent = distance / bottomh;
                precent = precent / 2;
                if (currentprecent + precent > 1) {
                    startMyAnimation(1);
                } else {
                    startMyAnimation(currentprecent + precent);
                }
            }
        } else {
            if (currentprecent > 0) {
                float tmp = Math.abs(distance);
                float precent = tmp / bottomh;
                precent = precent / 2;
                if (currentprecent - precent < 0) {
                    startMyAnimation(0);
                } else {
                    startMyAnimation(currentprecent - precent);
                }
            }
        }

    }

    public void stopAnimation() {
        mAnimating = false;
    }

    /**
     * Moves currentprecent 0.001 toward the target and stops within 0.01 of it; going from 0.5
     * toward 0.6 takes about 90 frames. Being at 0 or 1 while still short of the target also
     * clears mAnimating.
     */
    private void doAnimation(float precent) {
        if (currentprecent > precent + 0.01) {
            if (currentprecent <= 0) {
                stopAnimation();
            }
            currentprecent = (float) (currentprecent - 0.001);
        } else if (currentprecent < precent - 0.01) {
            if (currentprecent >= 1) {
                stopAnimation();
            }
            currentprecent = (float) (currentprecent + 0.001);
        } else {
            stopAnimation();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the whole bottom image, then clips to the band from requireh down to its lower
        // edge and draws the top image there. save and restore keep that clip away from the
        // ImageView's own drawing below.
        if ((null != mBottom) && (null != mTop)) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));

            canvas.drawBitmap(mBottom, x, mExtendOffsetY, mPaint);
            canvas.save();

            // move distance
            float requireh = MeasureHeight(currentprecent);

            canvas.clipRect(0, requireh, x + bottomw, mExtendOffsetY + bottomh);
            canvas.drawBitmap(mTop, x, mExtendOffsetY, mPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
