/*
 * Shows one examination record as a list row (name, time and mark) and lets the user set it as the
 * completion score through a server call. Once onIinitialledView has cached the views,
 * onInstalledDate styles the row by the record's isGraduateMark flag and wires the button to
 * SetUpDate. SetUpDate sends a PUT through this holder's client. A reply whose status code is "0"
 * shows a toast and broadcasts the "SkillRecord" action, and any other code shows a failure toast.
 */
package com.elvaria.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillScoreRecordHolder implements
		ViewReusability<SkillScoreRecordEntity> {
	private TextView recordNameTv;
	private TextView recordTimeTv;
	private TextView recordFractionTv;
	private TextView setUpTv;
	private Context context;
	/**
	 * One client per holder, used for every request this holder sends.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	public SkillScoreRecordHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			final SkillScoreRecordEntity entity, int position) {
		View view = inflater.inflate(R.layout.item_skill_score_record, null);
		recordNameTv = (TextView) view
				.findViewById(R.id.skill_score_record_name);
		recordTimeTv = (TextView) view
				.findViewById(R.id.skill_score_record_time);
		recordFractionTv = (TextView) view
				.findViewById(R.id.skill_score_record_fraction);
		setUpTv = (TextView) view.findViewById(R.id.skill_score_record_set_up);
		return view;
	}

	@Override
	public void onInstalledDate(final SkillScoreRecordEntity entity,
			int position) {
		recordNameTv.setText(entity.getExamName());
		recordTimeTv.setText(entity.getExamTime());
		// The mark is shown with the 分 (points) suffix.
		recordFractionTv.setText(entity.getMark() + "分");

		// Exactly "YES" means the record is already the completion score, so the button is
		// disabled and recolored and the mark is highlighted. Any other value re-enables the
		// button and resets both colors, which a reused row needs.
		if (entity.getIsGraduateMark().equals("YES")) {
			setUpTv.setText("出科成绩");
			setUpTv.setEnabled(false);
			setUpTv.setTextColor(context.getResources().getColor(
					R.color.skill_record_yello));
			recordFractionTv.setTextColor(context.getResources().getColor(
					R.color.order_state_orange));
		} else {
			setUpTv.setText("设为出科成绩");
			setUpTv.setEnabled(true);
			recordFractionTv.setTextColor(context.getResources().getColor(
					R.color.black));
			setUpTv.setTextColor(context.getResources().getColor(
					R.color.device_blue));
		}

		setUpTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes only the pod and bedside ids; the row is not restyled here.
				SetUpDate(entity.getPodId(), entity.getBedsideId());
			}
		});
	}

	@Override
	public void onWipedData(int position) {

	}

	/**
	 * 设为出科成绩
	 * 
	 * @param podId
	 * @param bedsideId
	 */
	private void SetUpDate(String podId, String bedsideId) {
		String strUrl = "http://203.0.113.10:9090/api/app/bedside/examination/set/graduate/mark";
		// The request carries both ids plus isGraduateMark set to "YES".
		RequestParams rparams = new RequestParams();
		rparams.put("podId", podId);
		rparams.put("bedsideId", bedsideId);
		rparams.put("isGraduateMark", "YES");
		httpClient.put(context, strUrl, rparams,
				new MsgpackHttpResponseHandler(context, strUrl, false) {

					@Override
					public void onSuccess(JSONObject response) {
						// A response without a status field throws JSONException, which ends here
						// with a failure toast.
						try {
							parseData(response);
						} catch (JSONException e) {
							ToastUtil.showMessage("设置失败");
						}
					}

					@Override
					public void onFailure(Throwable e) {
						// Only defers to the base handler, so this class shows no toast of its own
						// on failure.
						super.onFailure(e);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						// "status" holds a JSON string that Gson maps onto StateEntity; code "0"
						// means success.
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							ToastUtil.showMessage("设置成功");
							// Broadcasts with a fixed position 0 and an empty user name rather
							// than this row's values.
							onSendUpdateBrodacast("SkillRecord", 0, "");
						} else {
							ToastUtil.showMessage("设置失败");
						}
					}
				});
	}

	/**
	 * 发送更新消息
	 * 
	 * @param Action
	 * @param position
	 * @param userName
	 */
	protected void onSendUpdateBrodacast(String Action, int position,
			String userName) {
		// Sends the given action with "position" and "userName" extras.
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("position", position);
		intent.putExtra("userName", userName);
		context.sendBroadcast(intent);
	}

}
