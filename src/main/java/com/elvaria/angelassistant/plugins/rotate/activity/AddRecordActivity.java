/*
 * Lets a trainee add one record for a rotation department: a bed-management, rescue or
 * clinical-operation record, chosen by which marker the incoming functionTitle contains. onCreate
 * reads that title, sets up the form for that kind, and requests the rotation table as request 1.
 * The reply fills rotaryLists and a parallel depList and preselects the department whose podState
 * is 99. Save posts request 2 and report posts request 3 to the kind's endpoint, and either
 * success shows a toast and closes the page. The department and operation-type dialogs update the
 * same fields those requests read.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import static com.elvaria.angelassistant.plugins.rotate.activity.ModifyRecordActivity.encodeParam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.adapters.SelectionListAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 添加记录页面
 * 
 */

public class AddRecordActivity extends BaseNetActivity implements
		View.OnClickListener {
	private TextView uiTitle = null;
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
	private String time = "";
	private String diseaseName = "";
	private String teacher = "";
	private String note = "";
	private String caseNumber = "";
	private String clinicalType = "";
	/**
	 * Server code sent for the operation type; its default matches the first entry of
	 * clinicalTypes, which is also the label onLoadDep shows at first.
	 */
	private String clinicalTypeCode = "MAIN_COMPLETED";

	/**
	 * podId and depId stay empty until the rotation table arrives or a department is picked, and
	 * every save or report sends them as text.
	 */
	private String podId = "";
	private String depId = "";

	/**
	 * rotaryLists and depList are kept index-aligned: entry i of depList holds the name of entry i
	 * of rotaryLists, and onSelectDep relies on that.
	 */
	private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
	private List<DeptEntity> depList = new ArrayList<DeptEntity>();
	private List<String> clinicalTypeList = new ArrayList<String>();
	// 临床操作方式可选项
	private String[] clinicalTypes = { "主要完成", "助手", "观摩" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_record);
		registerReceiver(new String[] { "After" });
		// functionTitle decides the title text, which form fields are shown and which endpoints
		// onClick uses, so it must be read before initViews.
		functionTitle = getIntent().getExtras().getString("functionTitle");
		initViews();
		// onLoadDep runs after initViews because it writes to clinicalTypeTv.
		onLoadDep();
	}

	private void onLoadDep() {
		// The option list is built once here, and onSelectType offers these labels in this order.
		for (int i = 0; i < clinicalTypes.length; i++) {
			clinicalTypeList.add(clinicalTypes[i]);
		}
		clinicalTypeTv.setText(clinicalTypeList.get(0));

		// Request code 1 marks the rotation-table reply that onNetworkSuccess parses into the
		// department lists.
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable?userId=";
		get(1, url);
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("添加" + functionTitle);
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
		depNameTv.setOnClickListener(this);
		// The time field starts at today's date from DateUtil, and the picker opened on click
		// replaces it.
		timeTv.setText(DateUtil.getSystemDate());
		// In clinical-operation mode the operation type can be chosen and the case number is
		// hidden. Every other mode does the reverse, and the name field is labelled as a disease
		// name.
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
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status member is read as a string and parsed again as its own object. Only code
			// "0" counts as success; any other code leaves the page unchanged and shows no
			// message.
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String code = statusObject.getString("code");
			if (code.equals("0")) {
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					// Clearing first stops a repeated load from appending the names twice.
					depList.clear();

					Type listType = new TypeToken<List<RotaryDept>>() {
					}.getType();
					Gson gson = new Gson();
					// Gson replaces rotaryLists with a new list, and depList is rebuilt from it in
					// the same order to keep the two aligned.
					rotaryLists = gson.fromJson(resultString, listType);

					if (rotaryLists.size() > 0) {
						for (int i = 0; i < rotaryLists.size(); i++) {
							DeptEntity dep = new DeptEntity();
							dep.setName(rotaryLists.get(i).getDepName());
							depList.add(dep);

							// The entry with podState 99 becomes the default department. If
							// several match, the last one wins, because each match overwrites the
							// ids and the name.
							if (rotaryLists.get(i).getPodState().intValue() == 99) {
								depId = "" + rotaryLists.get(i).getDepId();
								podId = "" + rotaryLists.get(i).getPodId();
								depName = rotaryLists.get(i).getDepName();
								// An empty department name shows the placeholder text instead of a
								// blank.
								depNameTv
										.setText(TextUtils.isEmpty(depName) ? "暂无"
												: depName);
							}
						}
					}

				} else if (requestCode == 2) {
					// Request codes 2 and 3 come from the save and report branches of onClick, and
					// each success closes the page.
					showToast("添加成功");
					finish();
				} else if (requestCode == 3) {
					showToast("上报成功");
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing member ends here, so a failed parse never closes the
			// page.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Every failure gets the same message whatever the request code, and the page stays open.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		String url = "";
		// Every click reads the form again, even a click that only opens a picker, so the request
		// branches always send the current text.
		teacher = teacherEd.getText().toString().trim();
		diseaseName = diseaseNameEd.getText().toString().trim();
		note = noteEd.getText().toString().trim();
		time = timeTv.getText().toString().trim();
		// The case number is read only outside clinical-operation mode, where its field is
		// visible; otherwise it keeps its last value, which starts as "".
		if (!functionTitle.contains("临床操作记录")) {
			caseNumber = caseNumberEd.getText().toString().trim();
		}
		switch (v.getId()) {
		case R.id.activity_add_record_depname:
			onSelectDep();
			break;
		case R.id.activity_add_record_clinical_time:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					AddRecordActivity.this, "");
			dateTimePicKDialog.dateTimePicKDialog(timeTv, "操作时间");
			break;
		case R.id.activity_add_record_clinical_type:
			onSelectType();
			break;
		case R.id.activity_add_record_save:
			// Each value passes through encodeParam from ModifyRecordActivity before it is joined
			// into this query prefix, which all three record kinds share.
			String params = "?podId=" + encodeParam(podId) + "&depId=" + encodeParam(depId)
					+ "&teacherName=" + encodeParam(teacher) + "&note=" + encodeParam(note);
			// The first marker found in functionTitle picks the endpoint. Bed and rescue records
			// add the disease name, the case number and the time as tubeTime.
			if (functionTitle.contains("管床记录")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/add"
						+ params + "&diseaseName=" + encodeParam(diseaseName) + "&caseNumber="
						+ encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
			} else if (functionTitle.contains("抢救记录")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/add"
						+ params + "&diseaseName=" + encodeParam(diseaseName)
						+ "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
			} else if (functionTitle.contains("临床操作记录")) {
				// The clinical form's name field is sent as clinicalName, and the type is sent as
				// its code, such as ASSISTANT, not as the label shown.
				url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/add"
						+ params + "&clinicalName=" + encodeParam(diseaseName)
						+ "&clinicalType=" + encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(time);
			}

			// Request code 2 makes a success reply show the added toast and finish.
			post(2, url);
			break;
		case R.id.activity_add_record_report:
			// Reporting sends the same fields as saving, but to each kind's submit endpoint and
			// under request code 3.
			String params1 = "?podId=" + encodeParam(podId) + "&depId=" + encodeParam(depId)
					+ "&teacherName=" + encodeParam(teacher) + "&note=" + encodeParam(note);
			if (functionTitle.contains("管床记录")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/addSubmit"
						+ params1 + "&diseaseName=" + encodeParam(diseaseName) + "&caseNumber="
						+ encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
			} else if (functionTitle.contains("抢救记录")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/submit"
						+ params1 + "&diseaseName=" + encodeParam(diseaseName)
						+ "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(time);
			} else if (functionTitle.contains("临床操作记录")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/submit"
						+ params1 + "&clinicalName=" + encodeParam(diseaseName)
						+ "&clinicalType=" + encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(time);
			}
			post(3, url);
			break;
		default:
			break;
		}
	}

	// 选择操作方式
	private void onSelectType() {
		// Shows the operation-type labels in a list dialog that closes on an outside touch. A pick
		// updates both the shown label and clinicalTypeCode.
		RelativeLayout selectLayout;
		selectLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView so the custom layout replaces the content that
		// AlertDialog installs when it is shown.
		dialog.show();
		dialog.getWindow().setContentView(selectLayout);
		dialog.setCanceledOnTouchOutside(true);

		TextView title = (TextView) selectLayout
				.findViewById(R.id.dialog_select_room_title);
		title.setText("选择操作方式");
		ListView roomLv = (ListView) selectLayout
				.findViewById(R.id.dialog_select_room_lv);
		SelectionListAdapter typeAdapter = new SelectionListAdapter(this,
				clinicalTypeList);
		roomLv.setAdapter(typeAdapter);

		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clinicalType = clinicalTypeList.get(position);
				clinicalTypeTv.setText(clinicalType);
				// Each label maps to its server code; for example, picking "助手" sets ASSISTANT. A
				// label outside the three keeps the previous code.
				if(clinicalType.equals("主要完成")){
					clinicalTypeCode = "MAIN_COMPLETED";
				} else if(clinicalType.equals("助手")){
					clinicalTypeCode = "ASSISTANT";
				} else if(clinicalType.equals("观摩")){
					clinicalTypeCode = "WATCH";
				}
				dialog.dismiss();
			}
		});
	}

	private void onSelectDep() {
		// Reuses the same dialog layout to list the department names from depList.
		RelativeLayout selectLayout;
		selectLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(selectLayout);
		dialog.setCanceledOnTouchOutside(true);

		TextView title = (TextView) selectLayout
				.findViewById(R.id.dialog_select_room_title);
		title.setText("选择科室");
		ListView roomLv = (ListView) selectLayout
				.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(depList);
		roomLv.setAdapter(depAdapter);

		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes rotaryLists directly, which works because depList was built
				// from it one entry per entry, in the same order.
				depNameTv.setText(rotaryLists.get(position).getDepName());
				// The chosen entry's ids replace the defaults taken from the podState 99 entry,
				// and the next save or report sends them.
				depId = "" + rotaryLists.get(position).getDepId();
				podId = "" + rotaryLists.get(position).getPodId();
				depName = rotaryLists.get(position).getDepName();
				dialog.dismiss();
			}
		});
	}

}
