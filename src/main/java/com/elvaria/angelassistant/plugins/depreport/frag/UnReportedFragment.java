/*
 * Shows a paged, pull-to-refresh list of people who have not reported to a department, fetched for
 * the host activity's department and time range, and opens a detail dialog when a row is tapped. A
 * fresh load starts on resume, on pull-down refresh or on a tap of the failure view; each one
 * resets curPage to 1 and clears reportEntity before requesting, while load-more raises curPage
 * and appends. The HTTP callback parses the JSON reply, appends the entities, turns load-more on
 * or off by how full the page was and calls onRefreshAdapter, which switches between the list and
 * the loading and failure views. The host activity must be a ManageReportDetailActivity, because
 * onCreate casts to it and every request reads its fields.
 */
package com.elvaria.angelassistant.plugins.depreport.frag;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.depreport.activity.ManageReportDetailActivity;
import com.elvaria.angelassistant.plugins.depreport.adapter.UnReportedAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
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

public class UnReportedFragment extends Fragment{
	private static final String TAG = "ReportedFragment";
	// 当前类关联的Activity
	private ManageReportDetailActivity			activity;
	// 未报到列表ListView
	private PullLoadListView					baseListView 		= null;
	// 未报到实体列表
	private List<ReportEntity> 					reportEntity 		= new ArrayList<ReportEntity>();
	// 数据加载中
	private View loading = null;
	// 加载失败
	private View defaultView = null;
	// 未报到适配器
	private UnReportedAdapter unReportAdapter;
	
	/**
	 * 1-based page index sent to the server; onLoadMore raises it and a failed request lowers it
	 * again, but not below 1.
	 */
	int curPage = 1;
	/**
	 * Rows requested per page; a reply shorter than this is treated as the last page and disables
	 * load-more.
	 */
	int pageSize = 10;
	//Http请求对象
	private AsyncHttpClient 		httpClient 			= new AsyncHttpClient();
	
	public static UnReportedFragment newInstance() {
        return new UnReportedFragment();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other host activity; the stored reference
        // supplies the adapter context and the request's department and time filters.
        activity = (ManageReportDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_unreported, null);
        initViews(v);
        return v;
    }

