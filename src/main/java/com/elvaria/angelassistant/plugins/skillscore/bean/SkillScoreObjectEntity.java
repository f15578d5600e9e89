/*
 * Candidate for a skills assessment, together with the current rotation. Every ID is held as a
 * string, and only getters are defined, so the object is read and passed on whole.
 */
package com.elvaria.angelassistant.plugins.skillscore.bean;

import java.io.Serializable;

/**
 * 技能考核对象（学员与其轮转信息）
 */
public class SkillScoreObjectEntity implements Serializable {
	private String userName; // 学员姓名
	private String rotaryBeginTime; // 轮转开始时间
	private String rotaryEndTime; // 轮转结束时间
	private String depName; // 科室名称
	private String podClass; // 生源 SXS/YJS/JXS/ZYY
	/**
	 * Its name matches podId in SkillScoreRecordEntity and SubmitSkillScoreEntity.
	 */
	private String podId; // 轮转记录id
	private String userId; // 学员id
	/**
	 * Its name matches depId in SubmitSkillScoreEntity.
	 */
	private String depId; // 科室id
	private String teacherId; // 带教老师id
	private String teacherName; // 带教老师姓名

	public String getUserName() {
		return userName;
	}

	public String getRotaryBeginTime() {
		return rotaryBeginTime;
	}

	public String getRotaryEndTime() {
		return rotaryEndTime;
	}

	public String getDepName() {
		return depName;
	}

	public String getPodClass() {
		return podClass;
	}

	public String getPodId() {
		return podId;
	}

	public String getUserId() {
		return userId;
	}

	public String getDepId() {
		return depId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}
}
