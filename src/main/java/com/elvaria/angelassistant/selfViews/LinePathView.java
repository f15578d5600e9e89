/*
 * Signature pad that turns finger moves into smoothed stroke paths and keeps finished strokes in
 * an off-screen bitmap. onSizeChanged creates that bitmap filled with the background colour; each
 * touch sequence builds path, which onDraw shows live over the bitmap and which is baked into the
 * bitmap on release. clear repaints the bitmap with the background, and save writes it as PNG,
 * optionally cropped to the inked area plus a margin. save needs the view to have had a non-zero
 * size at least once.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：手写签名板，手指画线，可清空，可保存为PNG（可裁掉四周空白）
 */
public class LinePathView extends View {

	// 背景色
	private int backColor = Color.WHITE;
	private Paint paint;
	private Path path = new Path();
	// 已画好的笔画
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private float lastX, lastY;
	// 是否画过
	private boolean isTouched = false;

	public LinePathView(Context context) {
		super(context);
		init();
	}

	public LinePathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LinePathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// A 6 dp stroke, converted to pixels with the screen density.
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size would make createBitmap throw, so the old bitmap and canvas are kept.
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap old = cacheBitmap;
		cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		// Filling with the background first lets clearBlank treat every backColor pixel as empty.
		cacheCanvas.drawColor(backColor);
		// 尺寸变化时保留已画的笔画
		if (old != null) {
			// The old bitmap is drawn at the origin, so shrinking crops strokes on the right and
			// bottom.
			cacheCanvas.drawBitmap(old, 0, 0, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}
		// The stroke in progress is drawn on top of the cached bitmap until release bakes it in.
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops parents such as a ScrollView from taking the move events while signing.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move curves to the midpoint of the last and current points, with the last point
			// as control, giving smooth joins; e.g. last (0,0), now (10,4): control (0,0), end
			// (5,2).
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
			// Set only on a move, so a tap without movement leaves getTouched false.
			isTouched = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends the stroke at the lift point, copies it into the bitmap, then resets path so
			// onDraw does not draw it twice.
			path.lineTo(x, y);
			if (cacheCanvas != null) {
				cacheCanvas.drawPath(path, paint);
			}
			path.reset();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 功能：是否画过签名
	 */
	public boolean getTouched() {
		return isTouched;
	}

	/**
	 * 功能：清空签名
	 */
	public void clear() {
		if (cacheCanvas != null) {
			// SRC replaces every pixel with the background colour instead of blending over the old
			// strokes.
			cacheCanvas.drawColor(backColor, android.graphics.PorterDuff.Mode.SRC);
		}
		path.reset();
		isTouched = false;
		invalidate();
	}

	/**
	 * 功能：保存签名为PNG
	 * 
	 * @param path 文件路径
	 * @param clearBlank 是否裁掉四周空白
	 * @param blank 裁剪后四周保留的边距（像素）
	 */
	public void save(String path, boolean clearBlank, int blank) throws IOException {
		// The bitmap exists only after a non-zero size change, so saving before layout fails here.
		if (cacheBitmap == null) {
			throw new IOException("签名板尚未显示");
		}
		Bitmap bitmap = cacheBitmap;
		if (clearBlank) {
			bitmap = clearBlank(bitmap, blank);
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// Missing parent directories are created; if that fails, opening the stream below throws
		// FileNotFoundException.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				throw new IOException("签名图片保存失败");
			}
		} finally {
			// Closed even when compress returns false or throws.
			fos.close();
		}
	}

	/**
	 * 功能：裁掉与背景色相同的四周空白，保留blank像素边距；没有笔画时返回原图
	 */
	private Bitmap clearBlank(Bitmap bp, int blank) {
		int width = bp.getWidth();
		int height = bp.getHeight();
		// left starts at width and right at -1 so the first ink pixel sets both; top stays -1 when
		// no ink is found.
		int top = -1, bottom = -1, left = width, right = -1;
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			bp.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				// Any pixel differing from backColor counts as ink, anti-aliased stroke edges
				// included.
				if (row[x] != backColor) {
					if (top < 0) {
						top = y;
					}
					bottom = y;
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		if (top < 0) {
			return bp;
		}
		// A negative margin is treated as 0, and each edge is clamped to the bitmap.
		blank = Math.max(blank, 0);
		left = Math.max(left - blank, 0);
		top = Math.max(top - blank, 0);
		right = Math.min(right + blank, width - 1);
		bottom = Math.min(bottom + blank, height - 1);
		// Example: ink spanning x 50..149 and y 20..59 in a 300x100 bitmap with blank 10 gives a
		// 120x60 crop starting at (40,10).
		return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
	}
}
