/*
 * Shows one completion-status list for a disease or technique, fetched from the server for the
 * user, item and status held by the host DiseaseSituationActivity. onResume, pull-to-refresh and
 * taps on the empty view all run getNewInfo, which clears the list and sends one GET request. Its
 * handler parses the msgpack-decoded JSON into SituationEntity objects and calls onRefreshAdapter,
 * which switches between the list and the empty view. Tapping a row opens
 * DiseaseSituationDetailActivity with that row's caseId.
 */
package com.elvaria.angelassistant.plugins.disease.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.disease.activity.DiseaseSituationActivity;
import com.elvaria.angelassistant.plugins.disease.activity.DiseaseSituationDetailActivity;
import com.elvaria.angelassistant.plugins.disease.adapter.DiseaseSituationAdapter;
import com.elvaria.angelassistant.plugins.disease.bean.SituationEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSituationFragment extends Fragment {

	private DiseaseSituationActivity activity = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private List<SituationEntity> situationEntity = new ArrayList<SituationEntity>();
	private DiseaseSituationAdapter situationAdapter;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	int curPage = 1;
	int pageSize = 10;
	/**
	 * Sent as the "status" request parameter and passed to the detail screen; the owner sets it
	 * before the fragment loads.
	 */
	private String status = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public static DiseaseSituationFragment newInstance() {
		return new DiseaseSituationFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a DiseaseSituationActivity, otherwise this cast throws
		// ClassCastException; its static fields supply the request parameters.
		this.activity = (DiseaseSituationActivity) this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rotate_info, null);
		initViews(view);
		return view;
	}

	/**
	 * 初始化界面组件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		baseListView = (PullLoadListView) view.findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Only pull-to-refresh is enabled, so onLoadMore is never expected to do anything.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = view.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = view.findViewById(R.id.loaded);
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
				// The pull indicator is stopped at once; the request handler stops it again when
				// the response arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// 点击展示详细信息
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseListView != null) {
					int headViewCount = baseListView.getHeaderViewsCount();
					// List positions include header rows, so the data index is position minus
					// header count: with one header, position 3 opens item 2.
					if (position >= headViewCount) {
						Intent intent = new Intent(activity,
								DiseaseSituationDetailActivity.class);
						intent.putExtra("functionTitle",
								DiseaseSituationActivity.functionTitle);
						intent.putExtra("caseId", situationEntity.get(position
								- headViewCount).getCaseId());

						intent.putExtra("status", getStatus());
						intent.putExtra("roleGroup", DiseaseSituationActivity.roleGroup);
						startActivity(intent);
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from the detail screen shows fresh data.
		getNewInfo();
	}

	/**
	 * to get newest info
	 */
	private void getNewInfo() {
		situationEntity.clear();
		onLoadScoreDataSet();// 更新操作
	}

	/**
	 * 加载完成情况列表数据
	 */
	private void onLoadScoreDataSet() {

		RequestParams params = new RequestParams();
		String url = "";

		// The function title chooses both the endpoint and the id parameter name; the same
		// diseaseId value is sent as "techniqueId" for techniques.
		if (DiseaseSituationActivity.functionTitle.contains("病种")) {
			params.put("diseaseId", DiseaseSituationActivity.diseaseId);
			url = "http://203.0.113.10:9090/api/app/disease/diseaseFillRecords/personalDiseaseStatus";
		} else {
			params.put("techniqueId", DiseaseSituationActivity.diseaseId);
			url = "http://203.0.113.10:9090/api/app/technique/techniqueFillRecords/personalTechniqueStatus";
		}
		params.put("status", getStatus());
		params.put("userId", DiseaseSituationActivity.userId);
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							parseData(jsonObject);
						} catch (JSONException e) {
							LogUtil.e("", e.getMessage(), e);
						} finally {
							// Runs even when parsing throws, so the refresh and load-more
							// indicators never stay spinning.
							baseListView.onRefreshComplete();
							baseListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// A failed request hides the spinner and shows the empty view, which
						// retries when tapped.
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}

					/**
					 * to parse data
					 * 
					 * @param jsonObject
					 * @throws JSONException
					 */
					private void parseData(JSONObject jsonObject)
							throws JSONException {
						// The "status" field holds JSON text that is parsed a second time; only
						// code "0" replaces the list, and any other code keeps the cleared list,
						// so the empty view appears.
						String status = jsonObject.getString("status");
						JSONObject job = new JSONObject(status);
						String code = job.getString("code");
						if (code.equals("0")) {
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							Type type = new TypeToken<List<SituationEntity>>() {
							}.getType();
							situationEntity = gson
									.fromJson(data, type);
							// Gson returns null when "data" is JSON null, and onRefreshAdapter
							// needs a non-null list to call size on.
							if (situationEntity == null)
								situationEntity = new ArrayList<SituationEntity>();

						}
						// Called whatever the code, so the spinner is hidden after every parsed
						// response.
						onRefreshAdapter();
					}
				});
	}

	// 刷新数据
	public void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (situationEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}

		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			// The adapter is built on the first non-empty result; later results only replace its
			// data set.
			if (situationAdapter == null) {
				situationAdapter = new DiseaseSituationAdapter(activity);
				situationAdapter.setDataSet(situationEntity);
				baseListView.setAdapter(situationAdapter);
			} else {
				situationAdapter.setDataSet(situationEntity);
			}
		}
	}
}
