/*
 * Stand-in for com.ant.liao.GifView (an outside GIF view library that no registry serves), written
 * from the app's callers: a View that plays the GIF given to setGifImage(byte[]) with
 * android.graphics.Movie, scaled to fit and centred; data that is no GIF but a still image is shown
 * as that image.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

	private Movie movie;
	private Bitmap still;
	/** uptime at which the first frame was drawn, 0 before that */
	private long movieStart;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the image in data (GIF bytes); null or undecodable data shows nothing. */
	public void setGifImage(byte[] data) {
		movie = null;
		still = null;
		movieStart = 0;
		if (data != null && data.length > 0) {
			movie = Movie.decodeByteArray(data, 0, data.length);
			if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
				movie = null;
				still = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		requestLayout();
		invalidate();
	}

	private int contentWidth() {
		return movie != null ? movie.width() : still != null ? still.getWidth() : 0;
	}

	private int contentHeight() {
		return movie != null ? movie.height() : still != null ? still.getHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = contentWidth() + getPaddingLeft() + getPaddingRight();
		int h = contentHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cw = contentWidth();
		int ch = contentHeight();
		if (cw <= 0 || ch <= 0) {
			return;
		}
		float availW = getWidth() - getPaddingLeft() - getPaddingRight();
		float availH = getHeight() - getPaddingTop() - getPaddingBottom();
		if (availW <= 0 || availH <= 0) {
			return;
		}
		float scale = Math.min(availW / cw, availH / ch);
		float left = getPaddingLeft() + (availW - cw * scale) / 2;
		float top = getPaddingTop() + (availH - ch * scale) / 2;
		if (still != null) {
			canvas.drawBitmap(still, null, new RectF(left, top, left + cw * scale, top + ch * scale), null);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0) {
			// next frame; drawing stops by itself while the view is hidden
			postInvalidateOnAnimation();
		}
	}
}
