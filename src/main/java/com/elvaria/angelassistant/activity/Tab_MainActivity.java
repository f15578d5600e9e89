/*
 * Hosts the app's four main screens in a TabHost and drives them from a bottom RadioGroup.
 * Checking a button stores its index in the shared static Constants.tab_checked and switches the
 * tab by tag, and onResume reads that index back to restore the same tab. A chat unread-count
 * listener registered with ChatSessionFragment keeps a badge over the sessions button and mirrors
 * the count into AppContext. On creation it also fetches the department list into the shared
 * Constants.depEntity, and a separate method can ask the server for a newer app version and offer
 * a download dialog.
 */
package com.elvaria.angelassistant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.app.AppManager;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChatHomeActivity;
import com.elvaria.ecchat.frag.ChatSessionFragment;
import com.elvaria.ecchat.realizable.OnMessageCountListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_MainActivity extends TabActivity {
	protected static final int DOWN_ERROR = 1;
	protected static final int GET_UNDATAINFO_ERROR = 2;
	private static final String TAG = "IndexActivity";
	private RadioGroup mainbtGroup;
	private TabHost tabHost;
	private RadioButton tab_radio_personal_center;
	private RadioButton tab_radio_doctor;
	private RadioButton tab_radio_news;
	private RadioButton tab_radio_office;
	private RadioButton tab_radio_communication;
	private RadioButton tab_radio_healthcabin;
	private TextView ivDoctorSessions = null;
	/**
	 * Tab tags indexed by Constants.tab_checked: 0 opens ApplicationActivity, 1
	 * AnyTimeLearnActivity, 2 ChatHomeActivity and 3 PersonalCenterActivity, as wired in init_tab.
	 */
	private static String mainTabTarget[] = { "HomeTab", "SecondTab",
			"ThirdTab", "FourthTab"};
	
	/**
	 * Set from the update reply before the dialog's update button can read it.
	 */
	private String download_url;// 下载app的链接
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Shared by every instance of this activity; its failure hook returns null.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	
	/**
	 * Redraws the badge and saves the count in AppContext, so onResume can restore the badge from
	 * the saved value.
	 */
	private OnMessageCountListener msgCountListener = new OnMessageCountListener() {

		@Override
		public void onUpdateMsgCount(int msgCount) {
			onLoadMessageCount(msgCount);
			AppContext.saveMessageCount(msgCount);
		}
		
	};

	/**
	 * Shows the badge only for positive counts and caps its text: 5 shows "5", 150 shows "99+".
	 * Zero or a negative count makes it INVISIBLE, which keeps its layout space.
	 */
	private void onLoadMessageCount (int msgCount) {
		if (msgCount > 0) {
			ivDoctorSessions.setVisibility(View.VISIBLE);
			ivDoctorSessions.setText((msgCount > 99) ? "99+": "" + msgCount);
		} else {
			ivDoctorSessions.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		ivDoctorSessions = (TextView) findViewById(R.id.menu_doctor_sessions);
		
		AppManager.getAppManager().addActivity(this);
		// init_tab must run before setCurrretTabChecked, whose guard returns early while tabHost
		// is null or empty. initView must run before the setChecked call below, so the group
		// listener is attached to record tab 0 and color the buttons.
		init_tab();
		initView();
		setCurrretTabChecked(0);
		((RadioButton) findViewById(R.id.menu_doctor)).setChecked(true);
		// Runs on every creation; the list reaches Constants.depEntity later, when the
		// asynchronous reply arrives.
		getDep();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden first and then redrawn from the saved count, so a zero count leaves it hidden.
		ivDoctorSessions.setVisibility(View.INVISIBLE);
		// Paired with the removal in onDestroy.
		ChatSessionFragment.addMsgCountListener(msgCountListener);
		onLoadMessageCount(AppContext.getMessageCount());
		// Checking a different button fires the group listener, which rewrites
		// Constants.tab_checked and switches the tab. Values outside 0-3 check menu_news, whose
		// listener then sets the index to 2.
		if(Constants.tab_checked == 0)
		{
			((RadioButton) findViewById(R.id.menu_doctor)).setChecked(true);

		}
		else if(Constants.tab_checked == 1)
		{
			((RadioButton) findViewById(R.id.menu_office)).setChecked(true);
		}
		else if(Constants.tab_checked == 2)
		{
			((RadioButton) findViewById(R.id.menu_news)).setChecked(true);
		}
		else if(Constants.tab_checked == 3)
		{
			((RadioButton) findViewById(R.id.menu_healthcabin)).setChecked(true);
		}
		else
			((RadioButton) findViewById(R.id.menu_news)).setChecked(true);
		// Reapplies the tab by tag, which still takes effect when the button was already checked
		// and setChecked fired no listener.
		setCurrretTabChecked(Constants.tab_checked);
	}
	
	/**
	 * Selects a tab by its index into mainTabTarget. It does nothing until tabs exist, and
	 * out-of-range input falls back to index 0, so 7 or -1 opens HomeTab.
	 */
	private void setCurrretTabChecked(int position) {
		if ( tabHost == null || tabHost.getChildCount() <= 0 ) {
			return;
		}
		if ( position < 0 || position >= mainTabTarget.length ) 
		{
			position = 0;
		}
		tabHost.setCurrentTabByTag(mainTabTarget[position]);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener registry is static on ChatSessionFragment, so removing the listener here
		// stops it from holding this activity after destruction.
		ChatSessionFragment.removeMsgCountListener(msgCountListener);
	}
	
	/**
	 * 初始化tab
	 * */
	private void init_tab() {
		// Tabs are added in the order ThirdTab, SecondTab, HomeTab, FourthTab, but every switch
		// goes through a tag, so this order does not decide which button maps to which screen.
		tabHost = getTabHost();
		TabHost.TabSpec spec_news = tabHost.newTabSpec(mainTabTarget[2])
				.setIndicator(mainTabTarget[2])
				.setContent(new Intent().setClass(this, ChatHomeActivity.class));
		tabHost.addTab(spec_news);
		
		TabHost.TabSpec spec_office = tabHost.newTabSpec(mainTabTarget[1])
				.setIndicator(mainTabTarget[1])
				.setContent(new Intent().setClass(this, AnyTimeLearnActivity.class));
		
		tabHost.addTab(spec_office);
		TabHost.TabSpec spec_doctor = tabHost.newTabSpec(mainTabTarget[0])
				.setIndicator(mainTabTarget[0])
				.setContent(new Intent().setClass(this, ApplicationActivity.class));
		tabHost.addTab(spec_doctor);

		TabHost.TabSpec spec_healthcabin = tabHost.newTabSpec(mainTabTarget[3])
				.setIndicator(mainTabTarget[3])
				.setContent(new Intent().setClass(this, PersonalCenterActivity.class));
		tabHost.addTab(spec_healthcabin);


	}

	/**
	 * initialize view data.
	 * */
	private void initView()
	{
		mainbtGroup=(RadioGroup)findViewById(R.id.main_radio);
		mainbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each button id to its tab index and tag, and keeps the index in
				// Constants.tab_checked for onResume.
				switch(checkedId)
				{
				case R.id.menu_doctor:
					Constants.tab_checked = 0;
					tabHost.setCurrentTabByTag(mainTabTarget[0]);
					break;
				case R.id.menu_office:
					Constants.tab_checked = 1;
					tabHost.setCurrentTabByTag(mainTabTarget[1]);
					break;
				case R.id.menu_news:
					Constants.tab_checked = 2;
					tabHost.setCurrentTabByTag(mainTabTarget[2]);
					break;
				case R.id.menu_healthcabin:
					Constants.tab_checked = 3;
					tabHost.setCurrentTabByTag(mainTabTarget[3]);
					break;
				default:break;
					
				}
				// Recolors every child of the group: the checked button gets customer_text and all
				// the others get the unselected color, each looked up through the activity by its
				// id.
				for(int i=0;i<group.getChildCount();i++)
				{
					int selectid;
					if(group.getChildAt(i).getId()==checkedId)
					{
						selectid=checkedId;
						RadioButton mView = (RadioButton) Tab_MainActivity.this
								.findViewById(selectid);
						mView.setTextColor(getResources().getColor(R.color.customer_text));
					}
					else
					{
						int unselectid=group.getChildAt(i).getId();
						RadioButton mView = (RadioButton) Tab_MainActivity.this
								.findViewById(unselectid);
						mView.setTextColor(getResources().getColor(R.color.tabhost_textcolor_unselect));
					}
				}
			}
		});
	}
	private void checkUpdateHttprequest() {

		String url = "http://203.0.113.10:9090/interfaces/checkUpdate.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Sends the installed version code as a string, together with a fixed type value.
		paramMap.put("versionCode", Utils.getVersionCode(this) + "");
		paramMap.put("type", "ys");
		HttpEntity he = Utils.getHttpEntity(this, paramMap);
		// Posts with the static synchronous client. Any exception thrown while parsing the reply
		// is only logged in success, so a malformed reply shows no dialog.
		syncHttpClient.post(this, url, he, null,
				new MsgpackHttpResponseHandler(this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						success(response);
						Log.i(TAG, "success===" + response.toString());
					}

					@Override
					public void onFailure(Throwable error) {
						Log.i(TAG, "onFailure===" + error.getMessage());
						failure();
					}

					private void success(JSONObject response) {
						try {
							parseData(response);

						} catch (Exception e) {
							LogUtil.e(TAG, e.getMessage(), e);
						}
					}

					private void failure() {
					}

					/**
					 * 解析请求数据
					 * 
					 * @param response
					 * @throws Exception
					 */
					private void parseData(JSONObject response)
							throws Exception {
						final String resultString = response
								.getString("result");

						// result is either the text "false", which means no dialog, or a JSON
						// object string whose ysUrl becomes download_url.
						if (!resultString.equals("false")) {
							JSONObject resjson = new JSONObject(resultString);
							download_url = resjson.getString("ysUrl");
							final AlertDialog dlg = new AlertDialog.Builder(
									Tab_MainActivity.this).create();
							// The dialog is shown before its window content is replaced, so the
							// custom layout is not overwritten when the dialog builds its own
							// content on show.
							dlg.show();
							Window window = dlg.getWindow();
							window.setContentView(R.layout.layout_dialog_login_alert);
							((TextView) window.findViewById(R.id.dialog_title))
									.setText("温馨提醒");
							((TextView) window.findViewById(R.id.dialog_content))
							.setText("有新版本，请立即更新！");
							Button ok = (Button) window
									.findViewById(R.id.dialog_login);
							ok.setText("更新");
							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Reads the field at click time and opens the link with
									// whatever app handles ACTION_VIEW for it.
									Uri uri = Uri.parse(download_url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							});
							Button cancel = (Button) window
									.findViewById(R.id.dialog_cancel);
							cancel.setText("忽略更新");
							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dlg.cancel();
								}
							});
							// Touching outside the dialog or pressing the ignore button only
							// closes it; nothing here records the skipped version.
							dlg.setCanceledOnTouchOutside(true);
						}

					}
				});
	}
	/**
	 * Loads every department's name and id with the asynchronous client. On a successful reply,
	 * Constants.depEntity becomes a "全部" entry with id "000" followed by the server list.
	 */
	private void getDep() {
		String url = "http://203.0.113.10:9090/api/hospital/dept/query/allNameId";
		
		httpClient.get(this, url,
				null, new MsgpackHttpResponseHandler(this, url,false) {
					
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
							LogUtil.e("IndexActivity", e.getMessage(), e);
						} catch (JsonParseException e) {
							LogUtil.e("IndexActivity", e.getMessage(), e);
						}
					}
					
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
					
					private void parseData(JSONObject response)
							throws JSONException {
						// status arrives as a JSON string nested in the reply, so it is parsed
						// again before code is read; only "0" counts as success.
						String statusString = response.getString("status");
						JSONObject statusJson = new JSONObject(statusString);
						String code = statusJson.getString("code");
						if(code.equals("0")){
							final String dataString = response.getString("data");
							if(dataString != null)
							{
								Type listType = new TypeToken<List<DeptEntity>>() {}.getType();
								Gson gson = new Gson();
								// A JsonParseException from malformed data is caught in onSuccess
								// and only logged, leaving the list as it was.
								List<DeptEntity> dataList = gson.fromJson(dataString,listType);
								// Cleared only after a successful status and parse, so a failed
								// request keeps the old list.
								if (dataList != null) {
									Constants.depEntity.clear();
									// Added right after the clear, so the first entry always
									// stands for all departments.
									DeptEntity entity = new DeptEntity();
									entity.setId("000");
									entity.setName("全部");
									Constants.depEntity.add(entity);
									Constants.depEntity.addAll(dataList);
								}
							}
						}
					}
				});
	}
}
