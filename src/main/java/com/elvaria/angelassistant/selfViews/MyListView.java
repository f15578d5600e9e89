/*
 * ListView that measures itself tall enough for all its rows, so the enclosing ScrollView or list
 * does the scrolling.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能：不滚动的ListView，按全部条目的高度测量，用于ScrollView或其它列表之中
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父布局限制，展开全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 with AT_MOST is a bound far above any screen that still fits a
		// MeasureSpec, so every row's height counts.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
