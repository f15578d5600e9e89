/*
 * Lists trainees in rotation for filters passed in through the intent, and opens
 * RotateInfoActivity for a tapped row. onLoadData picks an endpoint from roleGroup and roleId,
 * then sends the filters, paging values and search name. Its handler replaces rotatesList and
 * redraws through onRefreshAdapter. Typing a name, retry, pull-down and load-more all call
 * onLoadData, and requestSeq lets only the newest request's reply take effect. Paging enlarges
 * pageSize by 10 while curPage stays 1, so each load asks for the first page with a bigger size.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.rotate.adapter.RotatePersonAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 轮转查询
 */
public class RotatePersonActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private EditText nameEd=null;
	private PullLoadListView listview;
	private View loading=null;
	private View defaultView=null;
	private RotatePersonAdapter adapter;
	/**
	 * Null until a response with code "0" parses. The row click handler and onRefreshAdapter read
	 * it.
	 */
	private List<TeacherRotateEntity> rotatesList=null;
	private int curPage=1;
	/**
	 * Reset to 10 on pull-down and raised by 10 on each load-more. After two load-mores, a request
	 * asks for 30 rows of page 1.
	 */
	private int pageSize=10;
	private String sortby="startTime";
	private String order="ASC";
	private String userType="";
	private String roleId="";
	private String depId="";
	private String roleGroup="";
	private String rotaryState="";
	private String startTime="";
	private String endTime="";
	private String userName="";
	/**
	 * Incremented for each request. A reply whose captured seq no longer matches is dropped, so a
	 * slow reply to an older search cannot overwrite a newer one.
	 */
	private int requestSeq=0;
	String searchData="&startTime="+startTime+"&endTime="+endTime;
	private AsyncHttpClient httpClient=new AsyncHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Intent i=getIntent();
        // The extras must hold every key read here. roleGroup and roleId are compared with equals
        // in onLoadData, so they must not be null.
        roleGroup=i.getExtras().getString("roleGroup");
        roleId=i.getExtras().getString("roleId");
        rotaryState=i.getExtras().getString("rotaryState");
        userType=i.getExtras().getString("userType");
        depId=i.getExtras().getString("depId");
        startTime=i.getExtras().getString("startTime");
        endTime=i.getExtras().getString("endTime");
        onInitializedUI();
    }
    
    private void onInitializedUI() {
        uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("轮转查询");
        nameEd=(EditText)findViewById(R.id.public_name_search_edit);
        listview = (PullLoadListView)findViewById(R.id.base_listview); 
        listview.setPullLoadEnable(true);//可以点击加载
        listview.setPullRefreshEnable(true);//可以刷新
        listview.setPressed(true);
        listview.setDividerHeight(16);
        loading = findViewById(R.id.loading);//加载动画
        // Starts hidden, unlike on the detail screen; only the name watcher shows it before a
        // request.
        loading.setVisibility(View.GONE);
        defaultView = findViewById(R.id.loaded);//失败信息显示界面
        defaultView.setVisibility(View.GONE);
        nameEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change sends a new request with the trimmed name, and requestSeq
				// keeps only the last reply.
				userName=s.toString().trim();
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry hides both views and reloads, so no loading indicator shows during this
				// request.
				loading.setVisibility(View.GONE);;
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}
		});
        // The first load is sent with an empty userName.
        onLoadData();
        listview.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// 下拉刷新业务
				pageSize=10;
				// pageSize has just been reset to 10, so a refresh after load-more returns to the
				// first ten rows.
				onLoadData();
			}
			
			@Override
			public void onLoadMore() {
				// 加载
                pageSize+=10;
				// pageSize was raised by 10 just above. With curPage fixed at 1, the list grows by
				// asking for a larger first page.
				onLoadData();				
			}
		});
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {

				Intent i=new Intent(RotatePersonActivity.this,RotateInfoActivity.class);
				// List positions are offset by one from rotatesList, so index 1 reads entry 0.
				// These three extras are exactly the keys RotateInfoActivity reads.
				i.putExtra("userId", rotatesList.get(index-1).getUserId());
				i.putExtra("userName", rotatesList.get(index-1).getUserName());
				i.putExtra("userType", rotatesList.get(index-1).getUserType());
				startActivity(i);
			}
		});
    }
    /**
     * Endpoint choice: roleGroup "1" uses the manage path. roleGroup "2" uses the teacher path for
     * roleId 0005, 0012 or 0013, and the dep path for 0006, 0011, 0015 or 0016. Any other
     * combination leaves the base URL unchanged. depId is sent under the key depId_3.
     */
    private void onLoadData() {
    	String url="http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary";
    	
    	if(roleGroup.equals("1")){
    		url=url+"/manage/getRotaryUsers";
    	}else if(roleGroup.equals("2")){
    		if(roleId.equals("0005")||roleId.equals("0012")||roleId.equals("0013")){
    			url=url+"/teacher/getRotaryUsers";
    		}else if(roleId.equals("0006")||roleId.equals("0011")||roleId.equals("0015")||roleId.equals("0016")){
    			url=url+"/dep/getRotaryUsers";
    		}
    	}
    	
    	RequestParams params=new RequestParams();
    	params.put("curPage", curPage+"");
    	params.put("pageSize", pageSize+"");
    	params.put("sortby", sortby);
    	params.put("order", order);
    	params.put("userType", userType);
    	params.put("depId_3", depId);
    	params.put("rotaryState", rotaryState);
    	params.put("userName", userName);
    	params.put("startTime", startTime);
    	params.put("endTime", endTime);
    	// Captured by the handler below and compared with requestSeq on both success and failure.
    	final int seq=++requestSeq;
		
		httpClient.get(this,url, params, new MsgpackHttpResponseHandler(RotatePersonActivity.this, url, false) {
			
			@Override
			public void onSuccess(JSONObject json) {
				if(seq!=requestSeq){
					return;
				}
				try {
					parseData(json);
				} catch (JSONException e) {
					LogUtil.e("",e.getMessage(),e);
					// A parse failure still hides loading, shows the retry view if the list is
					// empty, and ends both pull animations.
					onRefreshAdapter();
					listview.onRefreshComplete();
					listview.onLoadMoreComplete();
				}
			}
			
			
			
			@Override
			public void onFailure(Throwable error) {
				// super.onFailure runs before the stale check, so its handling happens for every
				// failed request, stale or not.
				super.onFailure(error);
				if(seq!=requestSeq){
					return;
				}
				onRefreshAdapter();
				listview.onRefreshComplete();
				listview.onLoadMoreComplete();
			}



			// A non-zero code keeps the previous list but still refreshes the views and ends both
			// pull states. A JSONException thrown earlier skips them here; onSuccess then makes the same three calls.
			private void parseData(JSONObject json) throws JSONException{
				String statusString=json.getString("status");
				// data is read before code is checked, so a response without a data key throws
				// JSONException even when the code is non-zero.
				String dataString=json.getString("data");
				String code=new JSONObject(statusString).getString("code");
				if(code.equals("0")){
					Gson gson=new Gson();
					Type listType = new TypeToken<List<TeacherRotateEntity>>() {}.getType();
					rotatesList=gson.fromJson(dataString, listType);
				}
				onRefreshAdapter();
				listview.onRefreshComplete();
				listview.onLoadMoreComplete();
			}
		});
	}
    /**
     * A null or empty list shows the retry view but leaves the existing adapter and its old rows
     * in place. A non-empty list creates the adapter on first use, or otherwise passes it the new
     * data set.
     */
    private void onRefreshAdapter() {
        if (loading != null) {
        	loading.setVisibility(View.GONE);
        }
        if(rotatesList == null || rotatesList.size() == 0){
        	if (defaultView != null) { //加载失败界面回调
        		defaultView.setVisibility(View.VISIBLE);
        	}
        	
        }else{
        	if(adapter == null){
        		adapter = new RotatePersonAdapter(this);
        		adapter.setDataSet(rotatesList);
            	listview.setAdapter(adapter);
        	}else{
        		adapter.setDataSet(rotatesList);
        	}
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

	/**
	 * Parses the same status and data layout as the handler's parseData and refreshes the list,
	 * but does not end the pull animations. A JSONException shows a toast instead.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonData);
			String data=jsonObject.getString("data");
			String status=jsonObject.getString("status");
			String code=new JSONObject(status).getString("code");
			if(code.equals("0")){
				Gson gson=new Gson();
				Type listType = new TypeToken<List<TeacherRotateEntity>>() {}.getType();
				rotatesList=gson.fromJson(data, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
		
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Only shows a retry toast; rotatesList and the views are left as they were.
		showToast("请求失败, 请重试!");
	}
}