    private void initViews(View v){
    	baseListView = (PullLoadListView) v.findViewById(R.id.base_listview);
    	// Load-more starts disabled and is switched on only by parseData after a full page
    	// arrives.
    	baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		
		//数据加载中
		loading = v.findViewById(R.id.loading);
		// The loading view starts visible; the first reply replaces it with either the list
		// content or the failure view.
		loading.setVisibility(View.VISIBLE);
		// 加载失败
		defaultView = v.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		// Tapping the failure view retries from page 1 and shows the loading view again while the
		// request runs.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		//给ListView设置监听
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener(){
			
			@Override
			public void onRefresh() {
				// Hides the refresh indicator at once; the response handler also calls the
				// completion methods when the reply arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				// 加载更多...
				curPage ++;
				// curPage is already advanced here; onFailure steps it back if the request fails,
				// so the same page is asked for again next time.
				onLoadScoreDataSet();
			}
		});
		// 点击查看报到信息
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseListView != null){
					// Row positions include header views, so the header count is subtracted to
					// index reportEntity; with one header, position 3 maps to entity 2, and taps
					// on headers are ignored.
					int hdCount = baseListView.getHeaderViewsCount();
					if (position >= hdCount){
						onShowLoginAlertDlg(reportEntity.get(position - hdCount));
					}
				}
			}
		});
    }
    
    /**
     * Starting from page 1 needs the list cleared first, otherwise parseData would append page 1
     * onto the rows already shown.
     */
    private void getNewInfo(){
		curPage = 1;
		reportEntity.clear();
		onLoadScoreDataSet();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page every time the fragment resumes, so returning from another
		// screen refreshes the list.
		getNewInfo();
	}

	/**
	 * An empty list shows the failure view instead of rows; otherwise the adapter is created once
	 * and later calls only hand it the same list again. Both branches hide the loading view.
	 */
	public void onRefreshAdapter(){
		if (reportEntity.size() <= 0){
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			if (unReportAdapter == null){
				unReportAdapter = new UnReportedAdapter(activity);
				unReportAdapter.setDataSet(reportEntity);
				baseListView.setAdapter(unReportAdapter);
			} else {
				unReportAdapter.setDataSet(reportEntity);
			}
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	private void onLoadScoreDataSet(){
		//请求地址
		String isReportURL = "http://203.0.113.10:9090/api/app/rotationProcess/rotaryDepSign/manageDepUserPageList";
		// The time range and department are read from the host activity at call time, so changing
		// them there and reloading changes the query.
		String searchBeginTime = activity.strStartTime;
		String searchEndTime = activity.srtEndTime;
		
		RequestParams params = new RequestParams();
		params.put("curPage", curPage +"");
		params.put("pageSize", pageSize + "");
		params.put("sortby", "");
		params.put("order", "");
		params.put("userType", "");
		params.put("depId_3", activity.entity.getDepId() + "");
		params.put("searchBeginTime", searchBeginTime);
		params.put("searchEndTime", searchEndTime);
		// Asks only for records not yet registered; sortby, order and userType are sent as empty
		// strings.
		params.put("isRegister", "NO_REGISTER");
		
		httpClient.get(activity, isReportURL, params, new MsgpackHttpResponseHandler(activity, isReportURL,false){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// parseData throws JSONException when status or data is missing or status is
					// not valid JSON, and the catch below then shows the failure view.
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				} finally {
					// Runs whether or not parsing succeeded, so the pull indicators stop either
					// way.
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Undoes the increment made by onLoadMore; at page 1 there is nothing to undo.
				if (curPage > 1)
					curPage--;
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
			/**
			 * 解析数据
			 * <br>方法名：parseData
			 * <br>@param response
			 * <br>@throws JSONException
			 * <br>返回类型:void
			 */
			private void parseData(JSONObject response) throws JSONException {
				//提取status和data
				String status = response.getString("status");
				String data = response.getString("data");
				// status holds a nested JSON string whose code must equal "0" before data is used;
				// any other code shows the failure view and leaves the list unchanged.
				if (new JSONObject(status).getString("code").equals("0")){
					//封装对象集合
					Type entityType = new TypeToken<List<ReportEntity>>() {}.getType();
					Gson gson = new Gson();
					List<ReportEntity> entity = gson.fromJson(data,entityType);
					if (entity != null)
						reportEntity.addAll(entity);
					// With pageSize 10, a reply of 10 rows enables load-more, while a reply of 7
					// rows or a null list disables it.
					if(entity == null || entity.size() < pageSize)
						baseListView.setPullLoadEnable(false);
					else
						baseListView.setPullLoadEnable(true);
					onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void onShowLoginAlertDlg(ReportEntity entity){
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
		final Dialog dialog = new Dialog(activity);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Window features have to be requested before the dialog's content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉view标题
		dialog.show();
		
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();//获取屏幕宽、高度
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获取对话框
		// The width is set after show() from the default display, which makes the dialog as wide
		// as the screen.
		lp.width = display.getWidth();//宽度为屏幕宽度
		dialog.getWindow().setAttributes(lp);//设置生效
		dialog.getWindow().setContentView(view);
		Button conFirmBtn = (Button) view.findViewById(R.id.dialog_report_confirm);
		TextView titleTv = (TextView) view.findViewById(R.id.dialog_report_title);
		TextView depTv = (TextView) view.findViewById(R.id.dialog_report_dep);
		TextView turnTv = (TextView) view.findViewById(R.id.dialog_report_turn_time);
		TextView monthTv = (TextView) view.findViewById(R.id.dialog_report_month);
		TextView timesTv = (TextView) view.findViewById(R.id.dialog_report_time);
		TextView teacherTv = (TextView) view.findViewById(R.id.dialog_report_teacher);
		// A null entity leaves the dialog's texts as the layout defines them; the confirm button
		// still closes it.
		if (entity != null){
			titleTv.setText("报到信息-" + entity.getUserName());
			depTv.setText(entity.getDepName());
			turnTv.setText(entity.getRotaryBeginTime() + "~" + entity.getRotaryEndTime());
			monthTv.setText(entity.getTs());
			timesTv.setText(entity.getRegisterTime());
			teacherTv.setText(entity.getTeacherNames());
		}
		// 确认取消弹框 
		conFirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
