/*
 * Shows an expression resource as a looping animation when it decodes as a Movie, and as an
 * ordinary image otherwise. setMovieResource picks the mode and onMeasure sizes the view to the
 * movie. onDraw chooses the frame from the time since the first draw and then schedules the next
 * frame. Both constructors switch to a software layer, because Movie drawing is not supported on
 * hardware-accelerated canvases.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 表情图片：GIF 资源循环播放动画，其他图片按普通图片显示
 */
public class DynamicImageView extends ImageView {

	private Movie movie = null;
	private long movieStart = 0;

	public DynamicImageView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置表情资源：能按 GIF 解码时播放动画，否则显示为静态图片
	 */
	public void setMovieResource(Integer resId) {
		InputStream is = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			// Resetting the start makes a new animation begin at its first frame on the next draw.
			// Clearing the drawable removes any previous static image.
			movieStart = 0;
			setImageDrawable(null);
			requestLayout();
			invalidate();
		} else {
			movie = null;
			setImageResource(resId);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// resolveSize uses the movie's size unless the spec says otherwise: EXACTLY takes the spec
		// size, and AT_MOST caps the size at it.
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// 0 means the animation has not started, and the first draw records the start time.
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		// The modulo loops the animation: with a 1000 ms duration and 2500 ms elapsed, the frame
		// at 500 ms is drawn.
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		// 等比缩放到视图内并居中
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// A movie with zero duration is drawn once and never redrawn on its own.
		if (duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
