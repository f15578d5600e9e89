/*
 * Lists evaluations from the appraiserEvaluated endpoint, with filters for type, state and
 * keyword, and pull gestures for refresh and load-more. The screen resume, refresh, load-more, the
 * retry view and the search button all call onLoadScoreDataSet, which sends curPage, pageSize and
 * the current searchParams. The response replaces lsEvaluationLists, and onRefreshAdapter then
 * updates the list and the retry view. The pickers store codes in evaluationType and
 * evaluationState, and the text watcher stores evaluationName, but only the search button writes
 * these into searchParams. Tapping a row opens MyEvaluationObjectActivity for that evaluation's
 * id.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.net.Uri;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherEvaluationActivity extends BaseNetActivity implements View.OnClickListener {

	private static final String TAG = "EvaluationManagementActivity";

	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	private TextView uiTitle = null;
	private PullLoadListView listview = null;
	private View loading = null;
	private View defaultView = null;

	private EvaluationAdapter adapter = null;
	
	private EditText evaluaTypeEd = null;
	private EditText evaluaStateEd = null;
	private EditText searchContentEd = null;
	private Button searchBtn = null;
	
	private int typeIndex = 0;
	private int stateIndex = 0;
	private List<EvaluationEntity> lsEvaluationLists = new ArrayList<EvaluationEntity>();
	private int curPage = 1;
	private int pageSize = 10;
	private String evaluationType = "";
	private String evaluationState = "";
	private String evaluationName = "";
	/**
	 * Built once from the three empty strings, so until search is pressed every request ends with
	 * "&evaluationType=&evaluationState=&evaluationName=".
	 */
	private String searchParams = "&evaluationType=" + evaluationType +
			   "&evaluationState=" + evaluationState +
			   "&evaluationName=" + evaluationName;
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent.getAction().equals("After")) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		registerReceiver(new String[] { "After" });
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is fetched again after returning from the object
		// screen.
		onLoadScoreDataSet();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.evaluation_title));

		listview = (PullLoadListView) findViewById(R.id.base_listview);
		listview.setPullLoadEnable(true);
		listview.setDividerHeight(16);
		listview.setPullRefreshEnable(true);
		listview.setPressed(true);
		
		evaluaTypeEd = (EditText) findViewById(R.id.evalua_type);
		evaluaStateEd = (EditText) findViewById(R.id.evalua_state);
		searchContentEd = (EditText) findViewById(R.id.public_name_search_edit);
		searchContentEd.setHint("关键字搜索");
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		
		evaluaTypeEd.setOnClickListener(this);
		evaluaStateEd.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		loading = findViewById(R.id.loading);
		// Both views start hidden; the retry view appears only when onRefreshAdapter sees an empty
		// or null result.
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		searchContentEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only tracks the trimmed text; nothing is sent until the search button rebuilds
				// searchParams.
				evaluationName = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		defaultView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A retry tap resets the window to the first 10 rows.
				pageSize = 10;
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
			
		});
		listview.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// curPage stays 1, so paging works by widening pageSize; a refresh goes back to 10
				// rows.
				pageSize = 10;
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {
				// After two load-more pulls the request asks for curPage=1&pageSize=30, and the
				// reply replaces the whole list rather than adding to it.
				pageSize = pageSize + 10;
				onLoadScoreDataSet();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.currentTimeMillis();
                if (listview != null) {
                    final int headerCount = listview.getHeaderViewsCount();
                    // Positions count the list's header views, so headerCount is subtracted to
                    // index the data; with one header, position 1 maps to item 0, and taps on a
                    // header are ignored.
                    if (position >= headerCount) {
                        final EvaluationEntity entity = lsEvaluationLists.get(position - headerCount);
                        if (entity != null) {
                        	Intent intent = new Intent(TeacherEvaluationActivity.this,
                        			MyEvaluationObjectActivity.class);
                        	intent.putExtra("evalutationId", entity.getEvalutationId());
                        	startActivity(intent);
                        }
                    }
                }
			}
		});
	}
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/evaluationForm/appraiserEvaluated?" +
				"curPage=" + curPage + "&pageSize=" + pageSize + searchParams;
		get(1, url);
		
		// Clearing the box fires the text watcher, which resets evaluationName to ""; the request
		// above has already used the built searchParams, but a later search without retyping sends
		// an empty name.
		searchContentEd.setText("");
	}

	public void onRefreshAdapter() {
		// The pull indicators always end. A null or empty list empties the adapter and shows
		// the retry view; a non-empty list fills the adapter.
		listview.onRefreshComplete();
		listview.onLoadMoreComplete();
		if (lsEvaluationLists == null || lsEvaluationLists.size() == 0) {
			if (adapter != null) {
				// The adapter is kept but given an empty list, so earlier rows disappear instead
				// of staying on screen.
				adapter.setDataSet(lsEvaluationLists != null ? lsEvaluationLists : new ArrayList<EvaluationEntity>());
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (adapter == null) {
				adapter = new EvaluationAdapter(this);
				adapter.setDataSet(lsEvaluationLists);
				listview.setAdapter(adapter);
			} else {
				adapter.setDataSet(lsEvaluationLists);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}	

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			// Only the free-text name is URI-encoded; the type and state values are fixed codes
			// set by the pickers.
			searchParams = "&evaluationType=" + evaluationType +
						   "&evaluationState=" + evaluationState +
						   "&evaluationName=" + Uri.encode(evaluationName);
			onLoadScoreDataSet();
			break;
		case R.id.evalua_type:
			onSelectRotateState(1);
			break;
		case R.id.evalua_state:
			onSelectRotateState(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a wheel-picker dialog for type (1) or state (2). Choosing a value only updates the
	 * field text and the filter code; no request is made until the search button is pressed.
	 */
	private void onSelectRotateState(final int type) {
		LayoutInflater mLayoutInflater=LayoutInflater.from(this);
		LinearLayout mLayout=(LinearLayout) mLayoutInflater.inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(mLayout);
		Button cancel = (Button) mLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) mLayout.findViewById(R.id.dialog_submit);
		WheelView wv = (WheelView) mLayout.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setSeletion(2);
		if (type == 1) {
			// Preset to 2 before the wheel is moved, so confirming without scrolling reads entry 2
			// of the list.
			typeIndex = 2;
			wv.setItems(DataUtil.getevluaTypeList());
		} else {
			stateIndex = 2;
			wv.setItems(DataUtil.getevluaStateList());
		}

		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				if (type == 1) {
					// The listener subtracts 2 from the wheel's index, matching the offset of 2
					// set above, to get the list index.
					typeIndex = selectedIndex - 2;
				} else {
					stateIndex = selectedIndex - 2;
				}
			}
		});
		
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
				if (type == 1) {
					// "全部" maps to "", "教评学" to "1", "学评教" to "2" and "第三方评价" to "3"; a label that
					// matches none of these leaves evaluationType unchanged.
					evaluaTypeEd.setText(DataUtil.getevluaTypeList().get(typeIndex));
					if (DataUtil.getevluaTypeList().get(typeIndex).equals("全部")) {
						evaluationType = "";
					} else if (DataUtil.getevluaTypeList().get(typeIndex).equals("教评学")) {
						evaluationType = "1";
					} else if (DataUtil.getevluaTypeList().get(typeIndex).equals("学评教")) {
						evaluationType = "2";
					} else if(DataUtil.getevluaTypeList().get(typeIndex).equals("第三方评价")){
						evaluationType = "3";
					}
				} else if (type == 2) {
					// "全部" maps to "", "进行中" to "true" and "已结束" to "false"; any other label
					// leaves evaluationState unchanged.
					evaluaStateEd.setText(DataUtil.getevluaStateList().get(stateIndex));
					if (DataUtil.getevluaStateList().get(stateIndex).equals("全部")) {
						evaluationState = "";
					} else if (DataUtil.getevluaStateList().get(stateIndex).equals("进行中")) {
						evaluationState = "true";
					} else if (DataUtil.getevluaStateList().get(stateIndex).equals("已结束")) {
						evaluationState = "false";
					}
				}
			}
		});
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// "data" is read before the status check, so a reply without it goes to the catch even
			// when it carries an error code.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			// With any other code the previous list stays, but the refresh below still runs so the
			// pull indicators stop.
			if (code.equals("0")) {
				Type listType = new TypeToken<List<EvaluationEntity>>() {
				}.getType();
				Gson gson = new Gson();
				lsEvaluationLists = gson.fromJson(resultString, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
			// Refreshing after a parse error ends the refresh and load-more indicators and shows
			// the retry view if the list is empty.
			onRefreshAdapter();
		}
		
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
		// A failed request also refreshes, so the pull indicators stop and the retry view can
		// appear.
		onRefreshAdapter();
	}
}
