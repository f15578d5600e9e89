/*
 * Shows a list of strings, one per row, in the platform simple_list_item_1 layout, using the
 * inflater that SuperAdapter holds.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 选择列表适配器: 每行显示一个选项文字.
 */
public class SelectionListAdapter extends SuperAdapter {
	private List<String> lsItems = null;

	public SelectionListAdapter(Context context, List<String> lsItems) {
		super(context);
		this.lsItems = lsItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getItem and getView are not
		// called.
		return lsItems != null ? lsItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lsItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it, because the list adds the row itself.
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(lsItems.get(position));
		return view;
	}
}
