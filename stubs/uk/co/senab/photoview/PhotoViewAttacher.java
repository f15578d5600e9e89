/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher (an outside zoomable-image library that no
 * registry serves), written from the app's callers: it makes an ImageView zoomable. The picture is
 * fitted and centred; a pinch zooms (1x to 3x), a double tap switches between 1x and 2x at the tap,
 * a drag pans a zoomed picture inside its bounds, and a single tap on the picture calls
 * OnPhotoTapListener with the tap's place as fractions (0..1) of the picture's width and height.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	/** fits the drawable into the view */
	private final Matrix baseMatrix = new Matrix();
	/** the user's zoom and pan on top of baseMatrix */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						float factor = target / scale;
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndApply();
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scaleDetector.isInProgress()) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndApply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				checkAndApply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits a new drawable (or the view's new size) and drops the zoom. */
	public void update() {
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable d = imageView.getDrawable();
		int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewW > 0 && viewH > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture centred where it is smaller than the view, and its edges at the view's edges elsewhere. */
	private void checkAndApply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			suppMatrix.postTranslate(shift(rect.left, rect.right, viewW), shift(rect.top, rect.bottom, viewH));
		}
		apply();
	}

	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent parent = v.getParent();
		if (parent != null) {
			// a zoomed picture keeps its drags; at 1x a pager around it may page
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
