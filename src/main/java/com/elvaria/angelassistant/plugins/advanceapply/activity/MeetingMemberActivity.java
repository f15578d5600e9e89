/*
 * Lets the user pick people from their own department and returns the picks to the calling screen.
 * onCreate registers for "SELECT_PEOPLE" broadcasts and requests the department's users. The
 * response, a map from user id to name, is turned into memberList and shown through
 * MeetingMemberAdapter. Each check change arrives as a broadcast carrying a position and
 * isChecked, which handleReceiver writes into memberList. The title-bar button then copies the
 * checked entries into selectedMemberList and returns them as "peopleList" with result code 1.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.MeetingMemberAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMemberActivity extends BaseNetActivity {

	private TextView uiTitleTv = null;
	private Button submitBtn = null;
	private ListView memberLv = null;
	/**
	 * Stays empty when there is no logged-in user or department, and the request URL then ends
	 * with the slash.
	 */
	private String deptIds = "";
	/**
	 * Replaced by the parsed response and read once by onRefreshUI to build memberList.
	 */
	private Map<String, String> memberMap = new HashMap<String, String>();
	private List<MeetingMemberEntity> memberList = new ArrayList<MeetingMemberEntity>();
	private List<MeetingMemberEntity> selectedMemberList = new ArrayList<MeetingMemberEntity>();
	private MeetingMemberAdapter memberAdapter = null;
	
	// Receives check state changes from the list items
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (null != intent) {
			// position indexes memberList, the same list handed to the adapter, so it must match a
			// row that is shown.
			int position = intent.getExtras().getInt("position");
			boolean isChecked = intent.getExtras().getBoolean("isChecked");
			memberList.get(position).setChecked(isChecked);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_member);
		registerReceiver(new String[]{"SELECT_PEOPLE"});
		onInitializedUI();
	}
	
	@SuppressWarnings("deprecation")
	private void onInitializedUI(){
		
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("选择人员");

		submitBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setText("确认添加");
		
		memberLv = (ListView) findViewById(R.id.activity_meeting_member_lv);
		memberLv.setDividerHeight(1);
		onLoadScoreDataSet();
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectedPerson();
			}
		});
	}
	
	protected void onSelectedPerson(){
		// Only an empty member list shows the toast and returns; in that case no result is set and
		// the screen stays open.
		if(memberList.size() > 0){
			for(int i = 0; i < memberList.size(); i++){
				if(memberList.get(i).isChecked()){
					// Only the id and name are copied into the returned entries; the checked flag
					// is not.
					MeetingMemberEntity member = new MeetingMemberEntity();
					member.setUserId(memberList.get(i).getUserId());
					member.setUserName(memberList.get(i).getUserName());
					selectedMemberList.add(member);
				}
			}
		}else{
			ToastUtil.showMessage("请添加至少一个人员");
			return;
		}
	
		Intent intent = new Intent();
		intent.putExtra("peopleList", (Serializable)selectedMemberList);
		// The caller receives result code 1 with the list as a Serializable extra under
		// "peopleList".
		setResult(1, intent);
		finish();
	}
	
	private void onLoadScoreDataSet(){
		String url = "";
		if(Constants.userentity != null && Constants.userentity.dept != null){
			deptIds = Constants.userentity.dept.getId();
		}
		url = "http://203.0.113.10:9090/api/user/list-by-dept/"+deptIds;
		get(1, url);
	}
	
	private void onRefreshUI(){
		
		// Each id and name pair becomes a MeetingMemberEntity. The adapter is created only when at
		// least one pair exists, so an empty response shows an empty list.
		if(memberMap.size() > 0){
			for(String key : memberMap.keySet()){
				MeetingMemberEntity member = new MeetingMemberEntity();
				member.setUserId(key);
				member.setUserName(memberMap.get(key));
				memberList.add(member);
			}
			if(memberList.size() > 0){
				memberAdapter = new MeetingMemberAdapter(this, memberList);
				memberLv.setAdapter(memberAdapter);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// The nested "status" JSON holds the code, and only "0" leads to building the list.
			String code = new JSONObject(status).getString("code");
			if(code.equals("0")){
				if(requestCode == 1){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					// Response data maps user id to user name
					Type type = new TypeToken<Map<String, String>>(){}.getType();
					memberMap = gson.fromJson(resultString, type);
					onRefreshUI();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// The same toast is shown for any failed request.
		showToast("请求失败, 请重试!");

	}
}
