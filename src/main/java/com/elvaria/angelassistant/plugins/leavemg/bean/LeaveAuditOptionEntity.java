/*
 * Holds one review option: its name and whether it is selected.
 */
package com.elvaria.angelassistant.plugins.leavemg.bean;

/**
 * 审核选项: 名称与是否选中
 */
public class LeaveAuditOptionEntity {
	private String name;
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A primitive flag that starts false, so a new option is unselected.
	 */
	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
