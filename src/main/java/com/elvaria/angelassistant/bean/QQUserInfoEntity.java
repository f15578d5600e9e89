/*
 * Holds a QQ user-info response (avatar URLs, nickname, gender and membership flags), all kept as
 * strings except the numeric ret code, and fills it from JSON text through the static parse
 * method.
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
public class QQUserInfoEntity implements Serializable {
	/** 成功返回0，若返回值不为0，则为错误代码。 */
	public int ret;
	/** msg如果ret<0，会有相应的错误信息提示，返回数据全部用UTF-8编码。 */
	public String msg;
	/**用户头像*/
	public String figureurl_1;
	/**用户头像*/
	public String figureurl_2;
	/**用户头像*/
	public String figureurl_qq_1;
	/**用户头像*/
	public String figureurl_qq_2;
	/**用户头像*/
	public String figureurl;
	/**昵称*/
	public String nickname;
	/**是否是黄钻*/
	public String is_yellow_vip;
	/**是否是年费黄钻*/
	public String is_yellow_year_vip;
	/**黄钻等级*/
	public String yellow_vip_level;
	/**是否是白金*/
	public String vip;
	/**性别*/
	public String gender;
	/**等级*/
	public String level;
	
	
	
	/**
	 * Returns null for null or empty text and otherwise a new object, even when parsing fails.
	 * Keys are read in the order below, not declaration order, and the first missing key or bad
	 * JSON stops reading: without vip in the response, vip, level, figureurl_2, is_yellow_vip,
	 * gender and figureurl stay null while earlier keys are set. Invalid JSON leaves ret at its
	 * default 0, the value the field comment gives for success.
	 */
	public static QQUserInfoEntity parse(String resp){
		QQUserInfoEntity userInfoEntity = null;
		if(TextUtils.isEmpty(resp))
			return userInfoEntity;
		
		userInfoEntity = new QQUserInfoEntity();
		try {
			JSONObject objects = new JSONObject(resp);
			userInfoEntity.ret = objects.getInt("ret");
			
			userInfoEntity.is_yellow_year_vip = objects.getString("is_yellow_year_vip");
			userInfoEntity.figureurl_qq_1 = objects.getString("figureurl_qq_1");
			userInfoEntity.figureurl_qq_2 = objects.getString("figureurl_qq_2");
			userInfoEntity.nickname = objects.getString("nickname");
			userInfoEntity.yellow_vip_level = objects.getString("yellow_vip_level");
			userInfoEntity.msg = objects.getString("msg");
			userInfoEntity.figureurl_1 = objects.getString("figureurl_1");
			userInfoEntity.vip = objects.getString("vip");
			userInfoEntity.level = objects.getString("level");
			userInfoEntity.figureurl_2 = objects.getString("figureurl_2");
			userInfoEntity.is_yellow_vip = objects.getString("is_yellow_vip");
			userInfoEntity.gender = objects.getString("gender");
			userInfoEntity.figureurl =  objects.getString("figureurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return userInfoEntity;
		
		
	}
}
