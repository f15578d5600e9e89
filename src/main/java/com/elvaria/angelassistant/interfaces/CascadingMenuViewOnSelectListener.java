/*
 * Callback that receives the Department chosen from a cascading menu.
 */
package com.elvaria.angelassistant.interfaces;

import com.elvaria.angelassistant.bean.Department;

public interface CascadingMenuViewOnSelectListener {

	public void getValue(Department entry);
}
