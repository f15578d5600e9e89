/*
 * Lists the departments of the user's rotation in a pull-to-refresh list. onCreateView shows the
 * loading view, hides the empty view and requests the rotation table for
 * RotateInfoActivity.userId. The same request is sent again by pull-to-refresh and by tapping the
 * empty view. A response whose status code is "0" replaces rotaryLists through Gson.
 * onRefreshAdapter then builds the adapter once or gives it the new list, hides the loading view,
 * and shows the empty view when the list is null or empty. onFailure only logs, so neither the
 * loading view nor the list's refresh state changes then.
 */
package com.elvaria.angelassistant.plugins.rotate.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.rotate.activity.RotateInfoActivity;
import com.elvaria.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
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

/*******************************************************************************
 * 描述： 轮转科室列表
 ********************************************************************************/
public class RotateInfoFragment extends Fragment {
	private RotateInfoActivity activity = null;			// 界面引用
	private PullLoadListView listview = null;			// 下拉刷新控件
	private View loading = null;
	private View defaultView = null;
	private StudentRotateAdapter rotateAdapter = null;	// 轮转科室的Adapter
	/**
	 * Each successful parse replaces this list rather than adding to it. It can become null when
	 * "data" holds JSON null, which onRefreshAdapter checks.
	 */
	private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();	// 网络请求对象
	
	public RotateInfoFragment() {}

	public static RotateInfoFragment newInstance() {
		return new RotateInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host activity, so the fragment must be attached to a RotateInfoActivity or a
		// ClassCastException is thrown.
		activity = (RotateInfoActivity) getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rotate_info, null);
		listview = (PullLoadListView) view.findViewById(R.id.base_listview);
		// Only pull-down refresh is on; loading more is off, matching the empty onLoadMore below.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setPressed(true);
		listview.setDividerHeight(0);
		// 加载、默认视图
		this.loading = view.findViewById(R.id.loading);
		// Starts in the loading state; onRefreshAdapter later decides whether the empty view
		// appears.
		loading.setVisibility(View.VISIBLE);
		this.defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		// 加载数据并设置事件监听
		onLoadScoreDataSet();
		
		// The empty view works as a retry button: it restores the loading state before sending the
		// request again, so it reappears only if the new list is also empty.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		listview.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reloads the whole table; the list's refresh indicator is stopped in success()
				// once the response arrives.
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {}
		});

		return view;
	}
	
	/*
	 * 加载数据
	 */
	private void onLoadScoreDataSet(){
		String userId = RotateInfoActivity.userId + "";
		// The user id goes in a query parameter here, unlike the path segment used by
		// PersonInfoFragment.
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable?userId=" + userId;
										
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
				failure();
			}

			private void failure() {
				
			}
			
			private void success(JSONObject response) {
				try {
					parseData(response);
				} catch (Exception e) {
					LogUtil.e("", e.getMessage(), e);
				} finally {
					// Runs even when parsing throws, so the loading view is hidden and the refresh
					// indicator stops. The list still shows the previous data.
					onRefreshAdapter();
					listview.onRefreshComplete();
				}
			}
			
			private void parseData(JSONObject response) throws Exception {
				// JSONException is handled here with a toast, so only other exceptions, such as
				// Gson's syntax errors, reach the catch in success().
				try {
					String status = response.getString("status");
					JSONObject codeObject = new JSONObject(status);
					String code = codeObject.getString("code");
					if(code.equals("0")){
						// 获取result列表
						String resultString = response.getString("data");
						// A TypeToken is needed because a plain class literal cannot carry the
						// element type of List<RotaryDept> after erasure.
						Type rotaryLists_Type = new TypeToken<List<RotaryDept>>() {}.getType();
						Gson gson = new Gson();
						rotaryLists = gson.fromJson(resultString, rotaryLists_Type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, "处理数据发生异常, 请重试!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/** 刷新View界面 */
	public void onRefreshAdapter() {
		// listview is null only before onCreateView has assigned it; in that case only the loading
		// view is hidden.
		if (listview == null) {
			if(loading != null)
				loading.setVisibility(View.GONE);
			return ;
		} else {
			// The adapter is created on the first call and reused after that; later calls only
			// swap in the new data set.
			if (rotateAdapter == null) {
				rotateAdapter = new StudentRotateAdapter(activity,RotateInfoActivity.userId);
				rotateAdapter.setDataSet(rotaryLists);
				listview.setAdapter(rotateAdapter);
			} else {
				rotateAdapter.setDataSet(rotaryLists);
			}
			
			if(loading != null)
				loading.setVisibility(View.GONE);
			// A non-empty list returns without touching defaultView.
			if(rotaryLists != null && rotaryLists.size() > 0){
				return ;
			}else{
				// A null or empty list shows defaultView, whose click handler sends the request
				// again.
				if(defaultView != null){
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
