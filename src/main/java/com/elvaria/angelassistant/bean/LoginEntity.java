/*
 * Wraps the user object of a login response, which can only be read here.
 */
package com.elvaria.angelassistant.bean;

/**
 * 第三方登录返回结果 {"user":{...}}
 */
public class LoginEntity {
	private UserEntity user; // 登录用户

	public UserEntity getUser() {
		return user;
	}
}
