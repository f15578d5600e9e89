/*
 * Grid in which a long press picks up an item and a release over another cell swaps the two
 * through the adapter. A long press sets dragView; while it is set, onTouchEvent moves that cell
 * by the finger's offset from the down point recorded in dispatchTouchEvent, and on release or
 * cancel restores it and asks the DragAdapter to exchange positions. Swaps need a DragAdapter and
 * never start from or land on the first two cells.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvaria.angelassistant.adapters.DragAdapter;

/**
 * 功能：首页“我的功能”网格，按全部格子的高度测量；
 * 长按一项后拖到另一格松手，由DragAdapter.exchange交换排序。前两项固定，不可拖动也不可被替换
 */
public class DragGrid extends GridView {

	// 固定不动的项数
	private static final int FIXED_COUNT = 2;

	/**
	 * Recorded on every ACTION_DOWN before any long press, so the drag offset is measured from
	 * where the finger first touched.
	 */
	private float downX, downY;
	// 正在拖动的项
	private int dragPosition = INVALID_POSITION;
	private View dragView = null;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	private boolean startDrag(View view, int position) {
		// Returning false leaves the long press unconsumed and sets no drag state for fixed cells
		// or for other adapters.
		if (position < FIXED_COUNT || !(getAdapter() instanceof DragAdapter)) {
			return false;
		}
		dragPosition = position;
		dragView = view;
		dragView.setAlpha(0.6f);
		dragView.setScaleX(1.1f);
		dragView.setScaleY(1.1f);
		// 拖动时外层ScrollView不拦截
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void stopDrag() {
		if (dragView != null) {
			dragView.setAlpha(1f);
			dragView.setScaleX(1f);
			dragView.setScaleY(1f);
			dragView.setTranslationX(0);
			dragView.setTranslationY(0);
		}
		dragView = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The cell follows the finger by the same distance it has moved since the down event.
			dragView.setTranslationX(ev.getX() - downX);
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The drop target is read before stopDrag resets the cell; pointToPosition gives
			// INVALID_POSITION over gaps or outside the items.
			int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			int fromPosition = dragPosition;
			stopDrag();
			dragPosition = INVALID_POSITION;
			// 让GridView结束这次按下，不再当作点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			// Only a real ACTION_UP over a different movable cell swaps; e.g. dragging item 4 onto
			// 1 or back onto 4 does nothing, onto 6 calls exchange(4, 6).
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& dropPosition != INVALID_POSITION
					&& dropPosition >= FIXED_COUNT
					&& dropPosition != fromPosition) {
				((DragAdapter) getAdapter()).exchange(fromPosition, dropPosition);
			}
			break;
		default:
			break;
		}
		// While a drag is active every event is consumed, so the grid neither scrolls nor treats
		// it as a click.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父布局限制，展开全部格子
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is a size far beyond any screen that still fits a MeasureSpec, so
		// AT_MOST lets the grid take the height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
