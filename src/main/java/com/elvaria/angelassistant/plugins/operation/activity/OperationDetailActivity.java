/*
 * Shows one surgery record read-only and lets a reviewer pass or reject it with a written opinion.
 * onCreate reads the record id and role data from the intent, and initViews decides whether the
 * review buttons appear and then starts an asynchronous detail request that fills the text views.
 * A button click requires a non-blank opinion, then POSTs the new state and the opinion for the
 * same id. A successful review closes the screen.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.bean.OperationDetailEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.open.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "OperationDetailActivity";
	
	private TextView uiTitle = null;
	private TextView depTv;//科室名称
	private TextView operationNameTv;//手术名称
	private TextView dateTv;//手术日期
	private TextView nameTv;//病人名称
	private TextView caseNumTv;//病历号
	private TextView jobTv;//术中职位
	private TextView remarksTv;//备注
	private EditText proposalTv;//意见
	private Button rejectBtn,agreeBtn;//拒绝，同意
	private LinearLayout btn_ll;
	
	private OperationDetailEntity operationEntity = new OperationDetailEntity();
	private AsyncHttpClient httpClient=new AsyncHttpClient();
	private String id = "";
	private String roleGroup = "";
	private String roleId = "";
	/**
	 * Matched with indexOf as a plain substring, not split on commas. For example, roleId "0011"
	 * is found at index 5, so the buttons are hidden. An empty roleId is found at index 0 and
	 * hides them too.
	 */
	String roleIds = "0006,0011,0015,0016";
	/**
	 * Only read from the intent when roleGroup is "2"; otherwise it stays "" and the buttons stay
	 * hidden.
	 */
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_detail);
		
		Intent intent = getIntent();
		if(intent != null){
			id = intent.getExtras().getString("id");
			roleGroup = intent.getExtras().getString("roleGroup");
			// For any other role group, roleId stays "" and so falls into the hidden-buttons
			// branch below.
			if(roleGroup.equals("2")){
				roleId = intent.getExtras().getString("roleId");
				type = intent.getExtras().getString("type");
			}
		}
		initViews();
	}
	
	
	private void initViews() {
		
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.operation_detail));
		
		depTv = (TextView) findViewById(R.id.operation_detail_dep);
		dateTv = (TextView) findViewById(R.id.operation_detail_date);
		nameTv = (TextView) findViewById(R.id.operation_detail_name);
		caseNumTv = (TextView) findViewById(R.id.operation_detail_case_num);
		operationNameTv = (TextView) findViewById(R.id.detail_operation_name);
		jobTv = (TextView) findViewById(R.id.operation_detail_job);
		remarksTv = (TextView) findViewById(R.id.operation_detail_remarks);
		proposalTv = (EditText) findViewById(R.id.operation_detail_proposal);
		
		rejectBtn = (Button) findViewById(R.id.operation_reject_btn);
		agreeBtn = (Button) findViewById(R.id.operation_agree_btn);
		btn_ll = (LinearLayout) findViewById(R.id.btn_ll);
		
		rejectBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		
		// Review buttons are hidden for the listed roles and shown only in "examine" mode
		if(roleIds.indexOf(roleId) != -1){
			btn_ll.setVisibility(View.GONE);
		}else{
			if(type.equals("examine")){
				btn_ll.setVisibility(View.VISIBLE);
			}
			else{
				btn_ll.setVisibility(View.GONE);
			}
		}
		
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
        String url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/getDetail";
        RequestParams params = new RequestParams();
        
        params.put("id", id);
        
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // The "status" value is a JSON string holding "code", and "data" is the record as
            // JSON. Only code "0" fills the views; other codes change nothing, with no message.
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");
                JSONObject jsonObject =  new JSONObject(statusString);
                String code = jsonObject.getString("code");
                
                Gson gson = new Gson();

                if(code.equals("0")){
                	operationEntity = gson.fromJson(dataString, OperationDetailEntity.class);
                	if(operationEntity != null){
	                	
	                	depTv.setText(Util.isEmpty(operationEntity.getDepName()) ? "" : operationEntity.getDepName());
	                	dateTv.setText(Util.isEmpty(operationEntity.getSurgeryTime()) ? "" : operationEntity.getSurgeryTime());
	                	nameTv.setText(Util.isEmpty(operationEntity.getPatientName()) ? "" : operationEntity.getPatientName());
	                	caseNumTv.setText(Util.isEmpty(operationEntity.getRecordNo()) ? "" : operationEntity.getRecordNo());
	                	operationNameTv.setText(Util.isEmpty(operationEntity.getSurgeryName()) ? "" : operationEntity.getSurgeryName());
	                	// Converts the stored code to its Chinese label; an unknown code leaves
	                	// the view's layout text.
	                	if(operationEntity.getIntraoperativePosition() != null && !operationEntity.getIntraoperativePosition().equals("")){
	                		if(operationEntity.getIntraoperativePosition().equals("PERFORMER")){
	                			jobTv.setText("术者");
	                		}else if(operationEntity.getIntraoperativePosition().equals("AHELP")){
	                			jobTv.setText("一助");
	                		}else if(operationEntity.getIntraoperativePosition().equals("BHELP")){
	                			jobTv.setText("二助");
	                		}
	                	}
	                	// The record's note is shown as remarks, and the opinion field is left
	                	// empty for the reviewer to fill.
	                	remarksTv.setText(Util.isEmpty(operationEntity.getNote()) ? "" : operationEntity.getNote());
		
                	}
                }
            }
        });

    }
	
	/**
	 * state is "PASS" or "REJECT" and reviewMess carries the opinion. The id is the intent id, not
	 * the loaded entity's, so approval does not depend on the detail request finishing.
	 */
	private void OperationDataState(String state,String strProposal){
		String url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/modifyState";
		RequestParams rparams=new RequestParams();
        rparams.put("id", id);
        rparams.put("state", state);
        rparams.put("reviewMess", strProposal);
		httpClient.post(OperationDetailActivity.this, url, rparams, null, 
				new MsgpackHttpResponseHandler(OperationDetailActivity.this, url, false){
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							ToastUtil.showMessage("审批失败");
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
					private void parseData(JSONObject response) throws JSONException {
						String statusString = response.getString("status");
						Gson gson = new Gson();
		                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
						// Code "0" shows a success toast and closes the screen. Any other code, or
						// a JSON error while parsing, shows a failure toast and keeps the screen
						// open.
						if (stateEntity.getCode().equals("0")) {
							ToastUtil.showMessage("审批成功");
							OperationDetailActivity.this.finish();
						}else{
							ToastUtil.showMessage("审批失败");
						}
					}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The opinion is trimmed, so text made only of spaces is rejected.
		String strProposal = proposalTv.getText().toString().trim();
		
		// This check runs before the switch, so any click on a registered view needs an opinion
		// first.
		if(strProposal == null || strProposal.equals("")){
			ToastUtil.showMessage("审批意见不能为空");
			return;
		}
		switch (v.getId()) {
		case R.id.operation_reject_btn:
			// The request is sent only when Utils.isFastClick returns true.
			if (Utils.isFastClick()) {
				OperationDataState("REJECT",strProposal);
			}
			break;
		case R.id.operation_agree_btn:
			if (Utils.isFastClick()) {
				OperationDataState("PASS",strProposal);
			}
			break;

		default:
			break;
		}
	}


}
