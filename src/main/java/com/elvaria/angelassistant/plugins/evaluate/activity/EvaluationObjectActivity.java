/*
 * Lists the evaluation objects of one evaluation activity and opens a detail screen for the one
 * tapped. The activity id comes from the starting intent. Every load builds a query from that id
 * and the current search text and hands it to the base class's get; loads run on resume, on a
 * search tap, on pull-to-refresh and on a tap of the empty view. onNetworkSuccess parses the reply
 * into lsObjectLists, and onRefreshAdapter either shows the empty view or gives that same list to
 * the adapter, so item taps can index lsObjectLists directly.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationObjectAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价对象
 */
public class EvaluationObjectActivity extends BaseNetActivity {

	private TextView uiTitle = null;
	private EditText searchContentEd = null;// 搜索框
	private Button searchBtn = null;// 搜索按钮
	private PullLoadListView listview = null;// 列表
	private EvaluationObjectAdapter adapter;
	private View loading = null;
	private View defaultView = null;// 数据加载默认的显示界面
	private List<EvaluationObjectEntity> lsObjectLists = null;// 评价对象列表
	/**
	 * Sent as evalutationActivitiesId on every load and passed on as "activityId" to the detail
	 * screen.
	 */
	private long evalutationId = 0;// 评价活动id
	/**
	 * Kept in step with the search box by the text watcher, so a search tap or a refresh uses
	 * whatever is typed, with surrounding spaces trimmed; it starts empty, so the first load sends
	 * an empty name.
	 */
	private String evalutationObjectName = "";// 评价对象名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_object);
		evalutationId = getIntent().getExtras().getLong("evalutationId");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate covers the first load and also refreshes the list
		// each time the user comes back to this screen.
		onLoadScoreDataSet();
	}

	/**
	 * 初始化UI控件
	 */
	private void initViews() {

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.evaluationObject));

		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		searchContentEd = (EditText) findViewById(R.id.public_name_search_edit);
		searchContentEd.setHint("根据评价对象名称搜索");
		listview = (PullLoadListView) findViewById(R.id.base_listview);
		// Only pull-to-refresh is enabled; each load fetches the whole list in one request, which
		// is why onLoadMore is left empty.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onLoadScoreDataSet();
			}
		});

		searchContentEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the trimmed text is stored; no request is made per keystroke, and the
				// search runs when the button is tapped.
				evalutationObjectName = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the empty view hides it and retries the load.
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		listview.setXListViewListener(new PullLoadListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.currentTimeMillis();
				if (listview != null) {
					// Positions given to the listener count header rows, so they are shifted back;
					// e.g. with one header, position 3 is list index 2, and a tap on the header
					// itself is ignored.
					int headers = listview.getHeaderViewsCount();
					if (position < headers)
						return;
					position -= headers;
					// Ignores taps that come before any data has loaded or that point past the end
					// of the current list.
					if (lsObjectLists == null || position >= lsObjectLists.size())
						return;
					final EvaluationObjectEntity entity = lsObjectLists
							.get(position);
					if (entity != null) {
						Intent intent = new Intent(EvaluationObjectActivity.this, EvaluationDetailActivity.class);
						intent.putExtra("activityId", evalutationId);
						intent.putExtra("evaluatedId", lsObjectLists
								.get(position).getEvaObjId());
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 加载评价对象数据
	 */
	private void onLoadScoreDataSet() {
		// 搜索词需编码后放入查询串
		String name = evalutationObjectName;
		try {
			// Encoding makes spaces and non-ASCII names valid in the query string, e.g. a space
			// becomes '+'; if UTF-8 were unsupported, the unencoded text would be sent.
			name = URLEncoder.encode(evalutationObjectName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://203.0.113.1:9090/api/app/evaluationForm/GetEvaluationObject?evalutationActivitiesId="
				+ evalutationId + "&evalutationObjectName=" + name;
		this.get(1,url);

	}

	/**
	 * modify the listview
	 */
	public void onRefreshAdapter() {

		listview.onRefreshComplete();
		// An empty or missing list shows the default view and returns without touching the
		// adapter, so the adapter keeps the rows of the previous load.
		if (lsObjectLists == null || lsObjectLists.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}

		// The adapter is created and attached on the first non-empty result; later results only
		// replace its data set.
		if (adapter == null) {
			adapter = new EvaluationObjectAdapter(this);
			adapter.setDataSet(lsObjectLists);
			listview.setAdapter(adapter);
		} else {
			adapter.setDataSet(lsObjectLists);
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// The status field is parsed again as its own JSON object to read code.
			String code = new JSONObject(status).getString("code");
			// Only code "0" replaces lsObjectLists; any other code keeps the previous list but
			// still calls onRefreshAdapter, which ends the refresh indicator.
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				Type listType = new TypeToken<List<EvaluationObjectEntity>>() {
				}.getType();
				Gson gson = new Gson();
				lsObjectLists = gson.fromJson(resultString, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			// Stops the refresh indicator here because onRefreshAdapter is skipped when parsing
			// fails.
			listview.onRefreshComplete();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		listview.onRefreshComplete();
		showToast("请求失败, 请重试!");
	}

}
