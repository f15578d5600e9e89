/*
 * Shows a paged, searchable list of applications whose endpoint and status filter depend on the
 * role ids passed in the fragment arguments. A reload starts from onResume, the search button,
 * pull-to-refresh or a tap on the retry view, and goes through getNewInfo. getNewInfo resets
 * paging and then calls onLoadScoreDataSet, which builds the query from the chosen state label and
 * the name text and sends an asynchronous GET. parseData appends the returned rows to the shared
 * list, and onRefreshAdapter then switches between the loading view, the empty or retry view and
 * the list. A sequence counter makes responses from superseded loads be ignored, and tapping a row
 * opens the detail screen with that row's id.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectApplyDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectApplyAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectApplyEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectApplyFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "OpenSubjectApplyFragment";

	/**
	 * Captured in onCreate and used as the context for intents, the adapter, HTTP calls and
	 * dialogs.
	 */
	private Activity activity = null;
	private SwipeMenuListView listView;
	private View loading = null;
	private View defaultView = null;
	private EditText nameSearchEdit;
	private TextView stateSearchTv;
	private Button searchBtn;
	/**
	 * Holds rows gathered across pages and is emptied only by getNewInfo. The adapter is handed
	 * this same list, and row clicks index into it.
	 */
	private List<OpenSubjectApplyEntity> applyEntity = new ArrayList<OpenSubjectApplyEntity>();
	private OpenSubjectApplyAdapter applyAdapter;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * These empty defaults stay only when there is no arguments bundle, and the equals checks in
	 * the loader and click handler read them.
	 */
	private String roleGroup = "";
	private String roleId = "";
	private String fragType = "";

	public static OpenSubjectApplyFragment newInstance() {
		return new OpenSubjectApplyFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View newsLayout = inflater.inflate(
				R.layout.fragment_open_subject, null);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fragType = bundle.getString("fragType");
			roleGroup = bundle.getString("roleGroup");
			roleId = bundle.getString("roleId");
		}
		initViews(newsLayout);
		return newsLayout;
	}

	private void initViews(View view) {

		nameSearchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
		stateSearchTv = (TextView) view.findViewById(R.id.open_subject_state);
		searchBtn = (Button) view.findViewById(R.id.open_subject_search_btn);
		listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
		// Load-more starts off, and parseData turns it on after a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1);
		loading = view.findViewById(R.id.loading);
		// The loading view shows first, and the "loaded" view stays hidden until a load fails or
		// returns nothing, when a tap on it retries.
		loading.setVisibility(View.VISIBLE);
		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		searchBtn.setOnClickListener(this);
		stateSearchTv.setOnClickListener(this);
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		// Pull-to-refresh restarts at page 1, while load-more advances curPage and appends to the
		// existing rows.
		listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				curPage += 1;
				onLoadScoreDataSet();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
                if (listView!= null) {
					int headerCount = listView.getHeaderViewsCount();
					// Positions count header views, so the row index is position minus
					// headerCount; with one header, position 3 maps to applyEntity index 2.
					if (position >= headerCount) {
						Intent intent = new Intent(activity, OpenSubjectApplyDetailActivity.class);
						intent.putExtra("id", applyEntity.get(position - headerCount).getId());
						intent.putExtra("roleGroup", roleGroup);
						intent.putExtra("roleId", roleId);
						startActivity(intent);
					}
                }
			}

		});
	}

	/**
	 * Reloads on every resume, so the list is fetched again when returning from the detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		getNewInfo();
	}

	/**
	 * Order matters: bumping loadSeq before the new request makes any in-flight response see a
	 * mismatched seq and drop itself, and clearing the list keeps page 1 from being appended to
	 * old rows.
	 */
	private void getNewInfo() {
		curPage = 1;
		loadSeq++;
		applyEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * curPage counts from 1, and pageSize is also the row count that decides whether load-more is
	 * enabled.
	 */
	int curPage = 1;
	int pageSize = 10;
	private int loadSeq = 0;

	private void onLoadScoreDataSet() {
		String url;
		// The state text is whatever the picker dialog wrote, and a label no branch matches,
		// including the initial text, sends an empty status.
		String state = stateSearchTv.getText().toString();
		String name = nameSearchEdit.getText().toString();

		if(name == null || name .equals("")) {
			name = "";
		}
		RequestParams params = new RequestParams();
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");
		params.put("name", name);

		// Role "3" and role "2" get their own endpoints, and every other roleGroup value falls
		// into the last branch. The same label can map to different status codes in different
		// branches.
		if(roleGroup.equals("3")) {
			//研究生角色
			url = "http://203.0.113.10:9090/api/app/open/topic/application/list";
			params.put("researchDirection", "");
			params.put("thesisTitle", "");
			params.put("applicantType", "");
			String yjsState = "";
			if(state.equals("导师审核中")) {
				yjsState = "DSDSH";
			} else if(state.equals("导师驳回")) {
				yjsState = "DSBH";
			} else if(state.equals("教研室审核中")) {
				yjsState = "JYSDSH";
			} else if(state.equals("教研室驳回")) {
				yjsState = "JYSBH";
			} else if(state.equals("教育处审核中")) {
				yjsState = "JYCDSH";
			} else if(state.equals("教育处驳回")) {
				yjsState = "JYCBH";
			} else if(state.equals("通过")) {
				yjsState = "TG";
			}
			params.put("status", yjsState);
		} else if(roleGroup.equals("2")){
			//导师
			if (roleId.equals("0011") || roleId.equals("0016")) {
				//教研室主任
				url = "http://203.0.113.10:9090/api/app/open/topic/application/jysAudit/list";
				params.put("degree", "");
				String jysState = "";
				if(state.equals("待审核")) {
					jysState = "JYSDSH";
				} else if(state.equals("驳回")) {
					jysState = "JYSBH";
				} else if(state.equals("通过")) {
					jysState = "JYCDSH";
				} else if(state.equals("教育处驳回")) {
					jysState = "JYCBH";
				} else if(state.equals("教育处通过")) {
					jysState = "TG";
				}
				params.put("status", jysState);
			} else {
				//普通导师
				url = "http://203.0.113.10:9090/api/app/open/topic/application/tutor/list";
				String dsState = "";
				if(state.equals("导师未审核")) {
					dsState = "DSDSH";
				} else if(state.equals("导师驳回")) {
					dsState = "DSBH";
				} else if(state.equals("导师通过")) {
					dsState = "JYSDSH";
				} else if(state.equals("教研室驳回")) {
					dsState = "JYSBH";
				} else if(state.equals("教育处通过")) {
					dsState = "TG";
				} else if(state.equals("教研室通过")) {
					dsState = "JYCDSH";
				}
				params.put("status", dsState);
			}
			// These filters are always sent empty for both role-"2" endpoints.
			params.put("boundary", "");
			params.put("specialtyName", "");
			params.put("applicantType", "");
		} else {
			//教育处
			url = "http://203.0.113.10:9090/api/app/open/topic/application/jycAudit/list";
			params.put("boundary", "");
			params.put("specialtyName", "");
			params.put("degree", "");
			params.put("applicantType", "");
			String jycState = "";
			if(state.equals("待审核")) {
				jycState = "JYCDSH";
			} else if(state.equals("驳回")) {
				jycState = "JYCBH";
			} else if(state.equals("通过")) {
				jycState = "TG";
			}
			params.put("status", jycState);
		}

		// Each request captures the sequence number of the load that started it.
		final int seq = loadSeq;
		httpClient.get(activity, url, params,
				new MsgpackHttpResponseHandler(activity, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						// A response that belongs to a superseded load is discarded before it can
						// append rows.
						if (seq != loadSeq) {
							return;
						}
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						if (seq != loadSeq) {
							return;
						}
						// Rolls back a failed load-more so the next attempt asks for the same
						// page; for example, a failed page 3 resets curPage to 2, while page 1
						// stays 1.
						if (curPage > 1) {
							curPage -= 1;
						}
						listView.onLoadMoreComplete();
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						// The reply carries "status" and "data" strings; "status" is parsed again
						// as JSON to read "code", and "data" is parsed by Gson as a row array.
						String statusString = response.getString("status");
						String dataString = response.getString("data");
						JSONObject stateObject = new JSONObject(statusString);
						String code = stateObject.getString("code");

						// Only code "0" counts as success. Any other code shows the retry view
						// without touching the rows already loaded.
						if(code.equals("0")) {
							Type listType = new TypeToken<List<OpenSubjectApplyEntity>>(){}.getType();
							Gson gson = new Gson();
							List<OpenSubjectApplyEntity> entity = gson.fromJson(dataString, listType);
							if (entity != null) {
								applyEntity.addAll(entity);
							}
							// A full page of pageSize or more rows enables load-more.
							if (entity != null && entity.size() >= pageSize) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							onRefreshAdapter();
						} else {
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	/**
	 * With no rows it shows the retry view, and it also clears an existing adapter. The adapter is
	 * created and attached on the first non-empty result, and later calls only hand it the list
	 * again.
	 */
	public void onRefreshAdapter() {
		if (applyEntity.size() <= 0) {
			if(applyAdapter != null) {
				applyAdapter.setDataSet(applyEntity);
			}
			if(loading != null) {
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			if (applyAdapter == null) {
				applyAdapter = new OpenSubjectApplyAdapter(activity, roleGroup, roleId);
				applyAdapter.setDataSet(applyEntity);
				listView.setAdapter(applyAdapter);
			} else {
				applyAdapter.setDataSet(applyEntity);
			}
			if(loading != null) {
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Converts density-independent pixels to pixels; for example, 10 dp at a display density of 2
	 * gives 20.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Picking a state only updates stateSearchTv and does not reload, so the filter takes effect
	 * on the next search, refresh or resume. The picker lists follow the same role rules as the
	 * loader, and a roleGroup outside "1" to "3" gets no picker.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.open_subject_state:
				if(roleGroup.equals("3")) {
					//研究生角色
					DialogScreen.onScreenDialog(activity, "选择状态",
							stateSearchTv, DataUtil.getOpenSubjectYJSList());
				} else if(roleGroup.equals("2")){
					//导师
					if (roleId.equals("0011") || roleId.equals("0016")) {
						//教研室主任
						DialogScreen.onScreenDialog(activity, "选择状态",
								stateSearchTv, DataUtil.getOpenSubjectJYSList());
					} else {
						//普通导师
						DialogScreen.onScreenDialog(activity, "选择状态",
								stateSearchTv, DataUtil.getOpenSubjectDSList());
					}
				} else if(roleGroup.equals("1")) {
					//教育处
					DialogScreen.onScreenDialog(activity, "选择状态",
							stateSearchTv, DataUtil.getOpenSubjectJYCList());
				}
				break;
			case R.id.open_subject_search_btn:
				getNewInfo();
				break;
		}
	}

}
