/*
 * Binds a research-log entity to a list row and lets the user delete a log. Inflation keeps five
 * text views in fields that onInstalledDate later fills. The year line appears only when type is 1
 * and a year is present, and the approval state is mapped to a label and colour.
 * onTitlebarAssistantOpt opens a confirm dialog; confirming calls onDeleteRecord, which sends an
 * HTTP DELETE with the log id. When the returned status code is "0", a DELETE_LOG broadcast
 * carries the list position to whichever receiver removes the row.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHolder implements ViewReusability<LogEntity> {

	private TextView logTitleTv = null, userNameTv = null, spStateTv = null, editTimeTv = null, yearTv = null;
	private Context context = null;
	/**
	 * Type picks the year-line mode: 1 shows the year when present, 2 always hides it, and any
	 * other value leaves the year view's visibility as it was.
	 */
	private int type = 0;
	private String roleGroup = "";
	/**
	 * One client per holder, used only by onDeleteRecord.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	public LogHolder(Context context, int type, String roleGroup) {
		super();
		this.roleGroup = roleGroup;
		this.context = context;
		this.type = type;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LogEntity entity, int position) {
		View view = inflater.inflate(R.layout.holder_log_item, null);
		logTitleTv = (TextView) view.findViewById(R.id.holder_log_item_logtitle);
		userNameTv = (TextView) view.findViewById(R.id.holder_log_item_username);
		spStateTv = (TextView) view.findViewById(R.id.holder_log_item_spstate);
		editTimeTv = (TextView) view.findViewById(R.id.holder_log_item_edittime);
		yearTv = (TextView) view.findViewById(R.id.holder_log_item_year);
		return view;
	}

	@Override
	public void onInstalledDate(LogEntity entity, int position) {
		userNameTv.setText(entity.getUserName());
		// Prefixed with "填写日期" (fill date) and three spaces, followed by the raw edit time.
		editTimeTv.setText("填写日期   " + entity.getEditTime());
		logTitleTv.setText(entity.getLogTitle());
		if (type == 1) {
			// A null or empty year hides the line; "2020" shows as "年届   2020届".
			if (entity.getYear() != null && !entity.getYear().equals("")) {
				yearTv.setText("年届   " + entity.getYear() + "届");
				yearTv.setVisibility(View.VISIBLE);
			} else {
				yearTv.setVisibility(View.GONE);
			}
		} else if (type == 2) {
			yearTv.setVisibility(View.GONE);
		}
		// Visibility is reset first because a reused row may have been hidden by an earlier
		// entity; only a null or unmatched state hides it again below.
		spStateTv.setVisibility(View.VISIBLE);
		// NO_SUBMIT and NO_PASS are orange (not reported, not reviewed), REJECT is red and PASS is
		// green.
		if (entity.getState() != null) {
			if (entity.getState().equals("NO_SUBMIT")) {
				spStateTv.setText("未上报");
				spStateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else if (entity.getState().equals("REJECT")) {
				spStateTv.setText("驳回");
				spStateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			} else if (entity.getState().equals("PASS")) {
				spStateTv.setText("通过");
				spStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			} else if (entity.getState().equals("NO_PASS")) {
				spStateTv.setText("未审核");
				spStateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else {
				spStateTv.setVisibility(View.GONE);
			}
		} else {
			spStateTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the name and state text are blanked; the other views keep their text until the next
		// bind.
		userNameTv.setText("");
		spStateTv.setText("");
	}

	/**
	 * Position and id are final so the click listener can capture them: id builds the delete URL
	 * and position is sent back in the broadcast.
	 */
	public void onTitlebarAssistantOpt(final int position, final String id) {
		RelativeLayout inputServer = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// A freshly created dialog is not yet showing, so show() always runs here; the custom
		// content view is set after show() so it replaces the layout AlertDialog installs when
		// first shown.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.getWindow().setContentView(inputServer);
		Button login = (Button) inputServer.findViewById(R.id.dialog_login);
		Button cancel = (Button) inputServer.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) inputServer.findViewById(R.id.dialog_title);
		TextView content = (TextView) inputServer.findViewById(R.id.dialog_content);
		// The layout's login button is relabelled "删除" (delete), and the dialog asks whether to
		// delete this log.
		title.setText("提示");
		content.setText("是否删除此条日志？");
		login.setText("删除");
		cancel.setText("取消");
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts, so it is gone whatever the server
				// answers.
				dialog.dismiss();
				LogHolder.this.onDeleteRecord(position, id);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void onDeleteRecord(final int position, String id) {
		// The id is appended unencoded as the last path segment.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/remove/" + id;
		httpClient.delete(context, url, new MsgpackHttpResponseHandler(context, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// A JSONException is only logged, so no toast or broadcast follows.
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// On failure the base handler runs and no broadcast is sent, so the row stays.
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				// "status" holds JSON text that is parsed a second time:
				// {"status":"{\"code\":\"0\"}"} gives code "0", a broadcast and a toast, while any
				// other code shows nothing.
				String statusString = response.getString("status");
				JSONObject jbo = new JSONObject(statusString);
				String code = jbo.getString("code");
				if (code.equals("0")) {
					LogHolder.this.onSendUpdateBrodacast(position);
					ToastUtil.showMessage("删除成功");
				}
			}
		});
	}

	/**
	 * Sent through the context as an implicit broadcast with action DELETE_LOG and an int extra
	 * "position".
	 */
	public void onSendUpdateBrodacast(int position) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.setAction("DELETE_LOG");
		context.sendBroadcast(intent);
	}

}
