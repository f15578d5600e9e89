/*
 * Voting screen for one vote project, opened with the voteId of a row in VoteActivity. onCreate
 * resets Constants.totalNums and loads the candidates (request code 1) into a grid through
 * VotePageAdapter. Broadcasts "ADD", "DELETE" and "Notify" carry a grid position and set or clear
 * that entry's checked flag. The submit button posts the checked user ids as request code 2; a
 * status code of "0" shows success and closes the screen, and any other code shows the server's
 * message.
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.appraising.adapter.VotePageAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.VotePageEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投票终端页面
 */
public class VotePageActivity extends BaseNetActivity implements OnClickListener {
	private TextView uiTitle = null;
	private GridView voteGridView;

	private VotePageAdapter pageAdapter;
	private List<VotePageEntity> pageEntity = new ArrayList<VotePageEntity>();
	private String action = "";
	private Button submitBtn;
	/**
	 * Grid position carried by the most recent broadcast.
	 */
	int position;

	long voteId = 0;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Every registered broadcast must carry "position"; any action other than "ADD", "Notify"
		// included, clears the checked flag at that position.
		position = intent.getExtras().getInt("position");
		if (intent.getAction().equals("ADD")) {
			pageEntity.get(position).setChecked(true);
		} else {
			pageEntity.get(position).setChecked(false);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vote_page);
		this.registerReceiver(new String[] { "ADD", "DELETE", "Notify" });
		// 票数按本页重新计算
		Constants.totalNums = 0;
		initViews();

	}

	private void initViews() {

		Intent intent = getIntent();
		if (intent != null) {
			// Set by VoteActivity from the tapped row's id.
			voteId = (Long) intent.getSerializableExtra("voteId");
		}
		this.uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		this.uiTitle.setText(getResources().getString(R.string.vote_page));
		voteGridView = (GridView) this.findViewById(R.id.vote_gridview);
		submitBtn = (Button) this.findViewById(R.id.vote_submit);
		submitBtn.setOnClickListener(this);
		// The candidate list is loaded once, in onCreate, and not again on resume.
		onLoadScoreDataSet();

	}

	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/appraising/vote/project/get/" + voteId;

		get(1, url);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("status");
			// optString turns a missing "data" into an empty string, which sends the reply to the
			// failure branch.
			String requestResult = joall.optString("data");

			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			Log.i("info", "requestResult: " + requestResult);

			if (requestCode == 1) {
				onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
			} else if (requestCode == 2) {
				// For a submit reply, "status" is itself a JSON object with "code" and "msg".
				JSONObject status = new JSONObject(requestErrorInfo);
				if (status.getString("code").equals("0")) {
					this.showToast("投票成功");
					this.finish();
				} else {
					this.showToast(status.optString("msg"));
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		this.onFailUsuallyProcess(reason);
		this.showToast("请求失败, 请稍后重试!");
	}

	private void onProcessLoginRequestResult(String requestErrorInfo, String requestResult, int requestCode) {
		if (!TextUtils.isEmpty(requestResult) && !requestResult.equals("false")) {
			Gson gson = new Gson();
			// Replaces the list with new objects, so checked flags set by earlier broadcasts do
			// not carry over.
			pageEntity = gson.fromJson(requestResult, new TypeToken<List<VotePageEntity>>() {
			}.getType());
			this.onRefreshAdapter();

		} else {
			this.showToast("请求失败失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
		}
	}

	public void onRefreshAdapter() {
		// The adapter is created and attached once; later loads only pass it the new list.
		if (pageAdapter == null) {
			pageAdapter = new VotePageAdapter(this);
			pageAdapter.setDataSet(pageEntity);
			voteGridView.setAdapter(pageAdapter);
		} else {
			this.pageAdapter.setDataSet(pageEntity);
		}
	}

	/**
	 * 返回标题
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Collects the user ids of entries marked "未选" that are checked locally, comma-joined,
		// e.g. ids 3 and 7 give "3,7", and sends them as the votes.
		String strid = "";
		for (int i = 0; i < pageEntity.size(); i++) {
			if (pageEntity.get(i).getIsSelected().equals("未选") && pageEntity.get(i).isChecked()) {
				if (strid.equals("")) {
					strid = "" + pageEntity.get(i).getUserId();
				} else {
					strid += "," + pageEntity.get(i).getUserId();
				}
			}
		}

		// The request is sent even when no entry qualifies, in which case userIds is empty.
		post(2, "http://203.0.113.10:9090/api/app/appraising/vote/submit?voteId=" + voteId + "&userIds=" + strid);
	}

}
