/*
 * Shows the scoring form for one evaluated person in an evaluation activity, keeps group totals
 * current as scores arrive, and submits the result. onCreate reads evaluatedId and activityId from
 * the intent, registers the four score actions with the base class, and loads the detail.
 * onNetworkSuccess parses the detail into evaluationDetailEntity, and onRefreshAdapter picks
 * either the flat list with secondAdapter or the expanded group list with pageAdapter, based on
 * the template's hasGroup and hasGroupScore flags. handleReceiver writes incoming scores into that
 * same entity's item list, so it needs the detail to have loaded first. Submitting goes through a
 * confirmation dialog; onSubmitData then sums the group scores and posts them with its own
 * AsyncHttpClient.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationPageAdapter;
import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationSecondAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationDetailEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationSubmitEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreContent;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.selfViews.NestedExpandaleListView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价页详情
 */
public class EvaluationPageActivity extends BaseNetActivity {

	private TextView uiTitle = null;
	private TextView evaluatedPersonTv = null;// 被评议人
	private CircleImageView personPhotoIv = null;// 头像
	private EvaluationPageAdapter pageAdapter = null;// 评价细则
	private NestedExpandaleListView expandableListView = null;
	private ScrollView scrollView = null;
	private MyListView templateLv = null;// 评分项
	private Button submitBtn = null;// 提交按钮
	private EvaluationSecondAdapter secondAdapter = null;
	private EvaluationDetailEntity evaluationDetailEntity = null;
	private long evaluatedId = 0;// 评价对象id
	private long activityId = 0;// 本轮的评价活动id
	/**
	 * Used only for the submit post; the detail load goes through the base class's get.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Set by handleReceiver: false after a child-level score action, true after a group-level one.
	 */
	private boolean isGroup = false;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			// Every action carries the new score as the string extra "score".
			String score = intent.getExtras().getString("score");
			// The INPUT and SELECT actions score one child item inside a group shown by
			// pageAdapter; any other action is treated as a group-level score for the flat list.
			if (intent.getAction().equals("INPUT_TOTALSCORE") || intent.getAction().equals("SELECT_TOTALSCORE")) {
				isGroup = false;
				int gPosition = intent.getExtras().getInt("gPosition");
				int cPosition = intent.getExtras().getInt("cPosition");
				// gPosition and cPosition address the child within the template item list; an
				// index outside it throws.
				evaluationDetailEntity
				.getTemplateDto()
						.getTemplateItemList().get(gPosition)
						.getChild().get(cPosition).setChildScore(score);
				// Every group is recomputed, not just the one that changed: its score becomes the
				// sum of its children, and empty children count as 0. E.g. children "3", "" and
				// "5" give "8", which is stored as both groupScore and score.
				for (int i = 0; i < evaluationDetailEntity
						.getTemplateDto().getTemplateItemList().size(); i++) {
					String childscore = "0";
					for (int j = 0; j < evaluationDetailEntity
							.getTemplateDto().getTemplateItemList().get(i)
							.getChild().size(); j++) {
						String s = TextUtils.isEmpty(evaluationDetailEntity
										.getTemplateDto()
										.getTemplateItemList().get(i)
										.getChild().get(j).getChildScore()) ? "0"
										: evaluationDetailEntity
												.getTemplateDto()
												.getTemplateItemList().get(i)
												.getChild().get(j)
												.getChildScore();
						// Scores are summed as ints, so a child score that is not an integer
						// throws NumberFormatException.
						childscore = String.valueOf(Integer
								.parseInt(childscore) + Integer.parseInt(s));
					}
					evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).setGroupScore(childscore);
					evaluationDetailEntity.getTemplateDto()
					.getTemplateItemList().get(i).setScore(childscore);
				}

