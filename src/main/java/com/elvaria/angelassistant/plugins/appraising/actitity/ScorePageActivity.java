/*
 * Shows the score form for one evaluation project and submits it. initViews reads "appraisingId"
 * from the intent, wires the submit button and fetches the form with request code 1, and
 * onNetworkSuccess parses the reply into scoreEntity and shows one AppraisingDetail per entry.
 * onClick posts scoreEntity back as JSON with request code 2. The same onNetworkSuccess treats a
 * "0" status code on that reply as success and closes the screen.
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.ScorePageAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingDetail;
import com.elvaria.angelassistant.plugins.appraising.bean.EvaluationContent;
import com.elvaria.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.elvaria.angelassistant.plugins.appraising.bean.ScorePageEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**评测项目表单评分列表*/
public class ScorePageActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView uiTitle = null;
	private ListView scoreListView;
	private ScorePageAdapter pageAdapter;
	List<EvaluationContent> evaluationContent=new ArrayList<EvaluationContent>();
	List<EvaluationItem> evaluationItem=new ArrayList<EvaluationItem>();
	/**
	 * Parsed form entries: the adapter shows their details and onClick serializes this same list.
	 * Before the form reply arrives it is empty, so a submit at that point sends an empty JSON
	 * array.
	 */
	List<ScorePageEntity> scoreEntity=new ArrayList<ScorePageEntity>();
	// 评测项目id，由评分列表 ScoreActivity 传入
	long appraisingId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_page);
		initViews();
	}
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.score_page));
		// Unboxing fails if the extra is missing; ScoreActivity puts it as the tapped project's
		// id.
		appraisingId = (Long) getIntent().getSerializableExtra("appraisingId");
		scoreListView = (ListView) findViewById(R.id.score_listview);
		findViewById(R.id.score_submit).setOnClickListener(this);
		get(1, "http://203.0.113.10:9090/api/app/appraising/score/form/" + appraisingId);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("status");
			// optString yields an empty string when data is absent, which leads to the failure
			// toast for code 1 rather than an exception.
			String requestResult = joall.optString("data");
			if (requestCode == 1 && !TextUtils.isEmpty(requestResult) && !requestResult.equals("false")) {
				scoreEntity = new Gson().fromJson(requestResult, new TypeToken<List<ScorePageEntity>>() {
				}.getType());
				// 每位被评人一行
				List<AppraisingDetail> details = new ArrayList<AppraisingDetail>();
				for (ScorePageEntity entity : scoreEntity) {
					// Entities are walked in order, so row n of the list matches entry n of
					// scoreEntity.
					details.add(entity.getAppraisingDetail());
				}
				pageAdapter = new ScorePageAdapter(this);
				pageAdapter.setDataSet(details);
				scoreListView.setAdapter(pageAdapter);
			} else if (requestCode == 1) {
				this.showToast("请求失败 " + requestErrorInfo);
			} else if (new JSONObject(requestErrorInfo).getString("code").equals("0")) {
				this.showToast("评分成功");
				this.finish();
			} else {
				// Otherwise the server's msg text is shown, or an empty toast if msg is absent.
				this.showToast(new JSONObject(requestErrorInfo).optString("msg"));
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

	/**
	 * 提交：评分表连同所选分数以 JSON 放在表单字段 data 中
	 */
	@Override
	public void onClick(View v) {
		// Sends the project id together with the whole form, serialized as JSON, in the data
		// field.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appraisingId", String.valueOf(appraisingId));
		params.put("data", new Gson().toJson(scoreEntity));
		post(2, "http://203.0.113.10:9090/api/app/appraising/score/submit", params);
	}

	@Override	
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

}
