package com.elvaria.stickylistheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvaria.angelassistant.adapters.ListAdapterWrapper;

/**
 * A ListView with section headers. Given a StickyListHeadersAdapter, each row whose header id
 * differs from the row above it shows its section header above it, and the header of the topmost
 * visible section stays drawn at the top of the list until the next section's header pushes it
 * away. Positions, counts and item clicks are the adapter's own.
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter stickyAdapter;
	/** The header drawn at the top; it is not a child of the list. */
	private View stickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyHeader = null;
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			super.setAdapter(new SectionAdapter(stickyAdapter));
		} else {
			stickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	/** A row shows a header when it starts a section. */
	private boolean startsSection(int position) {
		return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyAdapter == null || getChildCount() == 0) {
			return;
		}
		int headerRows = getHeaderViewsCount();
		int first = getFirstVisiblePosition() - headerRows;
		if (first < 0 || first >= stickyAdapter.getCount()) {
			return;
		}
		int top = getListPaddingTop();
		if (getChildAt(0).getTop() >= top && startsSection(first)) {
			// the section's own header is fully in place
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		View header = stickyAdapter.getHeaderView(first, stickyHeader, this);
		stickyHeader = header;
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = header.getMeasuredHeight();
		header.layout(0, 0, width, height);

		// the next section's row pushes the sticky header up
		int y = top;
		long firstId = stickyAdapter.getHeaderId(first);
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position >= stickyAdapter.getCount()) {
				break;
			}
			if (stickyAdapter.getHeaderId(position) != firstId) {
				y = Math.min(top, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), y);
		header.draw(canvas);
		canvas.restore();
	}

	/** A row of the list: the section header (shown or gone) above the adapter's own row view. */
	private static class SectionRow extends LinearLayout {
		private View header;
		private View item;

		SectionRow(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void bind(View header, View item) {
			if (header != null && header != this.header) {
				if (this.header != null) {
					removeView(this.header);
				}
				this.header = header;
				addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (this.header != null) {
				this.header.setVisibility(header != null ? VISIBLE : GONE);
			}
			if (item != this.item) {
				if (this.item != null) {
					removeView(this.item);
				}
				this.item = item;
				addView(item);
			}
		}
	}

	/** Wraps each of the adapter's rows in a SectionRow; everything else is the adapter's. */
	private class SectionAdapter extends ListAdapterWrapper<StickyListHeadersAdapter> {
		SectionAdapter(StickyListHeadersAdapter adapter) {
			super(adapter);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : null;
			if (row == null) {
				row = new SectionRow(getContext());
			}
			View item = adapter.getView(position, row.item, parent);
			View header = startsSection(position) ? adapter.getHeaderView(position, row.header, row) : null;
			row.bind(header, item);
			return row;
		}
	}
}
