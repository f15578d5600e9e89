/*
 * Shows a paged, pull-to-refresh list of skill-exam records for the user in the
 * SkillScoreObjectEntity extra, filtered by the exam name typed in the search box. Every full
 * reload goes through getNewInfo: the "SkillRecord" broadcast, a tap on the retry view, pull-down
 * and each keystroke. getNewInfo bumps requestSeq, resets to page 0 and clears recordEntity before
 * onLoadScoreDataSet fetches, while load-more only advances curPage and appends. Each reply
 * compares its captured sequence number with the current one, so replies to superseded searches
 * are dropped. Tapping a record opens SkillScoreRecordDetailActivity with the record id and a type
 * that decides whether it opens editable.
 */
package com.elvaria.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.skillscore.adapter.SkillScoreRecordAdapter;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.elvaria.angelassistant.utils.DateUtil;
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

/**
 * 
 *技能评分记录，学员作为主体的评分record
 *
 */
public class SkillScoreRecordActivity extends BaseActivity {
	private static final String TAG = "ScoreObjectActivity";
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView uiTitle = null;
	private EditText nameSearchEdit;
	
	private View loading = null;
	/**
	 * 初始状态的界面
	 */
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private SkillScoreRecordAdapter recordAdapter;
	/**
	 * Backing list handed to the adapter; it grows across pages and is cleared only by getNewInfo.
	 */
	private List<SkillScoreRecordEntity> recordEntity = new ArrayList<SkillScoreRecordEntity>();
	/**
	 * Read from the intent in onCreate; its userId filters every request and its rotary begin and
	 * end times decide edit mode on tap.
	 */
	private SkillScoreObjectEntity scoreObject;
	// 一页数据量
	int curPage=0;
	/**
	 * curPage is zero-based and sent with pageSize; a reply shorter than pageSize marks the last
	 * page.
	 */
	int pageSize = 10;
	/**
	 * Incremented on every fresh load; each request captures the value, so only replies to
	 * requests sent since the latest fresh load are applied.
	 */
	private int requestSeq = 0;
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		getNewInfo();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_score_record);
		registerReceiver(new String[]{"SkillRecord"});
		
		Intent intent = getIntent();
		// The extras must be present and hold this entity, since scoreObject is later used without
		// a check.
		scoreObject = (SkillScoreObjectEntity) intent.getExtras().getSerializable("SkillScoreObjectEntity");
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);//层名称
		uiTitle.setText(getResources().getString(R.string.skill_record));
		
		nameSearchEdit = (EditText)findViewById(R.id.public_name_search_edit);
		nameSearchEdit.setHint("请输入考核名称查询");
		
		baseListView = (PullLoadListView)findViewById(R.id.base_listview);
		baseListView.setDividerHeight(1);
		// Load-more stays off until parseData sees a full page.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);//可以下拉刷新
		baseListView.setPressed(true);
		
		loading = findViewById(R.id.loading);
		// The spinner shows until the first reply; defaultView serves as both the empty and the
		// error state and is also a tap-to-retry target.
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		defaultView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				
				getNewInfo();
			}
		});
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {

			public void onRefresh() {
				// 下拉会除
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			public void onLoadMore() {
				// Only advances the page and appends; requestSeq is left alone so this reply is
				// still accepted.
				curPage ++;
				onLoadScoreDataSet();
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(baseListView!=null){
					// Click positions include header views, so the header count is subtracted
					// before indexing recordEntity, and taps on headers are ignored.
					int headerCount = baseListView.getHeaderViewsCount();
					if(position>=headerCount){
						
						int index = position - headerCount;
						Intent intent = new Intent(SkillScoreRecordActivity.this,SkillScoreRecordDetailActivity.class);
						intent.putExtra("id", recordEntity.get(index).getBedsideId());
						// Non-graduate records open as type "1" only when compareDate gives begin
						// > 0 and end < 0 against today's date; every other case sends "2", which
						// the detail screen uses to lock the form.
						if(recordEntity.get(index).getIsGraduateMark().equals("NO")){
							String curDate = DateUtil.getSystemDates();
							int beginCompare = DateUtil.compareDate(scoreObject.getRotaryBeginTime(), curDate);
							int endCompare = DateUtil.compareDate(scoreObject.getRotaryEndTime(), curDate);
							
							if(beginCompare > 0 && endCompare < 0)
							{
								intent.putExtra("type", "1");
							}else{
								intent.putExtra("type", "2");
							}
						}else{
							
							intent.putExtra("type", "2");
						}
						
						
						startActivity(intent);
						
					}
				}
				
			}
			
		});
		
		
		nameSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke starts a new page-0 search, and earlier in-flight replies are
				// discarded through requestSeq.
				getNewInfo();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The first load uses curPage 0 and the initial requestSeq of 0.
		onLoadScoreDataSet();
	}
	
	private  void getNewInfo(){
		requestSeq++;
		curPage = 0;
		recordEntity.clear();
		onLoadScoreDataSet();
	}
	
	
	
	private void onLoadScoreDataSet(){
		
		String name = nameSearchEdit.getText().toString();
		if(name==null||name.equals("")){
			
			name="";
		}
		String url = "http://203.0.113.10:9090/api/app/bedside/examination/list";
		RequestParams params = new  RequestParams();
		
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize+"");
		params.put("userId", scoreObject.getUserId());
		params.put("depId","");
		params.put("examName",name);
		params.put("examStartTime", "");
		params.put("examEndTime", "");
		
		// Captured so the callbacks can compare it with the field, which may have moved on by the
		// time the reply arrives.
		final int seq = requestSeq;
		
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,url,false) {
			
			public void onSuccess(JSONObject response) {
				if(seq != requestSeq){
					return;
				}
				try{
					// Whether parsing succeeds or throws, the finally block resets both pull
					// indicators.
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}finally{
					
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
				
				
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Failures from stale requests are ignored so they don't cover a newer result with
				// the error view.
				if(seq != requestSeq){
					return;
				}
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
				
			}
			private void parseData(JSONObject response) throws JSONException {
				
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				// status arrives as a JSON string, so it is parsed a second time to read code; "0"
				// means success.
				JSONObject object = new JSONObject(statusString);
				String code = object.getString("code");
				if(code.equals("0")){
					
					List<SkillScoreRecordEntity> entity = new ArrayList<SkillScoreRecordEntity>();
					Type listType = new TypeToken<List<SkillScoreRecordEntity>>(){}.getType();
					Gson gson = new Gson();
					entity = gson.fromJson(dataString, listType);
					// With pageSize 10, a reply of 7 items hides load-more; exactly 10 keeps it
					// on, so the next page may come back empty.
					if(entity==null||entity.size()<pageSize){
						
						baseListView.setPullLoadEnable(false);
						
					}else{
						
						baseListView.setPullLoadEnable(true);
						
					}
					
					if(entity!=null){
						recordEntity.addAll(entity);
					}
					onRefreshAdapter();
				}else{
					
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}
	
	
	public  void onRefreshAdapter(){
		
		// An empty list, for example after a search with no match, shows defaultView, and tapping
		// it retries through getNewInfo.
		if(recordEntity.size()<=0)//设置listview
		{

			if(loading!=null)
				loading.setVisibility(View.GONE);
			if(defaultView!=null)    
				defaultView.setVisibility(View.VISIBLE);
		}
		else{
			
			// The adapter is created once and reused; later calls hand it the same list again.
			if(recordAdapter==null){
				recordAdapter = new SkillScoreRecordAdapter(this);
				recordAdapter.setDataSet(recordEntity);
				baseListView.setAdapter(recordAdapter);
				
			
			}else{
				recordAdapter.setDataSet(recordEntity);
				
			}
			if(loading!=null)
				loading.setVisibility(View.GONE);
			if(defaultView!=null)    
				defaultView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	

}
