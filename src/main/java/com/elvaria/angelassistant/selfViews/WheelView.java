/*
 * A vertical picker built on ScrollView. refresh pads the caller's list with offset empty strings
 * above and below, creates one TextView per entry, and measures the first row to get itemHeight.
 * onMeasure then fixes the height to 2*offset+1 rows, so a scroll of y pixels puts row
 * y/itemHeight in the middle, which is items index row+offset. After a finger lift, scrollerTask
 * polls every 50 ms until scrollY stops changing. onScrollStopped then snaps to the nearest row
 * and reports any change through onSelectionChanged, which subclasses override.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：滚轮选择控件。上下各留offset个空白项，中间一行为选中项；
 * 滚动停下后对齐到整行，并把选中项在含空白项列表中的下标（列表位置+offset）报给监听
 */
public class WheelView extends ScrollView {

	/**
	 * 功能：选中项监听，selectedIndex含上方的offset个空白项
	 */
	public static class OnWheelViewListener {
		/**
		 * The body is empty by default; callers subclass and override it.
		 */
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private static final int COLOR_SELECTED = Color.parseColor("#333333");
	private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
	private static final int COLOR_LINE = Color.parseColor("#83CDE6");

	private LinearLayout views;
	// 调用方给出的条目
	private List<String> source = null;
	// 含上下空白项的条目
	private List<String> items = new ArrayList<String>();
	// 上下各留的空白项数
	private int offset = 1;
	// 选中项在items中的下标
	private int selectedIndex = 1;
	/**
	 * The pixel height of one row, measured from the first TextView in refresh. It stays 0 until
	 * refresh runs, and the row math in onMeasure, onScrollChanged, dispatchDraw and
	 * onScrollStopped is skipped while it is 0.
	 */
	private int itemHeight = 0;
	private float textSize = 20;
	private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
	// 选中项右侧的提示文字，如单位
	private String selectTip = null;
	/**
	 * The scroll position seen at the previous poll, compared with the current one to detect when
	 * scrolling has stopped.
	 */
	private int lastScrollY;
	private Paint linePaint;
	private Paint tipPaint;
	private OnWheelViewListener onWheelViewListener;

	// 手指抬起后每50毫秒检查一次，滚动停下时对齐
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// Scrolling counts as stopped only when two reads taken 50 ms apart match. Until then
			// the new position is recorded and the task reposts itself.
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			onScrollStopped();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(COLOR_LINE);
		linePaint.setStrokeWidth(dip(1));
		tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tipPaint.setColor(COLOR_SELECTED);
	}

