/*
 * Lists exams for the teaching side, filtered by name, student type and a date range, and loads
 * them in pages of pageSize. getNewInfo starts a fresh search: it bumps requestSeq, empties
 * examinEntity, resets curPage to 0 and calls onLoadScoreDataSet, which reads the filter fields
 * and sends the GET request. onLoadMore instead advances curPage and appends the next page. Each
 * handler captures the requestSeq current when it was sent and ignores its reply once a newer
 * search has begun, and onRefreshAdapter shows the list or the retry view.
 */
package com.elvaria.angelassistant.plugins.outdep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.outdep.adapter.TeacherExaminAdapter;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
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

///教学端考务
public class TeacherExaminActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = TeacherExaminActivity.class.getSimpleName();
	
	private TextView uiTitle = null;  
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	private EditText nameSearchEdit, startTimeEdit, endTimeEdit;
	private Button searchBtn;
	private List<ExaminEntity> examinEntity = new ArrayList<ExaminEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TeacherExaminAdapter examinAdapter;
    int type=1;
    /**
     * Both values come from the launching intent's extras; only roleId affects behavior here, by
     * choosing strType.
     */
    private String roleGroup="",roleId="";
    /**
     * strType is fixed in onCreate and given to the adapter; strName is rewritten from the search
     * box on every request.
     */
    private String strType="",strName="";
    private String strIdentfy="";
    private TextView byIdentfyTe;
    /**
     * Fixed starting value handed to both date pickers, whatever the date fields currently show.
     */
    private String initEndDateTime="2017年8月23日 17:44"; 
    private WheelView identfyWheel = null;
    private int idIndex = 0;
    /**
     * Zero-based page index sent as curPage; only onLoadMore advances it, and it is rolled back
     * when that page fails.
     */
    int curPage=0;
    int pageSize=10;
    /**
     * Only getNewInfo increments this; load-more requests reuse the current value, so they are
     * dropped if a new search starts before they answer.
     */
    private int requestSeq=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacher_examin);
		
		Intent intent=getIntent();
		if(intent!=null){
			roleGroup=intent.getExtras().getString("roleGroup");
			roleId=intent.getExtras().getString("roleId");
		}
		// roleId is searched for as a substring of this comma-joined text: "0011" is found at
		// index 5, which gives DJMS, and any roleId not found gives DJLS.
		String roleIds="0006,0011,0015,0016";
       if(roleIds.indexOf(roleId)!=-1){
    	   strType="DJMS";
       }else{
    	   strType="DJLS";
       }	
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin));
	
		nameSearchEdit = (EditText) this.findViewById(R.id.public_name_search_edit);
		startTimeEdit = (EditText) this.findViewById(R.id.view_search_by_starttime);
		endTimeEdit = (EditText) this.findViewById(R.id.view_search_by_endtime);
		searchBtn = (Button) this.findViewById(R.id.public_dep_search_btn);	
		byIdentfyTe= (TextView) this.findViewById(R.id.selection_search_for_manager_by_identfy);
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Load-more starts disabled, and parseData turns it on only after a full page arrives.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		byIdentfyTe.setOnClickListener(this);
		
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
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				// The page index is advanced before the request so that the request sends the next
				// index; the failure paths undo it.
				curPage++;
				onLoadScoreDataSet();
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
                    int headerCount = baseListView.getHeaderViewsCount();
                    
                    if (position >= headerCount) {
                        int realPosition = position - headerCount;
                        Intent intent2=new Intent(TeacherExaminActivity.this,ExaminDetailActivity.class);
    					intent2.putExtra("depExaminationId", examinEntity.get(realPosition).getDepExaminationId());
    					intent2.putExtra("podId", examinEntity.get(realPosition).getPodId());
    					intent2.putExtra("type", type);
    					startActivity(intent2);   
                    }
                }	
			}
		});
		// The date fields are prefilled from the system date with offsets -15 and 15 passed to
		// DateUtil.WanaDate, and every request reads them as they stand.
		String tiem=DateUtil.getSystemDate();
		String srtStartTime=DateUtil.WanaDate(tiem, -15);
		String strEndTime=DateUtil.WanaDate(tiem, 15);
		startTimeEdit.setText(srtStartTime);
		endTimeEdit.setText(strEndTime);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		getNewInfo();
	
	}
	private void getNewInfo() {
		
		// Bumping the sequence first makes any reply still in flight from the previous search or
		// page fail the seq check and be discarded.
		requestSeq++;
		examinEntity.clear();
		if (examinAdapter!=null) {
			examinAdapter.setDataSet(examinEntity);
		}
		// A new search always restarts from page 0, and this is the only place curPage is reset.
		curPage=0;
		onLoadScoreDataSet();  		
	}
	
	public void onRefreshAdapter(){
		if(examinEntity.size()<=0){
			if(loading!=null){
				loading.setVisibility(View.GONE);
			}
			
			if(defaultView!=null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else{
			if (examinAdapter==null) {
				examinAdapter=new TeacherExaminAdapter(TeacherExaminActivity.this,strType);
				examinAdapter.setDataSet(examinEntity);
				baseListView.setAdapter(examinAdapter);
			}else{
				examinAdapter.setDataSet(examinEntity);
			}	
			if(loading!=null){
			loading.setVisibility(View.GONE);
			}
			if(defaultView!=null){
				defaultView.setVisibility(View.GONE);
			}
		}
		
		
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}	
	
	private void onLoadScoreDataSet(){
		// The filters are read when each request is sent, so a load-more uses whatever the fields
		// hold at that moment, not the values used for the first page.
		String userName=nameSearchEdit.getText().toString();
		if(userName!=null&&!userName.equals("")){
			strName=userName;
		}	
		else{
			strName="";
			}
		String identfy=byIdentfyTe.getText().toString();
		// Maps the chosen display label to the code sent as studentType; any other text sends an
		// empty code.
		if(identfy.equals("实习生")){
			strIdentfy="SXS";
		}
		else if(identfy.equals("住院医")){
			strIdentfy="ZYY";
		}
		else if(identfy.equals("研究生")){
			strIdentfy="YJS";
		}
		else if(identfy.equals("进修生")){
			strIdentfy="JXS";
		}
		else{
			strIdentfy="";
		}	
		String startTime=startTimeEdit.getText().toString();
		String endTime=endTimeEdit.getText().toString();
		String urlString = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/teacher/graduateExaminerList";
		
		RequestParams params = new RequestParams();
		params.put("userName",strName);
		params.put("studentType", strIdentfy);
		params.put("graduateStartTime",startTime);
		params.put("graduateEndTime", endTime);
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize+"");
		// Captured so that the callbacks can compare it with requestSeq when the reply arrives.
		final int seq=requestSeq;
		httpClient.get(TeacherExaminActivity.this, urlString, params,
				new MsgpackHttpResponseHandler(TeacherExaminActivity.this, urlString, false) {

					@Override
					public void onSuccess(JSONObject message) {
						// Stale replies return before the try block, so parsing, list changes and
						// the indicator reset in finally are all skipped for them.
						if (seq!=requestSeq) {
							return;
						}
						try {
							parseData(message);
							
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(),e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						} finally {
							baseListView.onRefreshComplete();
							baseListView.onLoadMoreComplete();
						}
					}
					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						if (seq!=requestSeq) {
							return;
						}
						// Rolls back the page advanced by onLoadMore so that the next load-more
						// asks for the same page again; page 0 never goes below 0.
						if (curPage>0) {
							curPage--;
						}
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}
					private void parseData(JSONObject response)
							throws JSONException {
						String status = response.getString("status");
						String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(status);
						String code = jsonObject.getString("code");
						
						if (code.equals("0")) {
							Type type = new TypeToken<List<ExaminEntity>>() {
							}.getType();
							Gson gson = new Gson();
							List<ExaminEntity> entity=new ArrayList<ExaminEntity>();
							// The page is appended rather than swapped in, so pages accumulate in
							// examinEntity across load-more calls.
							entity = gson.fromJson(data, type);
							if (entity!=null) {
								examinEntity.addAll(entity);
							}
							// A page of pageSize items or more means more may follow: 10 items
							// with pageSize 10 enables load-more, 7 items disable it, and a null
							// list also disables it.
							if (entity!=null&&entity.size()>=pageSize) {
								baseListView.setPullLoadEnable(true);
							}else{
								baseListView.setPullLoadEnable(false);
							}
							onRefreshAdapter();
						}else{
							// The same rollback as in onFailure, applied to a reply whose status
							// code is not "0".
							if (curPage>0) {
								curPage--;
							}
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
						
					}
				});
	}
	
	
	@Override
	public void onClick(View v) {
		// The search button restarts from page 0; the identity and date entries open pickers that
		// are handed the field to fill, and later requests read those fields' text.
		switch(v.getId()){
		case R.id.public_dep_search_btn:
			getNewInfo();
			break;	
		case R.id.selection_search_for_manager_by_identfy:
			DialogScreen.onScreenDialog(this, "选择生源", byIdentfyTe,
					DataUtil.getIdentfyList());
			break;
		case R.id.view_search_by_starttime:// 选择开始时间
       	DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
       			this, initEndDateTime);
       	dateTimePicKDialog.dateTimePicKDialog(startTimeEdit,"开始时间");

       	break;
       case R.id.view_search_by_endtime:// 选择结束时间
       	DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
       			this, initEndDateTime);
       	dateTimePicKDialog1.dateTimePicKDialog(endTimeEdit,"结束时间");

       	break;

	}
		
	}
	

}
