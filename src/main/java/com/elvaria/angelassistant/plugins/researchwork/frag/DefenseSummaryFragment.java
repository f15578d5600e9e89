/*
 * Shows a pull-to-refresh list of defense entries fetched from a remote list endpoint, and opens a
 * detail screen for a tapped entry. onCreateView inflates the layout, and onInitializedUI wires
 * the views and sends the first request. Every load goes through onLoadScoreDataSet, whose handler
 * replaces defenseList and then calls onRefreshAdapter to hide the spinner and show either the
 * list or the empty/retry view. Refresh and load-more send the same request and differ only in
 * pageSize: curPage stays 1 and load-more grows pageSize by 10, so each load fetches the whole
 * list from the start.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.DefenseSummaryDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.DefenseSummaryAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseEntity;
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

public class DefenseSummaryFragment extends Fragment {

	private Activity activity = null;
	private LinearLayout timeLayout = null;
	private PullLoadListView attendanceLv = null;
	private View loading = null, defaultView = null;
	/**
	 * curPage is never changed, so every request asks for page 1; pageSize is both the row count
	 * requested and the threshold used to decide whether more rows may exist.
	 */
	private int curPage = 1, pageSize = 10;

	/**
	 * Replaced as a whole by each successful parse; item clicks index into it, so it must hold the
	 * same rows the adapter shows.
	 */
	private List<DefenseEntity> defenseList = new ArrayList<DefenseEntity>();
	private DefenseSummaryAdapter adapter = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	public static DefenseSummaryFragment newInstance() {
		return new DefenseSummaryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here, before onCreateView runs, because it is the context for the HTTP client,
		// the response handler, the adapter and the detail Intent.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View newsLayout = inflater.inflate(R.layout.fragment_answer_apply, null);
		onInitializedUI(newsLayout);
		return newsLayout;
	}

	private void onInitializedUI(View newsLayout) {
		timeLayout = (LinearLayout) newsLayout.findViewById(R.id.answertime_selection_layout);
		timeLayout.setVisibility(View.VISIBLE);
		attendanceLv = (PullLoadListView) newsLayout.findViewById(R.id.base_listview);
		attendanceLv.setPullLoadEnable(true);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(16);
		loading = newsLayout.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = newsLayout.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The empty view doubles as a retry button: tapping it shows the spinner again and repeats
		// the request with the current pageSize.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh drops back to the first 10 rows, however far load-more had grown the
				// list.
				pageSize = 10;
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {
				// For example, after two load-mores pageSize is 30, and the response for page 1
				// with 30 rows replaces the list rather than being appended to it.
				pageSize += 10;
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, DefenseSummaryDetailActivity.class);
				// List positions count header rows, so the header count is subtracted; with one
				// header, tapping the first entry gives position 1 and index 0.
				intent.putExtra("DefenseEntity", defenseList.get(position - attendanceLv.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/defense/application/jycAudit/list";
		RequestParams params = new RequestParams();
		params.put("status", "");
		params.put("curPage", "" + curPage);
		params.put("pageSize", "" + pageSize);
		params.put("applicantName", "");
		params.put("defenseSpecialist", "");
		httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(activity, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The finally block updates the spinner and list even when parsing throws, so
					// the loading view never stays up after a response.
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				} finally {
					onRefreshAdapter();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				attendanceLv.onRefreshComplete();
				attendanceLv.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				// The status field holds JSON text that is parsed a second time; only code "0"
				// replaces defenseList, and any other code leaves the previous rows in place.
				if (new JSONObject(statusString).getString("code").equals("0")) {
					String dataString = response.getString("data");
					final Type listType = new TypeToken<List<DefenseEntity>>() {
					}.getType();
					Gson gson = new Gson();
					defenseList = gson.fromJson(dataString, listType);
					// Fewer rows than requested means the end was reached; for example, pageSize
					// 20 with 14 rows returned turns load-more off.
					if (defenseList == null || defenseList.size() < pageSize) {
						attendanceLv.setPullLoadEnable(false);
					} else {
						attendanceLv.setPullLoadEnable(true);
					}
				}
			}
		});
	}

	/**
	 * Ends both pull states, then shows the empty view and clears the adapter for a null or empty
	 * list, or hides the empty view and feeds the list to an adapter created on the first
	 * non-empty result.
	 */
	private void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		if (defenseList == null || defenseList.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				adapter.setData(new ArrayList<DefenseEntity>());
			}
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			if (adapter == null) {
				adapter = new DefenseSummaryAdapter(activity);
				adapter.setData(defenseList);
				attendanceLv.setAdapter(adapter);
			} else {
				adapter.setData(defenseList);
			}
		}
	}
}
