/*
 * Mutable attendee choice whose checked flag drives a checkbox in the member list and is flipped
 * back through setChecked.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

import java.io.Serializable;

/**
 * 选择参会人员列表的一项; 以 "peopleList" 放进 Intent 返回, 所以可序列化
 */
public class MeetingMemberEntity implements Serializable {
	/**
	 * A fixed version id keeps a serialized instance readable by the same class while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;	//用户id
	private String userName;	//姓名
	/**
	 * Defaults to false, so a new entry shows unticked until setChecked(true).
	 */
	private boolean checked;	//是否选中

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
