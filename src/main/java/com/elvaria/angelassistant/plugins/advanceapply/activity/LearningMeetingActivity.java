/*
 * Shows a paged list of academic conference records fetched from a server, in one of two modes
 * picked by the roleGroup extra. Role "3" gets a create button and a swipe menu to edit or delete
 * unsubmitted records. Any other role gets a name box, a status filter and a search button. Every
 * load goes through onLoadScoreDataSet, which builds a query from the shared fields curPage,
 * pageSize, name and status and sends request code 1. onNetworkSuccess parses the reply into
 * lsEntities, and onRefreshAdapter pushes it into the list; loads run on each onResume, after a
 * delete, and on pull-refresh, load-more, retry and search.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.MeetingAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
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

/**
 * 学术会议列表
 */

public class LearningMeetingActivity extends BaseNetActivity implements View.OnClickListener{
	private TextView uiTitleTv = null;
	private ImageView createIv = null;
	private SwipeMenuListView attendanceLv = null;
	private View loading = null;
	private View loaded = null;//加载失败
	private TextView stateSelectTv = null;//状态筛选
	private LinearLayout selectionLayout = null;//筛选条件
	private Button searchBtn = null;//查询
	private EditText meetingNameEdit = null;//会议名称
	
	/**
	 * Replaced as a whole on each successful list reply and null until the first one. Both the
	 * swipe menu and item clicks index into it.
	 */
	private List<MeetingEntity> lsEntities = null;
	private MeetingAdapter adapter = null;
	
	/**
	 * Index into statusList picked in the status dialog. The confirm handler reads it.
	 */
	private int position = 0;//选择位置
	private int curPage = 0;//当前页
	/**
	 * Grows by 10 on load-more and is reset to 10 on refresh and retry. curPage stays 0 in this
	 * class, so a larger pageSize refetches the list from the start: after two load-mores the
	 * request asks for 30 rows of page 0.
	 */
	private int pageSize = 10;//每页条数
	private String name = "";//名称
	/**
	 * Holds the server status code chosen in the dialog, not the label shown; picking 全部 clears
	 * it.
	 */
	private String status = "";//状态
	private String roleGroup = "";//角色 3:申请 其他:审核
	
