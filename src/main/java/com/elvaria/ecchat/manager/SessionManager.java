/*
 * Keeps the local list of chat sessions in step with incoming messages and group notices, storing
 * each session through a lazily created SessionDao that the static helpers reach through the
 * shared instance. Message and notice handlers look a session up by its id and create one when
 * none exists. They fill in display name, sex and photo from the contact, group-member and group
 * lookups, adjust the unread count and preview text, and then write the session back with
 * updateSession. The message and notice handlers return early when their input is null or
 * DBHandleHelper reports no user, so they store nothing before a user exists.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.database.dao.SessionDao;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 会话管理类
 */
public class SessionManager {

	/**
	 * Single shared instance, created on the first getInstance call; it only carries the
	 * sessionDao field.
	 */
	private static SessionManager instance = null;
	private SessionDao sessionDao = null;

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public SessionManager() {
	}

	/**
	 * 获取会话DAO数据库操作类
	 * 
	 * @return
	 */
	public static SessionDao getSessionDao() {
		// The null check is repeated inside the lock on SessionDao.class, so a caller that waited
		// on the lock reuses the DAO built by the caller ahead of it; the DAO is bound to the
		// application context, not to any screen.
		if (getInstance().sessionDao == null) {
			synchronized (SessionDao.class) {
				if (getInstance().sessionDao == null) {
					getInstance().sessionDao = new SessionDao(AppContext.appContext);
				}
			}
		}
		return getInstance().sessionDao;
	}

	/**
	 * 根据会话id，获取会话
	 * 
	 * @param session_id
	 * @return
	 */
	public static LiteSession getSessionById(final String session_id) {
		// A null or empty id returns null without touching the database.
		return (TextUtils.isEmpty(session_id)) ? null : getSessionDao().query(
				session_id);
	}

	/**
	 * 更新会话
	 * 
	 * @param session
	 * @return
	 */
	public static int updateSession(final LiteSession session) {
		// Returns -1 for a null session, otherwise whatever the DAO's update returns; this is the
		// only write path this class uses, for new and existing sessions alike.
		return (session == null) ? -1 : getSessionDao().update(session);
	}

	/**
	 * 根据sessionid，构造会话类型
	 * 
	 * @param session_id
	 * @return
	 */
	public static int getSessionType(final String session_id) {
		// Contacts are checked before groups, so an id known as both is typed as a contact; an
		// empty or unknown id keeps the generic typeSession.
		int session_type = LiteSession.SessionOption.typeSession;
		if (!TextUtils.isEmpty(session_id)) {
			final LiteContacts contact = ContactManager
					.getContactsById(session_id);
			if (contact != null) {
				session_type = LiteSession.SessionOption.typeContact;
			} else {
				final LiteGroup group = GroupManager.getGroupById(session_id);
				if (group != null) {
					session_type = LiteSession.SessionOption.typeGroup;
				}
			}
		}
		return session_type;
	}
	
	

	/**
	 * 添加会话消息
	 * 
	 * @param msg
	 */
	public static LiteSession addSessionByMsg(final ECMessage msg) {
		// Returns null and stores nothing for a null message or when no user exists in the
		// database.
		if (msg == null || !DBHandleHelper.isExistUser()) {
			return null;
		}
		// 获取会话ID
		final String session_id = msg.getSessionId();
		LiteSession session = getSessionById(session_id);
		// A new session is typed from its id and owned by the current user's VoIP account; it
		// takes the open chat's user name only if it is the session currently on screen.
		if (session == null) {
			// 设置会话类型
			session = new LiteSession();
			session.setSessionType(getSessionType(session_id));
			session.setSessionId(session_id); // 为session先绑定session id

			session.setUserId(Constants.userentity.getVoipAccount());
			session.setUserName(ChatUiHelper.getChatUserName());
			if (session_id.equals(LocalChatManager.chattingSessionId)) {
				final String session_name = LocalChatManager.chattingUserName;
				session.setSessionUserName(session_name);
			}
		}

		// 更新会话时间
		session.setSessionStatus("SUCCESS");
		// Status and time are refreshed on every message, for new and old sessions alike, and the
		// name, sex and photo are refreshed from the lookups.
		session.setSessionTime(msg.getMsgTime());
		setSessionUserInfo(session);
		// 更新信息条数
		final String from = msg.getForm();
		// The owner's own messages reset the unread count and any other sender adds one: with 2
		// unread, a peer's message gives 3, while a message the owner sent gives 0.
		if (!TextUtils.isEmpty(from)
				&& from.equals(session.getUserId())) // 如果是自己发送的消息清空未读条数
			session.setUnreadCount(0);
		else
			session.setUnreadCount(session.getUnreadCount() + 1);// 添加未读条数

		
		
		
		// 更新最近会话的内容 如果是群消息, 找出sender name
		if (session.getSessionType() == LiteSession.SessionOption.typeGroup) {
			// Group previews are prefixed with the sender's contact name, else the sender's member
			// name in this group, else nothing, giving for example "Ann: hello" or just "hello".
			final String name = ContactManager.getContactName(msg.getForm());
			if (!TextUtils.isEmpty(name)) {
				session.setContent(Utils.getString(name) + ": "
						+ MessageManager.getMessageContent(msg));
			} else {
				final String memberName = GroupMemberManager.getMemberName(
						msg.getForm(), session_id);
				session.setContent((TextUtils.isEmpty(memberName) ? ""
						: (memberName + ": "))
						+ MessageManager.getMessageContent(msg));
			}
		} else {
			session.setContent(MessageManager.getMessageContent(msg));
		}
		// Saved before returning, so the caller gets the session as it was written.
		updateSession(session); // 更新会话信息
		return session;
	}

