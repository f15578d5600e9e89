/*
 * Shows one rotation record fetched by id. Its labels, fields and buttons depend on the role group
 * and the function title passed in the launch intent. onCreate reads the extras and initViews
 * binds the views, then onLoadScoreDataSet sends request code 1. onNetworkSuccess parses that
 * reply into record and calls onRefreshUI. Approve and reject send a review with request code 2,
 * and the screen closes when it succeeds. Report and delete go through httpClient with inline
 * handlers that finish the activity on status code "0". Every request picks one of three endpoint
 * families by a substring of the title.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.rotate.bean.RecordEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The activity is its own click listener, so one onClick sends each of the three action buttons to
 * its handler by view id.
 */
public class RecordDetailActivity extends BaseNetActivity implements View.OnClickListener{
	private TextView uiTitle = null;
	/**
	 * Substring tests on this value choose the labels, the fields shown and every request path. A
	 * title that matches none of the three record kinds leaves url as the empty string.
	 */
	private String functionTitle = "";
	/**
	 * The value "3" is treated as a student; any other value takes the teacher branch in both
	 * initViews and onRefreshUI.
	 */
	private String roleGroup = "";
	private String id = "";
	/**
	 * Trimmed copy of the review text box, kept current by the text watcher and read by
	 * onSubmitRecord.
	 */
	private String suggestion = "";
	
	/**
	 * Stays null until the request-1 reply is parsed; onRefreshUI does nothing while it is null.
	 */
	private RecordEntity record = null;
	
	private TextView clinicalNameTv = null;  //病名/临床操作名称
	private TextView clinicalTimeTv = null;  //日期
	private TextView clinicalTypeTv = null;  //病历号/参与方式
	private TextView teacherTv = null; //老师
	private TextView depNameTv = null;  //科室
	private TextView noteTv = null;  //备注
	private TextView resultTv = null; //审核结果
	private EditText suggestionTv = null; //审核意见
	
	private Button agreeBtn = null; //通过按钮
	private Button rejectBtn = null; //驳回按钮
	private Button reportBtn = null; //上报按钮
	
	private LinearLayout goneLayout = null;  //背景布局,上报状态和通过驳回状态显示
	private LinearLayout approveLayout = null; //通过驳回状态显示布局
	private LinearLayout suggestionLayout = null; //审核意见显示布局
	private RelativeLayout resultLayout = null; //审核结果显示布局
	
	private TextView tv1 = null;
	private TextView tv2 = null;
	
