/*
 * EditText that records every added TextWatcher in its own list, so clearTextChangedListeners can
 * detach them all at once. The add and remove overrides keep the list in step with the watchers
 * held by the superclass.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：记住已添加的TextWatcher，复用的输入框可一次清除全部监听
 */
public class ExtendedEditText extends EditText {

	// 不写初始值：父类构造中添加的监听不会被字段初始化清掉
	private List<TextWatcher> watchers;

	public ExtendedEditText(Context context) {
		super(context);
	}

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// 父类构造时也可能调用，此时列表尚未创建
		if (watchers == null) {
			watchers = new ArrayList<TextWatcher>();
		}
		// Duplicates are kept, so a watcher added twice is listed twice and removed twice on
		// clear.
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (watchers != null) {
			watchers.remove(watcher);
		}
		super.removeTextChangedListener(watcher);
	}

	/**
	 * 功能：清除通过addTextChangedListener添加的全部监听
	 */
	public void clearTextChangedListeners() {
		if (watchers == null) {
			return;
		}
		for (TextWatcher watcher : watchers) {
			// Calls super directly: the overridden remove would change watchers while it is being
			// iterated and throw ConcurrentModificationException.
			super.removeTextChangedListener(watcher);
		}
		watchers.clear();
	}
}
