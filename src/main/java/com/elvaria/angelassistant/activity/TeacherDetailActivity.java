/*
 * Shows one teacher record from the get-by-self endpoint, which takes no id. A code "0" reply is
 * parsed from its data field into entity and shown through a one-row TeacherDataAdapter.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.TeacherDataAdapter;
import com.elvaria.angelassistant.bean.TeacherDataEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private TeacherDataEntity entity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		onInitializedUI();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// data is read before status, so a reply without data ends in the error toast; codes
			// other than "0" change nothing on screen.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusJson = new JSONObject(status);
			String code = statusJson.getString("code");
			if (code.equals("0")) {
				Gson gson = new Gson();
				this.entity = gson.fromJson(resultString,
						TeacherDataEntity.class);
				TeacherDataAdapter adapter = new TeacherDataAdapter(this);
				// Unlike TeacherDataDetailActivity, the title keeps 师资库 and no chat button is set
				// up.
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
		uiTitleTv.setText("师资库");

		// 加载页面数据
		onLoadScoreDataSet();

	}

	/**
	 * 加载师资数据
	 */
	private void onLoadScoreDataSet() {
		// No id is appended, so this screen can be started without extras.
		String url = "http://203.0.113.10:9090/api/app/archives/teach/get-by-self";
		this.get(1, url);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

}
