/*
 * Node of the contact tree: either a department carrying sub-departments and staff, or a single
 * staff member. Apart from the staff-list setter the node is read-only. parse copies a node's own
 * fields into a new flat entry, for use in contact lists.
 */
package com.elvaria.angelassistant.bean;

import java.util.List;

/**
 * 通讯录树的节点: depId不为0时是科室(orgMapList为下级科室, empList为本科室人员), 否则是人员.
 * empId为long, 与UserEntity.id(Long)按值比较.
 */
public class ContactLevelEntity {
	private long depId; // 科室id
	private String depName; // 科室名称
	private long empId; // 人员id
	private String empName; // 姓名
	private String empSex; // 性别
	private String photoUrl; // 头像相对路径
	/**
	 * Null unless filled from data or by setEmpList, so code walking the tree has to check both
	 * child lists.
	 */
	private List<ContactLevelEntity> orgMapList; // 下级科室
	private List<ContactLevelEntity> empList; // 人员列表

	public long getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public long getEmpId() {
		return empId;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpSex() {
		return empSex;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public List<ContactLevelEntity> getOrgMapList() {
		return orgMapList;
	}

	public List<ContactLevelEntity> getEmpList() {
		return empList;
	}

	public void setEmpList(List<ContactLevelEntity> empList) {
		this.empList = empList;
	}

	/**
	 * 取出一个节点的自身信息(不含下级列表), 用于生成联系人.
	 */
	public ContactLevelEntity parse(ContactLevelEntity entity) {
		// Copies from the argument, not from this; the child lists are left null, so the copy is
		// always a leaf.
		ContactLevelEntity contact = new ContactLevelEntity();
		contact.depId = entity.depId;
		contact.depName = entity.depName;
		contact.empId = entity.empId;
		contact.empName = entity.empName;
		contact.empSex = entity.empSex;
		contact.photoUrl = entity.photoUrl;
		return contact;
	}
}
