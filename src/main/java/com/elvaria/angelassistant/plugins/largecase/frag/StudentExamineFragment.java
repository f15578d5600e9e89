/*
 * Shows a pull-to-refresh list of large cases requested with cstate NO_PASS for the podId from the
 * fragment arguments; tapping a row opens LargeCasesDetailActivity with that row's caseId and
 * roleGroup. onResume, pull-to-refresh and a tap on defaultView all call onLoadScoreDataSet. Its
 * response handler turns the status/data reply into userCaseEntity through Gson and then calls
 * onRefreshAdapter. That method switches between the list, the loading spinner and defaultView.
 * defaultView acts as the retry view after a network failure, a JSON error, a non-zero status code
 * or an empty result.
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

public class StudentExamineFragment extends Fragment{
	private static final String TAG = "StudentExamineFragment";
	/**
	 * Captured in onCreate; the request, the adapter and the detail Intent all use it as their
	 * context.
	 */
	private Activity activity = null;
	private SwipeMenuListView listView ;
	private StudentSituationAdapter situationAdapter ;
	
	private View loading = null;
	private View defaultView = null;
	/**
	 * Holds the rows shown by the adapter, indexed directly by item clicks; a successful parse
	 * swaps in a new list.
	 */
	private List<UserLargeCaseEntity> userCaseEntity = new ArrayList<UserLargeCaseEntity>() ;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * podId is public, but onCreateView overwrites it whenever arguments exist, so a value set
	 * from outside only lasts when the fragment has no arguments.
	 */
	public String podId = "" ;
	private String roleGroup = "";
	
	public static StudentExamineFragment newInstance(){
		return new StudentExamineFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_situation, null);
		
		Bundle	bundle = getArguments() ;
		if(bundle!=null)
		{
			// If the bundle lacks a key, getString returns null and that null replaces the empty
			// default.
			podId = bundle.getString("podId") ;
			roleGroup = bundle.getString("roleGroup") ;
		}
		
		
		initViews(view) ;
		return view;
	}
	private void initViews(View view){
		listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview) ;
		// Only pull-to-refresh is enabled; onLoadMore below has no body because paging is off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1);
		
		loading = view.findViewById(R.id.loading);
		// Spinner shown and retry view hidden until the first reply arrives.
		loading.setVisibility(View.VISIBLE);
		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// A tap on the retry view restores the spinner and issues the request again.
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
				// The header is dismissed straight away, before the new data arrives.
				listView.onRefreshComplete();
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		/** 设置点击监听 **/
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView != null) {
					// Header rows count toward the position; subtracting them maps a tap to a list
					// index, for example position 2 with one header gives index 1.
					int headerCount = listView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(activity,LargeCasesDetailActivity.class );
						intent.putExtra("caseId", userCaseEntity.get(position - headerCount).getCaseId());
						intent.putExtra("roleGroup", roleGroup) ;
						startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the list after the detail screen closes, and also
		// performs the first load.
		onLoadScoreDataSet() ;
	}
	
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.1:9090/api/app/rotationProcess/caseRecord/userBigcasesStatisticalList";
		RequestParams params = new RequestParams();
		params.put("podId", podId) ;
		// NO_PASS is the only request parameter that differs from StudentAdoptFragment, which
		// sends PASS to the same URL.
		params.put("cstate", "NO_PASS") ;
		
		
		
		httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(activity,url,false) {
			@Override
			public void onSuccess(JSONObject content) {
				try {
					parseData(content);
				} catch (JSONException e) {
					// JSON errors are logged and then shown as the retry view.
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				// The base handler runs first, then the spinner is swapped for the retry view.
				super.onFailure(error);
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
			
			// "status" is read as text and parsed again as an object whose "code" must be the
			// string "0"; "data" must hold a JSON array of cases, otherwise Gson or the lookups
			// throw.
			private void parseData(JSONObject content) throws JSONException {
				String status = content.getString("status");
				String data = content.getString("data");
				JSONObject json = new JSONObject(status);
				if (json.getString("code").equals("0")) {
					Type type = new TypeToken<List<UserLargeCaseEntity>>() {
					}.getType();
					Gson gson = new Gson();
					
					userCaseEntity.clear();
					userCaseEntity = gson.fromJson(data, type);
					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void onRefreshAdapter() {
		if (userCaseEntity.size() > 0) {
			// The first non-empty result builds and attaches the adapter; later results only call
			// setData.
			if (situationAdapter == null) {
				situationAdapter = new StudentSituationAdapter(activity);
				situationAdapter.setData(userCaseEntity);
				listView.setAdapter(situationAdapter);
			} else {
				situationAdapter.setData(userCaseEntity);
			}
			// These null checks let the method run safely before initViews has assigned the views.
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		} else {
			// An empty result still reaches an existing adapter, and the retry view takes the
			// place of the list.
			if (situationAdapter != null) {
				situationAdapter.setData(userCaseEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 将dp像素转换为int型像素值
	 */
	private int dp2px(int dp) {
		// Converts dp to pixels using the display density; at density 3.0, 4 dp becomes 12 px, and
		// the int cast drops any fractional part.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
