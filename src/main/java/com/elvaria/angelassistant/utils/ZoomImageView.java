/*
 * An image view that owns its own matrix. fitImage scales and centres the drawable whenever the
 * bitmap or the view size changes, and records that scale in fitScale. Touch gestures then post
 * further scaling and translation onto the same matrix. Pinch and double tap go through zoom,
 * which clamps the scale between fitScale and four times fitScale. Every zoom or drag ends in
 * keepInside, which re-centres or pulls back the image and then applies the matrix.
 */
package com.elvaria.angelassistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件: 图片先居中完整显示, 双指缩放, 单指拖动, 双击在原大小和两倍之间切换
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/**
	 * The single transform shared by every step. It is changed in place and reapplied with
	 * setImageMatrix.
	 */
	private final Matrix matrix = new Matrix();
	/** 完整显示时的缩放比例 */
	private float fitScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// setImageMatrix only takes effect under the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report scrolls and double
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the finger movement reversed, so negating them moves the image
				// along with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInside();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x fit the view zooms to 2x fit, otherwise back to fit. The 0.99 margin
				// absorbs float error, so 1.999 times fit already counts as 2x.
				float target = getScale() < fitScale * DOUBLE_TAP_SCALE * 0.99f ? fitScale * DOUBLE_TAP_SCALE : fitScale;
				// zoom takes a factor, so the target becomes a ratio: with fit and current scale
				// both 0.5, the target 1.0 gives a factor of 2.
				zoom(target / getScale(), e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no drawable the view behaves as a plain ImageView.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Drag and double tap are skipped while a pinch is in progress, so the two gestures do not
		// both move the image.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Consuming every event keeps the whole gesture stream coming to this view.
		return true;
	}

	/** 图片居中完整显示 */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// Skipped until the view is laid out and the drawable has a real size; onSizeChanged runs
		// it again after layout.
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes the whole image fit. A 2000x1000 image in a 1000x1000 view gets
		// 0.5, which leaves 250 px above and below.
		fitScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2f, (h - d.getIntrinsicHeight() * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	private float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only the X scale is read, since every scale posted in this class is equal in x and y.
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float focusX, float focusY) {
		float scale = getScale();
		// With a fit of 0.5 the range is 0.5 to 2.0, so at 1.8 a factor of 1.5 (giving 2.7) is cut
		// to 2.0.
		float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, scale * factor));
		// Scaling by the ratio around the focus keeps the point under the fingers fixed.
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		keepInside();
	}

	/** 图片小于控件时居中, 大于控件时不露出空白 */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the drawable's bounds through the matrix to get its on-screen rectangle.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// An image narrower than the view is centred. When it is wider, an edge that has moved
		// inside the view is pulled back to the border; the same rule applies vertically below.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
