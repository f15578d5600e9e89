/*
 * Drives an expandable list in which each group is a teacher rotation entity and each child is one
 * of that entity's RotaryDept items from getList. Counts and items fall back on SuperExListAdapter
 * until a non-empty list is set, and also for groups whose child list is null. Group rows are
 * built and refilled by a StudentInfoHolder that is also given the context and current expanded
 * state. Child rows are built by a StudentRotateHolder, and each holder is kept in its view's tag.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.adapters.SuperExListAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.angelassistant.plugins.rotate.holder.StudentInfoHolder;
import com.elvaria.angelassistant.plugins.rotate.holder.StudentRotateHolder;

import java.util.List;

public class TeacherRotateAdapter extends SuperExListAdapter {
	private List<TeacherRotateEntity> lsStudentInfoEntities = null;

	public TeacherRotateAdapter(Context context) {
		super(context);
	}

	/**
	 * 方法作用:填充数据源
	 *
	 * @param lsStudentInfoEntities
	 */
	public void setDataSet(List<TeacherRotateEntity> lsStudentInfoEntities) {
		// Null or empty lists leave the current data in place; a real list is stored, and then
		// notifyDataSetChanged and SuperExListAdapter's setDataSet run in that order.
		if (lsStudentInfoEntities != null && lsStudentInfoEntities.size() > 0) {
			this.lsStudentInfoEntities = lsStudentInfoEntities;
			notifyDataSetChanged();
			super.setDataSet();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Once data is set, groupPosition must lie within the list size, or List.get throws.
		return lsStudentInfoEntities != null ? lsStudentInfoEntities
				.get(groupPosition) : super.getGroup(groupPosition);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elvaria.angelassistant.adapters.SuperExListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount() {
		return lsStudentInfoEntities != null ? lsStudentInfoEntities.size()
				: super.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return super.getGroupId(groupPosition);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.elvaria.angelassistant.adapters.SuperExListAdapter#getGroupView(int,
	 * boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		TeacherRotateEntity entity = (TeacherRotateEntity) getGroup(groupPosition);
		// A null group gives a null group view.
		if (entity == null) {
			view = null;
		} else {
			StudentInfoHolder holder;
			if (convertView == null) {
				holder = new StudentInfoHolder();
				holder.setContext(context);
				// Context and expanded state are pushed on both the new and recycled paths, so the
				// holder reflects this call's isExpanded before onInstalledDate fills it.
				holder.setExpand(isExpanded);
				view = holder.onIinitialledView(inflater, entity, groupPosition);
				view.setTag(holder);
			} else {
				// Unlike the child path, a recycled group holder is not cleared with onWipedData
				// before it is refilled.
				holder = (StudentInfoHolder) convertView.getTag();
				holder.setContext(context);
				holder.setExpand(isExpanded);
				view = convertView;
			}
			holder.onInstalledDate(entity, groupPosition);
		}
		return view;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		// When getGroup returns null, the superclass answers. Otherwise the group's own RotaryDept
		// list is read, falling back on the superclass only if that list is null.
		if (getGroup(groupPosition) == null) {
			object = super.getChild(groupPosition, childPosition);
		} else {
			List<RotaryDept> temp = lsStudentInfoEntities.get(groupPosition).getList();
			if (temp == null) {
				object = super.getChild(groupPosition, childPosition);
			} else {
				object = temp.get(childPosition);
			}
		}

		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return super.getChildId(groupPosition, childPosition);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.elvaria.angelassistant.adapters.SuperExListAdapter#getChildrenCount
	 * (int)
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (getGroup(groupPosition) == null) {
			count = super.getChildrenCount(groupPosition);
		} else {
			// This mirrors getChild so counts and items agree: a group whose list holds three
			// items reports 3 children at positions 0 to 2.
			List<RotaryDept> temp = lsStudentInfoEntities.get(groupPosition).getList();
			if (temp == null) {
				count = super.getChildrenCount(groupPosition);
			} else {
				count = temp.size();
			}
		}

		return count;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elvaria.angelassistant.adapters.SuperExListAdapter#getChildView(int,
	 * int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		RotaryDept entity = (RotaryDept) getChild(groupPosition, childPosition);
		if (entity == null) {
			view = null;
		} else {
			StudentRotateHolder holder;
			// New child rows build a StudentRotateHolder with the context, and recycled ones are
			// cleared with onWipedData for this position; both paths are then filled through
			// onInstalledDate.
			if (convertView == null) {
				holder = new StudentRotateHolder(context);
				view = holder.onIinitialledView(inflater, entity, childPosition);
				view.setTag(holder);
			} else {
				holder = (StudentRotateHolder) convertView.getTag();
				holder.onWipedData(childPosition);
				view = convertView;
			}
			holder.onInstalledDate(entity, childPosition);
		}
		return view;
	}
}
