/*
 * One class serves two levels. A student row carries counts and two nested lists, and each nested
 * item is the same class, filling a disease or technique id and name with its own counts. Only
 * name, student type, department and the require and pass counts have setters, so those can be
 * filled locally. Other fields come only through reflection.
 */
package com.elvaria.angelassistant.plugins.disease.bean;

import java.util.List;

/**
 * 病种/技能操作完成情况：学生一行，diseaseList/techniqueList 为各病种或技能的要求数与通过数
 */
public class DiseaseEntity {
	private String userId; // 学生id
	private String userName; // 学生姓名
	private String studentType; // 生源 SXS/ZYY/YJS/JXS
	private String depName; // 科室名称
	private String teachersName; // 带教老师
	/**
	 * Counts are strings. For example, a require of "5" and a pass of "3" give 2 left only after
	 * both are parsed to numbers.
	 */
	private String requireCounts; // 要求数
	private String passCounts; // 通过数
	/**
	 * Read-only: it has a getter but no setter, unlike the require and pass counts.
	 */
	private String unfilledCounts; // 待审核数
	private String diseaseId; // 病种id
	private String diseaseName; // 病种名称
	private String techniqueId; // 技能操作id
	private String techniqueName; // 技能操作名称
	/**
	 * Self-referencing list, so the same getters read both the student row and each nested item.
	 */
	private List<DiseaseEntity> diseaseList; // 病种列表
	private List<DiseaseEntity> techniqueList; // 技能操作列表

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStudentType() {
		return studentType;
	}

	public void setStudentType(String studentType) {
		this.studentType = studentType;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getTeachersName() {
		return teachersName;
	}

	public String getRequireCounts() {
		return requireCounts;
	}

	public void setRequireCounts(String requireCounts) {
		this.requireCounts = requireCounts;
	}

	public String getPassCounts() {
		return passCounts;
	}

	public void setPassCounts(String passCounts) {
		this.passCounts = passCounts;
	}

	public String getUnfilledCounts() {
		return unfilledCounts;
	}

	public String getDiseaseId() {
		return diseaseId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public String getTechniqueId() {
		return techniqueId;
	}

	public String getTechniqueName() {
		return techniqueName;
	}

	public List<DiseaseEntity> getDiseaseList() {
		return diseaseList;
	}

	public List<DiseaseEntity> getTechniqueList() {
		return techniqueList;
	}
}
