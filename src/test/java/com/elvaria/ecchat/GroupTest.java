/*
 * Robolectric tests that drive the chat module's group screens against a local test server and
 * check both what the screens show or start and the server-side membership that results. Each test
 * first builds groups on the server as other accounts through ImTestSupport, then opens activities
 * with Robolectric.buildActivity, clicks their views and waits on asynchronous results with
 * AppTestSupport.waitFor. groupsOf reads membership back from the server, withGroup builds an
 * intent carrying a locally synced group, and selectContact runs the contact picker and returns
 * its result intent, which a test hands to the calling screen with receiveResult.
 */
package com.elvaria.ecchat;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChatHomeActivity;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.activity.ContactDetailActivity;
import com.elvaria.ecchat.activity.MyGroupActivity;
import com.elvaria.ecchat.activity.group.GroupCreateActivity;
import com.elvaria.ecchat.activity.group.GroupInfoActivity;
import com.elvaria.ecchat.activity.group.GroupInfoEditActivity;
import com.elvaria.ecchat.activity.group.GroupMemberActivity;
import com.elvaria.ecchat.activity.group.GroupNoticeActivity;
import com.elvaria.ecchat.activity.group.GroupQueryDetailActivity;
import com.elvaria.ecchat.activity.group.GroupQueryListActivity;
import com.elvaria.ecchat.activity.group.GroupSelfSettingActivity;
import com.elvaria.ecchat.activity.group.SelectContactActivity;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.manager.MessageManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 群组: 我的群组/讨论组、建群邀请、查找加入、群资料管理、成员禁言踢出、免打扰、群通知 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

	/**
	 * Set in setUp and stopped in tearDown, so each test gets its own server.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// start runs before contacts because it empties the local contact table that contacts then
		// refills.
		server = ImTestSupport.start();
		ImTestSupport.login();
		ImTestSupport.contacts();
	}

	@After
	public void tearDown() {
		// settle is called while the server is still running; the proxy is then cleared before the
		// server stops.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 服务端上 account 所在的群 */
	private static List<String> groupsOf(String account) {
		// Group ids are read from the server for the given account, not from the local tables, so
		// the test sees real membership.
		List<String> ids = new ArrayList<String>();
		// A one-element array gives the callback a flag it can set from inside the lambda.
		boolean[] done = { false };
		ECDevice.getECGroupManager(account).queryOwnGroups((error, groups) -> {
			for (ECGroup g : groups) {
				ids.add(g.getGroupId());
			}
			done[0] = true;
		});
		// The method returns only after the callback has filled the list.
		AppTestSupport.waitFor(() -> done[0]);
		return ids;
	}

	/**
	 * The extra is the local DAO row, so the group must already be synced locally (groupOf does
	 * this); for an unsynced id the extra holds whatever query returns for a missing row.
	 */
	private static Intent withGroup(Class<?> screen, String groupId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("LiteGroup", GroupManager.getGroupDao().query(groupId));
	}

	/** 选联系人页: 勾选 name, 点邀请, 返回结果 */
	private static Intent selectContact(Intent request, String name) {
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, request).setup().get();
		ListView list = (ListView) select.findViewById(R.id.base_listview);
		// Two rows are expected because contacts loads exactly two entries into the local table.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Every row whose name equals the argument gets ticked, so the picker's result holds just
		// that contact.
		for (int i = 0; i < 2; i++) {
			if (((LiteContacts) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.contactChoiceView).performClick();
			}
		}
		// This top-right icon confirms the choice, and the picker then finishes.
		select.findViewById(R.id.right_top_icon).performClick();
		// The result intent is read only once the picker is finishing, after it has been set.
		AppTestSupport.waitFor(() -> select.isFinishing());
		return shadowOf(select).getResultIntent();
	}

	@Test
	public void myGroupsAndDiscussionsOpenChat() {
		// This group is owned by 8002 and already synced locally with ME as a member.
		String groupId = ImTestSupport.groupOf("8002", "内科群", false);
		// 被邀请进的讨论组: 不先同步, 页面打开时的同步结束后讨论组页才显示它
		String discussId = ImTestSupport.create("8003", "病例讨论", ECGroup.Permission.AUTO_JOIN, true);
		// The invite is sent through 8003's manager, so the local tables know nothing of the
		// discussion until the page syncs.
		ECDevice.getECGroupManager("8003").inviteJoinGroup(discussId, "", new String[] { ImTestSupport.ME }, 1, null);
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) my.findViewById(R.id.chatViewPage);
		// The pager holds two pages: groups first, discussions second.
		AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
		ListView groups = (ListView) pager.getChildAt(0).findViewById(R.id.base_listview);
		ListView discussions = (ListView) pager.getChildAt(1).findViewById(R.id.base_listview);
		// Both lists must hold exactly one row, and the discussion row appears only after the
		// page's own sync has run.
		AppTestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1
				&& discussions.getAdapter() != null && discussions.getAdapter().getCount() == 1);
		assertEquals("内科群", text(groups.getAdapter().getView(0, null, groups), R.id.groupName));
		assertEquals("病例讨论", text(discussions.getAdapter().getView(0, null, discussions), R.id.groupName));
		AppTestSupport.clickItem(groups, 0);
		// Tapping the group row starts the chat screen with TypeFlag 1003 and the group as a
		// LiteGroup extra.
		Intent chat = shadowOf(my).getNextStartedActivity();
		assertEquals(1003, chat.getIntExtra("TypeFlag", 0));
		assertEquals(groupId, ((LiteGroup) chat.getSerializableExtra("LiteGroup")).getGroupid());
	}

	@Test
	public void createGroupInviteMemberThenChat() {
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		// This button opens a popup, and its customer_info_edit_info item starts the create screen
		// for a result.
		my.findViewById(R.id.rightOptView).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customer_info_edit_info).performClick();
		// The controller is kept so the test can later take the create screen through pause, stop
		// and destroy.
		ActivityController<GroupCreateActivity> c = Robolectric.buildActivity(GroupCreateActivity.class,
				shadowOf(my).getNextStartedActivityForResult().intent).setup();
		GroupCreateActivity create = c.get();
		((EditText) create.findViewById(R.id.editGroupName)).setText("教学群");
		((EditText) create.findViewById(R.id.editGroupNotice)).setText("周三讲课");
		// The permission button opens a dialog; the validate option is cleared and direct join is
		// chosen.
		create.findViewById(R.id.setGroupPermission).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.setPermIdValidate)).setChecked(false);
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.setPermDirectJoin)).setChecked(true);
		create.findViewById(R.id.startCreateGroup).performClick();
		// The picker is not started at once after the click, so the test waits for it.
		AppTestSupport.waitFor(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(create).getNextStartedActivityForResult().intent;
		Intent picked = selectContact(request, "李华");
		// 选联系人时建群页被系统回收, 回来时按保存的状态重建
		Bundle state = new Bundle();
		// The create screen's state is saved into the bundle before it is destroyed, and that
		// bundle is the only state the rebuilt screen gets.
		c.pause().stop().saveInstanceState(state).destroy();
		GroupCreateActivity recreated = Robolectric.buildActivity(GroupCreateActivity.class, create.getIntent()).setup(state).get();
		// Activities started while rebuilding are dropped, so the next started activity checked is
		// the one caused by the delivered result.
		shadowOf(recreated).clearNextStartedActivities();
		// The picker's result is delivered to the rebuilt screen under the original request with
		// code 1003.
		shadowOf(recreated).receiveResult(request, 1003, picked);
		AppTestSupport.waitFor(() -> shadowOf(recreated).peekNextStartedActivity() != null);
		Intent chat = shadowOf(recreated).getNextStartedActivity();
		assertEquals(1003, chat.getIntExtra("TypeFlag", 0));
		LiteGroup group = (LiteGroup) chat.getSerializableExtra("LiteGroup");
		assertEquals("教学群", group.getName());
		// The new group is on the server with 8003 in it, the contact picked in the picker.
		assertTrue(groupsOf("8003").contains(group.getGroupid()));
		// 打开的群聊页认得这个群
		ChattingActivity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
		assertFalse(chatting.isFinishing());
		// The chat screen does not finish on its own and puts the group's name in its title bar.
		assertEquals("教学群", text(chatting.getWindow().getDecorView(), R.id.common_titlebar_title));
	}

	@Test
	public void findPublicGroupAndJoin() {
		// A public AUTO_JOIN group owned by 8003 that ME is not in yet.
		String groupId = ImTestSupport.create("8003", "外科群", ECGroup.Permission.AUTO_JOIN, false);
		GroupQueryListActivity query = Robolectric.buildActivity(GroupQueryListActivity.class).setup().get();
		((EditText) query.findViewById(R.id.searchView)).setText("外科");
		ListView found = (ListView) query.findViewById(R.id.queryListView);
		// Typing into the search box starts the query; the test waits for the single match.
		AppTestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
		AppTestSupport.clickItem(found, 0);
		GroupQueryDetailActivity detail = Robolectric.buildActivity(GroupQueryDetailActivity.class,
				shadowOf(query).getNextStartedActivity()).setup().get();
		// The owner's name comes from the local contacts, which include 8003.
		assertEquals("李华", text(detail.getWindow().getDecorView(), R.id.groupOwnerNameView));
		// With AUTO_JOIN, applying joins the group and opens the chat screen straight away.
		detail.findViewById(R.id.groupInfoApplyJoin).performClick();
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(1003, chat.getIntExtra("TypeFlag", 0));
		assertTrue(groupsOf(ImTestSupport.ME).contains(groupId));
		assertFalse(Robolectric.buildActivity(ChattingActivity.class, chat).setup().get().isFinishing());
	}

	@Test
	public void groupOfOwnerNotInContactsKeepsIdLine() {
		// 8009 is not among the two loaded contacts.
		String groupId = ImTestSupport.create("8009", "眼科群", ECGroup.Permission.AUTO_JOIN, false);
		GroupQueryListActivity query = Robolectric.buildActivity(GroupQueryListActivity.class).setup().get();
		((EditText) query.findViewById(R.id.searchView)).setText("眼科");
		ListView found = (ListView) query.findViewById(R.id.queryListView);
		AppTestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
		AppTestSupport.clickItem(found, 0);
		GroupQueryDetailActivity detail = Robolectric.buildActivity(GroupQueryDetailActivity.class,
				shadowOf(query).getNextStartedActivity()).setup().get();
		// The id line reads "群组ID " followed by the group id.
		assertEquals("群组ID " + groupId, text(detail.getWindow().getDecorView(), R.id.groupIdView));
		// With no contact row for the owner, the owner line shows the raw account instead of a
		// name.
		assertEquals("8009", text(detail.getWindow().getDecorView(), R.id.groupOwnerNameView));
	}

	@Test
	public void ownerLeavesOwnDiscussionWithOneRequest() {
		// The discussion is owned by ME, so the dismiss button acts for the owner.
		String discuss = ImTestSupport.groupOf(ImTestSupport.ME, "病例讨论", true);
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, withGroup(GroupInfoActivity.class, discuss))
				.setup().get();
		info.findViewById(R.id.groupInfoDismiss).performClick();
		// The local group row disappears once the leave request succeeds.
		AppTestSupport.waitFor(() -> GroupManager.getGroupDao().query(discuss) == null);
		// The toast is checked only after it appears, since it follows the server's reply.
		AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(info.isFinishing());
		// 只发一次退群请求: 没有第二次请求的 "退出群组失败"
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已成功退出该群组!"));
	}

	@Test
	public void recycledContactRowShowsItsOwnTick() {
		// isCreateDiscuss is set to false for this picker.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class).putExtra("isCreateDiscuss", false);
		SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, request).setup().get();
		ListView list = (ListView) select.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 is built with no view to reuse and then ticked.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.contactChoiceView).performClick();
		// 滚动时这一行的视图给了没勾选的第二位
		View recycled = list.getAdapter().getView(1, row, list);
		// The adapter must set the checkbox from row 1's own data, not leave the tick carried over
		// from row 0.
		assertFalse(((CheckBox) recycled.findViewById(R.id.contactChoiceView)).isChecked());
	}

	@Test
	public void ownerRenamesAddsMemberAndDismissesMemberQuits() {
		String mine = ImTestSupport.groupOf(ImTestSupport.ME, "我的群", false);
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, withGroup(GroupInfoActivity.class, mine))
				.setup().get();
		// For the owner, the owner-type row reads 群主.
		assertEquals("群主", ((TextView) info.findViewById(R.id.groupOwnerType).findViewById(R.id.itemAssistView)).getText().toString());
		// Tapping the id row's assist view starts the editor for a result.
		info.findViewById(R.id.groupInfoId).findViewById(R.id.itemAssistView).performClick();
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		GroupInfoEditActivity editor = Robolectric.buildActivity(GroupInfoEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.editGroupInfo)).setText("外科教学群");
		editor.findViewById(R.id.startUpdateGroupInfo).performClick();
		// The editor's result intent is handed back to the info screen with code 1001.
		shadowOf(info).receiveResult(edit, 1001, shadowOf(editor).getResultIntent());
		AppTestSupport.waitFor(() -> "外科教学群".equals(text(info.getWindow().getDecorView(), R.id.groupNameView)));
		// The new name is stored in the local group row as well as shown.
		assertEquals("外科教学群", GroupManager.getGroupDao().query(mine).getName());

		info.findViewById(R.id.addMemberOpt).performClick();
		Intent add = shadowOf(info).getNextStartedActivityForResult().intent;
		// The picker's result for 8002 is handed to the info screen with code 1003, which sends
		// the invite.
		shadowOf(info).receiveResult(add, 1003, selectContact(add, "张明"));
		// Success is checked on the server: 8002 is listed in the group.
		AppTestSupport.waitFor(() -> groupsOf("8002").contains(mine));

		// When the owner taps dismiss, the local row is deleted and 8002 is no longer in the group
		// on the server.
		info.findViewById(R.id.groupInfoDismiss).performClick();
		AppTestSupport.waitFor(() -> GroupManager.getGroupDao().query(mine) == null);
		assertFalse(groupsOf("8002").contains(mine));
		assertTrue(info.isFinishing());

		// 成员退出别人的群: 页面先关, 结果后到
		String other = ImTestSupport.groupOf("8002", "内科群", false);
		// A message is stored first so the test can check that leaving also deletes it.
		ImTestSupport.receiveText("8002", other, "第一条");
		AppTestSupport.waitFor(() -> MessageManager.getMessageDao().query(other).size() == 1);
		ActivityController<GroupInfoActivity> c = Robolectric.buildActivity(GroupInfoActivity.class,
				withGroup(GroupInfoActivity.class, other)).setup();
		// A member who is not the owner sees no add-member button.
		assertEquals(View.GONE, c.get().findViewById(R.id.addMemberOpt).getVisibility());
		c.get().findViewById(R.id.groupInfoDismiss).performClick();
		// The screen is destroyed right after the click, so the leave result comes back after the
		// screen is gone.
		c.pause().stop().destroy();
		AppTestSupport.waitFor(() -> GroupManager.getGroupDao().query(other) == null);
		assertFalse(groupsOf(ImTestSupport.ME).contains(other));
		// Leaving deletes the group's stored messages too.
		assertTrue(MessageManager.getMessageDao().query(other).isEmpty());
	}

	@Test
	public void ownerMutesAndKicksMember() {
		String mine = ImTestSupport.groupOf(ImTestSupport.ME, "我的群", false);
		// 8002 is invited into ME's group on the server, and synsGroupMember then pulls both
		// members into the local table.
		ECDevice.getECGroupManager(ImTestSupport.ME).inviteJoinGroup(mine, "", new String[] { "8002" }, 1, null);
		GroupMemberManager.synsGroupMember(mine);
		AppTestSupport.waitFor(() -> GroupMemberManager.getMemberDao().query(mine).size() == 2);
		GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
				withGroup(GroupMemberActivity.class, mine)).setup().get();
		ListView list = (ListView) members.findViewById(R.id.groupInfoMemberListView);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row order is not fixed, so the index of 8002's row is looked up from the adapter data.
		int zhang = ((LiteGroupMember) list.getAdapter().getItem(0)).getVoipaccount().equals("8002") ? 0 : 1;
		View row = list.getAdapter().getView(zhang, null, list);
		// Before muting, the button reads 禁言; after the server call it reads 已禁言.
		assertEquals("禁言", text(row, R.id.memberGaged));
		row.findViewById(R.id.memberGaged).performClick();
		// Each check builds a new row view, so the label comes from the adapter's current data.
		AppTestSupport.waitFor(() -> "已禁言".equals(text(list.getAdapter().getView(zhang, null, list), R.id.memberGaged)));

		AppTestSupport.clickItem(list, zhang);
		Intent detail = shadowOf(members).getNextStartedActivity();
		// Tapping a member row opens the contact detail screen with the group-member flag and the
		// member as an extra.
		assertEquals(ContactDetailActivity.INTENT_FLAG_GROUP_MEMBER, detail.getIntExtra("IntentFlag", 0));
		assertEquals("8002", ((LiteGroupMember) detail.getSerializableExtra("GroupMember")).getVoipaccount());
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
		// The department shown comes from 8002's contact row.
		assertEquals("内科", text(d.getWindow().getDecorView(), R.id.contacts_detail_depName));

		list.getAdapter().getView(zhang, null, list).findViewById(R.id.memberKicked).performClick();
		// Kicking removes the row from the list and 8002 from the group on the server.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertFalse(groupsOf("8002").contains(mine));
	}

	@Test
	public void mutedGroupStillStoresMessagesButDoesNotNotify() {
		String groupId = ImTestSupport.groupOf("8002", "内科群", false);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ImTestSupport.receiveText("8002", groupId, "第一条");
		// The first message posts exactly one notification.
		AppTestSupport.waitFor(() -> shadowOf(nm).size() == 1);
		// Notifications are cleared so a later count starts from zero.
		nm.cancelAll();

		GroupSelfSettingActivity setting = Robolectric.buildActivity(GroupSelfSettingActivity.class,
				withGroup(GroupSelfSettingActivity.class, groupId)).setup().get();
		((ToggleButton) setting.findViewById(R.id.groupInfoSetMuteNotify)).setChecked(true);
		// The stored setting reads 2 right after the toggle, with no wait.
		assertEquals(2, GroupManager.getGroupNotice(groupId));
		ImTestSupport.receiveText("8002", groupId, "第二条");
		// An unread count of 2 shows that the second message was still stored in the session while
		// the group was muted.
		AppTestSupport.waitFor(() -> SessionManager.getSessionById(groupId).getUnreadCount() == 2);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void groupNoticesAcceptInviteAndRefuseApplication() {
		String invited = ImTestSupport.create("8002", "内科群", ECGroup.Permission.AUTO_JOIN, false);
		// 8002 invites ME with 2 as the fourth argument, where groupOf passes 1; here ME joins
		// only after accepting in the notice list.
		ECDevice.getECGroupManager("8002").inviteJoinGroup(invited, "", new String[] { ImTestSupport.ME }, 2, null);
		String mine = ImTestSupport.create(ImTestSupport.ME, "我的群", ECGroup.Permission.NEED_AUTH, false);
		// 8003 applies to ME's NEED_AUTH group, which leaves an application waiting for ME's
		// answer.
		ECDevice.getECGroupManager("8003").joinGroup(mine, "我想加入", null);

		// 会话页: 系统通知
		ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.chatViewPage);
		AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
		ListView sessions = (ListView) home.findViewById(R.id.base_listview);
		// Two sessions are expected after the list's header rows.
		AppTestSupport.waitFor(() -> sessions.getAdapter() != null
				&& sessions.getAdapter().getCount() == sessions.getHeaderViewsCount() + 2);
		// The first row after the headers is the group notice entry.
		int first = sessions.getHeaderViewsCount();
		assertEquals("群组通知", text(sessions.getAdapter().getView(first, null, sessions), R.id.contacts_tv_petname));
		AppTestSupport.clickItem(sessions, first);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(GroupNoticeActivity.class.getName(), open.getComponent().getClassName());

		GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class, open).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.queryListView);
		// The two notices are the invite and the application.
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row whose summary contains 邀请 is the invite and is accepted; the other row is the
			// application and is refused.
			boolean invite = text(row, R.id.result_summary).contains("邀请");
			row.findViewById(invite ? R.id.accept_btn : R.id.Refuse_btn).performClick();
		}
		AppTestSupport.waitFor(() -> groupsOf(ImTestSupport.ME).contains(invited));
		assertFalse(groupsOf("8003").contains(mine));
		// Both rows show a result text once their replies come back.
		AppTestSupport.waitFor(() -> !text(list.getAdapter().getView(0, null, list), R.id.result_show).isEmpty()
				&& !text(list.getAdapter().getView(1, null, list), R.id.result_show).isEmpty());
	}
}
