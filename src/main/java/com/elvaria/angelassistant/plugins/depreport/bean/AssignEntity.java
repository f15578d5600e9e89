/*
 * Teacher available for assignment. Id, name, department, duty and photo path are read-only, while
 * check is local selection state, false until set.
 */
package com.elvaria.angelassistant.plugins.depreport.bean;

/**
 * 可分配的带教老师，check 为本地勾选状态
 */
public class AssignEntity {

	private String userId;
	private String userName;
	private String depName;
	// 职务
	private String userDuties;
	// 头像路径
	private String userHeadPhoto;
	private boolean check;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getDepName() {
		return depName;
	}

	public String getUserDuties() {
		return userDuties;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
