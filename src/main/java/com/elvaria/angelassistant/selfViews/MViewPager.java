/*
 * ViewPager subclass that only forwards both constructors; paging by swipe or by setCurrentItem
 * comes from ViewPager itself.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 功能：切换页面的ViewPager，可按钮切换也可滑动切换
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
