/*
 * Draws the bar between a range bar's two thumbs from the pur_bar_pro image at a fixed y. The
 * constructor converts the dp weight to pixels for the paint and decodes the image. Draw with
 * thumbs replaces that bitmap with one that getPic builds for the pixel gap between the thumbs,
 * and draws it at the left thumb. Draw with a length stretches the current bitmap as a nine-patch
 * over an explicit span.
 */
package com.ixtatra.android.smartmgr.widget.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.getPic;

/**
 * Class Name : ConnectingLine
 *         Class Description : 连接指示器的直线
 *
 */
class ConnectingLine {
	/**
	 * 连线厚度
	 */
    private final float mConnectingLineWeight;
	/**
	 * 绘图类
	 */
    private final Paint mPaint;
	/**
	 * y轴。
	 */
    private final float mY;
    Context ctx;
    private Bitmap bitmap;
    /**
     * Static, so every instance shares it; it starts at -58 and is set once from the left thumb's
     * x on the first thumb draw.
     */
    private static float yy=-58;

    /**
     * Constructor
     * @param ctx
     * @param y
     * @param connectingLineWeight
     * @param connectingLineColor
     */
	ConnectingLine(Context ctx, float y, float connectingLineWeight,
            int connectingLineColor) {
        Resources res = ctx.getResources();
        // Converts dp to pixels, so 4 dp at density 2.0 gives 8 px.
        mConnectingLineWeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, connectingLineWeight,
                res.getDisplayMetrics());

        // Initialize the paint, set values
        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
        mY = y;
        this.ctx=ctx;
        bitmap = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.pur_bar_pro);
    }

	/**
	 * 绘制图形。
	 *
	 * @param canvas
	 * @param leftThumb
	 * @param rightThumb
	 */
	void draw(final Canvas canvas, final Thumb leftThumb, final Thumb rightThumb) {
        if(yy==-58){
        	yy=leftThumb.getX();
        }
        // The cast truncates, so thumbs at 100.2 and 310.7 give a width of 210.
        bitmap = getPic.getBitmapByMartix(ctx, R.drawable.pur_bar_pro, (int)(rightThumb.getX()-leftThumb.getX()), 0);
        canvas.drawBitmap(bitmap,leftThumb.getX(), mY, mPaint);
	}

	/**
	 * 绘制图形。
	 *
	 * @param canvas
	 * @param len
	 * @param x
	 */
	void draw(final Canvas canvas,int len,float x) {
        // Uses whichever bitmap is current, so it relies on that bitmap carrying a nine-patch
        // chunk.
        NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        // The span runs len pixels from x at the bitmap's own height, so x=20 and len=100 cover 20
        // to 120.
        RectF rectf = new RectF(x, mY, len+x,mY+bitmap.getHeight());
        np.draw(canvas, rectf);
	}
}
