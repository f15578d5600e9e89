/*
 * Read-only holder for one volunteer activity: subject, content, place, times, slogan and sign-up
 * count. The values are exposed only through getters and are filled from outside the class.
 */
package com.elvaria.angelassistant.plugins.volunteer.bean;

/**
 * 志愿者活动实体
 */
public class VolunteerEntity {
	private String id;
	/** 活动主题 */
	private String volunteSubject;
	/** 活动内容 */
	private String substance;
	/** 活动地点 */
	private String place;
	/**
	 * Begin and end times stay strings as received; no format or order between them is checked.
	 */
	private String beginTime;
	private String endTime;
	/** 活动口号 */
	private String slogan;
	/** 报名人数 */
	private int applicantNum;

	public String getId() {
		return id;
	}

	public String getVolunteSubject() {
		return volunteSubject;
	}

	public String getSubstance() {
		return substance;
	}

	public String getPlace() {
		return place;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSlogan() {
		return slogan;
	}

	/**
	 * A primitive int, so it reads 0 when never filled, while the string fields read null.
	 */
	public int getApplicantNum() {
		return applicantNum;
	}
}
