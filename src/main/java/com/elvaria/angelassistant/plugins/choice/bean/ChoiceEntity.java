/*
 * One teacher with that teacher's students. The list field and its getter keep the sutdentList
 * spelling.
 */
package com.elvaria.angelassistant.plugins.choice.bean;

import java.util.List;

/**
 * 互选管理：一位老师及其选中的学生
 */
public class ChoiceEntity {

	private String teacherName;
	private List<TeacherChoiceEntity> sutdentList;

	public String getTeacherName() {
		return teacherName;
	}

	public List<TeacherChoiceEntity> getSutdentList() {
		return sutdentList;
	}
}
