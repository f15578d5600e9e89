/*
 * Ring-shaped progress indicator: a full circle in roundColor, an arc in roundProgressColor
 * covering progress out of max, and optionally the text progress/max in the middle. Colours, ring
 * width, text style and max come from XML attributes with defaults, and setMax and setProgress
 * change the values at run time and request a redraw.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvaria.anhuiapp.R;

/**
 * 功能：圆环进度条，圆环上画出进度弧，中间显示“进度/最大值”
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	// 圆环颜色
	private int roundColor;
	// 进度颜色
	private int roundProgressColor;
	// 圆环宽度
	private float roundWidth;
	private int textColor;
	private float textSize;
	// 是否显示中间的文字
	private boolean textIsDisplayable;
	private int max;
	private int progress = 0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		// Missing attributes fall back to the given defaults, scaled by density, or by
		// scaledDensity for text so it follows the user's font size.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar, defStyle, 0);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.parseColor("#DDDDDD"));
		roundProgressColor = a.getColor(
				R.styleable.RoundProgressBar_roundProgressColor,
				Color.parseColor("#2E9AE8"));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth,
				6 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor,
				Color.parseColor("#333333"));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize,
				16 * scaled);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		a.recycle();
	}

	public synchronized void setMax(int max) {
		this.max = Math.max(max, 0);
		// postInvalidate rather than invalidate, so these setters may be called off the UI thread.
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = Math.max(progress, 0);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is centred on the radius, so half the ring width is taken off to keep it
		// inside the smaller side; e.g. a 100x80 view with width 6 gives radius 40 - 3 = 37.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		// A view too small for the ring draws nothing, text included.
		if (radius <= 0) {
			return;
		}
		// 圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		// 进度弧，从正上方顺时针；最大值为0时不画
		if (max > 0 && progress > 0) {
			paint.setColor(roundProgressColor);
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			// The arc starts at -90 degrees, the top, and sweeps clockwise; progress 30 of 120
			// sweeps 90 degrees, and progress over max is capped to a full ring.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max,
					false, paint);
		}
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Shows the raw values, so progress above max appears as is, e.g. 150/100, while the
			// arc stays full.
			String text = progress + "/" + max;
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(text, cx - paint.measureText(text) / 2, cy
					- (fm.ascent + fm.descent) / 2, paint);
		}
	}
}
