/*
 * Shows a trainee's rotation schedule as a pull-to-refresh list. onCreate reads role and user id
 * extras, and onInitializedUI wires the list and an empty-state view. Each initial load,
 * pull-to-refresh or tap on the empty view sends the same request with code 1. A reply with status
 * code "0" is parsed as a list of RotaryDept, and onRefreshAdapter either shows the empty view or
 * binds the rows, creating the adapter on the first non-empty data and updating it afterwards.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: StudentRotateActivity 
 * @Description: 学生轮转情况
 */
public class StudentRotateActivity extends BaseNetActivity implements UiHandlable {

	private static String TAG = "StudentRotateActivity";
	
	/**title**/
	private TextView uiTitle = null;
	
	/**default view**/
	private View defaultView = null, loadingView = null;
	
	/**list**/
	private PullLoadListView lvLoadRotateView = null;
	
	/**adapter**/
	private StudentRotateAdapter rotateAdapter = null;
	
	/**data set**/
	private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
	
	/**
	 * Read with getInt and widened to long. It stays 0 when the intent has no extras, and it is
	 * passed to the adapter when the adapter is created.
	 */
	private long userId = 0;
	private String roleGroup = "", roleId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotate_student);
		
		// Extras are optional here; without them, roleGroup and roleId stay empty strings.
		if (getIntent().getExtras() != null) {
			roleGroup = getIntent().getExtras().getString("roleGroup");
			roleId = getIntent().getExtras().getString("roleId");
			userId = getIntent().getExtras().getInt("userId");
		}
		
		onInitializedUI();
	}

	@Override
	public void onInitializedUI() {
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setVisibility(View.VISIBLE);
		uiTitle.setText(getResources().getString(R.string.title_activity_student_rotate));
		
		lvLoadRotateView = (PullLoadListView) findViewById(R.id.base_listview);
		lvLoadRotateView.setPressed(true);
		// Only pull-to-refresh is enabled; load-more stays off, and onLoadMore below does nothing.
		lvLoadRotateView.setPullLoadEnable(false);
		lvLoadRotateView.setPullRefreshEnable(true);
		lvLoadRotateView.setDividerHeight(0);
		
		defaultView = findViewById(R.id.loaded);
		// Both views start hidden; only onRefreshAdapter shows the empty view, when a reply has no
		// rows.
		defaultView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		
		onLoadScoreDataSet();
		
		// Tapping the empty view hides it and sends the same request again.
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		lvLoadRotateView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}

	@Override
	public void onRefreshAdapter() {
		// A null or empty list shows the empty view and leaves the adapter untouched, so rows
		// bound by an earlier load stay in the list.
		if (rotaryLists == null || rotaryLists.size() == 0) {
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
			lvLoadRotateView.onRefreshComplete();
			if (rotateAdapter == null) {
				rotateAdapter = new StudentRotateAdapter(this, userId);
				rotateAdapter.setDataSet(rotaryLists);
				// The adapter's user type comes from the first row only, which the non-empty check
				// above guarantees exists.
				rotateAdapter.setUserType(rotaryLists.get(0).getPodClass());
				lvLoadRotateView.setAdapter(rotateAdapter);
			} else {
				rotateAdapter.setUserType(rotaryLists.get(0).getPodClass());
				rotateAdapter.setDataSet(rotaryLists);
			}
		}
	}

	@Override
	public void onHandleResult() {
		
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	private void onLoadScoreDataSet(){
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary" + "/getRotaryTable" + "?userId=";
		get(1, url);
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		// The refresh indicator is stopped before parsing, so it ends even when the JSON is
		// malformed or the status code is not "0".
		lvLoadRotateView.onRefreshComplete();
		try {
			JSONObject object = new JSONObject(jsonData);
			String resultString = object.getString("data");
			String status = object.getString("status");
			JSONObject statu = new JSONObject(status);
			final String code = statu.getString("code");
			if (code.equals("0")) {
				Type listType = new TypeToken<List<RotaryDept>>(){}.getType();
				Gson gson = new Gson();
				// Replaces the list field with a newly parsed list; a non-"0" code leaves the
				// previous list and view as they were.
				rotaryLists = gson.fromJson(resultString, listType);
				onRefreshAdapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		lvLoadRotateView.onRefreshComplete();
		onFailUsuallyProcess(reason);
	}

}
