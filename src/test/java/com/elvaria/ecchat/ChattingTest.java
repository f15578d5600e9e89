/*
 * Robolectric tests for ChattingActivity. Each test starts logged in with contacts loaded and ends
 * with settle before the stub server stops. Helpers open one-to-one or group chats by intent and
 * read the chat list through its ChattingAdapter after unwrapping the header adapter, as
 * LiteMessage items or freshly built views. Tests send and receive text, picture, voice and
 * location messages, some sent from another account through ECDevice, and check message status,
 * list order and the screens started. Steps that depend on timing capture AsyncTask work, or write
 * files that Robolectric itself does not produce.
 */
package com.elvaria.ecchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.ImageChooseActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.activity.LocationActivity;
import com.elvaria.ecchat.activity.PicturePagerActivity;
import com.elvaria.ecchat.activity.ShowBaiDuMapActivity;
import com.elvaria.ecchat.activity.group.AtGroupMemberActivity;
import com.elvaria.ecchat.adapter.ChattingAdapter;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.elvaria.ecchat.utils.FileAccessor;
import com.elvaria.ecchat.view.ChatRecorder;
import com.elvaria.ecchat.view.MessageEditor;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ESpeakStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/** 聊天页: 文字收发、更早的消息、@成员、被禁言后重发、图片、语音、位置 */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Every test needs contact 8002, so login and the contact load run before each one.
		server = ImTestSupport.start();
		ImTestSupport.login();
		ImTestSupport.contacts();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 从联系人详情进入与张明 (8002) 的单聊 */
	private static ChattingActivity chatWithZhang() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
		intent.putExtra("TypeFlag", 1002);
		intent.putExtra("LiteContacts", ContactManager.getContactsById("8002"));
		return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
	}

	private static ChattingActivity groupChat(String groupId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
		intent.putExtra("TypeFlag", 1003);
		intent.putExtra("LiteGroup", GroupManager.getGroupDao().query(groupId));
		return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
	}

	private static ChattingAdapter rows(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.base_listview);
		// Returns null until the list has an adapter. count treats that as zero rows.
		return list.getAdapter() == null ? null : (ChattingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int count(Activity chat) {
		return rows(chat) == null ? 0 : rows(chat).getCount();
	}

	private static LiteMessage row(Activity chat, int position) {
		return (LiteMessage) rows(chat).getItem(position);
	}

	private static LiteMessage last(Activity chat) {
		// Needs a non-empty list, since the last row sits at count minus one.
		return row(chat, count(chat) - 1);
	}

	private static View rowView(Activity chat, int position) {
		// Passing no convertView builds a fresh view, so rows can be read without layout.
		return rows(chat).getView(position, null, (ListView) chat.findViewById(R.id.base_listview));
	}

	/**
	 * Sets the text of the editor inside MessageEditor, which fires its text listeners, such as
	 * the "@" member picker.
	 */
	private static void type(Activity chat, String text) {
		((MessageEditor) chat.findViewById(R.id.patc_chat_et_message)).getEditor().setText(text);
	}

	private static boolean sent(Activity chat) {
		return last(chat).getMsgStatus() == ECMessage.MessageStatus.SUCCESS;
	}

	private static void touch(View v, int action, int y) {
		// The down time and the event time both take the current uptime. x stays at 10 and only y
		// varies.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void sendTextReceiveReplyAndPullOlderMessages() {
		for (int i = 1; i <= 16; i++) {
			ImTestSupport.receiveText("8002", ImTestSupport.ME, "m" + i);
		}
		AppTestSupport.waitFor(() -> SessionManager.getSessionById("8002") != null
				&& SessionManager.getSessionById("8002").getUnreadCount() == 16);
		ChattingActivity chat = chatWithZhang();
		// With 16 stored messages and pages of 15, m1 is left out, so row 0 holds m2.
		AppTestSupport.waitFor(() -> count(chat) == 15);	// 一页 15 条, 最新的在后
		assertEquals("m2", row(chat, 0).getMessage());
		assertEquals("张明", ((TextView) chat.findViewById(R.id.common_titlebar_title)).getText().toString());

		// 下拉: 再取更早的一页放在前面; 这一页取回后、放进列表前发出一条, 它的发送报告在这一页之后到
		ListView list = (ListView) chat.findViewById(R.id.base_listview);
		list.setSelection(0);
		// The pull gesture only loads older messages when the list is scrolled to its top.
		AppTestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0);
		List<Runnable> loads = new ArrayList<Runnable>();
		// AsyncTask work is collected into a list instead of running, so the older page loads only
		// when the test chooses.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// A down at y 10 followed by moves to 40 and 400 makes a 390 px downward drag from the
		// top, which is the pull-to-load gesture.
		for (int y : new int[] { 10, 40, 400 }) {
			touch(list, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 400);
		AppTestSupport.waitFor(() -> loads.size() == 1);
		ShadowPausedAsyncTask.reset();
		// The executor is reset first so that tasks started later run normally. The captured load
		// then runs here, and its result reaches the list only on a later looper pass, after the
		// send below.
		loads.get(0).run();

		type(chat, "在吗");
		chat.findViewById(R.id.patc_chat_send_text).performClick();
		// The sent message is appended at once, before any send report arrives.
		assertEquals("在吗", last(chat).getMessage());
		assertEquals("", ((MessageEditor) chat.findViewById(R.id.patc_chat_et_message)).getLastText());
		// 15 shown + m1 from the older page + the sent message = 17.
		AppTestSupport.waitFor(() -> count(chat) == 17);
		assertEquals("m1", row(chat, 0).getMessage());
		AppTestSupport.waitFor(() -> sent(chat));
		// m1 to m16 fill rows 0 to 15 and the sent message is row 16, so the late page went in
		// front of it.
		assertEquals("m16", row(chat, 15).getMessage());
		ImTestSupport.receiveText("8002", ImTestSupport.ME, "在");
		AppTestSupport.waitFor(() -> count(chat) == 18);
		assertEquals("在", ((TextView) rowView(chat, 17).findViewById(R.id.message_etv_msgtext)).getText().toString());

		// 再次打开: 最新一页从本地库来, 发出的那条记为已发送 (不再重发)
		ChattingActivity again = chatWithZhang();
		AppTestSupport.waitFor(() -> count(again) == 15);
		// 18 messages are stored: the newest 15 are m4 to m16 in rows 0 to 12, the sent message in
		// row 13 and the reply in row 14.
		assertEquals("在吗", row(again, 13).getMessage());
		assertEquals(ECMessage.MessageStatus.SUCCESS, row(again, 13).getMsgStatus());
	}

	@Test
	public void groupChatAtMemberMutedSendFailsThenResend() {
		String groupId = ImTestSupport.groupOf("8002", "内科群", false);
		ChattingActivity chat = groupChat(groupId);
		ImTestSupport.receiveText("8002", groupId, "大家好");
		AppTestSupport.waitFor(() -> count(chat) == 1);

		// 输入 "@" 打开成员选择, 选中的人名接在输入框后
		type(chat, "@");
		// Typing "@" starts the member picker for a result. peek keeps the request queued for the
		// next line.
		AppTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(AtGroupMemberActivity.class.getName(), pick.getComponent().getClassName());
		AtGroupMemberActivity at = Robolectric.buildActivity(AtGroupMemberActivity.class, pick).setup().get();
		AdapterView<?> members = (AdapterView<?>) at.findViewById(R.id.activity_at_group_member_listview);
		AppTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
		// Member order isn't fixed, so the index of 8002 is looked up.
		int zhang = ((LiteGroupMember) members.getAdapter().getItem(0)).getVoipaccount().equals("8002") ? 0 : 1;
		AppTestSupport.clickItem(members, zhang);
		// Hands the picker's result intent back to the chat as its activity result.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(at).getResultIntent());
		assertEquals("@张明", ((MessageEditor) chat.findViewById(R.id.patc_chat_et_message)).getLastText());

		// 群主禁言后发送失败; 解禁后点失败标记重发
		ESpeakStatus mute = new ESpeakStatus();
		// The same status object is sent twice, with its operation set to 2 here and to 1 before
		// the second call.
		mute.setOperation(2);
		ECDevice.getECGroupManager("8002").forbidMemberSpeakStatus(groupId, ImTestSupport.ME, mute, null);
		// The condition is already true, so waitFor skips its loop and only makes its final looper
		// pass. That lets the status change reach the app.
		AppTestSupport.waitFor(() -> true);
		chat.findViewById(R.id.patc_chat_send_text).performClick();
		AppTestSupport.waitFor(() -> last(chat).getMsgStatus() == ECMessage.MessageStatus.FAILED);
		// Row 0 is the received greeting, so the failed send is row 1.
		assertEquals("失败", ((TextView) rowView(chat, 1).findViewById(R.id.chat_send_msg_status_text)).getText().toString());
		mute.setOperation(1);
		ECDevice.getECGroupManager("8002").forbidMemberSpeakStatus(groupId, ImTestSupport.ME, mute, null);
		AppTestSupport.waitFor(() -> true);
		// Tapping the failure icon resends the same message, which keeps its "@" text.
		rowView(chat, 1).findViewById(R.id.chat_send_msg_status_image).performClick();
		AppTestSupport.waitFor(() -> sent(chat));
		assertEquals("@张明", last(chat).getMessage());
	}

	@Test
	public void pictureFromAlbumIsSentAndViewedAndReceivedOneIsShown() throws Exception {
		// AddImageList is static, so picks left over from an earlier test are cleared.
		Constants.AddImageList.clear();
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p1.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 8x8 PNG gives the album one picture that decodes.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// 相册 (媒体库) 里坏了的一张 (解不出图)
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "p0.png");
		image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
		image.put(MediaStore.Images.Media.BUCKET_ID, "9");
		// Inserting into MediaStore yields a row whose DATA column gives the file path the app
		// will read.
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		File damaged;
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			damaged = new File(c.getString(0));
		}
		// With invalid data refused, the text bytes written below fail to decode, as a damaged
		// picture would.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		try (FileOutputStream out = new FileOutputStream(damaged)) {
			out.write("not a picture".getBytes());
		}
		ChattingActivity chat = chatWithZhang();
		chat.findViewById(R.id.more_select_picture).performClick();
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(ImageChooseBucketActivity.class.getName(), album.getComponent().getClassName());
		// 相册目录页点这张图片的目录, 选图页列出该目录的图片
		Activity buckets = Robolectric.buildActivity(ImageChooseBucketActivity.class, album).setup().get();
		// The album list is chosen at position 0, and the chooser then picks its first picture.
		AppTestSupport.clickItem((AdapterView<?>) buckets.findViewById(R.id.listview), 0);
		Intent choose = shadowOf(buckets).getNextStartedActivityForResult().intent;
		ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose).setup().get();
		AppTestSupport.clickItem((AdapterView<?>) chooser.findViewById(R.id.gridview), 0);
		chooser.findViewById(R.id.common_titlebar_assistant).performClick();
		// Confirming in the chooser leads to the sent picture. The wait covers the upload and the
		// send report.
		AppTestSupport.waitFor(() -> count(chat) == 1 && sent(chat));
		assertEquals(ECMessage.Type.IMAGE, last(chat).getType());

		// 张明发来一张图片: 下载到本地后显示
		ECMessage picture = ECMessage.createECMessage(ECMessage.Type.IMAGE);
		picture.setTo(ImTestSupport.ME);
		ECFileMessageBody body = new ECFileMessageBody();
		body.setLocalUrl(photo.getPath());
		picture.setBody(body);
		// 8002 sends an image whose local file is photo. The chat must download it and keep a
		// local copy.
		ECDevice.getECChatManager("8002").sendMessage(picture, null);
		AppTestSupport.waitFor(() -> count(chat) == 2);
		assertEquals(ECMessage.Type.IMAGE, last(chat).getType());
		assertTrue(new File(last(chat).getLocalUrl()).isFile());

		// 点图片看大图 (列表显示过的图片才进大图页)
		rowView(chat, 0);
		rowView(chat, 1).findViewById(R.id.chat_message_lay).performClick();
		Intent view = shadowOf(chat).getNextStartedActivity();
		assertEquals(1, view.getIntExtra("image_index", -1));
		PicturePagerActivity pager = Robolectric.buildActivity(PicturePagerActivity.class, view).setup().get();
		// The pager shows the received picture as the second of the two images.
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void voiceNoteRecordedAndSent() throws Exception {
		ChattingActivity chat = chatWithZhang();
		chat.findViewById(R.id.patc_chat_cut_audiotext).performClick();
		ChatRecorder recorder = (ChatRecorder) chat.findViewById(R.id.patc_chat_btn_audiorecoder);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		touch(recorder, MotionEvent.ACTION_DOWN, 10);
		// 麦克风的录音文件 (Robolectric 的 MediaRecorder 不写文件)
		Field name = ChatRecorder.class.getDeclaredField("strRecordeFilePath");
		name.setAccessible(true);
		File amr = new File(FileAccessor.getVoicePathName(), (String) name.get(recorder));
		try (FileOutputStream out = new FileOutputStream(amr)) {
			// A short header makes the recording exist and be non-empty.
			out.write("#!AMR\n".getBytes());
		}
		Thread.sleep(1100);	// 录音界面按真实时间计时, 不足 0.7 秒不发
		touch(recorder, MotionEvent.ACTION_UP, 10);
		AppTestSupport.waitFor(() -> count(chat) == 1 && sent(chat));
		assertEquals(ECMessage.Type.VOICE, last(chat).getType());
		int seconds = last(chat).getDuration();
		// Duration counts real seconds, so the 1.1 s sleep gives at least 1.
		assertTrue(seconds >= 1);
		// The row shows the seconds followed by a space and two single quotes.
		assertEquals(seconds + " ''", ((TextView) rowView(chat, 0).findViewById(R.id.chat_audio)).getText().toString());
	}

	@Test
	public void locationSentShownOnMapAndReceivedOneIsShown() {
		ChattingActivity chat = chatWithZhang();
		chat.findViewById(R.id.more_take_position).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
		((EditText) location.findViewById(R.id.location_lat)).setText("31.86");
		((EditText) location.findViewById(R.id.location_lon)).setText("117.28");
		((EditText) location.findViewById(R.id.location_address)).setText("合肥市蜀山区");
		location.findViewById(R.id.common_titlebar_assistant).performClick();
		// Hands the location screen's result intent back to the chat as its activity result.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());
		AppTestSupport.waitFor(() -> count(chat) == 1 && sent(chat));
		View row = rowView(chat, 0);
		assertEquals("合肥市蜀山区", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
		// Tapping the location row opens the map screen, which must show the same address.
		row.findViewById(R.id.re_location).performClick();
		ShowBaiDuMapActivity map = Robolectric.buildActivity(ShowBaiDuMapActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals("合肥市蜀山区", ((TextView) map.findViewById(R.id.show_map_address)).getText().toString());

		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
		msg.setTo(ImTestSupport.ME);
		// The incoming location is 31.0, 117.0, and its title is what the row must display.
		ECLocationMessageBody body = new ECLocationMessageBody(31.0, 117.0);
		body.setTitle("安徽医院");
		msg.setBody(body);
		ECDevice.getECChatManager("8002").sendMessage(msg, null);
		AppTestSupport.waitFor(() -> count(chat) == 2);
		assertEquals("安徽医院", ((TextView) rowView(chat, 1).findViewById(R.id.tv_location)).getText().toString());
	}
}
