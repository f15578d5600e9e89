/*
 * Shows an expandable, grouped list of disease or technique records fetched from the server. What
 * is requested depends on the role group and function title passed in the intent. Each onResume
 * and each search clears the list and sends one GET request; onNetworkSuccess parses the reply
 * into diseaseList, and onRefreshAdapter either shows the empty view or hands the list to the
 * adapter. For role group 2, a name field and an identity wheel dialog set the userName and
 * userType filters used by the next request. Tapping a child row opens the detail screen with the
 * record id and a user id chosen by role.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.net.Uri;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.adapter.TeacherDiseaseAdapter;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDiseaseActivity extends BaseNetActivity implements View.OnClickListener {
	
	private TextView uiTitle = null;
	private View loading = null; // 执行loading...界面
	private View defaultView = null; // 默认界面
	private ExpandableListView baseListView = null;
	private TeacherDiseaseAdapter diseaseAdapter;
	/**
	 * Each successful parse replaces this list with a new one rather than filling it in place, and
	 * after every load it is passed to the adapter again through setData.
	 */
	private List<DiseaseEntity> diseaseList = new ArrayList<DiseaseEntity>();
	private ImageView addBtn = null; // 新增按钮
	int curPage = 0; // 当前页
	int pageSize = 10; // 每页大小
	private EditText nameSearchEdit = null;
	private Button searchBtn = null;
	private TextView userTypeTv = null;
	private TextView depTv = null;
	private TextView depNameTv = null;
	private LinearLayout layout = null;
	/**
	 * Index into DataUtil.getIdentfyList() for the identity chosen in the wheel dialog; it is
	 * reset to 2 each time the dialog opens.
	 */
	private int idIndex = 0;
	private String roleGroup = "";
	private String userId = "";
	/**
	 * Read from the intent only for role group 2, and added to the request as userIdentity only
	 * when it is one of four recognised codes.
	 */
	private String identfy = ""; // 老师身份 KEZR
	private String functionTitle = ""; // 传过来的功能名称
	private String userName = "";
	/**
	 * Student type code sent as studentType; it stays empty until a matching entry is confirmed in
	 * the identity dialog.
	 */
	private String userType = "";
	private String state ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_disease);
		roleGroup = this.getIntent().getExtras().getString("roleGroup");
		functionTitle = this.getIntent().getExtras()
				.getString("functionTitle");
		
		// For role group 3 the userId extra is not read, so userId keeps its empty default; for
		// that role the child-click handler takes the id from Constants.userentity instead.
		if(!roleGroup.equals("3")){
			userId = String.valueOf(this.getIntent().getExtras()
			.get("userId"));
		}
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(functionTitle);

		addBtn = (ImageView) findViewById(R.id.right_top_icon);
		
		layout = (LinearLayout)findViewById(R.id.student_disappear_layout);
		depTv = (TextView) findViewById(R.id.selection_search_for_manager_by_dep);
		depNameTv = (TextView) findViewById(R.id.dep_tv);
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchBtn = (Button) findViewById(R.id.search_btn);
		userTypeTv = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		
		// Groups 1 and 3 hide the filter layout, and only group 3 shows the add icon. Group 2
		// shows the layout without the department controls and makes the identity label open the
		// wheel dialog. Any other value leaves these views as the layout defines them.
		if(roleGroup.equals("1") || roleGroup.equals("3")){
			layout.setVisibility(View.GONE);
			if(roleGroup.equals("3")){
				addBtn.setVisibility(View.VISIBLE);
			}else{ 
				addBtn.setVisibility(View.GONE);
			}
		}else if(roleGroup.equals("2")){
			identfy = this.getIntent().getExtras().getString("identfy");
			layout.setVisibility(View.VISIBLE);
			depTv.setVisibility(View.GONE);
			depNameTv.setVisibility(View.GONE);
			userTypeTv.setOnClickListener(this);
			addBtn.setVisibility(View.GONE);
		}

		nameSearchEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Updated on every keystroke, so the next search reads the trimmed text
						// without querying the field.
						userName = s.toString().trim();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

		baseListView = (ExpandableListView) findViewById(R.id.expandListView);
		baseListView.setDividerHeight(1);

		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.defaultView);
		defaultView.setVisibility(View.GONE);

		searchBtn.setOnClickListener(this);
		// Tapping the empty-state view works as a retry.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});
		baseListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(TeacherDiseaseActivity.this,
						DiseaseSituationActivity.class);
				// 把记录Id传过去
				if (functionTitle.contains("病种")) {
					// The same title check used for the request decides which nested list the
					// child index refers to, matching the functionTitle the adapter was built
					// with.
					intent.putExtra("diseaseId", diseaseList.get(groupPosition).getDiseaseList().get(childPosition).getDiseaseId());
				} else {
					intent.putExtra("diseaseId", diseaseList.get(groupPosition).getTechniqueList().get(childPosition).getTechniqueId());
				}
				intent.putExtra("roleGroup", roleGroup);
				intent.putExtra("functionTitle", functionTitle);
				// Role 3 sends the logged-in user's id, role 2 sends the owner of the tapped
				// group, and any other role sends the id received in the intent.
				if(roleGroup.equals("3")){
					intent.putExtra("userId",Constants.userentity.id+"");
				}else if(roleGroup.equals("2")){
					intent.putExtra("userId",diseaseList.get(groupPosition).getUserId());
				}else{
					intent.putExtra("userId",userId);
				}
				
				startActivity(intent);
				return true;
			}
		});
	}

	// 加载数据
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, so records added on the add
		// screen appear on return.
		getNewInfo();
	}

	// 获取新数据
	private void getNewInfo() {
		// Clearing first means a failed or non-zero reply leaves an empty list, so
		// onRefreshAdapter shows the default view.
		diseaseList.clear();
		onLoadScoreDataSet();
	}

	// 下载数据
	private void onLoadScoreDataSet() {
		String api = "";
		String url = "";
        // The role group selects the endpoint and query: groups 3 and 1 filter by userId, and
        // group 2 filters by name, student type and state. Within each, the title check picks
        // disease or technique records. Any other group leaves url empty.
        if(roleGroup.equals("3") || roleGroup.equals("1")){
        	if (functionTitle.contains("病种")) {
    			api = "disease/studentDisease/diseaseRecordsList?";
    			url = "http://203.0.113.1:9090/api/app/" + api + "userId=" + userId;
    		} else {
    			api = "technique/studentTechnique/techniqueRecordsList?";
    			url = "http://203.0.113.1:9090/api/app/" + api + "userId=" + userId;
    		}
        }  else if(roleGroup.equals("2")){ // 老师
        	if (functionTitle.contains("病种")) {
    			api = "disease/teachingDisease/diseaseRecordsList?";
    			// Only the name is URL-encoded, as it is free text from the search field.
    			url = "http://203.0.113.1:9090/api/app/" + api + "userName=" + Uri.encode(userName)
    					+"&studentType=" +userType+"&state="+state;
    		} else {
    			api = "technique/teachingTechnique/techniqueRecordsList?";
    			url = "http://203.0.113.1:9090/api/app/" + api + "userName=" + Uri.encode(userName)
    					+"&studentType=" +userType+"&state="+state;
    		}
        	// Only these four identity codes add a userIdentity parameter; any other value adds
        	// none.
        	if(identfy.equals("DJLS")){
        		url = url+"&userIdentity=DJLS";
        	}else if(identfy.equals("KEZR")){
        		url = url+"&userIdentity=KEZR";
        	}else if(identfy.equals("JXMS")){
        		url = url+"&userIdentity=JXMS";
        	}else if(identfy.equals("DS")){
        		url = url+"&userIdentity=DS";
        	}
        }
		get(1, url);
	}
	@Override
	public void onNetworkSuccess(int requestCode, String resultJson) {
		try {
			// The reply is an object whose status holds code and, when code is "0", whose data
			// holds a DiseaseEntity array. getString on status returns that object's JSON text,
			// which is then parsed again.
			JSONObject jsonObject = new JSONObject(resultJson);
			String status = jsonObject.getString("status");
			JSONObject jsonObject2;
			jsonObject2 = new JSONObject(status);
			String code = jsonObject2.getString("code");	
			if(code.equals("0")){
				String resultString = jsonObject.getString("data");
				 Gson gson = new Gson();
				 Type listType = new TypeToken<List<DiseaseEntity>>() {}.getType();
				 diseaseList = gson.fromJson(resultString, listType);
				 // Gson returns null for a JSON null or an empty data string, so an empty list is
				 // put in its place and the size() call in onRefreshAdapter never meets null.
				 if (diseaseList == null) {
					 diseaseList = new ArrayList<DiseaseEntity>();
				 }
			}
			// Runs for any code; with a non-zero code the list is still the cleared one, so the
			// empty view appears.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply only shows a toast, and the list views are not refreshed.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String resultJson) {
		showToast("请求失败, 请重试!");
		onRefreshAdapter();
	}

	public void onRefreshAdapter() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// With no records, an existing adapter is given the empty list so stale rows disappear; no
		// adapter is created when the first load is empty.
		if (diseaseList.size() == 0) {
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			if (diseaseAdapter != null) {
				diseaseAdapter.setData(diseaseList);
			}
		} else {
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
			// The adapter is built once, on the first non-empty result, and reused through setData
			// after that.
			if (diseaseAdapter == null) {
				diseaseAdapter = new TeacherDiseaseAdapter(
						this,
						diseaseList,
						roleGroup,
						functionTitle);
				baseListView.setAdapter(diseaseAdapter);
			} else {
				diseaseAdapter.setData(diseaseList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn: {
			getNewInfo();
			break;
		}
		case R.id.selection_search_for_manager_by_identfy: {
			onShowLoginAlertDlg();
			break;
		}
		}
	}

	/**
	 * Opens the add screen and passes only the function title; the list reloads in onResume when
	 * the user comes back.
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
		Intent intent = new Intent(TeacherDiseaseActivity.this,
				AddDiseaseSituationActivity.class);
		intent.putExtra("functionTitle", functionTitle);
		startActivity(intent);
	}

	private void onShowLoginAlertDlg() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_wheel_view, null);

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(layout);

		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);

		// The offset of 2 here and the subtraction of 2 in onSelected map wheel positions onto
		// list indices; for example, a selectedIndex of 4 gives list entry 2.
		wv.setOffset(2);
		wv.setSeletion(2);
		// Reset on every opening, so confirming without scrolling reads list entry 2.
		idIndex = 2;
		wv.setItems(DataUtil.getIdentfyList());
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			public void onSelected(int selectedIndex, String item) {
				idIndex = selectedIndex - 2;
			}
		});

		cancel.setText("取消");
		submit.setText("确定");

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each known label maps to a student type code. An unmatched label leaves userType
				// unchanged, though the label text still updates. The filter takes effect on the
				// next search.
				if(DataUtil.getIdentfyList().get(idIndex).equals("实习生")){
					userType = "SXS";
				}else if(DataUtil.getIdentfyList().get(idIndex).equals("研究生")){
					userType = "YJS";
				}else if(DataUtil.getIdentfyList().get(idIndex).equals("进修生")){
					userType = "JXS";
				}else if(DataUtil.getIdentfyList().get(idIndex).equals("住院医")){
					userType = "ZYY";
				}
				userTypeTv.setText(DataUtil.getIdentfyList().get(idIndex));
			}
		});
	}
}
