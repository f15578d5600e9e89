/*
 * Vote candidate whose isSelected label is read-only, while checked is the only mutable field. A
 * local tick therefore never alters the label.
 */
package com.elvaria.angelassistant.plugins.appraising.bean;

/**
 * 投票候选人：isSelected 为 "已选"/"未选"，checked 为本次勾选状态
 */
public class VotePageEntity {

	private String userId;
	private String userName;
	private String isSelected;
	private boolean checked;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
