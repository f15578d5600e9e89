/*
 * Builds a trainee-rotation query screen where the caller's role group and role id, read from the
 * launching intent, decide which filter rows and totals are shown and which server path the
 * summary request uses. On start it requests unfiltered counts per trainee type. Pressing search
 * re-sends that request with the department, rotation state, trainee type, name and date range the
 * user picked in dialogs or typed. A reply with status code "0" is parsed into a
 * StudentTypeEntity, whose four counts fill the summary labels. The detail button hands the
 * current filters to RotatePersonActivity.
 */
package com.elvaria.angelassistant.plugins.rotate.activity;

import static com.elvaria.angelassistant.plugins.rotate.activity.ModifyRecordActivity.encodeParam;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.plugins.rotate.bean.StudentTypeEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.selfViews.WheelView.OnWheelViewListener;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: RotateSelectionActivity 
 * @Description: 轮转查询一级列表
 */
public class RotateSelectionActivity extends BaseNetActivity implements OnClickListener{

	private TextView uiTitleTv = null;
	private Button searchBtn = null;
	private Button detailBtn = null;
	private TextView searchDepTv = null;
	private TextView rotateStateTv = null;
	private TextView identfyTv = null;
	/**
	 * These are EditTexts, but clicking one opens a date-time picker; their text is read only when
	 * search is pressed.
	 */
	private EditText jdStartTimeTv = null, jdEndTimeTv = null;
	private TextView sxsNumTv = null, yjsNumTv = null;
	private TextView zyyNumTv = null, jxsNumTv = null;
	private TextView depTotalNumTv = null;
	private TextView totalNumTv = null;
	
	/**
	 * These hold positions in rotateStates and in the identity list as picked by the two wheel
	 * dialogs. Each dialog resets its index to 2 when it opens.
	 */
	private int stateIndex = 0, idIndex = 0;
	private List<String> rotateStates = null;
	private StudentTypeEntity studentType = null;
	
	/**
	 * Both are filled from the intent extras in onCreate and must be non-null, because every role
	 * branch calls equals on them.
	 */
	private String roleGroup = "", roleId = "";
	
	private RelativeLayout depRl = null, identfyRl = null;
	private LinearLayout sumLayout = null;
	private EditText nameEdit = null;
	
	/**
	 * These filter values are sent as query parameters. An empty string means no filter for that
	 * field, which is what 全部 and the 000 department map to.
	 */
	private String depId = "", userName = "", rotaryState = "", userType = "";
	private String startTime = "", endTime = "";
	
