/*
 * Holds app-wide string keys and broadcast action names, plus mutable static state shared across
 * the chat module: expression name lists and their image-id map, the current session id, a message
 * count and image-message addresses. Because these fields are static and public, every class reads
 * and writes the same instances.
 */
package com.elvaria.ecchat.kits;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 本地的静态常量
 *
 */
public class LocalConstants {
	public static final String ACTION_KICK_OFF = "com.elvaria.witcure.ACTION_KICK_OFF";//踢下线广播action 
	public static final String TAG_EDIT_NAME = "编辑群名称";
	public static final String TAG_EDIT_NOTICE = "编辑群公告";
	public static final String INTENT_KEY_DATA = "DefaultData";
	public static final String INTENT_KEY_TITLE = "UITitle";
	
	public static final String ACTION_UPDATE_MSG_COUNT = "com.elvaria.witcure.UpdateMsgCount";
	
	public static final String ACTION_SYNC_GROUP = "com.elvaria.witcure.ACTION_SYNC_GROUP"; // 同步群广播
	
	public static final String ACTION_GROUP_DEL = "com.elvaria.witcure.ACTION_GROUP_DEL"; // 群被删除广播
	
	/**********************************************************************************/
	public static List<String> lsAllExpressionames = new ArrayList<String>();//全部表情名称
	/**
	 * Keyed by expression name, valued by the image resource id used to draw it.
	 */
	public static Map<String, Integer> allExpressionKeyValue = new HashMap<String, Integer>();//映射表情名称与对应图片的id
	public static List<String> lsStaticExpressions = new ArrayList<String>();//静态表情
	public static List<String> lsDynamicExpressions = new ArrayList<String>();//动态表情
	/**
	 * Stays null until a chat session is made current.
	 */
	public static String currentSessionId = null;//当前的聊天会话
	/**
	 * -1 until a session is entered from a notification.
	 */
	public static int skipSessionTag = -1;//从通知进入的session
	
	/**
	 * Starts at 0 and holds the total message count.
	 */
	public static int allMsgCount = 0;//全部消息数量
	/**
	 * Keyed by int message id, so lookups avoid boxing; values are the image addresses shown in
	 * the conversation.
	 */
	public static SparseArray<String> imgMsgUrls = new SparseArray<String>();//对话中图片消息id与对应地址
	
	//*************************************************************************************//
	//退出登录 更新联系人  更新session  更新连接
	public static final String ACTION_LOGOUT = "com.elvaria.witcuredoctor.Logout";
	public static final String ACTION_UPDATE_CONTACTS = "com.elvaria.witcuredoctor.UpdateContacts";//广播类型为更新联系人
	public static final String ACTION_UPDATE_SESSION = "com.elvaria.witcuredoctor.UpdateSession";//广播类型为更新session
	public static final String ACTION_UPDATE_CONNECT = "com.elvaria.witcuredoctor.UpdateConnect";//广播类型为更新连接
	
	/**
	 * Its string differs from ACTION_GROUP_DEL, so a receiver registered for one does not get
	 * broadcasts sent with the other.
	 */
	public final static String ACTION_UPDATE_GROUP = "com.elvaria.witcure.ActionGroupDelete"; // 群被解散退出广播
}
