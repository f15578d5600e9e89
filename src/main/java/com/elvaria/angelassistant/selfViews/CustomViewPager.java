/*
 * ViewPager subclass that only forwards both constructors; swipe paging and setCurrentItem come
 * from ViewPager itself.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 功能：首页广告轮播的ViewPager，由页面定时切换，也可滑动切换
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
