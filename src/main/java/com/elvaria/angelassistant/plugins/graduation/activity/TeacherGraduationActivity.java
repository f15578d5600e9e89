/*
 * Shows a list of graduation appraisals fetched from a server, filtered by a state chosen on a
 * wheel dialog, a province, city and district chosen on three linked wheels, and a typed user
 * name. Every reload (onResume, pull-to-refresh, the search button and tapping the empty view)
 * goes through getNewInfo, which clears graduationEntity and calls onLoadScoreDataSet. The
 * response handler refills that list and calls onRefreshAdapter, which switches between the
 * loading view, the empty view and the list. The region wheels share their current selection
 * through static fields of DataUtil, which onChanged keeps in step as each wheel moves.
 */
package com.elvaria.angelassistant.plugins.graduation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.graduation.adapter.TeacherGraduationAdapter;
import com.elvaria.angelassistant.plugins.graduation.bean.GraduationList;
import com.elvaria.angelassistant.selfViews.wheelview.OnWheelChangedListener;
import com.elvaria.angelassistant.selfViews.wheelview.WheelScrollView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.selfViews.wheelview.adapter.ArrayWheelAdapter;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherGraduationActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {

	private TextView uiTitle = null;

	private View loading = null;
	private View defaultView = null;

	private PullLoadListView baseListView = null;
	private TeacherGraduationAdapter graduationAdapter;
	/**
	 * Backing list handed to the adapter through setDataSet; it is cleared before each request,
	 * refilled by the response handler and indexed by tap position in the item click listener.
	 */
	private List<GraduationList> graduationEntity = new ArrayList<GraduationList>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	// 选定的地区, 空为全部
	private String province = "", city = "", district = "";

	// dep
	private TextView depTv;
	/**
	 * Province, city and district wheels of the region dialog; they are replaced each time
	 * onSelectDep inflates the dialog, and onChanged compares against them by reference to tell
	 * which level moved.
	 */
	private WheelScrollView mViewFirstDep = null;
	private WheelScrollView mViewSecondDep = null;
	private WheelScrollView mViewThirdDep = null;

	// identfy
	private TextView identfyTv, identfy_tv;
	private WheelView identfyWheel = null;
	/**
	 * Position last chosen on the state wheel, used as an index into DataUtil.getAppStateList();
	 * it is kept between dialogs and not reset when the dialog reopens.
	 */
	private int idIndex = 0;
	// manager
	private EditText nameSearchEdit;
	private Button searchBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_graduation);

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin));
		
		depTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
		identfyTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		identfy_tv=(TextView) findViewById(R.id.identfy_tv);
		searchBtn=(Button) findViewById(R.id.public_dep_search_btn);
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		
		identfy_tv.setText("结果");

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Only pull-to-refresh is enabled: the request carries no paging parameters, so onLoadMore
		// is left empty.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = findViewById(R.id.loading);
		// The screen starts in the loading state; onRefreshAdapter later hides it and shows either
		// the list or defaultView.
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		depTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// defaultView is shown when there is nothing to list; tapping it returns to the loading
		// indicator and requests again.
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
				// The refresh header is closed at once rather than after the response; the new
				// rows appear when onRefreshAdapter runs.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				if (baseListView != null) {
					// position includes the list's header rows, so they are subtracted before
					// indexing graduationEntity; e.g. with one header, a tap at position 3 opens
					// item 2. Taps on a header row do nothing.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						position -= headerCount;
						Intent intent = new Intent(TeacherGraduationActivity.this,
								GraduationDetailActivity.class);
						// The detail screen receives the item's appraisal id under the extra key
						// "id".
						intent.putExtra("id", graduationEntity.get(position).getAppraisalId());
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the list when the user comes back from
		// GraduationDetailActivity.
		getNewInfo();
	}

	private void getNewInfo() {
		// Clearing first means that a failed request or a non-zero status leaves the list empty,
		// so onRefreshAdapter shows defaultView.
		graduationEntity.clear();
		onLoadScoreDataSet();
	}

	public void onRefreshAdapter() {
		// An empty result, including one left by a failure, hides the loading view and shows
		// defaultView.
		if (graduationEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}

			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			// The adapter is created and attached on the first non-empty result; later calls only
			// hand it the same list again.
			if (graduationAdapter == null) {
				graduationAdapter = new TeacherGraduationAdapter(this);
				graduationAdapter.setDataSet(graduationEntity);
				baseListView.setAdapter(graduationAdapter);
			} else {
				graduationAdapter.setDataSet(graduationEntity);
			}

			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	private void onLoadScoreDataSet() {
		// The state filter is read from the label that the state dialog writes; the all-states
		// entry 全部 is sent as an empty state, and empty region fields likewise mean no
		// restriction.
		String state = identfyTv.getText().toString();
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/graduationAppraise/teacherList";
		RequestParams params = new RequestParams();
		params.put("state", state.equals("全部") ? "" : state);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		// The name is trimmed, so input of only spaces searches with an empty name.
		params.put("userName", nameSearchEdit.getText().toString().trim());
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// The status field holds a JSON string that is parsed a second time; only code
					// "0" counts as success, and then Gson reads the data string as a list of
					// GraduationList.
					if (new JSONObject(response.getString("status")).getString("code").equals("0")) {
						List<GraduationList> entity = new Gson().fromJson(response.getString("data"),
								new TypeToken<List<GraduationList>>() {}.getType());
						// If Gson returns null, the list stays as getNewInfo left it, which is
						// empty.
						if (entity != null) {
							graduationEntity.clear();
							graduationEntity.addAll(entity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs whether or not parsing succeeded, so the loading view is always
				// replaced.
				onRefreshAdapter();
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A network failure also ends in onRefreshAdapter, which finds the cleared list
				// empty and shows defaultView.
				onRefreshAdapter();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Choosing a state or a region only updates the filter; only the search button starts a
		// new request.
		switch (v.getId()) {
		case R.id.selection_search_for_manager_by_identfy:
			onShowLoginAlertDlg();
			break;
		case R.id.public_dep_search_first_dep:
			onSelectDep();
			break;
		case R.id.public_dep_search_btn:
			getNewInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * One wheel lists DataUtil.getAppStateList() and records each selection in idIndex; confirming
	 * writes that entry into identfyTv, which onLoadScoreDataSet reads as the state filter.
	 */
	private void onShowLoginAlertDlg() {
		RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialog_layout);
		Button cancel = (Button) dialog_layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) dialog_layout
				.findViewById(R.id.dialog_submit);

		identfyWheel = (WheelView) dialog_layout
				.findViewById(R.id.dialog_select_year);
		// The wheel shows five rows and starts at index 0.
		identfyWheel.lists(DataUtil.getAppStateList()).fontSize(30)
				.showCount(5).selectTip("").select(0)
				.listener(new WheelView.OnWheelViewItemSelectListener() {

					@Override
					public void onItemSelect(int index) {
						idIndex = index;
					}
				}).build();
		cancel.setText("取消");
		submit.setText("确定");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				identfyTv.setText(DataUtil.getAppStateList().get(idIndex));
			}
		});
	}

	/**
	 * setUpData fills the wheels before setUpListener attaches this activity, so the first fill
	 * and its resets to index 0 are not routed through onChanged.
	 */
	private void onSelectDep() {
		RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.dialog_select_dep, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialog_layout);
		Button cancel = (Button) dialog_layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) dialog_layout
				.findViewById(R.id.dialog_submit);
		mViewFirstDep = (WheelScrollView) dialog_layout
				.findViewById(R.id.id_province);
		mViewSecondDep = (WheelScrollView) dialog_layout
				.findViewById(R.id.id_city);
		mViewThirdDep = (WheelScrollView) dialog_layout
				.findViewById(R.id.id_district);
		setUpData();
		setUpListener();
		submit.setText("确定");
		cancel.setText("取消");

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming copies DataUtil's current names, which onChanged keeps up to date,
				// into the label and into the filter fields sent with the next request; cancelling
				// changes neither.
				depTv.setText(DataUtil.mCurrentProviceName + " - "
						+ DataUtil.mCurrentCityName + " - "
						+ DataUtil.mCurrentDistrictName);
				province = DataUtil.mCurrentProviceName;
				city = DataUtil.mCurrentCityName;
				district = DataUtil.mCurrentDistrictName;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void setUpListener() {
		mViewFirstDep.addChangingListener(this);
		mViewSecondDep.addChangingListener(this);
		mViewThirdDep.addChangingListener(this);
	}

	private void setUpData() {
		// Loads the province, city, district and zip-code tables into DataUtil's static fields
		// before any wheel reads them.
		DataUtil.initProvinceDatas(this);
		mViewFirstDep.setViewAdapter(new ArrayWheelAdapter<String>(this,
				DataUtil.mProvinceDatas));
		mViewFirstDep.setVisibleItems(7);
		mViewSecondDep.setVisibleItems(7);
		mViewThirdDep.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * Cascades from the province wheel: it stores the chosen province name, fills the city wheel
	 * with that province's cities (a single blank entry if there are none), resets it to the first
	 * city and then refreshes the districts.
	 */
	private void updateCities() {
		int pCurrent = mViewFirstDep.getCurrentItem();
		DataUtil.mCurrentProviceName = DataUtil.mProvinceDatas[pCurrent];
		String[] cities = DataUtil.mCitisDatasMap
				.get(DataUtil.mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewSecondDep.setViewAdapter(new ArrayWheelAdapter<String>(this,
				cities));
		mViewSecondDep.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {
		// Reads the city at the city wheel's position in the current province's array; e.g.
		// position 2 sets mCurrentCityName to that province's third city. The district wheel then
		// gets that city's districts, or a single blank entry.
		int pCurrent = mViewSecondDep.getCurrentItem();
		DataUtil.mCurrentCityName = DataUtil.mCitisDatasMap
				.get(DataUtil.mCurrentProviceName)[pCurrent];
		String[] areas = DataUtil.mDistrictDatasMap
				.get(DataUtil.mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewThirdDep.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewThirdDep.setCurrentItem(0);
		// the district wheel is reset to its first item
		DataUtil.mCurrentDistrictName = areas[0];
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onChanged(WheelScrollView wheel, int oldValue, int newValue) {
		// Each wheel passes its change down the chain: a province change rebuilds cities and
		// districts, a city change rebuilds districts, and a district change sets the district
		// name from newValue and looks up its zip code.
		if (wheel == mViewFirstDep) {
			updateCities();
		} else if (wheel == mViewSecondDep) {
			updateAreas();
		} else if (wheel == mViewThirdDep) {
			DataUtil.mCurrentDistrictName = DataUtil.mDistrictDatasMap
					.get(DataUtil.mCurrentCityName)[newValue];
			DataUtil.mCurrentZipCode = DataUtil.mZipcodeDatasMap
					.get(DataUtil.mCurrentDistrictName);
		}
	}

}
