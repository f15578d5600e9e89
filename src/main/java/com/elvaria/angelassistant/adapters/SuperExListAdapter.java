/*
 * Base for expandable list adapters that keeps a context and an inflater and supplies empty
 * defaults: no groups, no children, and null items and views. Subclasses override the counts and
 * views they need. setDataSet only notifies, so a subclass changes its own data first and then
 * calls it.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * 可展开列表的适配器基类, 与SuperAdapter对应: 默认没有分组和子项, 子类覆盖需要的方法.
 */
public abstract class SuperExListAdapter extends BaseExpandableListAdapter {

	protected Context context = null;

	protected LayoutInflater inflater = null;

	public SuperExListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * setDataSet:刷新数据
	 */
	public void setDataSet() {
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so they change when items move; hasStableIds returns
		// false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A subclass that reports groups must also override this to return a real view for each
		// one.
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable by default, so child click callbacks fire unless a subclass
		// turns this off.
		return true;
	}
}
