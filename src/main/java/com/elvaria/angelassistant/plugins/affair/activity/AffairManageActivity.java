/*
 * Shows a searchable list of affairs fetched from a server, filtered by name, type and a
 * start-time range, with swipe actions to edit or delete a row. Every load goes through
 * getNewInfo, which resets the page and list and then calls onLoadScoreDataSet. Its response is
 * parsed into affairEntity, and onRefreshAdapter then shows the rows or the fallback view.
 * onResume triggers this load, so returning from the detail or add screens refetches the list. A
 * sequence counter makes sure that only the newest request can update the list or the loading and
 * fallback views.
 */
package com.elvaria.angelassistant.plugins.affair.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.affair.adapter.AffairManageAdapter;
import com.elvaria.angelassistant.plugins.affair.bean.AffairManageEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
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

public class AffairManageActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AffairManageActivity";


	private TextView uiTitle = null;
	private Button addBtn;
	private EditText publicUserUseEdit;//事务名称
	private TextView identfy_tv;
	private TextView identfy_tv1;
	private TextView publicTypeTv;//事务类型
	private EditText publicStartTime;//开始时间
	private EditText publicEndTime;//结束时间
	private Button searchBtn;
	private View loading = null;
	private View defaultView = null;
	SwipeMenuListView listView;
	AffairManageAdapter affairAdapter;

	/**
	 * The single list backing the adapter: getNewInfo clears it, parseData appends server pages to
	 * it, and a swipe delete removes one row from it, so positions in the list view map directly
	 * to indices here.
	 */
	private List<AffairManageEntity> affairEntity = new ArrayList<AffairManageEntity>();

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	int curPage = 1;
	int pageSize = 10; // 每页10条数据
	private int idIndex = 0;
	private String srtType = "";
	/**
	 * Incremented for every list request; a response acts only if its captured number still equals
	 * this value. For example, if two searches start with numbers 1 and 2 and request 1 answers
	 * last, its data is ignored.
	 */
	private int requestSeq = 0;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		String action = intent.getAction();

		if (action.equals("After")) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_manage);
		// The receiver for this action only delegates to the base class, so broadcasts with it
		// change nothing on this screen.
		registerReceiver(new String[] { "After" });
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.affair_manage));
		addBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setText("添加");

		publicUserUseEdit = (EditText) findViewById(R.id.view_search_by_user_use);
		publicTypeTv = (TextView) findViewById(R.id.view_search_by_type);
		publicStartTime = (EditText) findViewById(R.id.view_search_by_starttime);
		publicEndTime = (EditText) findViewById(R.id.view_search_by_endtime);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		identfy_tv = (TextView) findViewById(R.id.identfy_tv);
		identfy_tv1 = (TextView) findViewById(R.id.identfy_tv1);
		listView = (SwipeMenuListView) findViewById(R.id.swipe_listview);// 事务列表listview
		listView.setDividerHeight(16);
		// 设置是否能分页加载
		listView.setPullLoadEnable(false);
		// 设置是否能下拉刷新
		listView.setPullRefreshEnable(true);
		// 设置按钮被按下状态属性
		listView.setPressed(true);
		// 获取加载中控件
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		// 获取加载失败或无数据时显示的控件
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		publicTypeTv.setOnClickListener(this);
		publicStartTime.setOnClickListener(this);
		publicEndTime.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// 异常加载，点击事件
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		// 设置监听事件
		listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The pull indicator is closed right away, and the new request's finally block
				// closes it again once the response is handled.
				listView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				// 修改
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
						0x3F)));
				item1.setWidth(dp2px(90));
				item1.setTitle("修改");
				item1.setTitleColor(getResources().getColor(R.color.white));
				item1.setTitleSize(17);
				menu.addMenuItem(item1);
				// 删除
				SwipeMenuItem item2 = new SwipeMenuItem(
						getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				item2.setWidth(dp2px(90));
				item2.setTitle("删除");
				item2.setTitleColor(getResources().getColor(R.color.white));
				item2.setTitleSize(17);
				menu.addMenuItem(item2);

			}
		};
		// set creator
		listView.setMenuCreator(creator);
		// 配置item 点击事件
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The index follows the order in which createMenu added the items, so 0 is the
				// edit item and 1 is the delete item.
				switch (index) {
				case 0:
					Intent intent = new Intent(AffairManageActivity.this,
							AffairManageDetailActivity.class);
					// The edit action opens the detail screen with pageType 2, while a plain row
					// tap opens it with pageType 1.
					intent.putExtra("pageType", 2);
					intent.putExtra("id", affairEntity.get(position).getId());
					startActivity(intent);
					
					break;
				case 1:
					// The row is removed locally at once; the delete callback then reloads the
					// whole list whatever the server answers.
					deleteData(affairEntity.get(position).getId());
					affairEntity.remove(position);
					affairAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listView != null) {
					final int headerCount = listView.getHeaderViewsCount();
					// List positions count header views first, so the header count is subtracted
					// to index affairEntity. With one header, position 3 maps to entry 2, and taps
					// on the header itself are ignored.
					if (position >= headerCount) {
						Intent intent = new Intent(AffairManageActivity.this,
								AffairManageDetailActivity.class);
						intent.putExtra("pageType", 1);
						intent.putExtra("id",
								affairEntity.get(position - headerCount)
										.getId());
						startActivity(intent);
					}
				}

			}
		});
		// 设置默认的查询时间段
		String time = DateUtil.getSystemDate();
		// The default range comes from DateUtil.WanaDate with offsets of -15 and 15 from the
		// system date, filling both fields before the first request reads them.
		String srtStartTime = DateUtil.WanaDate(time, -15);
		String strEndTime = DateUtil.WanaDate(time, 15);
		publicStartTime.setText(srtStartTime);
		publicEndTime.setText(strEndTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		getNewInfo();
	}

	private void getNewInfo() {

		// Resetting to page 1 and clearing the list before the request means the response replaces
		// the rows instead of adding to old ones.
		curPage = 1;
		affairEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 异步框架下载
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/affair/list";
		String startTime = publicStartTime.getText().toString();
		String endTime = publicEndTime.getText().toString();
		String type = publicTypeTv.getText().toString();
		String affairName = publicUserUseEdit.getText().toString();
		// An empty name is sent as an empty affairName parameter.
		if (affairName == null||affairName.equals("")) {
			affairName = "";
		}
	    // Maps the type label chosen in the dialog to the code the server expects. Any other text,
	    // including the field's initial text, becomes an empty affairType.
	    if (type.equals("其他")) {
			type = "ORTHER";
		}else if(type.equals("考核")){
			type = "EXAM";
		}else if(type.equals("零散培训")){
			type = "PERSONAL";
		}else if(type.equals("集中培训")){
			type = "FOCUS";
		}else{
			type = "";
		}

		RequestParams params = new RequestParams();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		params.put("affairName", affairName);
		params.put("startTimeBegin", startTime);
		params.put("startTimeEnd", endTime);
		params.put("affairType", type);
		// The counter is captured before the asynchronous call, so each callback compares against
		// the value current when its own request was sent.
		final int seq = ++requestSeq;
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,
				url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (seq == requestSeq) {
						parseData(response);
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				} finally {
					// Runs in finally so the refresh and load-more indicators close even when the
					// response is stale or parsing throws.
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A failure from an outdated request must not replace the list shown by a newer
				// one with the error view.
				if (seq != requestSeq) {
					return;
				}
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				// The status field holds JSON text, which is parsed a second time to read its
				// code; a code of "0" is success.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject jStatus = new JSONObject(statusString);
				String code = jStatus.getString("code");
				if (code.equals("0")) {
					Type listType = new TypeToken<List<AffairManageEntity>>() {
					}.getType();
					Gson gson = new Gson();
					List<AffairManageEntity> entity = gson.fromJson(dataString,
							listType);
					if (null != entity) {
						affairEntity.addAll(entity);
					}
					// A full page (10 or more entries) enables pull-to-load; a shorter or missing
					// page disables it.
					if (null != entity && entity.size() >= pageSize) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					onRefreshAdapter();

				} else {
					// A non-zero status code shows the same fallback view as a network failure.
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * 异步删除事务
	 */
	private void deleteData(String id) {
		String url = "http://203.0.113.10:9090/api/app/affair/removes/" + id;
		RequestParams params = new RequestParams();
		httpClient.delete(this, url, new MsgpackHttpResponseHandler(this, url,
				false) {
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
				// A failed request also reloads, so the row already removed locally comes back if
				// the server still holds it.
				getNewInfo();
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);
				// Both outcomes reload the list from the server before showing the toast, so the
				// rows again match the server state.
				if (stateEntity.getCode().equals("0")) {
					getNewInfo();
					ToastUtil.showMessage("删除成功");
				} else {
					getNewInfo();
					ToastUtil.showMessage("删除失败");
				}
			}

		});
	}

	/**
	 * 刷新列表数据
	 */
	public void onRefreshAdapter() {
		// Every finished load hides the spinner; an empty list then shows the fallback view, which
		// the user can tap to retry.
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (affairEntity.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			// The adapter is created and attached once, and later loads only pass it the same list
			// again through setData.
			if (affairAdapter == null) {
				affairAdapter = new AffairManageAdapter(this);
				affairAdapter.setData(affairEntity);
				listView.setAdapter(affairAdapter);
			} else {
				affairAdapter.setData(affairEntity);
			}

		}

	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	private int dp2px(int dp) {
		// Converts using the screen density, so the 90 dp menu width becomes 180 px on a display
		// with density 2.0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		Intent intent = new Intent(AffairManageActivity.this,
				AddAffairActivity.class);
		// The title-bar button opens the add screen, always with pageType 2.
		intent.putExtra("pageType", 2);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_dep_search_btn:// 点击搜索按钮监听
			// Each action here runs only when Utils.isFastClick returns true, so a call that
			// returns false skips the search or dialog.
			if (Utils.isFastClick()) {
				getNewInfo();
				
			}
			break;
		case R.id.view_search_by_starttime:// 开始时间监听
			if (Utils.isFastClick()) {

				// The picker writes the chosen value into the start-time field, and the next
				// search reads it from there.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						this, "");
				dateTimePicKDialog
						.dateTimePicKDialog(publicStartTime, "开始时间");

			}
			break;
		case R.id.view_search_by_endtime:// 结束时间监听
			if (Utils.isFastClick()) {
				DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
						this, "");
				dateTimePicKDialog1.dateTimePicKDialog(publicEndTime, "结束时间");
			}
			break;
		case R.id.view_search_by_type:// 事务类型监听
			if (Utils.isFastClick()) {
				// The chosen type label is written into publicTypeTv, where onLoadScoreDataSet
				// maps it to a server code.
				DialogScreen.onScreenDialog(this, "选择类型", publicTypeTv,
						DataUtil.getAffairList());
			}
			break;

		default:
			break;
		}

	}
}
