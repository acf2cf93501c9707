/*
 * Shows a blue image with a yellow copy drawn over its upper part; the yellow share grows as the
 * fraction passed to show drops below 1, and an optional warning icon can be added. reLocation
 * must run after layout, because it scales and centres the bitmaps from getWidth and getHeight.
 * show stores the fraction and turns drawing on, so it must come after reLocation, since onDraw
 * then uses the bitmaps.
 */
package com.ixtatra.android.smartmgr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.getPic;

public class ClipImageViewWidget extends ImageView {

    private Paint mPaint;
    Bitmap b_blue;
    Bitmap b_yellow;
    Bitmap warn;
    private Context context;
    private String TAG = "camera";
    /**
     * Set by show; until then onDraw draws no water images.
     */
    private boolean isgo = false;
    private boolean isshowwarn = false;
    int pic_w;
    int pic_h;
    int left = 0;
    int top = 0;
    private float currentprecent = 1;

    public ClipImageViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ClipImageViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClipImageViewWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Bitmaps are scaled to the view width by the view height minus 10 px, and the warning icon is
     * a square of half the picture width plus 5. The offsets centre the picture only when it is
     * smaller than the view; otherwise they keep their previous values, 0 at first.
     */
    public void reLocation(boolean isshowwarn) {
        int h = this.getHeight();
        int w = this.getWidth();
        b_blue = getPic.getBitmapByMartix(context, R.drawable.water_blue, w, h - (10));
        b_yellow = getPic.getBitmapByMartix(context, R.drawable.water_yellow, w, h - (10));
        pic_w = b_blue.getWidth();
        pic_h = b_blue.getHeight();
        LogFactory.createLog(TAG).d("h:" + h + "  w:" + w + "pic_w:" + pic_w + " pic_h" + pic_h);
        warn = getPic.getBitmapByMartix(context, R.drawable.water_warn1, pic_w / 2 + 5, pic_w / 2
                + 5);

        if (w - pic_w > 0) {
            left = (w - pic_w) / 2;
        }
        if (h - pic_h > 0) {
            top = (h - pic_h) / 2;
        }
    }

    public void show(float precent, boolean isshowwarn) {
        this.setVisibility(View.VISIBLE);
        this.isshowwarn = isshowwarn;
        isgo = true;
        currentprecent = precent;
        invalidate();
    }

    private void initView(Context context) {
        /** 画笔设置画布的颜色 */
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        this.context = context;
    }

    /**
     * Returns top plus the part of pic_h above the fraction: with pic_h = 100, top = 0 and 0.7,
     * this gives 30.
     */
    private float MeasureHeight(float precent) {
        float measuh = pic_h * precent;
        return top + pic_h - measuh;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isgo) {
            canvas.drawBitmap(b_blue, left, top, mPaint);

            // move distance
            if (currentprecent != 1) {
                canvas.save();
                float requireh = MeasureHeight(currentprecent);
                canvas.clipRect(left, top, left + pic_w, top + requireh);
                canvas.drawBitmap(b_yellow, left, top, mPaint);
                canvas.restore();
            }
        }
        if (isshowwarn) {
            // The left edge of the warning icon sits at the picture's horizontal middle, aligned
            // with its top.
            canvas.drawBitmap(warn, left + pic_w / 2, top, mPaint);
        }
        super.onDraw(canvas);
    }
}
