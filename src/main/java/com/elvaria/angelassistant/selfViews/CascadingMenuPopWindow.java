/*
 * Shows a CascadingMenuView of departments in a full-screen popup and relays the chosen Department
 * to a caller-supplied listener, closing the popup after each relayed choice. The menu view is
 * built in init from the department list held at that moment.
 */
package com.elvaria.angelassistant.selfViews;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elvaria.angelassistant.bean.Department;
import com.elvaria.angelassistant.interfaces.CascadingMenuViewOnSelectListener;

import java.util.ArrayList;

/**
 * 功能：级联列表菜单控件
 * 
 */
public class CascadingMenuPopWindow extends PopupWindow {

	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private Context context;
	private ArrayList<Department> areas = null;
	private CascadingMenuView cascadingMenuView;

	/**
	 * Only stores the list; the shown menu keeps the one it was built with unless init runs again.
	 */
	public void setMenuItems(ArrayList<Department> menuItems) {
		this.areas = menuItems;
	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	public CascadingMenuPopWindow(Context context, ArrayList<Department> areas) {
		super(context);
		this.context = context;
		this.areas = areas;
		init();
	}

	// initialize the element
	public void init() {
		cascadingMenuView = new CascadingMenuView(context, areas);
		setContentView(cascadingMenuView);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
	}

	class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
		@Override
		public void getValue(Department department) {
			// Without an outer listener the selection is dropped and the popup stays open.
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.getValue(department);

				CascadingMenuPopWindow.this.dismiss();
			}
		}
	}
}
