/*
 * Shows the large-case records in DRAFT state for one podId in a swipeable, pull-to-refresh list
 * and lets the user edit or delete each record. onResume, pull-to-refresh and a tap on the
 * empty/error view all call onLoadScoreDataSet. Its parsed response replaces userCaseEntity, and
 * onRefreshAdapter pushes the new list into the adapter. The swipe menu and the long-press dialog
 * both either open AddLargeCaseActivity for editing or call deleteData. deleteData removes the row
 * locally at once and then reloads the list whatever the server answers. The loading view stays up
 * until a response arrives, and defaultView appears for empty, failed or non-zero-code results and
 * also acts as a retry button.
 */
package com.elvaria.angelassistant.plugins.largecase.frag;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.largecase.activity.AddLargeCaseActivity;
import com.elvaria.angelassistant.plugins.largecase.adapter.StudentSituationAdapter;
import com.elvaria.angelassistant.plugins.largecase.bean.UserLargeCaseEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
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

public class StudentPerfectFragment extends Fragment{

	private static final String TAG = "StudentPerfectFragment";
	
	/**
	 * @return 返回一个新的Fragment实例
	 */
	public static StudentPerfectFragment newInstance() {
		// Takes no arguments itself; a podId has to be supplied through setArguments, because
		// onCreateView reads it from there.
		return new StudentPerfectFragment();
	}

