/*
 * Shows a paged, searchable list of score tables fetched from a server, lets the user mark one
 * row, and opens SkillScoreActivity for the marked row. Every fetch goes through
 * onLoadScoreDataSet, which sends curPage, pageSize and the search text. A new search or a
 * pull-to-refresh goes through getNewInfo, which resets the page, empties the list and bumps
 * requestSeq so that replies to older requests are ignored. Parsed rows are appended to
 * tableEntity, the list the adapter shows, and onRefreshAdapter switches between the list and the
 * empty or error view. A "SkillScore" broadcast carrying a position marks which row is checked,
 * and the start button reads that row.
 */
package com.elvaria.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.skillscore.adapter.SkillScoreTableAdapter;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreTableEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillScoreTableActivity extends BaseActivity implements View.OnClickListener {

	private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TextView uiTitle=null;
    private View loading=null,defaultView=null;
	private PullLoadListView baseListView = null;
    private Button startScoreBtn;
    private EditText nameSearchEdit;
	private SkillScoreTableAdapter tableAdapter;
	/**
	 * Rows from every page loaded since the last reset; the adapter is given this same list, and
	 * the check flags are set on its items.
	 */
	private List<SkillScoreTableEntity> tableEntity = new ArrayList<SkillScoreTableEntity>();
	private int position = 0;
	private String action = "";
	private SkillScoreObjectEntity scoreObject;
	private static final String TAG = "ScoreObjectActivity";
	String id = "";
	String tableName = "";
	int curPage = 1;
	int pageSize = 10;
	/**
	 * Bumped on each reset; each request captures the value, and a reply whose captured value no
	 * longer matches is dropped so a slow older reply cannot append stale rows.
	 */
	private int requestSeq = 0;
	/**
	 * Marks the row at the broadcast "position" as checked and unmarks all others; for example,
	 * position 2 with 5 rows checks row 2 and clears rows 0, 1, 3 and 4, while a position outside
	 * the list clears every row.
	 */
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		if (intent.getAction().equals("SkillScore")) {
			for(int i=0; i < tableEntity.size();i++){
				if(i == position){
					tableEntity.get(i).setCheck(true);
				}
				else{
					tableEntity.get(i).setCheck(false);
				}
			}
			// Hands the updated list back to the adapter so the new check marks are shown.
			tableAdapter.setDataSet(tableEntity);
			return;
		}	
	}  	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String [] actions = {"SkillScore"};
		registerReceiver(actions);
		setContentView(R.layout.activity_skill_score_table);
		Intent intent = this.getIntent();
		// Not used on this screen except to be passed on to SkillScoreActivity when scoring
		// starts.
		scoreObject = (SkillScoreObjectEntity) intent.getExtras().getSerializable("SkillScoreObjectEntity");
		initViews();
	}
	
    private void initViews() {
    	uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
    	uiTitle.setText(getResources().getString(R.string.score_table));
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		nameSearchEdit.setHint("请输入评分表名称");
		startScoreBtn = (Button) findViewById(R.id.start_score_btn);
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(2);
		// Load-more starts off and is turned on in parseData only after a full page arrives;
		// refresh is always available.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		 baseListView.setPressed(true);
   	 
    	loading=findViewById(R.id.loading);
		// The spinner stays up until the first reply; defaultView serves as the empty and error
		// view, and tapping it retries from page 1.
		loading.setVisibility(View.VISIBLE);
		defaultView=findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
    	
		startScoreBtn.setOnClickListener(this);
		
       	defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
				
			}
		});		
		
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is stopped at once, and the reload starts again from page
				// 1.
				baseListView.onRefreshComplete();
				getNewInfo();

			}
			
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back so the same
				// page is requested next time.
				curPage++;
				onLoadScoreDataSet();	
			}
		});
		
		nameSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Each keystroke starts a new search from page 1; requestSeq makes sure only the
				// reply to the latest text is applied.
				getNewInfo();
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The first load asks for page 1 with the current search text, which is normally empty.
		onLoadScoreDataSet();
    }
    
    /**
     * requestSeq must change before onLoadScoreDataSet runs so that the new request captures the
     * new value and all earlier replies become stale.
     */
    private void getNewInfo() {
		curPage = 1;
		requestSeq++;
		tableEntity.clear();
		onLoadScoreDataSet();
	}

    
    
	private void onLoadScoreDataSet() {
		String seachWord = nameSearchEdit.getText().toString();
		if (seachWord == null||seachWord.equals("")) {
			seachWord = "";
		}
		
		String url = "http://203.0.113.10:9090/api/app/bedside/examination/scoringTableList";
	
		RequestParams params = new RequestParams();
		params.put("curPage", "" + curPage);
	    params.put("pageSize", "" + pageSize);
		params.put("scoreTableName", seachWord);

		// Captured per request so the callbacks can compare it with requestSeq when the reply
		// arrives.
		final int seq = requestSeq;
		httpClient.get(this, url,params, new MsgpackHttpResponseHandler(this,url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Stale replies are dropped before parsing, but the finally block still stops
					// the refresh and load-more indicators.
					if (seq != requestSeq) {
						return;
					}
					parseData(response);

				} catch (JSONException | JsonParseException e) {
					LogUtil.e(TAG,e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}finally{
					baseListView.onRefreshComplete();
					baseListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (seq != requestSeq) {
					return;
				}
				baseListView.onRefreshComplete();
				baseListView.onLoadMoreComplete();
				loading.setVisibility(View.GONE);
				// A failed load-more keeps the rows shown and asks for the same page next time.
				if (curPage > 1) {
					// For example, a failed request for page 3 sets curPage back to 2.
					curPage--;
				} else {
					defaultView.setVisibility(View.VISIBLE);
				}

			}
			
			// The "status" value is read as text and parsed again as an object; code "0" means
			// success, and "data" is a JSON array that Gson turns into table rows. Any other code
			// hides the spinner and shows the error view.
			private void parseData(JSONObject response) throws JSONException {
				String resultStatus = response.getString("status");
				String resultData = response.getString("data");
			
				JSONObject jsonObj = new JSONObject(resultStatus);
				String resultCode = jsonObj.getString("code");
				if (resultCode.equals("0")) {
					List<SkillScoreTableEntity> entity = new ArrayList<SkillScoreTableEntity>();
				    java.lang.reflect.Type listType = new TypeToken<List<SkillScoreTableEntity>>(){}.getType();
			        Gson gson = new Gson();
			        entity = gson.fromJson(resultData, listType);
			        // A full page (pageSize rows) may have more after it. For example, 10
			        // rows enable loading more, while 7 rows disable it.
			        if(entity!= null && entity.size() >= pageSize)
			        {
			        	baseListView.setPullLoadEnable(true);
			        }
			        else{
			        	baseListView.setPullLoadEnable(false);
			        }
			        // A null list, such as a JSON null in "data", adds nothing; onRefreshAdapter
			        // then shows the empty view unless earlier pages already filled the list.
			        if (entity != null) {
						tableEntity.addAll(entity);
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
     * 刷新表格
     */
    public void onRefreshAdapter()
    {
    	// An empty list shows the default view. Otherwise the adapter is created and attached on
    	// the first non-empty result and only refreshed after that.
    	if (tableEntity.size() <= 0) {

			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			
			if (tableAdapter == null) {
				tableAdapter = new SkillScoreTableAdapter(this);
				tableAdapter.setDataSet(tableEntity);
				baseListView.setAdapter(tableAdapter);
			} else {
				tableAdapter.setDataSet(tableEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
    	
    	
    }
    
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_score_btn:
			if (Utils.isFastClick()){
			// Every row is scanned, so if more than one were checked the last one would be used.
			for(int i=0;i<tableEntity.size();i++){
				if(tableEntity.get(i).isCheck()){
					id= tableEntity.get(i).getId();
					tableName = tableEntity.get(i).getScoreTableName();
				}
			}
			if(id ==null||id.equals("")){
				ToastUtil.showMessage("请选择评分表");
			}
			else{
				Intent intent = new Intent(this, SkillScoreActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tableName", tableName);
				intent.putExtra("SkillScoreObjectEntity",scoreObject);
				startActivity(intent);
				// Finishing removes the table list, so going back from scoring skips this screen.
				finish();}
			}

		default:
			break;
		}

	}

}
