/*
 * GridView that measures itself tall enough for all its cells, so a ScrollView or list row around
 * it does the scrolling.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能：不滚动的GridView，按全部格子的高度测量，用于ScrollView或列表条目之中
 */
public class MultiGridView extends GridView {

	public MultiGridView(Context context) {
		super(context);
	}

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父布局限制，展开全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 with AT_MOST is a bound far above any screen that still fits a
		// MeasureSpec, so the full content height is used.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
