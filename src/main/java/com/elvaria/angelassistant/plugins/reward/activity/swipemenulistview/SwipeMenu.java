package com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row of a SwipeMenuListView. A SwipeMenuCreator fills it with items; the order of
 * addMenuItem calls is the index later passed to onMenuItemClick.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
