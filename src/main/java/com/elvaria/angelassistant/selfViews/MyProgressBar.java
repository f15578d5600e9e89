/*
 * Horizontal bar whose filled part follows progress against max and whose centred label depends on
 * type. The fill always uses progress and max, while the labels for types 1 and 2 read separate
 * counters, so callers set the fields that match the type they use. Each setter stores its value
 * and triggers a redraw.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：横向进度条，进度上显示文字：
 * type 1 已答题数/总题数，type 2 正确率（答对数/已答数），其它 进度百分比
 */
public class MyProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int type = 0;
	private int max = 100;
	private int progress = 0;
	private int rightNum = 0;
	private int answeredNum = 0;
	private int answerNum = 0;
	private int totalNum = 0;

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setMax(int max) {
		// Negative values become 0; getText and onDraw both check max for 0 before dividing by it.
		this.max = Math.max(max, 0);
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(progress, 0);
		invalidate();
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
		invalidate();
	}

	public void setAnsweredNum(int answeredNum) {
		this.answeredNum = answeredNum;
		invalidate();
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
		invalidate();
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
		invalidate();
	}

	/**
	 * 功能：进度条上显示的文字
	 */
	private String getText() {
		switch (type) {
		case 1:
			return answerNum + "/" + totalNum;
		case 2:
			// Integer division truncates: 2 right of 3 answered shows 66%; no answers shows 0%
			// instead of dividing by zero.
			return (answeredNum == 0 ? 0 : rightNum * 100 / answeredNum) + "%";
		default:
			// Progress above max is capped, so 150 of 100 shows 100%; max 0 shows 0%.
			return (max == 0 ? 0 : Math.min(progress, max) * 100 / max) + "%";
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 18 dp of height, adjusted to the parent's height spec; the width follows the
		// width spec.
		int height = resolveSize(
				(int) (18 * getResources().getDisplayMetrics().density),
				heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		// Half the height as corner radius gives fully rounded ends.
		float corner = height / 2;
		// 底色
		paint.setColor(Color.parseColor("#E5E5E5"));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, corner, corner, paint);
		// 进度，最大值为0时不画
		if (max > 0 && progress > 0) {
			paint.setColor(type == 2 ? Color.parseColor("#8FD17A") : Color
					.parseColor("#7CC3F0"));
			// Filled width is the bar width times capped progress over max; e.g. 300 px, progress
			// 25, max 100 gives 75 px.
			rect.set(0, 0, width * Math.min(progress, max) / max, height);
			canvas.drawRoundRect(rect, corner, corner, paint);
		}
		// 文字居中
		String text = getText();
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(height * 0.7f);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Placing the baseline at the centre minus half of ascent plus descent centres the glyphs
		// vertically.
		canvas.drawText(text, (width - paint.measureText(text)) / 2, height / 2
				- (fm.ascent + fm.descent) / 2, paint);
	}
}
