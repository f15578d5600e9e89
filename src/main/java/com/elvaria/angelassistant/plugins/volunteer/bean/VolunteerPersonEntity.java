/*
 * Serializable holder for one participant's name, sex, phone and chat account, exposed only
 * through getters.
 */
package com.elvaria.angelassistant.plugins.volunteer.bean;

import java.io.Serializable;

/**
 * 志愿者活动参与人员
 */
public class VolunteerPersonEntity implements Serializable {
	/**
	 * A fixed serialVersionUID, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String userName;
	private String userSex;
	/** 联系电话 */
	private String userCtel;
	/** 聊天账号 */
	private String voipAccount;

	public String getUserName() {
		return userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserCtel() {
		return userCtel;
	}

	public String getVoipAccount() {
		return voipAccount;
	}
}
