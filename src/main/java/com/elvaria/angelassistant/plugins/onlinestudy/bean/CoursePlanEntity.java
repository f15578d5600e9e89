/*
 * Holds one lesson of a course plan: number, content, hours, notes, teaching aids, and its grouped
 * tests and coursewares.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

/**
 * 课程教学计划(一节课)
 */
public class CoursePlanEntity {
	private String id;//计划ID
	private String no;//第几节
	private String content;//教学内容
	private String duration;//课时
	private String remark;//简介
	private String realia;//教具
	/**
	 * Despite their names, both fields hold a single object whose parts group the items by before,
	 * during and after the lesson.
	 */
	private CourseOrderEntity testingDtoList;//课前、课中、课后评测
	private CourseWareEntity wareDtoList;//课前、课中、课后课件

	public String getId() {
		return id;
	}

	public String getNo() {
		return no;
	}

	public String getContent() {
		return content;
	}

	public String getDuration() {
		return duration;
	}

	public String getRemark() {
		return remark;
	}

	public String getRealia() {
		return realia;
	}

	public CourseOrderEntity getTestingDtoList() {
		return testingDtoList;
	}

	public CourseWareEntity getWareDtoList() {
		return wareDtoList;
	}
}
