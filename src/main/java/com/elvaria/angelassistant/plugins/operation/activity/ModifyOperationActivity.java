/*
 * Loads one surgery record by the id passed in the intent, fills editable fields with it, and
 * sends the edited record back to be saved or submitted. The detail request runs asynchronously
 * and overwrites the fields when it arrives. Department, date and intraoperative position are
 * chosen through a popup, a date picker and a list dialog rather than typed. On save or submit the
 * fields are validated, combined with the shared depId, depName, podId and the loaded record's id
 * into one entity, and sent as JSON in a PUT request. The loaded record's id comes from
 * operationEntity, so the detail load must succeed before a submit targets the right record.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.bean.AddOperationEntity;
import com.elvaria.angelassistant.plugins.operation.bean.OperationDetailEntity;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.open.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOperationActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "AddOperationActivity";
	
	private TextView uiTitle = null;
	private Button preservationBtn,reportBtn;//保存，上报
	private EditText depNameTv;//科室名称
	private EditText operationNameTv;//手术名称
	private EditText operationDateTv;//手术日期
	private EditText patientNameTv;//病人名称
	private EditText caseNumTv;//病历号
	private EditText operationJobTv;//术中职位
	private EditText proposalTv;//意见
	private Button materialBtn;//资料
	private PopupWindow popupWindow = null;
	private DpeAdapter depAdapter;
	
	/**
	 * Department id and name sent to the server; they change only when the record loads or a popup
	 * entry is picked, so text typed into the department field is validated but never sent.
	 */
	private String depId = "";
	private String depName = "";
	/**
	 * Taken from the intent and copied unchanged into every modify payload.
	 */
	private String podId = "";
	
	private AsyncHttpClient httpClient=new AsyncHttpClient();
	
	AddOperationEntity addOperation=null;
	/**
	 * Replaced by the parsed record when the detail request succeeds; its id, not the intent id,
	 * identifies the record in the modify request.
	 */
	OperationDetailEntity operationEntity = new OperationDetailEntity();
	
	/**
	 * Used only as the query parameter of the detail request.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_operation);
		
		Intent intent = getIntent();
		if(intent != null){
			// Assumes the intent carries extras; only the null intent itself is checked.
			podId = intent.getExtras().getString("podId");
			id = intent.getExtras().getString("id");
		}
		initViews();
	}

	private void initViews() {
		
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.add_operation));
		
		depNameTv = (EditText) findViewById(R.id.add_operation_dep);
		operationNameTv = (EditText) findViewById(R.id.add_operation_name);
		operationDateTv = (EditText) findViewById(R.id.add_operation_date);
		patientNameTv = (EditText) findViewById(R.id.add_operation_patient);
		caseNumTv = (EditText) findViewById(R.id.add_operation_case);
		operationJobTv = (EditText) findViewById(R.id.add_operation_job);
		proposalTv = (EditText) findViewById(R.id.operation_detail_proposal);
		materialBtn = (Button) findViewById(R.id.add_operation_material);
		preservationBtn = (Button) findViewById(R.id.operation_preservation_btn);
		reportBtn = (Button) findViewById(R.id.operation_report_btn);
		
		depNameTv.setOnClickListener(this);
		operationDateTv.setOnClickListener(this);
		operationJobTv.setOnClickListener(this);
		materialBtn.setOnClickListener(this);
		preservationBtn.setOnClickListener(this);
		reportBtn.setOnClickListener(this);

		// Shows today's date until the detail arrives, when it is replaced by the stored surgery
		// time, or by an empty string if the record has none.
		operationDateTv.setText(DateUtil.getSystemDate());
		
		// Called last so every field and listener exists before the asynchronous response can
		// write into them.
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

            // The "status" value is itself a JSON string holding "code", and "data" is the record
            // as JSON. Only code "0" fills the fields; any other code leaves them as they were,
            // with no message.
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");
                JSONObject jsonObject =  new JSONObject(statusString);
                String code = jsonObject.getString("code");
                
                Gson gson = new Gson();

                if(code.equals("0")){
                	operationEntity = gson.fromJson(dataString, OperationDetailEntity.class);
                	if(operationEntity != null){
	                	depId = operationEntity.getDepId();
	                	depName = operationEntity.getDepName();
	                			
	            		// Null or empty values are shown as empty text, so earlier text in the
	            		// field is cleared.
	            		depNameTv.setText(Util.isEmpty(operationEntity.getDepName()) ? "" : operationEntity.getDepName());
	            		operationDateTv.setText(Util.isEmpty(operationEntity.getSurgeryTime()) ? "" : operationEntity.getSurgeryTime());
	            		patientNameTv.setText(Util.isEmpty(operationEntity.getPatientName()) ? "" : operationEntity.getPatientName());
	            		caseNumTv.setText(Util.isEmpty(operationEntity.getRecordNo()) ? "" : operationEntity.getRecordNo());
	            		operationNameTv.setText(Util.isEmpty(operationEntity.getSurgeryName()) ? "" : operationEntity.getSurgeryName());
	            		// Converts the server code to its Chinese label; an unknown code leaves
	            		// the position field unchanged.
	            		if(operationEntity.getIntraoperativePosition() != null && !operationEntity.getIntraoperativePosition().equals("")){
	            			if(operationEntity.getIntraoperativePosition().equals("PERFORMER")){
	                			operationJobTv.setText("术者");
	                		}else if(operationEntity.getIntraoperativePosition().equals("AHELP")){
	                			operationJobTv.setText("一助");
	                		}else if(operationEntity.getIntraoperativePosition().equals("BHELP")){
	                			operationJobTv.setText("二助");
	                		}
	            		}	            		
	            		proposalTv.setText(Util.isEmpty(operationEntity.getNote()) ? "" : operationEntity.getNote());
		
                	}
                }
            }
        });

    }
	
	/**
	 * Checks department, surgery name, patient, case number and opinion in that order, toasts the
	 * first empty one and stops. Values are not trimmed, so a field holding only spaces passes.
	 * Date and position are not checked. type is 1 for save and 2 for submit.
	 */
	private void onAddjudge(int type){
		String strDep = depNameTv.getText().toString();
		String strOperationName = operationNameTv.getText().toString();
		String strPatientName = patientNameTv.getText().toString();
		String strCaseNum = caseNumTv.getText().toString();
		String strProposal = proposalTv.getText().toString();
		
		if(strDep == null || strDep.equals("")){
			ToastUtil.showMessage("科室不能为空");
			return;
		}else if(strOperationName == null || strOperationName.equals("")){
			ToastUtil.showMessage("手术名称不能为空");
			return;
		}else if(strPatientName == null || strPatientName.equals("")){
			ToastUtil.showMessage("病人名称不能为空");
			return;
		}else if(strCaseNum == null || strCaseNum.equals("")){
			ToastUtil.showMessage("病历号不能为空");
			return;
		}else if(strProposal == null || strProposal.equals("")){
			ToastUtil.showMessage("意见不能为空");
			return;
		}
		
		// The department text is not passed on; the payload takes depId and depName instead.
		ModifyOperationDataPost(strOperationName,strPatientName,strCaseNum,strProposal,type);
	}
	
	private void ModifyOperationDataPost(String operationName,String patientName,String caseNum,
			String proposal,final int type){
		
		String strDate = operationDateTv.getText().toString();
		String strJob = operationJobTv.getText().toString();
		
		// Reverses the label mapping used when loading; any other text, including an empty field,
		// is sent as "BHELP". For example, a position field left blank submits "BHELP".
		String job = "";
		if(strJob.equals("术者")){
			job = "PERFORMER";
		}else if(strJob.equals("一助")){
			job = "AHELP";
		}else if(strJob.equals("二助")){
			job = "BHELP";
		}else{
			job = "BHELP";
		}
		
		String url = "";
		// Only type 1 uses the save endpoint; every other value goes to the submit endpoint.
		if(type == 1){
			url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/modify";//保存
		}else{
			url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/modifySubmit";//上报
		}
		addOperation = new AddOperationEntity();
		addOperation.setId(operationEntity.getId());
		addOperation.setDepId(depId);
		addOperation.setDepName(depName);
		addOperation.setSurgeryName(operationName);
		addOperation.setSurgeryTime(strDate);
		addOperation.setPatientName(patientName);
		addOperation.setRecordNo(caseNum);
		addOperation.setIntraoperativePosition(job);
		addOperation.setNote(proposal);
		addOperation.setPodId(podId);
		addOperation.setFileIds("1");
		
		Gson gson = new Gson();
        // The whole entity is serialized into a single "data" form parameter rather than separate
        // fields.
        String json =gson.toJson(addOperation);

        RequestParams rparams=new RequestParams();
        rparams.put("data", json);
        
		httpClient.put(ModifyOperationActivity.this, url, rparams,
				new MsgpackHttpResponseHandler(ModifyOperationActivity.this, url, false){
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							ToastUtil.showMessage(type == 1 ? "保存失败" : "上报失败");
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
					// A status code of "0" closes the screen with a success toast, and any other
					// code shows a failure toast and keeps the screen open. A JSON error while
					// parsing also shows the failure toast.
					private void parseData(JSONObject response) throws JSONException {
						String statusString = response.getString("status");
						Gson gson = new Gson();
		                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							if(type == 1){
								ModifyOperationActivity.this.finish();
								ToastUtil.showMessage("保存成功");
							}else{
								ToastUtil.showMessage("上报成功");
								ModifyOperationActivity.this.finish();
							}
						}else{
							if(type == 1){
								ToastUtil.showMessage("保存失败");
							}else{
								ToastUtil.showMessage("上报失败");
							}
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
		switch (v.getId()) {
		case R.id.add_operation_dep:
			onSelectDep();
			break;
		case R.id.add_operation_date:
			// The picker writes the chosen date and time straight into the date field, which is
			// read back at submit time.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,"");
			dateTimePicKDialog.dateTimePicKDialog(operationDateTv,"开始时间");
			break;
		case R.id.add_operation_job:
			// The dialog writes the chosen label into the position field. ModifyOperationDataPost
			// maps it back to a code, so the list entries must match the three labels it checks.
			DialogScreen.onScreenDialog(this, "术中职位",
					operationJobTv,DataUtil.getOperationJobList());
			break;
		case R.id.operation_preservation_btn:
			// The save or submit proceeds only when Utils.isFastClick returns true.
			if (Utils.isFastClick()) {
				onAddjudge(1);
			}
			break;
		case R.id.operation_report_btn:
			if (Utils.isFastClick()) {
				onAddjudge(2);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Any popup already showing is dismissed first, so at most one is open. The list is rebuilt
	 * from Constants.depEntity on every open.
	 */
	private void onSelectDep() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) popupView
				.findViewById(R.id.chlevel_popwind_lv_level);
		depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);

		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// The transparent background drawable goes with outside-touchable so that touches outside
		// dismiss the popup on older platform versions.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		// Anchored directly below the department field, shifted one pixel to the right.
		popupWindow.showAsDropDown(depNameTv, 1, 0);
		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// The clicked position indexes Constants.depEntity directly, which relies on the
				// adapter showing that same list in the same order.
				depNameTv.setText(Constants.depEntity.get(position)
						.getName());
				depId = Constants.depEntity.get(position).getId();
				depName = Constants.depEntity.get(position).getName();
			}
		});

	}

}
