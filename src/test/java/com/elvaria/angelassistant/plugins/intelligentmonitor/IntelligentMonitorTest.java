/*
 * Runs the intelligent monitor module under Robolectric against a stub server. The tests cover the
 * hub's four launch buttons, the video room list and its detail, the door plate sender with a
 * document picked from a content URI, the broadcast sender with a recorded clip, and the audio
 * file picker that uploads a local file. Several tests reach into the platform: the content
 * resolver shadow supplies a document's name and bytes, reflection pulls the MediaRecorder out of
 * the recorder view, and the main looper is idled so checkbox changes settle. Sends are checked
 * with Map.of equality, so each request must carry exactly the listed fields.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor;

import static com.elvaria.angelassistant.support.AppTestSupport.row;
import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.AudioFileActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.ElectronPlateActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.IntelligentBroadcastActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.MonitorCenterActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.MonitorDetailActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.activity.StudioMonitorActivity;
import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.AudioFileEntity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.view.ChatRecorder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 智能监控中心: 入口、视频监控、电子门牌、智能广播(录音)、选择音频文件上传 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentMonitorTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("intelligentmonitor");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Each call takes the next queued launch off the activity, so one call after each click pairs
	 * the click with its screen.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void hubOpensItsFourScreens() {
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "智能监控").putExtra("userId", 0);
		MonitorCenterActivity a = Robolectric.buildActivity(MonitorCenterActivity.class, menu).setup().get();
		// Each launch is checked straight after its click, because the hub starts the screen
		// synchronously with no server call.
		a.findViewById(R.id.activity_monitor_center_studio_control).performClick();
		assertEquals(StudioMonitorActivity.class.getName(), started(a));
		a.findViewById(R.id.activity_monitor_center_broadcast_control).performClick();
		assertEquals(IntelligentBroadcastActivity.class.getName(), started(a));
		a.findViewById(R.id.activity_monitor_center_electron_plate).performClick();
		assertEquals(ElectronPlateActivity.class.getName(), started(a));
		a.findViewById(R.id.activity_monitor_center_indeed_feedback).performClick();
		assertEquals(AddCentralFeedbackActivity.class.getName(), started(a));
	}

	@Test
	public void videoMonitorOpensTheTappedRoom() {
		StudioMonitorActivity a = Robolectric.buildActivity(StudioMonitorActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The row read and the row clicked are both position 2, so the room name shown and the id
		// "8" passed on belong to one item.
		assertEquals("202房间视频监控", text(list.getAdapter().getView(2, null, list), R.id.holder_studio_monitor_item_name));
		AppTestSupport.clickItem(list, 2);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("8", open.getStringExtra("id"));
		// The detail screen is built from the exact intent the list produced, and it loads its
		// title from the server using that id.
		MonitorDetailActivity detail = Robolectric.buildActivity(MonitorDetailActivity.class, open).setup().get();
		AppTestSupport.waitFor(() -> "202房间视频监控".equals(text(detail, R.id.common_titlebar_title)));
	}

	@Test
	public void doorPlateSendsTextAndPickedDocumentToChosenRooms() throws Exception {
		ElectronPlateActivity a = Robolectric.buildActivity(ElectronPlateActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activity_electron_plate_lv);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("202", text(row(list, 1), R.id.holder_electron_plate_name));
		((CheckBox) row(list, 1).findViewById(R.id.holder_electron_plate_operation_ck)).setChecked(true);
		// This button reveals the panel that holds the upload control and the text field used
		// below.
		a.findViewById(R.id.add_operation_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.add_operation_rl).getVisibility());
		a.findViewById(R.id.upload_file_tv).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// 系统选择器给的是 content:// 文档
		Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/12");
		RoboCursor name = new RoboCursor();
		name.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		name.setResults(new Object[][] { { "notice.txt" } });
		shadowOf(a.getContentResolver()).setCursor(doc, name);
		// The bytes are UTF-8 so that the upload body contains the same characters the assertion
		// searches for.
		shadowOf(a.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("欢迎".getBytes("UTF-8")));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
		AppTestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.last("/api/file/upload").body().contains("filename=\"notice.txt\""));
		assertTrue(server.last("/api/file/upload").body().contains("欢迎"));

		((EditText) a.findViewById(R.id.show_text_edit)).setText("今日停诊");
		// A row was checked earlier, and that room's id goes into roomIds.
		a.findViewById(R.id.send_message_btn).performClick();
		AppTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The fileId "f9" comes from the earlier upload answer, so the send depends on the upload
		// having finished first.
		assertEquals(Map.of("roomIds", "8", "content", "今日停诊", "fileId", "f9"), server.last("/api/app/monitor/plate/send").fields());
	}

	@Test
	public void broadcastSendsTheRecordingToChosenRooms() throws Exception {
		IntelligentBroadcastActivity a = Robolectric.buildActivity(IntelligentBroadcastActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activity_electron_plate_lv);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("房间202广播", text(row(list, 1), R.id.holder_broadcast_item_name));

		ChatRecorder recorder = (ChatRecorder) a.findViewById(R.id.patc_chat_btn_audiorecoder);
		// Pressing the button starts the MediaRecorder, shows the recording dialog and changes the
		// button label.
		recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("松开 发送", recorder.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The shadow is taken from the recorder instance the view really uses, so its state
		// reflects the view's own calls.
		ShadowMediaRecorder mic = shadowOf(mediaRecorder(recorder));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
		assertTrue(mic.getOutputPath().endsWith(".amr"));
		// The output file is given content here so that the upload after release has a file to
		// send.
		Files.write(new File(mic.getOutputPath()).toPath(), new byte[] { 1 });
		// Sleeping 800 ms keeps the clip 100 ms over the 0.7 second minimum.
		Thread.sleep(800);	// 短于 0.7 秒的录音作废
		recorder.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 5, 5, 0));
		// Lifting the finger stops the recording and releases the recorder.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		// 录音结束即上传, 应答的音频随发送下发到选中的房间
		AppTestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The file uploaded is the recorder's own .amr output, matched by its file name.
		assertTrue(server.last("/api/file/upload/audioFile").body().contains(new File(mic.getOutputPath()).getName()));
		View chosen = row(list, 1);
		((CheckBox) chosen.findViewById(R.id.holder_broadcast_item_ck)).setChecked(true);
		// The main looper is idled so the checkbox change is handled before the row view is
		// reused.
		shadowOf(Looper.getMainLooper()).idle();
		// 滚动后这一行的视图给了另一个房间: 那个房间不显示为选中, 202 仍是选中的
		View reused = list.getAdapter().getView(0, chosen, list);
		assertFalse(((CheckBox) reused.findViewById(R.id.holder_broadcast_item_ck)).isChecked());
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.send_message_btn).performClick();
		AppTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The broadcast sends room numbers such as "202" rather than the ids the door plate uses.
		// filePath comes from the recording's upload answer.
		assertEquals(Map.of("roomNums", "202", "filePath", "audio/a.mp3"), server.last("/api/app/monitor/broadcast/send").fields());

		a.findViewById(R.id.add_operation_btn).performClick();
		a.findViewById(R.id.upload_file_tv).performClick();
		// In the broadcast screen the upload control opens the in-app audio picker for a result,
		// instead of the system content chooser.
		assertEquals(AudioFileActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** 录音控件内部正在使用的 MediaRecorder */
	private static MediaRecorder mediaRecorder(ChatRecorder view) throws Exception {
		// The walk relies on the private field names recordUtil and recorder. Renaming either
		// field makes this lookup throw.
		Field util = ChatRecorder.class.getDeclaredField("recordUtil");
		util.setAccessible(true);
		Object recordUtil = util.get(view);
		Field rec = recordUtil.getClass().getDeclaredField("recorder");
		rec.setAccessible(true);
		return (MediaRecorder) rec.get(recordUtil);
	}

	@Test
	public void audioFileIsPickedAndUploaded() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "music");
		dir.mkdirs();
		// An .mp3 and a .txt are written so the scan has one file to list and one to leave out,
		// which gives the count of 1 asserted below.
		Files.write(new File(dir, "a.mp3").toPath(), new byte[] { 1 });
		Files.write(new File(dir, "b.txt").toPath(), new byte[] { 2 });
		AudioFileActivity a = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activity_audio_file_lv);
		// waitFor has to allow for that delay before the adapter appears.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);	// 扫描后约 5 秒刷新
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("名称:a.mp3", text(row, R.id.holder_broadcast_item_name));

		a.findViewById(R.id.common_titlebar_assistant).performClick();
		// With nothing checked, the upload button only shows a toast and sends no request.
		assertEquals("请选择一个音频文件再上传！", ShadowToast.getTextOfLatestToast());
		((CheckBox) row.findViewById(R.id.holder_broadcast_item_ck)).setChecked(true);
		// The checkbox listener updates the entity, so the test waits until the item itself
		// reports checked before clicking upload.
		AppTestSupport.waitFor(() -> ((AudioFileEntity) list.getAdapter().getItem(0)).isChecked());
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		AppTestSupport.waitFor(() -> a.isFinishing());
		// On success the picker finishes with result code 1 and returns the server's path for the
		// file.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("audio/a.mp3", shadowOf(a).getResultIntent().getStringExtra("filePath"));
		assertTrue(server.last("/api/file/upload/audioFile").body().contains("filename=\"a.mp3\""));
	}

	@Test
	public void uncheckingAfterAFailedUploadAsksForAFileAgain() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "music");
		dir.mkdirs();
		Files.write(new File(dir, "a.mp3").toPath(), new byte[] { 1 });
		// With no data in the answer, the picker stays open, which lets the test act on the same
		// rows again.
		server.answer("/api/file/upload/audioFile", "{}");	// 上传应答无 data, 页面留下
		AudioFileActivity a = Robolectric.buildActivity(AudioFileActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activity_audio_file_lv);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		CheckBox box = list.getAdapter().getView(0, null, list).findViewById(R.id.holder_broadcast_item_ck);
		box.setChecked(true);
		AppTestSupport.waitFor(() -> ((AudioFileEntity) list.getAdapter().getItem(0)).isChecked());
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		AppTestSupport.waitFor(() -> server.last("/api/file/upload/audioFile") != null);
		// Unchecking the same box after the failed upload must clear the entity, so the next click
		// asks for a file again instead of uploading.
		box.setChecked(false);
		AppTestSupport.waitFor(() -> !((AudioFileEntity) list.getAdapter().getItem(0)).isChecked());
		a.findViewById(R.id.common_titlebar_assistant).performClick();
		assertEquals("请选择一个音频文件再上传！", ShadowToast.getTextOfLatestToast());
	}
}
