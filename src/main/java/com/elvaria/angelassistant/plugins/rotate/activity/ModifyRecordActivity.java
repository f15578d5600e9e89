/*
 * Edits an existing rotation record received in the "record" extra and can then submit it. The
 * functionTitle extra picks which form fields are shown and which of three endpoints receives the
 * PUT. Titles containing 临床操作记录 send clinical name, type and time; the other titles send disease
 * name, case number and tube time. onClick copies every input into fields before acting on the
 * clicked view. Save sends the modify request and closes on status code 0. Report sends the same
 * modify request and, when it succeeds, chains a second PUT to the matching modifySubmit endpoint.
 * isModify is set before each request and tells the shared success handler which path to take.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.SelectionListAdapter;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.rotate.bean.RecordEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改记录
 * 
 *
 */
public class ModifyRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView uiTitle = null; // 标题
	private String functionTitle = "";
	private TextView depNameTv = null;
	private TextView clinicalTypeTv = null;
	private TextView tv1 = null;
	private EditText timeTv = null;
	private EditText diseaseNameEd = null;
	private EditText teacherEd = null;
	private EditText noteEd = null;
	private EditText caseNumberEd = null;
	private RelativeLayout caseNumberLayout = null;
	private RelativeLayout clinicalTypeLayout = null;

	private Button saveBtn = null;
	private Button reportBtn = null;

	private String depName = "";
	private String time = ""; // 操作时间
	private String diseaseName = ""; // 操作名称,病名
	private String teacher = ""; // 带教老师
	private String note = ""; // 备注
	private String caseNumber = ""; // 病历号
	private String clinicalType = ""; // 操作方式名称
	/**
	 * The server code sent as clinicalType. It is preset from the record in onRefreshUI and
	 * changed only by a choice in the type dialog.
	 */
	private String clinicalTypeCode = "";// 操作方式
	private String podId = "";
	private String depId = "";

	private List<String> clinicalTypeList = new ArrayList<String>();
	/**
	 * Display labels for the operation type. onSelectType maps each label to MAIN_COMPLETED,
	 * ASSISTANT or WATCH, and onRefreshUI maps those codes back to labels.
	 */
	private String[] clinicalTypes = new String[] { "主要完成", "助手", "观摩" };

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private RecordEntity record = null;
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_record);
		registerReceiver(new String[] { "After" });
		// The intent must carry an extras bundle with functionTitle. The record extra fills the
		// form and supplies the id used by both requests.
		functionTitle = getIntent().getExtras().getString("functionTitle");
		record = (RecordEntity) getIntent().getExtras().getSerializable(
				"record");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("修改" + functionTitle);
		depNameTv = (TextView) findViewById(R.id.activity_add_record_depname);
		clinicalTypeTv = (TextView) findViewById(R.id.activity_add_record_clinical_type);
		tv1 = (TextView) findViewById(R.id.activity_add_record_tv1);
		timeTv = (EditText) findViewById(R.id.activity_add_record_clinical_time);
		diseaseNameEd = (EditText) findViewById(R.id.activity_add_record_clinical_name);
		teacherEd = (EditText) findViewById(R.id.activity_add_record_clinical_teacher);
		noteEd = (EditText) findViewById(R.id.activity_add_record_note);
		caseNumberEd = (EditText) findViewById(R.id.activity_add_record_case_number);
		caseNumberLayout = (RelativeLayout) findViewById(R.id.activity_add_record_case_number_layout);
		clinicalTypeLayout = (RelativeLayout) findViewById(R.id.activity_add_record_clinical_type_layout);
		saveBtn = (Button) findViewById(R.id.activity_add_record_save);
		reportBtn = (Button) findViewById(R.id.activity_add_record_report);
		saveBtn.setOnClickListener(this);
		reportBtn.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		saveBtn.setText("保存");
		// The title substring picks the form. Clinical-operation titles show the type chooser and
		// hide the case number; all other titles do the reverse.
		if (functionTitle.contains("临床操作记录")) {
			clinicalTypeLayout.setVisibility(View.VISIBLE);
			caseNumberLayout.setVisibility(View.GONE);
			clinicalTypeTv.setOnClickListener(this);
			tv1.setText("临床操作名称");
		} else {
			clinicalTypeLayout.setVisibility(View.GONE);
			caseNumberLayout.setVisibility(View.VISIBLE);
			tv1.setText("病名");
		}
		// 操作方式选项
		for (String type : clinicalTypes) {
			clinicalTypeList.add(type);
		}
		// Called last, because it writes into the views found above.
		onRefreshUI();
	}

	/**
	 * 刷新显示数据
	 */
	public void onRefreshUI() {
		if (record != null) {
			depNameTv.setText(record.getDepName());
			teacherEd.setText(record.getTeacherName());
			noteEd.setText(record.getNote());
			if (functionTitle.contains("临床操作记录")) {
				timeTv.setText(record.getClinicalTime());
				diseaseNameEd.setText(record.getClinicalName());
				// An unrecognised code is still kept in clinicalTypeCode, but the type label keeps
				// its layout text.
				if (record.getClinicalType() != null) {
					clinicalTypeCode = record.getClinicalType();
					if (record.getClinicalType().equals("MAIN_COMPLETED")) {
						clinicalTypeTv.setText("主要完成");
					} else if (record.getClinicalType().equals("ASSISTANT")) {
						clinicalTypeTv.setText("助手");
					} else if (record.getClinicalType().equals("WATCH")) {
						clinicalTypeTv.setText("观摩");
					}
				}
			} else {
				// Non-clinical records reuse the same time and name fields for tube time and
				// disease name.
				timeTv.setText(record.getTubeTime());
				diseaseNameEd.setText(record.getDiseaseName());
				caseNumberEd.setText(record.getCaseNumber());
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every click, the picker clicks included, first snapshots all inputs. The request
		// builders read these fields, not the views.
		teacher = teacherEd.getText().toString().trim();
		diseaseName = diseaseNameEd.getText().toString().trim();
		note = noteEd.getText().toString().trim();
		time = timeTv.getText().toString().trim();
		// The case number is read only when its field is visible. For clinical titles caseNumber
		// keeps its previous value, which starts as the empty string.
		if (!functionTitle.contains("临床操作记录")) {
			caseNumber = caseNumberEd.getText().toString().trim();
		}
		switch (v.getId()) {
		case R.id.activity_add_record_clinical_time:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, "");
			dateTimePicKDialog.dateTimePicKDialog(timeTv, "操作时间");
			break;
		case R.id.activity_add_record_clinical_type:
			onSelectType();
			break;
		case R.id.activity_add_record_save:
			// isModify is read later in the modify response: true closes after saving, false goes
			// on to submit.
			isModify = true;
			onrModifyRecord();
			break;
		case R.id.activity_add_record_report:
			isModify = false;
			onrModifyRecord();
			break;
		}
	}

	/**
	 * 修改临床记录
	 */
	public void onrModifyRecord() {
		String url = "";
		// Parameters travel in the query string, each one URL-encoded, and the PUT has no body.
		// For example, a note "a b" is sent as note=a+b.
		String params = "?id=" + encodeParam(String.valueOf(record.getId()))
				+ "&teacherName=" + encodeParam(teacher)
				+ "&note=" + encodeParam(note);
		// The first matching substring wins. The tube-bed and rescue endpoints take the same
		// parameters, and a title matching none of the three leaves url empty.
		if (functionTitle.contains("管床记录")) {
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/tubeBedRecording/modify" + params
					+ "&diseaseName=" + encodeParam(diseaseName) + "&caseNumber="
					+ encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
		} else if (functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/rescuePatientRecord/modify"
					+ params + "&diseaseName=" + encodeParam(diseaseName) + "&caseNumber="
					+ encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
		} else if (functionTitle.contains("临床操作记录")) {
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/clinicalRecord/modify" + params
					+ "&clinicalName=" + encodeParam(diseaseName) + "&clinicalType="
					+ encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(time);
		}
		httpClient.put(this, url, null, new MsgpackHttpResponseHandler(this,
				url, false) {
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
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);
				// Only status code "0" counts as success; any other code does nothing here and the
				// screen stays open.
				if (stateEntity.getCode().equals("0")) {
					if (isModify) {
						ToastUtil.showMessage("修改成功");
						finish();
					} else {
						// In report mode, submission happens only after the edit has been saved
						// successfully.
						onrReportRecord();
					}
				}
			}
		});
	}

	/**
	 * String.valueOf turns null into the text "null", which is then encoded and sent. Every JVM
	 * supports UTF-8, so the branch that returns the raw text is not reached in practice.
	 */
	static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * 上报临床记录
	 */
	public void onrReportRecord() {
		String url = "";
		if (functionTitle.contains("管床记录")) {
			// The record id is added as a path segment, so id 42 ends the path with
			// modifySubmit/42.
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/tubeBedRecording/modifySubmit/"
					+ record.getId();
		} else if (functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/rescuePatientRecord/modifySubmit/"
					+ record.getId();
		} else if (functionTitle.contains("临床操作记录")) {
			url = "http://203.0.113.1:9090/"
					+ "api/app/traineeRotary/clinicalRecord/modifySubmit/"
					+ record.getId();
		}
		httpClient.put(this, url, null, new MsgpackHttpResponseHandler(this,
				url, false) {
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
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);
				// Code "0" shows a toast and closes the screen; any other code leaves it open.
				if (stateEntity.getCode().equals("0")) {
					ToastUtil.showMessage("上报成功");
					finish();
				}
			}
		});
	}

	/**
	 * 选择操作方式
	 */
	private void onSelectType() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_room, null);
		// show() is called before the window's content is set, because an AlertDialog installs its
		// own content when first shown, and that would overwrite a layout set earlier.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView roomTitle = (TextView) layout
				.findViewById(R.id.dialog_select_room_title);
		roomTitle.setText("选择操作方式");
		ListView roomLv = (ListView) layout
				.findViewById(R.id.dialog_select_room_lv);
		SelectionListAdapter typeAdapter = new SelectionListAdapter(this,
				clinicalTypeList);
		roomLv.setAdapter(typeAdapter);
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes clinicalTypeList directly. The label-to-code mapping uses the same
				// three strings as onRefreshUI.
				clinicalType = clinicalTypeList.get(position);
				clinicalTypeTv.setText(clinicalType);
				// Picking 助手, for example, stores ASSISTANT, which the next modify request sends
				// as clinicalType.
				if (clinicalType.equals("主要完成")) {
					clinicalTypeCode = "MAIN_COMPLETED";
				} else if (clinicalType.equals("助手")) {
					clinicalTypeCode = "ASSISTANT";
				} else if (clinicalType.equals("观摩")) {
					clinicalTypeCode = "WATCH";
				}
				dialog.dismiss();
			}
		});
	}
}
