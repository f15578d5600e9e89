/*
 * Shows a teacher a paged, pull-to-refresh list of reward and punishment records, filtered by
 * type, trainee category and name, and opens a detail screen for a tapped row. getNewInfo resets
 * to page one and clears the shared rewardEntity list; onLoadScoreDataSet then reads the current
 * filter texts and requests one page, and load-more requests the next page after raising curPage.
 * Responses are appended to rewardEntity, and onRefreshAdapter switches between the list, the
 * loading view and the empty view. A sequence number captured per request drops responses that
 * arrive after a newer reset.
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.adapter.TeacherRewardAdapter;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView.OnWheelViewItemSelectListener;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 老师查看奖惩记录页面
 */
public class TeacherRewardActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "TeacherRewardActivity";

	private TextView uiTitle = null, publicTypeEdit, publicStudentsEdit;
	private EditText nameEdit;

	private Button publicSearchBtn;

	private TeacherRewardAdapter teacherAdapter;

	private View loading = null, defaultView = null;

	private int typeIndex = 0, stateIndex = 0;
	private WheelView typeWheel = null, studentsWheel = null;

	private PullLoadListView baseListView = null;

	/**
	 * One list holds the rows of every loaded page. getNewInfo clears it in place, and each
	 * refresh passes this same list to the adapter.
	 */
	private List<RewardRecordEntity> rewardEntity = new ArrayList<RewardRecordEntity>();

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private TextView identfyTv;

	/** Incremented by getNewInfo so that responses to earlier requests are ignored. */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacher_reward);

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);

		uiTitle.setText(getResources().getString(R.string.reward_record));

		publicTypeEdit = (TextView) findViewById(R.id.view_search_by_type);
		publicStudentsEdit = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		publicSearchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		nameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		identfyTv = (TextView) findViewById(R.id.identfy_tv);
		identfyTv.setText("类型");

		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Load-more starts off and is only enabled after a page returns a full pageSize rows.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);

		loading = findViewById(R.id.loading);
		// The loading view stays up until the first response reaches onRefreshAdapter.
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		publicTypeEdit.setOnClickListener(this);
		publicStudentsEdit.setOnClickListener(this);
		publicSearchBtn.setOnClickListener(this);
		defaultView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view retries from page one and shows the loading view while it
				// waits.
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		baseListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh header is closed at once, and the list itself is then reset and
				// reloaded by getNewInfo.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// Advance to the next page; onFailure or a non-zero status code steps curPage
				// back, so a retry asks for the same page.
				curPage++;
				onLoadScoreDataSet();
			}
		});

		baseListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (baseListView != null) {
					int headerCount = baseListView.getHeaderViewsCount();

					// Positions count the list's header views, so taps on a header are ignored and
					// other positions are offset by the header count to index rewardEntity.
					if (position >= headerCount) {
						Intent intent = new Intent(TeacherRewardActivity.this,
								RewardDetailActivity.class);
						intent.putExtra("RewardRecordEntity",
								(Serializable) rewardEntity.get(position - headerCount));
						intent.putExtra("userType", "2");
						
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from page one every time the screen comes to the foreground, which includes the
		// first start right after onCreate.
		getNewInfo();
	}

	/** 当前页码 */
	int curPage = 1;
	/** 每页的数据数量 */
	int pageSize = 10;

	/***
	 * 获取最新数据
	 */
	private void getNewInfo() {
		// Bumping the sequence first makes any response still in flight from an older request be
		// discarded.
		requestSeq++;
		curPage = 1;
		rewardEntity.clear();
		// An adapter that already exists is handed the emptied list before the new request is
		// sent.
		if (teacherAdapter != null) {
			teacherAdapter.setDataSet(rewardEntity);
		}

		onLoadScoreDataSet();
	}

	/**
	 * 按筛选条件分页获取奖惩记录
	 */
	private void onLoadScoreDataSet() {
		// Filters are read from the displayed texts when the request is built, so a newly picked
		// option only takes effect on the next search or refresh.
		String userType = publicTypeEdit.getText().toString();
		String userStudent = publicStudentsEdit.getText().toString();
		String userName = nameEdit.getText().toString();

		RequestParams params = new RequestParams();

		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");

		// Display labels map to server codes: 全部 sends an empty value, 奖励 sends 0 and 惩罚 sends 1.
		// Any other text leaves the parameter out.
		if (userType.equals("全部")) {
			params.put("rewardAndPunishmentType", "");
		} else if (userType.equals("奖励")) {
			params.put("rewardAndPunishmentType", "0");
		} else if (userType.equals("惩罚")) {
			params.put("rewardAndPunishmentType", "1");
		}

		// The trainee category maps the same way: 全部 gives an empty value and each listed label
		// gives its code. Unmatched text sends no userType.
		if (userStudent.equals("全部")) {
			params.put("userType", "");

		} else if (userStudent.equals("实习生")) {
			params.put("userType", "SXS");

		} else if (userStudent.equals("研究生")) {
			params.put("userType", "YJS");

		} else if (userStudent.equals("住院医")) {
			params.put("userType", "ZYY");

		} else if (userStudent.equals("进修生")) {
			params.put("userType", "JXS");

		}

		// An empty name is still sent, as an empty string.
		if (null != userName && !userName.equals("")) {
			params.put("userName", userName);
		} else {
			params.put("userName", "");
		}
		String url = "http://203.0.113.10:9090/api/app/rewardAndPunishment/list";
		// Captures this request's number; both callbacks compare it with requestSeq and drop the
		// response if getNewInfo has run since.
		final int seq = requestSeq;
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,
				url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				if (seq != requestSeq) {
					return;
				}
				// Parse errors are only logged, and the finally block still closes the refresh
				// header and updates the views, so the loading view does not stay up.
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				} finally {
					baseListView.onRefreshComplete();
					onRefreshAdapter();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				// Undo the load-more increment so the failed page is asked for again. For example,
				// a failed page 3 leaves curPage at 2, and the next load-more requests 3 again.
				// Page 1 is never lowered.
				if (curPage > 1) {
					curPage--;
				}
				baseListView.onRefreshComplete();
				onRefreshAdapter();
			}

			/***
			 * 解析获取的数据
			 * 
			 * @param response
			 *            获取到的数据
			 * @throws JSONException
			 */
			private void parseData(JSONObject response) throws JSONException {
				Gson gson = new Gson();

				// 获取返回状态
				String statusString = response.getString("status");
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);

				// Status code "0" marks success. Any other code adds no rows and rolls back a
				// load-more page.
				if (stateEntity.getCode().equals("0")) {
					String resultString = response.getString("data");
					Type listType = new TypeToken<List<RewardRecordEntity>>() {
					}.getType();

					List<RewardRecordEntity> entity = new ArrayList<RewardRecordEntity>();
					// Gson yields null when data is the JSON null literal, and the next check
					// turns that into an empty page.
					entity = gson.fromJson(resultString, listType);
					if (entity == null) {
						entity = new ArrayList<RewardRecordEntity>();
					}
					rewardEntity.addAll(entity);

					// A full page means more may follow. With pageSize 10, a page of 10 rows
					// enables load-more and a page of 7 disables it.
					if (entity.size() >= pageSize) {
						baseListView.setPullLoadEnable(true);
					} else {
						baseListView.setPullLoadEnable(false);
					}
				} else if (curPage > 1) {
					curPage--;
				}

				onRefreshAdapter();
			}
		});
	}

	/**
	 * Runs after every response. An empty list hides the loading view and shows the empty view as
	 * a retry target. Otherwise the adapter is created on the first non-empty result and later
	 * just receives the list again, and both placeholder views are hidden.
	 */
	public void onRefreshAdapter() {
		if (rewardEntity.size() <= 0) {
			if (null != loading) {
				loading.setVisibility(View.GONE);
			}

			if (null != defaultView) {
				defaultView.setVisibility(View.VISIBLE);
			}

			return;
		}

		if (teacherAdapter == null) {
			teacherAdapter = new TeacherRewardAdapter(this);
			teacherAdapter.setDataSet(rewardEntity);
			baseListView.setAdapter(teacherAdapter);
		} else {
			teacherAdapter.setDataSet(rewardEntity);
		}

		if (null != loading) {
			loading.setVisibility(View.GONE);
		}

		if (null != defaultView) {
			defaultView.setVisibility(View.GONE);
		}
	}

	/***
	 * 下拉选择菜单
	 * 
	 * @param type
	 *            分类标志
	 */
	private void onShowLoginAlertDlg(final int type) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_year, null);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		dialog.getWindow().setContentView(layout);

		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel), submit = (Button) layout
				.findViewById(R.id.dialog_submit);

		if (type == 1) {
			typeWheel = (WheelView) layout.findViewById(R.id.dialog_select_year);
			typeWheel.lists(DataUtil.getRewardList()).fontSize(30).showCount(3)
					.selectTip("").select(0)
					.listener(new OnWheelViewItemSelectListener() {

						@Override
						public void onItemSelect(int index) {
							typeIndex = index;
						}
					}).build();

		} else if (type == 2) {
			studentsWheel = (WheelView) layout
					.findViewById(R.id.dialog_select_year);
			studentsWheel.lists(DataUtil.getIdentfyList()).fontSize(30).showCount(3)
					.selectTip("").select(0)
					.listener(new OnWheelViewItemSelectListener() {

						@Override
						public void onItemSelect(int index) {
							stateIndex = index;
						}
					}).build();

		}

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
				if (type == 1) {
					publicTypeEdit.setText(DataUtil.getRewardList().get(
							typeIndex));
				} else if (type == 2) {
					publicStudentsEdit.setText(DataUtil.getIdentfyList().get(
							stateIndex));
				}
			}
		});
	}

	/***
	 * 点击ActionBar左键响应事件
	 */
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Both filter fields pass the tapped TextView and an option list to
		// DialogScreen.onScreenDialog. Whatever text that field then holds is what
		// onLoadScoreDataSet reads on the next request.
		switch (v.getId()) {
		case R.id.view_search_by_type:
			DialogScreen.onScreenDialog(this, "选择类型",publicTypeEdit,DataUtil.getRewardList());
			break;
		case R.id.selection_search_for_manager_by_identfy:
			DialogScreen.onScreenDialog(this, "选择生源",publicStudentsEdit,DataUtil.getIdentfyList());
			break;
		case R.id.public_dep_search_btn:
			// Searching restarts from page one with the current filters.
			getNewInfo();
			break;
		}
	}
}