	private SwipeMenuListView listView;
	private StudentSituationAdapter situationAdapter;
	private Activity activity = null;
	private View loading = null;
	private View defaultView = null;
	/**
	 * Backing list for the rows. Each successful load points this field at a new list built by
	 * Gson instead of refilling the old one, so the adapter has to be handed the new list through
	 * setData each time.
	 */
	private List<UserLargeCaseEntity> userCaseEntity = new ArrayList<UserLargeCaseEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Sent as the podId query value with every list request. onCreateView replaces it from the
	 * "podId" argument, and a Bundle without that key yields null.
	 */
	public String podId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the Context for requests, dialogs and intents; it is the host activity at
		// creation time.
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragment = inflater.inflate(R.layout.fragment_student_situation,
				null);
		// 获取传递的参数
		Bundle argData = getArguments();
		if (argData != null) {
			podId = argData.getString("podId");
		}
		// The views are wired here, and the first request is fired from onResume after this
		// returns.
		initViews(fragment);
		return fragment;	}

	private void initViews(View fragment) {
		listView = (SwipeMenuListView) fragment.findViewById(R.id.swipe_listview);
		// Only pull-to-refresh is enabled; the whole list comes back in one request, so load-more
		// stays off and onLoadMore below does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1);
		
		loading = fragment.findViewById(R.id.loading);
		// Starting state: the spinner is shown and the empty/error view stays hidden until the
		// first response decides which one to show.
		loading.setVisibility(View.VISIBLE);
		defaultView = fragment.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// defaultView works as a retry button: tapping it brings back the spinner and repeats the
		// request.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The pull header closes right away rather than when the response arrives; the
				// rows update in place once the reload completes.
				listView.onRefreshComplete();
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem modifyItem = new SwipeMenuItem(
						activity.getApplicationContext());
				// set item background
				modifyItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
						0x3F)));
				// set item width
				modifyItem.setWidth(dp2px(90));
				// set item title
				modifyItem.setTitle("修改");
				// set item title color
				modifyItem.setTitleColor(getResources().getColor(R.color.white));
				// set item title fontsize
				modifyItem.setTitleSize(17);
				// add to menu
				menu.addMenuItem(modifyItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						activity.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				// set item title color
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				// set item title fontsize
				deleteItem.setTitleSize(17);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Here position indexes userCaseEntity directly, without the header offset used in
				// the item-click handler.
				UserLargeCaseEntity item = userCaseEntity.get(position);
				switch (index) {
				case 0:
					// open
					Intent intent = new Intent(activity,AddLargeCaseActivity.class);
					// pageType 2 is the same value the long-press edit button sends; the entity
					// itself travels as an extra.
					intent.putExtra("pageType", 2);
					intent.putExtra("UserLargeCaseEntity", item);
					startActivity(intent);
					
					break;
				case 1:
					// delete
					deleteData(userCaseEntity.get(position).getCaseId());
					userCaseEntity.remove(position);
					situationAdapter.notifyDataSetChanged();
					
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listView != null) {
					// Taps on header rows are ignored. For other rows the header count is
					// subtracted to get the list index; for example, with one header, position 3
					// maps to userCaseEntity entry 2.
					if (position >= 0
							+ listView.getHeaderViewsCount()) {
						Intent intent = new Intent(activity,
								AddLargeCaseActivity.class);
						// A plain tap sends pageType 3 instead of the edit value 2.
						intent.putExtra("pageType", 3);
						intent.putExtra("UserLargeCaseEntity",(Serializable)userCaseEntity.get(position-listView.getHeaderViewsCount()));
						startActivity(intent);
					}
				}
			}
		});
		
		//长按编辑
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				//弹出删除或编辑对话框
				onTitlebarAssistantOpt(position-1);
				// Returning true consumes the long press, so the ordinary item click does not fire
				// as well.
				return true;
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from AddLargeCaseActivity, so edits made
		// there show up in the list.
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/userBigcasesStatisticalList"; 
		final RequestParams params = new RequestParams();
		params.put("podId", podId);
		// cstate DRAFT narrows the list endpoint to draft-state records for podId.
		params.put("cstate", "DRAFT");
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							// Malformed status or data ends up here and shows the retry view, the
							// same as a network failure.
							LogUtil.e(TAG, e.getMessage(), e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}
					
					private void parseData(JSONObject response)
							throws JSONException {
						// Both fields are read as strings. status is parsed again as a JSON object
						// whose code "0" means success, and data is a JSON array string that Gson
						// turns into the entity list.
						String status = response.getString("status");
						String data = response.getString("data");
						JSONObject jo = new JSONObject(status);
						String code = jo.getString("code");
						if (code.equals("0")) {
							Type listType = new TypeToken<List<UserLargeCaseEntity>>() {}.getType();
							Gson gson = new Gson();
							// The old list is emptied, then the field is pointed at the Gson
							// result, which onRefreshAdapter hands to the adapter.
							userCaseEntity.clear();
							userCaseEntity=gson.fromJson(data,listType);
							onRefreshAdapter();
						} else {
							// A non-zero code is handled like a failure: the spinner is hidden and
							// the retry view is shown.
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	//删除数据
	private void deleteData(String caseId) {
		// The case id goes in the query string of the DELETE request.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/deleteBePerfectedDeatil?caseId="+caseId;
		final RequestParams params = new RequestParams();

		httpClient.delete(activity, url, new MsgpackHttpResponseHandler(
				activity, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					// Every outcome (parse error, network failure, success or non-zero code) ends
					// in a reload, so the row removed locally comes back if the server kept it.
					onLoadScoreDataSet();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				onLoadScoreDataSet();
			}

			private void parseData(JSONObject response) throws JSONException {
				String status = response.getString("status");
				Gson gson = new Gson();
				StateEntity entity = gson.fromJson(status, StateEntity.class);
				// Here status is mapped to StateEntity instead of being read through JSONObject;
				// code "0" means the delete succeeded.
				if (entity.getCode().equals("0")) {
					onLoadScoreDataSet();
					ToastUtil.showMessage("删除成功");
				}else {
					ToastUtil.showMessage("删除失败");
					onLoadScoreDataSet();
				}
				
			}
		});
	}
	public void onRefreshAdapter() {
		// Empty result: an existing adapter is given the empty list so the old rows vanish, and
		// defaultView is shown as the empty/retry view.
		if(userCaseEntity.size()<=0){
			if (situationAdapter != null)
				situationAdapter.setData(userCaseEntity);
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.VISIBLE);
		}else{
			// The adapter is created and attached on the first non-empty result. After that only
			// setData is called, which is needed because each load replaces the list object.
			if(situationAdapter == null) {
				situationAdapter = new StudentSituationAdapter(activity);
				situationAdapter.setData(userCaseEntity);
				listView.setAdapter(situationAdapter);
			}else{
			    situationAdapter.setData(userCaseEntity);
			}
			if (loading != null)
				loading.setVisibility(View.GONE);
			if (defaultView != null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	//删除修改按钮
	public void onTitlebarAssistantOpt(final int position) {
		// Reuses a login-alert layout as a two-button dialog and relabels its title, message and
		// buttons: the login button becomes edit and the cancel button becomes delete.
		final RelativeLayout outView = (RelativeLayout) LayoutInflater
				.from(activity).inflate(
						R.layout.layout_dialog_login_alert, null);

		final Dialog alertDialog = new AlertDialog.Builder(activity)
				.create();
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
		// The custom layout replaces the dialog window's content after show().
		alertDialog.getWindow().setContentView(outView);

		final Button login = (Button) outView.findViewById(R.id.dialog_login);
		final Button cancle = (Button) outView
				.findViewById(R.id.dialog_cancel);
		final TextView title = (TextView) outView
				.findViewById(R.id.dialog_title);
		final TextView content = (TextView) outView
				.findViewById(R.id.dialog_content);
		title.setText("提示");
		content.setText("删除或修改该条记录");
		login.setText("修改");
		cancle.setText("删除");
		
		login.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AddLargeCaseActivity.class);
				intent.putExtra("pageType", 2);
				// position is used directly as the userCaseEntity index; it is the value computed
				// by the long-click handler.
				intent.putExtra("UserLargeCaseEntity", (Serializable)userCaseEntity.get(position));
				startActivity(intent);
				alertDialog.dismiss();
				
			}
			
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same delete flow as the swipe menu: the request is sent, the row is removed at
				// once, and the reload started by deleteData brings the list back in line with the
				// server.
				deleteData(userCaseEntity.get(position).getCaseId());
				userCaseEntity.remove(position);
				situationAdapter.notifyDataSetChanged();
				alertDialog.dismiss();
				
			}

		});
	}
	
	private int dp2px(int dp) {
		// applyDimension multiplies by the display density and the cast truncates; for example, 90
		// dp gives 180 px at density 2.0 and 135 px at density 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
