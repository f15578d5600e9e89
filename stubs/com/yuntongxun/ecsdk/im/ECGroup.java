/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroup: a group or discussion. Ids given by the in-process server start with "g". Permission.values() is
 * indexed by the app: 1 = AUTO_JOIN (join directly), 2 = NEED_AUTH (the owner approves); PRIVATE groups take no
 * applications.
 */
package com.yuntongxun.ecsdk.im;

import java.io.Serializable;

public class ECGroup implements Serializable {

	public enum Permission {
		PRIVATE, AUTO_JOIN, NEED_AUTH
	}

	public enum Scope {
		TEMP
	}

	private String groupId;
	private String name;
	private String dateCreated;
	private String declare;
	private int groupType;
	private Permission permission;
	private int count;
	private String owner;
	private boolean isDiscuss;
	private boolean isNotice;
	private Scope scope;
	private String province;
	private String city;

	public ECGroup() {
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * 群公告
	 */
	public String getDeclare() {
		return declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public int getGroupType() {
		return groupType;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	/**
	 * 成员数
	 */
	public int getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count == null ? 0 : count;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isDiscuss() {
		return isDiscuss;
	}

	public void setIsDiscuss(boolean isDiscuss) {
		this.isDiscuss = isDiscuss;
	}

	/**
	 * 当前账号是否接收该群消息提醒
	 */
	public boolean isNotice() {
		return isNotice;
	}

	public void setIsNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
