/*
 * Shows the large-case records in REJECT state for one podId in a pull-to-refresh list and opens
 * the detail screen for a tapped record. It uses the same load cycle as the draft tab: onResume,
 * pull-to-refresh and a tap on the empty/error view call onLoadScoreDataSet. Its parsed result
 * replaces userCaseEntity, and onRefreshAdapter hands it to the adapter. Unlike that tab, it has
 * no swipe menu or long-press actions, and it forwards a roleGroup argument to the detail screen.
 */
package com.elvaria.angelassistant.plugins.largecase.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largecase.activity.LargeCasesDetailActivity;
import com.elvaria.angelassistant.plugins.largecase.adapter.StudentSituationAdapter;
import com.elvaria.angelassistant.plugins.largecase.bean.UserLargeCaseEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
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

public class StudentRejectFragment extends Fragment{

	private static final String TAG = "StudentRejectFragment";
	
	/**
	 * @return 返回一个新的Fragment实例
	 */
	public static StudentRejectFragment newInstance() {
		return new StudentRejectFragment();
	}

	private SwipeMenuListView listView;
	private StudentSituationAdapter situationAdapter;
	private Activity activity = null;
	private View loading = null;
	private View defaultView = null;
	/**
	 * Replaced by a new Gson-built list on each successful load rather than refilled, so
	 * onRefreshAdapter has to pass it to the adapter again every time.
	 */
	private List<UserLargeCaseEntity> userCaseEntity = new ArrayList<UserLargeCaseEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	public String podId = "";
	/**
	 * Read from the "roleGroup" argument and passed unchanged to LargeCasesDetailActivity on each
	 * tap. It stays "" when no arguments are set, and a Bundle without that key gives null.
	 */
	private String roleGroup = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragment = inflater.inflate(R.layout.fragment_student_situation,
				null);
		// 获取传递的参数
		Bundle argData = getArguments();
		if (argData != null) {
			podId = argData.getString("podId");
			roleGroup = argData.getString("roleGroup");
		}
		// The views are wired here; the first request comes from onResume.
		initViews(fragment);
		return fragment;	}

	private void initViews(View fragment) {
		listView = (SwipeMenuListView) fragment.findViewById(R.id.swipe_listview);
		// Only pull-to-refresh is enabled; onLoadMore below does nothing because the whole list
		// comes back in one request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1);
		
		loading = fragment.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = fragment.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// Tapping the empty/error view retries the load with the spinner shown.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The pull header closes immediately, and the rows update when the response
				// arrives.
				listView.onRefreshComplete();
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listView != null) {
					// Header rows are skipped and the header count is subtracted, so with one
					// header, position 1 opens entry 0.
					if (position >= 0
							+ listView.getHeaderViewsCount()) {
						Intent intent = new Intent(activity,
								LargeCasesDetailActivity.class);
						// Only the case id and roleGroup are sent, not the whole entity as on the
						// draft tab.
						intent.putExtra("caseId", userCaseEntity.get(
								position
										- listView
												.getHeaderViewsCount())
								.getCaseId());
						intent.putExtra("roleGroup",roleGroup);//传递roleGroup判断权限
						startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, so the list is fetched again whenever the tab comes back into
		// view.
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/userBigcasesStatisticalList"; 
		final RequestParams params = new RequestParams();
		params.put("podId", podId);
		// cstate REJECT is the only difference from the draft tab's query.
		params.put("cstate", "REJECT");
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							// Malformed status or data falls back to the retry view, the same as a
							// network failure.
							LogUtil.e(TAG, e.getMessage(), e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}
					
					private void parseData(JSONObject response)
							throws JSONException {
						// status holds a JSON string whose code "0" means success, and data holds
						// a JSON array string that Gson parses into the list.
						String status = response.getString("status");
						String data = response.getString("data");
						JSONObject jo = new JSONObject(status);
						String code = jo.getString("code");
						if (code.equals("0")) {
							Type listType = new TypeToken<List<UserLargeCaseEntity>>() {}.getType();
							Gson gson = new Gson();
							userCaseEntity.clear();
							userCaseEntity=gson.fromJson(data,listType);
							onRefreshAdapter();
						} else {
							// A non-zero code is handled like a failure and shows the retry view.
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	
	public void onRefreshAdapter() {
		// Empty result: an existing adapter is cleared and defaultView is shown as the empty/retry
		// view.
		if(userCaseEntity.size()<=0){
			if (situationAdapter != null)
				situationAdapter.setData(userCaseEntity);
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		}else{
			// The adapter is created and attached on the first non-empty result; later loads only
			// call setData.
			if(situationAdapter == null) {
				situationAdapter = new StudentSituationAdapter(activity);
				situationAdapter.setData(userCaseEntity);
				listView.setAdapter(situationAdapter);
			}else{
			    situationAdapter.setData(userCaseEntity);
			}
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	private int dp2px(int dp) {
		// Converts dp to whole pixels by display density, truncating; for example, 90 dp at
		// density 3.0 gives 270 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
