/*
 * Access token and openid returned by the WeChat OAuth2 token endpoint; the snake_case field name
 * matches the JSON key.
 */
package com.elvaria.angelassistant.bean;

/**
 * 微信oauth2/access_token接口返回的令牌
 */
public class WeiXinTokenEntity {
	private String access_token; // 接口调用凭证
	private String openid; // 用户唯一标识

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
