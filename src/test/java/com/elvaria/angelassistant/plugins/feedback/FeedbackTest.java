/*
 * Runs the central feedback screens under Robolectric against a local stub HTTP server. The tests
 * cover the list, the detail screen with its reply box, and the add screen with a gallery picture
 * and a camera photo. Each test checks two things: what a screen shows from the server's canned
 * answers, and the exact method and fields the app sends, read back with server.last(path). setUp
 * starts a new server for each test and tearDown stops it, so no recorded requests or overridden
 * answers carry over between tests.
 */
package com.elvaria.angelassistant.plugins.feedback;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.feedback.activity.AddCentralFeedbackActivity;
import com.elvaria.angelassistant.plugins.feedback.activity.CentralFeedbackActivity;
import com.elvaria.angelassistant.plugins.feedback.activity.CentralFeedbackDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 中心诉求: 列表、详情与回复、新增诉求(相册图片与拍照) */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Replaced in every setUp. server.answer(path, body) overrides the reply for one path, and
	 * last(path) gives the newest recorded request to that path.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("feedback");
	}

	@After
	public void tearDown() {
		// Pending work finishes first, before the proxy is cleared and the server stops, so a late
		// request does not meet a server that is already gone.
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/**
	 * Id "5" is the id that the list's clicked row passes on in the first test. The role group
	 * decides the reply box: "1" shows it and "3" hides it, as the tests below assert.
	 */
	private static Intent detail(String roleGroup) {
		return new Intent().putExtra("id", "5").putExtra("roleGroup", roleGroup);
	}

	@Test
	public void feedbackListOpensDetailAndNewFeedback() {
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "中心反馈").putExtra("userId", 0);
		CentralFeedbackActivity a = Robolectric.buildActivity(CentralFeedbackActivity.class, menu).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.base_listview);
		// The adapter is null until the list answer has been handled, so the row reads below must
		// wait for it.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		// The feedback list asks for page "1" first, while the graduation list starts from "0".
		assertEquals("1", server.last("/api/app/feedback/list").fields().get("curPage"));
		// The same adapter position is read here and clicked below, so the row text and the detail
		// extras come from one item.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("空调坏了", text(row, R.id.feedback_content));
		assertEquals("回复(1)", text(row, R.id.feedback_reply));
		AppTestSupport.clickItem(list, 1);
		// getNextStartedActivity takes the intent off the queue, so the next check sees only the
		// launch from the top-right icon.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CentralFeedbackDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("5", open.getStringExtra("id"));
		assertEquals("1", open.getStringExtra("roleGroup"));
		a.findViewById(R.id.right_top_icon).performClick();
		assertEquals(AddCentralFeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void managerReadsDetailAndReplies() {
		CentralFeedbackDetailActivity a = Robolectric.buildActivity(CentralFeedbackDetailActivity.class, detail("1")).setup().get();
		// The detail loads asynchronously, so the test waits on the content text. The image grid
		// and reply list are then read with no further wait.
		AppTestSupport.waitFor(() -> text(a, R.id.feedback_detail_content).equals("空调坏了"));
		assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.feedback_detail_img_gv)).getAdapter().getCount());
		AdapterView<?> replies = (AdapterView<?>) a.findViewById(R.id.mylistview);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("已报修", text(reply, R.id.reply_name));
		assertEquals("王老师", text(reply, R.id.reply_people));

		((EditText) a.findViewById(R.id.feedback_reply_name)).setText("明天 修好&检查");
		// The reply holds a space and an ampersand. The equality check on replyContent shows the
		// form encoding carries them to the server unchanged.
		a.findViewById(R.id.feedback_reply_btn).performClick();
		// The toast is the only sign that the reply request finished, so the request is read only
		// after it appears.
		AppTestSupport.waitFor(() -> "回复成功!".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.Request sent = server.last("/api/app/feedback/reply/add");
		assertEquals("POST", sent.method());
		assertEquals("5", sent.fields().get("feedbackId"));
		assertEquals("明天 修好&检查", sent.fields().get("replyContent"));
	}

	@Test
	public void traineeSeesNoReplyBox() {
		CentralFeedbackDetailActivity a = Robolectric.buildActivity(CentralFeedbackDetailActivity.class, detail("3")).setup().get();
		// This is asserted straight after setup, with no wait for the server, so the box is hidden
		// from the intent's role group alone.
		assertEquals(View.GONE, a.findViewById(R.id.feedback_layout).getVisibility());
	}

	@Test
	public void newFeedbackWithGalleryPictureAndCameraPhoto() throws Exception {
		// The executor override applies to tasks started afterwards, so it must come before the
		// activity is built.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// 图片上传在当前线程做完
		// Both lists are static and outlive an activity, so leftovers from an earlier test would
		// shift the image positions asserted below.
		AddCentralFeedbackActivity.mDataList.clear();
		Constants.AddImageList.clear();
		File picked = new File(Environment.getExternalStorageDirectory(), "a.jpg");
		// A one-byte file is enough: the upload needs the file to exist, and its content is never
		// checked.
		Files.write(picked.toPath(), new byte[] { 1 });
		ImageItem item = new ImageItem();	// 相册选图页留下的图片
		item.sourcePath = picked.getPath();
		item.originalPath = picked.getPath();
		Constants.AddImageList.add(item);
		AddCentralFeedbackActivity a = Robolectric.buildActivity(AddCentralFeedbackActivity.class).setup().get();
		// The picture preloaded in the shared list is uploaded on start. Its originalPath becomes
		// staticUrl joined with relativePathFile, the same rule the explicit answer below shows
		// with b.JPG.
		AppTestSupport.waitFor(() -> "http://s/img/a.JPG".equals(Constants.AddImageList.get(0).getOriginalPath()));

		EditText content = (EditText) a.findViewById(R.id.add_feedback_content);
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		// With one picture in the grid, position 1 is the tile that opens the picture dialog. The
		// test clicks it again below for the camera.
		AppTestSupport.clickItem(grid, 1);
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_dialog_photo).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageChooseBucketActivity.class.getName(), gallery.getComponent().getClassName());
		// 8 is the number of pictures still allowed with one already in the list.
		assertEquals(8, gallery.getIntExtra("can_add_image_size", 0));

		// 拍照: 新照片的上传结果写回新照片, 第一张图片不变
		AppTestSupport.clickItem(grid, 1);
		ShadowAlertDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.select_dialog_take_photo).performClick();
		// The camera is started for a result. Its EXTRA_OUTPUT URI names the file the app will
		// read, so the test writes the photo bytes there.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), new byte[] { 2 });
		// The answer is set before the result is delivered, so the camera photo's upload gets
		// img/b.JPG. Its thumbnail path b_MINI.JPG is derived by putting _MINI before the
		// extension.
		server.answer("/api/file/upload/static",
				"{\"status\":{\"code\":\"0\"},\"data\":{\"staticUrl\":\"http://s/\",\"relativePathFile\":\"img/b.JPG\"}}");
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		AppTestSupport.waitFor(() -> Constants.AddImageList.size() == 2
				&& "http://s/img/b.JPG".equals(Constants.AddImageList.get(1).getOriginalPath()));
		// The new upload result lands only on index 1, and index 0 keeps its earlier URL.
		assertEquals("http://s/img/a.JPG", Constants.AddImageList.get(0).getOriginalPath());
		assertEquals("http://s/img/b_MINI.JPG", Constants.AddImageList.get(1).getThumbnailPath());
		// The multipart part is named after the photo file the app created for the camera.
		assertTrue(server.last("/api/file/upload/static").body().contains("filename=\"" + photo.getName() + "\""));

		content.setText("空调坏了");
		a.findViewById(R.id.add_feedback_btn).performClick();
		// The add screen finishes after a successful post, so the request and the toast are
		// checked after that.
		AppTestSupport.waitFor(() -> a.isFinishing());
		// The feedback is sent as one JSON string in the form field "data", with images in the
		// same order as the shared list.
		JSONObject data = new JSONObject(server.last("/api/app/feedback/add").fields().get("data"));
		assertEquals("空调坏了", data.getString("feedbackContent"));
		JSONArray images = data.getJSONArray("imgList");
		assertEquals("http://s/img/a.JPG", images.getJSONObject(0).getString("originalPath"));
		assertEquals("http://s/img/b_MINI.JPG", images.getJSONObject(1).getString("thumbnailPath"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listWithNullDataShowsTheEmptyView() {
		// With data set to null, the list must still leave the loading state rather than stay on
		// the spinner.
		server.answer("/api/app/feedback/list", "{\"status\":{\"code\":\"0\"},\"data\":null}");
		Intent menu = new Intent().putExtra("roleGroup", "1").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "中心反馈").putExtra("userId", 0);
		CentralFeedbackActivity a = Robolectric.buildActivity(CentralFeedbackActivity.class, menu).setup().get();
		// The test waits first for the request and then for the loaded view, because the view
		// changes only after the answer is handled.
		AppTestSupport.waitFor(() -> server.last("/api/app/feedback/list") != null);
		AppTestSupport.waitFor(() -> a.findViewById(R.id.loaded).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}
}
