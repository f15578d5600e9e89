package com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.elvaria.angelassistant.adapters.ListAdapterWrapper;

import java.util.List;

/**
 * A PullLoadListView whose rows can be swiped left to show a menu built by the SwipeMenuCreator.
 * Tapping a menu item calls the OnMenuItemClickListener with the row's index in the caller's own
 * adapter (the pull header is not counted) and the item's index in the menu; returning false closes
 * the menu. Only one row's menu is open at a time; touching anywhere else closes it.
 */
public class SwipeMenuListView extends PullLoadListView {

	public interface OnMenuItemClickListener {
		/**
		 * position: index in the caller's adapter; index: order in which the creator added the item.
		 * Returns true to keep the menu open, false to close it.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int touchSlop;
	/** The row whose menu is open, if any. */
	private SwipeRow openRow;
	/** The row the current gesture started on. */
	private SwipeRow touchRow;
	private float downX;
	private float downY;
	private int downOffset;
	private boolean swiping;
	/** The current gesture only closes the open menu; it reaches no row. */
	private boolean closing;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		// rows already shown are bound again and get menus from the new creator
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		closeOpenRow();
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private void closeOpenRow() {
		if (openRow != null) {
			openRow.setOffset(0);
			openRow = null;
		}
	}

	private SwipeRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	/** Starts a gesture; returns true when the gesture only closes the open menu. */
	private boolean onDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		closing = false;
		touchRow = rowAt(downX, downY);
		if (openRow != null) {
			boolean onOpenMenu = touchRow == openRow
					&& downX >= openRow.getLeft() + openRow.getWidth() - openRow.getOffset();
			if (!onOpenMenu) {
				closing = true;
				if (touchRow != openRow) {
					closeOpenRow();
					touchRow = null;
				}
			}
		}
		downOffset = touchRow == null ? 0 : touchRow.getOffset();
		return closing;
	}

	/** True once the gesture is a sideways drag on a row that has a menu. */
	private boolean checkSwipe(MotionEvent ev) {
		if (swiping || touchRow == null || !touchRow.canSwipe()) {
			return swiping;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean take = onDown(ev);
			return super.onInterceptTouchEvent(ev) || take;
		case MotionEvent.ACTION_MOVE:
			if (checkSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// onInterceptTouchEvent has already seen this DOWN
			return closing || super.onTouchEvent(ev);
		}
		if (!swiping && action == MotionEvent.ACTION_MOVE && checkSwipe(ev) && !closing) {
			// the list drops its pressed row and its pull, so no click or refresh follows
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				touchRow.setOffset(downOffset + (int) (downX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				settle(touchRow);
				swiping = false;
			}
			return true;
		}
		if (closing) {
			// a tap on the open row outside its menu closes it
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchRow == openRow) {
				closeOpenRow();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** After a drag the row opens fully when more than half its menu shows, else it closes. */
	private void settle(SwipeRow row) {
		if (row.getOffset() > row.getMenuWidth() / 2) {
			if (openRow != row) {
				closeOpenRow();
			}
			row.setOffset(row.getMenuWidth());
			openRow = row;
		} else {
			row.setOffset(0);
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	private void onMenuItemClicked(SwipeRow row, int index) {
		boolean keepOpen = onMenuItemClickListener != null
				&& onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.setOffset(0);
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	/** Wraps each of the caller's row views in a SwipeRow; positions and counts stay the caller's. */
	private class MenuAdapter extends ListAdapterWrapper<ListAdapter> {
		MenuAdapter(ListAdapter adapter) {
			super(adapter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new SwipeRow(getContext());
			}
			row.setContent(content);
			if (row.creator != menuCreator) {
				SwipeMenu menu = null;
				if (menuCreator != null) {
					menu = new SwipeMenu();
					menuCreator.create(menu);
				}
				row.setMenu(menu, menuCreator);
			}
			row.position = position;
			row.swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
			if (row == openRow) {
				openRow = null;
			}
			row.setOffset(0);
			return row;
		}
	}

	/**
	 * One list row: the caller's view, with the menu laid out just right of it. Both are shifted
	 * left by the offset, so the menu slides in as the row is dragged.
	 */
	private class SwipeRow extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		private SwipeMenuCreator creator;
		private int menuWidth;
		private int position;
		private boolean swipeEnabled = true;
		private int offset;

		SwipeRow(Context context) {
			super(context);
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			addView(view, 0);
		}

		void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
			if (menuView != null) {
				removeView(menuView);
				menuView = null;
			}
			this.menu = menu;
			this.creator = creator;
			menuWidth = 0;
			if (menu == null || menu.getMenuItems().isEmpty()) {
				return;
			}
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView itemView = new TextView(getContext());
				itemView.setText(item.getTitle());
				itemView.setTextColor(item.getTitleColor());
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				itemView.setGravity(Gravity.CENTER);
				if (item.getBackground() != null) {
					itemView.setBackground(item.getBackground());
				}
				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClicked(SwipeRow.this, index);
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuView);
		}

		int getMenuWidth() {
			return menuWidth;
		}

		int getOffset() {
			return offset;
		}

		boolean canSwipe() {
			return swipeEnabled && menuWidth > 0;
		}

		void setOffset(int value) {
			offset = Math.max(0, Math.min(value, menuWidth));
			if (content != null) {
				content.setTranslationX(-offset);
			}
			if (menuView != null) {
				menuView.setTranslationX(-offset);
			}
		}

		@Override
		public boolean canScrollHorizontally(int direction) {
			// a pager around the list leaves a sideways drag on this row to the row
			if (!canSwipe()) {
				return false;
			}
			return direction > 0 ? offset < menuWidth : offset > 0;
		}

		@Override
		protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
			return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (content != null) {
				content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
				height = content.getMeasuredHeight();
			}
			if (menuView != null) {
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			if (content != null) {
				content.layout(0, 0, width, content.getMeasuredHeight());
			}
			if (menuView != null) {
				menuView.layout(width, 0, width + menuWidth, b - t);
			}
		}
	}
}
