/*
 * Shows one end-of-rotation examination record and lets the user fill in the part that belongs to
 * their role. onCreate reads the mode and ids from the launching intent, and initViews uses them
 * to set which sections are visible and editable before it starts the record request. The response
 * fills the form; in view mode with an id it also triggers a second request for a base address,
 * which is put in front of the signature and head photo paths. Pressing save checks the mode's
 * required comment and sends a PUT with that mode's fields. A teacher with no stored signature is
 * sent to the signature screen first.
 */
package com.elvaria.angelassistant.plugins.outdep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.AutographActivity;
import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.outdep.adapter.CaseRecordAdapter;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出科考核详情Activity
 */
public class ExaminDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag used when a response cannot be parsed as JSON.
	 */
	private static final String TAG = "ExaminDetailActivity";
	private TextView uiTitle = null;
	/**
	 * Filled from the record's required-case list, and only when that list is not empty.
	 */
	private MyListView caseRecordListView;
	private CaseRecordAdapter caseRecordAdapter;
	/** 用户姓名 */
	private TextView userNameTv;
	/** 用户科室 */
	private TextView userDepTv;
	/** 旷工天数 */
	private EditText absenteeismTv;
	/** 病假天数 */
	private EditText sickLeaveTv;
	/** 事假天数 */
	private EditText matterTv;
	/** 奖励 */
	private TextView rewardTv;
	/** 惩罚 */
	private TextView penaltyTv;
	/** 是否合格 */
	private RadioGroup examinGroup;
	/**
	 * Checked by default in initViews, so the qualification starts as "QUALIFIED" before any
	 * listener exists.
	 */
	private RadioButton qualifiedRBtn;
	private RadioButton unQualifiedRBtn;
	/** 是否延转 */
	private RadioGroup rotateGroup;
	/**
	 * Selected automatically whenever the unqualified option is picked, so the extension choice
	 * always has a value when it is sent.
	 */
	private RadioButton rotateYesRBtn;
	private RadioButton rotateNoRBtn;
	/** 理论考试成绩 */
	private EditText theoryScoreTv;
	/** 是否补考 */
	private TextView theoryExamTv;
	/** 操作考试成绩 */
	private EditText skillScoreTv;
	/** 是否补考 */
	private TextView skillExamTv;
	/** 日常考核成绩 */
	private EditText dailyScoreTv;
	/** 是否补考 */
	private TextView dailyExamTv;
	/** 综合素质考核 */
	private EditText healdScoreTv;
	/** 是否补考 */
	private TextView healdExamTv;
	/** 考核状态 **/
	private ImageView examinStateImg;
	/** 考勤天数是否处于不可编辑状态 */
	private boolean state = true;
	/** 进入详情Id */
	private String depExaminationId = "";
	/**
	 * Used in both load addresses and in the summary save address; the teacher and department
	 * saves use depExaminationId instead.
	 */
	private String podId = "";
	/** 进入详情Type 1: 查看 2：个人小结 3: 带教老师 4：科室 */
	private int type = 0;
	/**
	 * Read only in mode 2; the value "yes" makes the extension note visible and editable.
	 */
	private String delayCheck = "";
	/** 个人小结 */
	private EditText summaryTv;
	/** 延转评语 */
	private EditText delayTv;
	/** 带教评语 */
	private EditText teacherCommentsTv;
	/** 科里评语 */
	private EditText teacherDepTv;
	/**
	 * Receives the teacher autograph image once the base address has been fetched.
	 */
	private ImageView signImg;
	/** 头像 */
	private ImageView headIamge;
	/** 修改 */
	private Button modifyBtn;
	/** 保存 */
	private Button preserveBtn;
	/** 带教评语 */
	private LinearLayout teacherCommentsLL;
	/** 科室评语 */
	private LinearLayout depCommentsLL;
	/** 科室考核 **/
	private LinearLayout examinDepLL;
	/** 延转 */
	private LinearLayout rotateLL;
	/** 延转说明 */
	private LinearLayout delayLL;
	/** autograph */
	private LinearLayout signLL;
	/**
	 * Null until the first successful load; the image loaders read the autograph and head photo
	 * paths from it later.
	 */
	ExaminDetailEntity examinEntity = null;
	/**
	 * One client is shared by the load, base-address and save requests.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Either "QUALIFIED" or "NO_QUALIFIED", kept in step with examinGroup and sent as depQualified
	 * by the department save.
	 */
	private String checkType = "";
	/**
	 * Holds "1" or "0" from rotateGroup; it is sent as isMakeupRotary only when checkType is
	 * "NO_QUALIFIED".
	 */
	private String rotateCheckType = "";
	/**
	 * Both image loaders write here, so it holds whichever image finished loading last.
	 */
	private Bitmap mBitmap;
	/**
	 * Base address from the environment request, put in front of the relative image paths.
	 */
	String signUrl = "";
	String urlType = "";

	/**
	 * The extras must be read before initViews, because initViews branches on type and delayCheck.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examin_detail);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getExtras().getInt("type");
			depExaminationId = intent.getExtras().getString("depExaminationId");
			podId = intent.getExtras().getString("podId");
			if (type == 2) {
				delayCheck = intent.getExtras().getString("delayCheck");
			}
		}
		initViews();
	}

	/**
	 * Binds every view, adjusts the layout for the mode, then loads the record. Mode 1 and any
	 * unknown mode match no branch, so the layout's default read-only state stays.
	 */
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin_detail));
		userNameTv = (TextView) findViewById(R.id.user_name);
		userDepTv = (TextView) findViewById(R.id.user_dep);
		absenteeismTv = (EditText) findViewById(R.id.examin_absenteeism_number);
		sickLeaveTv = (EditText) findViewById(R.id.examin_sick_leave);
		matterTv = (EditText) findViewById(R.id.examin_matter);
		rewardTv = (TextView) findViewById(R.id.examin_reward);
		penaltyTv = (TextView) findViewById(R.id.examin_penalty);
		theoryScoreTv = (EditText) findViewById(R.id.theory_score);
		theoryExamTv = (TextView) findViewById(R.id.theory_exam);
		skillScoreTv = (EditText) findViewById(R.id.skill_score);
		skillExamTv = (TextView) findViewById(R.id.skill_exam);
		dailyScoreTv = (EditText) findViewById(R.id.daily_score);
		dailyExamTv = (TextView) findViewById(R.id.daily_exam);
		healdScoreTv = (EditText) findViewById(R.id.heald_score);
		healdExamTv = (TextView) findViewById(R.id.heald_exam);
		examinStateImg = (ImageView) findViewById(R.id.examin_state);
		signImg = (ImageView) findViewById(R.id.examin_sign_img);
		headIamge = (ImageView) findViewById(R.id.head_iamge);
		summaryTv = (EditText) findViewById(R.id.examin_detail_summary);
		delayTv = (EditText) findViewById(R.id.examin_detail_delay);
		teacherCommentsTv = (EditText) findViewById(R.id.examin_detail_teacher_comments);
		teacherDepTv = (EditText) findViewById(R.id.examin_detail_dep_comments);
		modifyBtn = (Button) findViewById(R.id.case_examin_modify_btn);
		preserveBtn = (Button) findViewById(R.id.examin_preserve_btn);
		teacherCommentsLL = (LinearLayout) findViewById(R.id.teacher_comments_ll);
		depCommentsLL = (LinearLayout) findViewById(R.id.dep_comments_ll);
		examinDepLL = (LinearLayout) findViewById(R.id.examin_dep_ll);
		signLL = (LinearLayout) findViewById(R.id.sign_ll);
		rotateLL = (LinearLayout) findViewById(R.id.examin_rotate_ll);
		delayLL = (LinearLayout) findViewById(R.id.delay_ll);
		examinGroup = (RadioGroup) findViewById(R.id.examin_group);
		qualifiedRBtn = (RadioButton) findViewById(R.id.examin_qualified_rbtn);
		unQualifiedRBtn = (RadioButton) findViewById(R.id.examin_unqualified_rbtn);
		rotateGroup = (RadioGroup) findViewById(R.id.examin_rotate_group);
		rotateYesRBtn = (RadioButton) findViewById(R.id.examin_rotate_yes_rbtn);
		rotateNoRBtn = (RadioButton) findViewById(R.id.examin_rotate_no_rbtn);
		caseRecordListView = (MyListView) findViewById(R.id.case_record_list);
		caseRecordAdapter = new CaseRecordAdapter(this);
		modifyBtn.setOnClickListener(this);
		preserveBtn.setOnClickListener(this);
		// Student mode: only the personal summary, and the extension note when delayCheck is
		// "yes", can be edited; comments, state image and signature are hidden.
		if (type == 2) {
			teacherCommentsLL.setVisibility(View.GONE);
			depCommentsLL.setVisibility(View.GONE);
			summaryTv.setFocusableInTouchMode(true);
			summaryTv.setFocusable(true);
			examinStateImg.setVisibility(View.GONE);
			preserveBtn.setVisibility(View.VISIBLE);
			signLL.setVisibility(View.GONE);
			if (delayCheck.equals("yes")) {
				delayLL.setVisibility(View.VISIBLE);
				delayTv.setFocusableInTouchMode(true);
				delayTv.setFocusable(true);
			} else {
				delayLL.setVisibility(View.GONE);
				delayTv.setFocusableInTouchMode(false);
				delayTv.setFocusable(false);
			}
		} else if (type == 3) {
			teacherCommentsLL.setVisibility(View.VISIBLE);
			depCommentsLL.setVisibility(View.GONE);
			teacherCommentsTv.setFocusableInTouchMode(true);
			teacherCommentsTv.setFocusable(true);
			modifyBtn.setVisibility(View.VISIBLE);
			examinStateImg.setVisibility(View.GONE);
			preserveBtn.setVisibility(View.VISIBLE);
			signLL.setVisibility(View.GONE);
			theoryScoreTv
					.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			theoryScoreTv.setFocusable(true);
			theoryScoreTv.setFocusableInTouchMode(true);
			skillScoreTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			skillScoreTv.setFocusable(true);
			skillScoreTv.setFocusableInTouchMode(true);
			dailyScoreTv
					.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			dailyScoreTv.setFocusable(true);
			dailyScoreTv.setFocusableInTouchMode(true);
			healdScoreTv
					.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
			healdScoreTv.setFocusable(true);
			healdScoreTv.setFocusableInTouchMode(true);
		} else if (type == 4) {
			depCommentsLL.setVisibility(View.VISIBLE);
			examinDepLL.setVisibility(View.VISIBLE);
			teacherDepTv.setFocusableInTouchMode(true);
			teacherDepTv.setFocusable(true);
			examinStateImg.setVisibility(View.GONE);
			preserveBtn.setVisibility(View.VISIBLE);
			signLL.setVisibility(View.GONE);
		}
		// The radio is checked before the listener is attached, so the listener does not fire here
		// and checkType has to be set by hand.
		qualifiedRBtn.setChecked(true);
		checkType = "QUALIFIED";
		// The load starts only after every view is bound, because its response writes straight
		// into them.
		onLoadScoreDataSet();
		examinGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Choosing qualified hides the extension section but leaves
						// rotateCheckType unchanged; that value is not sent while checkType is
						// "QUALIFIED".
						if (checkedId == qualifiedRBtn.getId()) {
							checkType = "QUALIFIED";
							rotateLL.setVisibility(View.GONE);
						} else if (checkedId == unQualifiedRBtn.getId()) {
							// Choosing unqualified resets the extension choice to yes each time,
							// so a "no" picked earlier is lost.
							checkType = "NO_QUALIFIED";
							rotateYesRBtn.setChecked(true);
							rotateCheckType = "1";
							rotateLL.setVisibility(View.VISIBLE);
						}
					}
				});
		rotateGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rotateYesRBtn.getId()) {
							rotateCheckType = "1";
						} else if (checkedId == rotateNoRBtn.getId()) {
							rotateCheckType = "0";
						}
					}
				});
	}

	/**
	 * Picks the load address. With an id, the path ends in the id and podId joined by an
	 * underscore; for example, id "12" and podId "7" give "get/12_7". Without an id, it asks for
	 * the user's rotation info by podId alone.
	 */
	private void onLoadScoreDataSet() {
		String preserveUrl;
		if (depExaminationId != null && !depExaminationId.equals("")) {
			preserveUrl = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/get/" + depExaminationId + "_"
					+ podId;
		} else {
			preserveUrl = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/getUserRotaryInfo/" + podId;
		}
		RequestParams rparams = new RequestParams();
		httpClient.get(this, preserveUrl, null,
				new MsgpackHttpResponseHandler(this, preserveUrl, false) {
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

					private void parseData(JSONObject response)
							throws JSONException {
						// The envelope carries "status" and "data" as JSON text. Only status code
						// "0" fills the form; any other code leaves the screen unchanged with no
						// message.
						String statusString = response.getString("status");
						String dataString = response.getString("data");
						JSONObject status = new JSONObject(statusString);
						String code = status.getString("code");
						Gson mGson = new Gson();
						if (code.equals("0")) {

							// 将json格式转换成需要的数据格式
							examinEntity = mGson.fromJson(dataString,
									ExaminDetailEntity.class);
							// Gson can return null, for example when the data text is "null", so
							// the form is filled only for a real entity.
							if (examinEntity != null) {
								// Images are fetched only when viewing an existing record; the
								// base address has to arrive before any image path can be used.
								if (type == 1
										&& depExaminationId != null
										&& !depExaminationId.equals("")) {
									getImageUrl();
								}
								// Empty or null values are shown as an empty string.
								userNameTv
										.setText(TextUtils.isEmpty(examinEntity.getUserName()) ? ""
												: examinEntity.getUserName());
								userDepTv
										.setText(TextUtils.isEmpty(examinEntity.getDepName()) ? ""
												: examinEntity.getDepName());
								absenteeismTv
										.setText(TextUtils.isEmpty(examinEntity.getMinerDays()) ? ""
												: examinEntity.getMinerDays());
								sickLeaveTv
										.setText(TextUtils.isEmpty(examinEntity.getSickDays()) ? ""
												: examinEntity.getSickDays());
								matterTv
										.setText(TextUtils.isEmpty(examinEntity.getPersonalDays()) ? ""
												: examinEntity.getPersonalDays());
								// Reward and penalty are set only when present; otherwise the
								// layout's own text stays. A reward of "3" shows as "奖励: 3次"; the
								// penalty gets no unit suffix.
								if (examinEntity.getRewardNum() != null
										&& !examinEntity.getRewardNum()
												.equals("")) {
									rewardTv.setText("奖励: "
											+ examinEntity.getRewardNum() + "次");
								}
								if (examinEntity.getPenaltyNum() != null
										&& !examinEntity.getPenaltyNum()
												.equals("")) {
									penaltyTv.setText("惩罚: "
											+ examinEntity.getPenaltyNum());
								}
								theoryScoreTv.setText(TextUtils.isEmpty(examinEntity.getTheoryExamScore()) ? ""
										: examinEntity.getTheoryExamScore());
								// A makeup flag of "1" shows 是 and any other non-empty value shows
								// 否; an empty flag leaves the field untouched. The skill flag
								// below follows the same rule.
								if (examinEntity.getTheoryExamIsMakeup() != null
										&& !examinEntity
												.getTheoryExamIsMakeup().equals("")) {
									if (examinEntity.getTheoryExamIsMakeup()
											.equals("1")) {
										theoryExamTv.setText("是");
									} else {
										theoryExamTv.setText("否");
									}
								}
								skillScoreTv.setText(TextUtils.isEmpty(examinEntity.getSkillExamScore()) ? ""
										: examinEntity.getSkillExamScore());
								if (examinEntity.getSkillExamIsMakeup() != null
										&& !examinEntity
												.getSkillExamIsMakeup().equals("")) {
									if (examinEntity.getSkillExamIsMakeup()
											.equals("1")) {
										skillExamTv.setText("是");
									} else {
										skillExamTv.setText("否");
									}
								}
								dailyScoreTv.setText(TextUtils.isEmpty(examinEntity.getDailyExamScore()) ? ""
										: examinEntity.getDailyExamScore());
								healdScoreTv.setText(TextUtils.isEmpty(examinEntity.getColigateScore()) ? ""
										: examinEntity.getColigateScore());
								summaryTv.setText(TextUtils.isEmpty(examinEntity.getUserSummary()) ? ""
										: examinEntity.getUserSummary());
								teacherCommentsTv.setText(TextUtils.isEmpty(examinEntity.getTeacherComment()) ? ""
										: examinEntity.getTeacherComment());
								teacherDepTv.setText(TextUtils.isEmpty(examinEntity.getDepComment()) ? ""
										: examinEntity.getDepComment());
								// "QUALIFIED" shows the qualified image and any other non-empty
								// value shows the unqualified one; an empty value hides the image.
								if (examinEntity.getDepQualified() != null
										&& !examinEntity.getDepQualified()
												.equals("")) {
									if (examinEntity.getDepQualified().equals(
											"QUALIFIED")) {
										examinStateImg
												.setBackgroundResource(R.drawable.qualified_img);
									} else {
										examinStateImg
												.setBackgroundResource(R.drawable.unqualified_img);
									}
								} else {
									examinStateImg.setVisibility(View.GONE);
								}
								// The adapter is attached only when there are required cases, so
								// an empty list leaves the list view without an adapter.
								if (examinEntity.getDepRequired() != null
										&& examinEntity.getDepRequired().size() > 0) {
									caseRecordAdapter.setDataSet(examinEntity
											.getDepRequired());
									caseRecordListView
											.setAdapter(caseRecordAdapter);
								}
								// In mode 2 the visibility of the extension section was already
								// set from delayCheck, so it is skipped here, and the saved
								// extension text is not loaded into the field either. Other modes
								// show the section only when the record says "DELAY".
								if (type != 2) {
									if (examinEntity.getIsDelay() != null
											&& !examinEntity.getIsDelay()
													.equals("")) {
										if (examinEntity.getIsDelay().equals(
												"DELAY")) {
											delayLL.setVisibility(View.VISIBLE);
										} else {
											delayLL.setVisibility(View.GONE);
										}
									}
									delayTv.setText(Utils
											.isEmpty(examinEntity.getExtensionInstructions()) ? ""
											: examinEntity
													.getExtensionInstructions());
								}
							}
						}
					}
				});
	}

	/**
	 * 请求图片路径
	 */
	private void getImageUrl() {
		// Requests the environment settings whose networkHttp value becomes the image base
		// address.
		String getUrlUrl = "http://203.0.113.1:9090/api/envs";
		RequestParams rparams = new RequestParams();
		httpClient.get(this, getUrlUrl, null,
				new MsgpackHttpResponseHandler(this, getUrlUrl, false) {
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

					private void parseData(JSONObject response)
							throws JSONException {
						String statusString = response.getString("status");
						JSONObject status = new JSONObject(statusString);
						String code = status.getString("code");
						// As with the record load, only code "0" is used; on any other code no
						// images are loaded.
						if (code.equals("0")) {
							String dataString = response.getString("data");
							JSONObject urlObject = new JSONObject(dataString);
							signUrl = urlObject.getString("networkHttp");
							if (signUrl != null) {
								// The thread only posts message 1 to mHandler, so the image loads
								// start from the handler's thread.
								MyThread thread = new MyThread();
								thread.start();
							}
						}
					}
				});
	}

	/** 保存批注 */
	private void AddComments() {
		// Builds the save request for the current mode. Mode 2 sends the summary and extension
		// note by podId; mode 3 sends the teacher comment, attendance days, four scores and stored
		// signature by depExaminationId; mode 4 sends the department comment and qualification.
		// onClick checks that the comment is not empty before calling this.
		String url = null;
		RequestParams rparams = new RequestParams();
		if (type == 2) {
			url = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/userAddComment/" + podId;
			String strSummary = summaryTv.getText().toString();
			String strDelay = delayTv.getText().toString();
			if (strDelay == null || strDelay.equals("")) {
				strDelay = "";
			}
			rparams.put("comment", strSummary);
			rparams.put("extensionInstructions", strDelay);
		} else if (type == 3) {
			url = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/teacherAddComment/"
					+ depExaminationId;
			String teacherComment = teacherCommentsTv.getText().toString();
			String minerDays = absenteeismTv.getText().toString();
			String sickDays = sickLeaveTv.getText().toString();
			String personalDays = matterTv.getText().toString();
			String theoryExamScore = theoryScoreTv.getText().toString();
			String skillExamScore = skillScoreTv.getText().toString();
			String dailyExamScore = dailyScoreTv.getText().toString();
			String coligateScore = healdScoreTv.getText().toString();
			rparams.put("comment", teacherComment);
			rparams.put("minerDays", minerDays);
			rparams.put("sickDays", sickDays);
			rparams.put("personalDays", personalDays);
			rparams.put("theoryExamScore", theoryExamScore);
			rparams.put("skillExamScore", skillExamScore);
			rparams.put("dailyExamScore", dailyExamScore);
			rparams.put("coligateScore", coligateScore);
			// onClick makes sure this signature is not empty before it calls the save in teacher
			// mode.
			rparams.put("signUrl", Constants.userentity.sign);
		} else if (type == 4) {
			url = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/depAddComment/" + depExaminationId;
			String depComment = teacherDepTv.getText().toString();
			rparams.put("comment", depComment);
			rparams.put("depQualified", checkType);
			// An empty makeup time is always sent; isMakeupRotary is added only for an unqualified
			// result.
			rparams.put("makeupTs", "");
			if (checkType.equals("NO_QUALIFIED")) {
				rparams.put("isMakeupRotary", rotateCheckType);
			}
		}
		// Every mode sends an empty file id list.
		rparams.put("fileIds", "");
		httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(this,
				url, false) {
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

			// Only the status part of the reply is read. Code "0" closes the screen with a success
			// message, "225" shows the server's own message, and any other code shows a generic
			// failure message.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson mGson = new Gson();
				StateEntity stateEntity = mGson.fromJson(statusString,
						StateEntity.class);
				String code = stateEntity.getCode();
				String msg = stateEntity.getMsg();
				if (code.equals("0")) {
					finish();
					ToastUtil.showMessage("保存成功");
				} else if (code.equals("225")) {
					ToastUtil.showMessage(msg);
				} else {
					ToastUtil.showMessage("保存失败");
				}
			}
		});
	}

	/**
	 * Builds the address by joining the base address and the relative path; for example, base "P"
	 * and path "s.png" give "Ps.png". It does nothing while the entity or path is missing. Only a
	 * completed load changes the view, so a failed load leaves it blank.
	 */
	private void imgPath(final ImageView imageView) {
		if (examinEntity != null && examinEntity.getTeacherAutograph() != null
				&& !examinEntity.getTeacherAutograph().equals("")) {

			String imageUrl = signUrl + examinEntity.getTeacherAutograph();
			AppContext.getImageLoader().loadImage(imageUrl,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 设置到imageviews
							imageView.setImageBitmap(loadedImage);
							mBitmap = loadedImage;
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
	}

	/**
	 * Loads the head photo the same way as imgPath, using the same base address.
	 */
	private void headIamgePath(final ImageView imageView) {
		if (examinEntity != null && examinEntity.getHeadPhoto() != null
				&& !examinEntity.getHeadPhoto().equals("")) {

			String imageUrl = signUrl + examinEntity.getHeadPhoto();
			AppContext.getImageLoader().loadImage(imageUrl,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 设置到imageviews
							imageView.setImageBitmap(loadedImage);
							// This overwrites any autograph bitmap stored by imgPath if this load
							// finishes later.
							mBitmap = loadedImage;
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
	}

	/**
	 * Its only job is to post message 1, which makes mHandler start both image loads.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Created during construction, so it is bound to the main thread's looper, and handleMessage
	 * can touch the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				imgPath(signImg);
				headIamgePath(headIamge);
			}
		}
	};

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the three attendance fields. When state is true they are locked, so the first
		// press unlocks them with the input background and the next press locks them again. Any
		// edited values stay in the fields and are sent by the teacher save.
		case R.id.case_examin_modify_btn:
			if (state) {
				absenteeismTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
				sickLeaveTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
				matterTv.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
				absenteeismTv.setFocusable(true);
				absenteeismTv.setFocusableInTouchMode(true);
				sickLeaveTv.setFocusable(true);
				sickLeaveTv.setFocusableInTouchMode(true);
				matterTv.setFocusable(true);
				matterTv.setFocusableInTouchMode(true);
				state = false;
			} else {
				absenteeismTv.setBackgroundResource(R.color.transparent);
				sickLeaveTv.setBackgroundResource(R.color.transparent);
				matterTv.setBackgroundResource(R.color.transparent);
				absenteeismTv.setFocusable(false);
				absenteeismTv.setFocusableInTouchMode(false);
				sickLeaveTv.setFocusable(false);
				sickLeaveTv.setFocusableInTouchMode(false);
				matterTv.setFocusable(false);
				matterTv.setFocusableInTouchMode(false);
				state = true;
			}
			break;
		// Each mode requires its own comment to be non-empty before saving; mode 1 does nothing
		// here.
		case R.id.examin_preserve_btn:
			if (type == 2) {
				String summary = summaryTv.getText().toString();
				if (summary != null && !summary.equals("")) {
					AddComments();
				} else {
					ToastUtil.showMessage("个人小结不能为空");
				}
			} else if (type == 3) {
				String teacher = teacherCommentsTv.getText().toString();
				if (teacher != null && !teacher.equals("")) {
					// Without a stored signature the save is not sent: the signature screen opens
					// with request 1003, and the user has to press save again after returning.
					if (Constants.userentity.sign == null
							|| Constants.userentity.sign.equals("")) {
						Intent intent = new Intent(this, AutographActivity.class);
						startActivityForResult(intent, 1003);
					} else {
						AddComments();
					}
				} else {
					ToastUtil.showMessage("带教老师评语不能为空");
				}
			} else if (type == 4) {
				String dep = teacherDepTv.getText().toString();
				if (dep != null && !dep.equals("")) {
					AddComments();
				} else {
					ToastUtil.showMessage("科室评语不能为空");
				}
			}
			break;
		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 签名页被取消时没有返回数据
		if (data != null) {
			// Any returned "sign" extra is stored whatever the request or result code, and it
			// becomes the signUrl for the next teacher save.
			String strSignUrl = data.getStringExtra("sign");
			Constants.userentity.setSign(strSignUrl);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
