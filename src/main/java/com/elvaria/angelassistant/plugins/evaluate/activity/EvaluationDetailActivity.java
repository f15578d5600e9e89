/*
 * Shows evaluation statistics for one evaluated person in one activity. onCreate reads activityId
 * and evaluatedId from the intent extras, and initViews binds the views and calls
 * onLoadScoreDataSet, which sends a GET through the base class with request code 1.
 * onNetworkSuccess parses the reply into detailEntity and calls onRefreshUI to copy it into the
 * text views, while onNetworkFail only shows a toast. detailEntity is the state shared between the
 * response handler and the UI refresh.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationDetailEntity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationDetailActivity extends BaseNetActivity
{
	private TextView          uiTitle             = null;	
	
	//用户信息
	private CircleImageView   userPhotoIv         = null;
	private TextView          userNameTv          = null;
	private TextView          depNameTv           = null;
	private TextView          identityTv          = null;
	private TextView          specialtyTv         = null;
	private TextView          beginTimeTv         = null;
	private TextView          tsTv                = null;
	private TextView          maxScoreTv          = null;
	private TextView          minScoreTv          = null;
	private TextView          averageScoreTv      = null;
	private TextView          evaluatedNumTv      = null;
	private TextView          unevaluatedNumTv    = null;
	
	private TextView          activityNameTv      = null;
	private EvaluationDetailEntity detailEntity   = null;
	
	private long              activityId          = 0;
	private long              evaluatedId         = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_detail);

		// getExtras must return a bundle or this line throws. A missing key yields 0 from getLong,
		// and that 0 goes into the query unchanged.
		activityId = this.getIntent().getExtras().getLong("activityId");
		evaluatedId = this.getIntent().getExtras().getLong("evaluatedId");
		
		initViews();
	}

	private void initViews()
	{
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.evaluationStatistics));
        
        userPhotoIv = (CircleImageView) this.findViewById(R.id.activity_evaluation_detail_userphoto);
        userNameTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_username);
        depNameTv   = (TextView) this.findViewById(R.id.activity_evaluation_detail_depname);
        identityTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_identity);
        specialtyTv = (TextView) this.findViewById(R.id.activity_evaluation_detail_specialty);
        beginTimeTv = (TextView) this.findViewById(R.id.activity_evaluation_detail_begintime);
        tsTv        = (TextView) this.findViewById(R.id.activity_evaluation_detail_ts);
        
        maxScoreTv      = (TextView) this.findViewById(R.id.activity_evaluation_detail_max_score);
        minScoreTv      = (TextView) this.findViewById(R.id.activity_evaluation_detail_min_score);
        averageScoreTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_average_score);
        evaluatedNumTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_evaluated_num);
        unevaluatedNumTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_unevaluated_num);
        
        activityNameTv  = (TextView) this.findViewById(R.id.activity_evaluation_detail_activityname);
        
        userPhotoIv.setBorderColor(this.getResources().getColor(R.color.white));
        userPhotoIv.setBorderWidth(0);
        
        // The request is sent only after every view is bound, so each field onRefreshUI touches is
        // already assigned when the reply arrives.
        onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet()
	{
		// Both ids go into the query string as plain decimal numbers: activityId 12 and
		// evaluatedId 34 give activityId=12&evaluatedId=34.
		String url = "http://203.0.113.1:9090" + 
			     "/api/app/evaluationForm/strategy/strategyTableReport?" +
			     "activityId=" + activityId +
			     "&evaluatedId=" + evaluatedId;
		
		get(1, url);
	}
	
	public void onRefreshUI()
	{
		// detailEntity stays null until a reply with code 0 arrives, so a failed or rejected first
		// load leaves every field as the layout defines it.
		if(detailEntity != null)
		{
			// Each missing value is shown as an empty string instead of being passed on as null.
			userNameTv.setText(detailEntity.getName() != null ? detailEntity.getName() : "");
			depNameTv.setText(detailEntity.getDepName() != null ? detailEntity.getDepName() : "");
			specialtyTv.setText(detailEntity.getSpecialty() != null ? detailEntity.getSpecialty() : "");
			beginTimeTv.setText(detailEntity.getDepBeginTime() != null ? detailEntity.getDepBeginTime() : "");
			tsTv.setText(detailEntity.getTs() != null ? detailEntity.getTs() : "");
			maxScoreTv.setText(detailEntity.getMaxScore() != null ? detailEntity.getMaxScore() : "");
			minScoreTv.setText(detailEntity.getMinScore() != null ? detailEntity.getMinScore() : "");
			averageScoreTv.setText(detailEntity.getAverageScore() != null ? detailEntity.getAverageScore() : "");
			evaluatedNumTv.setText(detailEntity.getHaveScore() != null ? detailEntity.getHaveScore() : "");
			unevaluatedNumTv.setText(detailEntity.getNotScore() != null ? detailEntity.getNotScore() : "");
			activityNameTv.setText(detailEntity.getActivityName() != null ? detailEntity.getActivityName() : "");

			// Maps the identity code to a fixed label. A null or unrecognised code leaves
			// identityTv unchanged.
			if(detailEntity.getIdentity() != null)
			{
				if(detailEntity.getIdentity().equals("PTYH"))
				{
					identityTv.setText("普通用户");
				}else if(detailEntity.getIdentity().equals("SXS"))
				{
					identityTv.setText("实习生");
				}else if(detailEntity.getIdentity().equals("JXS"))
				{
					identityTv.setText("进修生");
				}else if(detailEntity.getIdentity().equals("YJS"))
				{
					identityTv.setText("研究生");
				}else if(detailEntity.getIdentity().equals("ZYY"))
				{
					identityTv.setText("住院医");
				}
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) 
	{
		finish();
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) 
	{
      try 
      {
		    // The reply is an object whose status field holds a JSON object with a code. Code 0
		    // means the data field holds the detail object, which Gson parses.
		    JSONObject jsonObject = new JSONObject(jsonData);
	        String  resultString = "";
	        String status = jsonObject.getString("status");
	        // getString returns a nested object as its JSON text, so re-parsing it works whether
	        // status arrives as an object or as an encoded string.
	        JSONObject jobj = new JSONObject(status);
	        String result =jobj.getString("code");
	        if(result.equals("0"))
	        {
	        	resultString = jsonObject.getString("data");
	        	
	        	Gson gson = new Gson(); 
	        	detailEntity = gson.fromJson(resultString,EvaluationDetailEntity.class);
	        }
	        // onRefreshUI runs whatever the code was. On a non-zero code detailEntity keeps its
	        // earlier value, so the screen is redrawn from the previous reply or left unchanged if
	        // there was none.
	        onRefreshUI();
      } catch (JSONException e) 
      {
		e.printStackTrace();
		showToast("处理数据发生异常, 请重试!");
      }		
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) 
	{
		// Nothing is retried here, and the view keeps whatever it showed before.
		showToast("请求失败, 请重试!");
	}

}
