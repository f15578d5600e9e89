/*
 * Holds the fields of a QQ login response and builds one from its JSON text through the static
 * parse method.
 */
package com.elvaria.angelassistant.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取QQ用户信息实体
 * 
 */
public class QQUserEntity implements Serializable{
	/** 成功返回0，若返回值不为0，则为错误代码。 */
	public int ret;
	/** msg如果ret<0，会有相应的错误信息提示，返回数据全部用UTF-8编码。 */
	public String msg;
	public String pay_token;
	/*来源*/
	public String pf;
	public String expires_in;
	/*openId*/
	public String openid;
	public String pfkey;
	/*accessToken*/
	public String access_token;
	
	
	/**
	 * Returns null for null or empty text and otherwise always a new object. Keys are read in a
	 * fixed order and the first bad JSON or missing key ends reading: a response without pfkey
	 * leaves pfkey, msg and access_token null while ret, pay_token, pf, expires_in and openid are
	 * set. Invalid JSON leaves ret at 0, the success value.
	 */
	public static QQUserEntity parse(String json){
		QQUserEntity userEntity = null;
		if(TextUtils.isEmpty(json))
			return userEntity;
		
		userEntity = new QQUserEntity();
		try {
			JSONObject objects = new JSONObject(json);
			userEntity.ret = objects.getInt("ret");
			userEntity.pay_token = objects.getString("pay_token");
			userEntity.pf = objects.getString("pf");
			userEntity.expires_in = objects.getString("expires_in");
			userEntity.openid = objects.getString("openid");
			userEntity.pfkey = objects.getString("pfkey");
			userEntity.msg = objects.getString("msg");
			userEntity.access_token = objects.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return userEntity;
	}
}
