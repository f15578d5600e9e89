/*
 * Lets the user look up reward and punishment records by name. Tapping the search button sends an
 * asynchronous GET for page 1, with a page size of 10 and the trimmed name. The response handler
 * decodes the status and the record list with Gson into searchEntity. onRefreshAdapter then binds
 * that list to the ListView and shows the placeholder view only when the list is empty.
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.adapter.SearchAdapter;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加奖惩记录时按姓名查询人员
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SearchActivity";

	private EditText nameEdit;
	private View defaultView = null;
	private ListView searchLv = null;
	private SearchAdapter searchAdapter;
	/**
	 * Shared by the response handler, which refills it, and the adapter, which is handed this same
	 * list object on each refresh.
	 */
	private List<RewardRecordEntity> searchEntity = new ArrayList<RewardRecordEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		((TextView) findViewById(R.id.common_titlebar_title)).setText("查询");
		nameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		Button searchBtn = (Button) findViewById(R.id.public_name_search_btn);
		searchBtn.setOnClickListener(this);
		searchLv = (ListView) findViewById(R.id.search_listview);
		defaultView = findViewById(R.id.loaded);
		// Hidden at start, so the placeholder appears only after a search that found nothing.
		defaultView.setVisibility(View.GONE);
	}

	/**
	 * 按姓名查询
	 */
	private void onLoadScoreDataSet() {
		RequestParams params = new RequestParams();
		params.put("curPage", "1");
		params.put("pageSize", "10");
		// Trimmed, so a name with surrounding spaces queries the same as the bare name; an empty
		// box sends an empty name.
		params.put("userName", nameEdit.getText().toString().trim());
		String url = "http://203.0.113.10:9090/api/app/rewardAndPunishment/list";
		// Returns at once; the results arrive later in onSuccess or onFailure.
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {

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

			// "status" and "data" are strings inside the response, and Gson decodes each one
			// again. A missing "status" throws before the clear, so the previous results stay on
			// screen.
			private void parseData(JSONObject response) throws JSONException {
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(response.getString("status"), StateEntity.class);
				// Cleared before the code check, so a status other than "0" leaves the list empty
				// and the placeholder shows.
				searchEntity.clear();
				if (stateEntity.getCode().equals("0")) {
					Type listType = new TypeToken<List<RewardRecordEntity>>() {
					}.getType();
					List<RewardRecordEntity> entity = gson.fromJson(response.getString("data"), listType);
					// A null decoded list, such as from a data value of "null", counts as no
					// records.
					if (entity != null) {
						searchEntity.addAll(entity);
					}
				}
				onRefreshAdapter();
			}
		});
	}

	/**
	 * Creates the adapter on the first result and reuses it afterwards, passing the same list each
	 * time.
	 */
	private void onRefreshAdapter() {
		defaultView.setVisibility(searchEntity.size() > 0 ? View.GONE : View.VISIBLE);
		if (searchAdapter == null) {
			searchAdapter = new SearchAdapter(this);
			searchAdapter.setDataSet(searchEntity);
			searchLv.setAdapter(searchAdapter);
		} else {
			searchAdapter.setDataSet(searchEntity);
		}
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.public_name_search_btn) {
			onLoadScoreDataSet();
		}
	}
}
