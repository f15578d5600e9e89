/*
 * Shows a form for one reward or punishment record and posts it to the server, with its behaviour
 * chosen by the integer extra "pageType" read in onCreate. Type 1 fills name, department and
 * trainee kind from the logged-in user in Constants.userentity and hides the opinion and handling
 * rows. Type 2 fills name and department and makes the name clickable. Type 3 prefills the fields
 * from a RewardRecordEntity passed as a Serializable extra. The award/punish radio group keeps
 * checkType at "0" or "1", and submitData picks the endpoint and status for the page type, closing
 * the screen when the reply's status code is "0".
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRewardActivity extends BaseNetActivity implements
		View.OnClickListener {
	
	/**
	 * Log tag used when a response cannot be parsed as JSON.
	 */
	private static final String TAG = "AddRewardActivity";
	private TextView uiTitle = null;
	private TextView recordNameEdit = null;
	private TextView recordDepTv = null;
	private TextView recordStudentsTv = null;
	private EditText recordDateEdit = null;
	private EditText recordMatterEdit = null;
	private EditText recordOpinionEdit = null;
	private EditText recordWayEdit = null;
	/**
	 * Type sent to the server: "0" while the award button is checked and "1" for punish. It starts
	 * at "0" to match the award button checked in initViews.
	 */
	String checkType = "0";

	private RadioButton awardRBnt;
	private RadioButton punishRBnt;
	private RadioGroup typeGroup;
	
	private Button addBtn;
	
    RewardRecordEntity rewardEntity;
    
    private LinearLayout matterLinear;
    private LinearLayout opinionLinear;
    private LinearLayout wayLinear;
    
    private View matterView;
    private View opinionView;
    
    /**
     * 1 adds a record for the logged-in user with status "DSH", 2 adds one with opinion and
     * handling method and status "TG", 3 modifies an existing record; any other value skips every
     * mode-specific branch.
     */
    int pageType = 0;
    int spareCounter = 0;
	/**
	 * Client for submitData and RequestTeachingListData; onLoadScoreDataSet instead goes through
	 * the base class's post method.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_reward);
		Intent intent = getIntent();
		if (intent!= null) {
			// Only mode 3 reads the record extra, so modes 1 and 2 always start from the logged-in
			// user's data.
			pageType = intent.getExtras().getInt("pageType");
			if (pageType == 3) {
				rewardEntity=(RewardRecordEntity) intent.getSerializableExtra("RewardRecordEntity");
			}
		}
		// Runs after pageType and rewardEntity are set, because initViews branches on both.
		initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		addBtn = (Button) findViewById(R.id.add_record_btn);
		
		uiTitle.setText(getResources().getString(R.string.reward_record));
		
		recordNameEdit = (TextView) findViewById(R.id.add_record_name);
		recordDepTv = (TextView) findViewById(R.id.add_record_dep);
		recordStudentsTv = (TextView) findViewById(R.id.add_record_students);
		recordDateEdit = (EditText) findViewById(R.id.add_record_date);
		recordMatterEdit = (EditText) findViewById(R.id.add_record_matter);
		recordOpinionEdit = (EditText) findViewById(R.id.add_record_opinion);
		recordWayEdit = (EditText) findViewById(R.id.add_record_way);
		
		matterView = findViewById(R.id.matter_view);
		opinionView = findViewById(R.id.opinion_view);
		
		typeGroup = (RadioGroup) findViewById(R.id.add_type_group);
		
		awardRBnt = (RadioButton) findViewById(R.id.add_award_rbnt);
		punishRBnt = (RadioButton) findViewById(R.id.add_punish_rbnt);
		
		matterLinear = (LinearLayout) findViewById(R.id.record_matter_linear);
		opinionLinear = (LinearLayout) findViewById(R.id.record_opinion_linear);
		wayLinear = (LinearLayout) findViewById(R.id.record_way_linear);
		
		recordDateEdit.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		// Mode 1 and 2 branches write this date into the field again, while mode 3 replaces it
		// with the record's occurrence time.
		String time = DateUtil.getSystemDate();
		
		recordDateEdit.setText(DateUtil.getSystemDate());
		// Default selection matching checkType "0"; mode 3 may switch it to punish below.
		awardRBnt.setChecked(true);
		
		// Mode 1 hides the opinion and handling rows, and submitData sends neither field for this
		// mode.
		if (pageType==1) {
			opinionLinear.setVisibility(View.GONE);
			wayLinear.setVisibility(View.GONE);
			opinionView.setVisibility(View.GONE);
			
			recordNameEdit.setText(Constants.userentity.name);
			recordDepTv.setText(Constants.userentity.dept.getName());
			// Walks every role of the logged-in user and maps the identify codes SXS, YJS, ZYY and
			// JXS to fixed labels. Roles with a null, empty or other code are skipped, and if
			// several roles match, the last match in the list sets the text.
			for(int i=0;i<Constants.userentity.getRoleList().size();i++){
				if(Constants.userentity.getRoleList().get(i).getIdentify()!=null&&!Constants.userentity.getRoleList().get(i).getIdentify().equals("")){
					if(Constants.userentity.getRoleList().get(i).getIdentify().equals("SXS"))
					recordStudentsTv.setText("实习生");
					else if(Constants.userentity.getRoleList().get(i).getIdentify().equals("YJS"))
					recordStudentsTv.setText("研究生");	
					else if(Constants.userentity.getRoleList().get(i).getIdentify().equals("ZYY"))
					recordStudentsTv.setText("住院医");	
					else if(Constants.userentity.getRoleList().get(i).getIdentify().equals("JXS"))
					recordStudentsTv.setText("进修生");	

				}
				
			}
			recordDateEdit.setText(time);
		}else if (pageType==2) {
			// Only in mode 2 is the name field clickable; onClick then opens SearchActivity.
			recordNameEdit.setOnClickListener(this);
			recordNameEdit.setText(Constants.userentity.name);
			recordDepTv.setText(Constants.userentity.dept.getName());
			recordDateEdit.setText(time);
		}else if (pageType==3) {
			// Name, department and trainee kind keep their layout text when the record's value is
			// null or empty, but the date is overwritten with "" when the occurrence time is
			// empty.
			if (rewardEntity!=null) {
				if (rewardEntity.getUserName()!=null&&!rewardEntity.getUserName().equals("")) {
					recordNameEdit.setText(TextUtils.isEmpty(rewardEntity.getUserName()) ? "" : rewardEntity.getUserName()) ;
				}
				
				if (rewardEntity.getDepName()!=null&&!rewardEntity.getDepName().equals("")) {
					recordDepTv.setText(TextUtils.isEmpty(rewardEntity.getDepName()) ? "" : rewardEntity.getDepName()) ;
				}
				
				if (rewardEntity.getUserType()!=null&&!rewardEntity.getUserType().equals("")) {
					recordStudentsTv.setText(TextUtils.isEmpty(rewardEntity.getUserType()) ? "" : rewardEntity.getUserType()) ;
				}
				
				recordDateEdit.setText(TextUtils.isEmpty(rewardEntity.getOccurrenceTime()) ? "" : rewardEntity.getOccurrenceTime()) ;
				
				// Any non-empty type other than "0" selects punish; a null or empty type leaves
				// award checked and checkType at "0".
				if (rewardEntity.getRewardAndPunishmentType()!=null&&!rewardEntity.getRewardAndPunishmentType().equals("")) {
					if (rewardEntity.getRewardAndPunishmentType().equals("0")) {
						awardRBnt.setChecked(true);
					}else {
						punishRBnt.setChecked(true);
						// the change listener is not registered yet, so keep checkType in step here
						checkType = "1";
					}
				}
				
				if (rewardEntity.getRewardAndPunishmentDescribe()!=null&&!rewardEntity.getRewardAndPunishmentDescribe().equals("")) {
					recordMatterEdit.setText(TextUtils.isEmpty(rewardEntity.getRewardAndPunishmentDescribe()) ? "" : rewardEntity.getRewardAndPunishmentDescribe()) ;
				}
			}
		}
		// From here on each user change of the radio group updates checkType, which submitData
		// reads only at send time.
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==awardRBnt.getId()) {
					checkType = "0";
				}else if (checkedId==punishRBnt.getId()) {
					checkType = "1";
				}
			}
		});
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/**
	 * Always sends type, date and description. Modes 1 and 2 post to the add endpoint with the
	 * user's department id, and only mode 2 adds opinion and handling method. Mode 3 posts to the
	 * modify endpoint with the record's id and its own department id.
	 */
	private void submitData(){
		String url  = "";
		String name = recordNameEdit.getText().toString();
		String dep = recordDepTv.getText().toString();
		String students = recordStudentsTv.getText().toString();
		String strDate = recordDateEdit.getText().toString();
		String strMatter = recordMatterEdit.getText().toString();
		String strOpinion = recordOpinionEdit.getText().toString();
		String strWay = recordWayEdit.getText().toString();
		RequestParams rparams = new RequestParams();
		rparams.put("rewardAndPunishmentType", checkType);
		rparams.put("occurrenceTime", strDate);
		rparams.put("rewardAndPunishmentDescribe", strMatter);
		if (pageType==1) {
			rparams.put("depId", Constants.userentity.dept.getId());
			rparams.put("rewardAndPunishmentStatus", "DSH");
			url  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/add";
		}else if (pageType==2) {
			rparams.put("depId", Constants.userentity.dept.getId());
			rparams.put("opinion", strOpinion);
			rparams.put("treatmentMethod", strWay);
			rparams.put("rewardAndPunishmentStatus", "TG");
			url  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/add";
		}else if (pageType==3) {
			url  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/modify/"+rewardEntity.getId();
			rparams.put("depId", rewardEntity.getDepId());
		}
		
		// Closes the screen on status code "0" and shows a failure toast on any other code; a JSON
		// error is only logged, so the screen stays open.
		this.httpClient.post(this,url, rparams,null, new MsgpackHttpResponseHandler(this,url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				// "status" holds a JSON string that Gson maps to StateEntity, whose code "0" means
				// success.
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					finish();
					ToastUtil.showMessage("保存成功");
				}else {
					ToastUtil.showMessage("添加失败");
				}
				
			}
		});
	}
	
	
	/**
	 * Posts the form to the modify endpoint for rewardEntity, so it needs the mode 3 record. On
	 * code "0" it shows a toast and closes; any other code leaves the screen open with no message.
	 */
	private void RequestTeachingListData() {
		String name = recordNameEdit.getText().toString();
		String dep = recordDepTv.getText().toString();
		String students = recordStudentsTv.getText().toString();
		String strDate = recordDateEdit.getText().toString();
		String strMatter = recordMatterEdit.getText().toString();
		String strOpinion = recordOpinionEdit.getText().toString();
		String strWay = recordWayEdit.getText().toString();
		
		RequestParams params = new RequestParams();
		params.put("?depId", rewardEntity.getDepId());
		params.put("rewardAndPunishmentType", checkType);
		params.put("occurrenceTime", strDate);
		params.put("rewardAndPunishmentDescribe", strMatter);
		String url  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/modify/"+rewardEntity.getId();
		this.httpClient.post(this,url, params, new MsgpackHttpResponseHandler( this,url, false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					ToastUtil.showMessage("修改成功");
					finish();
				}
			}
		});
	}
	
	/**
	 * The department id, type, date and description are appended to the URL's query string, with
	 * an empty parameter map. The base class's post is given request code 1, so the reply arrives
	 * in onNetworkSuccess.
	 */
	private void onLoadScoreDataSet() {
		String name = recordNameEdit.getText().toString();
		String dep = recordDepTv.getText().toString();
		String students = recordStudentsTv.getText().toString();
		String strDate = recordDateEdit.getText().toString();
		String strMatter = recordMatterEdit.getText().toString();
		String strOpinion = recordOpinionEdit.getText().toString();
		String strWay = recordWayEdit.getText().toString();
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		
		String requestUrl  = "http://203.0.113.10:9090/api/app/rewardAndPunishment/add?depId="+Constants.userentity.getDept().getId()+
				"&rewardAndPunishmentType="+checkType+
				"&occurrenceTime="+strDate+
				"&rewardAndPunishmentDescribe="+strMatter+
				"";
		post(1, requestUrl, getEnclosureParams(paramMap));
	
	}
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// jsonData must be a JSON object with both "status" and "data". Bad JSON or a missing
			// key throws into the catch, which shows the add failure toast.
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("status");
			String requestResult = joall.getString("data");
			Log.i("info", "requestErrorInfo: "+requestErrorInfo);
			Log.i("info", "requestResult: "+requestResult);
			// Only request code 1, the one onLoadScoreDataSet uses, is acted on; other codes are
			// parsed and then ignored.
			if (requestCode == 1) {
				onProcessLoginRequestResult(requestErrorInfo,
						requestResult, requestCode);
			}
				}catch (Exception e) {
					LogUtil.e(e.getMessage());
					ToastUtil.showMessage("添加失败, 请重试!");
				}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Base class handling of the reason runs first, then the fixed retry toast.
		onFailUsuallyProcess(reason);
		ToastUtil.showMessage("添加失败, 请稍后重试!");
	}
	
	private void onProcessLoginRequestResult(String requestErrorInfo,
			String requestResult, int requestCode) {
		// An empty data string or the literal "false" counts as failure and shows the status text;
		// any other data value closes the screen.
		if (TextUtils.isEmpty(requestResult) || requestResult.equals("false")) {
			showToast("请求失败失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
			return;
		}
		if (requestCode == 1) {
			if (requestResult != null) {
				finish();
			} else {
				ToastUtil.showMessage("添加失败");
			}
			
		}else {
			if (requestResult != null) {
				finish();
			}else {
				ToastUtil.showMessage("修改失败");
			}
		}
	}



	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Handles taps from the three views given this listener: the name field (mode 2 only), the
		// date field and the add button.
		switch (v.getId()) {
		case R.id.add_record_name:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.add_record_date:
			// The picker writes the chosen value back into the date field, which submitData then
			// reads.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
			dateTimePicKDialog.dateTimePicKDialog(recordDateEdit, "发生时间");
			break;
		case R.id.add_record_btn:
			// Submission goes ahead only when Utils.isFastClick() returns true; otherwise the tap
			// is dropped.
			if(Utils.isFastClick()){
				String strMatter = recordMatterEdit.getText().toString();
				// An empty description blocks submission in every mode; the break leaves the
				// switch before submitData runs.
				if (strMatter==null||strMatter.equals("")) {
					ToastUtil.showMessage("事项描述不能为空");
					break;
				}
				submitData();
			}
			break;
		default:
			break;
		}
	}

}
