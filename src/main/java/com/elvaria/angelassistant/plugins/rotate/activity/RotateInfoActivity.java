/*
 * Shows one trainee's rotation: a header with name, rotation period, dates and current department,
 * a round progress bar, and a pull-to-refresh list of departments. onCreate reads userId, userName
 * and userType from the intent extras and starts a chain of two requests. The rotation-table
 * request fills rotaryLists and then calls onRefreshAdapter. Only when its status code is "0" does
 * it start the second request, which fills rotateInfo and redraws the header through onRefreshUi.
 * Tapping the retry view or pulling down runs the whole chain again.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.rotate.adapter.StudentRotateAdapter;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.plugins.rotate.bean.RotateInfoEntity;
import com.elvaria.angelassistant.selfViews.RoundProgressBar;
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
 * * 轮转查询详情
 * 
 */
public class RotateInfoActivity extends BaseNetActivity {
	/**
	 * Static, so every instance of this activity shares it. onCreate overwrites it, and both
	 * request URLs and the adapter read it.
	 */
	public static long userId = 0;
    private TextView uiTitleTv = null;
    private ImageView userTypeIv = null;
    private TextView userNameTv = null;
    private TextView tsTv = null;
    private TextView rotateTimeTv = null;
    private TextView rotateDepTv = null;
    private RoundProgressBar rotateProgressBar = null;
    private RotateInfoEntity rotateInfo = null;
    private PullLoadListView listview = null;
    private View loading = null;
    private View defaultView = null;
    private StudentRotateAdapter rotateAdapter = null;
    /**
     * Starts empty so the views can be drawn before the first response. A successful parse
     * replaces the whole reference, and the null checks below also cover a parse that yields null.
     */
    private List<RotaryDept> rotaryLists=new ArrayList<RotaryDept>();
	private AsyncHttpClient httpClient=new AsyncHttpClient();
	private String userName="";
	private String userType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_info);
        // getExtras() must be non-null and must hold all three keys. RotatePersonActivity's item
        // click puts exactly these.
        RotateInfoActivity.userId = getIntent().getExtras().getLong("userId");
        userName=getIntent().getExtras().getString("userName");
        userType=getIntent().getExtras().getString("userType");
        onInitializedUI();
    }
    
    private void onInitializedUI() {
        uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("轮转查询详情");
        
        userTypeIv = (ImageView)findViewById(R.id.activity_rotate_info_usertype_imglogo);
        userNameTv = (TextView)findViewById(R.id.activity_rotate_info_username);
        tsTv = (TextView)findViewById(R.id.activity_rotate_info_ts);
        rotateTimeTv = (TextView)findViewById(R.id.activity_rotate_info_date);
        rotateDepTv = (TextView)findViewById(R.id.activity_rotate_info_depname);
        rotateProgressBar = (RoundProgressBar)findViewById(R.id.activity_rotate_info_progress);
        
        listview = (PullLoadListView)findViewById(R.id.base_listview);
    	// Only pull-down refresh is enabled, because the department list is not paged.
    	listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setPressed(true);
        listview.setDividerHeight(0);
        
        loading = findViewById(R.id.loading);
        // The loading view stays visible and the retry view stays hidden until a table response
        // reaches onRefreshAdapter.
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        
        onLoadScoreDataSet();
        defaultView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry puts the screen back into the loading state and repeats both requests.
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
        
        listview.setXListViewListener(new PullLoadListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A pull-down repeats both requests; onRefreshAdapter ends the pull animation
				// through onRefreshComplete.
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
    }
    /**
     * Runs from the finally block of the second request, so it also runs when that response fails
     * to parse. In that case it shows whatever rotateInfo held before, and if that is null only
     * the name is set. The period unit depends on userType: "SXS" gets weeks and any other value
     * gets months, so ts 4 shows as 4 周 for SXS. If either department count is null, it returns
     * before touching the progress bar.
     */
    protected void onRefreshUi() {
    	userNameTv.setText(userName);
    	if(rotateInfo!=null){
    		if(userType.equals("SXS")){
    			tsTv.setText("轮转周期  "+rotateInfo.getTs()+"  周");
    		}else{
    			tsTv.setText("轮转周期  "+rotateInfo.getTs()+"  月");
    		}
    		rotateTimeTv.setText(rotateInfo.getRotaryIngBeginTime()+" 至 "+rotateInfo.getRotaryIngEndTime());
    		rotateDepTv.setText("当前轮转  "+rotateInfo.getRotaryIngDepName());
    		if(rotateInfo.getOldRotaryDepNum()==null||rotateInfo.getNotRotaryDepNum()==null){
    			return;
    		}
    		// The count string becomes the bar's progress, and the maximum is the number of listed
    		// departments. For example, "3" with 8 departments in rotaryLists draws 3 of 8.
    		int rotatedDepNum=Integer.parseInt(rotateInfo.getOldRotaryDepNum());
    		rotateProgressBar.setProgress(rotatedDepNum);
    		if(rotaryLists!=null&&rotaryLists.size()>0){
    			rotateProgressBar.setMax(rotaryLists.size());
    		}else{
    			rotateProgressBar.setMax(0);
    		}
    		
    	}
	}
	/**
	 * First request of the chain: the rotation table for userId. On a success response, parseData
	 * stores the list and may start onLoadRotateInfo. The finally block then calls
	 * onRefreshAdapter whether parsing worked or threw, so the loading view hides once a response
	 * arrives.
	 */
	private void onLoadScoreDataSet() {
    	String url="http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable?userId="+userId;
    	
		httpClient.get(this,url, null, new MsgpackHttpResponseHandler(RotateInfoActivity.this, url, false) {
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.i("", "success==="+json.toString());
				success(json);
			}
			
			@Override
			public void onFailure(Throwable error) {
				Log.i("", "onFailure==="+error.getMessage());
				failure();
			}
			private void success(JSONObject json){
				try {
					parseData(json);
				} catch (Exception e) {
					LogUtil.e("",e.getMessage(),e);
				}finally{
					onRefreshAdapter();
				}
				
			}
			
			private void failure(){
				
			}
			// status holds a JSON string, so it is parsed a second time to read code. Only code
			// "0" replaces rotaryLists; any other code keeps the previous list. A JSONException is
			// printed here, while other exceptions propagate to success(), which logs them.
			private void parseData(JSONObject json) throws Exception{
				try {
					String status=json.getString("status");
					String code=new JSONObject(status).getString("code");
					if(code.equals("0")){
						String resultString=json.getString("data");
						Type listType = new TypeToken<List<RotaryDept>>() {}.getType();
						Gson gson=new Gson();
						rotaryLists=gson.fromJson(resultString, listType);
						// The header request starts only after the table parsed with code "0",
						// because this is its only caller.
						onLoadRotateInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Second request: the current rotation, with userId as a path segment. Its success path parses
	 * into rotateInfo and then calls onRefreshUi from finally.
	 */
	private void onLoadRotateInfo() {
		String url="http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary/getUserRotaryIng/"+userId;
		httpClient.get(this,url, null, new MsgpackHttpResponseHandler(RotateInfoActivity.this, url, false) {
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.i("", "success==="+json.toString());
				success(json);
			}
			
			@Override
			public void onFailure(Throwable error) {
				Log.i("", "onFailure==="+error.getMessage());
				failure();
			}
			private void success(JSONObject json){
				try {
					parseData(json);
				} catch (Exception e){
					LogUtil.e("",e.getMessage(),e);
				}finally{
					onRefreshUi();
				}
				
			}
			
			private void failure(){
				
			}
			// Unlike the table parser, nothing here catches JSONException. It reaches success(),
			// which logs it before onRefreshUi runs.
			private void parseData(JSONObject json) throws Exception{
				String status=json.getString("status");
				String code=new JSONObject(status).getString("code");
				if(code.equals("0")){
					String data=json.getString("data");
					Gson gson=new Gson();
					rotateInfo=gson.fromJson(data, RotateInfoEntity.class);
				}
				
			}
		});
	}
    /**
     * Hides the loading view, shows the retry view when the list is null or empty, ends the pull
     * animation, and then binds the list. The adapter is created once, with the static userId;
     * later calls only pass it the new list and userType.
     */
    public void onRefreshAdapter() {
        if (loading != null) {
        	loading.setVisibility(View.GONE);
        }
        if(rotaryLists == null || rotaryLists.size() <= 0){
        	if (defaultView != null) {
        		defaultView.setVisibility(View.VISIBLE);
        	}
        } else if (defaultView != null) {
    		defaultView.setVisibility(View.GONE);
		}
        
        //请求完毕后，关闭自动下拉刷新和加载更多组件
        listview.onRefreshComplete();
        if(rotateAdapter == null){
        	rotateAdapter = new StudentRotateAdapter(this, userId);
        	rotateAdapter.setDataSet(rotaryLists);
        	rotateAdapter.setUserType(userType);
            listview.setAdapter(rotateAdapter);
        } else {
        	rotateAdapter.setUserType(userType);
        	rotateAdapter.setDataSet(rotaryLists);
        }
        
    }


    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
    
    /**
     * Left empty, because this screen's requests report through their own response handlers.
     */
    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
    	
    }
    
    @Override
    public void onNetworkFail(int requestCode, String reason) {
    	
    }
}
