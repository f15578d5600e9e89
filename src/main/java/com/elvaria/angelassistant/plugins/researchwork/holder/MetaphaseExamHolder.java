/*
 * Binds an exam entity to a list row. The row either shows a recorded score and grade or, when no
 * grade exists and the role group is "2", offers inputs to enter them. Inflation keeps the views
 * in fields, and onInstalledDate fills them, switches display rows against input rows, and wires a
 * grade picker and a submit button. Submit turns the chosen grade label into a code from 1 to 4
 * and requires both score and grade. It then posts them with the entity's user id and name, and a
 * "0" status code brings a toast and a METAPHASE broadcast.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaphaseExamHolder implements ViewReusability<MetaphaseExamEntity> {
	Context context;
	String roleGroup;
	/**
	 * Holds the grade code worked out on the latest submit click; it is shared by every listener
	 * this holder wires.
	 */
	String strScoreGrade = "";

	/**
	 * roleGroup "2" is the only value that turns on input mode for ungraded rows.
	 */
	public MetaphaseExamHolder(Context context, String roleGroup) {
		super();
		this.context = context;
		this.roleGroup = roleGroup;
	}

	/**
	 * Listeners read these fields when clicked, not when wired, so they act on the views this
	 * holder inflated last.
	 */
	private TextView userNameTv, majorTv;
	private TextView scoreTv, scoreGradeTv, inputScoreGradeTv, submitTv;
	private RelativeLayout scoreRl, inputScoreRl, scoreGradeRl, inputScoreGradeRl;
	private EditText inputScoreEdit;

	@Override
	public View onIinitialledView(LayoutInflater inflater, final MetaphaseExamEntity entity, int position) {
		View view = inflater.inflate(R.layout.item_metaphase_exam, null);
		userNameTv = (TextView) view.findViewById(R.id.metaphase_username);
		majorTv = (TextView) view.findViewById(R.id.metaphase_major);
		submitTv = (TextView) view.findViewById(R.id.metaphase_submit);

		scoreTv = (TextView) view.findViewById(R.id.metaphase_score);
		scoreGradeTv = (TextView) view.findViewById(R.id.metaphase_score_grade);
		scoreRl = (RelativeLayout) view.findViewById(R.id.metaphase_score_rl);
		inputScoreRl = (RelativeLayout) view.findViewById(R.id.metaphase_input_score_rl);

		scoreGradeRl = (RelativeLayout) view.findViewById(R.id.metaphase_score_grade_rl);
		inputScoreGradeRl = (RelativeLayout) view.findViewById(R.id.metaphase_input_score_grade_rl);
		inputScoreEdit = (EditText) view.findViewById(R.id.metaphase_input_score);
		inputScoreGradeTv = (TextView) view.findViewById(R.id.metaphase_input_score_grade);
		return view;
	}

	@Override
	public void onInstalledDate(final MetaphaseExamEntity entity, int position) {
		userNameTv.setText(entity.getName());
		majorTv.setText(entity.getSpecialtyName());
		scoreTv.setText(entity.getScore());
		// The raw conclusion is set first and replaced by a label only for codes 1 to 4: "2"
		// becomes "良", while "5" stays "5".
		scoreGradeTv.setText(entity.getConclusion());
		// Any non-empty conclusion counts as graded: the read-only rows show and the inputs and
		// submit are hidden for every role.
		if (entity.getConclusion() != null && !entity.getConclusion().equals("")) {
			if (entity.getConclusion().equals("1")) {
				scoreGradeTv.setText("优");
			} else if (entity.getConclusion().equals("2")) {
				scoreGradeTv.setText("良");
			} else if (entity.getConclusion().equals("3")) {
				scoreGradeTv.setText("中");
			} else if (entity.getConclusion().equals("4")) {
				scoreGradeTv.setText("差");
			}
			scoreRl.setVisibility(View.VISIBLE);
			scoreGradeRl.setVisibility(View.VISIBLE);
			inputScoreRl.setVisibility(View.GONE);
			inputScoreGradeRl.setVisibility(View.GONE);
			submitTv.setVisibility(View.GONE);
		} else {
			// Ungraded rows give role "2" the input rows and submit; other roles see the empty
			// display rows, with submit INVISIBLE so it keeps its space, unlike GONE.
			if (roleGroup.equals("2")) {
				scoreRl.setVisibility(View.GONE);
				scoreGradeRl.setVisibility(View.GONE);
				inputScoreRl.setVisibility(View.VISIBLE);
				inputScoreGradeRl.setVisibility(View.VISIBLE);
				submitTv.setVisibility(View.VISIBLE);
			} else {
				scoreRl.setVisibility(View.VISIBLE);
				scoreGradeRl.setVisibility(View.VISIBLE);
				inputScoreRl.setVisibility(View.GONE);
				inputScoreGradeRl.setVisibility(View.GONE);
				submitTv.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is set again on every bind and captures the current entity, so a reused row
		// submits for the entity bound last.
		submitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click goes ahead only when Utils.isFastClick() returns true.
				if (Utils.isFastClick()) {
					String score = inputScoreEdit.getText().toString();
					String scoreGrade = inputScoreGradeTv.getText().toString();
					// This is the reverse of the display mapping: "中" becomes "3", and a label
					// that was never picked gives "", which triggers the grade prompt.
					if (scoreGrade.equals("优")) {
						strScoreGrade = "1";
					} else if (scoreGrade.equals("良")) {
						strScoreGrade = "2";
					} else if (scoreGrade.equals("中")) {
						strScoreGrade = "3";
					} else if (scoreGrade.equals("差")) {
						strScoreGrade = "4";
					} else {
						strScoreGrade = "";
					}
					// Score is checked first, so when both are missing only "请输入评分" (enter a
					// score) appears.
					if (score != null && !score.equals("")) {
						if (strScoreGrade != null && !strScoreGrade.equals("")) {
							submitData(entity.getUserId(), entity.getName(), score, strScoreGrade);
						} else {
							ToastUtil.showMessage("请输入评级");
						}
					} else {
						ToastUtil.showMessage("请输入评分");
					}
				}
			}
		});
		// 评级list
		inputScoreGradeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastClick()) {
					// Opens a selection dialog titled "考核评级" (assessment grade) with the metaphase
					// grade list and inputScoreGradeTv; submit later reads its grade from that
					// view's text.
					DialogScreen.onScreenDialog(context, "考核评级", inputScoreGradeTv,
							DataUtil.getMetaphaseGradeList());
				}
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		// Clears the four display texts only; the input field and the chosen grade text are
		// untouched.
		userNameTv.setText("");
		majorTv.setText("");
		scoreTv.setText("");
		scoreGradeTv.setText("");
	}

	/**
	 * One client per holder, used only by submitData.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private void submitData(String userId, String userName, String score, String conclusion) {
		String url = "http://203.0.113.10:9090/api/app/midterm/examination/add";
		// Score is sent as the typed text and conclusion as the code from 1 to 4.
		RequestParams rparams = new RequestParams();
		rparams.put("userId", userId);
		rparams.put("userName", userName);
		rparams.put("score", score);
		rparams.put("conclusion", conclusion);
		httpClient.post(context, url, rparams, null, new MsgpackHttpResponseHandler(context, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A JSONException is dropped silently, so no toast or broadcast appears.
					parseData(response);
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				// The "status" JSON text is mapped by Gson to StateEntity; code "0" counts as
				// saved and any other code shows "添加失败" (add failed).
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					ToastUtil.showMessage("保存成功");
					// The broadcast carries position 0 and an empty userName, so it does not
					// identify which row was saved.
					onSendUpdateBrodacast("METAPHASE", 0, "");
				} else {
					ToastUtil.showMessage("添加失败");
				}
			}
		});
	}

	/**
	 * The action comes from the caller, and the extras "position" and "userName" are always
	 * attached.
	 */
	protected void onSendUpdateBrodacast(String action, int position, String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}

}
