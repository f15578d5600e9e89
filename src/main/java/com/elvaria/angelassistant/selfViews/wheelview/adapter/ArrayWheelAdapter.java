/*
 * Serves array elements as wheel texts. The count is 0 for a null array, and the text is the
 * element's toString. An out-of-range index or a null element gives an empty string instead of an
 * exception.
 */
package com.elvaria.angelassistant.selfViews.wheelview.adapter;

import android.content.Context;

/**
 * 功能：以数组为条目的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
