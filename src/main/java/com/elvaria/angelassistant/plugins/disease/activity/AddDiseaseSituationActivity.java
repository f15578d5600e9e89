/*
 * Form screen for recording one case, either a disease case or a skill operation, chosen once from
 * the "functionTitle" extra by whether it contains 病种 or 技能操作. Start-up loads the trainee's
 * rotation table (request code 2). That response fills the department list, preselects the
 * department whose pod state is 99, and then requests that department's case list (request code
 * 1), which fills the selectable disease or skill names. The user may change department or add
 * names through two dialogs; each department pick clears the chosen names and reloads the list.
 * Submit checks the fields for the active mode, then posts a SituationEntity as JSON and closes
 * the screen if the server reports success.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.adapters.SelectionListAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.angelassistant.plugins.disease.bean.SituationEntity;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the department label, date field, name field and submit button, and sends
 * them to onClick by view id.
 */
public class AddDiseaseSituationActivity extends BaseNetActivity implements View.OnClickListener {
	private TextView uiTitle = null;
	private TextView depTv = null;
	private EditText dateEdit = null;// 日期
	private EditText patientNameEdit = null;// 患者姓名
	private EditText illnessNumEdit = null;// 病历号/流水号
	private EditText diseaseNameEdit = null;// 病种
	private EditText mainDiagnosisEdit = null;// 主要诊断
	private EditText secondaryDiagnosisEdit = null;// 次要诊断
	private RadioButton isDirectRBtn = null;// 是否已输入计算机
	private RadioButton isnotDirectRBtn = null;
	private RadioButton isRescueRBtn = null;// 是否抢救/是否成功
	private RadioButton isnotRescueRBtn = null;
	private RadioGroup directGroup = null;
	private RadioGroup rescueGroup = null;
	private EditText outcomeEdit = null;// 转归情况
	private Button submitBtn = null;// 提交按钮

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Current rotation selection (pod, department id and name); it is set from the loaded table or
	 * a dialog pick and sent with each submission.
	 */
	private String podId = "";
	private String depId = "";
	private String depName = "";
	/**
	 * Chosen names and their ids, kept as parallel comma-joined strings in matching order; in
	 * skill mode they hold skill names and ids.
	 */
	private String diseaseNames = "";
	private String diseaseIds = "";

	/**
	 * Mirrors the "entered into computer" radio group; it is sent only in disease mode.
	 */
	private boolean isDirect = true;
	/**
	 * Mirrors the second radio group: "rescued" in disease mode, "succeeded" in skill mode. It
	 * starts true, so in skill mode the failure-reason field starts hidden.
	 */
	private boolean isResuce = true;

	/**
	 * Parallel lists shown by the name dialog; index i of diseaseList names the entry whose id is
	 * at index i of diseaseIdList.
	 */
	private List<String> diseaseList = new ArrayList<String>();
	private List<String> diseaseIdList = new ArrayList<String>();
	/**
	 * depList gets one DeptEntity per rotaryLists entry in the same order, so a row position in
	 * the department dialog also indexes rotaryLists.
	 */
	private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
	private List<DeptEntity> depList = new ArrayList<DeptEntity>();
	private LinearLayout notSkillLayout = null;
	private RelativeLayout diseaseRescueRL;
	private TextView skillNameTv = null;
	private TextView isSucceedTv = null;
	private TextView defaultReasonTv = null;

