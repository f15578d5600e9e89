package com.elvaria.angelassistant.plugins.courseschedule.bean;

/**
 * 上课节次(/api/app/teachCourseTime/listObj 的一项)
 */
public class CourseTime {

	/* 节次Id, 与课表数据中 "x-{timeId}" 对应 */
	private String timeId;

	/* 上课时间, 如 08:00-08:45 */
	private String courseTime;

	public String getTimeId() {
		return timeId;
	}

	public String getCourseTime() {
		return courseTime;
	}
}
