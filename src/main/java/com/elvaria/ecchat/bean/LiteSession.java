/*
 * ORMLite entity stored in table tb_LiteSession, one row per session record, with each private
 * field mapped to a column of the same name. It is Serializable so an instance can be handed
 * around whole. The nested SessionOption holds paired constants: int codes from 1001 to 1006 and
 * matching string values, plus two key names.
 */
package com.elvaria.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_LiteSession")
public class LiteSession implements Serializable {

	/**
	 * Fixed serialization version, so a serialized instance stays readable as long as this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ORMLite fills this in when a row is created, so it stays null on an instance that has not
	 * been stored yet.
	 */
	@DatabaseField(generatedId = true)
	private Integer _id;

	@DatabaseField(columnName = "userId")
	private String userId;
	@DatabaseField(columnName = "sessionId")
	private String sessionId;
	/**
	 * Primitive columns such as this one, sessionTime and unreadCount read as 0 when never set,
	 * not null.
	 */
	@DatabaseField(columnName = "msgType")
	private int msgType;
	@DatabaseField(columnName = "sessionType")
	private int sessionType;
	@DatabaseField(columnName = "sessionTime")
	private long sessionTime;
	@DatabaseField(columnName = "sessionStatus")
	private String sessionStatus;
	@DatabaseField(columnName = "unreadCount")
	private int unreadCount;
	@DatabaseField(columnName = "content")
	private String content;
	@DatabaseField(columnName = "sessionUserName")
	private String sessionUserName;
	@DatabaseField(columnName = "userName")
	private String userName;
	@DatabaseField(columnName = "sessionUserPhoto")
	private String sessionUserPhoto;
	@DatabaseField(columnName = "sessionUserSex")
	private String sessionUserSex;

	/**
	 * ORMLite needs a no-argument constructor to build instances from query results.
	 */
	public LiteSession() {
		super();
	}

	/**
	 * Sets only the three identifying fields; the String fields stay null and the numeric fields
	 * stay 0 until their setters are called.
	 */
	public LiteSession(String userId, String sessionId, int sessionType) {
		super();
		this.userId = userId;
		this.sessionId = sessionId;
		this.sessionType = sessionType;
	}

	/**
	 * An inner class used only as a holder for constants; each int code lines up with the string
	 * value beside it, for example typeGroup 1003 with valueGroup.
	 */
	public class SessionOption {
		public static final int typeSession = 1001;
		public static final int typeContact = 1002;
		public static final int typeGroup = 1003;
		public static final int typeMember = 1004;
		public static final int typeNotice = 1005;
		public static final int typeOther = 1006;

		/**
		 * typeFlag and valueFlag are key names paired with the int codes and string values below.
		 */
		public static final String typeFlag = "TypeFlag";
		public static final String valueFlag = "ValueFlag";

		public static final String valueSession = "LiteSession";
		public static final String valueContact = "LiteContacts";
		public static final String valueGroup = "LiteGroup";
		public static final String valueMember = "LiteGroupMember";
		public static final String valueNotice = "LiteNotice";
		public static final String valueOther = "Other";

	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}

	public String getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSessionUserName() {
		return sessionUserName;
	}

	public void setSessionUserName(String sessionUserName) {
		this.sessionUserName = sessionUserName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionUserPhoto() {
		return sessionUserPhoto;
	}

	public void setSessionUserPhoto(String sessionUserPhoto) {
		this.sessionUserPhoto = sessionUserPhoto;
	}

	public String getSessionUserSex() {
		return sessionUserSex;
	}

	public void setSessionUserSex(String sessionUserSex) {
		this.sessionUserSex = sessionUserSex;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	@Override
	public String toString() {
		// Lists all twelve fields, including null ones, which print as the text null.
		return "LiteSession [_id=" + _id + ", userId=" + userId + ", sessionId=" + sessionId + ", msgType=" + msgType
				+ ", sessionType=" + sessionType + ", sessionTime=" + sessionTime + ", sessionStatus=" + sessionStatus
				+ ", unreadCount=" + unreadCount + ", content=" + content + ", sessionUserName=" + sessionUserName
				+ ", userName=" + userName + ", sessionUserPhoto=" + sessionUserPhoto + ", sessionUserSex="
				+ sessionUserSex + "]";
	}

}
