/*
 * Shows the current user's rotation summary in six text views. onCreateView looks up the views,
 * then sends one GET request for the in-progress rotation of RotateInfoActivity.userId. On
 * success, the response's "status" field is parsed again as JSON. Only when its "code" is "0" is
 * the "data" string mapped by Gson into rotateInfo. onRefreshUi then fills each view, putting a
 * placeholder in place of any null field.
 */
package com.elvaria.angelassistant.plugins.rotate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.elvaria.angelassistant.plugins.rotate.bean.RotateInfoEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONObject;

/*******************************************************************************
 * 描述： 轮转个人基本信息
 ********************************************************************************/
public class PersonInfoFragment extends Fragment {
	private RotateInfoActivity activity = null;
	/**
	 * Holds the last parsed response and stays null until a response with code "0" is parsed;
	 * while it is null, onRefreshUi leaves every view untouched.
	 */
	private RotateInfoEntity rotateInfo = null;
	private TextView currentDepTv = null;
	private TextView rotateTimeTv = null;
	private TextView reportTimeTv = null;
	private TextView teachersTv = null;
	private TextView rotatedDepNumTv = null;
	private TextView unrotatedDepNumTv = null;
	/**
	 * Each call to onCreateView sends a new request through this one client.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();	// 网络请求对象

	public PersonInfoFragment() {}

	public static PersonInfoFragment newInstance() {
		return new PersonInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host activity; a fragment attached to any other activity type throws
		// ClassCastException here. The result is also the context passed to the HTTP call and its
		// handler.
		activity = (RotateInfoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_info, null);
		currentDepTv = (TextView) view.findViewById(R.id.fragment_person_info_rotated_dep);
		rotateTimeTv = (TextView) view.findViewById(R.id.fragment_person_info_rotated_time);
		reportTimeTv = (TextView) view.findViewById(R.id.fragment_person_info_report_time);
		teachersTv = (TextView) view.findViewById(R.id.fragment_person_info_rotated_teacher);
		rotatedDepNumTv = (TextView) view.findViewById(R.id.fragment_person_info_rotated_depnum);
		unrotatedDepNumTv = (TextView) view.findViewById(R.id.fragment_person_info_unrotated_depnum);
		// All six views are assigned before the request is sent, so the callback finds them set
		// when it calls onRefreshUi.
		onLoadScoreDataSet();
		return view;
	}

	/** 刷新View界面 */
	protected void onRefreshUi() {
		// If parsing failed or the code was not "0", rotateInfo is still null, and the views keep
		// their layout defaults.
		if (rotateInfo != null) {
			// 当前轮转部门
			currentDepTv.setText(rotateInfo.getRotaryIngDepName() != null ? rotateInfo.getRotaryIngDepName() : "暂无");
			// 汇报时间
			reportTimeTv.setText(rotateInfo.getRegisterTime() != null ? rotateInfo.getRegisterTime() : "暂无");
			// 带教老师
			teachersTv.setText(rotateInfo.getTeacherNames() != null ? rotateInfo.getTeacherNames() : "暂无");
			// 已轮转科室数
			rotatedDepNumTv.setText(rotateInfo.getOldRotaryDepNum() != null ? rotateInfo.getOldRotaryDepNum() : "0");
			// 未轮转科室数
			unrotatedDepNumTv.setText(rotateInfo.getNotRotaryDepNum() != null ? rotateInfo.getNotRotaryDepNum() : "0");
			// 轮转时间
			if(rotateInfo.getRotaryIngBeginTime() == null || rotateInfo.getRotaryIngEndTime() == null) {
				// Both ends of the range are required; with only one known, the placeholder is
				// shown instead of a half-empty range.
				rotateTimeTv.setText("暂无");
			} else {
				// For example, a begin of A and an end of B display as "A ~ B".
				rotateTimeTv.setText(rotateInfo.getRotaryIngBeginTime() + " ~ " + rotateInfo.getRotaryIngEndTime());
			}
		}
	}
	
	/*
	 * 加载数据
	 */
	private void onLoadScoreDataSet(){
		// Concatenating with "" turns the static id into text, so an id of 42 gives a path ending
		// in /42.
		String userId = RotateInfoActivity.userId + "";
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getUserRotaryIng/" + userId;
										
		httpClient.get(activity, url , null, new MsgpackHttpResponseHandler(activity,url,false){

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(JSONObject response) {
				Log.i("", "success===" + response.toString());
				success(response);
			}

			@SuppressWarnings("unused")
			@Override
			public void onFailure(Throwable error) {
				Log.i("", "onFailure===" + error.getMessage());
				// No view is updated on failure because onRefreshUi is not called, so the fields
				// keep their layout defaults.
				failure();
			}

			private void failure() {
				
			}
			
			private void success(JSONObject response) {
				// Any exception from parsing is logged and dropped. The finally block still runs
				// onRefreshUi, which shows whatever rotateInfo holds.
				try {
					parseData(response);
				} catch (Exception e) {
					LogUtil.e("", e.getMessage(), e);
				} finally {
					onRefreshUi();
				}
			}
			
			private void parseData(JSONObject response) throws Exception {
				// "status" arrives as a string that itself holds JSON, so it is parsed a second
				// time to read "code". A missing key makes getString throw JSONException, which
				// success() catches.
				String status = response.getString("status");
				JSONObject codeObject = new JSONObject(status);
				String code = codeObject.getString("code");
				if(code.equals("0")){
					// 获取数据
					String resultString = response.getString("data");
					Gson gson = new Gson();
					// Gson maps the fields of the "data" text onto RotateInfoEntity by field name.
					rotateInfo = gson.fromJson(resultString, RotateInfoEntity.class);
					
				}
			}
		});
	}
		
}
