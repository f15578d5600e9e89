/*
 * Shows one open-subject report fetched by id and lets a reviewer approve or reject it. onCreate
 * reads id, roleGroup and roleId from the launching intent, and initViews binds the views and
 * starts a GET with request code 1. onNetworkSuccess then fills the text fields, builds the audit
 * history list, and shows the audit panel only when the report status and roleId match a reviewer
 * step. onClick later combines that same reportEntity status and roleId with the radio choice held
 * in checkType to pick the endpoint and next status. It then posts with request code 2, whose
 * success shows a toast and closes the screen.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectAuditAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectReportDetailEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectReportDetailActivity extends BaseNetActivity implements View.OnClickListener{
	private static final String TAG = "OpenSubjectApplyDetailActivity";
	private TextView applyPeopleTv;
	private TextView chineseTv;
	private TextView sexTv;
	private TextView birthdayTv;
	private TextView enrolDateTv;
	private TextView majorTv;
	private TextView directionTv;
	private TextView curriculumTv;
	private TextView tutorTv;
	private TextView positionTv;
	private TextView steeringGroupTv;
	private TextView reportDateTv;
	private TextView attendNumTv;
	private TextView hostTv;
	private TextView recordKeeperTv;
	private TextView attendanceEvaluationTv;
	private LinearLayout auditLL;
	private RadioGroup reportGroup;
	private RadioButton agreeRbtn;
	private RadioButton rejectRbtn;
	private EditText suggestionEdit;
	private Button submitBtn;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Replaced wholesale by the parsed response; onClick reads its status to decide which audit
	 * step is being submitted.
	 */
	private OpenSubjectReportDetailEntity reportEntity = new OpenSubjectReportDetailEntity();
	private List<OpenSubjectAuditEntity> auditList = null;
	private OpenSubjectAuditAdapter auditAdapter;
	private MyListView attendanceLv = null;
	private TextView uiTitle = null;
	private String id = "";
	private String roleGroup = "";
	private String roleId = "";
	/**
	 * Stays "0" until the radio group reports a change, so a submit made without touching either
	 * button goes down the approving branch.
	 */
	String checkType ="0";//0通过  1不通过
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_subject_report_detail);
		Intent intent = getIntent();
		if(intent!=null){
			// All three extras are read straight from the bundle; id is appended to both the load
			// URL and the audit query, and roleId gates the audit panel and the submit branches.
			id = intent.getExtras().getString("id");
			roleGroup = intent.getExtras().getString("roleGroup");
			roleId = intent.getExtras().getString("roleId");
		}
		initViews();
	}
	private void initViews(){
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.open_subject_report));
		applyPeopleTv = (TextView) findViewById(R.id.detail_open_subject_report_apply_people);
		chineseTv = (TextView) findViewById(R.id.detail_open_subject_report_chinese);
		sexTv = (TextView) findViewById(R.id.detail_open_subject_report_sex);
		birthdayTv = (TextView) findViewById(R.id.detail_open_subject_report_birthday);
		enrolDateTv = (TextView) findViewById(R.id.detail_open_subject_report_enrol_date);
		majorTv = (TextView) findViewById(R.id.detail_open_subject_report_major);
		directionTv = (TextView) findViewById(R.id.detail_open_subject_report_direction);
		curriculumTv = (TextView) findViewById(R.id.detail_open_subject_report_curriculum);
		tutorTv = (TextView) findViewById(R.id.detail_open_subject_report_tutor);
		positionTv = (TextView) findViewById(R.id.detail_open_subject_report_position);
		steeringGroupTv = (TextView) findViewById(R.id.detail_open_subject_report_steering_group);
		reportDateTv = (TextView) findViewById(R.id.detail_open_subject_report_date);
		attendNumTv = (TextView) findViewById(R.id.detail_open_subject_report_attend_num);
		hostTv = (TextView) findViewById(R.id.detail_open_subject_report_host);
		recordKeeperTv = (TextView) findViewById(R.id.detail_open_subject_report_record_keeper);
		attendanceEvaluationTv = (TextView) findViewById(R.id.detail_open_subject_report_attendance_evaluation);
		attendanceLv = (MyListView) findViewById(R.id.detail_open_subject_report_lsit);
		
		auditLL = (LinearLayout) findViewById(R.id.detail_open_subject_report_audit_ll);
		reportGroup =(RadioGroup) findViewById(R.id.detail_open_subject_report_group);
		agreeRbtn =(RadioButton) findViewById(R.id.detail_open_subject_report_agree);
		rejectRbtn =(RadioButton) findViewById(R.id.detail_open_subject_report_reject);
		suggestionEdit = (EditText) findViewById(R.id.detail_open_subject_report_suggestion);
		submitBtn = (Button) findViewById(R.id.detail_open_subject_report_submit);
		submitBtn.setOnClickListener(this);		
		// Only the two known button ids are mapped; any other checked id, including -1 when the
		// group is cleared, leaves checkType as it was.
		reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == agreeRbtn.getId()) {
					checkType="0";
				} else if (checkedId == rejectRbtn.getId()) {
					checkType="1";
				}
			}
		});
		// The load starts only after every view is bound because the response handler writes
		// straight into these fields.
		onLoadScoreDataSet();

	}
	private void onLoadScoreDataSet() {
		// id is concatenated without encoding, so it must already be URL-safe; request code 1 is
		// what onNetworkSuccess branches on to treat the reply as the detail load.
		String url = "http://203.0.113.1:9090/api/app/open/topic/report/audit/get/"+id;
		get(1, url);
	}
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// status arrives as a nested JSON object; getString returns its text, which is parsed
			// again to read code, and any code other than "0" falls through with no toast and no
			// change.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			String statusCode = new JSONObject(status).getString("code");
			if (statusCode.equals("0")) {
				// Request code 1 is the detail load; any other code reaching here is the audit
				// submit sent from onClick.
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					// Gson maps the data object onto the entity; the null check below covers Gson
					// returning null for the data text.
					reportEntity = gson.fromJson(resultString, OpenSubjectReportDetailEntity.class);
					if(reportEntity !=null){

						// Each field falls back to an empty string when Utils.isEmpty reports the
						// value empty.
						applyPeopleTv.setText(Utils.isEmpty(reportEntity.getName())?"":reportEntity.getName());
						chineseTv.setText(Utils.isEmpty(reportEntity.getPinyin())?"":reportEntity.getPinyin());
						enrolDateTv.setText(Utils.isEmpty(reportEntity.getEntranceDate())?"":reportEntity.getEntranceDate());
						majorTv.setText(Utils.isEmpty(reportEntity.getSpecialtyName())?"":reportEntity.getSpecialtyName());
						directionTv.setText(Utils.isEmpty(reportEntity.getResearchDirection())?"":reportEntity.getResearchDirection());
						curriculumTv.setText(Utils.isEmpty(reportEntity.getTopicName())?"":reportEntity.getTopicName());
						tutorTv.setText(Utils.isEmpty(reportEntity.getTutorName())?"":reportEntity.getTutorName());
						positionTv.setText(Utils.isEmpty(reportEntity.getPositionalTitle())?"":reportEntity.getPositionalTitle());
						steeringGroupTv.setText(Utils.isEmpty(reportEntity.getGroupMembers())?"":reportEntity.getGroupMembers());
						reportDateTv.setText(Utils.isEmpty(reportEntity.getReportDate())?"":reportEntity.getReportDate());
						attendNumTv.setText(Utils.isEmpty(reportEntity.getAttendance())?"":reportEntity.getAttendance());
						hostTv.setText(Utils.isEmpty(reportEntity.getModerator())?"":reportEntity.getModerator());
						recordKeeperTv.setText(Utils.isEmpty(reportEntity.getRecorder())?"":reportEntity.getRecorder());
						attendanceEvaluationTv.setText(Utils.isEmpty(reportEntity.getEvaluationOpinion())?"":reportEntity.getEvaluationOpinion());
						// Sex is left untouched when null or empty; "BOY" shows "男" and any other
						// non-empty value shows "女".
						if (reportEntity.getSex() != null && !(reportEntity.getSex().equals(""))) {
							if (reportEntity.getSex().equals("BOY")) {
								sexTv.setText("男");
							}else {
								sexTv.setText("女");
							}
						}
						if (reportEntity.getBirthDate() != null && !(reportEntity.getBirthDate().equals(""))) {
							// A dash is inserted after the fourth character, e.g. "20001231"
							// becomes "2000-1231"; the value needs at least four characters for
							// insert to succeed.
							StringBuilder sb = new StringBuilder(reportEntity.getBirthDate());
							sb.insert(4, "-");
							birthdayTv.setText(sb.toString());
						}
						
						// The history is rebuilt on each load with up to three rows in fixed order
						// (the first audit, then Jys, then Jyc); a row is added only when its
						// audit name is non-null, and every row carries the report's current
						// status rather than a per-step status.
						auditList = new ArrayList<OpenSubjectAuditEntity>();
						if (reportEntity.getAuditName()!= null) {
							OpenSubjectAuditEntity entity = new OpenSubjectAuditEntity();
							entity.setAuditName(reportEntity.getAuditName());
							entity.setAuditTime(reportEntity.getAuditTime());
							entity.setAuditOpinion(reportEntity.getAuditOpinion());
							entity.setAuditStatus(reportEntity.getStatus());
							auditList.add(entity);
						}
						if (reportEntity.getJysAuditName()!= null) {
							OpenSubjectAuditEntity entity = new OpenSubjectAuditEntity();
							entity.setAuditName(reportEntity.getJysAuditName());
							entity.setAuditTime(reportEntity.getJysAuditTime());
							entity.setAuditOpinion(reportEntity.getJysAuditOpinion());
							entity.setAuditStatus(reportEntity.getStatus());
							auditList.add(entity);
						}
						if (reportEntity.getJycAuditName()!= null) {
							OpenSubjectAuditEntity entity = new OpenSubjectAuditEntity();
							entity.setAuditName(reportEntity.getJycAuditName());
							entity.setAuditTime(reportEntity.getJycAuditTime());
							entity.setAuditOpinion(reportEntity.getJycAuditOpinion());
							entity.setAuditStatus(reportEntity.getStatus());
							auditList.add(entity);
						}
						// The adapter is attached only when at least one audit row exists, so a
						// report with no audits leaves the list without an adapter.
						if(auditList!=null&&auditList.size()>0){
							auditAdapter = new OpenSubjectAuditAdapter(this);
							auditAdapter.setDataSet(auditList);
							attendanceLv.setAdapter(auditAdapter);
						}
						
						// DSDSH needs roleId 0012, JYSDSH needs 0011 or 0016, and JYCDSH needs
						// 0007; the GONE branch runs for other statuses and for a role mismatch on
						// DSDSH or JYCDSH, while a JYSDSH report with another role, or a null or
						// empty status, leaves the panel visibility unchanged.
						if (reportEntity.getStatus() != null && !(reportEntity.getStatus().equals(""))) {
							if (reportEntity.getStatus().equals("DSDSH") && roleId.equals("0012")) {
								auditLL.setVisibility(View.VISIBLE);
							}else if (reportEntity.getStatus().equals("JYSDSH")) {
								if (roleId.equals("0011")||roleId.equals("0016")) {
									auditLL.setVisibility(View.VISIBLE);
								}
							}else if (reportEntity.getStatus().equals("JYCDSH") && roleId.equals("0007")) {
								auditLL.setVisibility(View.VISIBLE);
							}else {
								auditLL.setVisibility(View.GONE);
							}
						}
					}	
				}else {
					// Reached for request code 2 after a successful audit post, so the reviewer
					// leaves the screen once the step is recorded.
					ToastUtil.showMessage("审核成功");
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing status, code or data key lands here.
			showToast("处理数据发生异常, 请重试!");
		}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Failure only shows a toast; the screen keeps what it showed, so the reviewer can submit
		// again.
		showToast("请求失败, 请重试!");
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_open_subject_report_submit:
			String opinion = suggestionEdit.getText().toString();
			String url="";
			String status;
			// An empty opinion blocks submission before any URL is built; whitespace-only text
			// passes because it is not trimmed.
			if (opinion==null||opinion.equals("")) {
				ToastUtil.showMessage("审核意见不能为空");
				return;
			}
		
			// Each branch turns the current status and checkType into the next status and
			// endpoint: DSDSH by roleId 0012 goes to JYSDSH or DSBH via tutorAudit, JYSDSH by 0011
			// or 0016 goes to JYCDSH or JYSBH via jysAudit, and JYCDSH by 0007 goes to TG or JYCBH
			// via jycAudit. For example, a JYSDSH report with roleId 0016 and reject chosen posts
			// status=JYSBH.
			if (reportEntity.getStatus().equals("DSDSH")) {
				if (roleId.equals("0012")) {
					if (checkType.equals("0")) {
						status="JYSDSH";
					}else {
						status="DSBH";
					}
					// Each endpoint names its opinion parameter differently (auditOpinion,
					// jysAuditOpinion, jycAuditOpinion), so the key must match its branch; only
					// the opinion value is encoded.
					url = "http://203.0.113.1:9090/api/app/open/topic/report/tutorAudit?ids="+id+"&status="+status+"&auditOpinion="+encodeParam(opinion);
				}	
			}else if (reportEntity.getStatus().equals("JYSDSH")) {
				if (roleId.equals("0011")||roleId.equals("0016")) {
					if (checkType.equals("0")) {
						status="JYCDSH";
					}else {
						status="JYSBH";
					}
					url = "http://203.0.113.1:9090/api/app/open/topic/report/jysAudit?ids="+id+"&status="+status+"&jysAuditOpinion="+encodeParam(opinion);
				}
			}else if (reportEntity.getStatus().equals("JYCDSH")) {
				if (roleId.equals("0007")) {
					if (checkType.equals("0")) {
						status="TG";
					}else {
						status="JYCBH";
					}
					url = "http://203.0.113.1:9090/api/app/open/topic/report/jycAudit?ids="+id+"&status="+status+"&jycAuditOpinion="+encodeParam(opinion);
				}
			}
			// Request code 2 routes the response to the success toast and finish in
			// onNetworkSuccess.
			post(2, url);
			break;
		default:
			break;
		}
	}

	/**
	 * Form-encodes with UTF-8, turning spaces into '+' and reserved characters into percent
	 * escapes, e.g. "a b&c" becomes "a+b%26c"; every Java platform must support UTF-8, so the
	 * wrapped exception is not expected at run time.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
}
