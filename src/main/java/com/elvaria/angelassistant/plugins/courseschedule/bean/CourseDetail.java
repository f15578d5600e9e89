/*
 * Adds an attachment list to every CourseEntity field through inheritance, so a detail can be
 * passed where a CourseEntity is expected.
 */
package com.elvaria.angelassistant.plugins.courseschedule.bean;

import com.elvaria.angelassistant.plugins.teaching.bean.FileList;

import java.util.List;

/**
 * 课程详情: CourseEntity 的各字段加上课程附件
 */
public class CourseDetail extends CourseEntity {

	/* 课程附件 */
	private List<FileList> fileList;

	public List<FileList> getFileList() {
		return fileList;
	}
}
