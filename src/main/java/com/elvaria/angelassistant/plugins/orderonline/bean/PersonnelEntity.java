/*
 * Holds one selectable person: id, name and department as read-only values, plus a check flag that
 * starts false and records whether the person is selected.
 */
package com.elvaria.angelassistant.plugins.orderonline.bean;

import com.elvaria.angelassistant.bean.DeptEntity;

/**
 * 可选人员
 */
public class PersonnelEntity {
	private String id;
	private String name;// 姓名
	private DeptEntity dept;// 科室
	private boolean check;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public DeptEntity getDept() {
		return dept;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
