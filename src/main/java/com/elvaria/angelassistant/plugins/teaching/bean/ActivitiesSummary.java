/*
 * One after-class summary entry. All four fields are strings, each with a getter and a setter, so
 * an entry can be filled from a response or built on the client.
 */
package com.elvaria.angelassistant.plugins.teaching.bean;

/*
 * 教学活动课后总结(activityTipsList 的一项)
 */
public class ActivitiesSummary {
	private String activityTips;	//总结内容
	private String depName;	//科室名称
	/**
	 * Kept as the string it arrives as; parse it before comparing times.
	 */
	private String signTime;	//签到时间
	private String userName;	//姓名

	public String getActivityTips() {
		return activityTips;
	}

	public void setActivityTips(String activityTips) {
		this.activityTips = activityTips;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
