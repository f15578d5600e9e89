/*
 * Shows a teacher's trainee rotation list in an expandable list, filtered by graduation year,
 * start time, end time, rotation state and a search term, and loaded from the server by
 * onLoadScoreDataSet. Header clicks pass the receiver fields to date picker dialogs, or open a
 * popup of state labels. onLoadScoreDataSet reads those fields on every call, so their text is the
 * filter state shared between clicks and requests. The reply is parsed into rotaryLists, each
 * entry's inner list is sorted, and onRefreshAdapter binds it and switches between the loading,
 * list and empty views. A broadcast with action After triggers the same reload.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.listener.UiHandlable;
import com.elvaria.angelassistant.plugins.rotate.RotateComparator;
import com.elvaria.angelassistant.plugins.rotate.adapter.RotateConditionsAdapter;
import com.elvaria.angelassistant.plugins.rotate.adapter.TeacherRotateAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.StudentInfoEntity;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil2;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class TeacherRotateActivity extends BaseActivity implements
		UiHandlable, AdapterView.OnItemClickListener, View.OnClickListener {
	private static String TAG = "TeacherRotateActivity";

	private TextView uiTitle = null;
	private TextView tvRotateConditions = null;

	private ExpandableListView expandListView = null;
	private View defaultView = null;
	private View loadingView = null;

	private Spinner spRotateStatus = null;
	private Spinner spRotateSrcUnit = null;
	private Spinner spRotateGraduateYear = null;

	private TeacherRotateAdapter rotateAdapter = null;
	private List<StudentInfoEntity> lsStudentInfoEntities = new ArrayList<StudentInfoEntity>();
	private String[] lsRotateConsitions = new String[3];

	private String[] arrayStatus = null;
	private String[] arraySrcUnit = null;
	private String[] arrayGraduateYear = null;

	private RotateConditionsAdapter statusAdapter = null;
	private RotateConditionsAdapter srcUnitAdapter = null;
	private RotateConditionsAdapter graduateYearAdapter = null;

	/**
	 * @see 是否选择医院的标志
	 */
	private boolean isSelected = false;
	private List<TeacherRotateEntity> rotaryLists = new ArrayList<TeacherRotateEntity>();

	private PopupWindow popupWindow = null;
	private String[] strArrayCities = null;
	private String[] strArrayProvinces = null;
	private String[] strArrayLevels = null;

	private ArrayAdapter<String> chCityAdapter = null;
	private ArrayAdapter<String> chProvinceAdapter = null;
	private ArrayAdapter<String> chLevelAdapter = null;

	/**
	 * These radio buttons double as labels for the current filter values; onLoadScoreDataSet, the
	 * handler and the click handlers rewrite their text.
	 */
	private RadioButton headerYearOpt = null;
	private RadioButton headerStartOpt = null;
	private RadioButton headerEndOpt = null;
	private RadioButton headerStateOpt = null;
	private ListView lvChangeCity = null;

	/**
	 * Holds the label last picked from a popup list; the city and level branches of onItemClick
	 * both write it.
	 */
	private String currentContent = "全部城市";
	private String currentLevelContent = "级别";

	private String initStartDateTime = "2013年9月3日 14:44";
	/**
	 * Passed as the initial value to every date picker opened in onClick, for start time, end time
	 * and graduation year alike.
	 */
	private String initEndDateTime = "2014年8月23日 17:44";

	private int type = 0;

	private int lastClick = -1;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. What 3 shows the start time and resets the end header, what 4 does the reverse,
	 * and 0 and 1 go to onFilterHospitalsIfMatch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					onFilterHospitalsIfMatch(0);
					break;
				case 1:
					onFilterHospitalsIfMatch(1);
					break;
				case 3:
					headerStartOpt.setText(startTime);
					headerEndOpt.setText("结束时间");
					break;
				case 4:
					headerStartOpt.setText("开始时间");
					headerEndOpt.setText(endTime);
					break;
				}
			}
			super.handleMessage(msg);
		}

	};
	private EditText searchEditText;
	private TextView search;
	/**
	 * Set only when the launching intent carries Flag 2; otherwise it stays 0, and 0 is what is
	 * sent as depId.
	 */
	long depId;
	/**
	 * startTime, endTime and year are overwritten from the receiver fields at each load, so
	 * assignments to them elsewhere do not reach the request.
	 */
	private String startTime;
	private String endTime;
	private String year;
	/**
	 * receiver holds the start time, receiver1 the end time and receiver_year the graduation year;
	 * the pickers are given these fields and onLoadScoreDataSet reads them.
	 */
	private EditText receiver;
	private EditText receiver1;
	private EditText receiver_year;
	private LinearLayout linear_city;
	private LinearLayout linear_end_time;
	private LinearLayout linear_rotate_state;
	private LinearLayout linear_start_time;

	/**
	 * Finds views by id, so it must run after setContentView, as onCreate does. It reads depId
	 * from the intent, wires all listeners and shows the loading view before the first request.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onInitializedUI() {

		uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(
				R.string.title_activity_teacher_rotate));
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getIntExtra("Flag", -1) == 2) {
				depId = (Long) intent.getSerializableExtra("depId");
			}
		}
		searchEditText = (EditText) findViewById(R.id.search_title_content);
		search = (TextView) findViewById(R.id.search_title_content_btn);
		receiver = (EditText) findViewById(R.id.receiver);
		receiver1 = (EditText) findViewById(R.id.receiver1);
		receiver_year = (EditText) findViewById(R.id.receiver_year);

		expandListView = (ExpandableListView) this
				.findViewById(R.id.expandListView);
		expandListView.setGroupIndicator(null);
		expandListView.setDividerHeight(0);
		defaultView = this.findViewById(R.id.defaultView);
		// Loading starts visible and the empty view hidden; onRefreshAdapter or the failure
		// callback later decides which one stays.
		defaultView.setVisibility(View.GONE);

		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);

		linear_city = (LinearLayout) findViewById(R.id.linear_city);
		linear_start_time = (LinearLayout) findViewById(R.id.linear_start_time);
		linear_end_time = (LinearLayout) findViewById(R.id.linear_end_time);
		linear_rotate_state = (LinearLayout) findViewById(R.id.linear_state);

		// 毕业年份选项
		headerYearOpt = (RadioButton) this.findViewById(R.id.hos_lists_city);
		// 开始时间选项
		headerStartOpt = (RadioButton) this
				.findViewById(R.id.hos_lists_commind);
		// 结束时间选项
		headerEndOpt = (RadioButton) this.findViewById(R.id.hos_lists_level);
		// 轮转状态选项
		headerStateOpt = (RadioButton) this
				.findViewById(R.id.hos_lists_state);

		// The layout row and the radio button inside it both get the activity as listener, so a
		// tap on either reaches onClick.
		linear_city.setOnClickListener(TeacherRotateActivity.this);
		linear_start_time.setOnClickListener(TeacherRotateActivity.this);
		linear_end_time.setOnClickListener(TeacherRotateActivity.this);
		linear_rotate_state
				.setOnClickListener(TeacherRotateActivity.this);

		headerYearOpt.setOnClickListener(TeacherRotateActivity.this);
		headerStartOpt.setOnClickListener(TeacherRotateActivity.this);
		headerEndOpt.setOnClickListener(TeacherRotateActivity.this);
		headerStateOpt.setOnClickListener(TeacherRotateActivity.this);

		// A blank trimmed query does nothing. Otherwise it reloads with no status, and
		// onLoadScoreDataSet reads the query from searchEditText and sends it as target.
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchContent = searchEditText.getText().toString()
						.trim();
				if (searchContent.equals("") || searchContent == null) {

				} else {
					loadingView.setVisibility(View.VISIBLE);
					onLoadScoreDataSet("");
				}
			}
		});
		// 没有数据时产生的界面，如果点击，重新加载数据
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				defaultView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				startTime = null;
				endTime = null;
				year = null;
				headerStartOpt.setText("开始时间");
				headerEndOpt.setText("结束时间");
				headerYearOpt.setText("毕业年份");
				headerStateOpt.setText("轮转状态");
				receiver.setText("");
				receiver1.setText("");
				receiver_year.setText("");
				onLoadScoreDataSet("");
			}
		});
		// The first load runs once every view is bound; its reply fills the list and the headers.
		onLoadScoreDataSet("");
	}

	/**
	 * Opening a picker does not reload by itself. The year picker clears the start and end fields
	 * and headers, because onLoadScoreDataSet drops the year whenever a start or end time is
	 * present.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The year radio button and its layout row do the same thing.
		case R.id.hos_lists_city:
			DateTimePickDialogUtil2 dateTimePicKDialog5 = new DateTimePickDialogUtil2(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog5.dateTimePicKDialog(receiver_year, "毕业年份");
			headerStartOpt.setText("开始时间");
			headerEndOpt.setText("结束时间");
			headerStateOpt.setText("轮转状态");
			receiver.setText("");
			receiver1.setText("");
			startTime = "";
			endTime = "";
			break;
		case R.id.linear_city:
			DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(receiver_year, "毕业年份");
			headerStartOpt.setText("开始时间");
			headerEndOpt.setText("结束时间");
			headerStateOpt.setText("轮转状态");
			receiver.setText("");
			receiver1.setText("");
			startTime = "";
			endTime = "";
			break;
		// type is set to 1 only when the picker is opened from the layout rows, not from the radio
		// buttons.
		case R.id.hos_lists_commind:
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog2.dateTimePicKDialog(receiver, "开始时间");
			break;
		case R.id.linear_start_time:
			DateTimePickDialogUtil dateTimePicKDialog3 = new DateTimePickDialogUtil(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog3.dateTimePicKDialog(receiver, "开始时间");
			type = 1;
			break;
		case R.id.hos_lists_level:
			DateTimePickDialogUtil dateTimePicKDialog4 = new DateTimePickDialogUtil(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog4.dateTimePicKDialog(receiver1, "结束时间");
			break;
		case R.id.linear_end_time:
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
					TeacherRotateActivity.this, initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(receiver1, "结束时间");
			type = 1;
			break;
		// Both the row and its radio button open the same state popup.
		case R.id.linear_state:
			onChangeLevel(v);
			break;
		case R.id.hos_lists_state:
			onChangeLevel(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles taps in the popup lists; the list's view id tells which popup it came from.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {

		int viewId = parent.getId();

		switch (viewId) {
		// Both branches below reload with no status. The picked label only sets headerYearOpt's
		// text, and the request still takes its year from receiver_year.
		case R.id.chcity_popwind_lv_city:
			currentContent = strArrayCities[position];
			headerYearOpt.setText(currentContent);
			headerStartOpt.setText("开始时间");
			headerEndOpt.setText("结束时间");
			headerStateOpt.setText("轮转状态");
			startTime = "";
			endTime = "";
			loadingView.setVisibility(View.VISIBLE);
			if (currentContent.equals("不限")) {// 重新请求url
				onLoadScoreDataSet("");
			} else {

				onLoadScoreDataSet("");
			}
			popupWindow.dismiss();
			break;
		// Clears both date fields and their headers, then maps the picked label to the status
		// string passed to onLoadScoreDataSet.
		case R.id.chlevel_popwind_lv_level:
			currentContent = strArrayLevels[position];
			headerStateOpt.setText(currentContent);
			headerStartOpt.setText("开始时间");
			headerEndOpt.setText("结束时间");
			headerYearOpt.setText("毕业年份");
			loadingView.setVisibility(View.VISIBLE);
			receiver.setText("");
			receiver1.setText("");
			startTime = "";
			endTime = "";
			year = "";
			// Example: picking 轮转进行中 calls onLoadScoreDataSet("99"), which adds status=99. 不限
			// sends no status. A label not listed here causes no reload, though the popup still
			// closes.
			if (currentContent.equals("不限")) {
				onLoadScoreDataSet("");
			} else if (currentContent.equals("轮转已暂停")) {
				onLoadScoreDataSet("10000");
			} else if (currentContent.equals("轮转未安排")) {
				onLoadScoreDataSet("0");
			} else if (currentContent.equals("轮转进行中")) {
				onLoadScoreDataSet("99");
			} else if (currentContent.equals("轮转已结束")) {
				onLoadScoreDataSet("9999");
			}
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * The message goes to handler, so the header update runs on the looper that created the
	 * activity, whichever thread calls this.
	 */
	public void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private void onFilterHospitalsIfMatch(int whichLevel) {
	}

	@Override
	public void onHandleResult() {

	}

	/**
	 * Dismisses any open popup, then builds a new one listing R.array.rotate_state. The new popup
	 * is always anchored under linear_city, whichever row was tapped. This activity is the list's
	 * item listener, so a pick lands in onItemClick's level branch.
	 */
	public void onChangeLevel(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		strArrayLevels = this.getResources().getStringArray(
				R.array.rotate_state);
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_popupwind_change_level, null);
		ListView lvChangeLevel = (ListView) popupView
				.findViewById(R.id.chlevel_popwind_lv_level);
		lvChangeLevel.setOnItemClickListener(this);
		chLevelAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_listitem_popwind_chcity, strArrayLevels);
		lvChangeLevel.setAdapter(chLevelAdapter);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Outside touch plus a background drawable lets a tap outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(linear_city, 1, 0);
		lvChangeLevel.setSelection(0);
	}

	/**
	 * Creates the adapter once and afterwards only hands the same rotaryLists to it. The loading
	 * view is always hidden before the empty view is decided.
	 */
	@Override
	public void onRefreshAdapter() {
		if (expandListView == null) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			return;
		}
		if (rotateAdapter == null) {
			rotateAdapter = new TeacherRotateAdapter(this);
			rotateAdapter.setDataSet(rotaryLists);
			expandListView.setAdapter(rotateAdapter);
		} else {
			rotateAdapter.setDataSet(rotaryLists);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// This shows the empty view for an empty list and hides it otherwise.
		if (rotaryLists == null || rotaryLists.size() <= 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else if (defaultView != null) {
			defaultView.setVisibility(View.GONE);
		}

	}

	/**
	 * Static, so all instances of this activity share one client. A failed request returns null
	 * here, and the response handler's onFailure still reports it.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {

		@Override
		public String onRequestFailed(Throwable error, String content) {

			return null;
		}
	};

	/**
	 * 轮转老师加载数据
	 */
	private void onLoadScoreDataSet(String state) {
		// Rebuilds the whole parameter map from the fields and the search box on each call; state
		// is the status code, empty for none. A start or end time clears year, so a start time
		// plus a year in the fields sends beginTime without years and resets the year header.
		String url = "http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary/teacher/getRotaryUsers";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", Constants.userentity.id);
		paramMap.put("userType", Constants.depRotate.userType);
		// Read fresh here, so these values always reflect the text fields at request time.
		startTime = receiver.getText().toString().trim();
		endTime = receiver1.getText().toString().trim();
		year = receiver_year.getText().toString().trim();

		paramMap.put("depId", depId);

		if (!TextUtils.isEmpty(startTime)) {
			paramMap.put("beginTime", startTime);
			headerStartOpt.setText(startTime);
			year = "";
			headerYearOpt.setText("毕业年份");
			headerStateOpt.setText("轮转状态");
		}

		if (!TextUtils.isEmpty(endTime)) {
			paramMap.put("endTime", endTime);
			headerEndOpt.setText(endTime);
			year = "";
			headerYearOpt.setText("毕业年份");
			headerStateOpt.setText("轮转状态");
		}

		if (!searchEditText.getText().toString().trim().equals("")) {
			paramMap.put("target", searchEditText.getText().toString().trim());
		}

		// year is never null here, since it came from toString or was just set to the empty
		// string.
		if (!year.equals("")) {
			paramMap.put("years", year);
			headerYearOpt.setText(year);
		}

		// state must not be null; callers pass the empty string for no status.
		if (!state.equals("")) {
			paramMap.put("status", state);
		}
		HttpEntity he = Utils.getHttpEntity(this, paramMap);
		// The anonymous handler closes over the activity, so its success and failure paths update
		// this activity's views and rotaryLists directly.
		syncHttpClient.post(this, url, he, null,
				new MsgpackHttpResponseHandler(this, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						Log.i(TAG, "success===" + response.toString());
						success(response);
					}

					@Override
					public void onFailure(Throwable e) {
						Log.i(TAG, "onFailure===" + e.getMessage());
						failure();
					}

					private void success(JSONObject response) {
						try {
							parseData(response);
						} catch (Exception e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					private void failure() {
						loadingView.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}

					private void parseData(JSONObject response) throws Exception {
						// The status value is a JSON string that is parsed again to read code. Any
						// code other than "0" is turned into the marker "false", so a server error
						// shows the empty view just like an empty list.
						String code = new JSONObject(response.getString("status")).getString("code");
						String resultString = code.equals("0") ? response.getString("data") : "false";
						// Cleared before branching, so rows from the previous load are gone even
						// when the reply is empty or an error.
						rotaryLists.clear();
						// The match is exact, so an empty array written with spaces goes on to
						// Gson.
						if (resultString.equals("[]")) {
							loadingView.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
							rotateAdapter.notifyDataSetChanged();
							return;
						} else if (resultString.equals("false")) {
							loadingView.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
							rotateAdapter.notifyDataSetChanged();
						} else {
							Type listType = new TypeToken<List<TeacherRotateEntity>>() {
							}.getType();
							Gson gson = new Gson();
							List<TeacherRotateEntity> veEntities = null;
							try {
								veEntities = gson.fromJson(resultString,
										listType);
								// Each entry's inner list is sorted with RotateComparator, and
								// onRefreshAdapter runs only when at least one entry was parsed.
								rotaryLists.addAll(veEntities);

								if (veEntities != null && veEntities.size() > 0) {

									for (int i = 0; i < rotaryLists.size(); i++) {
										Collections.sort(
												rotaryLists.get(i).getList(),
												new RotateComparator());
									}

									onRefreshAdapter();

								}
							} catch (Exception exception) {
								// Parse errors are only logged; the views keep their state from
								// before the reply.
								Log.e(TAG, exception.getMessage());
							}

						}
					}
				});
	}

	Dialog dialog = null;


	/**
	 * Registers for the three broadcast actions through BaseActivity before inflating the layout;
	 * onInitializedUI then binds views and starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new String[]{"Reported","UNReported","After"});
		setContentView(R.layout.activity_rotate_teacher);
		onInitializedUI();
	}

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Only After reloads, with no status and the current field values; the other registered
		// actions are left to the base class.
		if (intent.getAction().equals("After")) {
			loadingView.setVisibility(View.VISIBLE);
			onLoadScoreDataSet("");
		}
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}
}
