/*
 * Shared setup for the IM tests: start brings up the server, empties the IM tables and resets
 * static state left by an earlier test; login installs the sample user and waits for the IM SDK to
 * connect; contacts waits until the contact list is loaded locally. GroupTest calls them in that
 * order. The other helpers act on the server as any account through ECDevice's per-account
 * managers; create and groupOf block on the SDK callbacks, and groupOf also waits for the local
 * sync of the group and its members.
 */
package com.elvaria.ecchat;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.DatabaseHelper;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.core.LocalChatManager;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;
import com.j256.ormlite.table.TableUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** 即时通讯测试公用: 替身服务、清空即时通讯的本地表、示例用户 (IM 账号 8001) 登录即时通讯 */
final class ImTestSupport {

	/**
	 * ME is the sample user's IM account; it is set as that user's voip account and is the account
	 * that groups invite.
	 */
	static final String ME = "8001";

	private ImTestSupport() {
	}

	/** 替身服务答 ecchat 的应答文件; 本地表每个测试从空开始 (数据库助手是进程里的单例) */
	static StubServer start() throws Exception {
		StubServer server = AppTestSupport.startServer("ecchat");
		DatabaseHelper db = DatabaseHelper.getDatabaseHelper(RuntimeEnvironment.getApplication());
		// Each of these tables is emptied, so every test starts with no contacts, messages,
		// sessions, groups, members or group notices stored.
		for (Class<?> table : new Class<?>[] { LiteContacts.class, LiteDepartment.class, LiteMessage.class,
				LiteSession.class, LiteGroup.class, LiteGroupMember.class, DemoGroupNotice.class }) {
			TableUtils.clearTable(db.getConnectionSource(), table);
		}
		LocalChatManager.chattingSessionId = null;	// 上个测试未关的聊天页
		// 上个测试结束时还在等回调的群组同步 (Robolectric 换测试时丢掉主线程上未跑的回调)
		Field synchro = GroupManager.class.getDeclaredField("isSynchro");
		synchro.setAccessible(true);
		synchro.setBoolean(GroupManager.getInstance(), false);
		return server;
	}

	/** 已登录的示例用户 (手机登录后 Constants.userentity 的样子) 并登录即时通讯 */
	static void login() {
		UserEntity user = new UserEntity();
		user.id = 7L;
		user.name = "王芳";
		user.deptId = "2";
		user.setVoipAccount(ME);
		Constants.userentity = user;
		// The IM SDK is started with the app context only after Constants.userentity has been set.
		SDKCoreHelper.onInitialSdk(AppContext.appContext);
		// login returns only after the SDK reports CONNECT_SUCCESS.
		AppTestSupport.waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
	}

	/** 通讯录从服务器取到本地表 (张明 8002 内科, 李华 8003 外科) */
	static void contacts() {
		boolean[] done = { false };
		AppContext.getContactsFromNet(new OnUpdateContactsListener() {
			@Override
			public void onUpdateComplete() {
				done[0] = true;
			}

			@Override
			public void onUpdateFailure() {
			}
		});
		// The wait also checks that 8003 can be looked up locally.
		AppTestSupport.waitFor(() -> done[0] && ContactManager.getContactsById("8003") != null);
	}

	/** 另一个账号发来一条文字 (单聊 to=8001, 群聊 to=群 id) */
	static void receiveText(String from, String to, String text) {
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setTo(to);
		msg.setBody(new ECTextMessageBody(text));
		// The message goes through the sender account's chat manager; a group id as recipient
		// makes it a group message.
		ECDevice.getECChatManager(from).sendMessage(msg, null);
	}

	/** owner 建一个群 (讨论组 discuss), 返回群 id */
	static String create(String owner, String name, ECGroup.Permission permission, boolean discuss) {
		ECGroup group = new ECGroup();
		group.setName(name);
		group.setPermission(permission);
		group.setIsDiscuss(discuss);
		String[] id = { null };
		// The callback stores the new group's id; the wait below ends once it has been set.
		ECDevice.getECGroupManager(owner).createGroup(group, (error, g) -> id[0] = g.getGroupId());
		AppTestSupport.waitFor(() -> id[0] != null);
		return id[0];
	}

	/** owner 建群, 不是我建的就直接拉我入群; 本地同步群组与成员后返回群 id */
	static String groupOf(String owner, String name, boolean discuss) {
		String id = create(owner, name, ECGroup.Permission.AUTO_JOIN, discuss);
		// ME is invited whatever the owner account is.
		ECDevice.getECGroupManager(owner).inviteJoinGroup(id, "", new String[] { ME }, 1, null);
		GroupManager.syncGroup(null);
		GroupMemberManager.synsGroupMember(id);
		// Expected member count: with owner ME the group holds only ME, so 1; with owner 8002 it
		// holds 8002 and ME, so 2.
		int size = owner.equals(ME) ? 1 : 2;
		// The group row and its member rows must both be stored locally before the id is returned.
		AppTestSupport.waitFor(() -> GroupManager.getGroupDao().query(id) != null
				&& GroupMemberManager.getMemberDao().query(id) != null
				&& GroupMemberManager.getMemberDao().query(id).size() == size);
		return id;
	}
}
