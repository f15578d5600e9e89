package com.elvaria.ecchat.kits;

/**
 * 聊天时常用的 种类 KEY
 */
public class ChatOptionCode {
	
	/**
	 * Int code, distinct from INTENT_KEY_UPDATE so the two can be told apart.
	 */
	public static final int INTENT_KEY_QUET = 5050;
	
	/** 返回 */
	public static final String INTENT_KEY_BACK = "BackValue";
	
	public static final int INTENT_KEY_UPDATE = 5100;
	
	/** 跳转时 putExtra的KEY */
	public static final String INTENT_FLAG = "IntentFlag";
	
	/** 跳转 PutExtra的 VLAUE */
	public static final String INTENT_VALUE = "IntentValue";
	
}
