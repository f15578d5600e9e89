package com.elvaria.angelassistant.plugins.teaching.bean;

/*
 * 填写课后总结时提交的实体, 以 Gson 转成 "data" 参数
 */
public class FillActivitiesTips {
	private String activityId;	//教学活动id
	private String activityTips;	//总结内容
	private String fileids;	//上传图片的id, 以逗号隔开

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityTips(String activityTips) {
		this.activityTips = activityTips;
	}

	public void setFileids(String fileids) {
		this.fileids = fileids;
	}
}
