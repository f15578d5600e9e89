/*
 * Shows, and in some modes edits, the assessment of one rotation record. onCreate reads the ids
 * and a type from the intent extras, and initViews binds the views, sets what is visible or
 * editable for that type, then requests the detail; onNetworkSuccess fills the views from the
 * reply. The save button leads through onClick to submitData, which posts either the student
 * summary (type "2") or the admin comment, the pass state and the scores (type "3"). A successful
 * save closes the activity.
 */
package com.elvaria.angelassistant.plugins.largedep.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largedep.adapter.DepSituationAdapter;
import com.elvaria.angelassistant.plugins.largedep.bean.LargeDepDetailEntity;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeDepDetailActivity extends BaseNetActivity implements View.OnClickListener {
	private static final String TAG = "LargeDepDetailActivity";
	/**
	 * This client is used only by submitData; the detail load goes through the inherited get call.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView uiTitle = null;// 标题
	private MyListView depSituationLv = null;// 科室情况列表
	private DepSituationAdapter adapter = null;
	private List<ExaminDetailEntity> depList = null;
	/**
	 * rtId, groupNo and examinationId are never null after onCreate, because missing extras are
	 * replaced with "", so they can be concatenated into URLs and sent as parameters.
	 */
	private String rtId = "";// 轮科记录id(Rt Id)
	private String groupNo = "";
	private String examinationId = "";
	private String roleGroup = "";
	/**
	 * Selects the mode, and decides both the layout in initViews and the request in submitData:
	 * "1" is read-only, "2" is the student summary, and "3" is the admin comment and scores.
	 */
	private String type = "";
	/**
	 * Holds "QUALIFIED" or "NO_QUALIFIED" from the radio group; only the type "3" post sends it,
	 * as depQualified.
	 */
	private String checkType = "";
	private LargeDepDetailEntity detail = null;
	private TextView userNameTv = null;
	private TextView rotaryTimeTv = null;
	private TextView leaveDaysTv = null;// 离科休假天数
	private TextView minerDaysTv = null;// 轮科休假天数
	private TextView sickDaysTv = null;// 病假天数
	private TextView personalDaysTv = null;// 事假天数
	private TextView deficitRatioTv = null;// 轮转课不足比例
	private TextView qualifiedTv = null;
	private EditText eduCommentEd = null;
	private EditText summaryEdit = null;// 总结
	private RadioGroup qualifiedGroup = null;// 合格/不合格 选择
	private RadioButton qualifiedRBtn = null;// 合格
	private RadioButton unQualifiedRBtn = null;// 不合格
	private LinearLayout examinDepLL;// 考核科室部分
	private LinearLayout depCommentsLL;
	// 三级考核部分
	private TextView theoryExamTv;// 是否已经补考
	private EditText theoryScoreTv;// 理论成绩
	private TextView skillExamTv;// 是否已经补考
	private EditText skillScoreTv;// 技能成绩
	private TextView dailyExamTv;// 是否已经补考
	private EditText dailyScoreTv;// 日常成绩
	private TextView healdExamTv;// 是否已经补考
	private EditText healdScoreTv; // 综合成绩

	private Button submitBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_dep_detail);
		roleGroup = getIntent().getExtras().getString("roleGroup");
		examinationId = getIntent().getExtras().getString("examinationId");
		if (examinationId == null) {
			examinationId = "";
		}
		rtId = getIntent().getExtras().getString("rtId");
		if (rtId == null) {
			rtId = "";
		}
		groupNo = getIntent().getExtras().getString("groupNo");
		if (groupNo == null) {
			groupNo = "";
		}
		// 判断是 学生考核详情 还是 学员科室评定
		type = getIntent().getExtras().getString("type");
		// type has no null guard, so the intent must carry extras and a "type" value, because
		// initViews calls type.equals on it.
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin_detail));
		depSituationLv = (MyListView) findViewById(R.id.dep_lv);
		userNameTv = (TextView) findViewById(R.id.user_name);
		rotaryTimeTv = (TextView) findViewById(R.id.activity_large_dep_detail_rotary_time);
		leaveDaysTv = (TextView) findViewById(R.id.activity_large_dep_detail_leave_days);
		minerDaysTv = (TextView) findViewById(R.id.activity_large_dep_detail_minerdays);
		sickDaysTv = (TextView) findViewById(R.id.activity_large_dep_detail_sickdays);
		summaryEdit = (EditText) findViewById(R.id.examin_detail_summary);

		theoryScoreTv = (EditText) findViewById(R.id.theory_score);
		theoryExamTv = (TextView) findViewById(R.id.theory_exam);
		skillScoreTv = (EditText) findViewById(R.id.skill_score);
		skillExamTv = (TextView) findViewById(R.id.skill_exam);
		dailyScoreTv = (EditText) findViewById(R.id.daily_score);
		dailyExamTv = (TextView) findViewById(R.id.daily_exam);
		healdScoreTv = (EditText) findViewById(R.id.heald_score);
		healdExamTv = (TextView) findViewById(R.id.heald_exam);

		personalDaysTv = (TextView) findViewById(R.id.activity_large_dep_detail_personaldays);
		deficitRatioTv = (TextView) findViewById(R.id.activity_large_dep_detail_deficitratio);
		eduCommentEd = (EditText) findViewById(R.id.examin_detail_dep_comments);
		qualifiedGroup = (RadioGroup) findViewById(R.id.examin_group);
		qualifiedRBtn = (RadioButton) findViewById(R.id.examin_qualified_rbtn);
		unQualifiedRBtn = (RadioButton) findViewById(R.id.examin_unqualified_rbtn);
		examinDepLL = (LinearLayout) findViewById(R.id.examin_dep_ll);
		depCommentsLL = (LinearLayout) findViewById(R.id.dep_comments_ll);
		submitBtn = (Button) findViewById(R.id.examin_preserve_btn);// 保存按钮
		submitBtn.setOnClickListener(this);
		// The default check is set before the listener is attached, so the listener does not fire
		// for it; checkType is therefore assigned by hand to match.
		qualifiedRBtn.setChecked(true);
		checkType = "QUALIFIED";
		// 判断当前是否勾选的 合格 或 不合格
		qualifiedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the qualified button counts as NO_QUALIFIED, including -1 when
				// the group is cleared.
				if (checkedId == qualifiedRBtn.getId()) {
					checkType = "QUALIFIED";
				} else {
					checkType = "NO_QUALIFIED";
				}

			}
		});
		// Type "1" hides the save button and the exam section. Type "2" hides the exam section and
		// the department comment block and makes the summary editable. Type "3" shows the exam
		// section and makes the comment and the four score fields editable. Any other type leaves
		// the layout as inflated.
		if (type.equals("1")) {
			submitBtn.setVisibility(View.GONE);
			examinDepLL.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			examinDepLL.setVisibility(View.GONE);
			depCommentsLL.setVisibility(View.GONE);
			summaryEdit.setFocusableInTouchMode(true);
			summaryEdit.setFocusable(true);
		} else if (type.equals("3")) {
			examinDepLL.setVisibility(View.VISIBLE);
			eduCommentEd.setFocusableInTouchMode(true);
			eduCommentEd.setFocusable(true);

			theoryScoreTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			theoryScoreTv.setFocusable(true);
			theoryScoreTv.setFocusableInTouchMode(true);

			skillScoreTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			skillScoreTv.setFocusable(true);
			skillScoreTv.setFocusableInTouchMode(true);

			dailyScoreTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			dailyScoreTv.setFocusable(true);
			dailyScoreTv.setFocusableInTouchMode(true);

			healdScoreTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			healdScoreTv.setFocusable(true);
			healdScoreTv.setFocusableInTouchMode(true);
		}
		// Loading comes last, so every view field is bound before a reply can fill it.
		onLoadData();
	}

	/**
	 * 联网获取数据
	 */
	private void onLoadData() {
		// The three ids go into the query string as they are, and an empty id is sent as an empty
		// parameter. Request code 1 is what onNetworkSuccess checks before it parses the detail.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/outBigDepAppraise/get?rtId=" + rtId + "&groupNo="
				+ groupNo + "&examinationId=" + examinationId;
		// 1(详情)
		get(1, url);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status field is itself a JSON string, so it is parsed a second time to read its
			// code. Only code "0" goes on; any other code ends the method with no message. A
			// missing key throws JSONException and reaches the toast below.
			String status = jsonObject.getString("status");
			JSONObject jobj = new JSONObject(status);
			String statusCode = jobj.getString("code");
			if (statusCode.equals("0")) {// 返回正确
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {// 详情
					Gson gson = new Gson();
					// Gson gives null when data is JSON null, so the whole block below is skipped
					// and the views keep their layout text.
					detail = gson.fromJson(resultString, LargeDepDetailEntity.class);
					if (detail != null) {
						userNameTv.setText(TextUtils.isEmpty(detail.getUserName()) ? "" : detail.getUserName());// 姓名
						int miner = 0, sick = 0, personal = 0;
						// A failed parse leaves only that count at 0. For example,
						// minerDays "2", sickDays "x" and personalDays "3" give leaveDays 5. A
						// null value also throws NumberFormatException.
						try {
							miner = Integer.parseInt(detail.getMinerDays());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							sick = Integer.parseInt(detail.getSickDays());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						try {
							personal = Integer.parseInt(detail.getPersonalDays());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						int leaveDays = miner + sick + personal;
						leaveDaysTv.setText("" + leaveDays);// 离科休假天数
						// The three day fields show the server strings as received, while
						// leaveDays above shows their parsed sum.
						minerDaysTv.setText("" + detail.getMinerDays());// 轮科休假天数
						sickDaysTv.setText("" + detail.getSickDays());// 病假天数
						personalDaysTv.setText("" + detail.getPersonalDays());// 事假天数
						deficitRatioTv.setText(detail.getDeficitRatio() + "%");// 轮科课不足比例

						eduCommentEd.setText(TextUtils.isEmpty(detail.getEduComment()) ? "" : detail.getEduComment());
						// Each hyphen in the begin and end times becomes a slash. A missing time
						// leaves its side blank, so a record with only a begin time shows text
						// that ends in "~".
						String strStart = "", strEnd = "";
						// 轮科时间
						if (detail.getBeginTime() != null && !detail.getBeginTime().equals("")) {
							strStart = detail.getBeginTime().replace("-", "/");
						}
						if (detail.getEndTime() != null && !detail.getEndTime().equals("")) {
							strEnd = detail.getEndTime().replace("-", "/");
						}
						rotaryTimeTv.setText(strStart + "~" + strEnd);
						// 各科室情况 列表
						if (detail.getSubDepAppraise() != null && detail.getSubDepAppraise().size() > 0) {
							adapter = new DepSituationAdapter(this, detail.getSubDepAppraise());
							depSituationLv.setAdapter(adapter);
						}
						theoryScoreTv.setText(TextUtils.isEmpty(detail.getTheoryExamScore()) ? ""
								: detail.getTheoryExamScore());
						// A makeup flag of "1" shows 是, any other non-empty value shows 否, and
						// null or "" leaves the label untouched; the skill flag below follows the
						// same rule.
						if (detail.getTheoryExamIsMakeup() != null && !detail.getTheoryExamIsMakeup().equals("")) {
							if (detail.getTheoryExamIsMakeup().equals("1")) {
								theoryExamTv.setText("是");
							} else {
								theoryExamTv.setText("否");
							}
						}
						skillScoreTv.setText(TextUtils.isEmpty(detail.getSkillExamScore()) ? ""
								: detail.getSkillExamScore());
						if (detail.getSkillExamIsMakeup() != null && !detail.getSkillExamIsMakeup().equals("")) {
							if (detail.getSkillExamIsMakeup().equals("1")) {
								skillExamTv.setText("是");
							} else {
								skillExamTv.setText("否");
							}
						}
						dailyScoreTv.setText(TextUtils.isEmpty(detail.getDailyExamScore()) ? ""
								: detail.getDailyExamScore());
						healdScoreTv.setText(TextUtils.isEmpty(detail.getColigateScore()) ? ""
								: detail.getColigateScore());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failed detail request shows a retry message and leaves the views unchanged.
		showToast("请求失败, 请重试!");
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		String url = "";
		RequestParams rparams = new RequestParams();
		// Type "2" sends the three ids and the summary. Type "3" puts examinationId in the path and sends the
		// comment, the pass state and the four scores exactly as typed.
		if (type.equals("2")) {// 学员科室评定
			url = "http://203.0.113.10:9090/api/app/rotationProcess/outBigDepAppraise/addUserComment";
			rparams.put("groupNo", groupNo);
			rparams.put("rtId", rtId);
			rparams.put("examinationId", examinationId);
			rparams.put("comment", summaryEdit.getText().toString());
		} else if (type.equals("3")) {// 三级教育管理员科室评定
			url = "http://203.0.113.10:9090/api/app/rotationProcess/outBigDepAppraise/addManageComment/" + examinationId;
			String strAdminComment = eduCommentEd.getText().toString();
			rparams.put("comment", strAdminComment);
			rparams.put("depQualified", checkType);
			String theoryScore = theoryScoreTv.getText().toString();// 理论成绩
			String skillScore = skillScoreTv.getText().toString();// 技能成绩
			String dailyScore = dailyScoreTv.getText().toString();// 日常成绩
			String healdScore = healdScoreTv.getText().toString();// 综合成绩
			rparams.put("theoryExamScore", theoryScore);
			rparams.put("skillExamScore", skillScore);
			rparams.put("dailyExamScore", dailyScore);
			rparams.put("coligateScore", healdScore);
		}
		// fileIds is sent with an empty value for both types.
		rparams.put("fileIds", "");
		// This post is answered through its own handler, not through onNetworkSuccess; onSuccess
		// passes the reply to parseData.
		httpClient.post(this, url, rparams, null, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					// A malformed reply is logged and reported to the user as a failure.
					LogUtil.e(TAG, e.getMessage(), e);
					ToastUtil.showMessage("添加失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			// The status string is mapped by Gson to StateEntity. Code "0" closes the activity and
			// shows a success toast; any other code shows a failure toast and keeps the form open
			// for another try.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					LargeDepDetailActivity.this.finish();
					ToastUtil.showMessage("添加成功");
				} else {
					ToastUtil.showMessage("添加失败");
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Type "2" posts at once, even with an empty summary. Every other type needs a non-empty
		// education comment, so an empty comment box only shows a toast and sends nothing. Type
		// "1" never reaches this point, because its button is hidden.
		switch (v.getId()) {
		case R.id.examin_preserve_btn:// 保存按钮
			if (type.equals("2")) {// 科室评定
				submitData();
			} else {// 三级评定
				String adminComment = eduCommentEd.getText().toString();
				if (adminComment != null && !adminComment.equals("")) {// 教务在审核框不为空时,才可以保存
					submitData();
				} else {
					ToastUtil.showMessage("教育处意见不能为空");
				}
			}
			break;

		default:
			break;
		}
	}
}
