/*
 * ExpandableListView that measures itself tall enough for all visible groups and children, so an
 * enclosing ScrollView or list does the scrolling.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 功能：不滚动的ExpandableListView，按展开后全部条目的高度测量，用于ScrollView或其它列表之中
 */
public class NestedExpandaleListView extends ExpandableListView {

	public NestedExpandaleListView(Context context) {
		super(context);
	}

	public NestedExpandaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedExpandaleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父布局限制，展开全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 with AT_MOST is a bound far above any screen that still fits a
		// MeasureSpec, so expanded rows are all measured.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
