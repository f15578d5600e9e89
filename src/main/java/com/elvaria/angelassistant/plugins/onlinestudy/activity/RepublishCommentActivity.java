/*
 * Lets the user write a post title and body and submit them with the titlebar's assistant button.
 * onTitlebarAssistantOpt posts both fields as a form map, and onNetworkSuccess closes the screen
 * when the reply's status code is "0"; otherwise it shows the server's msg text.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 发布帖子
 * 
 */
public class RepublishCommentActivity extends BaseNetActivity {

	/** 标题 **/
	private TextView uiTitleTv = null;
	/** 评论发布 **/
	private Button republishBtn = null;

	/** 标题 **/
	private EditText commentTitleEd = null;
	/** 评论内容 **/
	private EditText commentContentEd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_republish_comment);
		onInitializedUI();
	}

	/** 初始化UI **/
	private void onInitializedUI() {
		// 标题
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("新建帖子");
		// 发布评论
		republishBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		// The shared titlebar's assistant button is reused as the submit button and made visible
		// here.
		republishBtn.setVisibility(View.VISIBLE);
		republishBtn.setText("发布");

		commentTitleEd = (EditText) findViewById(R.id.activity_republish_comment_title);
		commentContentEd = (EditText) findViewById(R.id.activity_republish_comment_content);

	}

	/**
	 * 发布: 标题和内容一起提交
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both texts are sent untrimmed, and empty fields are still sent.
		params.put("title", commentTitleEd.getText().toString());
		params.put("content", commentContentEd.getText().toString());
		// Each tap sends a new request, even while an earlier one is still pending.
		post(1, "http://203.0.113.10:9090/api/app/posts/add", params);
	}

	/**
	 * 发布成功后关闭本页, 否则显示服务端给的原因
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject status = new JSONObject(new JSONObject(jsonData).getString("status"));
			if (status.getString("code").equals("0")) {
				showToast("发布成功");
				finish();
			} else {
				// If msg is absent, getString throws and the generic error toast below is shown
				// instead.
				showToast(status.getString("msg"));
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

	@Override
	public void onTitlebarBackKey(View view) {
		finish();

	}

}
