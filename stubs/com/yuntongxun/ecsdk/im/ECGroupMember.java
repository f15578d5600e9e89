/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * ECGroupMember: one member of a group as the in-process server holds it (role 1 owner, 3 member).
 */
package com.yuntongxun.ecsdk.im;

import java.io.Serializable;

/**
 * Holds one group member as plain fields set without checks; a new one has null strings, role and
 * sex 0 and ban false.
 */
public class ECGroupMember implements Serializable {

	private String belong;
	private String voipAccount;
	private String tel;
	private int role;
	private String displayName;
	private int sex;
	private String remark;
	private boolean ban;

	public ECGroupMember() {
	}

	/**
	 * 所属群组Id
	 */
	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 是否被禁言
	 */
	public boolean isBan() {
		return ban;
	}

	public void setBan(boolean ban) {
		this.ban = ban;
	}
}
