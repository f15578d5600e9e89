/*
 * Single-method callback interface whose create method receives a SwipeMenu.
 */
package com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
