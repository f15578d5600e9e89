/*
 * Shows a paged list of teachers from the server, lets incoming ADD and DELETE intents check or
 * uncheck rows, and submits the checked ones for the pod id passed in. onResume and
 * pull-to-refresh call getNewInfo, which resets to page 1 and clears assignEntity, while load-more
 * advances curPage; each response appends to assignEntity, which the adapter displays. The confirm
 * button joins the checked rows' ids and names into comma-separated strings, and submitData posts
 * them as JSON. On success the activity finishes; on failure the button is enabled again.
 */
package com.elvaria.angelassistant.plugins.depreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.depreport.adapter.AssignTeacherAdapter;
import com.elvaria.angelassistant.plugins.depreport.bean.AssignEntity;
import com.elvaria.angelassistant.plugins.depreport.bean.TeacherInfo;
import com.elvaria.angelassistant.utils.LogUtil;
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

public class AssignTeacherActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "AssignTeacherActivity";
	private TextView uiTitleTv = null;
	private View loading = null, defaultView = null;
	private PullLoadListView baseListView = null;
	/**
	 * All rows loaded so far, across pages; the adapter is handed this same list, and
	 * handleReceiver and onClick index into it.
	 */
	private List<AssignEntity> assignEntity = new ArrayList<AssignEntity>();
	private AssignTeacherAdapter assignAdapter;
	/**
	 * Row index carried by the last ADD or DELETE intent.
	 */
	private int position = 0;
	private String action = "";
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * curPage starts at 1; pageSize is both the rows asked for per request and the count that
	 * enables load-more.
	 */
	int curPage = 1, pageSize = 10;// 分页
	private String podId;
	/**
	 * Rebuilt on every confirm click and read by submitData.
	 */
	String teacherIds = "";
	String teacherNames = "";
	private Button determineBtn;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// The int extra is turned into a string and parsed back, which gives the same value; a
		// missing extra reads as 0.
		position = Integer.parseInt((intent.getExtras().getInt("position") + ""));
		action = intent.getAction();
		String empName = intent.getExtras().getString("empName");
		// The index must lie within assignEntity, or get throws IndexOutOfBoundsException; any
		// other action leaves the rows unchanged.
		if (intent.getAction().equals("ADD")) {
			assignEntity.get(position).setCheck(true);
		} else if (intent.getAction().equals("DELETE")) {
			assignEntity.get(position).setCheck(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(new String[] { "ADD", "DELETE" });
		setContentView(R.layout.activity_assign_teacher);
		Intent intent = getIntent();
		if (intent != null) {
			podId = intent.getExtras().getString("podId");
		}

		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("选择老师");
		determineBtn = (Button) findViewById(R.id.assign_determine_btn);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		// Load-more starts off; parseData turns it on only after a full page.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		determineBtn.setOnClickListener(this);
		// set click listener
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

				// The page is advanced before fetching; onFailure steps it back.
				curPage += 1;
				onLoadScoreDataSet();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the rows are replaced by a fresh first page,
		// along with any check marks set on them.
		getNewInfo();
	}

	private void getNewInfo() {
		// The page is reset before the request is built, so the request asks for page 1.
		curPage = 1;
		assignEntity.clear();
		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {

		String url = "http://203.0.113.10:9090/api/app/rotationProcess/rotaryDepSign/getRotaryTeachers";
		RequestParams params = new RequestParams();
		params.put("curPage", "" + curPage);
		params.put("pageSize", "" + pageSize);
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					return;
				} finally {
					// Runs whether parsing succeeds or throws, so neither indicator stays
					// spinning.
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
				// A failed later page undoes the increment, so the next load-more asks for the
				// same page again; only a failed first page shows the default view.
				if (curPage > 1) {
					curPage -= 1;
					return;
				}
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				// The response has "status", a JSON string whose "code" is "0" on success, and
				// "data", a JSON array of entities; any other code shows the default view.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject status = new JSONObject(statusString);
				String code = status.getString("code");
				if (code.equals("0")) {
					Type type = new TypeToken<List<AssignEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<AssignEntity> entityList = gson.fromJson(dataString, type);

					// Null data adds no rows and disables load-more.
					if (entityList != null) {
						assignEntity.addAll(entityList);
					}
					// A full page (pageSize rows) may mean more rows exist, so
					// load-more is enabled. For example, 10 rows enables it and 7 rows disables
					// it.
					if ((entityList != null) && entityList.size() >= pageSize) {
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

	private void submitData() {
		// Disabled while the request is in flight; it is enabled again on failure or on a non-zero
		// code.
		determineBtn.setClickable(false);
		TeacherInfo teacherInfo = new TeacherInfo();
		teacherInfo.setPodId(podId);
		teacherInfo.setTeacherIds(teacherIds);
		teacherInfo.setTeacherNames(teacherNames);

		Gson gson = new Gson();
		String rinfo = gson.toJson(teacherInfo);

		String url = "http://203.0.113.10:9090/api/app/rotationProcess/rotaryDepSign/addRotaryTeachers";
		RequestParams rparams = new RequestParams();
		// The whole selection goes as one form parameter holding the JSON of TeacherInfo.
		rparams.put("teacherInfo", rinfo);
		httpClient.post(this, url, rparams, null, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);

				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				determineBtn.setClickable(true);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity st = gson.fromJson(statusString, StateEntity.class);
				if (st.getCode().equals("0")) {
					finish();
					ToastUtil.showMessage("分配成功");
				} else {
					ToastUtil.showMessage("分配失败");
					determineBtn.setClickable(true);
				}
			}
		});
	}

	public void onRefreshAdapter() {
		// An empty list shows the default view; otherwise the adapter is created once, and later
		// calls hand it the same list again.
		if (assignEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (assignAdapter == null) {
				assignAdapter = new AssignTeacherAdapter(AssignTeacherActivity.this);
				assignAdapter.setDataSet(assignEntity);
				baseListView.setAdapter(assignAdapter);
			} else {
				assignAdapter.setDataSet(assignEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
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
		case R.id.assign_determine_btn:
			teacherIds = "";
			teacherNames = "";
			// Rows are walked in order; the first checked row starts both strings and later ones
			// are prefixed with a comma, so checked ids 5 and 9 give "5,9".
			for (int i = 0; i < assignEntity.size(); i++) {
				if (assignEntity.get(i).isCheck() == true) {
					if (teacherIds.equals("")) {
						teacherIds = assignEntity.get(i).getUserId() + "";
						teacherNames = assignEntity.get(i).getUserName() + "";
					} else {
						teacherIds = teacherIds + "," + assignEntity.get(i).getUserId();
						teacherNames = teacherNames + "," + assignEntity.get(i).getUserName();
					}
				}
			}
			// With nothing checked, a toast is shown and no request is sent.
			if (teacherIds.equals("") || teacherNames.equals("")) {
				ToastUtil.showMessage("您还没有选择");
				return;
			}
			submitData();
			break;

		default:
			break;
		}

	}

}
