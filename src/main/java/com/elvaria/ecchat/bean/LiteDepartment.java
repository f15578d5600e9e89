/*
 * ORMLite entity for a department row, plus state used only by the UI: the department's contacts,
 * its select-all flag and the count of selected contacts. Only the four annotated fields are
 * stored.
 */
package com.elvaria.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室，存入 tb_LiteDepartment；depContactList、选中状态只在界面使用，不存库
 */
@DatabaseTable(tableName = "tb_LiteDepartment")
public class LiteDepartment {

	/**
	 * Assigned by the database on insert, and null until then.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	@DatabaseField(columnName = "userId")
	private String userId;
	@DatabaseField(columnName = "departmentid")
	private String departmentid;
	@DatabaseField(columnName = "departmentName")
	private String departmentName;

	/** 科室下的联系人 */
	public List<LiteContacts> depContactList = new ArrayList<LiteContacts>();
	/** 科室是否全选 */
	private boolean checked;
	/** 已选中的联系人数 */
	private int checkCount;

	/**
	 * Used by ORMLite. The field initializer still runs, so every instance gets its own empty
	 * contact list.
	 */
	public LiteDepartment() {
	}

	/**
	 * userId is not set here; it has to be supplied through setUserId.
	 */
	public LiteDepartment(String departmentid, String departmentName) {
		this.departmentid = departmentid;
		this.departmentName = departmentName;
	}

	public Integer get_id() {
		return _id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDepartmentid() {
		return departmentid;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Changing this flag does not touch the checked state of the contacts in depContactList.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCheckCount() {
		return checkCount;
	}

	/**
	 * Set by callers; nothing in this class derives it from depContactList.
	 */
	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}
}
