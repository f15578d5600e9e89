/*
 * Lets the user tick students in a paged, name-filtered list and submit the ticked ids in one
 * request. onResume, pull-to-refresh, the default view and each edit of the name box call
 * getNewInfo, which resets to page 0 and clears choiceEntity before onLoadScoreDataSet sends a
 * GET; onLoadMore asks for the next page instead, and successful pages are appended. Each request
 * keeps its own requestSeq value so only the newest response changes the screen. Broadcasts set or
 * clear a row's checked flag, and the submit button joins the checked ids for onSubmit, which
 * reloads on success.
 */
package com.elvaria.angelassistant.plugins.choice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.choice.adapter.TeacherChoiceAdapter;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生互选活动
 */
public class TeacherChoiceActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "TeacherChoiceActivity";

	/// <summary>
	/// 网络访问客户端
	/// </summary>
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/// <summary>
	/// 页面标题
	/// </summary>
	private TextView uiTitle = null;
	/// <summary>
	/// 加载中显示的界面
	/// </summary>
	private View loading = null;
	/**
	 * 无数据或加载失败时显示的界面
	 */
	private View defaultView = null;
	/**
	 * 列表项绑定
	 */
	private TeacherChoiceAdapter choiceAdapter;
	/**
	 * 可滚动列表数据显示控件
	 */
	private PullLoadListView baseListView = null;
	/**
	 * 姓名搜索框
	 */
	private EditText nameSearchEdit;
	private Button submitBtn;
	/**
	 * Rows accumulated across loaded pages and handed to the adapter; positions received through
	 * broadcasts index into it.
	 */
	private List<TeacherChoiceEntity> choiceEntity = new ArrayList<TeacherChoiceEntity>();
	int curPage = 0;// 当前页
	int pageSize = 10;
	int position;
	/**
	 * Request counter; a handler compares its own copy against it to tell whether a newer request
	 * has started since.
	 */
	private int requestSeq = 0;

	// 页面初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_choice);
		// ADD marks a row checked; DELETE and Notify both take the unchecking branch in
		// handleReceiver.
		registerReceiver(new String[]{"ADD", "DELETE","Notify"});
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.choice));
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		submitBtn = ((Button) findViewById(R.id.supplies_submit));
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Off until a full page arrives; parseData turns load-more on or off after each successful
		// response.
		baseListView.setPullLoadEnable(false);// 不可上拉
		baseListView.setPullRefreshEnable(true);// 可下拉
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		submitBtn.setOnClickListener(this);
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
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				curPage++;
				onLoadScoreDataSet();
			}
		});

		nameSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				getNewInfo();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first load happens here, not in initViews, and returning to the screen also reloads
		// from page 0, replacing the rows and their checked flags with freshly parsed ones.
		getNewInfo();
	}

	private void getNewInfo() {
		// 清零
		curPage = 0;
		choiceEntity.clear();
		onLoadScoreDataSet();
	}

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Requires extras carrying a position that is a valid index into choiceEntity; missing
		// extras or an index from an older list throws here.
		position = intent.getExtras().getInt("position");
		// Any action other than ADD unchecks the row; the adapter is not notified from this
		// method.
		if (intent.getAction().equals("ADD")) {
			choiceEntity.get(position).setChecked(true);
		} else {
			choiceEntity.get(position).setChecked(false);
		}

	}

	/** 列表项绑定 **/
	public void onRefreshAdapter() {
		if (choiceEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (choiceAdapter == null) {
				choiceAdapter = new TeacherChoiceAdapter(this);
				choiceAdapter.setDataSet(choiceEntity);
				baseListView.setAdapter(choiceAdapter);
			} else {
				choiceAdapter.setDataSet(choiceEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载列表
	 */
	private void onLoadScoreDataSet() {
		String name = nameSearchEdit.getText().toString();
		if (name == null || name.equals("")) {
			name = "";
		}
		String url = "http://203.0.113.10:9090/api/app/graduation/mutual/selection/student/list";
		RequestParams rparams = new RequestParams();
		rparams.put("name", name);
		rparams.put("major", "");
		rparams.put("curPage", curPage + "");
		rparams.put("pageSize", pageSize + "");
		// E.g. a search typed while page 1 is loading raises requestSeq from 2 to 3, so the older
		// handler holding 2 drops its response.
		final int seq = ++requestSeq;

		httpClient.get(this, url, rparams, new MsgpackHttpResponseHandler(
				this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A superseded failure is ignored so it cannot undo the newer request's paging or
				// views.
				if (seq != requestSeq) {
					return;
				}
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				// A failed load-more keeps the rows shown and asks for the same page next time.
				if (curPage > 0) {
					curPage--;
				} else {
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			private void parseData(JSONObject response) throws JSONException {
				if (seq != requestSeq) {
					return;
				}
				String statusString = response.getString("status");
				String dataString = response.getString("data");

				JSONObject jsonObject = new JSONObject(statusString);
				String resultCode = jsonObject.getString("code");
				if (resultCode.equals("0")) {
					Type listType = new TypeToken<List<TeacherChoiceEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<TeacherChoiceEntity> entity = new ArrayList<>();
					entity = gson.fromJson(dataString, listType);
					// With pageSize 10, a 10-row page turns load-more on and a 7-row page turns it
					// off.
					if (entity != null && entity.size() >= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}
					if (entity != null) {
						// After pages 0 and 1 of 10 rows each the list holds 20, so positions keep
						// counting across pages.
						choiceEntity.addAll(entity);
					}
				}
				// Runs for any result code; a non-zero code adds nothing.
				onRefreshAdapter();
			}
		});
	}

	private void onSubmit(final String id) {
		// The comma-joined ids form the last path segment of a parameterless PUT; a request
		// failure gets only the base handler's behaviour.
		String url = "http://203.0.113.10:9090/api/app/graduation/mutual/selection/submitSelected/" + id;
		RequestParams rparams = new RequestParams();
		httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(
				this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					ToastUtil.showMessage("保存失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);

				// Code "0" reloads from page 0 so the rows are fetched again; any other code keeps
				// the current rows.
				if (stateEntity.getCode().equals("0")) {
					// 提示操作成功
					ToastUtil.showMessage("保存成功");
					getNewInfo();
				} else {
					ToastUtil.showMessage("保存失败");
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.supplies_submit:
				// Submission proceeds only when Utils.isFastClick() returns true; otherwise the
				// tap does nothing.
				if (Utils.isFastClick()) {
					String strid = "";
					// Joins checked ids in list order, e.g. checked ids 3 and 8 give "3,8".
					for (int i = 0; i < choiceEntity.size(); i++) {
						if (choiceEntity.get(i).isChecked()) {
							if (strid.equals("")) {
								strid += choiceEntity.get(i).getId();
							} else {
								strid += "," + choiceEntity.get(i).getId();
							}
						}
					}
					// With nothing checked, no request is sent and the user is asked to choose
					// students.
					if (strid != null && !strid.equals("")) {
						onSubmit(strid);
					} else {
						ToastUtil.showMessage("请选择学员");
					}
				}
				break;
			default:
				break;
		}
	}
}
