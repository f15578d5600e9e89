/*
 * Shows one reward-or-punishment record passed in through the launching intent and, for a user of
 * type "3" viewing a record whose status is "DSH", lets them send an approval decision. initViews
 * reads the intent extras, finds the views, decides whether the approval row is shown and the
 * opinion and handling fields are editable, then fills each field from the record. The two
 * approval buttons route through onClick into submitData, which posts the edited opinion, handling
 * method and new status code. The response's status code then decides between closing the screen
 * and showing a failure toast.
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailActivity extends BaseNetActivity implements
		View.OnClickListener {

	private TextView uiTitle = null;
	private TextView reawarNameTv = null;
	private TextView reawarDepTv = null;
	private TextView reawarStudentsTv = null;
	private EditText reawarDateTv = null;
	private TextView reawarTypeTv = null;
	private EditText reawarMatterTv = null;
	private EditText reawarOpinionTv = null;
	private EditText reawarWayTv = null;
	/**
	 * Record taken from the intent extra "RewardRecordEntity". It may be null, and initViews then
	 * leaves every field at its layout default; submitData reads its id.
	 */
	RewardRecordEntity rewardEntity;
	/**
	 * Role code from the intent extra "userType"; only the value "3" can unlock the approval row.
	 */
	String userType = "";
	/**
	 * Client used only by submitData, whose response is handled by its own callback rather than by
	 * onNetworkSuccess.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private Button disagreeBtn;
	private Button agreeBtn;
	private LinearLayout approvalLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward_detail);
		initViews();

	}

	/**
	 * Reads the extras, binds the views and registers this activity as the listener for both
	 * buttons, then fills the display. Any branch that ends without a visible approval row leaves
	 * the opinion and handling fields at their layout focus settings.
	 */
	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			rewardEntity = (RewardRecordEntity) intent
					.getSerializableExtra("RewardRecordEntity");
			// Expects the intent to carry an extras bundle with a "userType" string, because the
			// value is compared with equals below.
			userType = intent.getExtras().getString("userType");
		}
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.reward_record));
		reawarNameTv = (TextView) findViewById(R.id.mydetail_name);
		reawarDepTv = (TextView) findViewById(R.id.mydetail_dep);
		reawarStudentsTv = (TextView) findViewById(R.id.mydetail_students);
		reawarDateTv = (EditText) findViewById(R.id.mydetail_date);
		reawarTypeTv = (TextView) findViewById(R.id.mydetail_type);
		reawarMatterTv = (EditText) findViewById(R.id.mydetail_matter);
		reawarOpinionTv = (EditText) findViewById(R.id.mydetail_opinion);
		reawarWayTv = (EditText) findViewById(R.id.mydetail_way);
		disagreeBtn = (Button) findViewById(R.id.examine_reward_disagree);
		agreeBtn = (Button) findViewById(R.id.examine_reward_agree);
		approvalLL = (LinearLayout) findViewById(R.id.reward_approval_ll);
		disagreeBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		// Only reviewers (user type "3") can approve records that are still pending (DSH)
		if (userType.equals("3")) {
			if (rewardEntity != null) {
				if (rewardEntity.getRewardAndPunishmentStatus().equals("DSH")) {
					approvalLL.setVisibility(View.VISIBLE);
					// Setting both focus flags makes the opinion and handling fields editable, so
					// the reviewer's text can be read back in submitData.
					reawarOpinionTv.setFocusableInTouchMode(true);
					reawarOpinionTv.setFocusable(true);
					reawarWayTv.setFocusableInTouchMode(true);
					reawarWayTv.setFocusable(true);
				} else {
					approvalLL.setVisibility(View.GONE);
				}
			} else {
				approvalLL.setVisibility(View.GONE);
			}

		} else {
			approvalLL.setVisibility(View.GONE);
		}

		// Each text field below is set only when its source value is non-null and non-empty, so a
		// missing value leaves whatever the layout shows.
		if (rewardEntity != null) {
			if (rewardEntity.getUserName() != null
					&& !rewardEntity.getUserName().equals("")) {
				reawarNameTv.setText(TextUtils.isEmpty(rewardEntity
						.getUserName()) ? "" : rewardEntity.getUserName());
			}
			if (rewardEntity.getDepName() != null
					&& !rewardEntity.getDepName().equals("")) {
				reawarDepTv.setText(TextUtils.isEmpty(rewardEntity.getDepName()) ? ""
						: rewardEntity.getDepName());
			}
			if (rewardEntity.getUserType() != null
					&& !rewardEntity.getUserType().equals("")) {
				// Maps the four known user type codes to fixed labels; any other code leaves the
				// students field unchanged.
				if (rewardEntity.getUserType().equals("SXS")) {
					reawarStudentsTv.setText("实习生");
				} else if (rewardEntity.getUserType().equals("BKS")) {
					reawarStudentsTv.setText("本科生");
				} else if (rewardEntity.getUserType().equals("YJS")) {
					reawarStudentsTv.setText("研究生");
				} else if (rewardEntity.getUserType().equals("ZYY")) {
					reawarStudentsTv.setText("住院医");
				}
			}

			// The date is the one field always written, with an empty string when Utils.isEmpty
			// reports the value empty.
			reawarDateTv
					.setText(Utils.isEmpty(rewardEntity.getOccurrenceTime()) ? ""
							: rewardEntity.getOccurrenceTime());
			if (rewardEntity.getRewardAndPunishmentType() != null
					&& !rewardEntity.getRewardAndPunishmentType().equals("")) {
				// Only "0" counts as a reward; any other non-empty value, such as "1", is shown as
				// a punishment.
				if (rewardEntity.getRewardAndPunishmentType().equals("0")) {
					reawarTypeTv.setText("奖励");
				} else {
					reawarTypeTv.setText("惩罚");
				}
			}
			if (rewardEntity.getRewardAndPunishmentDescribe() != null
					&& !rewardEntity.getRewardAndPunishmentDescribe().equals(
							"")) {
				reawarMatterTv
						.setText(TextUtils.isEmpty(rewardEntity
								.getRewardAndPunishmentDescribe()) ? ""
								: rewardEntity.getRewardAndPunishmentDescribe());
			}
			if (rewardEntity.getOpinion() != null
					&& !rewardEntity.getOpinion().equals("")) {
				reawarOpinionTv.setText(TextUtils.isEmpty(rewardEntity
						.getOpinion()) ? "" : rewardEntity.getOpinion());
			}
			if (rewardEntity.getTreatmentMethod() != null
					&& !rewardEntity.getTreatmentMethod().equals("")) {
				reawarWayTv.setText(TextUtils.isEmpty(rewardEntity
						.getTreatmentMethod()) ? "" : rewardEntity
						.getTreatmentMethod());
			}

		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {

		// Reads the "status" member of the reply. A missing member or malformed JSON throws, and
		// the catch below logs it and shows a retry toast.
		try {
			JSONObject jObject = new JSONObject(jsonData);
			String requestErrorInfo = jObject.getString("status");
			Log.i("info", "requestErrorInfo: " + requestErrorInfo);

			// Only request code 1 is handled; results for other codes are logged and then ignored.
			switch (requestCode) {
			case 1:
				onProcessLoginRequestResult(requestErrorInfo, null, requestCode);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Lets the base class do its usual failure handling before the generic retry toast is
		// shown.
		onFailUsuallyProcess(reason);
		showToast("请求失败, 请稍后重试!");
	}

	private void onProcessLoginRequestResult(final String requestErrorInfo,
			String requestResult, int requestCode) {
		if (!TextUtils.isEmpty(requestResult) && !requestResult.equals("false")) {
			new Gson();
		} else {
			showToast("请求失败失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * Posts the decision to the modifyStatus endpoint with the record id appended to the path, so
	 * rewardEntity must be non-null here.
	 */
	private void submitData(int type, final String state) {
		String url = "http://203.0.113.10:9090/api/app/rewardAndPunishment/modifyStatus/"
				+ rewardEntity.getId();
		RequestParams rparams = new RequestParams();
		String opinion = reawarOpinionTv.getText().toString();
		String way= reawarWayTv.getText().toString();
		// Opinion and treatmentMethod are sent only when the user left text in them. Empty fields
		// are omitted instead of being sent as blank strings.
		if(opinion!=null&&!opinion.equals("")){
			rparams.put("opinion", opinion);
		}
		if(way!=null&&!way.equals("")){
			rparams.put("treatmentMethod", way);
		}
	
		// The status code is always sent: "TG" from the agree button or "BTG" from the disagree
		// button.
		rparams.put("rewardAndPunishmentStatus", state);

		// The anonymous handler receives the reply asynchronously. Any exception thrown while
		// parsing it is caught in onSuccess and reported with the same failure toast as a non-zero
		// code.
		httpClient.post(this, url, rparams, null,
				new MsgpackHttpResponseHandler(this, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (Exception e) {
							LogUtil.e(e.getMessage());
							ToastUtil.showMessage("审批失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						// The "status" member holds a JSON string, which Gson converts into a
						// StateEntity before its code is checked.
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						// Code "0" closes the screen and shows the success toast. Any other code
						// keeps the screen open so the user can try again.
						if (stateEntity.getCode().equals("0")) {
							RewardDetailActivity.this.finish();
							ToastUtil.showMessage("审批成功");
						} else {
							ToastUtil.showMessage("审批失败");
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Clicks on views other than the two approval buttons fall through with no action.
		switch (v.getId()) {
		case R.id.examine_reward_disagree:
			submitData(1, "BTG");
			break;
		case R.id.examine_reward_agree:
			submitData(2, "TG");
			break;
		}
	}
}
