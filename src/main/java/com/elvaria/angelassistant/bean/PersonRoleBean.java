/*
 * ORMLite maps this class to table tb_PersonRoleBean, one row per custom role, with explicit
 * column names that match the fields. roleId, roleType and roleCode have getters only.
 * isContained, the flag for whether the current user holds the role, is the only value set after
 * loading.
 */
package com.elvaria.angelassistant.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 自定义角色表(由assets/menuData.txt的PersonalRole读入), 列名与字段名一致,
 * LTRoleDao按"roleId"和"isContained"查询.
 */
@DatabaseTable(tableName = "tb_PersonRoleBean")
public class PersonRoleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Left null on new objects; ORMLite fills it in when the row is created.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	/**
	 * 角色编号
	 */
	@DatabaseField(columnName = "roleId")
	private String roleId;
	/**
	 * 角色名称(对应服务器角色名)
	 */
	@DatabaseField(columnName = "roleType")
	private String roleType;
	/**
	 * 角色识别码
	 */
	@DatabaseField(columnName = "roleCode")
	private String roleCode;
	/**
	 * 当前用户是否拥有此角色 "1"是
	 */
	@DatabaseField(columnName = "isContained")
	private String isContained;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleType() {
		return roleType;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setIsContained(String isContained) {
		this.isContained = isContained;
	}
}
