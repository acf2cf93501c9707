/*
 * Holds one thumb's centre and how to paint it. The RangeBar sets x and y, reads the half sizes to
 * inset its bar and size itself, and calls draw.
 */
package com.ixtatra.android.smartmgr.widget.rangebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One thumb of the RangeBar, centred on (x, y): the image when one is given, otherwise a filled
 * circle.
 */
class Thumb {
	private final Bitmap image;
	private final float radius;
	private final Paint paint;
	private float x;
	private float y;

	Thumb(Context ctx, int imageRes, float radius, int color) {
		// The image is decoded once here; resource id 0 means none, and the radius then sizes the
		// circle.
		image = imageRes != 0 ? BitmapFactory.decodeResource(ctx.getResources(), imageRes) : null;
		this.radius = radius;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
	}

	float getHalfWidth() {
		return image != null ? image.getWidth() / 2f : radius;
	}

	float getHalfHeight() {
		return image != null ? image.getHeight() / 2f : radius;
	}

	float getX() {
		return x;
	}

	void setX(float x) {
		this.x = x;
	}

	void setY(float y) {
		this.y = y;
	}

	void draw(Canvas canvas) {
		if (image != null) {
			// Offsetting the bitmap's top-left corner by half its size centres it on (x, y).
			canvas.drawBitmap(image, x - getHalfWidth(), y - getHalfHeight(), paint);
		} else {
			canvas.drawCircle(x, y, radius, paint);
		}
	}
}
