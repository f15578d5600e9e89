/*
 * ExpandableListView subclass that only forwards the three constructors and adds no behaviour of
 * its own.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 功能：题库首页的分组列表
 */
public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context) {
		super(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
