/*
 * Manages chat messages. It keeps lazily created singletons for the SDK chat manager and the
 * message DAO. sendECMessage refreshes the SDK chat manager before each send and hands it one
 * shared SendMessageReport. That report forwards completions to the listener set through
 * setOnMessageReportListener. The static helpers fill sender details into stored messages, delete
 * stored messages, and build a short preview text from an SDK message.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.adapter.item.SuperChattingMessageItem;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.database.dao.MessageDao;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class MessageManager
{
    private SendMessageReport sendReport = null;

    private ECChatManager chatManager = null;

    private OnMessageReportListener reportListener = null;

    private MessageDao messageDao = null;

    private static MessageManager instance = null;

    public static MessageManager getInstance()
    {
        if(instance == null)
	{
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Creates the DAO on first use, with a second null check inside a lock on MessageDao.class.
     * The DAO always lives on the singleton.
     */
    public static MessageDao getMessageDao()
    {
        if(getInstance().messageDao == null)
	{
            synchronized (MessageDao.class)
	    {
                if(getInstance().messageDao == null)
		{
                    getInstance().messageDao = new MessageDao(AppContext.appContext);
                }
            }
        }
        return  getInstance().messageDao;
    }

    /**
     * Fills in sender name, sex and photo, then saves the message. It returns early when the
     * sender account is empty, or when both the name and the photo are already set. For its own
     * account, when DBHandleHelper reports no stored user, it uses the logged-in profile.
     * Otherwise a contact match is applied first and a group-member match then overwrites it. The
     * message is saved even if neither lookup finds anything.
     */
    public static void perfectMessage(LiteMessage message)
    {
        if(message != null){
	    String from = message.getForm();
	    if(TextUtils.isEmpty(from) || 
		!(TextUtils.isEmpty(message.getSenderName()) || 
		  TextUtils.isEmpty(message.getSenderPhoto()))){
		return;
	    }
            if(!DBHandleHelper.isExistUser() && from.equals(Constants.userentity.getVoipAccount())){
		message.setSenderName(ChatUiHelper.getChatUserName());
		message.setSenderSex(Constants.userentity.sex);
		message.setSenderPhoto(Constants.userentity.headPhoto);
	    }else{
		LiteContacts contacts = ContactManager.getContactsById(from);
		if(contacts != null){
		    message.setSenderName(contacts.getUsableName());
		    message.setSenderSex(contacts.getSex());
		    message.setSenderPhoto(contacts.getPhoto());
		}
                LiteGroupMember member = GroupMemberManager.getMemberDao().getMemberById(from);
                if(member != null){
                    message.setSenderName(member.getDisplayName());
                    message.setSenderSex(member.getMemberSex());
                    message.setSenderPhoto(member.getAvatarIconPath());
                }
            }
            getMessageDao().update(message);
        }
    }

    public void destory()
    {
    }

    public MessageManager()
    {
        chatManager = SDKCoreHelper.getECChatManager();
        sendReport = new SendMessageReport();
    }

    public static void deleteMsg(String messageId)
    {
        if(!TextUtils.isEmpty(messageId))
	{
            getMessageDao().delete(messageId);
        }
    }

    /**
     * 重新获取 SDK 的聊天管理器
     */
    private void checkManager()
    {
        chatManager = SDKCoreHelper.getECChatManager();
    }

    /**
     * Builds a one-line preview: placeholder text for images and voice, and the body text for text
     * messages. Any other type is treated as a location and shows the location title. A null body
     * gives an empty string.
     */
    public static String getMessageContent(ECMessage msg)
    {
        if (msg == null)
	    return "";
    	String content = "";
    	long type = SuperChattingMessageItem.getMessageType(msg.getType());
    	if (type == SuperChattingMessageItem.MSG_IMAGE) {
    	    content = "[图片消息]";
    	} else if (type == SuperChattingMessageItem.MSG_VOICE) {
    	    content = "[语音消息]";
    	} else if (type == SuperChattingMessageItem.MSG_TEXT) {
    	    ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
    	    if (textBody != null) {
    		content = textBody.getMessage();
    	    }
    	} else {
    	    ECLocationMessageBody locBody = (ECLocationMessageBody) msg.getBody();
    	    if (locBody != null) {
    		content = locBody.getTitle();
    	    }
    	}
    	return content;
    }

    /**
     * Fetches the chat manager again before each send, so a manager that became available later is
     * used. With no manager the message is marked FAILED and nothing is sent. The return value is
     * always 0.
     */
    public static long sendECMessage(ECMessage msg)
    {
        getInstance().checkManager();

        ECChatManager manager = getInstance().chatManager;
        if (manager != null) {
            // The send time is stamped right before handing the message to the SDK. Completion is
            // reported asynchronously through the shared sendReport.
            msg.setMsgTime(System.currentTimeMillis());
            manager.sendMessage(msg,getInstance().sendReport);
        }
	else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        return 0;
    }

    public static void deleteMessageBySessionId(String sessionid)
    {
        if(!TextUtils.isEmpty(sessionid))
	{
            getMessageDao().delete(sessionid);
        }
    }

    /**
     * Inner, not static, class, so it reads reportListener from its enclosing instance. That
     * instance is the singleton, because it is created in MessageManager's constructor.
     */
    public class SendMessageReport implements ECChatManager.OnSendMessageListener {
	public SendMessageReport(){}
	/**
	 *
	 * @param error 发送结果
     * @param message 发送消息实体
	 */
	@Override
	public void onSendMessageComplete(ECError error, ECMessage message)
	{
	    LogUtil.i("chatting","sml-error: " + error.errorMsg);
        // Completions without a message are dropped after logging. All others go to the registered
        // listener, if there is one.
        if(message == null){
            return;
        }
        if(reportListener != null){
	    reportListener.onMessageReport(error,message);
        }
	}

	public void onProgress(int totalByte, int progressByte)
	{

	}

	@Override
	public void onProgress(String msgId, int totalByte, int progressByte) {
	    LogUtil.i("chatting","sml-progress:" + progressByte);
	}
    }

    /**
     * Stores the listener on the singleton, not on this instance, so only the singleton's
     * sendReport passes it on.
     */
    public void setOnMessageReportListener(OnMessageReportListener msgReport)
    {
        getInstance().reportListener = msgReport;
    }

    public  interface OnMessageReportListener{
	void onMessageReport(ECError error, ECMessage message);
    }
}
