/*
 * Builds a two-column department picker from a flat department list. init splits the list into
 * top-level entries shown on the left; each left tap refills the right column with that entry's
 * direct children. A selection reaches the listener when a right-column entry is tapped, or when a
 * tapped left entry has no children. The parents and children lists keep the same row order as
 * their adapters, so a click position indexes them directly.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvaria.angelassistant.bean.Department;
import com.elvaria.angelassistant.interfaces.CascadingMenuViewOnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：两级科室菜单。左列为上级科室（父科室id为空或不在列表中），
 * 右列为所选科室的下级科室；点下级科室，或点没有下级的上级科室时回调选中的科室
 */
public class CascadingMenuView extends LinearLayout {

	private ArrayList<Department> departments;
	private List<Department> parents = new ArrayList<Department>();
	private List<Department> children = new ArrayList<Department>();
	private ArrayAdapter<String> childAdapter;
	private CascadingMenuViewOnSelectListener onSelectListener;

	public CascadingMenuView(Context context, ArrayList<Department> departments) {
		super(context);
		// A null list is treated as empty, which leaves both columns empty.
		this.departments = departments != null ? departments : new ArrayList<Department>();
		init(context);
	}

	public void setCascadingMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		// All ids are collected first so that the parent test below can check membership against
		// the whole list.
		List<String> ids = new ArrayList<String>();
		for (Department dep : departments) {
			ids.add(dep.getDepartentId());
		}
		List<String> parentNames = new ArrayList<String>();
		for (Department dep : departments) {
			String parId = dep.getParDepartentId();
			// An entry is top-level when its parent id is empty or names no department in this
			// list; e.g. ids {A, B}, B's parent A, A's parent Z: A is top-level, B is not.
			if (TextUtils.isEmpty(parId) || !ids.contains(parId)) {
				parents.add(dep);
				parentNames.add(dep.getDepartentName());
			}
		}

		ListView parentLv = new ListView(context);
		parentLv.setBackgroundColor(Color.parseColor("#F2F2F2"));
		parentLv.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, parentNames));
		ListView childLv = new ListView(context);
		childAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, new ArrayList<String>());
		childLv.setAdapter(childAdapter);
		addView(parentLv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(childLv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		parentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parents was filled in the same order as parentNames, so the tapped row position
				// indexes it.
				Department selected = parents.get(position);
				// children and childAdapter are cleared and refilled together, so a right-column
				// position keeps matching an entry in children.
				children.clear();
				childAdapter.clear();
				for (Department dep : departments) {
					// An entry with a null id never gets children, so tapping it reports it
					// directly.
					if (selected.getDepartentId() != null
							&& selected.getDepartentId().equals(dep.getParDepartentId())) {
						children.add(dep);
						childAdapter.add(dep.getDepartentName());
					}
				}
				// A top-level entry with no children is itself the selection; when it has children
				// the user must pick one from the right column.
				if (children.isEmpty()) {
					onSelected(selected);
				}
			}
		});
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onSelected(children.get(position));
			}
		});
	}

	/**
	 * Without a listener the selection goes nowhere.
	 */
	private void onSelected(Department department) {
		if (onSelectListener != null) {
			onSelectListener.getValue(department);
		}
	}
}
