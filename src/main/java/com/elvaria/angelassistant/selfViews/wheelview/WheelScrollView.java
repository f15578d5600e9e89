/*
 * Adapts the base wheel to an adapter and listener API. setViewAdapter copies the adapter's texts
 * into setItems, and setVisibleItems turns a row count into an offset. getCurrentItem,
 * setCurrentItem and the changing listeners work in list positions, converting from items indices
 * by the offset. The changing listeners run in registration order, after the base listener, and
 * only when a user scroll changes the selection.
 */
package com.elvaria.angelassistant.selfViews.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.elvaria.angelassistant.selfViews.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：由适配器提供条目的滚轮（如省、市、区三级联动），
 * 用户滚动改变当前项时通知全部changing监听
 */
public class WheelScrollView extends com.elvaria.angelassistant.selfViews.WheelView {

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelScrollView(Context context) {
		super(context);
	}

	public WheelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			texts.add(adapter.getItemText(i));
		}
		setItems(texts);
	}

	/**
	 * 功能：可见行数，选中行居中
	 */
	public void setVisibleItems(int count) {
		// Integer division: a count of 5 gives offset 2, while an even count of 4 gives offset 1,
		// which shows 3 rows.
		setOffset((count - 1) / 2);
	}

	public int getCurrentItem() {
		return getSeletedIndex() - getOffset();
	}

	public void setCurrentItem(int index) {
		setSeletion(index);
	}

	@Override
	protected void onSelectionChanged(int oldIndex, int newIndex) {
		super.onSelectionChanged(oldIndex, newIndex);
		for (OnWheelChangedListener listener : changingListeners) {
			// For example, with offset 2, items indices 3→5 are reported as positions 1→3.
			listener.onChanged(this, oldIndex - getOffset(), newIndex - getOffset());
		}
	}
}
