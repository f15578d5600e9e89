/*
 * Stand-in for the IM SDK (com.yuntongxun.ecsdk): in-process, in memory.
 * PersonInfo: the profile the in-process server keeps for an account (nickname starts as the account).
 */
package com.yuntongxun.ecsdk;

public class PersonInfo {

	private String nickName;
	private int sex;
	private String birth;

	PersonInfo(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public int getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}
}
