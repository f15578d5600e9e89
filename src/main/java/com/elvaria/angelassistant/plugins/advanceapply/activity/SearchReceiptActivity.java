/*
 * Lists receipts filtered by title text and a check-in date range, and opens a receipt's detail on
 * tap. onCreate binds the views and wires the listeners, then loads at once. The search button,
 * pull-to-refresh and a tap on the empty-state view all call onLoadData, which builds the query
 * from the current filter fields. onNetworkSuccess parses the "data" array into receiptList when
 * the status code is "0". onRefreshAdapter then pushes that list into a ReceiptAdapter created on
 * the first non-empty result. receiptList is shared by the adapter and the row-click handler,
 * which passes the row's user id on to ReceiptDetailActivity.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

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
import com.elvaria.angelassistant.plugins.advanceapply.adapter.ReceiptAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchReceiptActivity extends BaseNetActivity implements View.OnClickListener {

	/** 组件标题 **/
	private TextView uiTitleTv = null;

	/** 回执单ListView **/
	private PullLoadListView attendanceLv = null;

	/** 进度条组件 **/
	private View loading = null;

	/** 暂无数据组件 **/
	private View loaded = null;

	/** 职称查询 **/
	private EditText searchUnitEdit = null;

	/** 入班时间 **/
	private EditText startTimeEd = null;

	/** 结业时间 **/
	private EditText endTimeEd = null;

	/** 查询 **/
	private Button searchBtn = null;

	/** 回执单实体类集合 **/
	private List<ReceiptInfoEntity> receiptList = null;

	/** 适配器 **/
	private ReceiptAdapter adapter = null;

	/** 入班时间(起) **/
	private String checkInTimeBegin = "";

	/** 入班时间(终) **/
	private String checkInTimeEnd = "";

	/** 职称查询 **/
	private String title = "";
	
	/** 审核状态 **/
	private String paymentReceipt = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_receipt);

		registerReceiver(new String[] { "After" });
		onInitializedUI();
	}
	/*** 初始化组件 ***/
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("查看回执");

		searchUnitEdit = (EditText) findViewById(R.id.public_name_search_edit);
		startTimeEd = (EditText) findViewById(R.id.join_dep_start_time_ed);
		endTimeEd = (EditText) findViewById(R.id.join_dep_end_time_ed);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);

		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		searchUnitEdit.setHint("请输入职称查询");

		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		// Paging is off and onLoadMore is empty, so each request returns the whole filtered list
		// and only pull-to-refresh reloads it.
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(16);

		loading = findViewById(R.id.loading);
		// The progress and empty-state views start hidden; afterwards only onRefreshAdapter and
		// the reload handlers change the empty view.
		loading.setVisibility(View.GONE);

		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		// Tapping the empty-state view hides it and repeats the request with the current filters.
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				onLoadData();
			}
		});

		searchUnitEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// title tracks the box on every keystroke, so a pull-to-refresh already uses the
				// new text. The dates, by contrast, are only copied when the search button is
				// pressed.
				title = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The empty view is hidden before reloading; onRefreshAdapter shows it again if
				// the new result is still empty.
				loaded.setVisibility(View.GONE);
				onLoadData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The "userId" extra is what ReceiptDetailActivity reads to fetch the receipt.
				Intent intent = new Intent(SearchReceiptActivity.this,
						ReceiptDetailActivity.class);
				// 列表带有下拉刷新头部, 位置需减一
				intent.putExtra("userId", receiptList.get(position - 1).getUserId());
				startActivity(intent);
			}
		});

		this.onLoadData();
	}

	/*** 获取网络数据 ***/
	private void onLoadData() {
		// All four values are encoded. With empty filters the query ends in
		// paymentReceipt=1&title=&checkInTimeBegin=&checkInTimeEnd=, and paymentReceipt stays "1"
		// throughout this class.
		String url = "http://203.0.113.10:9090/api" + "/app/inStudy/returnReceipt/pageList?paymentReceipt="+encodeParam(paymentReceipt)+"&title=" + encodeParam(title)
				+ "&checkInTimeBegin=" + encodeParam(checkInTimeBegin)
				+ "&checkInTimeEnd=" + encodeParam(checkInTimeEnd);
		// Request code 1 is the code onNetworkSuccess checks before parsing the list.
		this.get(1, url);
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/*** 刷新数据 ***/
	private void onRefreshAdapter() {
		// A missing or empty list ends the refresh, empties the adapter, shows the empty-state
		// view and returns.
		attendanceLv.onRefreshComplete();
		if (receiptList == null || receiptList.size() == 0) {
			if (loaded != null) {
				loaded.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				// Replaces the adapter's data with an empty list so the earlier result is dropped
				// from it.
				adapter.setDataSet(new ArrayList<ReceiptInfoEntity>());
			}
			return;
		}
		if (loaded != null) {
			loaded.setVisibility(View.GONE);
		}
		// The adapter is built and attached once, on the first non-empty result; later results
		// only swap its data set.
		if (adapter == null) {
			adapter = new ReceiptAdapter(this);
			adapter.setDataSet(receiptList);
			attendanceLv.setAdapter(adapter);
		} else {
			adapter.setDataSet(receiptList);
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, final String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject statusObj = new JSONObject(status);
			// When the code is not "0", receiptList keeps its previous value and onRefreshAdapter
			// shows it again, which still ends the refresh.
			if (statusObj.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					Gson gson = new Gson();
					// The TypeToken subclass keeps the generic List<ReceiptInfoEntity> type that
					// erasure would drop, so Gson builds entity objects for each element.
					Type listType = new TypeToken<List<ReceiptInfoEntity>>() {
					}.getType();
					receiptList = gson.fromJson(resultString, listType);
				}
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*** 查询 ***/
		case R.id.public_dep_search_btn:
			// The date filters are read from the fields only here, so a changed date has no effect
			// until search is pressed.
			checkInTimeBegin = startTimeEd.getText().toString().trim();
			checkInTimeEnd = endTimeEd.getText().toString().trim();
			this.onLoadData();
			break;
		/*** 入班时间(起) ***/
		case R.id.join_dep_start_time_ed:
			// A new picker helper is made on each tap and handed the start-time field along with
			// its title text.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					SearchReceiptActivity.this, "");
			dateTimePicKDialog.dateTimePicKDialog(startTimeEd, "开始时间");
			break;
		/*** 入班时间(终) ***/
		case R.id.join_dep_end_time_ed:
			dateTimePicKDialog = new DateTimePickDialogUtil(
					SearchReceiptActivity.this, "");
			dateTimePicKDialog.dateTimePicKDialog(endTimeEd, "结束时间");
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
