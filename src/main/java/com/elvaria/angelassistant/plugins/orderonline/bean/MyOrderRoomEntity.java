/*
 * Holds one booking an admin created for a course and a room, as read-only values.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * 管理员发起的预约(课程+房间), 约考管理列表(AboutExamineEntity)也是这个结构
 */
public class MyOrderRoomEntity {
	private String id;// 预约ID
	private String name;// 课程名称
	private String lecturer;// 授课老师
	private String status;// UNREPORTED/PENDING/REJECT/ADOPT/UNEVALUATED/其他为结束
	/**
	 * A boxed Long, so it can be null; unboxing it without a check throws a NullPointerException.
	 */
	private Long createTime;// 创建时间(毫秒)
	private String userType;// ALL 全体人员, SPECIFIC 特定人员
	/**
	 * applicantsNum and minNum are strings, so comparing them, for example to see whether a class
	 * can open, needs parsing first.
	 */
	private String applicantsNum;// 已预约人数
	private String minNum;// 最低开课人数

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getStatus() {
		return status;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getUserType() {
		return userType;
	}

	public String getApplicantsNum() {
		return applicantsNum;
	}

	public String getMinNum() {
		return minNum;
	}
}