	private float dip(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Keeps the list position. For example, with offset 1 and selectedIndex 3 (position 2),
	 * setOffset(2) gives selectedIndex 4. A negative offset is clamped to 0, and rows are rebuilt
	 * only once items exist.
	 */
	public void setOffset(int offset) {
		// 保持选中的列表位置不变
		int position = selectedIndex - this.offset;
		this.offset = Math.max(0, offset);
		selectedIndex = position + this.offset;
		if (source != null) {
			refresh();
		}
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * 功能：选中列表中的第position项（不含空白项）
	 */
	public void setSeletion(int position) {
		// Before setItems this only stores the index, which refresh later checks. Afterwards, a
		// position out of range falls back to the first item. No listener is called from here.
		selectedIndex = position + offset;
		if (source != null) {
			if (position < 0 || position >= source.size()) {
				selectedIndex = offset;
			}
			refreshItemColors(selectedIndex);
			scrollToSelection();
		}
	}

	/**
	 * 功能：选中项在含空白项列表中的下标
	 */
	public int getSeletedIndex() {
		return selectedIndex;
	}

	public void setItems(List<String> list) {
		// Copies into a new list, and a null list becomes an empty one. With an empty source,
		// refresh leaves 2*offset blank rows and selectedIndex = offset.
		source = new ArrayList<String>();
		if (list != null) {
			source.addAll(list);
		}
		refresh();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.onWheelViewListener = listener;
	}

	/**
	 * unit is a TypedValue unit constant, such as COMPLEX_UNIT_SP or COMPLEX_UNIT_PX.
	 */
	protected void setTextSize(int unit, float size) {
		this.textSizeUnit = unit;
		this.textSize = size;
		if (source != null) {
			refresh();
		}
	}

	protected void setSelectTip(String tip) {
		this.selectTip = tip;
		invalidate();
	}

	/**
	 * 功能：按当前条目、空白项数和字号重建各行
	 */
	private void refresh() {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(source);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		// 越界的选中项回到第一项
		if (selectedIndex < offset || selectedIndex >= offset + source.size()) {
			selectedIndex = offset;
		}
		views.removeAllViews();
		// Resetting to 0 makes the loop below measure the first row again, so a new text size
		// changes the row height. Every row is assumed to share that height, because all rows are
		// single-line with the same size and padding.
		itemHeight = 0;
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setSingleLine(true);
			tv.setTextSize(textSizeUnit, textSize);
			tv.setText(item);
			tv.setGravity(Gravity.CENTER);
			int padding = (int) dip(8);
			tv.setPadding(padding, padding, padding, padding);
			if (itemHeight == 0) {
				// UNSPECIFIED in both directions gives the row's natural size before it is
				// attached to a window.
				tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = tv.getMeasuredHeight();
			}
			views.addView(tv);
		}
		// The tip uses the same size as the rows, so it lines up with the selected text.
		tipPaint.setTextSize(TypedValue.applyDimension(textSizeUnit, textSize,
				getResources().getDisplayMetrics()));
		refreshItemColors(selectedIndex);
		// Needed so that onMeasure applies the new itemHeight to the view's height.
		requestLayout();
		scrollToSelection();
	}

	private void scrollToSelection() {
		// The target is computed now from selectedIndex. For example, selectedIndex 4, offset 1
		// and itemHeight 60 give y=180. At y=0 list position 0 sits in the middle row, because the
		// blank rows fill the space above it.
		final int y = (selectedIndex - offset) * itemHeight;
		// 布局完成后才能滚动到位
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, y);
			}
		});
	}

	/**
	 * index counts the blank rows, matching the children of views one for one.
	 */
	private void refreshItemColors(int index) {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度为可见的offset*2+1行
		if (itemHeight > 0) {
			// For example, itemHeight 60 with offset 1 gives exactly 180 px. The width spec passes
			// through unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight
					* (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0) {
			// Live highlight while dragging: adding half a row rounds to the nearest row. For
			// example, t=100 and itemHeight=60 give (100+30)/60=2, and with offset 1 child 3 is
			// highlighted. selectedIndex is not updated here.
			refreshItemColors((t + itemHeight / 2) / itemHeight + offset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// ScrollView handles the drag and fling first; this override only starts the stop
		// detection.
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			// Removing the pending task first means repeated lifts leave a single poll running,
			// not several in parallel.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return handled;
	}

	@Override
	public void fling(int velocityY) {
		// 减慢惯性滚动
		super.fling(velocityY / 3);
	}

	/**
	 * 功能：滚动停下后对齐到最近的一行，选中项改变时通知
	 */
	private void onScrollStopped() {
		if (itemHeight <= 0 || source == null || source.isEmpty()) {
			return;
		}
		// Rounds to the nearest row and clamps it so the snap lands on a real entry, never on a
		// blank row. For example, scrollY 170 with itemHeight 60 gives (170+30)/60=3; with 3
		// entries this is clamped to 2, so the view scrolls to 120.
		int row = (getScrollY() + itemHeight / 2) / itemHeight;
		row = Math.max(0, Math.min(row, source.size() - 1));
		if (getScrollY() != row * itemHeight) {
			smoothScrollTo(0, row * itemHeight);
		}
		// selectedIndex comes from the target row right away; the smooth scroll that follows does
		// not start another poll.
		int newIndex = row + offset;
		if (newIndex != selectedIndex) {
			int oldIndex = selectedIndex;
			selectedIndex = newIndex;
			refreshItemColors(selectedIndex);
			// Only stops after a user scroll reach this call. setSeletion and refresh change
			// selectedIndex without notifying anyone.
			onSelectionChanged(oldIndex, newIndex);
		}
	}

	/**
	 * 功能：用户滚动改变了选中项
	 */
	protected void onSelectionChanged(int oldIndex, int newIndex) {
		if (onWheelViewListener != null) {
			// newIndex counts the leading blank rows, so the listener gets the items index
			// together with that entry's text.
			onWheelViewListener.onSelected(newIndex, items.get(newIndex));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight <= 0) {
			return;
		}
		// 选中行的上下两条线，画在可见区域的固定位置
		float top = getScrollY() + offset * itemHeight;
		float bottom = top + itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		if (!TextUtils.isEmpty(selectTip) && selectedIndex < items.size()) {
			// Places the tip to the right of the selected text: half that text's width from the
			// center, plus 4dp.
			float textWidth = tipPaint.measureText(items.get(selectedIndex));
			Paint.FontMetrics fm = tipPaint.getFontMetrics();
			// fm.top is negative, so this baseline centers the glyphs vertically within the
			// selected row.
			float baseline = top + (itemHeight - fm.bottom - fm.top) / 2;
			canvas.drawText(selectTip, getWidth() / 2 + textWidth / 2 + dip(4),
					baseline, tipPaint);
		}
	}
}
