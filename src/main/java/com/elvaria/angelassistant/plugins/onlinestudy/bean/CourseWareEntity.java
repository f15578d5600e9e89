/*
 * Groups one lesson's courseware files by stage: before, during and after the lesson.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * 一节课的课件：课前、课中、课后资料
 */
public class CourseWareEntity {
	private List<CourseFileEntity> before;//课前资料
	private List<CourseFileEntity> inProgress;//课中资料
	private List<CourseFileEntity> after;//课后资料

	/**
	 * Each list may be null when the stage has no files, so check before iterating.
	 */
	public List<CourseFileEntity> getBefore() {
		return before;
	}

	public List<CourseFileEntity> getInProgress() {
		return inProgress;
	}

	public List<CourseFileEntity> getAfter() {
		return after;
	}
}
