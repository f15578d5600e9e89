/*
 * Shows a paged, searchable list of open-topic notices loaded from a server, and lets the user
 * edit or delete entries by swiping or long-pressing. onResume, pull-to-refresh, the search button
 * and the retry view all call getNewInfo, which resets to page 1, empties the shared noticeEntity
 * list and calls onLoadScoreDataSet. Load-more only raises curPage before making the same call.
 * The response handler appends the parsed rows to noticeEntity, and onRefreshAdapter then passes
 * that list to the adapter and switches between the loading and default views. A delete sends a
 * request and removes the row locally at once, then reloads from page 1 when the server returns a
 * success code.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.AddOpenSubjectNoticeActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectNoticeDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectNoticeAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectNoticeFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "OpenSubjectNoticeFragment";

	private Activity activity = null;
	// 正在加载
	private View loading = null;
	// 加载失败或加载成功
	private View defaultView = null;
	private SwipeMenuListView listView;
	private OpenSubjectNoticeAdapter openSubjectAdapter;
	/**
	 * Holds every page loaded so far, in display order; click, swipe and long-press handlers all
	 * index into it, so it must match what the adapter shows.
	 */
	private List<OpenSubjectNoticeEntity> noticeEntity = new ArrayList<OpenSubjectNoticeEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	/**
	 * Filled from the fragment arguments in onCreateView; these stay empty strings when no
	 * arguments bundle is given.
	 */
	private String roleGroup = "";
	private String roleId = "";
	private String fragType = "";
	
	private EditText nameSearchEdit;
	private TextView stateSearchTv;
	private Button searchBtn;
	
	/**
	 * Both search values are recomputed from the search widgets before every list request, so they
	 * always reflect the current inputs.
	 */
	private String nameSearch = "";
	private String stateSearch = "";
	/**
	 * 1-based page number sent to the server, together with a fixed page size of 10 rows.
	 */
	int curPage = 1;
	int pageSize = 10;

	public static OpenSubjectNoticeFragment newInstance() {
		return new OpenSubjectNoticeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.fragment_open_subject, null);
		Bundle bundle = getArguments();
		// Arguments are read before initViews so that the fields are set before any request is
		// made.
		if (bundle != null) {
			fragType = bundle.getString("fragType");
			roleGroup = bundle.getString("roleGroup");
			roleId = bundle.getString("roleId");
		}
		initViews(newsLayout);

		return newsLayout;
	}

	@SuppressWarnings("deprecation")
	private void initViews(View view) {
		nameSearchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
		stateSearchTv = (TextView) view.findViewById(R.id.open_subject_state);
		searchBtn = (Button) view.findViewById(R.id.open_subject_search_btn);
		listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
		// Load-more starts disabled; parseData turns it on only after a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1);
		loading = view.findViewById(R.id.loading);
		// The loading view shows first; the first request is made by onResume, not here.
		loading.setVisibility(View.VISIBLE);
		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		searchBtn.setOnClickListener(this);
		stateSearchTv.setOnClickListener(this);
		nameSearchEdit.setHint("请输入标题查询");
		
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default view doubles as a retry button, going back to the loading state and
				// reloading from page 1.
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed at once, before any data arrives, and getNewInfo
				// then refetches the list.
				listView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back, so if page 3
				// fails curPage returns to 2 and the next load-more asks for page 3 again.
				curPage++;
				onLoadScoreDataSet();
			}
		});

		// 条目的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listView != null) {
					// Adapter positions count header views, so the row index is position minus
					// headers; with one header, position 3 maps to noticeEntity index 2.
					int headerCount = listView.getHeaderViewsCount();
					if (position >= headerCount) {
						Intent intent = new Intent(activity,OpenSubjectNoticeDetailActivity.class);
						intent.putExtra("OpenSubjectNoticeEntity", (Serializable) noticeEntity.get(position - headerCount));
						startActivity(intent);
					}
				}
			}
		});

		// 侧滑按钮
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			// Item order sets the menu index: modify is index 0 and delete is index 1, matching
			// the switch in onMenuItemClick.
			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem modifyItem = new SwipeMenuItem(
						activity.getApplicationContext());
				modifyItem.setBackground(new ColorDrawable(Color.rgb(229, 224,
						63)));
				modifyItem.setWidth(dp2px(90));
				modifyItem.setTitle("修改");
				modifyItem.setTitleColor(getResources()
						.getColor(R.color.white));
				modifyItem.setTitleSize(17);
				menu.addMenuItem(modifyItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						activity.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources()
						.getColor(R.color.white));
				deleteItem.setTitleSize(17);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);

		// 侧滑按钮点击事件
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swipe menu position is used directly as the list index, with no header
				// offset subtracted.
				OpenSubjectNoticeEntity item = noticeEntity.get(position);
				switch (index) {
				case 0:
					// pageType "2" is passed along with the selected entity to the add/edit
					// screen.
					Intent intent = new Intent(activity, AddOpenSubjectNoticeActivity.class);
					intent.putExtra("pageType", "2");
					intent.putExtra("OpenSubjectNoticeEntity", item);
					startActivity(intent);
					break;
				case 1:
					// The delete request is asynchronous, so the row is removed and the adapter
					// refreshed before the server answers; on a success code the handler reloads
					// the whole list.
					deleteData(item.getId());
					noticeEntity.remove(position);
					openSubjectAdapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});

		// 长按事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts to a list index and checks its bounds, so header rows and stale
				// positions open no dialog.
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < noticeEntity.size()) {
					onTitlebarAssistantOpt(index);
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, including on return from the detail or edit
		// screen, so changes made there are shown.
		getNewInfo();
	}
	
	/**
	 * 下拉加载
	 */
	private void getNewInfo() {
		// Page 1 and an empty list must both be set before the request; otherwise the response
		// would be appended to the old rows.
		curPage = 1;
		noticeEntity.clear();
		onLoadScoreDataSet();
	}
	
	/**
	 * 请求数据
	 */
	private void onLoadScoreDataSet() {
		String state = stateSearchTv.getText().toString();
		String name = nameSearchEdit.getText().toString();
		// Maps the display label of the state filter to the server's publishStatus value; any
		// other label, such as the initial text, sends an empty filter.
		if(state.equals("已发布")){
			stateSearch = "PUBLISH";
		}else if(state.equals("未发布")){
			stateSearch = "UNPUBLISH";
		}else{
			stateSearch = "";
		}
		
		if(name==null || name.equals("")){
			nameSearch = "";
		}else{
			nameSearch = name;
		}
		String url = "http://203.0.113.1:9090/api/app/open/topic/notice/list";
		RequestParams params = new RequestParams();
		// Paging numbers are sent as strings.
		params.put("curPage",curPage+"");
		params.put("pageSize",pageSize+"");
		params.put("title",nameSearch);
		params.put("publishStatus",stateSearch);
		httpClient.get(activity, url, params,new MsgpackHttpResponseHandler(activity, url,false) {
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
				// Rolls back the load-more increment so that the failed page is asked for again;
				// page 1 is never decremented.
				if (curPage > 1) {
					curPage--;
				}
				listView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(JSONObject response) throws JSONException {
				// The status field holds JSON text, so it is parsed a second time to read its
				// code; data is deserialized by Gson into a list of entities.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject statusObject = new JSONObject(statusString);
				String code = statusObject.getString("code");
				if (code.equals("0")) {
					Type listType = new TypeToken<List<OpenSubjectNoticeEntity>>(){}.getType();
					Gson gson = new Gson();
					List<OpenSubjectNoticeEntity> entity = gson.fromJson(dataString, listType);
					if (entity != null) {
						noticeEntity.addAll(entity);
					}
					// A full page of 10 rows turns pull-to-load-more on, and a shorter page turns
					// it off. For example, 23 records arrive as pages of 10, 10 and 3, so loading
					// more stops after the third page.
					if (entity != null && entity.size()>=pageSize) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					onRefreshAdapter();
				} else {
					// A non-zero code shows the default view, but the adapter is not refreshed, so
					// it keeps its previous rows.
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 刷新adapter
	 */
	public void onRefreshAdapter() {
		// With no rows, the adapter gets the empty list and the clickable default view is shown in
		// place of the list.
		if (noticeEntity.size() <= 0) {
			if (openSubjectAdapter != null)
				openSubjectAdapter.setDataSet(noticeEntity);
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created and attached the first time a non-empty result arrives; later
			// loads only hand it the same list again.
			if (openSubjectAdapter == null) {
				openSubjectAdapter = new OpenSubjectNoticeAdapter(activity);
				openSubjectAdapter.setDataSet(noticeEntity);
				listView.setAdapter(openSubjectAdapter);
			} else {
				openSubjectAdapter.setDataSet(noticeEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 删除接口
	 */
	private void deleteData(String id) {
		// The notice id is appended to the removal path, and the request is sent with the DELETE
		// method.
		String url = "http://203.0.113.1:9090/api/app/open/topic/notice/remove/" + id;

		RequestParams params = new RequestParams();
		httpClient.delete(activity, url,new MsgpackHttpResponseHandler(activity, url,false) {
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
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				// Here the status text is mapped to StateEntity by Gson, not read through
				// JSONObject as in the list handler.
				StateEntity stateEntity = gson.fromJson(statusString,StateEntity.class);
				String code = stateEntity.getCode();
				// On success the list is cleared and reloaded from page 1.
				if (code.equals("0")) {
					getNewInfo();
					ToastUtil.showMessage("删除成功");
				} else {
					ToastUtil.showMessage("删除失败");
				}
			}
		});
	}
	
	/**
	 * 长按提示框修改或删除
	 */
	@SuppressWarnings("deprecation")
	public void onTitlebarAssistantOpt(final int position) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_dialog_login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before the custom layout is set on its window, so that layout
		// replaces the default alert content.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.getWindow().setContentView(layout);
		Button login = (Button) layout.findViewById(R.id.dialog_login);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		TextView content = (TextView) layout.findViewById(R.id.dialog_content);
		title.setText("提示");
		content.setText("删除或修改该条记录");
		// The layout's login and cancel buttons are reused, labelled modify and delete.
		login.setText("修改");
		cancel.setText("删除");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position here is the header-adjusted index checked in the long-click handler;
				// the steps are the same as for the swipe delete.
				deleteData(noticeEntity.get(position).getId());
				noticeEntity.remove(position);
				openSubjectAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 自定义删除列表的dp像素点
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// applyDimension returns a float that the cast truncates; for example, 90 dp at a density
		// of 2.0 gives 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_subject_state:
			// The chosen state label is written into stateSearchTv and takes effect on the next
			// request, for example after the search button is pressed.
			DialogScreen.onScreenDialog(activity, "选择类型", stateSearchTv, DataUtil.getOpenSubjectList());
			break;

		case R.id.open_subject_search_btn:
			// Searching always restarts from page 1 with an empty list.
			getNewInfo();
			break;
		}
	}

}
