/*
 * Holds the look of one swipe-menu button. Callers set it through the public setters, and
 * SwipeMenuListView's rows read it back through the package-private getters, making one TextView
 * per item.
 */
package com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in pixels, title, title colour and title size
 * in sp.
 */
public class SwipeMenuItem {

	/**
	 * When null, the item's TextView keeps its default background.
	 */
	private Drawable background;
	/**
	 * Summed into the row's menu width. If every item is 0 wide, the menu width is 0 and the row
	 * cannot be swiped open.
	 */
	private int width;
	private String title;
	private int titleColor = Color.WHITE;
	private int titleSize = 16;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getTitleSize() {
		return titleSize;
	}
}
