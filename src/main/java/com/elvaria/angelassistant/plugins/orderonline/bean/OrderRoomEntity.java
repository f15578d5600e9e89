/*
 * Holds one of a trainee's booking records as read-only strings. status is a code such as START,
 * UNREPORTED or END, and applicantDate (the day the booking was applied for) differs from
 * reserveDate (the day booked).
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

/**
 * 学员的一条预约记录
 */
public class OrderRoomEntity {
	private String reservePojectName;// 预约项目名称
	private String roomNum;// 房间号
	private String status;// START 已开始, UNREPORTED 待审核, END 已结束
	private String applicantDate;// 申请日期
	private String reserveDate;// 预约日期

	public String getReservePojectName() {
		return reservePojectName;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public String getStatus() {
		return status;
	}

	public String getApplicantDate() {
		return applicantDate;
	}

	public String getReserveDate() {
		return reserveDate;
	}
}
