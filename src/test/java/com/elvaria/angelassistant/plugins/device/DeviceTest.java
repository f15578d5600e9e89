/*
 * Robolectric tests for the device detail screen, which is launched with device id 7 against a
 * stub server. The helper open sets the current user's single role before building the activity,
 * and that role decides the layout: the manager sees the lend and return buttons, while the
 * student gets no lend button and can play a video. Lending fills a dialog and checks the POST
 * fields. Returning uses a reply that is overridden to an in-use device. The video test registers
 * media info with ShadowMediaPlayer and keeps the player it creates.
 */
package com.elvaria.angelassistant.plugins.device;

import static com.elvaria.angelassistant.support.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elvaria.angelassistant.bean.RoleEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.device.activity.DeviceManageDetailActivity;
import com.elvaria.angelassistant.support.AppTestSupport;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/** 设备详情: 管理员看详情、借出、归还; 播放设备视频 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private StubServer server;
	/**
	 * Set by the ShadowMediaPlayer create listener in the video test, so the test can query the
	 * player the screen created.
	 */
	private MediaPlayer player;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("device");
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
		server.clearProxy();
		server.stop();
	}

	/** 菜单启动 (附加值同 FunctionManageActivity), 设备ID由启动者给出; identify 为当前用户的角色 */
	private static DeviceManageDetailActivity open(String identify) {
		// Replaces the role list with a single role, so the identify passed in ("JYC" or "SXS" in
		// these tests) alone decides the layout.
		Constants.userentity.roleList = new ArrayList<RoleEntity>();
		Constants.userentity.roleList.add(new Gson().fromJson("{\"identify\":\"" + identify + "\"}", RoleEntity.class));
		Intent intent = new Intent().putExtra("roleGroup", "3").putExtra("roleId", "0007").putExtra("identfy", "")
				.putExtra("functionTitle", "设备详情").putExtra("userId", 0).putExtra("deviceId", "7");
		return Robolectric.buildActivity(DeviceManageDetailActivity.class, intent).setup().get();
	}

	@Test
	public void managerSeesTheDeviceAndLendsIt() {
		DeviceManageDetailActivity a = open("JYC");
		View v = a.getWindow().getDecorView();
		AppTestSupport.waitFor(() -> text(v, R.id.device_name).equals("除颤仪"));
		assertEquals("正常", text(v, R.id.device_state));
		// Price and use count are shown with their unit suffixes added.
		assertEquals("1200元", text(v, R.id.device_price));
		assertEquals("1次", text(v, R.id.use_num));
		AdapterView<?> uses = (AdapterView<?>) a.findViewById(R.id.use_record_list);
		assertEquals("张三", text(uses.getAdapter().getView(0, null, uses), R.id.use_name));

		a.findViewById(R.id.lend_btn).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.dialog_device_name)).setText("Li Lei");
		((EditText) dialog.findViewById(R.id.about_opinion)).setText("示教 & 课");
		dialog.findViewById(R.id.dialog_login).performClick();
		AppTestSupport.waitFor(() -> "借出成功".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.Request sent = server.last("/api/app/device/borrow/add");
		assertEquals("POST", sent.method());
		Map<String, String> f = sent.fields();
		// depId is not in the intent; it comes from the device reply.
		assertEquals("12", f.get("depId"));
		assertEquals("7", f.get("deviceId"));
		assertEquals("Li Lei", f.get("borrower"));
		// The purpose was typed as "示教 & 课" and is sent as "示教&课", with the spaces removed.
		assertEquals("示教&课", f.get("purpose"));
		// The device type id also comes from the device reply.
		assertEquals("t3", f.get("deviceTypeId"));
	}

	@Test
	public void managerTakesBackALentDevice() {
		// Status INUSE with empty borrow and servicing lists; the screen shows the in-use state
		// and the return button acts on it.
		server.answer("/api/app/device/get/7", "{\"status\":{\"code\":\"0\"},\"data\":{\"id\":\"7\",\"status\":\"INUSE\","
				+ "\"borrowList\":[],\"servicingList\":[]}}");
		DeviceManageDetailActivity a = open("JYC");
		View v = a.getWindow().getDecorView();
		AppTestSupport.waitFor(() -> text(v, R.id.device_state).equals("使用中"));
		a.findViewById(R.id.return_btn).performClick();
		AppTestSupport.waitFor(() -> "归还成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", server.last("/api/app/device/borrow/modifyReturnTime").fields().get("deviceId"));
	}

	@Test
	public void studentPlaysTheDeviceVideo() {
		// Media info with a duration of 60000 ms for the video source, so the shadow player can
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10:9090/server/v/1.mp4"), new MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		DeviceManageDetailActivity a = open("SXS");
		View v = a.getWindow().getDecorView();
		// The screen requests /api/envs before it asks for the video address.
		AppTestSupport.waitFor(() -> server.last("/api/envs") != null);
		// Real wall-clock time is measured here, not the shadow clock.
		long asked = System.currentTimeMillis();
		AppTestSupport.waitFor(() -> System.currentTimeMillis() - asked > 1000);	// 视频地址的应答已到 (页面上看不出)
		assertNull(a.findViewById(R.id.lend_btn));	// 学员的页面: 没有借出/归还
		assertEquals("双相", text(v, R.id.device_describe));

		a.findViewById(R.id.activity_studio_practice_start_play).performClick();
		AppTestSupport.waitFor(() -> player.isPlaying());
		// Once playback starts, the video view is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.activity_studio_practice_video).getVisibility());
		// The duration comes from the registered MediaInfo.
		assertEquals(60000, player.getDuration());
	}
}
