/*
 * Shows one teacher by the id it is started with. onCreate reads the "id" extra and requests that
 * teacher. A successful reply fills entity, adds the teacher's name to the title and shows the
 * teacher through a one-row TeacherDataAdapter. The title bar's assistant button does nothing
 * until entity is loaded, then opens ChattingActivity with that teacher as the contact.
 */
package com.elvaria.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.TeacherDataAdapter;
import com.elvaria.angelassistant.bean.TeacherDataEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.kits.LocalConstants;
import com.google.gson.Gson;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teacher detail screen. It fetches the teacher of the list row's id and shows a "开始聊天"
 * button in the title bar.
 */
public class TeacherDataDetailActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private Button chatBtn = null;
	private TeacherDataEntity entity = null;
	private String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_data_detail);

		// The starting intent must carry extras with "id"; with no extras at all, getExtras
		// returns null and this line throws.
		this.id = getIntent().getExtras().getString("id");

		onInitializedUI();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// data is read before status, so a reply missing data shows the error toast whatever
			// its code.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");
			// Only code "0" loads anything; other codes leave the title and list unchanged and
			// show no message.
			if (code.equals("0")) {
				Gson gson = new Gson();
				this.entity = gson.fromJson(resultString,
						TeacherDataEntity.class);
				uiTitleTv.setText("师资详情-" + entity.getName());
				TeacherDataAdapter adapter = new TeacherDataAdapter(this);
				// A singleton list lets the list adapter show just this one teacher.
				adapter.setDataSet(Collections.singletonList(entity));
				((ListView) findViewById(R.id.teacher_data_detail_list)).setAdapter(adapter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	/**
	 * 初始化UI
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("师资详情");

		chatBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		this.chatBtn.setVisibility(View.VISIBLE);
		this.chatBtn.setText("开始聊天");

		// 加载页面数据
		onLoadScoreDataSet();

	}

	/**
	 * 加载师资数据
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/archives/teach/get/" + id;
		this.get(1, url);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	/**
	 * 开始聊天: 与该教师单聊(聊天账号为其 voipAccount)
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		// Ignores taps made before the detail reply arrives or after a reply that loaded nothing.
		if (entity == null) {
			return;
		}
		LiteContacts contact = new LiteContacts();
		contact.setContactid(entity.getVoipAccount());
		contact.setName(entity.getName());
		Intent intent = new Intent(this, ChattingActivity.class);
		// ChattingActivity receives the contact-session type flag and a LiteContacts carrying the
		// teacher's account and name.
		intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
		intent.putExtra("LiteContacts", contact);
		LocalConstants.skipSessionTag = 0;
		startActivity(intent);
	}

}
