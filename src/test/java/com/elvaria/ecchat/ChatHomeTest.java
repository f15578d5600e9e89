/*
 * Robolectric tests for the chat home flow. Each test gets its stub server from ImTestSupport and
 * calls settle before the proxy and server are torn down. Tests log in through the real login
 * screen or the ImTestSupport shortcut. They then drive ChatHomeActivity and the search, group,
 * chat and polling paths, checking started intents, list contents, dialogs, toasts and
 * notifications. Asynchronous work is awaited with AppTestSupport.waitFor. Where ordering matters,
 * the AsyncTask executor is swapped for a paused one or a private field is read by reflection.
 */
package com.elvaria.ecchat;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChatHomeActivity;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.activity.ContactDetailActivity;
import com.elvaria.ecchat.activity.ContactSearchActivity;
import com.elvaria.ecchat.activity.MyGroupActivity;
import com.elvaria.ecchat.activity.group.GroupInfoActivity;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.core.PollingService;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.elvaria.ecchat.frag.ChatContactFragment;
import com.elvaria.ecchat.frag.ChatSessionFragment;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.yuntongxun.ecsdk.ECDevice;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 即时通讯首页: 登录后接入即时通讯, 会话页 (未读、删除、收消息), 通讯录页 (科室、详情、聊天), 搜索, 通讯录轮询 */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ImTestSupport.start();
	}

	@After
	public void tearDown() {
		// Settling first lets outstanding requests still reach the running stub, and lets their
		// callbacks finish inside this test.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	private static ChatHomeActivity home() {
		ChatHomeActivity home = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.chatViewPage);
		AppTestSupport.waitFor(() -> pager.getChildCount() == 2);	// 两页由 ViewPager 在首次布局时建
		return home;
	}

	/**
	 * Reads the private chatContactsFragment and its updateContactsTask by reflection. No task yet
	 * and a FINISHED task both count as done. A missing field fails the test through
	 * AssertionError.
	 */
	private static boolean contactsLoadFinished(ChatHomeActivity home) {
		try {
			Field page = ChatHomeActivity.class.getDeclaredField("chatContactsFragment");
			page.setAccessible(true);
			Field task = ChatContactFragment.class.getDeclaredField("updateContactsTask");
			task.setAccessible(true);
			AsyncTask<?, ?, ?> load = (AsyncTask<?, ?, ?>) task.get(page.get(home));
			return load == null || load.getStatus() == AsyncTask.Status.FINISHED;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static int rows(ListView list) {
		// Unlike AppTestSupport.rows, this counts the wrapped adapter directly. That needs header
		// views present, so that getAdapter returns a HeaderViewListAdapter.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void appLoginThenImLoginAndContactsByDepartment() {
		AppTestSupport.login();
		assertEquals(ImTestSupport.ME, Constants.userentity.getVoipAccount());	// 取自用户 JSON 的 createTime
		ChatHomeActivity home = home();
		// The app login also starts the IM connection, and the contact steps below depend on it
		// being connected.
		AppTestSupport.waitFor(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
		// 接通后通讯录页从本地库重读一次; 等它读完再点通讯录 (读库期间到的重读请求, 页面按设计丢下不排队)
		AppTestSupport.waitFor(() -> contactsLoadFinished(home));
		home.findViewById(R.id.radioBContact).performClick();
		ExpandableListView contacts = (ExpandableListView) home.findViewById(R.id.expandListView);
		// The contact tab fills its expandable list asynchronously, so the test waits for both
		// department groups to appear.
		AppTestSupport.waitFor(() -> contacts.getExpandableListAdapter() != null
				&& contacts.getExpandableListAdapter().getGroupCount() == 2);
		// Looks at the last recorded request to the doctor list. Its dbParams field is JSON text
		// and must carry hospital id 2.
		assertTrue(server.last("/interfaces/doctors/list.action").fields().get("dbParams").contains("\"hos_id\":\"2\""));
		// 科室按拼音, 自己和没有 IM 账号的人不在其中
		View dep = contacts.getExpandableListAdapter().getGroupView(0, false, null, contacts);
		assertEquals("内科", text(dep, R.id.buddy_listview_group_name));
		// Group 0 holds a single contact, while child (1, 0) is read from the second department.
		assertEquals(1, contacts.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("李华", ((LiteContacts) contacts.getExpandableListAdapter().getChild(1, 0)).getName());

		// 联系人详情, 开始聊天
		contacts.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header and position 1 its first child, so
		// this opens that contact's detail.
		AppTestSupport.clickItem(contacts, 1);
		// getNextStartedActivity removes the intent from the queue, and the intent is then used to
		// build the real detail screen.
		Intent detail = shadowOf(home).getNextStartedActivity();
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
		assertEquals("张明的信息", ((TextView) d.findViewById(R.id.common_titlebar_title)).getText().toString());
		assertEquals("13800000002", ((TextView) d.findViewById(R.id.contacts_detail_mobile)).getText().toString());
		d.findViewById(R.id.contacts_detail_btn_chat).performClick();
		Intent chat = shadowOf(d).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// TypeFlag 1002 pairs with a LiteContacts extra. In these tests 1001 goes with LiteSession
		// and 1003 with LiteGroup.
		assertEquals(1002, chat.getIntExtra("TypeFlag", 0));
		assertEquals("8002", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getContactid());
	}

	@Test
	public void receivedMessageMakesSessionWithUnreadThenOpenAndDelete() {
		ImTestSupport.login();
		ImTestSupport.contacts();
		ChatHomeActivity home = home();
		ListView sessions = (ListView) home.findViewById(R.id.base_listview);
		// 一阵连发: 第一条引起的刷新还在跑时又到五条, 行仍应停在最后一条, 未读 6
		PausedExecutorService refresh = new PausedExecutorService();
		// Session refresh AsyncTasks now queue in a paused executor, so the refresh started by the
		// first message is held back.
		ShadowPausedAsyncTask.overrideExecutor(refresh);
		ImTestSupport.receiveText("8002", ImTestSupport.ME, "你好1");
		// A queued task proves the first refresh began before the other five messages are
		// delivered.
		AppTestSupport.waitFor(refresh::hasQueuedTasks);
		for (int i = 2; i <= 6; i++) {
			ImTestSupport.receiveText("8002", ImTestSupport.ME, "你好" + i);
		}
		// Runs all held refreshes together. reset then restores the normal executor so later
		// AsyncTasks run as usual.
		refresh.runAll();
		ShadowPausedAsyncTask.reset();
		int first = sessions.getHeaderViewsCount();	// 下拉刷新头和连接状态条之后
		// Example: with two headers the session row is adapter position 2. Its badge must read 6,
		// one for each message in the burst.
		AppTestSupport.waitFor(() -> rows(sessions) == 1
				&& "6".equals(text(sessions.getAdapter().getView(first, null, sessions), R.id.contacts_tv_converCount)));
		View row = sessions.getAdapter().getView(first, null, sessions);
		assertEquals("张明", text(row, R.id.contacts_tv_petname));
		assertEquals("你好6", text(row, R.id.contacts_tv_introduce));
		assertEquals(6, ChatSessionFragment.allMsgCount);	// 标签上的角标
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted for the six messages from the same sender.
		assertEquals(1, shadowOf(nm).size());
		assertEquals("张明", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		AppTestSupport.clickItem(sessions, first);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(1001, chat.getIntExtra("TypeFlag", 0));
		assertEquals("8002", ((LiteSession) chat.getSerializableExtra("LiteSession")).getSessionId());
		// Opening the session clears its badge text to an empty string.
		assertEquals("", text(sessions.getAdapter().getView(first, null, sessions), R.id.contacts_tv_converCount));

		// Calls the listener directly with position and id both set to the adapter position. The
		// delete item in the popup dialog then removes the session.
		sessions.getOnItemLongClickListener().onItemLongClick(sessions, row, first, first);
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_item_delete).performClick();
		assertEquals(0, rows(sessions));
	}

	@Test
	public void searchFindsContactsAndGroupsAndOpensChat() {
		ImTestSupport.login();
		ImTestSupport.contacts();
		// groupOf returns the new group's id, which the group chat intent must carry.
		String groupId = ImTestSupport.groupOf("8002", "李华会诊群", false);
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.searchView)).setText("李");
		AdapterView<?> groups = (AdapterView<?>) search.findViewById(R.id.groupListView);
		assertEquals(1, groups.getAdapter().getCount());
		AppTestSupport.clickItem(groups, 0);
		Intent groupChat = shadowOf(search).getNextStartedActivity();
		assertEquals(1003, groupChat.getIntExtra("TypeFlag", 0));
		assertEquals(groupId, ((LiteGroup) groupChat.getSerializableExtra("LiteGroup")).getGroupid());

		// A fresh search screen is built for the contact half of the check.
		search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.searchView)).setText("李");
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.contactListView);
		assertEquals(1, found.getAdapter().getCount());
		AppTestSupport.clickItem(found, 0);
		Intent chat = shadowOf(search).getNextStartedActivity();
		assertEquals(1002, chat.getIntExtra("TypeFlag", 0));
		// 8003 is the single contact matching the same query.
		assertEquals("8003", ((LiteContacts) chat.getSerializableExtra("LiteContacts")).getContactid());
	}

	@Test
	public void loginOnAnotherDevicePromptsThenBackToLogin() {
		ImTestSupport.login();
		ChatHomeActivity home = home();
		// Reports ME as logged in on another device, which should raise the kick-off prompt.
		ECDevice.loginElsewhere(ImTestSupport.ME);
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("您的账号已在其他设备登录", text(prompt, R.id.dialog_content));
		assertTrue(SDKCoreHelper.isKickOff());
		prompt.findViewById(R.id.dialog_cancel).performClick();
		// Cancelling the prompt leaves chat and returns to the login screen.
		assertEquals(LoginBaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactPollingRefreshesContacts() {
		ImTestSupport.login();
		home();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The contact poll repeats every 120000 ms, that is every two minutes.
		assertEquals(120000L, alarm.getIntervalMs());
		// The result field is itself a JSON string, and each entry's couldMessageId is a further
		// JSON string holding voipAccount 8009, hence three levels of escaping.
		server.answer("/interfaces/doctors/list.action", "{\"result\":\"[{\\\"name\\\":\\\"周新\\\",\\\"hospitalDepartmentId\\\":\\\"1\\\","
				+ "\\\"hospitalDepartmentName\\\":\\\"内科\\\",\\\"couldMessageId\\\":\\\"{\\\\\\\"voipAccount\\\\\\\":\\\\\\\"8009\\\\\\\"}\\\"}]\"}");
		// Firing the alarm sends its PendingIntent. Robolectric records the service start but does
		// not run the service.
		alarms.fireAlarm(alarm);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PollingService.class.getName(), start.getComponent().getClassName());
		// Creating and starting the service by hand, with flags 0 and start id 1, runs the poll.
		// Contact 8009 appearing in ContactManager shows the new list was stored.
		Robolectric.buildService(PollingService.class, start).create().startCommand(0, 1);
		AppTestSupport.waitFor(() -> ContactManager.getContactsById("8009") != null);
	}

	/** 我的群组页 (群组、讨论组两页) */
	private static ViewGroup myGroups() {
		MyGroupActivity my = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) my.findViewById(R.id.chatViewPage);
		// Same two-page check as home(), here for the groups and discussions pages.
		AppTestSupport.waitFor(() -> pager.getChildCount() == 2);
		return pager;
	}

	@Test
	public void groupDissolvedByOwnerLeavesMyGroups() {
		ImTestSupport.login();
		String groupId = ImTestSupport.groupOf("8002", "内科群", false);
		// Page 0 lists groups, and the single group created above must appear in it.
		ListView groups = (ListView) myGroups().getChildAt(0).findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
		// The group is deleted through 8002, the account passed first to groupOf.
		ECDevice.getECGroupManager("8002").deleteGroup(groupId, null);
		AppTestSupport.waitFor(() -> GroupManager.getGroupDao().query(groupId) == null);
		// The list adapter must drop the row once the local group record is gone.
		assertEquals(0, groups.getAdapter().getCount());
	}

	@Test
	public void refreshingDiscussionsWithOnlyGroupsHidesLoading() {
		ImTestSupport.login();
		ImTestSupport.groupOf("8002", "内科群", false);
		// Page 1 lists discussions. With only a group created it is empty and shows its refresh
		// prompt.
		View discussions = myGroups().getChildAt(1);
		discussions.findViewById(R.id.loaded).performClick();	// 点 "暂无群组, 点击刷新"
		// The loading view must be hidden again even though the refresh finds no discussions.
		AppTestSupport.waitFor(() -> discussions.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	@Test
	public void quitGroupAlreadyLeftElsewhereShowsFailure() {
		ImTestSupport.login();
		String groupId = ImTestSupport.groupOf("8002", "内科群", false);
		// ME quits before the screen opens, so the screen's own quit attempt is made on a group
		// already left.
		ECDevice.getECGroupManager(ImTestSupport.ME).quitGroup(groupId, null);	// 另一台设备上已退出
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
				.putExtra("LiteGroup", GroupManager.getGroupDao().query(groupId));
		ActivityController<GroupInfoActivity> c = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup();
		c.get().findViewById(R.id.groupInfoDismiss).performClick();
		// The screen is destroyed before the answer arrives, checking that the failure toast is
		// still shown afterwards.
		c.pause().stop().destroy();	// 页面先关, 结果后到
		// String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
		// throwing.
		AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("退出群组失败"));
	}

	@Test
	public void recordingCancelledBySystemIsDropped() {
		ImTestSupport.login();
		ImTestSupport.contacts();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
				.putExtra("TypeFlag", 1002).putExtra("LiteContacts", ContactManager.getContactsById("8002"));
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
		// Switches the input bar to voice mode, so the record button is the view that receives the
		// touches.
		chat.findViewById(R.id.patc_chat_cut_audiotext).performClick();
		View recorder = chat.findViewById(R.id.patc_chat_btn_audiorecoder);
		long now = SystemClock.uptimeMillis();
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// ACTION_CANCEL is what the system sends when it takes a gesture away. It arrives here
		// with the same timestamps as the down event.
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());	// 录音停下, 不会到 60 秒自动发出
		assertEquals("向上滑动, 录音已关闭!", ShadowToast.getTextOfLatestToast());
	}
}
