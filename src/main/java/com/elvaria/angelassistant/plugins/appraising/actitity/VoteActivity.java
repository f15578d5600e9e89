/*
 * Shows the vote projects of one appraising item as a pull-to-refresh list and opens the voting
 * screen for a tapped row. The appraising id comes from the launching intent. Every resume,
 * pull-to-refresh or tap on the empty view calls getNewInfo, which issues request code 1 through
 * the base class get. The JSON reply's "data" array is parsed by Gson into voteEntity, and
 * onRefreshAdapter then switches between the loading view, the empty view and the adapter-backed
 * list. The start and end time fields open date-time picker dialogs.
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.VoteAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.VoteEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投票项目
 */
public class VoteActivity extends BaseNetActivity implements OnClickListener {
	private TextView uiTitle = null;
	// 查询
	private EditText nameSearchEdit, startTimeEdit, endTimeEdit;
	// 初始化时间
	private String initEndDateTime = "2014年8月23日 17:44";
	private TextView identfyTv;

	private View loading = null, defaultView = null;
	private PullLoadListView baseListView = null;
	private VoteAdapter voteAdapter;

	private List<VoteEntity> voteEntity = new ArrayList<VoteEntity>();

	/**
	 * Filled from the launching intent in onCreate and appended to the list request query.
	 */
	long appraisingId = 0;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent.getAction().equals("After")) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vote);
		this.registerReceiver(new String[] { "After" });

		Intent intent = getIntent();
		if (intent != null) {
			// The extra must be stored as a Long under "appraisingId" before any list request is
			// built.
			appraisingId = (Long) intent.getSerializableExtra("appraisingId");
		}

		initViews();
	}

	private void initViews() {
		this.uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		this.uiTitle.setText(getResources().getString(R.string.vote));

		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
		identfyTv = (TextView) findViewById(R.id.identfy_tv);

		this.baseListView = (PullLoadListView) this.findViewById(R.id.base_listview);
		this.baseListView.setDividerHeight(16);
		// Only pull-to-refresh is offered, because the request always asks for the first page.
		this.baseListView.setPullLoadEnable(false);
		this.baseListView.setPullRefreshEnable(true);

		this.baseListView.setPressed(true);
		this.loading = findViewById(R.id.loading);
		// The loading view stays visible and the empty view hidden until the first reply reaches
		// onRefreshAdapter.
		this.loading.setVisibility(View.VISIBLE);
		this.defaultView = findViewById(R.id.loaded);
		this.defaultView.setVisibility(View.GONE);

		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);

		// The empty view doubles as a retry button: it restores the loading state and repeats the
		// request.
		this.defaultView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		this.baseListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh header is closed at once, not when the reply arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});

		this.baseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (baseListView != null) {
					// Adapter positions count the list's header views first, so the header count
					// is subtracted to index voteEntity; with one header, position 3 opens entity
					// 2.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(VoteActivity.this, VotePageActivity.class);
						intent.putExtra("voteId", voteEntity.get(position - headerCount).getId());
						startActivity(intent);
					}
				}

			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first start too, right after onCreate, and again whenever the user returns from
		// VotePageActivity.
		getNewInfo();
	}

	private void getNewInfo() {
		// The list is cleared only before an adapter exists; after that each reply replaces
		// voteEntity as a whole.
		if (voteAdapter == null) {
			voteEntity.clear();
		}
		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {
		// Always requests page 1 with 10 items; request code 1 routes the reply to
		// onProcessLoginRequestResult.
		String url = "http://203.0.113.10:9090/api/app/appraising/vote/project/list?appraisingId=" + appraisingId + "&curPage=1&pageSize=10";

		get(1, url);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The reply must hold both "status" and "data"; getString throws if either is missing,
			// and the catch below shows an error toast.
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("status");
			String requestResult = joall.getString("data");

			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			Log.i("info", "requestResult: " + requestResult);

			if (requestCode == 1) {
				onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Lets the base class do its usual failure handling before the toast.
		this.onFailUsuallyProcess(reason);
		this.showToast("请求失败, 请稍后重试!");
	}

	private void onProcessLoginRequestResult(String requestErrorInfo, String requestResult, int requestCode) {
		// An empty "data" or the literal "false" counts as failure; onRefreshAdapter still runs,
		// so the loading view is hidden and the current list or the empty view is shown.
		if (!TextUtils.isEmpty(requestResult) && !requestResult.equals("false")) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<VoteEntity>>() {
			}.getType();
			// Replaces the list object, so the adapter must be handed the new reference in
			// onRefreshAdapter.
			voteEntity = gson.fromJson(requestResult, listType);
			this.onRefreshAdapter();

		} else {
			this.showToast("请求失败失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
			this.onRefreshAdapter();
		}
	}

	public void onRefreshAdapter() {

		// With no entries, the empty view is shown in place of the list so the user can retry.
		if (voteEntity.size() <= 0) {
			if (this.loading != null) {
				this.loading.setVisibility(View.GONE);
			}

			if (this.defaultView != null) {
				this.defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			// The adapter is created and attached once; later replies only pass it the new list.
			if (voteAdapter == null) {
				voteAdapter = new VoteAdapter(this);
				voteAdapter.setDataSet(voteEntity);
				this.baseListView.setAdapter(this.voteAdapter);
			} else {
				this.voteAdapter.setDataSet(voteEntity);
			}
			if (this.loading != null) {
				this.loading.setVisibility(View.GONE);
			}

			if (this.defaultView != null) {
				this.defaultView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The picker writes the chosen time into the EditText passed to it, under the given dialog
		// title.
		switch (v.getId()) {

		// 选择开始时间
		case R.id.view_search_by_starttime:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(VoteActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit, "开始时间");
			break;
		// 选择结束时间
		case R.id.view_search_by_endtime:
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(VoteActivity.this, initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit, "结束时间");
			break;
		default:
			break;
		}
	}

	/**
	 * 返回标题
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		// The title bar back key closes this screen and returns to the previous one.
		this.finish();
	}

}
