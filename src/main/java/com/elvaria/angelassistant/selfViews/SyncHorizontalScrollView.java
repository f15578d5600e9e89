/*
 * Horizontal scroller that shows a left arrow while content is hidden on the left and a right
 * arrow while more lies to the right. setSomeParam supplies the content view, the arrows and the
 * screen width; until it is called, the layout and scroll callbacks change nothing. The arrows are
 * updated after every layout and every scroll change.
 */
package com.elvaria.angelassistant.selfViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 功能：横向滚动的导航栏，滚动时按位置显示或隐藏左右两侧的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	// 导航栏内容
	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	// 屏幕宽度
	private int windowWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 功能：设置导航栏内容、左右箭头（可为null）和所在页面
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width is read once here and reused for every later check.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
	}

	/**
	 * 功能：显示和隐藏左右两边的箭头
	 */
	private void showAndHideArrow(int scrollX) {
		if (view == null) {
			return;
		}
		int contentWidth = view.getMeasuredWidth();
		boolean showLeft = false, showRight = false;
		// Compares with the screen width, not this view's width; e.g. content 1500, screen 1080,
		// scrollX 200 shows both arrows, and scrollX 420 hides the right one.
		if (contentWidth > windowWidth) {
			showLeft = scrollX > 0;
			showRight = scrollX + windowWidth < contentWidth;
		}
		if (leftImage != null) {
			leftImage.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		}
		if (rightImage != null) {
			rightImage.setVisibility(showRight ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Re-checked after layout because the content's measured width may change without any
		// scroll.
		showAndHideArrow(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow(l);
	}
}
