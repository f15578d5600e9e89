/*
 * Holds one student's profile and that student's list of rotation periods. Each text field starts
 * with a preset value, and the list starts empty, so a new instance is never missing any of them.
 */
package com.elvaria.angelassistant.plugins.rotate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentInfoEntity implements Serializable {
	/**
	 * Fixed serialization version; the list elements are Serializable RotateEntity beans.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 姓名
	 */
	private String name = "张三";
	/**
	 * 所属科室
	 */
	private String depName = "中医住院医师";
	/**
	 * 毕业年份
	 */
	private String graduateYear = "2015";
	/**
	 * 入组时间
	 */
	private String entryTime = "2015年10月1日";
	/**
	 * 轮转状态
	 */
	private String rotateStatus = "轮转中";
	/**
	 * 具体轮转数据
	 */
	private List<RotateEntity> lsRotateEntities = new ArrayList<RotateEntity>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getGraduateYear() {
		return graduateYear;
	}

	public void setGraduateYear(String graduateYear) {
		this.graduateYear = graduateYear;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getRotateStatus() {
		return rotateStatus;
	}

	public void setRotateStatus(String rotateStatus) {
		this.rotateStatus = rotateStatus;
	}

	/**
	 * Returns the held list itself, so adding to it changes this object.
	 */
	public List<RotateEntity> getLsRotateEntities() {
		return lsRotateEntities;
	}

	/**
	 * Accepts null, after which the getter returns null instead of an empty list.
	 */
	public void setLsRotateEntities(List<RotateEntity> lsRotateEntities) {
		this.lsRotateEntities = lsRotateEntities;
	}

	/**
	 * Leaves out the rotation list and prints only the five text fields.
	 */
	@Override
	public String toString() {
		return "StudentInfoEntity [name=" + name + ", depName=" + depName
				+ ", graduateYear=" + graduateYear + ", entryTime=" + entryTime
				+ ", rotateStatus=" + rotateStatus + "]";
	}

}
