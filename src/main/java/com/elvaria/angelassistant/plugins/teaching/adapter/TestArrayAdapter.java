/*
 * Shows the given strings using one layout for both the closed spinner and its drop-down list.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvaria.anhuiapp.R;

/**
 * 填写总结界面选择教学活动的下拉框适配器, 每项显示一个活动名称
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] items) {
		// Wraps the array in a fixed-size list, so add or remove on this adapter throws; the
		// layout itself must be a TextView.
		super(context, R.layout.item_customer_spinner, items);
		setDropDownViewResource(R.layout.item_customer_spinner);
	}
}