	/**
	 * 设置会话的联系人信息
	 * 
	 * @param session
	 */
	public static void setSessionUserInfo(final LiteSession session) {
		// Leaves the session unchanged when the session or its id is null or empty.
		if (session == null)
			return;

		final String session_id = session.getSessionId();
		if (TextUtils.isEmpty(session_id))
			return;

		// For non-group sessions the contact record is applied first and the group-member record
		// second, so when the id matches both, the member's name, sex and photo win.
		if (session.getSessionType() != LiteSession.SessionOption.typeGroup) { // 非群组会话
			final LiteContacts contact = ContactManager
					.getContactsById(session_id);
			if (contact != null) {
				session.setSessionUserName(Utils.getString(contact
						.getUsableName())); //得到名字
				session.setSessionUserSex(contact.getSex()); //得到性别
				session.setSessionUserPhoto(contact.getPhoto());  //得到头像
			}
			final LiteGroupMember member = GroupMemberManager.getMemberDao()
					.getMemberById(session_id);
			if (member != null) {
				session.setSessionUserName(Utils.getString(member
						.getUsableName()));
				session.setSessionUserSex(member.getMemberSex());
				session.setSessionUserPhoto(member.getAvatarIconPath());
			}
		} else { // 群组的会话信息
			// Group sessions only take the group's name; sex and photo stay as they were.
			final LiteGroup group = GroupManager.getGroupById(session_id);
			if (group != null) {
				session.setSessionUserName(Utils.getString(group.getName()));
			}
		}
	}

	/**
	 * 添加会话通知
	 * 
	 * @param notice
	 */
	public static LiteSession updateSessionByNotice(final DemoGroupNotice notice) {
		// Notices share one session per sender id; returns null without storing when the notice is
		// null or no user exists.
		if (notice == null || !DBHandleHelper.isExistUser()) {
			return null;
		}
		final String session_id = notice.getSender();
		LiteSession session = getSessionById(session_id);
		// A new notice session gets the notice type, the notice's creation time and a fixed
		// default name; later notices from the same sender do not change its time.
		if (session == null) {
			session = new LiteSession();
			session.setSessionType(LiteSession.SessionOption.typeNotice);
			session.setSessionId(session_id); // 为session先绑定session id
			session.setSessionTime(notice.getDateCreate());
			session.setSessionUserName("群组通知"); // 赋值默认名称
			session.setUserId(Constants.userentity.getVoipAccount());
		}
		// Every notice adds one unread, with no reset here, and replaces the preview with the
		// notice's content.
		session.setUnreadCount(session.getUnreadCount() + 1);
		session.setContent(notice.getContent());
		session.setSessionStatus("SUCCESS");
		// 设置联系人姓名
		final String name = session.getSessionUserName();
		// Only an existing session whose stored name is empty reaches this; the sender id is
		// passed to getUserName as both the user id and the group id.
		if (TextUtils.isEmpty(name)) {
			session.setSessionUserName(getUserName(session.getSessionId(),
					session.getSessionId()));
		}
		updateSession(session); // 更新会话信息
		return session;
	}

	/**
	 * 群组通知
	 * 
	 * @param notice
	 */
	public static void updateSessionByNotice(final ECGroupNoticeMessage notice) {
		// Same flow as the DemoGroupNotice overload, except the preview is the name of the
		// notice's type enum constant and nothing is returned.
		if (notice == null || !DBHandleHelper.isExistUser()) {
			return;
		}
		final String session_id = notice.getSender();
		LiteSession session = getSessionById(session_id);
		if (session == null) {
			session = new LiteSession();
			session.setSessionType(LiteSession.SessionOption.typeNotice);
			session.setSessionId(session_id); // 为session先绑定session id
			session.setSessionTime(notice.getDateCreated());
			session.setSessionUserName("群组通知"); // 赋值默认名称
			session.setUserId(Constants.userentity.getVoipAccount());
		}
		session.setUnreadCount(session.getUnreadCount() + 1);
		session.setContent(notice.getType().name());
		session.setSessionStatus("SUCCESS");
		// 设置联系人姓名
		final String name = session.getSessionUserName();
		if (TextUtils.isEmpty(name)) {
			session.setSessionUserName(getUserName(session.getSessionId(),
					session.getSessionId()));
		}
		updateSession(session); // 更新会话信息
	}

