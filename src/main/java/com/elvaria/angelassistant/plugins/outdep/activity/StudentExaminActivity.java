/*
 * Lists exams for the student side. onResume and every refresh call getNewInfo, which empties the
 * list and starts onLoadScoreDataSet's GET request. Its handler parses the reply into examinEntity
 * and calls onRefreshAdapter to show either the rows or the retry view. The loading spinner, the
 * retry view and the list are swapped by visibility, so each outcome of the request hides the
 * spinner and shows one of the other two. Tapping a row opens ExaminDetailActivity with that
 * exam's ids and the type flag.
 */
package com.elvaria.angelassistant.plugins.outdep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.outdep.adapter.StudentExaminAdapter;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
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

//学生端考试
public class StudentExaminActivity extends BaseActivity {
	private static final String TAG = StudentExaminActivity.class.getSimpleName();
	
	private TextView uiTitle = null;  
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;

	/**
	 * The response handler replaces this list and the click listener indexes it; once the header
	 * offset is removed, rows map to it one to one.
	 */
	private List<ExaminEntity> examinEntity = new ArrayList<ExaminEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
    private StudentExaminAdapter examinAdapter;
    /**
     * Sent unchanged as the "type" extra to the detail screen; this class never assigns it again.
     */
    int type=1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_student_examin);

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.examin));
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		// Pull-to-load-more stays off because the student list arrives in a single request, and
		// onLoadMore is left empty.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);

		// The retry view also serves as the empty and error state; tapping it brings back the
		// spinner and repeats the request.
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
				// The pull indicator is closed at once, before the reload starts; the handler's
				// finally block closes it again when a reply is parsed.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseListView != null) {
                    int headerCount = baseListView.getHeaderViewsCount();
                    
                    // Header rows take the first positions, so they are skipped and the rest
                    // shifted: with one header, position 3 selects examinEntity index 2.
                    if (position >= headerCount) {
                        int realPosition = position - headerCount;
                        Intent intent2=new Intent(StudentExaminActivity.this,ExaminDetailActivity.class);
    					intent2.putExtra("depExaminationId", examinEntity.get(realPosition).getDepExaminationId());
    					intent2.putExtra("podId", examinEntity.get(realPosition).getPodId());
    					intent2.putExtra("type", type);
    					startActivity(intent2);   
                    }
                }	
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so the list is fetched on first show and again
		// after coming back from the detail screen.
		getNewInfo();
	
	}
	private void getNewInfo() {
		// Clearing the list and handing it empty to the adapter removes the old rows while the new
		// request is in flight.
		examinEntity.clear();
		if (examinAdapter != null) {
			examinAdapter.setDataSet(examinEntity);
		}
		onLoadScoreDataSet();  		
	}
	
	public void onRefreshAdapter(){
		// An empty result, including a null parse turned into an empty list, shows the retry view
		// instead of the list.
		if(examinEntity.size()<=0){
			if(loading!=null){
				loading.setVisibility(View.GONE);
			}
			
			if(defaultView!=null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else{
			// The adapter is built and attached once, on the first non-empty result; later results
			// only replace its data set.
			if (examinAdapter==null) {
				examinAdapter=new StudentExaminAdapter(StudentExaminActivity.this);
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
		String urlString = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/user/graduateExaminerList";
		
		RequestParams params = new RequestParams();
		params.put("userId", "");
		httpClient.get(StudentExaminActivity.this, urlString, params,
				new MsgpackHttpResponseHandler(StudentExaminActivity.this, urlString, false) {

					@Override
					public void onSuccess(JSONObject message) {
						
						try {
							parseData(message);
							
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(),e);
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						} finally {
							// Runs after both a successful parse and a parse failure, so the
							// list's refresh and load-more indicators are reset either way.
							baseListView.onRefreshComplete();
							baseListView.onLoadMoreComplete();
						}
					}
					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						loading.setVisibility(View.GONE);
						defaultView.setVisibility(View.VISIBLE);
					}
					private void parseData(JSONObject response)
							throws JSONException {
						// The "status" field holds a nested JSON text that is parsed again to read
						// its "code"; any code other than "0" shows the retry view.
						String status = response.getString("status");
						String data = response.getString("data");
						JSONObject jsonObject = new JSONObject(status);
						String code = jsonObject.getString("code");
						
						if (code.equals("0")) {
							// This local Type shadows the int field type only inside this block.
							Type type = new TypeToken<List<ExaminEntity>>() {
							}.getType();
							Gson gson = new Gson();
							examinEntity.clear();
							// Gson returns a new list, so examinEntity now refers to a new object,
							// which onRefreshAdapter then passes to the adapter.
							examinEntity = gson.fromJson(data, type);
							if (examinEntity == null) {
								examinEntity = new ArrayList<ExaminEntity>();
							}
							onRefreshAdapter();
						}else{
							loading.setVisibility(View.GONE);
							defaultView.setVisibility(View.VISIBLE);
						}
						
					}
				});
	}
	

}
