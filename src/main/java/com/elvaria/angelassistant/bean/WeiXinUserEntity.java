/*
 * Nickname and avatar URL from the WeChat user-info response, read-only through getters.
 */
package com.elvaria.angelassistant.bean;

/**
 * 微信userinfo接口返回的用户信息
 */
public class WeiXinUserEntity {
	private String nickname; // 昵称
	private String headimgurl; // 头像地址

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
