/*
 * Lets the user create a new thesis-topic notice or edit an existing one, then save it as a draft
 * or publish it. pageType "1" means a new notice and "2" means editing the OpenSubjectNoticeEntity
 * passed in the intent, whose fields prefill the form. People are picked in
 * OpenSubjectPersonnelActivity (request 1001), which fills the comma-joined userId/userName. A
 * type is picked in a dialog that writes a display label into noticeTypeTv. The save and report
 * buttons pass a code 1–4 to onAddNotice, which validates the form and either POSTs a new notice
 * (1, 2) or PUTs changes to the entity's id (3, 4). A status code of "0" shows a toast and
 * finishes the activity; any other code shows a failure toast and keeps the form open.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOpenSubjectNoticeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag for logging the JSON parse errors raised inside the response handlers.
	 */
	private static final String TAG =AddOpenSubjectNoticeActivity.class.getSimpleName();
	
	/**
	 * Created once in the constructor and shared by the add and modify requests.
	 */
	private AsyncHttpClient httpClient;
	private TextView uiTitle = null;
	private EditText noticeTitleEdit;
	private EditText noticeRequireEdit;
	private EditText noticeEdit;
	private Button noticeNameBtn;
	private Button preserveBtn;
	private Button reportBtn;
	private TextView noticeTypeTv;
	private TextView identifyTv;
	
	/**
	 * Comma-joined ids and names of the selected people; an empty userId counts as nobody
	 * selected, and onAddNotice rejects it.
	 */
	String userId="";
	String userName="";
	
	/**
	 * "1" selects the add path; any other value takes the modify path in onClick and onAddNotice.
	 */
	private String pageType="";
	private  List<OpenSubjectPersonnelEntity> personnel=new ArrayList<OpenSubjectPersonnelEntity> ();
	/**
	 * Set only when pageType is "2"; the modify requests append its id to the URL.
	 */
	OpenSubjectNoticeEntity noticeEntity;
	
	public AddOpenSubjectNoticeActivity() {
		httpClient=new AsyncHttpClient();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_open_subject_notice);
		Intent intent=getIntent();
		if(intent!=null){
			// Read before initViews, because initViews branches on pageType to decide whether to
			// prefill.
			pageType=intent.getExtras().getString("pageType");
			if(pageType.equals("2")){
				noticeEntity=(OpenSubjectNoticeEntity)intent.getExtras().getSerializable("OpenSubjectNoticeEntity");	
			}
			
		}
		initViews();
	}
	
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.open_subject_notice));
		
		noticeTitleEdit=(EditText)findViewById(R.id.add_open_subject_notice_title);
		noticeRequireEdit=(EditText)findViewById(R.id.add_open_subject_notice_require);
		noticeEdit=(EditText)findViewById(R.id.add_open_subject_notice);
		noticeTypeTv=(TextView)findViewById(R.id.add_open_subject_notice_type);
		identifyTv=(TextView)findViewById(R.id.add_open_subject_notice_identify);
		
		noticeNameBtn=(Button)findViewById(R.id.add_open_subject_notice_name_btn);
		preserveBtn=(Button)findViewById(R.id.add_open_subject_notice_preserve);
		reportBtn=(Button)findViewById(R.id.add_open_subject_notice_report);
		
		noticeNameBtn.setOnClickListener(this);
		noticeTypeTv.setOnClickListener(this);
		preserveBtn.setOnClickListener(this);
		reportBtn.setOnClickListener(this);
		
		// Edit mode: copy the stored notice into the form, turning empty fields into "". The
		// stored graduate id and name become the current selection, so saving without reopening
		// the picker keeps the same people.
		if (pageType.equals("2")) {
			noticeTitleEdit.setText(Utils.isEmpty(noticeEntity.getTitle())?"":noticeEntity.getTitle());
			noticeRequireEdit.setText(Utils.isEmpty(noticeEntity.getRequirement())?"":noticeEntity.getRequirement());
			noticeEdit.setText(Utils.isEmpty(noticeEntity.getNotice())?"":noticeEntity.getNotice());
			identifyTv.setText(Utils.isEmpty(noticeEntity.getGraduateName())?"":noticeEntity.getGraduateName());
			
			userId=noticeEntity.getGraduateId();
			userName=noticeEntity.getGraduateName();
			
			// Maps the stored type code to the label the dialog uses; an unknown code leaves the
			// text view unchanged. onAddNotice maps the label back to the code.
			if (noticeEntity.getNoticeType()!=null && !noticeEntity.getNoticeType().equals("")) {
				if(noticeEntity.getNoticeType().equals("OPENTOPIC")){
					noticeTypeTv.setText("开题通知");
				} else if(noticeEntity.getNoticeType().equals("REPORT")){
					noticeTypeTv.setText("开题报告通知");
				} else if(noticeEntity.getNoticeType().equals("MIDSEMESTER")){
					noticeTypeTv.setText("中期考核通知");
				} else if(noticeEntity.getNoticeType().equals("DEFENSE")){
					noticeTypeTv.setText("答辩通知");
				}
			}
		 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			// Matches the request code used when onClick starts OpenSubjectPersonnelActivity.
			case 1001:
				if(personnel!=null){
					 personnel.clear();
				}
				// The returned list replaces the field, and the old selection is reset so it is
				// rebuilt only from checked entries.
				personnel=(List<OpenSubjectPersonnelEntity>)bundle.getSerializable("LIST");
				userId="";
				userName="";
			// Joins the checked entries in list order: checked users 5 "A" and 9 "B" give userId
			// "5,9" and userName "A,B". If nothing is checked, both stay empty.
			for (int i = 0; i < personnel.size(); i++) {
				if (personnel.get(i).isCheck()) {
					if (userId.equals("")) {
						userId=""+personnel.get(i).getUserId();
						userName=""+personnel.get(i).getUserName();
					}else{
						userId=userId+","+personnel.get(i).getUserId();
						userName=userName+","+personnel.get(i).getUserName();
					}
				}
			}
			identifyTv.setText(userName);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * type 1 saves a draft (UNPUBLISH); any other type uses the publish endpoint with PUBLISH. The
	 * six form fields are sent the same way in both cases.
	 */
	private void addNoticeDataPost(
			String title,String noticeType,String graduateName,String graduateId,String requirement,String notice,final int type){
		
		RequestParams rparams = new RequestParams();
		String url = null;
		if (type==1) {
			url = "http://203.0.113.10:9090/api/app/open/topic/notice/add";
			rparams.put("publishStatus", "UNPUBLISH");/*发布状态(存稿/发布)*/
		}else{
			url = "http://203.0.113.10:9090/api/app/open/topic/notice/addPublish";
			rparams.put("publishStatus", "PUBLISH");/*发布状态(存稿/发布)*/
		}
		rparams.put("title",title);		/*标题	*/	
		rparams.put("noticeType",noticeType);	/*类型(开题通知/开题报告通知)*/		
		rparams.put("graduateName",graduateName);
		rparams.put("graduateId",graduateId);
		rparams.put("requirement",requirement);	/*要求*/
		rparams.put("notice",notice);		/*公告内容*/
		// POST with form parameters; the handler finishes the activity only on a success code.
		httpClient.post(this, url,rparams, null,
				new MsgpackHttpResponseHandler(this, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							// A malformed response is shown as a failure that matches the action,
							// save or report.
							ToastUtil.showMessage(type==1 ? "保存失败" : "上报失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {
						// The "status" value is decoded by Gson into StateEntity; a code of "0"
						// means success.
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							if (type==1) {
								ToastUtil.showMessage("保存成功");
								AddOpenSubjectNoticeActivity.this.finish();
							}else{
								ToastUtil.showMessage("上报成功");
								AddOpenSubjectNoticeActivity.this.finish();
							}
						}else{
							if (type==1) {
								ToastUtil.showMessage("保存失败");
							}else{
								ToastUtil.showMessage("上报失败");
							}
						}
					}
		});
	}
	
	/**
	 * Same form fields as the add request, but sent by PUT to a URL ending in noticeEntity's id,
	 * so it needs the entity from edit mode. type 3 saves a draft; any other type publishes.
	 */
	private void modifyNoticeDataPost(
			String title,String noticeType,String graduateName,String graduateId,String requirement,String notice,final int type){
		
		RequestParams rparams = new RequestParams();
		String url = null;
		if (type==3) {
			url = "http://203.0.113.10:9090/api/app/open/topic/notice/modify/"+noticeEntity.getId();
			rparams.put("publishStatus", "UNPUBLISH");/*发布状态(存稿/发布)*/
		}else{
			url = "http://203.0.113.10:9090/api/app/open/topic/notice/modifyPublish/"+noticeEntity.getId();
			rparams.put("publishStatus", "PUBLISH");/*发布状态(存稿/发布)*/
		}
		rparams.put("title",title);		/*标题	*/	
		rparams.put("noticeType",noticeType);	/*类型(开题通知/开题报告通知)*/		
		rparams.put("graduateName",graduateName);
		rparams.put("graduateId",graduateId);
		rparams.put("requirement",requirement);	/*要求*/
		rparams.put("notice",notice);		/*公告内容*/
		// PUT, unlike the POST used for adding.
		httpClient.put(this, url,rparams, 
				new MsgpackHttpResponseHandler(this, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e(TAG, e.getMessage(), e);
							ToastUtil.showMessage(type==3 ? "修改失败" : "修改上报失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseData(JSONObject response) throws JSONException {
						String statusString = response.getString("status");
						Gson gson = new Gson();
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							if (type==3) {
								ToastUtil.showMessage("修改成功");
								AddOpenSubjectNoticeActivity.this.finish();
							}else{
								ToastUtil.showMessage("修改上报成功");
								AddOpenSubjectNoticeActivity.this.finish();
							}
						}else{
							if (type==3) {
								ToastUtil.showMessage("修改失败");
							}else{
								ToastUtil.showMessage("修改上报失败");
							}
						}
					}
		});
	}
	
	/**
	 * Validates in a fixed order (title, then people, then type), and the first missing item shows
	 * a toast and stops. Only when all three pass is a request sent, with the type label turned
	 * into its code.
	 */
	private void onAddNotice(int type) {
		String noticeTitle=noticeTitleEdit.getText().toString();
		// This holds the display label set by the dialog or the prefill, not the server code.
		String noticeType=noticeTypeTv.getText().toString();
		String noticeRequire=noticeRequireEdit.getText().toString();
		String notice=noticeEdit.getText().toString();
		if (noticeTitle==null ||noticeTitle.equals("")) {
			ToastUtil.showMessage("标题不能为空");
			return;
		}else if (userId==null ||userId.equals("")) {
			ToastUtil.showMessage("请选择人员");
			return;
		}else if (noticeType==null ||noticeType.equals("")) {
			ToastUtil.showMessage("请选择类型");
			return;
		}else{
			// Label-to-code mapping, the reverse of the one in initViews; text outside the four
			// labels is sent unchanged.
			if(noticeType.equals("开题通知")){
				noticeType="OPENTOPIC";
			} else if(noticeType.equals("开题报告通知")){
				noticeType="REPORT";
			} else if(noticeType.equals("中期考核通知")){
				noticeType="MIDSEMESTER";
			} else if(noticeType.equals("答辩通知")){
				noticeType="DEFENSE";
			}
			// pageType, not the type code, picks add or modify, so the codes 1/2 and 3/4 only pick
			// draft or publish within each path.
			if (pageType.equals("1")) {
				addNoticeDataPost(noticeTitle, noticeType, userName, userId, noticeRequire, notice, type);
			}else{
				modifyNoticeDataPost(noticeTitle, noticeType, userName, userId, noticeRequire, notice, type);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_open_subject_notice_type://通知类型
			// Each button acts only when Utils.isFastClick() returns true.
			if (Utils.isFastClick()) {
				// The dialog writes the chosen label straight into noticeTypeTv, which onAddNotice
				// later reads.
				DialogScreen.onScreenDialog(AddOpenSubjectNoticeActivity.this,
						"选择类型", noticeTypeTv,DataUtil.getopenSubjectNoticeTypeList());
			}
			break;
		case R.id.add_open_subject_notice_name_btn:
			if (Utils.isFastClick()) {
				Intent intent=new Intent(AddOpenSubjectNoticeActivity.this, OpenSubjectPersonnelActivity.class);
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.add_open_subject_notice_preserve:
			if (Utils.isFastClick()) {
				// Save gives 1 for a new notice and 3 for an edit; both are drafts.
				if (pageType.equals("1")) {
					onAddNotice(1);
				}else{
					onAddNotice(3);
				}
			}
			break;
			
		case R.id.add_open_subject_notice_report:
			if (Utils.isFastClick()) {
				// Report gives 2 for a new notice and 4 for an edit; both publish.
				if (pageType.equals("1")) {
					onAddNotice(2);
				}else{
					onAddNotice(4);
				}
			}
			break;

		default:
			break;
		}
	}

}