	private List<String> statusList = new ArrayList<String>();
	/**
	 * The confirm handler maps these labels one by one to status codes, so any label changed here
	 * must also change there.
	 */
	private String[] statusArray = {"全部", "未上报" , "未审核", "未通过", "通过"};

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_meeting);
		// Read before onInitializedUI because the mode of the whole screen depends on it.
		roleGroup = getIntent().getExtras().getString("roleGroup");
		
		onInitializedUI();
		// Fills statusList, which the status wheel shows.
		onLoadStatusData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the first load happens here. It runs again on
		// return from the create, edit or detail screens, so their changes show up.
		onLoadScoreDataSet();
	}
	
	private void onLoadStatusData() {
		for(int i = 0; i < statusArray.length; i++) {
			statusList.add(statusArray[i]);
		}
	}
	
	private void onInitializedUI() {
		// Attached only for role "3". Menu item indexes follow the order of addMenuItem, 0 for
		// edit and 1 for delete, which is what the switch in onMenuItemClick relies on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}
			
			private void createMenu(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
				// dp2px turns 90 dp into pixels for the screen density, so both buttons keep the
				// same physical width.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("修改");
				openItem.setTitleColor(getResources().getColor(R.color.white));
				openItem.setTitleSize(17);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(17);
				menu.addMenuItem(deleteItem);
			}
		};
		
		uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("学术会议");
		
		createIv = (ImageView)findViewById(R.id.right_top_icon);//创建
		selectionLayout = (LinearLayout)findViewById(R.id.search_layout);//筛选条件
		stateSelectTv = (TextView)findViewById(R.id.state_selection_tv);//状态选择
		searchBtn = (Button)findViewById(R.id.public_dep_search_btn);//查询
		meetingNameEdit = (EditText)findViewById(R.id.public_name_search_edit);//会议名称
		attendanceLv = (SwipeMenuListView)findViewById(R.id.swipe_listview);
		attendanceLv.setPullLoadEnable(true);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(16);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		// Role "3" is the applying side and gets create plus swipe edit and delete. Every other
		// role is the reviewing side and gets the filter and search controls instead.
		if(roleGroup.equals("3")) {
			createIv.setVisibility(View.VISIBLE);
			selectionLayout.setVisibility(View.GONE);
			
			createIv.setOnClickListener(this);
			
			attendanceLv.setMenuCreator(creator);
		}else {
			selectionLayout.setVisibility(View.VISIBLE);
			createIv.setVisibility(View.GONE);
			meetingNameEdit.setHint("请输入会议名称");
			
			stateSelectTv.setOnClickListener(this);
			searchBtn.setOnClickListener(this);
		}
		
		attendanceLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// Only records still in NOT_SUBMIT may be changed. Editing opens the same
					// screen as creating, but with type 2 and the record id; creating uses type 1.
					if(lsEntities.get(position).getStatus().equals("NOT_SUBMIT")) {
						Intent intent = new Intent(LearningMeetingActivity.this, CreateMeetingActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("id", lsEntities.get(position).getId());
						
						startActivity(intent);
					}else {
						showToast("只能修改未上报的记录");
					}
					break;
				case 1:
					if(lsEntities.get(position).getStatus().equals("NOT_SUBMIT")) {
						onDeleteItem(lsEntities.get(position).getId());
					}else {
						showToast("只能删除未上报的记录");
					}
					break;
				}
				return false;
			}
		});
		
		meetingNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only stores the trimmed text. It is sent with the next load, such as a search
				// tap.
				name = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts over at the first 10 rows.
				pageSize = 10;
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageSize = 10;
				onLoadScoreDataSet();
			}
			@Override
			public void onLoadMore() {
				// Load-more refetches a list 10 rows longer instead of asking for the next page.
				pageSize += 10;
				onLoadScoreDataSet();
			}
		});
		
		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LearningMeetingActivity.this, MeetingDetailActivity.class);
				// The tapped position is one more than the index into lsEntities: tapping the
				// first record gives position 1, which reads lsEntities.get(0). The swipe menu
				// callback uses its position without this shift.
				intent.putExtra("id", lsEntities.get(position - 1).getId());
				intent.putExtra("roleGroup", roleGroup);
				
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 删除会议
	 * @param id
	 */
	private void onDeleteItem(String id) {
		// The id goes into the ids query parameter as a single value.
		String url = "http://203.0.113.10:9090/api/app/AcademicConference/delete?ids=" + id;
		httpClient.delete(this, url, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
			private void parseData(JSONObject response) throws JSONException {
				// The status field holds a JSON string that is parsed a second time. Only code "0"
				// shows a toast and reloads; any other code does nothing.
				String statusString = response.getString("status");
				if (new JSONObject(statusString).getString("code").equals("0")) {
					ToastUtil.showMessage("删除成功");
					onLoadScoreDataSet();//加载数据
		        }
			}
		}) ;
	}
	
	/**
	 * 获取会议数据集合
	 */
	private void onLoadScoreDataSet() {
		String url = "";
		// Applying and reviewing roles read different list endpoints but send the same four
		// parameters.
		if(roleGroup.equals("3")) {//申请维度
			url = "http://203.0.113.10:9090/api/app/AcademicConference/conferenceApplicationList?" +
					"curPage=" + curPage + "&" +
					"pageSize=" + pageSize + "&" +
					"name=" + encodeQueryValue(name) + "&" +
					"status=" + encodeQueryValue(status);
		}else {//审核维度
			url = "http://203.0.113.10:9090/api/app/AcademicConference/conferenceExamineList?" +
					"curPage=" + curPage + "&" +
					"pageSize=" + pageSize + "&" +
					"name=" + encodeQueryValue(name) + "&" +
					"status=" + encodeQueryValue(status);
		}
		get(1, url);
	}
	
	/**
	 * Makes a value fit for a query string: "a b" becomes "a+b" and Chinese text becomes UTF-8
	 * percent escapes. null becomes "", and if UTF-8 is not supported the raw value is returned.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 加载数据列表
	 */
	private void onRefreshAdapter() {
		// Refresh and load-more completion are always signalled. An empty result also shows the
		// retry view.
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		// A non-empty list hides the retry view. The adapter is created once and later calls only
		// swap its data.
		if(lsEntities != null && lsEntities.size() != 0) {
			if(loaded != null) {
				loaded.setVisibility(View.GONE);
			}
			
			if(adapter == null) {
				adapter = new MeetingAdapter(this);
				adapter.setDataSet(lsEntities);
				attendanceLv.setAdapter(adapter);
			}else {
				adapter.setDataSet(lsEntities);
			}
		}else {
			// An empty reply still replaces the adapter's data, so old rows do not stay on screen.
			if(adapter != null && lsEntities != null) {
				adapter.setDataSet(lsEntities);
			}
			if(loaded != null) {
				loaded.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			
			// As with delete, status is a nested JSON string whose code field decides success.
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			
			if(code.equals("0")) {
				String resultString = jsonObject.getString("data");
				// Only request code 1 is parsed. onRefreshAdapter runs even when the code is not
				// "0", which ends the refresh indicators and redraws with the previous list.
				if(requestCode == 1) {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<MeetingEntity>>() {}.getType();
					lsEntities = gson.fromJson(resultString, listType);
				}
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Stops the pull indicators so the list does not stay in its loading state after an error.
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_top_icon:
			Intent intent = new Intent(LearningMeetingActivity.this, CreateMeetingActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.state_selection_tv:
			onSelectState();//状态选择
			break;
		case R.id.public_dep_search_btn:
			onLoadScoreDataSet();
			break;
		}
	}
	
	/**
	 * 选择状态
	 */
	private void onSelectState() {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		
		TextView title = (TextView)layout.findViewById(R.id.dialog_title);
		Button cancel = (Button)layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button)layout.findViewById(R.id.dialog_submit);
		WheelView stateWheel = (WheelView)layout.findViewById(R.id.wheel_view_wv);
		
		title.setText("筛选状态");
		
		// The wheel reports indexes that include the two offset rows, so 2 is subtracted:
		// selectedIndex 4 gives position 2, which is 未审核.
		stateWheel.setOffset(2);
		stateWheel.setSeletion(2);
		stateWheel.setItems(statusList);
		// Matches the initial wheel selection, so confirming without scrolling reads
		// statusList.get(2), 未审核, which maps to NOT_AUDIT.
		position = 2;
		
		stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				position = selectedIndex - 2;
			}
		});
		
		submit.setText("确定");
		cancel.setText("取消");
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming only sets status and the label. The list reloads on the next search
				// tap or other load.
				String str = statusList.get(position);
				if(str.equals("全部")) {
					status = "";
				}else if(str.equals("未上报")) {
					status = "NOT_SUBMIT";
				}else if(str.equals("未审核")) {
					status = "NOT_AUDIT";
				}else if(str.equals("未通过")) {
					status = "AUDIT_FAILURE";
				}else if(str.equals("通过")) {
					status = "AUDIT_SUCCESS";
				}
				stateSelectTv.setText(str);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		// The title bar back key just closes this screen.
		finish();
	}
}
