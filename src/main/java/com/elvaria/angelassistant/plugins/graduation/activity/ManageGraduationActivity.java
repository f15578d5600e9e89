/*
 * Lists graduation appraisals, filtered by the name typed in the search box, and opens
 * GraduationDetailActivity for a tapped row. Each load, whether it comes from onResume,
 * pull-to-refresh or a tap on the empty view, clears graduationList, requests page curPage,
 * appends the parsed rows and then calls onRefreshAdapter. onRefreshAdapter switches between the
 * loading view, the empty view and the list. The network callback, the adapter and the click
 * handler all share graduationList, so row positions index straight into it.
 */
package com.elvaria.angelassistant.plugins.graduation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.graduation.adapter.ManageGraduationAdapter;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageGraduationActivity extends BaseActivity {
	private static final String TAG = "ManageGraduationActivity";
	private ManageGraduationAdapter graduationAdapter;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView uiTitle = null;
	private EditText nameSearchEdit;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private List<GraduationList> graduationList = new ArrayList<GraduationList>();
	/**
	 * No method here changes curPage, so each request sends curPage 0 and pageSize 10; pageSize
	 * also decides when load-more is turned on.
	 */
	int curPage = 0, pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_graduation);
		initViews();
	}
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin));
		nameSearchEdit = (EditText)findViewById(R.id.public_name_search_edit);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		// Stays hidden until a load fails or returns no rows; tapping it shows the spinner and
		// loads again.
		defaultView.setVisibility(View.GONE);
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Closes the pull indicator at once, before the reload starts.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
					// Positions count header views, so they are shifted back; for example, with
					// one header, position 3 opens graduationList item 2, and taps on a header do
					// nothing.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(ManageGraduationActivity.this, GraduationDetailActivity.class);
						intent.putExtra("id", graduationList.get(position - headerCount).getAppraisalId());
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate makes the list reload each time the screen comes
		// back, such as after a detail screen closes.
		getNewInfo();
	}

	private void getNewInfo() {
		// Clears the list and passes the empty list to the adapter first, so old rows disappear,
		// because new results are appended rather than replacing the list.
		graduationList.clear();
		if (graduationAdapter != null) {
			graduationAdapter.setDataSet(graduationList);
		}
		onLoadScoreDataSet();
	}

	public void onRefreshAdapter() {
		// Handles three cases: no rows shows the empty view, the first non-empty result creates
		// and attaches the adapter, and later results just hand the list to the existing adapter.
		if (graduationList.size() <= 0) {
			if (loading != null) loading.setVisibility(View.GONE);
			if (defaultView != null) defaultView.setVisibility(View.VISIBLE);
		} else if (graduationAdapter == null) {
			graduationAdapter = new ManageGraduationAdapter(this);
			graduationAdapter.setDataSet(graduationList);
			baseListView.setAdapter(graduationAdapter);
			if (loading != null) loading.setVisibility(View.GONE);
			if (defaultView != null) defaultView.setVisibility(View.GONE);
		} else {
			graduationAdapter.setDataSet(graduationList);
			if (loading != null) loading.setVisibility(View.GONE);
			if (defaultView != null) defaultView.setVisibility(View.GONE);
		}
	}

	private void onLoadScoreDataSet() {
		// Sends the search text as userName, with an empty string when the box is empty;
		// studentType is always sent empty.
		String seacrch = nameSearchEdit.getText().toString();
		if(seacrch == null || seacrch.equals("")) {
			seacrch = "";
		}
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/pagelist";
		RequestParams params = new RequestParams();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		params.put("studentType", "");
		params.put("userName", seacrch);
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,
				url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException | JsonParseException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				} finally {
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				String status = response.getString("status");
				String data = response.getString("data");
				// status holds nested JSON text that is parsed again for its code; any code other
				// than "0" shows the empty view.
				String code = new JSONObject(status).getString("code");
				if (code.equals("0")) {
						List<GraduationList> entity = new ArrayList<GraduationList>();
					Type type = new TypeToken<List<GraduationList>>() {}.getType();
						Gson gson = new Gson();
						entity = gson.fromJson(data, type);
					// Turns load-more on only when a full page comes back; for example, 10 rows
					// with a pageSize of 10 turn it on, while 9 rows or a null list turn it off.
					if (entity != null&&entity.size()>= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}

					if (entity != null) {
						graduationList.addAll(entity);
					}
					onRefreshAdapter();
					
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
