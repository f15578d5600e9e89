/*
 * Adds no behaviour to PullLoadListView; each constructor only passes its arguments to the
 * matching parent constructor.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dodola.waterfall.PullLoadListView;

/**
 * 聊天消息列表：下拉加载更早的消息，功能与监听接口（IXListViewListener）同 PullLoadListView
 */
public class PulldownLoadListView extends PullLoadListView {

	public PulldownLoadListView(Context context) {
		super(context);
	}

	public PulldownLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PulldownLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
