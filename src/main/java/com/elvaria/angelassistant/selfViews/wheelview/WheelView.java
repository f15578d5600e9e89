/*
 * A builder-style wrapper. lists and select only store values until build, while fontSize,
 * showCount and selectTip apply at once through the base setters, rebuilding the rows if items
 * already exist. build sets the items, then the selection, then installs a base listener that
 * turns items indices into list positions. That listener reads itemSelectListener at callback
 * time, so listener() also takes effect when called after build.
 */
package com.elvaria.angelassistant.selfViews.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * 功能：链式设置的滚轮选择控件，
 * lists(...).fontSize(...).showCount(...).selectTip(...).select(...).listener(...).build()，
 * 监听收到的是列表中的位置（不含空白项）
 */
public class WheelView extends com.elvaria.angelassistant.selfViews.WheelView {

	/**
	 * 功能：选中项监听，index为列表中的位置
	 */
	public interface OnWheelViewItemSelectListener {
		void onItemSelect(int index);
	}

	private List<String> lists = null;
	private int select = 0;
	private OnWheelViewItemSelectListener itemSelectListener = null;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelView lists(List<String> lists) {
		this.lists = lists;
		return this;
	}

	/**
	 * 功能：字号，单位像素
	 */
	public WheelView fontSize(int size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		return this;
	}

	/**
	 * 功能：可见行数，选中行居中
	 */
	public WheelView showCount(int count) {
		// Same formula as the base offset: a count of 7 gives offset 3, and a count of 6 gives 2.
		setOffset((count - 1) / 2);
		return this;
	}

	/**
	 * 功能：选中项右侧的提示文字
	 */
	public WheelView selectTip(String tip) {
		setSelectTip(tip);
		return this;
	}

	public WheelView select(int index) {
		this.select = index;
		return this;
	}

	public WheelView listener(OnWheelViewItemSelectListener listener) {
		this.itemSelectListener = listener;
		return this;
	}

	/**
	 * 功能：按设置好的参数显示条目
	 */
	public void build() {
		setItems(lists);
		setSeletion(select);
		// This replaces any listener set earlier through setOnWheelViewListener.
		setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				if (itemSelectListener != null) {
					// For example, selectedIndex 4 with offset 1 is reported as list position 3.
					itemSelectListener.onItemSelect(selectedIndex - getOffset());
				}
			}
		});
	}
}
