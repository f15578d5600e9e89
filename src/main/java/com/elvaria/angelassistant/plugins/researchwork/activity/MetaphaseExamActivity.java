/*
 * Shows a paged, filterable list of mid-term examination records fetched over HTTP. onCreate reads
 * roleGroup, builds the UI and starts the first load. onLoadScoreDataSet reads the filter fields,
 * picks the endpoint by roleGroup, and appends parsed entries to the shared metaphaseEntity list,
 * which onRefreshAdapter hands to the adapter. getNewInfo resets the page and the list before
 * reloading; search, pull-to-refresh, the retry view and the "METAPHASE" broadcast all go through
 * it, while load-more bumps curPage and appends. The loading and loaded views switch between a
 * progress state and a tap-to-retry or empty state.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.adapter.MetaphaseExamAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中期考核
 */
public class MetaphaseExamActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "MetaphaseExamActivity";
	/** ui ***/
	private TextView uiTitleTv = null;
	
	private EditText userNameEdit;
	private EditText majorEdit;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private View screenView;
	private Button searchBtn = null;
	private AlertDialog ad;
	
	/** metaphase ***/
	private MetaphaseExamAdapter metaphaseAdapter;
	private PullLoadListView metaphaseLv = null;
	private View loading = null;
	private View loaded = null;
	/**
	 * One-based page number sent to the server: onLoadMore raises it before requesting, onFailure
	 * lowers it again, and getNewInfo resets it to 1.
	 */
	private int curPage = 1;
	/**
	 * Also the load-more threshold: a page with fewer than this many entries turns pull-to-load
	 * off.
	 */
	private int pageSize = 10;
	/**
	 * Holds every entry fetched since the last reset, in page order; this same list instance is
	 * passed to the adapter.
	 */
	private List<MetaphaseExamEntity> metaphaseEntity = new ArrayList<MetaphaseExamEntity>();
	
	/** search filter ***/
	private String roleGroup = ""; // 角色分组
	/**
	 * Filter values sent with each request, refreshed from the edit fields at the start of every
	 * load.
	 */
	private String userName = "";
	private String major = "";
	private PopupWindow popupWindow = null;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Any broadcast this activity receives for the registered action reloads the list from
		// page 1 with the current filters.
		this.getNewInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metaphase_exam);
		this.registerReceiver(new String[]{"METAPHASE"});
		// The launching Intent must carry a "roleGroup" string extra; it is later compared with
		// equals to choose the guide dialog, the endpoint and the adapter mode.
		this.roleGroup = this.getIntent().getExtras().getString("roleGroup");
		this.onInitializedUI();
		// Role group "2" gets the guide dialog here and the "list" endpoint in onLoadScoreDataSet.
		if(roleGroup.equals("2")){
			this.onNoviceBootDialog();
		}
	}

	private void onInitializedUI() {
		//popview
		screenView = this.findViewById(R.id.metaphase_popup_view);
		//titlebar
		uiTitleTv = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("中期考核");
		//screen
		userNameEdit = (EditText) this.findViewById(R.id.username_selection_ed);
		majorEdit = (EditText) this.findViewById(R.id.major_selection_ed);
		startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) findViewById(R.id.view_search_by_endtime);
		searchBtn = (Button) this.findViewById(R.id.public_dep_search_btn);
		//pull listview
		metaphaseLv = (PullLoadListView) this.findViewById(R.id.base_listview);
		metaphaseLv.setPullLoadEnable(true);
		metaphaseLv.setPullRefreshEnable(true);
		metaphaseLv.setPressed(true);
		metaphaseLv.setDividerHeight(10);
		//state
		loading = this.findViewById(R.id.loading);
		// Starts in the loading state because this method ends by firing the first request.
		loading.setVisibility(View.VISIBLE);
		loaded = this.findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		//click
		searchBtn.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		
		// The loaded view is shown on failure, on a non-zero status code and on an empty result,
		// so tapping it acts as a retry from page 1.
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				loaded.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		
		metaphaseLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loading.setVisibility(View.VISIBLE);
				loaded.setVisibility(View.GONE);
				MetaphaseExamActivity.this.getNewInfo();
			}
			@Override
			public void onLoadMore() {
				// Incremented before the request; onFailure rolls it back so the same page is
				// asked for next time.
				curPage++;
				loading.setVisibility(View.VISIBLE);
				loaded.setVisibility(View.GONE);
				MetaphaseExamActivity.this.onLoadScoreDataSet();
			}
		});
		
		// Default date filter is today's date shifted by -15 and +15 through DateUtil.WanaDate,
		// written into the two date fields that every load reads.
		String tiem = DateUtil.getSystemDate();
		String srtStartTime = DateUtil.WanaDate(tiem, -15);
		String strEndTime = DateUtil.WanaDate(tiem, 15);
		startTimeEdit.setText(srtStartTime);
		endTimeEdit.setText(strEndTime);
		
		//load data
		MetaphaseExamActivity.this.onLoadScoreDataSet();
	}
	
	private void getNewInfo() {
		curPage = 1;
		// Clearing before the request makes the result replace the list instead of appending; if
		// the request fails, the list stays empty.
		metaphaseEntity.clear();
		MetaphaseExamActivity.this.onLoadScoreDataSet();
	}

	/**
	 * @title 加载学员考核积分数据请求
	 * @desc  加载数据
	 */
	private  void onLoadScoreDataSet(){
		final String strSrart = startTimeEdit.getText().toString();
		final String srtEnd = endTimeEdit.getText().toString();
		String srtUserName = userNameEdit.getText().toString();
		String srtMajor = majorEdit.getText().toString();
        // An empty field sends an empty string, so that filter is not narrowed by name or major.
        if(srtUserName != null && !srtUserName.equals("")){
        	userName = srtUserName;
        }else{
        	userName = "";
        }
        if(srtMajor != null && !srtMajor.equals("")){
        	major = srtMajor;
        }else{
        	major = "";
        }
        
        final String url;
        // Role group "2" queries the "list" endpoint; every other value uses "queryList".
        if(roleGroup.equals("2")){
        	url = "http://203.0.113.1:9090/api/app/midterm/examination/list";
        }else{
        	url = "http://203.0.113.1:9090/api/app/midterm/examination/queryList";
        }
		
		RequestParams params = new RequestParams();
		// All parameters are sent as strings, so the page numbers are concatenated onto "".
		params.put("curPage", "" + this.curPage);
		params.put("pageSize", "" + this.pageSize);
		params.put("name", userName);
		params.put("specialtyName", major);
		params.put("createTimeBegin", strSrart);
		params.put("createTimeEnd", srtEnd);
		params.put("boundary", "");
		httpClient.get(MetaphaseExamActivity.this, url, params, new MsgpackHttpResponseHandler(MetaphaseExamActivity.this, url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					loaded.setVisibility(View.VISIBLE);
				}finally{
					// Runs whether parsing succeeds or throws, so both pull indicators always stop
					// after a response.
					metaphaseLv.onRefreshComplete();
					metaphaseLv.onLoadMoreComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Undoes the load-more increment; page 1 is never decremented, so curPage stays at
				// least 1.
				if(curPage > 1){
					curPage--;
				}
				loading.setVisibility(View.GONE);
				loaded.setVisibility(View.VISIBLE);
				metaphaseLv.onRefreshComplete();
				metaphaseLv.onLoadMoreComplete();
			}
			
			private void parseData(JSONObject response) throws JSONException {
				// The envelope holds "status", a JSON object with "code", and "data", the JSON
				// array of entries; status is read as text and parsed again.
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject status = new JSONObject(statusString);
				String code = status.getString("code");
				// Code "0" means success; any other code shows the retry view and leaves the list
				// as it was.
				if(code.equals("0")){
					Type type = new TypeToken<List<MetaphaseExamEntity>>() {}.getType();
					Gson gson = new Gson();
					List<MetaphaseExamEntity> entity = new ArrayList<MetaphaseExamEntity>();
					entity = gson.fromJson(dataString, type);
					if(entity != null){
						metaphaseEntity.addAll(entity);
					}
					// With pageSize 10, a page of 10 entries keeps load-more on, 7 entries turns
					// it off, and a null parse (data "null") turns it off too.
					if(entity != null && entity.size() >= pageSize){
						metaphaseLv.setPullLoadEnable(true);
					}else{
						metaphaseLv.setPullLoadEnable(false);
					}
					//刷新列表
					onRefreshAdapter();
				}else{
					loading.setVisibility(View.GONE);
					loaded.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * @title 新手引导弹框
	 */
	public void onNoviceBootDialog(){
		//加载指定的布局
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(MetaphaseExamActivity.this).inflate(R.layout.metaphase_popupwindow, null);
		TextView popupClose = (TextView) layout.findViewById(R.id.metaphase_popup_close);
		final AlertDialog dialog = new AlertDialog.Builder(MetaphaseExamActivity.this).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown before its window is customized; the window content is then replaced
		// with the inflated guide layout and stretched to fill the screen.
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		window.setContentView(layout);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		
		popupClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public void onRefreshAdapter(){
		// On an empty list the existing adapter still gets the empty list, so old rows disappear,
		// and the retry view is shown.
		if(this.metaphaseEntity == null || this.metaphaseEntity.size() == 0){
			if(this.metaphaseAdapter != null){
				this.metaphaseAdapter.setDataSet(this.metaphaseEntity);
			}
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(loaded != null){
				loaded.setVisibility(View.VISIBLE);
			}
		}else{
			// The adapter is created lazily on the first non-empty result and reused afterwards,
			// with roleGroup passed in.
			if(this.metaphaseAdapter == null){
				this.metaphaseAdapter = new MetaphaseExamAdapter(MetaphaseExamActivity.this, roleGroup);
				this.metaphaseAdapter.setDataSet(this.metaphaseEntity);
				this.metaphaseLv.setAdapter(metaphaseAdapter);
			}else{
				this.metaphaseAdapter.setDataSet(this.metaphaseEntity);
			}
			
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(loaded != null){
				loaded.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.public_dep_search_btn: // search
			if(Utils.isFastClick()){
				// Search reloads from page 1 using whatever is currently in the four filter
				// fields.
				this.getNewInfo();
			}
			break;
			
		case R.id.view_search_by_starttime:
			// The picker writes the chosen value into the edit field, which the next load reads as
			// createTimeBegin.
			DateTimePickDialogUtil dateTimePicKDialog= new DateTimePickDialogUtil(MetaphaseExamActivity.this,"");
			dateTimePicKDialog.dateTimePicKDialog(startTimeEdit,"开始时间");
			break;
		case R.id.view_search_by_endtime:
			DateTimePickDialogUtil dateTimePicKDialog1= new DateTimePickDialogUtil(MetaphaseExamActivity.this,"");
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit,"结束时间");
			break;
		default:
			break;
		}
	}
}
