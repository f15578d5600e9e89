/*
 * Serializable department record with an id, a name and a parent id, all strings. The name
 * accessors are spelled getDepartentName and setDepartentName, although the field is
 * departmentName.
 */
package com.elvaria.angelassistant.bean;

import java.io.Serializable;

public class Department implements Serializable{
	
	private String departentId;//科室id
	private String departmentName ; // 科室名称
	private String parDepartentId; // 父科室id

	public String getDepartentId() {
		return departentId;
	}
	public void setDepartentId(String departentId) {
		this.departentId = departentId;
	}
	public String getDepartentName() {
		return departmentName;
	}
	public void setDepartentName(String departentName) {
		this.departmentName = departentName;
	}
	public String getParDepartentId() {
		return parDepartentId;
	}
	public void setParDepartentId(String parDepartentId) {
		this.parDepartentId = parDepartentId;
	}
	
	
}