	/**
	 * Used only by delete and report; loading and reviewing go through the inherited get and post,
	 * whose replies arrive in onNetworkSuccess.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		// Needs a non-null extras bundle. roleGroup and functionTitle are later dereferenced with
		// no null check, so both keys must be present.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		functionTitle = getIntent().getExtras().getString("functionTitle");
		id = getIntent().getExtras().getString("id");
		initViews();
	}
	
	private void initViews(){
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(functionTitle + "详情");
		
		//病名
		clinicalNameTv = (TextView) findViewById(R.id.activity_record_detail_clinical_name);
		
		depNameTv = (TextView) findViewById(R.id.activity_record_detail_dep_name);
		
		//日期
		clinicalTimeTv = (TextView) findViewById(R.id.activity_record_detail_clinical_time);
		
		//病历号
		clinicalTypeTv = (TextView) findViewById(R.id.activity_record_detail_clinical_type);
		teacherTv = (TextView) findViewById(R.id.activity_record_detail_teacher);
		noteTv = (TextView) findViewById(R.id.activity_record_detail_note);
		resultTv = (TextView) findViewById(R.id.activity_record_detail_approve_result);
		suggestionTv = (EditText) findViewById(R.id.activity_record_detail_suggestion);
		
		tv1 = (TextView) findViewById(R.id.activity_record_detail_tv1);
		tv2 = (TextView) findViewById(R.id.activity_record_detail_tv2);
		
		agreeBtn = (Button) findViewById(R.id.activity_record_detail_agree);
		rejectBtn = (Button) findViewById(R.id.activity_record_detail_reject);
		reportBtn = (Button) findViewById(R.id.activity_record_detail_modify);

		goneLayout = (LinearLayout) findViewById(R.id.username_layout);
		
		approveLayout = (LinearLayout) findViewById(R.id.approve_layout);
		suggestionLayout = (LinearLayout) findViewById(R.id.activity_record_detail_suggestion_layout);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		
		agreeBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		reportBtn.setOnClickListener(this);
		
		// onTextChanged receives the whole current text, so suggestion also follows onRefreshUI
		// filling the box with an earlier review message.
		suggestionTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) {
				suggestion = c.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Here the buttons depend only on role; onRefreshUI later shows or hides their whole
		// layout by record state.
		if(roleGroup.equals("3")){  //学生
			reportBtn.setVisibility(View.VISIBLE);
			agreeBtn.setVisibility(View.GONE);
			rejectBtn.setVisibility(View.GONE);
		} else {  //老师或带教老师
			reportBtn.setVisibility(View.GONE);
			agreeBtn.setVisibility(View.VISIBLE);
			rejectBtn.setVisibility(View.VISIBLE);
		}
		
		// Bed-management and rescue records share the disease-name and case-number labels; every
		// other title gets the clinical-operation labels.
		if(functionTitle.contains("管床记录")||functionTitle.contains("抢救记录")){
			tv1.setText("病名");
			tv2.setText("病历号");
		}else{
			tv1.setText("临床操作名称");
			tv2.setText("操作方式");
		}
		// The load starts only after all views are bound, because its callback writes straight
		// into them.
		onLoadScoreDataSet();
	}
	/**
	 * 根据id查询
	 */
	private void onLoadScoreDataSet() {
		// Kinds are tested in the order bed, rescue, clinical, so a title containing two kind
		// names takes the first. Request code 1 makes onNetworkSuccess parse the reply as the
		// record.
		String url = "";
		if(functionTitle.contains("管床记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/get/" + id;
		} else if(functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/get/" + id;
		} else if(functionTitle.contains("临床操作记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/get/" + id;
		}
		get(1, url);
	}
	
	/**
	 * 更新UI
	 */
	public void onRefreshUI(){
		if(record != null){
			depNameTv.setText(record.getDepName() != null ? record.getDepName() : "暂无");
			teacherTv.setText(record.getTeacherName() != null ? record.getTeacherName() : "暂无");
			noteTv.setText(record.getNote() != null ? record.getNote() : "暂无");
			
			if(roleGroup.equals("3")){ //学生
				// A student sees the report button only while the state is NO_SUBMIT and sees
				// nothing extra while it is SUBMIT. Any other state shows the review result with
				// the text box locked.
				if(record.getState().equals("NO_SUBMIT")){ //未提交
					approveLayout.setVisibility(View.VISIBLE);
					suggestionLayout.setVisibility(View.GONE);
				} else if(record.getState().equals("SUBMIT")) { //提交
					approveLayout.setVisibility(View.GONE);
					suggestionLayout.setVisibility(View.GONE);
				}else{//审核意见
					approveLayout.setVisibility(View.GONE);
					suggestionLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.VISIBLE);
					suggestionTv.setFocusable(false); 
					suggestionTv.setFocusableInTouchMode(false);
				}
			}else{//带教老师
				// A teacher always sees the review box, but it is editable, with approve and
				// reject shown, only while the state is SUBMIT. Any other state shows the result
				// read-only.
				suggestionLayout.setVisibility(View.VISIBLE);
				if(record.getState().equals("SUBMIT")){ //已提交
					resultLayout.setVisibility(View.GONE);
					approveLayout.setVisibility(View.VISIBLE);
					suggestionTv.setFocusable(true); 
					suggestionTv.setFocusableInTouchMode(true);
				}else{
					resultLayout.setVisibility(View.VISIBLE);
					approveLayout.setVisibility(View.GONE);
					suggestionTv.setFocusable(false); 
					suggestionTv.setFocusableInTouchMode(false);
				}
				
			}
			
			
			// Only the first review message is shown. Its spState "PASS" displays as passed, and
			// any other value displays as rejected.
			if(record.getReviewMess() != null && record.getReviewMess().size() > 0){
				suggestionTv.setText(record.getReviewMess().get(0).getReviewMess());
				if(record.getReviewMess().get(0).getSpState().equals("PASS")){
					resultTv.setText("通过");
				}else{
					resultTv.setText("驳回");
				}
				
			}
			// Same title test as in initViews, so the values filled in match the labels set there.
			if(functionTitle.contains("管床记录")||functionTitle.contains("抢救记录")){
				clinicalNameTv.setText(record.getDiseaseName() != null ? record.getDiseaseName() : "暂无");
				clinicalTimeTv.setText(record.getTubeTime() != null ? record.getTubeTime() : "暂无");
				clinicalTypeTv.setText(record.getCaseNumber() != null ? record.getCaseNumber() : "暂无");
			}else{
				clinicalNameTv.setText(record.getClinicalName() != null ? record.getClinicalName() : "暂无");
				clinicalTimeTv.setText(record.getClinicalTime() != null ? record.getClinicalTime() : "暂无");
				// A null or unrecognised clinical type leaves the text view as it was.
				if(record.getClinicalType() != null){ //参与方式
					if(record.getClinicalType().equals("MAIN_COMPLETED")) {
						clinicalTypeTv.setText("主要完成");
					}
					else if(record.getClinicalType().equals("ASSISTANT")){
						clinicalTypeTv.setText("助手");
					}
					else if(record.getClinicalType().equals("WATCH")){
						clinicalTypeTv.setText("观摩");
					}
				}
			}
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status is read as a string and parsed again for its code. getString also returns
			// the text of a nested object, so this works whether the server sends a string or an
			// object.
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			
			// Only code "0" goes on; any other code ends here with no toast.
			if(code.equals("0")){
				// Request 1 is the load and request 2 the review; a successful review toasts and
				// then closes the screen.
				if(requestCode == 1){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					record = gson.fromJson(resultString, RecordEntity.class);
					onRefreshUI();
				}else if(requestCode == 2){
					showToast("审核成功");
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Covers malformed JSON at any step, including the inner status parse.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Same message for both request codes; the screen stays open so the user can act again.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {  
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.activity_record_detail_agree:
				onSubmitRecord("PASS"); //通过
				break;
				
			case R.id.activity_record_detail_reject:
				onSubmitRecord("REJECT"); //驳回
				break;
				
			case R.id.activity_record_detail_modify:
				onrReportRecord(); //上报
				break;
		}
	}
	
		
	/**
	 * Builds a delete confirmation from the shared login-alert layout, renaming its title, text
	 * and two buttons.
	 */
	public void onShowDialog(){
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView is called on its window, so the custom layout
		// replaces the default alert content.
		if(!dialog.isShowing()){
			dialog.show();
		}
	    dialog.getWindow().setContentView(layout);
	    Button login = (Button) layout.findViewById(R.id.dialog_login);
	    Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
	    TextView title = (TextView) layout.findViewById(R.id.dialog_title);
	    TextView content = (TextView) layout.findViewById(R.id.dialog_content);
	    title.setText("提示");
	    content.setText("是否删除该条记录");
	    login.setText("删除");
	    cancel.setText("取消");
	    login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onDeleteRecord only sends the request, so the screen closes here at once, before
				// the reply arrives.
				onDeleteRecord();
				finish();
			}
		});
	    cancel.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 删除记录
	 */
	public void onDeleteRecord(){
		String url = "";
		if(functionTitle.contains("管床记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/delete/" + id;
		} else if(functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/delete/" + id;
		} else if(functionTitle.contains("临床操作记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/delete/" + id;
		}
		// DELETE with no body; the record id travels in the path.
		httpClient.delete(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				// The status string is parsed into StateEntity. Only code "0" toasts and finishes;
				// a JSON error is only logged.
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if(stateEntity.getCode().equals("0")){
					ToastUtil.showMessage("删除成功");
					RecordDetailActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * 提交审核记录
	 */
	public void onSubmitRecord(String state){
		// 审核意见作为查询参数, 需编码
		String reviewMess = suggestion;
		// Encoding matters because the text goes into the query string; for example "a b&c"
		// becomes "a+b%26c". UTF-8 is required on every Java platform, so the fallback to raw text
		// does not occur in practice.
		try {
			reviewMess = URLEncoder.encode(suggestion, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "";
		if(functionTitle.contains("管床记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/review?id=" + id + "&spState=" + state + "&reviewMess=" + reviewMess;
		} else if(functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/review?id=" + id + "&spState=" + state + "&reviewMess=" + reviewMess;
		} else if(functionTitle.contains("临床操作记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/review?id=" + id + "&spState=" + state + "&reviewMess=" + reviewMess;
		}
		// Request code 2 makes onNetworkSuccess toast success and close the screen.
		post(2, url);
	}
	
	/**
	 * 上报记录
	 */
	public void onrReportRecord(){
		// Same three-way title dispatch as the load, aimed at the modifySubmit path for this id.
		String url = "";
		if(functionTitle.contains("管床记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/modifySubmit/" + id ;
		} else if(functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/modifySubmit/" + id ;
		} else if(functionTitle.contains("临床操作记录")){
			url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/modifySubmit/" + id ;
		}
		
		// PUT with no body. On status code "0" the handler toasts and closes the screen; other
		// codes leave it open with no message.
		httpClient.put(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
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
				if(stateEntity.getCode().equals("0")){
					ToastUtil.showMessage("上报成功");
					RecordDetailActivity.this.finish();
				}
			}
		});
		
	}
}
