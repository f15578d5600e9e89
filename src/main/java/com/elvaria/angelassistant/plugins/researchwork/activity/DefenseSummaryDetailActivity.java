/*
 * Fills a read-only summary of one defense record from the DefenseEntity passed in the intent,
 * with no network request of its own.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.elvaria.anhuiapp.R;

/**
 * 答辩汇总详情
 */
public class DefenseSummaryDetailActivity extends BaseNetActivity {
	
	private TextView uiTitleTv = null;// UI标题文本框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense_summary_detail);
		
		onInitializedUI();
	}

	/**
	 * 初始化界面
	 */
	private void onInitializedUI(){
		
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("答辩汇总详情");
		// 答辩汇总列表点开的那一行
		DefenseEntity defense = (DefenseEntity) getIntent().getSerializableExtra("DefenseEntity");
		// With no extra the labels keep their layout text; for pre-defense only "1" shows yes, and
		// any other value, null included, shows no.
		if (defense != null) {
			((TextView) findViewById(R.id.defense_summary_detail_name)).setText(defense.getApplicantName());
			((TextView) findViewById(R.id.defense_summary_detail_specialty)).setText(defense.getSpecialtyName());
			((TextView) findViewById(R.id.defense_summary_detail_time)).setText(defense.getDefenseTime());
			((TextView) findViewById(R.id.defense_summary_detail_place)).setText(defense.getDefensePlace());
			((TextView) findViewById(R.id.defense_summary_detail_specialist)).setText(defense.getDefenseSpecialist());
			((TextView) findViewById(R.id.defense_summary_detail_predefense)).setText("1".equals(defense.getIsPreDefense()) ? "是" : "否");
		}
	}
	
	/**
	 * Both network callbacks are left empty because this screen sends no request.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		
		
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		
		
	}
}
