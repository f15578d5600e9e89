/*
 * One teacher-pool entry: id, name, school, teaching title, the clinical and theory teaching
 * flags, and the chat account used to reach the teacher. All fields are read-only through getters,
 * and the two flags stay strings rather than booleans.
 */
package com.elvaria.angelassistant.bean;

/**
 * 师资库条目
 */
public class TeacherDataEntity {
	private String id; // 教师id
	private String name; // 姓名
	private String school; // 毕业院校
	private String teachTitle; // 教学职称
	private String hasClinic; // 是否临床带教 "Y"是
	private String hasTheoryTeach; // 是否理论授课 "Y"是
	private String voipAccount; // 聊天账号

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	public String getTeachTitle() {
		return teachTitle;
	}

	public String getHasClinic() {
		return hasClinic;
	}

	public String getHasTheoryTeach() {
		return hasTheoryTeach;
	}

	public String getVoipAccount() {
		return voipAccount;
	}
}
