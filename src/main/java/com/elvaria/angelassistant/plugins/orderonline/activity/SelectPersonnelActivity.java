/*
 * Lets the user pick people from a list fetched over HTTP and returns the chosen ids to the
 * calling screen. On creation it registers for two broadcast actions, shows the loading view and
 * requests the list. A response whose status code is "0" is parsed with Gson into the shared
 * personnel list, which the adapter then displays. Broadcasts carrying a position mark or unmark
 * that entry. The confirm button joins the ids of checked entries with commas and returns them. A
 * failed load or an empty list shows the default view, which retries when tapped.
 */
package com.elvaria.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.orderonline.adapter.PersonnelAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员
 */
public class SelectPersonnelActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "TeacherReportActivity";
	private TextView	uiTitleTv		= null;
	private View		defaultView		= null;	// 空数据视图
	private View		loadingView		= null;
	private ListView mylistview;
	private PersonnelAdapter personnelAdapter;
	private List<PersonnelEntity> personnel=new ArrayList<PersonnelEntity>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private Button determineBtn;

	private int position = 0;
	private String action = "";
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Assumes the list is already loaded and the adapter exists, because the position indexes
		// personnel directly and the adapter is used without a null check.
		position = intent.getExtras().getInt("position");
		action =  intent.getAction();
		String name = intent.getExtras().getString("empName");
		// Any other action leaves every flag unchanged but still refreshes the adapter below.
		if (intent.getAction().equals("Personnel_ADD")) {
			personnel.get(position).setCheck(true);
		}else if(intent.getAction().equals("Personnel_DELETE")){
			personnel.get(position).setCheck(false);
		}
		// Handing the list back to the adapter lets the list view show the changed check flag.
		personnelAdapter.setDataSet(personnel);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_personnel);
		// These are the two action names that handleReceiver reacts to.
		registerReceiver(new String[]{"Personnel_ADD","Personnel_DELETE"});
		onInitializedUI();
	}

	
	/** 
	* 控件初始化***/
	private void onInitializedUI(){
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("选择人员");
		
		determineBtn=(Button) findViewById(R.id.determine_btn);
		
		defaultView = findViewById(R.id.loaded);
		// The screen starts in the loading state, and the default view stays hidden until a load
		// fails or returns no entries.
		defaultView.setVisibility(View.GONE);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		
		mylistview=(ListView) findViewById(R.id.mylistview);
		
		determineBtn.setOnClickListener(this);
		// Tapping the empty or error view returns to the loading state and requests the list
		// again.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		onLoadScoreDataSet();
	}

	/**
	 * The first call with a list creates the adapter and binds it to the list view, and later
	 * calls only replace its data. The call always hides the loading view, and it shows the
	 * default view when the list is empty.
	 */
	public void onRefreshAdapter() {
        if (personnel == null) {
        	if (null != loadingView)
            	loadingView.setVisibility(View.GONE);
        } else {
            // ---------------------------------------------------------
            // 刷新数据
            if (personnelAdapter == null) {
            	personnelAdapter = new PersonnelAdapter(SelectPersonnelActivity.this);
            	personnelAdapter.setDataSet(personnel);
            	mylistview.setAdapter(personnelAdapter);
            } else {
            	personnelAdapter.setDataSet(personnel);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.GONE);

            if (personnel == null || personnel.size() <= 0) {
                if (defaultView != null)
                    defaultView.setVisibility(View.VISIBLE);
            }
        }
    }
	
	   /**
     * @FunctionName : onLoadScoreDataSet
     * @Description : 获取人员列表
     * @return : void
     */
   	private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/api/user/search/list";
        RequestParams params = new RequestParams();
        // The handler below gets the response, and each failure path hides the loading view and
        // shows the default view.
        httpClient.get(SelectPersonnelActivity.this, url, null, new MsgpackHttpResponseHandler(SelectPersonnelActivity.this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    loadingView.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loadingView.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            private void parseData(JSONObject response) throws JSONException {
                // Both "status" and "data" are read as strings holding JSON, and status is parsed
                // again. A missing key throws JSONException, which onSuccess catches before
                // showing the default view.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusObject = new JSONObject(status);
                if (statusObject.getString("code").equals("0")) {
                    Type listType = new TypeToken<List<PersonnelEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    personnel.clear();
                    // This replaces the field with a new list, so the adapter gets a new reference
                    // on refresh.
                    personnel = gson.fromJson(data, listType);
                    // Gson can return null, for example when data is JSON null. An empty list lets
                    // onRefreshAdapter show the default view instead.
                    if (personnel == null) personnel = new ArrayList<PersonnelEntity>();
                    onRefreshAdapter();
                } else {
                	loadingView.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

	@Override
	public void onTitlebarBackKey(View view)
    {
		// The title bar back key closes the screen without setting a result.
		finish();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine_btn:
			String userId="";
			String userName="";
			// For example, checked entries with ids 3 and 7 give userId "3,7".
			for(int i=0; i<personnel.size(); i++){
				if(personnel.get(i).isCheck()){
					// An empty userId means nothing has been appended yet, so the first id gets no
					// leading comma.
					if(userId.equals("")){
						userId=userId+personnel.get(i).getId();
						userName=userName+personnel.get(i).getName();
					}else{
						userId=userId+","+personnel.get(i).getId();
						userName=userName+","+personnel.get(i).getName();
					}
				}
			}
			if(!userId.equals("")){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("userId",userId);
				intent.putExtras(bundle);
	            // Returns the joined ids under the key userId with result code 1002, then closes.
	            setResult(1002, intent);
	            finish();
			}else{
				// When nothing is selected, the screen stays open and shows a prompt.
				ToastUtil.showMessage("您还没有选择");
			}
			break;
		default:
			break;
		}
	}
}
