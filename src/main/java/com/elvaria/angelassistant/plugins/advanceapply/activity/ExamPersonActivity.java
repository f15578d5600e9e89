/*
 * Shows a pull-to-refresh list of people fetched from a server, filtered by a name typed into a
 * search box. Every load goes through onLoadScoreDataSet, which sends request code 1 through get:
 * the first display, the search button, tapping the empty view, pull refresh and load more. The
 * reply arrives in onNetworkSuccess, which parses it into rotatesList. onRefreshAdapter then shows
 * either the empty view or the rows. userName and pageSize are fields that the listeners change
 * and the request builder reads, so each request uses whatever values they hold when it is built.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.ExamPersonAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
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
 * 进修考核中 考核人员列表 界面
 *
 */

public class ExamPersonActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	
	// 考核人员列表  主界面ListView
	private PullLoadListView examLv = null;
	// 加载中...
	private View loading = null;
	// 无数据时显示
	private View loaded = null;
	
	private EditText userNameEdit = null;
	private Button searchBtn = null;
	
	private int curPage = 1;
	/**
	 * Row count requested. It starts at 10, grows by 10 on each load more (10, 20, 30) and drops
	 * back to 10 on pull refresh.
	 */
	private int pageSize = 10;
	private String roleGroup = "";
	private String roleId = "";  // 角色ID
	private String sortby = "startTime";  // 排序字段
	private String order = "ASC"; // 排序顺序， DESC降序, ASC升序，默认升序
	private String userName = "";  // 人员名称
	
	// 人员实体
	private List<TeacherRotateEntity> rotatesList = null;
	// 人员适配器
	private ExamPersonAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_person_list);
		onInitializedUI();
	}

	private void onInitializedUI() {
		
		uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("月度考核");
		
		userNameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
		
		examLv = (PullLoadListView) findViewById(R.id.base_listview);
		// With pull load switched off, pull refresh is the gesture this list offers for reloading.
		examLv.setPullLoadEnable(false);
		examLv.setPullRefreshEnable(true);
		examLv.setPressed(true);
		examLv.setDividerHeight(0);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		// Copies the trimmed text into userName on every edit but sends nothing. The next search,
		// retry or refresh picks the value up.
		userNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userName = s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view hides it and retries with the current name and pageSize.
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		// 查询按钮
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search keeps the current pageSize instead of resetting it, so after two
				// load-mores it asks for 30 rows.
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});	
		
		// 创建列表监听
		examLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageSize = 10;
				onLoadScoreDataSet();
			}
			@Override
			public void onLoadMore() {
				// 每次加载多添加10条数据
				pageSize = pageSize + 10;
				onLoadScoreDataSet();
			}
		});
		examLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens CreateMonthExamActivity with an Intent that carries no extras,
				// whichever position was tapped.
				Intent intent = new Intent(ExamPersonActivity.this, CreateMonthExamActivity.class);
				startActivity(intent);
			}
		});
		
		// 加载数据
		onLoadScoreDataSet();
		
	}
	
    /**
     * Builds the query from the current fields. curPage always stays 1, so pageSize alone decides
     * how many rows come back. userName is URL-encoded, so Chinese names reach the server intact.
     */
    private void onLoadScoreDataSet() {
    	String url = "http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers?"
    			+ "curPage=" + this.curPage
    			+ "&pageSize=" + this.pageSize
    			+ "&sortby=" + this.sortby
    			+ "&order=" + this.order
    			+ "&userName=" + Uri.encode(this.userName);
		get(1, url);
    }
	
	private void onRefreshAdapter(){
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		examLv.onRefreshComplete();
		// A null or empty list shows the empty view and hands any existing adapter an empty list,
		// so old rows disappear. The adapter is built and attached only on the first non-empty
		// result and is reused after that.
		if (rotatesList == null || rotatesList.size() == 0) {
			if (loaded != null) {
				loaded.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				adapter.setDataSet(new ArrayList<TeacherRotateEntity>());
			}
		} else {
			if (adapter == null) {
				adapter = new ExamPersonAdapter(this);
				adapter.setDataSet(rotatesList);
				examLv.setAdapter(adapter);
			} else {
				adapter.setDataSet(rotatesList);
			}
		}
    }

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonData);
			// data is read before the status check, so a reply without a data key lands in the
			// catch and shows the toast whatever its code.
			String resultString = jsonObject.getString("data");
			// 请求结果
			String status = jsonObject.getString("status");
			// getString returns the nested status object as text, which is parsed again here to
			// reach code.
			JSONObject jStaus = new JSONObject(status);
			String code = jStaus.getString("code");
			// Only code "0" replaces rotatesList. Any other code keeps the previous list, which
			// onRefreshAdapter then redraws.
			if (code.equals("0")) {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<TeacherRotateEntity>>() {}.getType();
				// A JSON null in data makes Gson return null, which onRefreshAdapter treats like
				// an empty list.
				rotatesList = gson.fromJson(resultString, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Closes the refresh indicator so the list can be pulled again. The rows already shown
		// stay in place.
		examLv.onRefreshComplete();
		showToast("请求失败, 请重试!");
	}
	
}
