/*
 * Lists graduation applications for the reviewer, filtered by a typed name, and opens
 * AuditingDetailActivity for a tapped row, passing on the same role extras. onLoadData sends a GET
 * with request type 1. onNetworkSuccess replaces recordList with the parsed array, and
 * onRefreshAdapter redraws the list or shows the empty/failed hint. Pull-to-refresh, load-more,
 * the search button and a tap on the hint all call onLoadData again, differing only in how they
 * change pageSize. Two wheel dialogs write a chosen year index and major index into shared fields.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.AuditingRecordAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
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

/**
 * 审核记录
 */
public class AuditingRecordActivity extends BaseNetActivity implements View.OnClickListener {
	//UI元素
	private TextView uiTitleTv = null;
	private PullLoadListView attendanceLv = null;	//列表
	private View loading = null;					//加载中效果
    private View loaded = null;						//加载失败提示
    private TextView graduateYearTv = null;			//毕业年份选择
    private TextView majorTv = null;				//专业选择
    private EditText nameEd = null;
    private Button searchBtn = null;
    private AuditingRecordAdapter adapter = null;

    //其它变量
    private List<AuditingRecordEntity> recordList = new ArrayList<AuditingRecordEntity>();
    /**
     * Index into DataUtil.getYearList() written by the year dialog; idIndex plays the same role
     * for getMajorList().
     */
    private int position = 0;
    private int idIndex = 0;
    /**
     * curPage is never changed, so every request asks for page 0 and paging works by growing
     * pageSize instead.
     */
    private int curPage = 0;						//当前页
    private int pageSize = 10;						//分页大小
    private String boundary = "";
    private String specialtyName = "";
    private String roleGroup = "";					//角色组
    private String roleId = "";						//角色id
    /**
     * Kept current and trimmed by the text watcher, but only sent when some action triggers
     * onLoadData.
     */
    private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auditing_record);
		roleGroup = this.getIntent().getExtras().getString("roleGroup");
		roleId = this.getIntent().getExtras().getString("roleId");
		
		//初始化UI元素
		onInitializedUI();
	}
	
	/**
	 * 初始化UI
	 */
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("毕业审核");
		nameEd = (EditText) findViewById(R.id.public_name_search_edit);
		nameEd.setHint("请输入姓名查询");
		searchBtn = (Button) findViewById(R.id.activity_auditing_record_search);
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		attendanceLv.setPullLoadEnable(true);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(16);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		// The first list request goes out as soon as the views are bound, before any filter is
		// typed, so name is still empty.
		onLoadData();
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				// Search resets the size to 10 so filtered results start again from a short first
				// page.
				pageSize = 10;
				onLoadData();
			}
		});
		
		nameEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				name = s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loaded.setVisibility(View.GONE);
				onLoadData();
			}
		});
		
		// Refresh resets to 10 rows and load-more adds 10. For example, two load-mores after a
		// refresh request curPage 0 with pageSize 30, and the reply replaces the whole list.
		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageSize = 10;
				onLoadData();
			}
			
			@Override
			public void onLoadMore() {
				pageSize += 10;
				onLoadData();
			}
		});
		
		attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AuditingRecordActivity.this, AuditingDetailActivity.class);
				// Row position 1 is treated as recordList.get(0), so list positions run one ahead
				// of recordList indices.
				intent.putExtra("id", recordList.get(position - 1).getId());
				intent.putExtra("roleGroup", roleGroup);
				intent.putExtra("roleId", roleId);
				AuditingRecordActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void onLoadData(){
		// The name is URL-encoded, so an empty filter sends an empty value; curPage and pageSize
		// go in as plain numbers.
		String url = "http://203.0.113.10:9090/api/app/graduation/application/audit/list" + "?curPage=" + curPage + "&pageSize=" + pageSize 
				+ "&name=" + encodeParam(name);
		this.get(1, url);
	}
	
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 刷新adapter
	 */
	private void onRefreshAdapter(){
		// Both indicators are stopped first, whatever the outcome, so a pull or load-more never
		// stays spinning.
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		// recordList is null when the data is JSON null. Null and empty both clear the adapter and
		// show the hint, and tapping the hint reloads.
		if(recordList == null
				|| recordList.size() == 0){
			if(adapter != null)
				adapter.setDataSet(new ArrayList<AuditingRecordEntity>());
			if(loaded != null)
				loaded.setVisibility(View.VISIBLE);
			return;
		}
		if(loaded != null)
			loaded.setVisibility(View.GONE);
		// The adapter is created and attached once, and later replies only swap its data set.
		if(adapter == null){
			adapter = new AuditingRecordAdapter(this);
			adapter.setDataSet(recordList);
			attendanceLv.setAdapter(adapter);
		}else
			adapter.setDataSet(recordList);
	}

	@Override
	public void onNetworkSuccess(int requestType, String response) {
		try{
			JSONObject object = new JSONObject(response);
			String result = object.getString("status");
			JSONObject code = new JSONObject(result);
			String data = "";
			// On a non-zero code recordList keeps its previous contents, and onRefreshAdapter
			// still redraws them.
			if(code.getString("code").equals("0")){
				data = object.getString("data");
				if(requestType == 1){
					Gson gson = new Gson();
					Type type = new TypeToken<List<AuditingRecordEntity>>(){}.getType();
					recordList = gson.fromJson(data, type);
				}
			}
			this.onRefreshAdapter();
		}catch(JSONException e){
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		} 
	}

	@Override
	public void onNetworkFail(int requestType, String msg) {
		// Failures also stop both indicators, and the list keeps its last contents.
		attendanceLv.onRefreshComplete();
		attendanceLv.onLoadMoreComplete();
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continuous_selection_tv:
			onSelectContinuous();
			break;
		case R.id.major_selection_tv:
			onSelectMajor();
			break;
		}
	}
	
	/**
	 * 毕业年份选择
	 */
	private void onSelectContinuous(){
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button submit = (Button) view.findViewById(R.id.dialog_submit);
		submit.setText("确定");
		cancel.setText("取消");
		WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		// The wheel starts on selection 2 and position is preset to 2. The listener stores
		// selectedIndex minus 2, so selectedIndex 5 maps to getYearList().get(3), and submit reads
		// whatever position holds.
		wv.setOffset(2);
		wv.setSeletion(2);
		position = 2;
		wv.setItems(DataUtil.getYearList());
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
            	position = selectedIndex - 2;
            }
        });
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				graduateYearTv.setText(DataUtil.getYearList().get(position) + "届");
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 选择专业
	 */
	private void onSelectMajor(){
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		Button submit = (Button) view.findViewById(R.id.dialog_submit);
		submit.setText("确定");
		cancel.setText("取消");
		WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		// Same index scheme as the year dialog: idIndex is preset to 2, and each selection stores
		// selectedIndex minus 2 into getMajorList().
		wv.setOffset(2);
		wv.setSeletion(2);
		idIndex = 2;
		wv.setItems(DataUtil.getMajorList());
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
            	idIndex = selectedIndex - 2;
            }
        });
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the label changes; neither the major nor the year is added to the request
				// that onLoadData builds.
				majorTv.setText(DataUtil.getMajorList().get(idIndex));
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
