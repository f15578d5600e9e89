/*
 * Fetches all question-bank categories over HTTP and shows them in an expandable list. A loading
 * view is shown while the request runs, and a default view retries the request when tapped.
 * Responses land in lsElvariaTrees, and onRefreshAdapter chooses from that list whether to show
 * the list or the default view. Tapping a child category checks the local subject store for that
 * tree and opens either the progress screen or the practise start screen, passing the tree's road,
 * id and field name.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.http.AsyncHttpHelper;
import com.elvaria.angelassistant.http.OnHttpResponseResultListener;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.plugins.libtest.adapter.AllSubjectAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.selfViews.CustomExpandableListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部的题库分类
 */
public class LTNewHomeActivity extends BaseActivity implements UiHandlable {

	// 承载题库得整个数据
	private CustomExpandableListView expandableListView = null;
	private View loadingView = null;
	private View defaultView = null;
	private List<LTSubectTree> lsElvariaTrees = new ArrayList<LTSubectTree>();
	private AllSubjectAdapter allSubjectAdapter = null;
	private TextView uiTitle = null;
	private LTSubjectDao subjectDao = null;
	private List<LTSubjectEntity> lsSubjectEntities = new ArrayList<LTSubjectEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lb_new_home);
		subjectDao = new LTSubjectDao(this);
		onInitializedUI();
	}

	@Override
	public void onInitializedUI() {
		expandableListView = (CustomExpandableListView) findViewById(R.id.expandable_listview);
		loadingView = findViewById(R.id.loadingView);
		defaultView = findViewById(R.id.defaultView);
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("题库练习");
		expandableListView.setCacheColorHint(0);
		expandableListView.setGroupIndicator(null);
		// Status codes apply in order: 0 hides loading, 1 hides default, 2 shows loading, 3 shows
		// default. So {1, 2} starts with only the loading view visible.
		setLoadingDefaultViewStatus(new int[] { 1, 2 });
		sendAllTestTPackageHttpRequest();
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadingView.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				sendAllTestTPackageHttpRequest();
			}
		});
		// 设置子选项的点击事件
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				LTSubectTree ltSubectTree = (LTSubectTree) allSubjectAdapter.getChild(groupPosition, childPosition);
				long userId = 0;
				long treeId = ltSubectTree.getTreeId();
				// The user id is fixed at 0, the same as in the HTTP request. Each click replaces
				// lsSubjectEntities with the new query result.
				lsSubjectEntities = subjectDao.query(userId, treeId);

				Intent intent;
				// Example: any saved record for the tree leads to LTStudyGradeProgressActivity,
				// while a null or empty result opens LTStartPractiseActivity with subjectLibTag 0.
				if (lsSubjectEntities != null && lsSubjectEntities.size() > 0) {
					intent = new Intent(LTNewHomeActivity.this, LTStudyGradeProgressActivity.class);
				} else {
					intent = new Intent(LTNewHomeActivity.this, LTStartPractiseActivity.class);
					intent.putExtra("subjectLibTag", 0);
				}
				intent.putExtra("treeRoad", ltSubectTree.getTreeRoad());
				intent.putExtra("treeId", ltSubectTree.getTreeId());
				intent.putExtra("treeFieldName", ltSubectTree.getTreeFieldname());
				startActivity(intent);

				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	public void onRefreshAdapter() {
		// An empty list, as after an empty response or a failure with no earlier data, takes the
		// else branch: loading hidden, retry view shown.
		if (expandableListView != null && lsElvariaTrees.size() > 0) {
			if (allSubjectAdapter == null) {
				allSubjectAdapter = new AllSubjectAdapter(this);
				allSubjectAdapter.setDataSet(lsElvariaTrees);
				expandableListView.setAdapter(allSubjectAdapter);
			} else {
				allSubjectAdapter.setDataSet(lsElvariaTrees);
			}
			// {0, 1} hides both the loading and the default view, leaving the list visible.
			setLoadingDefaultViewStatus(new int[] { 0, 1 });
		} else {
			setLoadingDefaultViewStatus(new int[] { 0, 3 });
		}
	}

	@Override
	public void onHandleResult() {

	}

	/**
	 * 发送Http请求，请求所有的题库分类
	 */
	private void sendAllTestTPackageHttpRequest() {
		String requestUrl = URLs.TEST_NEWTMPackageListType;
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", 0);
		Log.i("bug","requestUrl: "+requestUrl+"33");
		AsyncHttpHelper.sendAsyncHttpRequest(requestUrl, this, paramMap, new OnHttpResponseResultListener() {

			@Override
			public void onRequestSuccess(JSONObject jsonResponse) {
				try {
					// The early returns below still pass through the finally block, so the loading
					// view is cleared on these paths too.
					if (jsonResponse == null) {
						ToastUtil.showMessage(R.string.str_text_http_nodata);
						return;
					}
					// getString throws JSONException when the key is missing, and the catch turns
					// that into an error toast. The value is itself JSON array text, which Gson
					// parses next.
					String result = jsonResponse.getString("result");
					if (TextUtils.isEmpty(result) || result.equals("false")) {
						ToastUtil.showMessage(R.string.str_text_http_nodata);
						return;
					}
					Type listType = new TypeToken<ArrayList<LTSubectTree>>() {
					}.getType();
					Gson gson = new Gson();
					List<LTSubectTree> newList = gson.fromJson(result, listType);
					if (newList == null) {
						ToastUtil.showMessage(R.string.str_text_http_nodata);
						return;
					}
					// Clearing first replaces the old data instead of appending to it.
					lsElvariaTrees.clear();
					lsElvariaTrees.addAll(newList);
					onRefreshAdapter();
				} catch (JSONException e) {
					LogUtil.e(e.getMessage());
					ToastUtil.showMessage(R.string.str_text_http_exception);
				} catch (JsonParseException e) {
					LogUtil.e(e.getMessage());
					ToastUtil.showMessage(R.string.str_text_http_exception);
				} finally {
					// This runs on every path, so after a normal parse onRefreshAdapter runs
					// twice, the second time handing the same list over again.
					onRefreshAdapter();
				}
			}

			@Override
			public void onRequestFailure(Throwable error) {
				// Earlier data in lsElvariaTrees is kept, so a failed retry still shows the last
				// list if there is one.
				ToastUtil.showMessage(R.string.str_text_http_nodata);
				onRefreshAdapter();
			}
		});
	}

	/**
	 * Null checks let this run before the views are found. Codes outside 0 to 3 are ignored.
	 */
	private void setLoadingDefaultViewStatus(int[] status) {
		for (int i = 0; i < status.length; i++) {
			switch (status[i]) {
			case 0:// 是否加载wait正在转动
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (defaultView != null) {
					defaultView.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (defaultView != null) {
					defaultView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
}
