/*
 * Builds a monthly assessment form whose title is set in code. Two check boxes each switch a
 * yes/no label and show or hide a matching detail section. Both network callbacks are empty, so
 * any response or failure for any request code leaves the screen unchanged.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.anhuiapp.R;

public class CreateMonthExamActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	private TextView hasRedTv = null;
	private TextView hasRebateTv = null;
	private CheckBox hasRedCheckBox = null;
	private CheckBox hasRebateCheckBox = null;
	private LinearLayout hasRedLayout = null;
	private LinearLayout hasRebateLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_month_exam);
		onInitializedUI();
	}
	/**
	 * Every view is looked up here, after setContentView. The listeners below read the label and
	 * layout fields, so those fields must be assigned before any check change can fire.
	 */
	private void onInitializedUI(){
		uiTitleTv=(TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("填写月度考核");
		hasRedTv= (TextView) findViewById(R.id.activity_create_month_exam_hasred_tv);
		hasRebateTv = (TextView) findViewById(R.id.activity_create_month_exam_hasrebate_tv);
		hasRedCheckBox = (CheckBox) findViewById(R.id.activity_create_month_exam_hasred_ck);
		hasRebateCheckBox = (CheckBox) findViewById(R.id.activity_create_month_exam_hasrebate_ck);
		hasRedLayout = (LinearLayout) findViewById(R.id.activity_create_month_exam_hasred_layout);
		hasRebateLayout = (LinearLayout) findViewById(R.id.activity_create_month_exam_hasrebate_layout);
		// Checked writes "是" and shows the section. Unchecked writes "否" and uses GONE, so the
		// hidden section takes no layout space. Until the first toggle, both the label and the
		// section keep whatever state the layout gives them.
		hasRedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					hasRedTv.setText("是");
					hasRedLayout.setVisibility(View.VISIBLE);
				}else{
					hasRedTv.setText("否");
					hasRedLayout.setVisibility(View.GONE);
				}
			}
		});
		// Same pattern as the other check box, applied to the second label and section.
		hasRebateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					hasRebateTv.setText("是");
					hasRebateLayout.setVisibility(View.VISIBLE);
				}else{
					hasRebateTv.setText("否");
					hasRebateLayout.setVisibility(View.GONE);					
				}
			}
		});
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {

	}
}
