/*
 * ORMLite entity for one row of group notices, made up mostly of plain getters and setters. The
 * database fills _id on insert, and callers set the other columns. The auditType constructor
 * creates a notice of a given type before its other fields are filled. userId, nickName and
 * declared have setters but no getters in this class.
 */
package com.elvaria.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群组通知，存入 tb_DemoGroupNotice；auditType 为通知类型（ECGroupMessageType 的序号）
 */
@DatabaseTable(tableName = "tb_DemoGroupNotice")
public class DemoGroupNotice {

	/**
	 * Assigned by the database on insert, and null on a new object until it is saved.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	/**
	 * A string identifier kept separately from the local generated key.
	 */
	@DatabaseField(columnName = "notice_id")
	private String notice_id;
	@DatabaseField(columnName = "userId")
	private String userId;
	/**
	 * An int column, so a notice whose type was never set reads as 0.
	 */
	@DatabaseField(columnName = "auditType")
	private int auditType;
	@DatabaseField(columnName = "groupId")
	private String groupId;
	@DatabaseField(columnName = "groupName")
	private String groupName;
	@DatabaseField(columnName = "sender")
	private String sender;
	@DatabaseField(columnName = "member")
	private String member;
	@DatabaseField(columnName = "admin")
	private String admin;
	@DatabaseField(columnName = "nickName")
	private String nickName;
	@DatabaseField(columnName = "declared")
	private String declared;
	@DatabaseField(columnName = "content")
	private String content;
	/** 处理状态 */
	@DatabaseField(columnName = "confirm")
	private int confirm;
	@DatabaseField(columnName = "dateCreate")
	private long dateCreate;

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows read out of the table.
	 */
	public DemoGroupNotice() {
	}

	/**
	 * Sets only the type; every other field keeps its Java default (null, or 0 for confirm and
	 * dateCreate) until a setter runs.
	 */
	public DemoGroupNotice(int auditType) {
		this.auditType = auditType;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getAuditType() {
		return auditType;
	}

	public void setAuditType(int auditType) {
		this.auditType = auditType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setDeclared(String declared) {
		this.declared = declared;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

	public long getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(long dateCreate) {
		this.dateCreate = dateCreate;
	}
}
