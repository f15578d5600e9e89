/*
 * Pairs an attendee's user id with a name. Both are plain mutable strings with no validation.
 */
package com.elvaria.angelassistant.plugins.advanceapply.bean;

/**
 * 学术会议的参会人员(会议详情与保存时的 conferenceUserList)
 */
public class ConMemberEntity {
	private String userId;	//用户id
	private String userName;	//姓名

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
}
