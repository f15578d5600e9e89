/*
 * Keeps one lazily created GroupNoticeDao that other code writes to directly, for example when
 * group notices are saved. It also maps an SDK group notice's type name to a fixed Chinese label.
 * Only INVITE, QUIT, REMOVEMEMBER and REPLY_INVITE give non-empty text. Every other type,
 * including types not matched here, gives an empty string.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.ecchat.database.dao.GroupNoticeDao;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class GroupNoticeManager{
	
	
	
	/**
	 * Public, so callers use the DAO directly. It is built once, in the constructor, with the
	 * application context.
	 */
	public GroupNoticeDao gNoticeDao = null;
	
	private static GroupNoticeManager instance = null;
	
	public GroupNoticeManager()
	{
		gNoticeDao = new GroupNoticeDao(AppContext.appContext);
	}

	public static GroupNoticeManager getInstance()
	{
		if(instance == null){
			instance = new GroupNoticeManager();
		}
		return instance;
	}
	
	
	
	/**
	 * 通知类型
	 * @param message
	 * @return
	 */
	public String getNoticeContent(ECGroupNoticeMessage message)
	{
	    if (message == null)
		return "";
	    String content = "";
	    
	    String groupId = message.getGroupId();
	    String groupName = message.getGroupName();
	    String optType  = message.getType().name();
	    String sender = message.getSender();
	    if(TextUtils.isEmpty(optType))
	    {
		return "";
	    }
	    //申请加群请求
	    if(optType.equals("APPLY_JOIN"))
	    {
		return "";
	    }
	    //解散群组
	    if(optType.equals("DISMISS"))
	    {
		return "";
	    }
	    //邀请用户加入群组 
	    if(optType.equals("INVITE"))
	    {
		return "群组管理员邀请用户加入群组 - ";
	    }
	    //成功加入群组
	    if(optType.equals("JOIN"))
	    {
		return "";
	    }
	    //群成员退出群组
	    if(optType.equals("QUIT"))
	    {
		return "群组成员主动退出群组 ";
	    }
	    //删除成员
	    if(optType.equals("REMOVEMEMBER"))
	    {
		return "群组管理员删除成员";
	    }
	    if(optType.equals("REPLY_GROUP_APPLY"))
	    {
		return "";
	    }
	    //用户通过或拒绝群组管理员邀请加入群组的邀请
	    if(optType.equals("REPLY_INVITE"))
	    {
		return "用户通过或拒绝群组管理员邀请加入群组的邀请";
	    }
	    return content;
	}
	
	
}
