package com.elvaria.angelassistant.plugins.volunteer.bean;

/**
 * 志愿者活动参与人员
 */
public class VolunteerPersonEntity {
	private String userName;
	private String userSex;
	/** 联系电话 */
	private String userCtel;

	public String getUserName() {
		return userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserCtel() {
		return userCtel;
	}
}
