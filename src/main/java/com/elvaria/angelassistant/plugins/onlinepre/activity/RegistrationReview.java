/*
 * Sends the registration-review requests, shared by two review kinds that differ only in the path
 * segment placed after the base URL. One static HTTP client serves all three calls. Each response
 * goes through the inner Handler, which splits it into a status object and a raw data string, and
 * then calls each request's onData. Listing fills a caller-owned list and runs callbacks, the
 * detail call writes text straight into the given views, and the audit call posts a state and
 * closes the screen on success. The detail and audit calls read the selected person's id from the
 * activity's intent extras.
 */
package com.elvaria.angelassistant.plugins.onlinepre.activity;

import android.app.Activity;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名审核与后台的往来, 在线审核 (kind "online") 与现场审核 (kind "site") 共用: 人员列表、人员详情、审核结果
 */
public class RegistrationReview {
	private static final String TAG = "RegistrationReview";
	private static final String URL = "http://203.0.113.10:9090/api/app/registration/";
	/**
	 * One client shared by every call in the class and kept for the whole process.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * 取人员列表: 每次应答替换 into 的内容 (重复加载不会累加) 后运行 done; 请求失败时运行 failed
	 */
	public static void loadList(Activity activity, String kind, final List<OnlinePreEntity> into, final Runnable done,
			final Runnable failed) {
		// For example, kind "online" gives the base URL followed by "online/list".
		String url = URL + kind + "/list";
		httpClient.get(activity, url, null, new Handler(activity, url) {
			@Override
			void onData(JSONObject status, String data) {
				// Cleared before the code is checked, so a reply with a non-zero code leaves the
				// list empty rather than stale.
				into.clear();
				if (status.optString("code").equals("0")) {
					// The data string is parsed into a typed list; a null result (for example from
					// empty data) adds nothing.
					List<OnlinePreEntity> entity = new Gson().fromJson(data, new TypeToken<List<OnlinePreEntity>>() {}.getType());
					if (entity != null) {
						into.addAll(entity);
					}
				}
				// Runs for every parsed reply whatever its code, so the caller refreshes even when
				// the list came back empty.
				done.run();
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Runs only on a transport failure; if the reply cannot be parsed, neither
				// callback runs.
				failed.run();
			}
		});
	}

	/**
	 * 取点开的人员 (列表给的 "id"), 依次填入 姓名、身份、电话、邮箱、身份来源、状态
	 */
	public static void loadDetail(Activity activity, String kind, final TextView... views) {
		// Needs an "id" extra on the activity's intent; if it is absent, the literal text "null"
		// ends the URL.
		String url = URL + kind + "/get/" + activity.getIntent().getStringExtra("id");
		httpClient.get(activity, url, null, new Handler(activity, url) {
			@Override
			void onData(JSONObject status, String data) {
				if (status.optString("code").equals("0")) {
					OnlinePreEntity entity = new Gson().fromJson(data, OnlinePreEntity.class);
					// The order of the texts must match the order of the views passed in; state
					// "1" shows the confirmed label and any other value shows the pending one.
					String[] texts = { entity.getName(), entity.getIdentity(), entity.getTel(), entity.getMail(),
							entity.getIdentitySource(), entity.getState().equals("1") ? "已定" : "待定" };
					// Loops over the views, so passing fewer than six fills only the first ones.
					for (int i = 0; i < views.length; i++) {
						views[i].setText(texts[i]);
					}
				}
			}
		});
	}

	/**
	 * 审核结果发往后台 (state: 1 通过, 2 不通过, 0 待定); 成功后关闭详情, 回到列表时列表重新加载
	 */
	public static void sendAudit(final Activity activity, String kind, String state) {
		String url = URL + kind + "/audit/" + activity.getIntent().getStringExtra("id");
		RequestParams params = new RequestParams();
		// The state is sent as a form parameter on a POST.
		params.put("state", state);
		httpClient.post(activity, url, params, new Handler(activity, url) {
			@Override
			void onData(JSONObject status, String data) {
				if (status.optString("code").equals("0")) {
					ToastUtil.showMessage("审核成功");
					// Closing the detail screen returns the user to the list, which reloads.
					activity.finish();
				} else {
					// Uses the server's "msg" when there is one, otherwise the default retry text.
					ToastUtil.showMessage(status.optString("msg", "审核失败, 请重试!"));
				}
			}
		});
	}

	/** 把应答拆成 status 与 data */
	abstract static class Handler extends MsgpackHttpResponseHandler {
		Handler(Activity activity, String url) {
			super(activity, url, false);
		}

		abstract void onData(JSONObject status, String data);

		@Override
		public void onSuccess(JSONObject response) {
			try {
				// The status arrives as a nested JSON string; when it is missing, "{}" parses to
				// an empty object whose code is "", so each caller takes its failure branch.
				// Missing data gives "".
				onData(new JSONObject(response.optString("status", "{}")), response.optString("data"));
			} catch (JSONException e) {
				// A bad status string is only logged, and onData is not called.
				LogUtil.e(TAG, e.getMessage(), e);
			}
		}
	}
}
