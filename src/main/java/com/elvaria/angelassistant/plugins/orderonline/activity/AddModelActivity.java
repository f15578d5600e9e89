/*
 * Lists the devices of one room, lets the user tick some, and returns the ticked ones to the
 * caller. onCreate reads roomId from the launching intent, sets up the views and requests the
 * room's device list. The parsed list replaces modelEntity and is shown through AddModelAdapter.
 * ADD_DEVICE and DELETE_DEVICE broadcasts carry a row position and set or clear that entity's
 * check flag. The add button gathers the checked entities and finishes with result code 1001,
 * passing the list under the key LIST.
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
import com.elvaria.angelassistant.plugins.orderonline.adapter.AddModelAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName : AddModelActivity.java
 * @package : com.elvaria.angelassistant.plugins.orderonline.activity
 */
public class AddModelActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = AddModelActivity.class.getSimpleName();

	private AsyncHttpClient httpClient = new AsyncHttpClient();

	private TextView uiTitleTv = null;
	private View loading = null;
	private View defaultView = null;
	private Button addModelBtn;
	private ListView baseListView = null;
	private AddModelAdapter modelAdapter;
	/**
	 * Current device rows; replaced wholesale after each successful load and indexed directly by
	 * the broadcast position.
	 */
	private List<ModelEntity> modelEntity = new ArrayList<ModelEntity>();
	/**
	 * Checked devices gathered when the add button is pressed and sent back as the result.
	 */
	private List<ModelEntity> list = new ArrayList<ModelEntity>();
	private static final Bundle rewardEntity=null;
	String roomId = "";
	
	private int position = 0;
	private String action = "";

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// The position must fall inside the list loaded last. modelAdapter must also already
		// exist, which happens only after a non-empty load.
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		intent.getExtras().getString("empName");
		if(intent.getAction().equals("ADD_DEVICE")){
			modelEntity.get(position).setCheck(true);
		}else if(intent.getAction().equals("DELETE_DEVICE")){
			modelEntity.get(position).setCheck(false);
		}
		// Hands the updated list back to the adapter so the new check state is shown.
		modelAdapter.setDataSet(modelEntity);
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_model);
		// Subscribes to the two actions that handleReceiver acts on.
		registerReceiver(new String[] { "ADD_DEVICE", "DELETE_DEVICE" });
		
		Intent intent = getIntent();
		if (intent != null) {
			// roomId is appended to the request path; it stays the empty string when there is no
			// intent.
			roomId = intent.getExtras().getString("roomId");
		}
		onInitializedUI();

	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("模型设备");
		baseListView = (ListView) findViewById(R.id.base_listview);
		addModelBtn=(Button)findViewById(R.id.add_model_btn);

		baseListView.setDividerHeight(1);
		baseListView.setPressed(true);
		
		loading = findViewById(R.id.loading);
		// Starts in the loading state. Every outcome of the request hides loading, and showing
		// defaultView marks either a failure or an empty list.
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		addModelBtn.setOnClickListener(this);
		// Tapping the empty or error view switches back to loading and repeats the request.
		defaultView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		

		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {
		// Device-list endpoint for this room, with roomId appended to the path.
		final String url = "http://203.0.113.1:9090/api/app/reserve/room/device/list/"+roomId;
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {

			@Override
			public void onSuccess(final JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(final Throwable error) {
				super.onFailure(error);
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}

			private void parseData(final JSONObject response) throws JSONException {
				// status holds a JSON object as text. getString throws JSONException when either
				// key is missing, and the catch above then shows the retry view.
				String statusString = response.getString("status");
				String dataString = response.getString("data");

				JSONObject jsonObject = new JSONObject(statusString);
				
				// Data is used only when code is the string 0; any other code shows the retry
				// view.
				boolean status = jsonObject.getString("code").equals("0");
				if (status) {
				
					Type type = new TypeToken<List<ModelEntity>>() {}.getType();
					Gson gson = new Gson();
					modelEntity = gson.fromJson(dataString, type);
					// Falls back to an empty list when Gson returns null, which onRefreshAdapter
					// turns into the retry view.
					if (modelEntity == null) {
						modelEntity = new ArrayList<ModelEntity>();
					}
					
							onRefreshAdapter();
				} else {
					loading.setVisibility(View.GONE);
					defaultView.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	
	
	private void getNewInfo() {
		// Empties the current rows, then repeats the same request.
		modelEntity.clear();
		onLoadScoreDataSet();
	}

	/**
	 * 处理数据
	 */
	public void onRefreshAdapter(){
			// An empty list shows the retry view. Otherwise the adapter is created once and later
			// just handed the new list, and both status views are hidden.
			if (modelEntity.size() <=0) {
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				if (defaultView != null) {
					defaultView.setVisibility(View.VISIBLE);
				}
			} else {
				if (modelAdapter == null) {
					modelAdapter = new AddModelAdapter(this);
					modelAdapter.setDataSet(modelEntity);
					baseListView.setAdapter(modelAdapter);
				} else {
					modelAdapter.setDataSet(modelEntity);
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
	public void onTitlebarBackKey(final View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_model_btn:
			
			if (Utils.isFastClick()) {
				// Walks modelEntity in display order, so the result keeps that order: checks on
				// rows 0 and 2 send row 0 then row 2.
				for(int i=0;i<modelEntity.size();i++){
					if(modelEntity.get(i).isCheck()){
						list.add(modelEntity.get(i));
					}
				}
				Intent intent =new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("LIST", (Serializable) list);
				intent.putExtras(bundle);
				// The caller reads result code 1001 and the list under LIST; the cast to
				// Serializable holds because list is an ArrayList.
				setResult(1001, intent);
				finish();

			}
			break;

		default:
			break;
		}
	}
	
}
