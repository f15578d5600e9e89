/*
 * Lists the objects to be evaluated in one evaluation activity as a grid. The activity id comes
 * from the intent at creation, and every onResume requests the object list again, so the grid
 * reflects state changes made on the pages it opens. A "0" response replaces lsObjectLists, and
 * onRefreshAdapter hands it to the grid adapter, which is created on the first non-empty list.
 * Tapping an object opens either the evaluation form or the finished evaluation, passing the
 * activity id and the object's id.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.evaluate.adapter.MyEvaluationObjectAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluationObjectActivity extends BaseNetActivity {
	private TextView uiTitle = null;
	private GridView objectGridView = null;
	private MyEvaluationObjectAdapter objectAdapter = null;
	private List<EvaluationObjectEntity> lsObjectLists = new ArrayList<EvaluationObjectEntity>();
	private int curPage = 1;
	private int pageSize = 10;
    private long evalutationId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevaluation_object);
		// Bundle.getLong yields 0 when the key is absent; this id is sent both in the list request
		// and as activityId to the pages opened from the grid.
		evalutationId=getIntent().getExtras().getLong("evalutationId");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the list on each return to this screen,
		// for example after an evaluation is submitted.
		onLoadScoreDataSet();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.evaluationObject));
		objectGridView = (GridView) findViewById(R.id.object_gridview);
		objectGridView.setSelector(new ColorDrawable(0)); // 去掉点击时的黄色背景
		objectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only state "0" opens the evaluation page. Any other non-null state opens the
				// evaluation already given, and a null state does nothing.
				if(lsObjectLists.get(position).getEvalutationState()!=null){
					if(lsObjectLists.get(position).getEvalutationState().equals("0")){
						Intent intent=new Intent(MyEvaluationObjectActivity.this,EvaluationPageActivity.class);
						intent.putExtra("activityId", evalutationId);
						intent.putExtra("evaluatedId", lsObjectLists.get(position).getEvaObjId());
						startActivity(intent);
					}else{
						Intent intent=new Intent(MyEvaluationObjectActivity.this,MyEvaluationDetailActivity.class);
						intent.putExtra("activityId", evalutationId);
						intent.putExtra("evaluatedId", lsObjectLists.get(position).getEvaObjId());
						startActivity(intent);
					}
					
				}
				
			}
		});
	}

	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/evaluationForm/GetEvaluationObject?evalutationActivitiesId="+evalutationId;
		get(1, url);
	}

	/**
	 * An empty list changes nothing, so the grid keeps whatever it showed before; the adapter is
	 * created and attached only once.
	 */
	public void onRefreshAdapter() {
		if (lsObjectLists.size() > 0) {
			if (objectAdapter == null) {
				objectAdapter = new MyEvaluationObjectAdapter(this);
				objectAdapter.setDataSet(lsObjectLists);
				objectGridView.setAdapter(objectAdapter);

			} else {
				objectAdapter.setDataSet(lsObjectLists);
			}
		}
	}

	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			String code = new JSONObject(status).getString("code");
			// With any other code the old list is kept, and onRefreshAdapter below just sets that
			// same data again.
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				Type listType = new TypeToken<List<EvaluationObjectEntity>>() {
				}.getType();
				Gson gson = new Gson();
				lsObjectLists = gson.fromJson(resultString, listType);
			}
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// A failed request only shows a message; the grid keeps its previous items.
		showToast("请求失败, 请重试!");
	}

}