				// The whole item list goes back to pageAdapter so that the recomputed totals are
				// displayed.
				pageAdapter.setData(evaluationDetailEntity
						.getTemplateDto().getTemplateItemList());
			} else {
				isGroup = true;
				int position = intent.getExtras().getInt("position");
				int type = intent.getExtras().getInt("type");
				
				// The group at position takes the received score directly as both its groupScore
				// and its score.
				evaluationDetailEntity
				.getTemplateDto().getTemplateItemList()
						.get(position).setGroupScore(score);
				evaluationDetailEntity
				.getTemplateDto().getTemplateItemList()
						.get(position).setScore(score);

				// Only type 2 (single choice) turns empty group scores into "0", copies them to
				// score and refreshes the list; other types store the group score as the score.
				switch (type) {
				case 2://单选
					String totalscore = "";
					for (int i = 0; i < evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().size(); i++) {
						totalscore = TextUtils
								.isEmpty(evaluationDetailEntity
										.getTemplateDto().getTemplateItemList()
										.get(i).getGroupScore()) ? "0"
								: evaluationDetailEntity.getTemplateDto()
										.getTemplateItemList().get(i)
										.getGroupScore();
						evaluationDetailEntity.getTemplateDto().getTemplateItemList()
								.get(i).setGroupScore(totalscore);
						evaluationDetailEntity.getTemplateDto().getTemplateItemList()
						.get(i).setScore(totalscore);
					}
					secondAdapter
							.setData(evaluationDetailEntity.getTemplateDto()
									.getTemplateItemList());
					break;
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_page);
		String[] actions = new String[] { "INPUT_TOTALSCORE",
				"SELECT_TOTALSCORE", "GROUP_INPUT_TOTALSCORE",
				"GROUP_SELECT_TOTALSCORE" };
		// Subscribes to the two child-level and the two group-level score actions that
		// handleReceiver tells apart.
		registerReceiver(actions);
		evaluatedId = getIntent().getExtras().getLong("evaluatedId");// 当前被评价人的id
		activityId = getIntent().getExtras().getLong("activityId");// 被评价活动id
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("评价对象详情");

		evaluatedPersonTv = (TextView) findViewById(R.id.target_name);
		submitBtn = (Button) findViewById(R.id.evaluation_btn);

		personPhotoIv = (CircleImageView) findViewById(R.id.head_iamge);
		personPhotoIv.setBorderWidth(0);
		personPhotoIv.setBorderColor(getResources().getColor(R.color.white));
		templateLv = (MyListView) findViewById(R.id.activity_evaluation_page_templv);
		expandableListView = (NestedExpandaleListView) findViewById(R.id.expandableListView);
		scrollView = (ScrollView) findViewById(R.id.activity_evaluation_page_scrollview);
		scrollView.scrollBy(0, 0);
		// The detail is loaded once here; unlike the object list, it is not reloaded on resume.
		onLoadPager();
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes group clicks, so the groups stay expanded as
						// onRefreshAdapter left them.
						return true;// 代表处理展开或关闭事件
					}
				});
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShowDialog();
			}
		});
	}

	public void onLoadPager() {
		// The evaluated person's id and the activity id from the intent select which form the
		// server returns.
		String url = "http://203.0.113.1:9090/api/app/evaluationForm/EvaluationStatisticsDetail?evaluatedId="
				+ evaluatedId + "&activityId=" + activityId;
		// Request code 1 is the code onNetworkSuccess matches to parse the detail.
		this.get(1,url);
	}

	/**
	 * modify the listview
	 */
	public void onRefreshAdapter() {
		if (evaluationDetailEntity != null) {
			// A missing name shows a placeholder text instead of null.
			evaluatedPersonTv
					.setText(evaluationDetailEntity.getEvaluatedName() != null ? evaluationDetailEntity
							.getEvaluatedName() : "暂无被评价人");
			if (evaluationDetailEntity.getTemplateDto() != null) {
				// hasGroup "Y" with hasGroupScore "Y" uses the flat list, and so does any template
				// whose hasGroup is not "Y"; only hasGroup "Y" without hasGroupScore "Y" uses the
				// expandable list. If the item list is null or empty, the chosen list gets no
				// adapter.
				if (evaluationDetailEntity.getTemplateDto().getHasGroup() != null
						&& evaluationDetailEntity.getTemplateDto()
								.getHasGroup().equals("Y")) {
					if (evaluationDetailEntity.getTemplateDto()
							.getHasGroupScore() != null
							&& evaluationDetailEntity.getTemplateDto()
									.getHasGroupScore().equals("Y")) {
						templateLv.setVisibility(View.VISIBLE);
						expandableListView.setVisibility(View.GONE);
						if (evaluationDetailEntity.getTemplateDto()
								.getTemplateItemList() != null
								&& evaluationDetailEntity.getTemplateDto()
										.getTemplateItemList().size() > 0) {
							secondAdapter = new EvaluationSecondAdapter(this,
									evaluationDetailEntity.getTemplateDto()
											.getTemplateItemList());
							templateLv.setAdapter(secondAdapter);
						}
					} else {
						templateLv.setVisibility(View.GONE);
						expandableListView.setVisibility(View.VISIBLE);
						if (evaluationDetailEntity.getTemplateDto()
								.getTemplateItemList() != null
								&& evaluationDetailEntity.getTemplateDto()
										.getTemplateItemList().size() > 0) {
							pageAdapter = new EvaluationPageAdapter(this,
									evaluationDetailEntity.getTemplateDto()
											.getTemplateItemList());
							expandableListView.setAdapter(pageAdapter);
							// Before any group is expanded, the count equals the number of groups,
							// so every group is expanded and all child items are visible inside
							// the scroll view.
							int groupCount = expandableListView.getCount();
							for (int i = 0; i < groupCount; i++) {
								expandableListView.expandGroup(i);
							}
						}
					}
				} else {
					templateLv.setVisibility(View.VISIBLE);
					expandableListView.setVisibility(View.GONE);
					if (evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList() != null
							&& evaluationDetailEntity.getTemplateDto()
									.getTemplateItemList().size() > 0) {
						secondAdapter = new EvaluationSecondAdapter(this,
								evaluationDetailEntity.getTemplateDto()
										.getTemplateItemList());
						templateLv.setAdapter(secondAdapter);
					}
				}
			}
		}
	}

	/**
	 *返回
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	/**
	 * 弹出保存评价信息的确认框
	 */
	protected void onShowDialog() {
		RelativeLayout showRl = (RelativeLayout) LayoutInflater
				.from(EvaluationPageActivity.this).inflate(
						R.layout.layout_dialog_login_alert, null);

		final AlertDialog dlg = new AlertDialog.Builder(
				EvaluationPageActivity.this).create();

		if (!dlg.isShowing()) {
			dlg.show();
		}
		// The custom layout replaces the window content after show(), once the dialog's window has
		// been set up.
		dlg.getWindow().setContentView(showRl);
		Button btogin = (Button) showRl.findViewById(R.id.dialog_login);
		Button bleft = (Button) showRl.findViewById(R.id.dialog_cancel);
		TextView textTv = (TextView) showRl.findViewById(R.id.dialog_title);
		TextView textContent = (TextView) showRl
				.findViewById(R.id.dialog_content);

		textTv.setText("提示");
		textContent.setText("是否保存评价信息？");
		btogin.setText("确定");
		bleft.setText("取消");
		// 确定
		btogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// The submit only starts after confirmation, and only when the detail has loaded.
				if (evaluationDetailEntity != null) {
					onSubmitData();
				} else {
					showToast("无评价信息，暂不予保存");
				}

			}

		});
		// 取消
		bleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});
	}

	/**
	 * 提交方法
	 */
	protected void onSubmitData() {
		// Without the template or its item list nothing is sent. Every group must have a non-empty
		// group score; the first missing one aborts the submit with a toast, and nothing is sent.
		if (evaluationDetailEntity.getTemplateDto() == null
				|| evaluationDetailEntity.getTemplateDto().getTemplateItemList() == null) {
			showToast("无评价信息，暂不予保存");
			return;
		}
		RequestParams rparams = new RequestParams();
		EvaluationSubmitEntity submitEntity = new EvaluationSubmitEntity();
		submitEntity.setId(evaluationDetailEntity.getId());
		submitEntity.setTempId(evaluationDetailEntity.getTempId());
		submitEntity.setActivityId(evaluationDetailEntity.getActivityId());
		submitEntity.setEvaluatedId(evaluationDetailEntity.getEvaluatedId());
		submitEntity.setEvaluatedName(evaluationDetailEntity.getEvaluatedName());
		// The total starts at "0" and each group's score is added as an int; e.g. groups "8" and
		// "12" give a total of "20".
		String totalscore = "0";
		List<ScoreContent> evaluateResultDtoList = new ArrayList<ScoreContent>();
		for (int i = 0; i < evaluationDetailEntity.getTemplateDto()
				.getTemplateItemList().size(); i++) {
			if (evaluationDetailEntity.getTemplateDto().getTemplateItemList()
					.get(i).getGroupScore() == null
					|| evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getGroupScore()
							.equals("")) {
				showToast("请把评价信息填写完整后再提交");
				return;
			}
			totalscore = String
					.valueOf(Integer
							.parseInt(totalscore)
							+ Integer.parseInt(evaluationDetailEntity
									.getTemplateDto().getTemplateItemList()
									.get(i).getGroupScore()));
			ScoreContent scoreContent = new ScoreContent();
			// Empty or null tempId, score and remark are sent as empty strings rather than null.
			scoreContent.setTempId(TextUtils
					.isEmpty(evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getTempId()) ? ""
					: evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getTempId());
			scoreContent.setScore(TextUtils
					.isEmpty(evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getScore()) ? ""
					: evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getScore());
			scoreContent.setRemark(TextUtils
					.isEmpty(evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getRemark()) ? ""
					: evaluationDetailEntity.getTemplateDto()
							.getTemplateItemList().get(i).getRemark());
			evaluateResultDtoList.add(scoreContent);
		}
		submitEntity.setEvaluateResultDtoList(evaluateResultDtoList);
		submitEntity.setTotalScore(totalscore);

		// 这里，可以直接转成字符串
		Gson gson = new Gson();
		// The whole submit entity is sent as one JSON string in the form field "data".
		String strEntity = gson.toJson(submitEntity);
		rparams.put("data", strEntity);
		String url = "http://203.0.113.1:9090/api/app/evaluationForm/appraiser/submit";
		// The response is handled here, not in onNetworkSuccess; only code "0" shows a success
		// toast and closes the screen.
		httpClient.post(this, url, rparams, null,
				new MsgpackHttpResponseHandler(this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						String status = response.getString("status");
						// As with the detail load, the status field is parsed again as its own
						// JSON object to read code.
						String code = new JSONObject(status).getString("code");
						if (code.equals("0")) {
							EvaluationPageActivity.this.showToast("保存成功");
							EvaluationPageActivity.this.finish();
						}
					}
				});
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				// Only request code 1 stores the detail; onRefreshAdapter runs for any status code
				// and does nothing while the entity is still null.
				switch (requestCode) {
				case 1:// 评价对象详情
					Gson gson1 = new Gson();
					evaluationDetailEntity = gson1.fromJson(resultString,
							EvaluationDetailEntity.class);
					break;
				}
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// After a failed load the form stays empty, and the dialog refuses to submit because
		// evaluationDetailEntity is still null.
		showToast("请求失败, 请重试!");
	}
}
