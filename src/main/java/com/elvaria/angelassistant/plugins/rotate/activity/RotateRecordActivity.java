/*
 * Shows a paged, pull-to-refresh list of rotation records and lets the user open, add, edit or
 * delete them, depending on the role group passed in. The record kind is bed-management, rescue or
 * clinical-operation records, chosen by which phrase the title contains. onResume, the search
 * button, refresh/load-more and a successful delete all go through onLoadScoreDataSet, which
 * builds a GET URL and calls get(1, url). The response comes back through onNetworkSuccess, which
 * replaces recordList and calls onRefreshAdapter to bind it. Role group "3" gets swipe and
 * long-press menus plus an add button, while other roles get name, department and trainee-type
 * filters held in fields and appended to the query. Edit and delete go ahead only for records
 * whose state is "NO_SUBMIT".
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import static com.elvaria.angelassistant.plugins.rotate.activity.ModifyRecordActivity.encodeParam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.elvaria.angelassistant.plugins.rotate.adapter.RecordAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.RecordEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the add, search, department and trainee-type
 * controls, and as the long-click listener only when roleGroup is "3".
 */
public class RotateRecordActivity extends BaseNetActivity implements OnClickListener,
	OnItemLongClickListener {

	private TextView uiTitle = null;

	private ImageView addBtn = null;

	private EditText nameSearchEdit;
	private Button searchBtn;
	private TextView depTv;
	private TextView identfyTv;

	private View loading = null;
	private View defaultView = null;

	private SwipeMenuListView baseListView = null;

	private TextView depNameTv = null;

	private LinearLayout layout = null;

	/**
	 * Index into identfyList picked in the wheel dialog; it is written by the wheel listener and
	 * read by that dialog's submit button.
	 */
	private int idIndex = 0;

	// 界面参数
	private String functionTitle = "";
	/**
	 * "3" gets the record-owner view with add and swipe menus; "1" shows the department filter,
	 * "2" hides it.
	 */
	private String roleGroup = "";

	// 查询参数
	private String username = "";
	/**
	 * Sent as studentType; it stays empty until a trainee type is confirmed, then holds SXS, YJS,
	 * JXS or ZYY as mapped from the chosen label.
	 */
	private String identfy = "";
	/**
	 * An empty value sends an empty depId; onSelectDep maps the "000" entry to empty.
	 */
	private String depId = "";
	private String depName = "";
	/**
	 * Nothing here changes curPage, so it stays 0. pageSize grows by 10 on each load-more and
	 * resets to 10 on refresh, so every request fetches from the start with a larger page; after
	 * two load-mores pageSize is 30.
	 */
	private int curPage = 0;
	private int pageSize = 10;

	// 数据
	private List<RecordEntity> recordList = new ArrayList<RecordEntity>();

	/**
	 * Created lazily by onRefreshAdapter the first time a non-empty list arrives.
	 */
	private RecordAdapter adapter = null;

	private List<String> identfyList = new ArrayList<String>();

	// 网络
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotate_record);
		// 接受参数
		roleGroup = getIntent().getExtras().getString("roleGroup");
		functionTitle = getIntent().getExtras().getString("functionTitle");
		identfyList = DataUtil.getIdentfyList();
		initViews();
	}

	/**
	 * Runs after onCreate and on every return to the foreground, so records added or edited in the
	 * started activities show up when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onLoadScoreDataSet();
	}

	private void initViews() {

		// Builds two swipe items; their order gives the indices that onMenuItemClick switches on,
		// 0 for edit and 1 for delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				// create "修改" item
				SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
				// set item background
				item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
				// set item width
				item1.setWidth(dp2px(90));
				// set item title
				item1.setTitle("修改");
				// set item title color
				item1.setTitleColor(getResources().getColor(R.color.white));
				// set item title fontsize
				item1.setTitleSize(17);
				// add to menu
				menu.addMenuItem(item1);

				// create "删除" item
				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				// set item background
				item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				item2.setWidth(dp2px(90));
				// set item title
				item2.setTitle("删除");
				// set item title color
				item2.setTitleColor(getResources().getColor(R.color.white));
				// set item title fontsize
				item2.setTitleSize(17);
				// add to menu
				menu.addMenuItem(item2);
			}
		};

		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		addBtn = (ImageView) findViewById(R.id.right_top_icon);
		
		uiTitle.setText(functionTitle);
		
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);

		searchBtn = (Button) findViewById(R.id.search_btn);
		depTv = (TextView) findViewById(R.id.selection_search_for_manager_by_dep);
		depNameTv = (TextView) findViewById(R.id.dep_tv);
		identfyTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);

		// 数据显示
		baseListView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
		// 查询条件
		layout = (LinearLayout) findViewById(R.id.selection_layout);

		if (roleGroup.equals("3")) {
			baseListView.setOnItemLongClickListener(this);
			addBtn.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			// set creator
			baseListView.setMenuCreator(creator);
		} else {
			baseListView.setOnItemLongClickListener(null);
			layout.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.GONE);
			// Role values other than "1" and "2" leave the department views as the layout defines
			// them.
			if (roleGroup.equals("1")) {
				depTv.setVisibility(View.VISIBLE);
				depNameTv.setVisibility(View.VISIBLE);
			} else if (roleGroup.equals("2")) {
				depTv.setVisibility(View.GONE);
				depNameTv.setVisibility(View.GONE);
			}
		}

		baseListView.setDividerHeight(16);
		// Enables both gestures that drive the refresh and load-more callbacks below.
		baseListView.setPullLoadEnable(true);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(false);

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		// 事件
		searchBtn.setOnClickListener(this);
		depTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		addBtn.setOnClickListener(this);

		// defaultView doubles as the empty and error placeholder; tapping it hides itself and
		// retries the load.
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});

		baseListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh shrinks back to the first page of 10 before reloading.
				pageSize = 10;
				onLoadScoreDataSet();
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				onLoadScoreDataSet();
			}
		});
		
		baseListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// position indexes recordList directly; the whole entity is passed so the edit
					// screen can prefill it.
					if (recordList.get(position).getState().equals("NO_SUBMIT")) {
						Intent inte = new Intent(RotateRecordActivity.this, ModifyRecordActivity.class);
						inte.putExtra("functionTitle", functionTitle);
						inte.putExtra("record", recordList.get(position));
						startActivity(inte);
					} else {
						showToast("只能修改未上报的记录");
					}
					break;
				case 1:
					// Deletion sends the record id to onDeleteRecord, which reloads the list only
					// on a success code.
					if (recordList.get(position).getState().equals("NO_SUBMIT")) {
						onDeleteRecord(recordList.get(position).getId());
					} else {
						showToast("只能删除未上报的记录");
					}
					break;
				}
				return false;
			}
		});
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
					// position counts header views such as the pull-to-refresh header, so they are
					// subtracted to reach recordList; with one header, position 1 maps to index 0.
					int headerCount = baseListView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent inte = new Intent(RotateRecordActivity.this, RecordDetailActivity.class);
						inte.putExtra("functionTitle", functionTitle);
						inte.putExtra("roleGroup", roleGroup);
						inte.putExtra("id", recordList.get(position - headerCount).getId());
						startActivity(inte);
					}
				}
			}
		});
	}
	
	/**
	 * Converts density-independent pixels to pixels with the display metrics, truncating by the
	 * cast; 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			getResources().getDisplayMetrics());
	}
	
	/**
	 * Picks the endpoint by the phrase in functionTitle. Role "3" sends only paging, while other
	 * roles add the encoded name plus depId and identfy. If the title holds none of the three
	 * phrases, url stays empty and is still passed to get.
	 */
	private void onLoadScoreDataSet() {

		String url = "";

		username = nameSearchEdit.getText().toString();
		
		if (username == null || username.equals("")) {
			username = "";
		}

		//管床记录
		if (functionTitle.contains("管床记录")) {
			if (roleGroup.equals("3")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/studentClinicalList?curPage="
					+ curPage + "&pageSize=" + pageSize;
			} else {
				// Only userName goes through encodeParam; depId and identfy are appended as they
				// are.
				url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/clinicalList?curPage=" + curPage
					+ "&pageSize=" + pageSize + "&userName=" + encodeParam(username) + "&depId=" + depId + "&studentType="
					+ identfy;
			}
			//抢救记录
		} else if (functionTitle.contains("抢救记录")) {
			if (roleGroup.equals("3")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/studentClinicalList?curPage="
					+ curPage + "&pageSize=" + pageSize;
			} else {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/clinicalList?curPage="
					+ curPage + "&pageSize=" + pageSize + "&userName=" + encodeParam(username) + "&depId=" + depId
					+ "&studentType=" + identfy;
			}
			//临床操作记录
		} else if (functionTitle.contains("临床操作记录")) {
			if (roleGroup.equals("3")) {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/studentClinicalList?curPage="
					+ curPage + "&pageSize=" + pageSize;
			} else {
				url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/clinicalList?curPage=" + curPage
					+ "&pageSize=" + pageSize + "&userName=" + encodeParam(username) + "&depId=" + depId + "&studentType="
					+ identfy;
			}
		}

		get(1, url);
	}

	/**
	 * An empty list clears any existing adapter and shows the placeholder. A non-empty list
	 * creates the adapter the first time and only swaps its data afterwards.
	 */
	private void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}

		if (recordList.size() == 0) {
			if (adapter != null) {
				adapter.setDataSet(recordList);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (adapter == null) {
				adapter = new RecordAdapter(this, roleGroup, functionTitle);
				adapter.setDataSet(recordList);
				baseListView.setAdapter(adapter);
			} else {
				adapter.setDataSet(recordList);
			}

			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			String resultString = "";

			// The expected shape is a top-level "status" holding a nested object with "code", plus
			// a "data" array of records.
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// status is read as a string and parsed again to reach its code field.
			JSONObject jReturn = new JSONObject(status);
			final String code = jReturn.getString("code");

			// The refresh and load-more indicators are stopped before the code is checked, so they
			// also stop on non-zero codes.
			baseListView.onRefreshComplete();
			baseListView.onLoadMoreComplete();
			if (code.equals("0")) {
				// Checks the raw text for "data" before reading the key, so getString is not
				// reached when that text is absent.
				if (jsonData.contains("data")) {
					resultString = jsonObject.getString("data");
					if (requestCode == 1) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<RecordEntity>>() {
						}.getType();
						// Replaces the list wholesale; Gson yields null for a JSON null, which is
						// turned into an empty list.
						recordList = gson.fromJson(resultString, type);
						if (recordList == null) {
							recordList = new ArrayList<RecordEntity>();
						}
					}
				}
			}

			// Also reached for non-zero codes, in which case the previous recordList is rebound
			// unchanged.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stops both indicators and shows the placeholder so the user can tap to retry.
	 */
	@Override
	public void onNetworkFail(int requestCode, String jsonData) {
		baseListView.onRefreshComplete();
		baseListView.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
		if (defaultView != null) {
			defaultView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the delete endpoint by the same title phrases as the list query, then sends a DELETE
	 * for the given id.
	 */
	public void onDeleteRecord(String id) {
		String url = "";
		
		if (functionTitle.contains("管床记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/tubeBedRecording/delete/" + id;
		} else if (functionTitle.contains("抢救记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/rescuePatientRecord/delete/" + id;
		} else if (functionTitle.contains("临床操作记录")) {
			url = "http://203.0.113.10:9090/api/app/traineeRotary/clinicalRecord/delete/" + id;
		}
		
		httpClient.delete(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				}catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
			// The status object is mapped onto StateEntity; only code "0" shows the success toast
			// and reloads the list.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString,
					StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					ToastUtil.showMessage("删除成功");
					onLoadScoreDataSet();
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	/**
	 * Search and add act at once. The two filter pickers only store values, which take effect on
	 * the next search.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_top_icon:
			// 新增记录
			Intent inte = new Intent(RotateRecordActivity.this, AddRecordActivity.class);
			inte.putExtra("functionTitle", functionTitle);
			inte.putExtra("roleGroup", roleGroup);
			startActivity(inte);
			break;
		case R.id.search_btn:
			// 查询数据
			onLoadScoreDataSet();
			break;
		case R.id.selection_search_for_manager_by_identfy:
			onShowLoginAlertDlg();
			break;
		case R.id.selection_search_for_manager_by_dep:
			onSelectDep();
			break;
		}
	}

	/**
	 * Reuses the login-alert layout: its login button becomes edit and its cancel button becomes
	 * delete, both acting on recordList at position.
	 */
	public void onTitlebarAssistantOpt(final int position) {
		RelativeLayout loginLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
			R.layout.layout_dialog_login_alert, null);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}

		// Set after show(), because AlertDialog installs its own layout when first shown and would
		// replace content set earlier.
		dialog.getWindow().setContentView(loginLayout);

		Button login = (Button) loginLayout.findViewById(R.id.dialog_login);
		Button cancel = (Button) loginLayout.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) loginLayout.findViewById(R.id.dialog_title);
		TextView context = (TextView) loginLayout.findViewById(R.id.dialog_content);

		title.setText("提示");
		context.setText("删除或修改该条记录");
		login.setText("修改");
		cancel.setText("删除");

		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordList.get(position).getState().equals("NO_SUBMIT")) {
					Intent inte = new Intent(RotateRecordActivity.this, ModifyRecordActivity.class);
					inte.putExtra("functionTitle", functionTitle);
					inte.putExtra("record", recordList.get(position));
					startActivity(inte);
				} else {
					showToast("只能修改未上报的记录");
				}
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordList.get(position).getState().equals("NO_SUBMIT")) {
					onDeleteRecord(recordList.get(position).getId());
				} else {
					showToast("只能删除未上报的记录");
				}
				dialog.dismiss();
			}
		});

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the list position into a recordList index by subtracting one; long-pressing the
		// row at position 1 opens the options for index 0.
		onTitlebarAssistantOpt(position - 1);
		return false;
	}

	/**
	 * Opens a wheel picker over identfyList; confirming sets both the label shown and the identfy
	 * code.
	 */
	private void onShowLoginAlertDlg() {
		LinearLayout loginLayout = (LinearLayout) LayoutInflater.from(this).inflate(
			R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		dialog.getWindow().setContentView(loginLayout);
		Button cancel = (Button) loginLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) loginLayout.findViewById(R.id.dialog_submit);

		WheelView wv = (WheelView) loginLayout.findViewById(R.id.wheel_view_wv);
		// idIndex is reset to 2 each time the dialog opens, so confirming without scrolling picks
		// identfyList entry 2.
		wv.setOffset(2);
		wv.setSeletion(2);
		idIndex = 2;
		wv.setItems(identfyList);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Subtracts 2 from the wheel's reported index to get the identfyList index.
				idIndex = selectedIndex - 2;
			}
		});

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
				// A label outside the four known ones leaves identfy unchanged while the displayed
				// text still updates.
				dialog.dismiss();
				identfyTv.setText(identfyList.get(idIndex));
				if (identfyList.get(idIndex).equals("实习生")) {
					identfy = "SXS";
				} else if (identfyList.get(idIndex).equals("研究生")) {
					identfy = "YJS";
				} else if (identfyList.get(idIndex).equals("进修生")) {
					identfy = "JXS";
				} else if (identfyList.get(idIndex).equals("住院医")) {
					identfy = "ZYY";
				}
			}
		});
	}

	/**
	 * Lists Constants.depEntity in a dialog. Choosing an entry stores its id and name, updates the
	 * label and closes the dialog without reloading.
	 */
	private void onSelectDep() {
		RelativeLayout selectLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
			R.layout.dialog_select_room, null);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(selectLayout);
		dialog.setCanceledOnTouchOutside(true);

		TextView title = (TextView) selectLayout.findViewById(R.id.dialog_select_room_title);
		title.setText("选择科室");

		ListView roomLv = (ListView) selectLayout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter depAdapter = new DpeAdapter(this);
		depAdapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(depAdapter);

		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				depId = Constants.depEntity.get(index).getId();
				depName = Constants.depEntity.get(index).getName();
				depTv.setText(Constants.depEntity.get(index).getName());

				// "000" is the entry that clears the filter, so it is sent as an empty depId.
				if (depId.equals("000")) {
					depId = "";
				}
				dialog.dismiss();
			}
		});
	}
}
