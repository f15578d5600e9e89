/*
 * Describes one exam room within a station, shared by the monitoring room grid and the exam
 * timetable. The room's capacity and current count, its examiners, time length and start and end
 * times are read-only. The station and room ids, names and numbers, the student currently being
 * examined and the teacher list can also be set from code. Each room also carries the list of
 * students scheduled in it.
 */
package com.elvaria.angelassistant.plugins.exammonitor.bean;

import java.util.List;

/**
 * 考场(站点房间)：考核监控的房间格子与考核时间表共用
 */
public class ExamRoomEntity {

	private String stationId;
	private String stationName;
	private String roomId;
	private String roomNum;
	private String roomName;
	/**
	 * Boxed Integers, so either count can be null; check before unboxing into arithmetic.
	 */
	private Integer realNum;
	private Integer maxNum;
	/** 考官姓名 */
	private String teacherNames;
	/** 考核时长(分钟) */
	private Integer timeLength;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String startTime;
	/**
	 * No format is noted for the end time, unlike startTime.
	 */
	private String endTime;
	/** 考核中学员 */
	private NowExamUser nowExamUser;
	/** 指导老师 */
	private List<TeacherListEntity> teacherList;
	/** 考生安排 */
	private List<ExamScheduleEntity> examArrangementList;

	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomNum() {
		return roomNum;
	}
	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}
	public String getRoomName() {
		return roomName;
	}
	public Integer getRealNum() {
		return realNum;
	}
	public Integer getMaxNum() {
		return maxNum;
	}
	public String getTeacherNames() {
		return teacherNames;
	}
	public Integer getTimeLength() {
		return timeLength;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	/**
	 * May be null when no student is assigned; callers reading its status should check first.
	 */
	public NowExamUser getNowExamUser() {
		return nowExamUser;
	}
	public void setNowExamUser(NowExamUser nowExamUser) {
		this.nowExamUser = nowExamUser;
	}
	/**
	 * Returns the stored list itself, not a copy; changes through it are seen by every holder of
	 * this room.
	 */
	public List<TeacherListEntity> getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(List<TeacherListEntity> teacherList) {
		this.teacherList = teacherList;
	}
	public List<ExamScheduleEntity> getExamArrangementList() {
		return examArrangementList;
	}
}
