/*
 * Shows the paged list of users already reported for the host activity's department and period,
 * with pull-to-refresh, load-more and a detail dialog per row. getNewInfo resets the page, the
 * list and a request sequence number, then onLoadScoreDataSet fetches one page and Gson appends
 * its JSON data array to the shared list. onRefreshAdapter then switches between the empty view,
 * the loading view and the adapter. Each response carries the sequence number it was issued with
 * and is dropped if a later refresh has begun. The host must be ManageReportDetailActivity, whose
 * entity and start and end time fields feed every request.
 */
package com.elvaria.angelassistant.plugins.depreport.frag;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.depreport.activity.ManageReportDetailActivity;
import com.elvaria.angelassistant.plugins.depreport.adapter.ReportedAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.angelassistant.utils.LogUtil;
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

public class ReportedFragment extends Fragment {

	private static final String TAG = "ReportedFragment";
	private PullLoadListView baseListView = null;
	private ReportedAdapter reportAdapter;
	/**
	 * The single list behind the adapter: a refresh clears it and each page appends to it, so a
	 * list index equals the adapter position minus the header rows.
	 */
	private List<ReportEntity> reportEntity = new ArrayList<ReportEntity>();
	private AsyncHttpClient httpClient;
	private ManageReportDetailActivity activity;
	private View loading = null;
	private View defaultView = null;
	/**
	 * The 1-based page to request. Load-more raises it and a failed request lowers it back.
	 */
	int curPage = 1;
	int pageSize = 10;
	/**
	 * Bumped on every fresh load, so callbacks from earlier requests see a mismatch and do
	 * nothing.
	 */
	private int requestSeq = 0;
	public ReportedFragment() {
		httpClient = new AsyncHttpClient();
	}

	public static ReportedFragment newInstance() {
		return new ReportedFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if another activity hosts this fragment, and the
		// activity's fields are read on every request.
		activity = (ManageReportDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_reported, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		baseListView = (PullLoadListView) view.findViewById(R.id.base_listview);
		// Load-more stays off until a response returns a full page.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = view.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		defaultView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view retries from page 1 with the loading view shown.
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);

				getNewInfo();
			}
		});
		baseListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Stops the pull indicator at once, while the list refill runs asynchronously
				// afterwards.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				curPage = curPage + 1;
				onLoadScoreDataSet();
			}
		});
		// 已报到详情
		baseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseListView != null) {
					// Positions count header rows first. With one header, tapping position 1 opens
					// the dialog for list index 0, and tapping position 0 is ignored.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position < headerCount)
						return;
					onShowLoginAlertDlg(reportEntity.get(position - headerCount));
				}
			}
		});
		getNewInfo();
	}

	/**
	 * 预加载该界面
	 */
	private void getNewInfo() {
		this.curPage = 1;
		// Incremented before the list is cleared, so any response still in flight for the old list
		// is discarded instead of appended.
		requestSeq++;
		reportEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 刷新适配器
	 */
	public void onRefreshAdapter() {
		// An empty result shows the default view and leaves any existing adapter as it is.
		if (reportEntity.size() <= 0) {
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created once, on the first non-empty result. Later calls only hand it
			// the same list again.
			if (reportAdapter == null) {
				reportAdapter = new ReportedAdapter(activity);
				reportAdapter.setDataSet(reportEntity);
				baseListView.setAdapter(reportAdapter);
			} else {
				reportAdapter.setDataSet(reportEntity);
			}
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载列表界面
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/rotaryDepSign/manageDepUserPageList";
		RequestParams params = new RequestParams();
		params.put("curPage", "" + curPage);
		params.put("pageSize",""+pageSize);
		params.put("sortby", "");
		params.put("order", "");
		params.put("userType", "");
		// String concatenation turns a null department id into the text null.
		params.put("depId_3", ""+activity.entity.getDepId());
		params.put("searchBeginTime", activity.strStartTime);
		params.put("searchEndTime", activity.srtEndTime);
		params.put("isRegister", "REGISTER"); // 已报到
		// Snapshot of the sequence number at send time, compared in both callbacks.
		final int seq = requestSeq;
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						if (seq != requestSeq)
							return;
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							onRefreshAdapter();
						} finally {
							// Runs on success and on parse errors alike, so neither indicator
							// keeps spinning.
							baseListView.onRefreshComplete();
							baseListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (seq != requestSeq)
							return;
						// Rolls back the page that failed. If load-more asked for page 3 and
						// failed, curPage returns to 2, so the next load-more requests page 3
						// again.
						if (curPage > 1)
							curPage = curPage - 1;
						baseListView.onRefreshComplete();
						baseListView.onLoadMoreComplete();
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						// status arrives as a JSON string and is parsed a second time. Only code 0
						// counts as success; any other code shows the default view without
						// touching the list.
						String statusString = response.getString("status");
						String dataString = response.getString("data");
						JSONObject jObj = new JSONObject(statusString);
						String code = jObj.getString("code");
						if (code.equals("0")) {
							Type type = new TypeToken<List<ReportEntity>>() {
							}.getType();
							Gson gson = new Gson();
							List<ReportEntity> entity = gson.fromJson(dataString, type);
							// A null data array adds nothing but still reaches onRefreshAdapter.
							if (entity != null)
								reportEntity.addAll(entity);
							// 满一页时允许加载更多
							if (entity != null && entity.size() >= pageSize) {
								// A page of pageSize rows enables load-more, 7 rows end paging.
								baseListView.setPullLoadEnable(true);
							} else {
								baseListView.setPullLoadEnable(false);
							}
							onRefreshAdapter();
						} else {
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 已报到信息对话框
	 */
	private void onShowLoginAlertDlg(ReportEntity entity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_report, null);
		final Dialog dialog = new Dialog(activity);
		// Gives the dialog a transparent background so only the inflated layout's own drawing
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown first, and its width is then set to the full display width.
		dialog.show();

		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);

		final Button confirmBtn = (Button) view.findViewById(R.id.dialog_report_confirm);
		final TextView titleTv = (TextView) view.findViewById(R.id.dialog_report_title);
		final TextView depTv = (TextView) view.findViewById(R.id.dialog_report_dep);
		final TextView turnTimeTv = (TextView) view.findViewById(R.id.dialog_report_turn_time);
		final TextView reportMonthTv = (TextView) view.findViewById(R.id.dialog_report_month);
		final TextView reportTimeTv = (TextView) view.findViewById(R.id.dialog_report_time);
		final TextView reportTeacherTv = (TextView) view.findViewById(R.id.dialog_report_teacher);
		// With a null entity the text views keep their layout defaults.
		if(entity != null){
			titleTv.setText("报到信息-"+entity.getUserName());
			depTv.setText(entity.getDepName());
			// Missing times appear as the text null on either side of the tilde.
			turnTimeTv.setText(entity.getRotaryBeginTime()+"~"+entity.getRotaryEndTime());
			reportMonthTv.setText(entity.getTs());
			reportTimeTv.setText(entity.getRegisterTime());
			reportTeacherTv.setText(entity.getTeacherNames());
		}
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button only closes the dialog and sends nothing.
				dialog.dismiss();
			}
		});
	}

}
