/*
 * Fetches one case using the caseId extra and shows its title and brief; the loaded title replaces
 * the placeholder heading set at start.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudyCaseDetailEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 病例详情 */
public class CaseStudyDetailActivity extends BaseNetActivity{
	
	private TextView uiTitle = null;
	private TextView caseBriefTv = null;
	
	private String caseId = "";
	private StudyCaseDetailEntity caseDetail = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_case_detail);
		// The caseId extra is required; CaseStudyActivity adds it on each row tap.
		caseId = getIntent().getExtras().getString("caseId");
		initViews();
	}
	
	private void initViews(){
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("病例详情");
		caseBriefTv = (TextView) findViewById(R.id.activity_material_case_detail_brief);
		onLoadCaseDetail();
	}
	
	private void onLoadCaseDetail(){
		String url = "http://203.0.113.1:9090/api/app/cases/info/" + caseId;
		get(1, url);
	}
	
	private void onRefreshUI(){
		if(caseDetail != null){
			// Null fields fall back to fixed text: 病例名称 for the title and 暂无 for the brief.
			uiTitle.setText(caseDetail.getTitle() != null ? caseDetail.getTitle() : "病例名称");
			caseBriefTv.setText(caseDetail.getBrief() != null ? caseDetail.getBrief() : "暂无");
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject code = new JSONObject(status);
			// Only code "0" with a data payload replaces caseDetail.
			if (code.getString("code").equals("0")) {

				if (jsonData.contains("data")) {
					String resultString = jsonObject.getString("data");
					if (requestCode == 1) {
						Gson gson = new Gson();
						caseDetail = gson.fromJson(
										resultString, StudyCaseDetailEntity.class);
					}
				}
			}
			// Runs for every parsed response; if no case has loaded, it changes nothing and the
			// screen keeps its placeholder title.
			onRefreshUI();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// After a failure the screen keeps only the 病例详情 heading and an unchanged brief.
		showToast("请求失败, 请重试!");
	}
}