	/**
	 * The search handler recomputes this field. Its initial value holds empty dates and is not
	 * used by the first load in onLoadData.
	 */
	String searchData = "&startTime=" + startTime + "&endTime=" + endTime;
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private List<String> typeList = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotate_selection);
		registerReceiver(new String[]{"After"});
		
		Intent intent = getIntent();
		// getExtras() is used without a null check, so this activity must be started with an
		// intent carrying both extras.
		roleGroup = intent.getExtras().getString("roleGroup");
		roleId = intent.getExtras().getString("roleId");
		
		onInitializedUI();
	}
	
	private void onInitializedUI(){
		uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("轮转查询");
		
		depRl = (RelativeLayout)findViewById(R.id.search_dep_rl);
		identfyRl = (RelativeLayout)findViewById(R.id.search_identfy_rl);
		sumLayout = (LinearLayout)findViewById(R.id.sumlayout);
		nameEdit = (EditText)findViewById(R.id.public_name_search_edit);
		// Keeps userName in step with the field on every change, trimmed, so the search handler
		// never reads the EditText itself.
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userName = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Group 1 sees the department picker and the totals block, and group 2 hides both. Any
		// other group keeps the layout's default visibility.
		if (roleGroup.equals("1")) {
			depRl.setVisibility(View.VISIBLE);
			sumLayout.setVisibility(View.VISIBLE);
		} else if (roleGroup.equals("2")) {
			depRl.setVisibility(View.GONE);
			sumLayout.setVisibility(View.GONE);
		}
		//角色0021~0024不显示人员类型选项
		if (roleId.equals("0021") || roleId.equals("0022") || roleId.equals("0023") || roleId.equals("0024")) {
			identfyRl.setVisibility(View.GONE);
		} else {
			identfyRl.setVisibility(View.VISIBLE);
		}
		searchBtn = (Button)findViewById(R.id.public_dep_search_btn);
		detailBtn = (Button)findViewById(R.id.activity_rotate_selection_see_detailbtn);
		searchDepTv = (TextView)findViewById(R.id.public_dep_search_first_dep);
		rotateStateTv = (TextView)findViewById(R.id.view_search_by_state);
		identfyTv = (TextView)findViewById(R.id.view_search_by_identfy);
		jdStartTimeTv = (EditText)findViewById(R.id.join_dep_start_time_ed);
		jdEndTimeTv = (EditText)findViewById(R.id.join_dep_end_time_ed);
		sxsNumTv = (TextView)findViewById(R.id.activity_rotate_selection_sxs);
		yjsNumTv = (TextView)findViewById(R.id.activity_rotate_selection_yjs);
		zyyNumTv = (TextView)findViewById(R.id.activity_rotate_selection_zyy);
		jxsNumTv = (TextView)findViewById(R.id.activity_rotate_selection_jxs);
		depTotalNumTv = (TextView)findViewById(R.id.activity_rotate_selection_totalnums_onedep);
		totalNumTv = (TextView)findViewById(R.id.activity_rotate_selection_totalnums);
		
		searchBtn.setOnClickListener(this);
		detailBtn.setOnClickListener(this);
		searchDepTv.setOnClickListener(this);
		rotateStateTv.setOnClickListener(this);
		identfyTv.setOnClickListener(this);
		jdStartTimeTv.setOnClickListener(this);
		jdEndTimeTv.setOnClickListener(this);
		
		// Requests the unfiltered totals only after every view is bound, since onRefreshUi writes
		// into those views.
		onLoadData();
	}
	
	private void onLoadData(){
		// The order matters: the submit handler in onSelectRotateState maps positions 0 to 5 of
		// this list to rotaryState codes.
		rotateStates = new ArrayList<String>();
		String[] states = {"全部", "轮转中", "暂停", "已轮转", "未轮转", "已结束"};
		for (int i = 0; i <states.length; i++) {
			rotateStates.add(states[i]);
		}
		
		// Group 1 uses the manage path. In group 2, roleIds 0005, 0012 and 0013 use the teacher
		// path, and 0006, 0011, 0015 and 0016 use the dep path. Any other combination requests the
		// base path with nothing appended. Request code 1 routes the reply to the
		// StudentTypeEntity branch of onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary";
		if (roleGroup.equals("1")) {
			url += "/manage/getSumRotaryUser";
		} else if (roleGroup.equals("2")) {
			if (roleId.equals("0005") || roleId.equals("0012") || roleId.equals("0013")) {
				url += "/teacher/getSumRotaryUser";
			} else if (roleId.equals("0006") || roleId.equals("0011") || roleId.equals("0015") || roleId.equals("0016")) {
				url += "/dep/getSumRotaryUser";
			}
		}
		
		get(1, url);
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The reply must hold a data string and a status object; a missing key throws
			// JSONException, which is caught below and shown as a toast. A status code other than
			// "0" is dropped without any message.
			JSONObject object = new JSONObject(jsonData);
			String resultString = object.getString("data");
			String status = object.getString("status");
			JSONObject statu = new JSONObject(status);
			final String code = statu.getString("code");
			if (code.equals("0")) {
				Gson gson = new Gson();
				if (requestCode == 1) {
					// The search request also uses code 1, so the initial load and a filtered
					// search share this path, and each reply overwrites studentType.
					studentType = gson.fromJson(resultString, StudentTypeEntity.class);
					onRefreshUi();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	private void onRefreshUi(){
		if (studentType != null) {
			sxsNumTv.setText(studentType.getSxs() + "");
			jxsNumTv.setText(studentType.getJxs() + "");
			zyyNumTv.setText(studentType.getZyy() + "");
			yjsNumTv.setText(studentType.getYjs() + "");
			// Sums the four type counts; for example, 3 sxs + 1 jxs + 2 zyy + 4 yjs gives 10.
			int totalNum = studentType.getSxs() + studentType.getJxs() + studentType.getZyy() + studentType.getYjs();
			totalNumTv.setText(totalNum + "");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.public_dep_search_btn:
			// Dates are captured only here, so the detail button passes the dates from the last
			// search rather than the current field text.
			startTime = jdStartTimeTv.getText().toString().trim();
			endTime = jdEndTimeTv.getText().toString().trim();
			
			searchData = "&startTime=" + startTime + "&endTime=" + endTime;
			String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary";
			if (roleGroup.equals("1")) {
				// Only userName goes through encodeParam; depId, rotaryState, userType and the
				// dates are appended as they are. With nothing chosen, the query is
				// ?depId_3=&rotaryState=&userType=&userName= followed by the encoded name and
				// &startTime=&endTime=.
				url += "/manage/getSumRotaryUser" + "?depId_3=" + depId + "&rotaryState=" + rotaryState + "&userType=" + userType + "&userName=" + encodeParam(userName) + searchData;
			} else if (roleGroup.equals("2")) {
				if (roleId.equals("0005") || roleId.equals("0012") || roleId.equals("0013")) {
					url += "/teacher/getSumRotaryUser" + "?depId_3=" + depId + "&rotaryState=" + rotaryState + "&userType=" + userType + "&userName=" + encodeParam(userName) + searchData;
				} else if (roleId.equals("0006") || roleId.equals("0011") || roleId.equals("0015") || roleId.equals("0016")) {
					url += "/dep/getSumRotaryUser" + "?depId_3=" + depId + "&rotaryState=" + rotaryState + "&userType=" + userType + "&userName=" + encodeParam(userName) + searchData;
				}
			}
			get(1, url);
			break;
		case R.id.join_dep_start_time_ed:
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(RotateSelectionActivity.this, "");
			dateTimePicKDialog1.dateTimePicKDialog(jdStartTimeTv,"轮转开始时间");
			break;
		case R.id.join_dep_end_time_ed:
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(RotateSelectionActivity.this, "");
			dateTimePicKDialog2.dateTimePicKDialog(jdEndTimeTv,"轮转结束时间");
			break;
		case R.id.view_search_by_state:
			onSelectRotateState();
			break;
		case R.id.public_dep_search_first_dep:
			onSelectDep();
			break;
		case R.id.view_search_by_identfy:
			onSelectUserType();
			break;
		case R.id.activity_rotate_selection_see_detailbtn:
			// Passes the current department, state and type selections, plus the dates captured at
			// the last search.
			Intent intent = new Intent(this, RotatePersonActivity.class);
			intent.putExtra("roleGroup", roleGroup);
			intent.putExtra("roleId", roleId);
			intent.putExtra("depId", depId);
			intent.putExtra("rotaryState", rotaryState);
			intent.putExtra("userType", userType);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	* @Title: onSelectDep 
	* @Description: 选择科室列表
	 */
	private void onSelectDep(){
		RelativeLayout viewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The window content is set after show(), since AlertDialog installs its own layout when
		// first shown and would replace content set earlier.
		dialog.getWindow().setContentView(viewLayout);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView titleTv = (TextView) viewLayout.findViewById(R.id.dialog_select_room_title);
		titleTv.setText("选择科室");
		
		ListView roomLv = (ListView) viewLayout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter adapter = new DpeAdapter(this);
		// The adapter and the click handler both read the shared Constants.depEntity, so a clicked
		// position indexes the same entry that is displayed.
		adapter.setDataSet(Constants.depEntity);
		roomLv.setAdapter(adapter);
		roomLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//科室Id
				depId = Constants.depEntity.get(position).getId();
				searchDepTv.setText(Constants.depEntity.get(position).getName());
				// The 000 entry is shown by its name but sent as an empty depId, which means no
				// department filter.
				if (depId.equals("000"))
					depId = "";
				dialog.dismiss();
			}
		});
	}
	
	private void onSelectRotateState(){
		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);
		Button cancelBtn = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
		Button submitBtn = (Button) dialogLayout.findViewById(R.id.dialog_submit);
		WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.wheel_view_wv);
		// The listener below subtracts the same 2 from selectedIndex to get a rotateStates
		// position.
		wheelView.setOffset(2);
		wheelView.setSeletion(2);
		// Reset on each opening so an earlier choice does not carry over; confirming without
		// scrolling uses rotateStates entry 2.
		stateIndex = 2;
		
		wheelView.setItems(rotateStates);
		wheelView.setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				stateIndex = selectedIndex - 2;
			}
		});
		
		cancelBtn.setText("取消");
		submitBtn.setText("确定");
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				rotateStateTv.setText(rotateStates.get(stateIndex));
				// Maps the chosen label to the rotaryState code sent to the server, with 全部
				// mapping to an empty string. Matching compares label text against rotateStates
				// entries, so this chain must stay in step with the list built in onLoadData.
				if (rotateStates.get(stateIndex).equals(rotateStates.get(0)))
					rotaryState = "";
				else if (rotateStates.get(stateIndex).equals(rotateStates.get(1)))
					rotaryState = "99";
				else if (rotateStates.get(stateIndex).equals(rotateStates.get(2)))
					rotaryState = "-1";
				else if (rotateStates.get(stateIndex).equals(rotateStates.get(3)))
					rotaryState = "999";
				else if (rotateStates.get(stateIndex).equals(rotateStates.get(4)))
					rotaryState = "0";
				else if (rotateStates.get(stateIndex).equals(rotateStates.get(5)))
					rotaryState = "9999";
			}
		});
	}
	
	private void onSelectUserType(){
		LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);
		Button cancelBtn = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
		Button submitBtn = (Button) dialogLayout.findViewById(R.id.dialog_submit);
		WheelView wheelView = (WheelView) dialogLayout.findViewById(R.id.wheel_view_wv);
		wheelView.setOffset(2);
		wheelView.setSeletion(2);
		idIndex = 2;
		
		// getIdentfyList() is called here for the items and again in the submit handler. Both
		// calls must return the same order for idIndex to select the label shown.
		wheelView.setItems(DataUtil.getIdentfyList());
		wheelView.setOnWheelViewListener(new OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				idIndex = selectedIndex - 2;
			}
		});
		
		cancelBtn.setText("取消");
		submitBtn.setText("确定");
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				identfyTv.setText(DataUtil.getIdentfyList().get(idIndex));
				// Labels are matched by literal text. A label outside these five leaves userType
				// at its previous value, while identfyTv still shows the new label.
				if (DataUtil.getIdentfyList().get(idIndex).equals("全部"))
					userType = "";
				else if (DataUtil.getIdentfyList().get(idIndex).equals("实习生"))
					userType = "SXS";
				else if (DataUtil.getIdentfyList().get(idIndex).equals("进修生"))
					userType = "JXS";
				else if (DataUtil.getIdentfyList().get(idIndex).equals("住院医"))
					userType = "ZYY";
				else if (DataUtil.getIdentfyList().get(idIndex).equals("研究生"))
					userType = "YJS";
			}
		});
	}



}
