/*
 * Holds one group member both as an ORMLite row in tb_LiteGroupMember and as a Serializable object
 * passed between screens. A row is filled from two sources. update(ECGroupMember) copies the SDK's
 * membership data, and update(LiteContacts) then lays the local contact's profile over it, so the
 * later call wins for the display name and mobile number. Display code should read getUsableName,
 * because a member may have no card name but still have a remark.
 */
package com.elvaria.ecchat.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.io.Serializable;

/**
 * 群成员，存入 tb_LiteGroupMember，并作为 Intent 参数（"GroupMember"、"LiteGroupMember"）传递
 */
@DatabaseTable(tableName = "tb_LiteGroupMember")
public class LiteGroupMember implements Serializable {

	/**
	 * Fixed value, so a member serialized into an Intent extra deserializes against the same class
	 * version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled in by ORMLite when the row is inserted, so it stays null on a member that has not
	 * been saved yet.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;
	/** 本地用户的voip账号 */
	@DatabaseField(columnName = "userId")
	private String userId;
	/** 所属群组id */
	@DatabaseField(columnName = "group_id")
	private String group_id;
	/** 成员voip账号 */
	@DatabaseField(columnName = "voipaccount")
	private String voipaccount;
	@DatabaseField(columnName = "displayName")
	private String displayName;
	@DatabaseField(columnName = "avatarIconPath")
	private String avatarIconPath;
	@DatabaseField(columnName = "memberSex")
	private String memberSex;
	/** 成员角色：1 群主 */
	@DatabaseField(columnName = "role")
	private int role;
	@DatabaseField(columnName = "mobile")
	private String mobile;
	@DatabaseField(columnName = "remark")
	private String remark;
	@DatabaseField(columnName = "description")
	private String description;
	/** 是否被禁言 */
	@DatabaseField(columnName = "isban")
	private boolean isban;

	public LiteGroupMember() {
	}

	/**
	 * 取 SDK 群成员的群组、账号、电话、角色、名片名字、备注和禁言状态
	 */
	public void update(ECGroupMember member) {
		// Sex, avatar, description and userId are not touched here, so they keep whatever values
		// were set earlier.
		group_id = member.getBelong();
		voipaccount = member.getVoipAccount();
		mobile = member.getTel();
		role = member.getRole();
		displayName = member.getDisplayName();
		remark = member.getRemark();
		isban = member.isBan();
	}

	/**
	 * 用本地联系人资料覆盖名字、性别、头像、电话和简介；联系人为空时不变
	 */
	public void update(LiteContacts contacts) {
		if (contacts == null) {
			return;
		}
		// Overwrites the SDK card name with the contact's usable name. The remark is left alone,
		// so getUsableName falls back to it only when this name is empty.
		setDisplayName(contacts.getUsableName());
		setMemberSex(contacts.getSex());
		setAvatarIconPath(contacts.getPhoto());
		// Assigned directly, with no empty check, so a contact with no mobile number clears the
		// number copied from the SDK member.
		mobile = contacts.getMobile();
		description = contacts.getDescription();
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getVoipaccount() {
		return voipaccount;
	}

	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** 显示用名字：群名片名字，为空时用备注 */
	public String getUsableName() {
		// Example: displayName "" and remark "A" gives "A". When both are empty, the remark is
		// returned as it is and may be null.
		return !TextUtils.isEmpty(displayName) ? displayName : remark;
	}

	public String getAvatarIconPath() {
		return avatarIconPath;
	}

	public void setAvatarIconPath(String avatarIconPath) {
		this.avatarIconPath = avatarIconPath;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}

	public int getRole() {
		return role;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public boolean isIsban() {
		return isban;
	}

	public void setIsban(boolean isban) {
		this.isban = isban;
	}
}