	private String functionTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_disease_situation);
		registerReceiver(new String[] { "After" });
		// The title read here fixes the mode for the whole screen; every later branch checks it
		// again with contains().
		functionTitle = getIntent().getExtras().getString("functionTitle");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		depTv = (TextView) findViewById(R.id.activity_add_disease_dep);
		dateEdit = (EditText) findViewById(R.id.activity_add_disease_date);
		patientNameEdit = (EditText) findViewById(R.id.activity_add_disease_patient_name);
		illnessNumEdit = (EditText) findViewById(R.id.activity_add_disease_illness_num);
		diseaseNameEdit = (EditText) findViewById(R.id.activity_add_disease_name);
		mainDiagnosisEdit = (EditText) findViewById(R.id.activity_add_disease_main_diagnosis);
		secondaryDiagnosisEdit = (EditText) findViewById(R.id.activity_add_disease_secondary_diagnosis);
		isDirectRBtn = (RadioButton) findViewById(R.id.activity_add_disease_is_direct);
		isnotDirectRBtn = (RadioButton) findViewById(R.id.activity_add_disease_isnot_direct);
		isRescueRBtn = (RadioButton) findViewById(R.id.activity_add_disease_is_rescue);
		isnotRescueRBtn = (RadioButton) findViewById(R.id.activity_add_disease_isnot_rescue);
		outcomeEdit = (EditText) findViewById(R.id.activity_add_disease_outcome);
		submitBtn = (Button) findViewById(R.id.activity_add_disease_submit);
		directGroup = (RadioGroup) findViewById(R.id.activity_add_disease_direct_group);
		rescueGroup = (RadioGroup) findViewById(R.id.activity_add_disease_rescue_group);
		notSkillLayout = (LinearLayout) findViewById(R.id.activity_add_disease_notskill_layout);
		diseaseRescueRL = (RelativeLayout) findViewById(R.id.disease_rescue_rl);
		skillNameTv = (TextView) findViewById(R.id.activity_add_disease_name_tv);
		isSucceedTv = (TextView) findViewById(R.id.activity_add_disease_rescue_tv);
		defaultReasonTv = (TextView) findViewById(R.id.activity_add_disease_outcome_tv);

		// Disease mode shows the diagnosis block and hides the rescue row; skill mode does the
		// reverse and relabels the shared fields.
		if (functionTitle.contains("病种")) {
			uiTitle.setText(getResources().getString(R.string.add_disease));
			notSkillLayout.setVisibility(View.VISIBLE);
			skillNameTv.setText("病种名称");
			isSucceedTv.setText("是否抢救");
			defaultReasonTv.setText("转归情况");
			diseaseRescueRL.setVisibility(View.GONE);
		} else if (functionTitle.contains("技能操作")) {
			uiTitle.setText("添加技能操作");
			notSkillLayout.setVisibility(View.GONE);
			skillNameTv.setText("技能操作名称");
			isSucceedTv.setText("是否成功");
			defaultReasonTv.setText("失败原因");
			// In skill mode the reason field starts unfocusable; the rescue listener makes it
			// editable again only when "not" is checked.
			outcomeEdit.setFocusable(false);
			diseaseRescueRL.setVisibility(View.VISIBLE);
			outcomeEdit.setFocusableInTouchMode(false);
			if (isResuce) {
				outcomeEdit.setVisibility(View.GONE);
				defaultReasonTv.setVisibility(View.GONE);
			} else {
				outcomeEdit.setVisibility(View.VISIBLE);
				defaultReasonTv.setVisibility(View.VISIBLE);
			}
		}
		depTv.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		dateEdit.setOnClickListener(this);
		diseaseNameEdit.setOnClickListener(this);
		// Pre-fills today's date, so a user who never opens the picker still submits a date.
		dateEdit.setText(DateUtil.getSystemTiem());// 当前日期
		directGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.activity_add_disease_is_direct:
					isDirect = true;
					break;

				case R.id.activity_add_disease_isnot_direct:
					isDirect = false;
					break;
				}
			}
		});
		rescueGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// In skill mode, choosing success clears and hides the failure reason so that
				// stale text is not submitted; choosing failure shows it and makes it editable.
				switch (checkedId) {
				case R.id.activity_add_disease_is_rescue:
					isResuce = true;
					if (functionTitle.contains("技能操作")) {
						outcomeEdit.setText("");
						outcomeEdit.setFocusable(false);
						outcomeEdit.setFocusableInTouchMode(false);
						outcomeEdit.setVisibility(View.GONE);
						defaultReasonTv.setVisibility(View.GONE);

					}
					break;

				case R.id.activity_add_disease_isnot_rescue:
					isResuce = false;
					if (functionTitle.contains("技能操作")) {
						outcomeEdit.setFocusable(true);
						outcomeEdit.setFocusableInTouchMode(true);
						outcomeEdit.setVisibility(View.VISIBLE);
						defaultReasonTv.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
		// Starts the load chain; the rest of the setup depends on the code-2 response arriving in
		// onNetworkSuccess.
		onLoadData();
	}

	/**
	 * Requests the rotation table with request code 2, which onNetworkSuccess uses to tell this
	 * response apart from the case-list response.
	 */
	private void onLoadData() {
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable?userId=";
		get(2, url);
	}

	// 轮转科室
	private void onSelectDep() {
		// Builds the dialog by hand: show() comes before getWindow().setContentView(), so the
		// custom layout replaces the default dialog content.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView title = (TextView) layout.findViewById(R.id.dialog_select_room_title);
		title.setText("选择科室");
		ListView roomLv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(depList);
		roomLv.setAdapter(depAdapter);
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new department invalidates the names chosen for the old one, so both strings
				// are cleared before the new case list is requested.
				diseaseNames = "";
				diseaseIds = "";
				depTv.setText(rotaryLists.get(position).getDepName());
				depId = rotaryLists.get(position).getDepId() + "";
				podId = rotaryLists.get(position).getPodId() + "";
				depName = rotaryLists.get(position).getDepName();
				// Recomputes podId from the just-set depId before the podId goes into the
				// case-list request.
				onSelectPodId();
				if (functionTitle.contains("病种")) {
					String url = "http://203.0.113.10:9090/api/app/disease/fillDisease/requestCaseList?podId=" + podId;
					get(1, url);
				} else {
					String url = "http://203.0.113.10:9090/api/app/technique/fillTechnique/requestCaseList?podId=" + podId;
					get(1, url);
				}
				dialog.dismiss();
			}
		});

	}

	// 选择病种或技能操作
	private void onSelectDisease() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView title = (TextView) layout.findViewById(R.id.dialog_select_room_title);
		title.setText("选择病种");
		ListView roomLv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
		SelectionListAdapter diseaseAdapter = new SelectionListAdapter(this, diseaseList);
		roomLv.setAdapter(diseaseAdapter);
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adds a name only if it is not already in the comma list. For example, with "A"
				// and ids "1", picking B gives "A,B" and "1,2", and picking A again changes
				// nothing. Splitting an empty string yields one empty element, so the first pick
				// never matches and is added without a leading comma.
				if (!Arrays.asList(diseaseNames.split(",")).contains(diseaseList.get(position))) {
					String sep = diseaseNames.equals("") ? "" : ",";
					diseaseNames += sep + diseaseList.get(position);
					diseaseIds += sep + diseaseIdList.get(position);
					diseaseNameEdit.setText(diseaseNames);
				}
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The department and name dialogs open only when their lists have data loaded; otherwise a
		// toast explains that nothing is available.
		switch (v.getId()) {
		case R.id.activity_add_disease_dep:
			if (depList.size() > 0) {
				onSelectDep();
			} else {
				showToast("暂无轮转科室");
			}
			break;

		case R.id.activity_add_disease_date:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
			dateTimePicKDialog.dateTimePicKDialog(dateEdit, "日期");
			break;
		case R.id.activity_add_disease_name:
			if (diseaseIdList.size() > 0) {
				onSelectDisease();
			} else {
				showToast("暂无数据");
			}
			break;
		case R.id.activity_add_disease_submit:
			// Submission goes ahead only when Utils.isFastClick() returns true.
			if (Utils.isFastClick()) {
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast. Patient name and record number are checked first, and then the
				// mode-specific fields.
				if (!patientNameEdit.getText().toString().trim().equals("")) {
					if (!illnessNumEdit.getText().toString().trim().equals("")) {
						// Disease mode requires main and secondary diagnosis, outcome, at least
						// one chosen name and a department id, in that order.
						if (functionTitle.contains("病种")) {
							if (!mainDiagnosisEdit.getText().toString().trim().equals("")) {
								if (!secondaryDiagnosisEdit.getText().toString().trim().equals("")) {
									if (!outcomeEdit.getText().toString().trim().equals("")) {
										if (!diseaseNames.equals("")) {
											if (!depId.equals("")) {
												addDisease();
											} else {
												showToast("暂无轮转科室");
											}
										} else {
											showToast("暂无病种");
										}
									} else {
										showToast("请输入转归情况");
									}
								} else {
									showToast("请输入次要诊断");
								}
							} else {
								showToast("请输入主要诊断");
							}
						} else {
							// 技能操作
							if (isResuce) {
								if (!diseaseNames.equals("")) {
									addDisease();
								} else {
									showToast("暂无技能操作");
								}
							} else {
								if (!outcomeEdit.getText().toString().trim().equals("")) {
									if (!diseaseNames.equals("")) {
										addDisease();
									} else {
										showToast("暂无技能操作");
									}
								} else {
									showToast("请输入转归情况");
								}
							}

						}
					} else {
						showToast("请输入病历号");
					}
				} else {
					showToast("请输入病人姓名");
				}
			}
			break;
		}
	}

	/**
	 * Builds one SituationEntity from the form and the current selection, posts it as JSON under
	 * the "data" parameter, and lets parseData act on the reply.
	 */
	private void addDisease() {
		RequestParams params = new RequestParams();
		SituationEntity entity = new SituationEntity();
		entity.setPodId(podId);
		entity.setDepId(depId);
		entity.setDepName(depName);
		// A date field left empty falls back to the current system time.
		if (dateEdit.getText().toString().trim().equals("")) {
			entity.setDate(DateUtil.getSystemTiem());
		} else {
			entity.setDate(dateEdit.getText().toString().trim());
		}
		entity.setMedicalRecordNum(illnessNumEdit.getText().toString().trim());
		entity.setPatientName(patientNameEdit.getText().toString().trim());
		String url;
		if (functionTitle.contains("病种")) {
			url = "http://203.0.113.10:9090/api/app/disease/diseaseRecords/submitCaseDetails";

			entity.setDiseaseNum(diseaseIds);
			entity.setDiseaseName(diseaseNames);
			entity.setMainDiagnosis(mainDiagnosisEdit.getText().toString().trim());
			entity.setSecondaryDiagnosis(secondaryDiagnosisEdit.getText().toString().trim());
			if (isDirect) {
				entity.setIsDirect("yes");// 已输入计算机
			} else {
				entity.setIsDirect("no");// 未输入计算机
			}
			// Disease mode always sends "no" for rescue, because the rescue row is hidden in this
			// mode.
			entity.setIsRescue("no");
			entity.setOutcome(outcomeEdit.getText().toString().trim());
		} else {
			// 技能操作
			url = "http://203.0.113.10:9090/api/app/technique/techniqueRecords/submitCaseDetails";
			entity.setTechniqueNum(diseaseIds);
			entity.setTechniqueName(diseaseNames);
			if (isResuce) {
				entity.setIsSuccess("yes");
			} else {
				entity.setIsSuccess("no");
			}
			// In skill mode the outcome field carries the failure reason, which is empty when
			// success is checked because the listener clears it.
			entity.setFailureSeason(outcomeEdit.getText().toString().trim());
		}
		Gson gson = new Gson();
		String data = gson.toJson(entity);
		params.put("data", data);
		// The reply goes through MsgpackHttpResponseHandler; a failure is passed on to the
		// handler's own onFailure, and this screen adds nothing.
		httpClient.post(this, url, params, null, new MsgpackHttpResponseHandler(this, url, false) {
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

			// The "status" field is a JSON string parsed into StateEntity. Code "0" closes the
			// screen after a success toast, code "225" shows the server's own message, and any
			// other code shows a generic failure toast.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				String code = stateEntity.getCode();
				String msg = stateEntity.getMsg();
				if (code.equals("0")) {
					ToastUtil.showMessage("添加成功");
					AddDiseaseSituationActivity.this.finish();
				} else if (code.equals("225")) {
					ToastUtil.showMessage(msg);
				} else {
					ToastUtil.showMessage("添加失败");
				}

			}
		});

	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			final JSONObject statusObj = new JSONObject(status);
			final String code = statusObj.getString("code");
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					// Clears the choice lists so that a reload for another department replaces the
					// old names instead of adding to them.
					diseaseList.clear();
					diseaseIdList.clear();
					Type listType = new TypeToken<List<DiseaseEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<DiseaseEntity> diseases = gson.fromJson(resultString, listType);
					if (diseases.size() > 0) {
						if (functionTitle.contains("病种")) {
							// Preselects the first entry. Its name decides whether the id and name
							// are taken or left empty, and the field shows "暂无" when the name is
							// null.
							diseaseIds = diseases.get(0).getDiseaseName() != null ? diseases.get(0).getDiseaseId() : "";
							diseaseNames = diseases.get(0).getDiseaseName() != null ? diseases.get(0).getDiseaseName() : "";
							diseaseNameEdit.setText(
									diseases.get(0).getDiseaseName() != null ? diseases.get(0).getDiseaseName() : "暂无");
						} else {
							diseaseIds = diseases.get(0).getTechniqueName() != null ? diseases.get(0).getTechniqueId() : "";
							diseaseNames = diseases.get(0).getTechniqueName() != null ? diseases.get(0).getTechniqueName() : "";
							diseaseNameEdit.setText(diseases.get(0).getTechniqueName() != null
									? diseases.get(0).getTechniqueName() : "暂无");
						}

						// Entries whose name is null are skipped, so both lists stay the same
						// length and keep the same order.
						for (int i = 0; i < diseases.size(); i++) {
							if (functionTitle.contains("病种")) {
								if (diseases.get(i).getDiseaseName() != null) {
									diseaseList.add(diseases.get(i).getDiseaseName());
									diseaseIdList.add(diseases.get(i).getDiseaseId());
								}
							} else {
								if (diseases.get(i).getTechniqueName() != null) {
									diseaseList.add(diseases.get(i).getTechniqueName());
									diseaseIdList.add(diseases.get(i).getTechniqueId());
								}
							}
						}
					} else {
						// An empty list only changes the field's text; the selection strings keep
						// their current values.
						diseaseNameEdit.setText("暂无");
					}
				} else if (requestCode == 2) {
					depList.clear();
					Type listType = new TypeToken<List<RotaryDept>>() {
					}.getType();
					Gson gson = new Gson();
					// Replaces rotaryLists with the new list. The same loop builds depList so that
					// dialog positions still match.
					rotaryLists = gson.fromJson(resultString, listType);
					if (rotaryLists.size() > 0) {
						for (int i = 0; i < rotaryLists.size(); i++) {
							DeptEntity dep = new DeptEntity();
							dep.setName(rotaryLists.get(i).getDepName());
							depList.add(dep);
							// Pod state 99 marks the department to preselect. When several entries
							// have it, the last one in the list wins; when none has it, depId,
							// podId and depName keep their earlier values.
							if (rotaryLists.get(i).getPodState() == 99) {
								depId = rotaryLists.get(i).getDepId() + "";
								podId = rotaryLists.get(i).getPodId() + "";
								depName = rotaryLists.get(i).getDepName();
								depTv.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
							}
						}

						// The case list is requested with the podId picked above, which is empty
						// if no entry had state 99.
						if (functionTitle.contains("病种")) {
							String url = "http://203.0.113.10:9090/api/app/disease/fillDisease/requestCaseList?podId=" + podId;
							get(1, url);
						} else {
							String url = "http://203.0.113.10:9090/api/app/technique/fillTechnique/requestCaseList?podId="
									+ podId;
							get(1, url);
						}
						onSelectPodId();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * Scans rotaryLists for the entry whose department id equals depId and takes its podId; a
	 * later match overwrites an earlier one, and an empty depId leaves podId unchanged.
	 */
	public void onSelectPodId() {
		for (int i = 0; i < rotaryLists.size(); i++) {
			if (!depId.equals("") && depId.equals(rotaryLists.get(i).getDepId())) {
				podId = rotaryLists.get(i).getPodId() + "";
			}
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
}
