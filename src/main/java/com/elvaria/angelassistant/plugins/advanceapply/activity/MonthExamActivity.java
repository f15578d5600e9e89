/*
 * Shows a paged list of monthly review records fetched from a server and filtered by a name and a
 * month that the user enters. Each resume, pull-to-refresh or search resets the page counter and
 * the shared list, then requests page zero. Scrolling to the end asks for the next page. Responses
 * with request code 1 are parsed by Gson and appended to the shared list, which the adapter then
 * redisplays. Tapping a row opens the detail screen with that record's id and the role id from the
 * launching intent.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.MonthExamAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.elvaria.angelassistant.utils.MonthDatePickUtil;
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

public class MonthExamActivity extends BaseNetActivity implements View.OnClickListener
{
	/** 页面标题文本*/
	private TextView uiTitleTv = null;
	/** 考核列表*/
	private PullLoadListView examLv = null;
	/** 界面加载中*/
	private View loading = null;
	/** 界面加载完成*/
	private View loaded = null;
	/** 代理人*/
	private EditText userNameEdit = null;
	/** 搜索考核数据日期*/
	private EditText yearTv = null;
	/** 新建按钮*/
	private Button increateBtn = null;
	/** 搜索按钮*/
	private Button searchBtn = null;
	/** 当前页*/
	private int curPage = 0;
	/** 每页请求条数*/
	private int pageSize = 10;
	/** 考核Adapter*/
	private MonthExamAdapter adapter = null;
	/** 考核信息集合*/
	private   List<MonthExamEntity> lsEntities = new ArrayList<MonthExamEntity>();
	/** 角色组编号*/
	private String roleGroup = "";
	/** 角色编号*/
	private String roleId = "";
	/** 代理人名称*/
	private String name = "";
	/** 选择时间*/
	private String year = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**注册广播*/
		registerReceiver(new String[] {"After"});
		
		/**设置界面View*/
		setContentView(R.layout.activity_month_exam);
		// The launching intent must carry extras; if getExtras() returns null, these lines throw a
		// NullPointerException.
		roleGroup = this.getIntent().getExtras().getString("roleGroup");
		roleId = this.getIntent().getExtras().getString("roleId");
		onInitializedUI();
	}

	/**
	 * 初始化界面资源
	 */
	private void onInitializedUI()
	{
		uiTitleTv = (TextView)this.findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("月度考核");
		increateBtn = (Button)this.findViewById(R.id.common_titlebar_assistant);
		examLv = (PullLoadListView)this.findViewById(R.id.base_listview);
		// Load-more starts disabled, and onNetworkSuccess enables it only after a page arrives
		// with at least 10 items.
		examLv.setPullLoadEnable(false);
		examLv.setPullRefreshEnable(true);
		examLv.setPressed(true);
		examLv.setDividerHeight(16);
		/**加载中*/
		loading = this.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		/**加载完成*/
		loaded = this.findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		yearTv = (EditText)findViewById(R.id.activity_month_exam_date_edit);
		userNameEdit = (EditText)findViewById(R.id.public_name_search_edit);
		searchBtn = (Button)findViewById(R.id.activity_month_exam_searchbtn);
		yearTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		// Tapping the empty-list placeholder hides it and requests the current page again, without
		// resetting curPage or clearing the list.
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				loading = findViewById(R.id.loading);
				loaded.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});

		examLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh()
			{
				// The refresh indicator is closed at once, and the reload starts again from page
				// 0.
				examLv.onRefreshComplete();
				getNewInfo();
				
			}
			
			@Override
			public void onLoadMore()
			{

				// The page counter is advanced before the request, and onNetworkFail steps it back
				// on failure, so a retry asks for the same page; for example, curPage goes from 2
				// to 3 and returns to 2 after a failed load.
				curPage++;
				onLoadScoreDataSet();
			}

		});
		examLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(MonthExamActivity.this,MonthExamDetailActivity.class);
				intent.putExtra("id", lsEntities.get(position).getMonthlyReviewId());
				startActivity(intent);
				
			}

		});
		/**适配器监听响应*/
		examLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				if (examLv != null) {
					int headCount = examLv.getHeaderViewsCount();
					// Header rows take the first positions, so the record index is position minus
					// headCount; with one header, position 3 maps to record 2, and taps on headers
					// are ignored.
					if (position >= headCount) { 
						Intent intent = new Intent(MonthExamActivity.this,
								MonthExamDetailActivity.class);
						intent.putExtra("id",
								lsEntities.get(position - headCount).getMonthlyReviewId());
						intent.putExtra("roleId", roleId);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	public void onResume()
	{
	super.onResume();
	// Every return to this screen reloads from page 0 and discards any pages loaded before.
	getNewInfo();
	}
	
	/**
	 * 重新加载
	 */
	private void getNewInfo(){
		// The reset must happen before the request, otherwise the new page 0 would be appended
		// after the old items.
		curPage=0;
		lsEntities.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 加载考核数据
	 */
	private void onLoadScoreDataSet()
	{
		/**构建URL*/
		String url = "http://203.0.113.10:9090/api/app/inStudy/monthlyReview/pageListManage?curPage=" + curPage + "&pageSize=" + pageSize + "&sortby=monthlyReviewId&state=&reviewTime="+encodeParam(year)+"&userName="+encodeParam(name) ;
		/**发送请求*/
		this.get(1, url);
		// Request code 1 routes the response to the parsing branch in onNetworkSuccess, while the
		// adapter is refreshed here with the list as it stands before that response arrives.
		onRefreshAdapter();
	}

	/**
	 * A null value becomes an empty parameter, and any other value is percent-encoded as UTF-8,
	 * for example "a b" becomes "a+b". UTF-8 is always supported, so the checked exception is only
	 * rethrown as an unchecked one.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 刷新Adapter
	 */
	private void onRefreshAdapter()
	{
		// For an empty list, the placeholder is shown and the empty set is still pushed to an
		// existing adapter so old rows disappear. The refresh and load-more indicators are not
		// closed in this branch.
		if (lsEntities == null || lsEntities.size() == 0)
		{
			if (loaded != null)
			{
				loaded.setVisibility(View.VISIBLE);
			}
			if (adapter != null)
			{
				adapter.setDataSet(lsEntities);
			}
			return;
		}
		else
		{
			examLv.onRefreshComplete();
			examLv.onLoadMoreComplete();
			if (loaded != null)
			{
				loaded.setVisibility(View.GONE);
			}
			// The adapter is created on the first non-empty result and attached once, and later
			// calls only replace its data set.
			if (adapter == null)
			{
				adapter = new MonthExamAdapter(this);
				adapter.setDataSet(lsEntities);
				examLv.setAdapter(adapter);
			}
			else
			{
				adapter.setDataSet(lsEntities);
			}
		}
	}
	/**
	 *	onNetworkSuccess
	 *  ---------------------------------------------------------------------
	 *  @Description: 请求响应成功回调
	 *  ---------------------------------------------------------------------
	 *  @param requestCode
	 *  @param jsonData
	 */
	public void onNetworkSuccess(int requestCode, String jsonData)
	{

		try
		{
			JSONObject jsonObject = new JSONObject(jsonData);
			// The "status" value is read as text and parsed again, so it may arrive as an object
			// or as a JSON string. Only code "0" counts as success, and "data" then holds the JSON
			// array of records.
			String objstatus = jsonObject.getString("status");
			JSONObject objJsonObject = new JSONObject(objstatus);
			String code = objJsonObject.getString("code");
			if (code.equals("0"))
			{
				String result = jsonObject.getString("data");
				switch (requestCode)
				{
				case 1:
					Gson gson = new Gson();
					Type type = new TypeToken<List<MonthExamEntity>>()
					{
					}.getType();
					List<MonthExamEntity> pageEntities = new ArrayList<MonthExamEntity>();
					pageEntities = gson.fromJson(result, type);
					if (pageEntities != null)
					{
						lsEntities.addAll(pageEntities);
					}
					/**自动加载*/
					if (pageEntities != null && pageEntities.size() >= 10)
					{
						examLv.setPullLoadEnable(true);
					}
					else
					{
						examLv.setPullLoadEnable(false);
					}
					break;
				}
			}
			// The adapter is refreshed even when the code is not "0", so on a non-success response
			// the list is redrawn unchanged.
			onRefreshAdapter();
		}
		catch (JSONException e)
		{
			/**请求异常处理*/
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}
	
	
	/**
	 *	onNetworkFail
	 *  ---------------------------------------------------------------------
	 *  @Description: 当网络访问失败后回调
	 *  ---------------------------------------------------------------------
	 *  @param requestCode
	 *  @param reason
	 */
	public void onNetworkFail(int requestCode, String reason)
	{
		// Only pages after the first are rolled back, so a failed page-0 load keeps curPage at 0.
		if (requestCode == 1 && curPage > 0)
		{
			curPage--;
		}
		examLv.onLoadMoreComplete();
		/**请求失败,提示用户重试*/
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_month_exam_date_edit:
			
			MonthDatePickUtil mdp = new MonthDatePickUtil(this, "");
			mdp.dateTimePicKDialog(yearTv, "选择月份");
			
			break;
		case R.id.activity_month_exam_searchbtn:
			name = userNameEdit.getText().toString();
			year = yearTv.getText().toString();
			// The field's text "选择日期" means no month filter, and it is sent as an empty value.
			if (year.equals("选择日期")) {
				year = "";
			}
			if (name == null)
			{
				name = "";
			}
			// The search stores its filters in fields that every later request reads, including
			// load-more and refresh.
			getNewInfo();
			break;

		default:
			break;
		}
	}
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
		
	}

	@Override
	public void onTitlebarAssistantOpt(View view) {
		// The assistant button in the title bar opens ExamPersonActivity without any extras.
		Intent intent = new Intent(MonthExamActivity.this,ExamPersonActivity.class);
		startActivity(intent);
		
		
	}
}
