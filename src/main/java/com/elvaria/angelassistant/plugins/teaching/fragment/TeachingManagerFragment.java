/*
 * Shows a pull-to-refresh list of teaching activities fetched from the server and lets the user
 * narrow it by name, start and end time and department. onCreateView builds the views through
 * InitView and immediately requests a page. Each request sends the current filter fields and page
 * number, and a successful reply is parsed by TeachingActivities.parseJsonForActivitesList into
 * teachingList, which the adapter then displays. Click handlers, pull listeners and response
 * callbacks share the filter fields, curpage and teachingList, so a filter change takes effect
 * only on the next request. An empty result shows a placeholder that re-requests when tapped.
 */
package com.elvaria.angelassistant.plugins.teaching.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.TeacherListAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView.OnWheelViewItemSelectListener;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachingManagerFragment extends Fragment implements
		OnClickListener {

	private static final String TAG = "TeachingManagerFragment";
	private TextView titleTv;
	private Button searchBtn;
	private EditText searchBarEdit;
	private TextView depTv;
	private TextView acitvityTypeTv;
	private EditText searchStartTime;
	private EditText searchEndTime;
	private PullLoadListView myListview;
	private View defaultView = null;
	private View loadingView = null;
	private Activity activity;
	private DpeAdapter depAdapter;
	// 查询条件
	private String activityName;
	/**
	 * These stay null until the search button copies the trimmed field texts into them; the first
	 * request runs before that and sends them unset.
	 */
	private String activityBeginTime;
	private String activityEndTime;
	/**
	 * Set only by the department popup: "" for the first entry, otherwise that entry's id.
	 */
	private String depId;
	private String studentsResourceType;

	List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Zero-based page index sent as curPage; refresh resets it to 0 and load-more increments it
	 * before requesting.
	 */
	int curpage = 0;
	int pageSize = 10;
	TeacherListAdapter mLAdapter;
	private WheelView userTypeWheel = null;
	private WheelView identfyWheel = null;
	/**
	 * Last index reported by the type wheel, read when the dialog's confirm button is pressed.
	 */
	private int idIndex = 0;
	private PopupWindow popupWindow = null;

	public static TeachingManagerFragment newInstance() {
		return new TeachingManagerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manager_teaching,
				container, false);
		InitView(view);
		RequestTeachingListData();
		return view;
	}

	private void InitView(View view) {
		titleTv = (TextView) view.findViewById(R.id.common_titlebar_title);
		titleTv.setText("教学活动");
		searchBtn = (Button) view.findViewById(R.id.public_dep_search_btn);
		searchBtn.setOnClickListener(this);
		searchBarEdit = (EditText) view
				.findViewById(R.id.public_name_search_edit);
		searchStartTime = (EditText) view
				.findViewById(R.id.view_search_by_starttime);
		searchStartTime.setOnClickListener(this);
		searchEndTime = (EditText) view
				.findViewById(R.id.view_search_by_endtime);
		searchEndTime.setOnClickListener(this);
		depTv = (TextView) view.findViewById(R.id.public_dep_search_first_dep);
		depTv.setOnClickListener(this);
		acitvityTypeTv = (TextView) view
				.findViewById(R.id.view_search_by_type);
		acitvityTypeTv.setOnClickListener(this);
		myListview = (PullLoadListView) view.findViewById(R.id.mylistview);
		// Load-more is turned off at setup; the onLoadMore handler below still increments curpage
		// whenever it is invoked.
		myListview.setPullLoadEnable(false);
		applyScrollListener();
		defaultView = view.findViewById(R.id.loaded);
		// The placeholder and the loading view both start hidden; onAtlasAdapter decides when the
		// placeholder appears.
		defaultView.setVisibility(View.GONE);
		loadingView = view.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		// Tapping the placeholder hides it and repeats the request with the same filters and page.
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				RequestTeachingListData();
			}
		});
		myListview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				curpage = 0;
				RequestTeachingListData();
			}

			@Override
			public void onLoadMore() {
				curpage++;
				RequestTeachingListData();
			}

		});
		// The adapter is bound to the initial empty list, so the ListView has data before the
		// first response arrives.
		mLAdapter = new TeacherListAdapter(activity);
		myListview.setAdapter(mLAdapter);
		mLAdapter.setDataSet(teachingList);
	}

	private void applyScrollListener() {
		// With both flags true, image loading pauses while the list scrolls or flings and resumes
		// when it stops.
		myListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}

	private void RequestTeachingListData() {
		RequestParams params = new RequestParams();
		// Numbers go out as text: page 0 with size 10 is sent as curPage=0 and pageSize=10.
		// activityType and activityState are always sent empty.
		params.put("curPage", curpage + "");
		params.put("pageSize", pageSize + "");
		params.put("activityType", "");
		params.put("activityName", activityName);
		params.put("activityBeginTime", activityBeginTime);
		params.put("activityEndTime", activityEndTime);
		params.put("activityState", "");
		params.put("depId", depId);
		params.put("studentsResourceType", studentsResourceType);
		String url = "http://203.0.113.10:9090/api/app/teachctivityManagement/manageuser/list";
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// On a JSONException, teachingList keeps its previous contents,
							// because parseData assigns it only after the whole array parses. The
							// finally block then rebinds that list and stops the refresh indicator
							// in either case.
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
						} finally {
							mLAdapter.setDataSet(teachingList);
							myListview.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// The list shown is left unchanged; the refresh indicator stops.
						super.onFailure(error);
						myListview.onRefreshComplete();
					}

					/**
					 * 解析数据并填入Entity中
					 * 
					 * @param response
					 * @throws JSONException
					 */
					private void parseData(JSONObject response)
							throws JSONException {
						JSONArray teachingactivities = response
								.getJSONArray("data");
						// Each successful reply replaces teachingList with a new list built from
						// this response's data array, so the adapter shows just this response's
						// items.
						teachingList = TeachingActivities
								.parseJsonForActivitesList(teachingactivities);
						onAtlasAdapter();
					}
				});
	}

	private void onAtlasAdapter() {
		// Null or empty shows the placeholder and does not rebind the adapter here; the caller's
		// finally block does that.
		if (teachingList == null || teachingList.size() == 0) {
			if (null != defaultView) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != defaultView) {
				defaultView.setVisibility(View.GONE);
			}
			mLAdapter.setDataSet(teachingList);
		}

	}

	// 模拟数据
	private void getData() {
		// Appends five fixed sample activities with ids 0 to 4 to whatever teachingList already
		// holds.
		for (int i = 0; i < 5; i++) {
			TeachingActivities ta = new TeachingActivities();
			ta.setActivityId(i + "");
			ta.setActivityName("课程名称1");
			ta.setActivityTime("上课时间    5/2");
			ta.setRecordTimes("14:00至15:00");
			ta.setActivitySite("消化内科办公室");
			ta.setHostUserName("王老师");
			ta.setActivityTipsCounts("20份");
			ta.setActivityUserCounts("40人");
			teachingList.add(ta);
		}
	}

	// 按科室进行筛选
	private void onSelectByType() {
		// Any popup still showing is dismissed first, because the field is overwritten with a new
		// instance below and the old one could no longer be closed through it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) popupView
				.findViewById(R.id.chlevel_popwind_lv_level);
		depAdapter = new DpeAdapter(activity);
		// The click handler below indexes Constants.depEntity by position, so the adapter must
		// show that list in the same order.
		depAdapter.setDataSet(Constants.depEntity);
		lvChangeLevel.setAdapter(depAdapter);

		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A transparent background is set together with outside-touchable, so that touches outside
		// the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 在指定的控件下面显示
		popupWindow.showAsDropDown(depTv, 1, 0);

		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				depTv.setText(Constants.depEntity.get(position).getName());
				// The first entry clears the filter: depId becomes an empty string instead of that
				// entry's id, while its name still goes into depTv.
				if (position == 0) {
					depId = "";
				} else {
					depId = Constants.depEntity.get(position).getId();
				}
			}
		});
	}

	// 筛选用户类型
	private void onSelectUserType() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() comes before getWindow().setContentView, so the dialog's window exists when its
		// content is replaced with the inflated layout.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		final Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		identfyWheel = (WheelView) layout.findViewById(R.id.dialog_select_year);
		identfyWheel.lists(DataUtil.getIdentfyList()).fontSize(30)
				.showCount(5).selectTip("").select(0)
				.listener(new OnWheelViewItemSelectListener() {
					@Override
					public void onItemSelect(int index) {
						idIndex = index;
					}
				}).build();
		cancel.setText("取消");
		submit.setText("确定");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The label is looked up again from DataUtil.getIdentfyList() by idIndex, so the
				// wheel and this lookup must use the same list order.
				acitvityTypeTv.setText((CharSequence) DataUtil
						.getIdentfyList().get(idIndex));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Copies the trimmed text fields into the query fields and requests again with the current
		// curpage.
		case R.id.public_dep_search_btn:
			// depId is set by the department popup
			activityName = searchBarEdit.getText().toString().trim();
			activityBeginTime = searchStartTime.getText().toString().trim();
			activityEndTime = searchEndTime.getText().toString().trim();
			RequestTeachingListData();
			break;
		case R.id.public_dep_search_first_dep:
			onSelectByType();
			break;
		case R.id.view_search_by_starttime:
			// The picker is handed the EditText itself, and the search button later reads whatever
			// text that field then holds.
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
					activity, "");
			dateTimePicKDialog1.dateTimePicKDialog(searchStartTime, "起始");
			break;
		case R.id.view_search_by_endtime:
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					activity, "");
			dateTimePicKDialog2.dateTimePicKDialog(searchEndTime, "截止");
			break;
		case R.id.view_search_by_type:
			onSelectUserType();
			break;
		default:
			break;
		}
	}
}
