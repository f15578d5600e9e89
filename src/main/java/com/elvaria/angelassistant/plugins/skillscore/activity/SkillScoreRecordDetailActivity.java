/*
 * Shows one skill-exam score sheet and, unless the type extra is "2", lets it be edited and saved.
 * onLoadScoreDataSet fetches the record by the id extra, fills the name, total and exam-name
 * fields, and loads its per-item marks into markList for SkillRecordDetailAdapter. Item scores
 * change through "addRecordScore" and "deleteRecordScore" broadcasts, each shifting one item's
 * mark and the displayed total by the same step using the BigDecimal-based sum and sub. Submitting
 * copies the loaded entity, the edited name, the displayed total and each item's marks into a new
 * entity and PUTs it as JSON; success closes the screen.
 */
package com.elvaria.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.skillscore.adapter.SkillRecordDetailAdapter;
import com.elvaria.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.elvaria.angelassistant.plugins.skillscore.bean.SubmitSkillScoreEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能评分---评分项（type 为 "2" 时显示只读状态，否则显示编辑状态）
 */
public class SkillScoreRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SkillScoreRecordDetailActivity";
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView uiTitle = null;
	private ListView baseListView = null;
	private ImageView scoreIcon;
	private TextView nameTv,fractionTv;
	private EditText scoreTitleEdit;
	private Button submitScoreBtn,addBtn;
	private SkillRecordDetailAdapter recordAdapter;
	/**
	 * Holds the record as loaded; onClick copies its ids and names into the submitted entity, and
	 * onSubmitScore puts its bedsideId in the URL.
	 */
	SubmitSkillScoreEntity entity = new SubmitSkillScoreEntity();
	private List<MarkDetail> markList = new ArrayList<MarkDetail>();
	private String id = "";
	private String type = "";
	/**
	 * Set from each broadcast: which markList item to change, the action, and the step to add or
	 * remove.
	 */
	private int position = 0;
	private String action = "";
	private double range=0;
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// position must be a valid markList index, so these broadcasts only work once the record
		// has loaded.
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		range = intent.getExtras().getDouble("range");
		String strFraction = fractionTv.getText().toString();
		
		// An empty total counts as 0.
		double fraction =  Utils.isEmpty(strFraction) ? 0 : Double.parseDouble(strFraction);
		double curMark=0;
		// Example: total "85.0", range 0.5 and item mark "" give a total of 85.5 and an item mark
		// of 0.5; a second add makes the item 1.0.
		if(intent.getAction().equals("addRecordScore")){
			

			fraction = sum(fraction,range);
			
			if(markList.get(position).getMark()==null||markList.get(position).getMark().equals(""))
			{
				
				curMark = range;
			}else{
				
				curMark = sum(Double.parseDouble(markList.get(position).getMark()),range);
			}
		
		}else{
			
			// Any other action subtracts, and only "deleteRecordScore" is registered besides the
			// add action; an empty item mark counts as 0.
			fraction = sub(fraction,range);
			String mark = markList.get(position).getMark();
			curMark = sub(Utils.isEmpty(mark) ? 0 : Double.parseDouble(mark),range);
		}
		
		
		// The total and the item are written back as Double strings, such as "85.5", and the
		// adapter is refreshed with the same list.
		fractionTv.setText(fraction + "");
		markList.get(position).setMark(curMark + "");
		recordAdapter.setDataSet(markList);
		
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_score);
		registerReceiver(new String[]{"addRecordScore","deleteRecordScore"});
		
		Intent intent = getIntent();
		
		if(intent!=null){
			// type stays "" if no intent is present, and "" is treated as editable because only
			// "2" locks the form.
			type = intent.getExtras().getString("type");
			id = intent.getExtras().getString("id");
		}
		initViews();
	}

	private void initViews() {
		
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);//层名称
		uiTitle.setText(getResources().getString(R.string.skill_score));
		
		scoreIcon = (ImageView)findViewById(R.id.skill_score_icon);
		nameTv  =(TextView)findViewById(R.id.skill_score_name);
		fractionTv  =(TextView)findViewById(R.id.skill_score_fraction);
		scoreTitleEdit = (EditText)findViewById(R.id.skill_score_title);
		submitScoreBtn = (Button)findViewById(R.id.start_score_btn);
		baseListView = (ListView)findViewById(R.id.skill_score_listview);
		baseListView.setDividerHeight(2);
		submitScoreBtn.setOnClickListener(this);
		
		
		// Type "2" locks the exam name and hides submit; SkillRecordDetailAdapter also receives
		// type in onRefreshAdapter.
		if(type.equals("2")){
			scoreTitleEdit.setFocusableInTouchMode(false);
			scoreTitleEdit.setFocusable(false);
			submitScoreBtn.setVisibility(View.GONE);
			
		}else{
			
			scoreTitleEdit.setFocusableInTouchMode(true);
			scoreTitleEdit.setFocusable(true);
			submitScoreBtn.setVisibility(View.VISIBLE);
			submitScoreBtn.setTag("修改评分");
			
		}
		onLoadScoreDataSet();
		
	}
	
	
	private void onLoadScoreDataSet(){
		
		// id goes in both the path and the query parameters.
		String url = "http://203.0.113.10:9090/api/app/bedside/examination/get/"+id;
		RequestParams params = new  RequestParams();
		params.put("id", id);
		
		
		httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,url,false) {
			
			public void onSuccess(JSONObject response) {
				
				try{
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}
				
				
				
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
				
			}
			private void parseData(JSONObject response) throws JSONException {
				
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject object = new JSONObject(statusString);
				String code = object.getString("code");
				if(code.equals("0")){
					Gson gson =  new Gson();
					
					entity = gson.fromJson(dataString, SubmitSkillScoreEntity.class);
					// On code "0" the list is replaced rather than appended, so reloads don't
					// duplicate items.
					markList.clear();
					if(entity!=null&&entity.getBedsideMarkDetails()!=null){
						markList.addAll(entity.getBedsideMarkDetails());
					}
					onRefreshAdapter();
					
					
					
					if(entity!=null){
						
						nameTv.setText(Utils.isEmpty(entity.getUserName())?"":entity.getUserName());
						fractionTv.setText(Utils.isEmpty(entity.getMark())?"":entity.getMark());
						scoreTitleEdit.setText(Utils.isEmpty(entity.getExamName())?"":entity.getExamName());
					}
					
					
				}
				// Runs on every parsed reply, so the adapter exists even when code isn't "0".
				onRefreshAdapter();
				
			}
		});
		
	}
	
	/**
	 * 
	 * 提交修改后的评分记录
	 * @param strJson
	 */
	private void onSubmitScore(String strJson){
		
		// The path uses the bedsideId of the fetched record, so this needs entity to have been
		// loaded.
		String url = "http://203.0.113.10:9090/api/app/bedside/examination/modify/"+entity.getBedsideId();
		RequestParams rparams = new RequestParams();
		//定义传递的json
		rparams.put("data",strJson );
		
		// The JSON is sent as the single "data" parameter of a PUT.
		httpClient.put(this, url,rparams, new MsgpackHttpResponseHandler(this,url,false) {
			
			public void onSuccess(JSONObject response) {
				
				try{
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}
				
			}
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				// Code "0" shows a toast and finishes; any other code keeps the screen open so the
				// user can try again.
				if(stateEntity.getCode().equals("0"))
				{
					ToastUtil.showMessage("保存成功");
					SkillScoreRecordDetailActivity.this.finish();
				}else{
					ToastUtil.showMessage("保存失败");
				}
				
			}
		});
		
		
	}
	
	
	
	

	
	public  void onRefreshAdapter(){
		
		if(recordAdapter==null){
			recordAdapter = new SkillRecordDetailAdapter(this,type);
			recordAdapter.setDataSet(markList);
			baseListView.setAdapter(recordAdapter);
			
		
		}else{
			recordAdapter.setDataSet(markList);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.start_score_btn:
			
			// Proceeds only when Utils.isFastClick() returns true; otherwise the tap does nothing.
			if(Utils.isFastClick()){
			String scoreTitle = scoreTitleEdit.getText().toString();
			if(scoreTitle==null||scoreTitle.equals("")){
				
				ToastUtil.showMessage("考核名称不能为空");
				
			}else{
				
				// The fresh entity copies the loaded record's ids and names but takes the exam
				// name from the edit box and the total from fractionTv, so the broadcast-adjusted
				// values are the ones saved.
				SubmitSkillScoreEntity scoreEntity = new SubmitSkillScoreEntity();
				List<MarkDetail> list = new ArrayList<MarkDetail>();
				scoreEntity.setBedsideId(entity.getBedsideId());
				scoreEntity.setPodId(entity.getPodId());
				scoreEntity.setUserId(entity.getUserId());
				scoreEntity.setUserName(entity.getUserName());
				scoreEntity.setDepId(entity.getDepId());
				scoreEntity.setDepName(entity.getDepName());
				scoreEntity.setScoreTableId(entity.getScoreTableId());
				scoreEntity.setExamName(scoreTitle);
				scoreEntity.setExamTime(entity.getExamTime());
				scoreEntity.setMark(fractionTv.getText().toString());
				scoreEntity.setTeacherId(entity.getTeacherId());
				scoreEntity.setTeacherName(entity.getTeacherName());
				
				// Each detail carries only its two ids and its current mark.
				for(int i =0;i<markList.size();i++){
					MarkDetail mark = new MarkDetail();
					mark.setDetailsId(markList.get(i).getDetailsId());
					mark.setBedsideDeatilId(markList.get(i).getBedsideDeatilId());
					mark.setMark(markList.get(i).getMark());
					list.add(mark);
				}
				scoreEntity.setBedsideMarkDetails(list);
				Gson gson = new Gson();
				String json = gson.toJson(scoreEntity);
				
				
				onSubmitScore(json);
				
			}
			
			break;
		}
		}
	}
	
	
	/** 
	 * 提供精确的加法运算。 
	 * @param  d1 被加数 
	 * @param  d2 加数 
	 * @return 两个参数的和 
	 */  
		      
	public double sum(double d1,double d2){  
		// Going through Double.toString makes each BigDecimal match the printed decimal, so
		// sum(0.1, 0.2) returns 0.3 instead of 0.30000000000000004.
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));  
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));  
		return bd1.add(bd2).doubleValue();  
	}  
	
	
	/** 
	 * 提供精确的减法运算。 
	 * @param  d1
	 * @param  d2
	 */  
		      
	public double sub(double d1,double d2){           
		// Same approach as sum: sub(0.3, 0.1) returns 0.2, where plain subtraction gives
		// 0.19999999999999998.
		BigDecimal  bd1 =  new  BigDecimal(Double.toString(d1));
		   BigDecimal  bd2 =  new  BigDecimal(Double.toString(d2));
		   return  bd1.subtract(bd2).doubleValue();   
	}

	

}