	/**
	 * 完善会话对应联系人的信息
	 * 
	 * @param session
	 */
	public static void perfectMessage(final LiteSession session,
			final String sender_userid) {
		// Does nothing for a null session or an empty sender, and fills in details only while the
		// name or photo is still empty.
		if (session == null || TextUtils.isEmpty(sender_userid)) {
			return;
		}
		if (TextUtils.isEmpty(session.getSessionUserName())
				|| TextUtils.isEmpty(session.getSessionUserPhoto())) {
			// When no user exists in the database and the sender is the current account, the
			// owner's own name, sex and photo are used.
			if (!DBHandleHelper.isExistUser()
					&& sender_userid
							.equals(Constants.userentity.getVoipAccount())) {
				session.setSessionUserName(ChatUiHelper.getChatUserName());
				session.setSessionUserSex(Constants.userentity.sex);
				session.setSessionUserPhoto(Constants.userentity.headPhoto);
			} else {
				// Otherwise the contact is applied and then the group member, so member details
				// overwrite contact details when both exist.
				final LiteContacts contact = ContactManager
						.getContactsById(sender_userid);
				if (contact != null) {
					session.setSessionUserName(contact.getUsableName());
					session.setSessionUserSex(contact.getSex());
					session.setSessionUserPhoto(contact.getPhoto());
				}
				final LiteGroupMember member = GroupMemberManager.getMemberDao()
						.getMemberById(sender_userid);
				if (member != null) {
					session.setSessionUserName(member.getDisplayName());
					session.setSessionUserSex(member.getMemberSex());
					session.setSessionUserPhoto(member.getAvatarIconPath());
				}
			}
			// Written back whenever a detail was missing, even if neither lookup found a record.
			updateSession(session); // 更新会话信息
		}
	}

	/**
	 * 获取联系人姓名
	 * 
	 * @param userid
	 * @return
	 */
	public static String getUserName(final String userid,
			final String groupid) {
		if (TextUtils.isEmpty(userid)) {
			// An empty user id returns a fixed placeholder name.
			return "未知会话";
		}
		// 找不到名称时返回userid本身
		String name = userid;
		// The user id is tried as a contact first, then the group id is tried as a contact id too.
		LiteContacts contact = ContactManager.getContactsById(userid);
		if (contact == null) {
			contact = ContactManager.getContactsById(groupid);
		}
		// A contact's name is chosen as name, then remark, then mobile, then the user id itself;
		// for example, an empty name with remark "Li" gives "Li".
		if (contact != null) {
			final String contact_name = contact.getName();
			final String remark = contact.getRemark();
			final String mobile = contact.getMobile();
			if (TextUtils.isEmpty(contact_name)) {
				if (TextUtils.isEmpty(remark)) {
					if (!TextUtils.isEmpty(mobile)) {
						name = mobile;
					}
				} else {
					name = remark;
				}
			} else {
				name = contact_name;
			}
			return name;
		} else {
			// With no contact, a known group supplies its name; otherwise the user is looked up as
			// a member of that group, with the same name, remark, mobile order.
			final LiteGroup group = GroupManager.getGroupById(groupid);
			if (group != null) {
				final String group_name = group.getName();
				if (!TextUtils.isEmpty(group_name)) {
					name = group_name;
				}
			} else {
				// 如果不是联系人并且会话不是群组，判断是否群名片的人
				final LiteGroupMember member = GroupMemberManager
						.getMemberById(userid, groupid);
				if (member != null) {
					final String contact_name = member.getDisplayName();
					final String remark = member.getRemark();
					final String mobile = member.getMobile();
					if (TextUtils.isEmpty(contact_name)) {
						if (TextUtils.isEmpty(remark)) {
							if (!TextUtils.isEmpty(mobile)) {
								name = mobile;
							}
						} else {
							name = remark;
						}
					} else {
						name = contact_name;
					}
				}
			}
		}
		return name;
	}

	

	/**
	 * 通过sessionid 删除指定会话
	 * 
	 * @param sessionid
	 */
	public static void deleteSessionById(final String sessionid) {
		// Empty or null ids are ignored.
		if (!TextUtils.isEmpty(sessionid)) {
			getSessionDao().delete(sessionid);
		}
	}
}
