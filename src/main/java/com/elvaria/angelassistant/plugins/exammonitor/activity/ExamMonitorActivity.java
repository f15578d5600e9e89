/*
 * Shows the exam rooms of a scene and lets the user switch scenes and start a scene's exam.
 * Loading runs as a chain of numbered requests. Request 1 fetches the scene list, and its success
 * handler preselects the first scene and issues request 2, which fetches that scene's rooms and
 * status. Request 3 starts the chosen scene. All responses arrive in onNetworkSuccess, keyed by
 * request code, and the state they fill (nameList, idList, sceneId, sceneEntity, roomEntity) is
 * read later by the popup, the grid click handler and the start button, while onRefreshAdapter
 * rebuilds the grid from roomEntity or shows the retry view when it is empty.
 */
package com.elvaria.angelassistant.plugins.exammonitor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.exammonitor.adapter.ExamMonitorAdapter;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.elvaria.angelassistant.plugins.exammonitor.bean.NowExamUser;
import com.elvaria.angelassistant.plugins.exammonitor.bean.SceneEntity;
import com.elvaria.angelassistant.plugins.exammonitor.bean.TeacherListEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMonitorActivity extends BaseNetActivity implements  OnClickListener {

	private TextView uiTitleTv = null;
	private View defaultView = null;
	private View loadingView = null;
	private MultiGridView roomGv = null;
	private ExamMonitorAdapter adapter = null;
	private List<ExamRoomEntity> rooms = null;
	private Button selectProjectBtn = null;                     //选择项目按钮
	private Button startExamBtn = null;                         //开始考核按钮
	private WheelView projectWheel = null;
	private int position = 0;
	private int curPage = 0;                                    //当前页数
	private int pageSize = 10;
	private SceneEntity sceneEntity = null;
	private List<SceneEntity> projectList = null;
	/**
	 * Rooms of the current scene; the same instance is cleared and refilled on each request 2, and
	 * both the grid adapter and the grid click handler index into it.
	 */
	private List<ExamRoomEntity> roomEntity = new ArrayList<ExamRoomEntity>();
	private List<String> nameList = null; 
	/**
	 * Scene ids as strings, kept at the same positions as nameList so a selected row index picks
	 * both the label and the id.
	 */
	private List<String> idList = new ArrayList<String>();
	private String sceneId = null;                              //当前选中场次的 id
	public int type = 1 ;
	private PopupWindow popupWindow = null;             //项目选择弹窗
	private ArrayAdapter<String> chLevelAdapter = null;  //项目下拉列表适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_monitor);
		onInitializedUI();
	}

	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("考核监控");
		roomGv =  (MultiGridView)findViewById(R.id.activity_exam_monitor_room_gv);
		selectProjectBtn = (Button)findViewById(R.id.activity_exam_monitor_select_project);
		startExamBtn = (Button)findViewById(R.id.activity_exam_monitor_start_exam);
		
		selectProjectBtn.setOnClickListener(this);
		startExamBtn.setOnClickListener(this);
		
		// The request starts before defaultView is looked up; the null checks in onRefreshAdapter
		// cover a refresh that runs while it is still unset.
		onLoadData();
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);

		// The empty view doubles as a retry control: tapping it hides it and restarts the chain
		// from request 1.
		defaultView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultView.setVisibility(View.GONE);
				onLoadData();
			}
		});
		
		roomGv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ExamMonitorActivity.this, ExamScheduleActivity.class);
				// The grid position maps straight into roomEntity because onRefreshAdapter hands
				// that list to the adapter; the string extras are read back in
				// ExamScheduleActivity.
				intent.putExtra("roomId", roomEntity.get(position).getRoomId());
				intent.putExtra("stationId", roomEntity.get(position).getStationId());
				startActivity(intent);
			}});
		
	}

	/**
	 * 数据加载
	 */
	private void onLoadData() {
		String url = "http://203.0.113.1:9090/api/app/scene/monitor/list";
		get(1, url);
	}	

	/**
	 * 更新界面
	 */
	private void onRefreshAdapter() {
		// roomEntity is never null, so only the empty case reaches here; the grid keeps its
		// previous adapter while the retry view is shown.
		if(roomEntity == null || roomEntity.size() == 0){
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (defaultView != null) {
			defaultView.setVisibility(View.GONE);
		}
		// sceneEntity is non-null here, because roomEntity is only filled by request 2, which sets
		// sceneEntity first.
		// 适配器按当前场次的状态新建，切换场次后状态图标随之更新
		adapter = new ExamMonitorAdapter(this,type,sceneEntity.getStatus());
		adapter.setDataSet(roomEntity);
		roomGv.setAdapter(adapter);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// Responses share an envelope: "data" holds the payload, and "status" is an object
			// with "code" ("0" for success) and, on failure, "msg". getString returns nested
			// objects and arrays as JSON text, which is parsed again below.
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String code = statusObject.getString("code");
			// Request 3 is handled before the success check so that a failure can show the
			// server's message, and it returns early so the grid is not refreshed.
			if(requestCode == 3){
				// 开始考核的应答: 成功提示已开始, 否则显示服务端给的原因
				showToast(code.equals("0") ? "考核已开始" : statusObject.getString("msg"));
				return;
			}
			// A non-zero code for request 1 or 2 skips parsing but still reaches onRefreshAdapter,
			// which redraws with whatever rooms are already held.
			if(code.equals("0")){
				if(requestCode == 1){
					Type listType = new TypeToken<List<SceneEntity>>(){}.getType();
					Gson gson = new Gson();
					projectList = gson.fromJson(resultString,listType);
					if(projectList != null && projectList.size() > 0){
						// The first scene is preselected: its name labels the button, its id
						// becomes sceneId and its rooms are fetched with request 2. An empty list
						// leaves the previous selection in place.
						selectProjectBtn.setText(projectList.get(0).getSceneName());
						// nameList and idList are rebuilt on every load, so each popup row position
						// indexes both lists.
						nameList = new ArrayList<String>();
						idList = new ArrayList<String>();
						for(int i = 0; i < projectList.size(); i ++){
							nameList.add(projectList.get(i).getSceneName());
							idList.add(projectList.get(i).getId() +"");					
						}
						sceneId = idList.get(0);
						String url = "http://203.0.113.1:9090/api/app/scene/monitor/get/" + sceneId;
						get(2, url);
					}
				}else{
					// Cleared first so that rooms of the previously shown scene do not stay mixed
					// with the new ones.
					roomEntity.clear();
					JSONObject dataObject = new JSONObject(resultString);
					String roomListStr = dataObject.getString("stationRoomList");
					// Holds only the scene's status, which onRefreshAdapter passes to the new
					// adapter.
					sceneEntity = new SceneEntity();
					sceneEntity.setStatus(dataObject.getString("status"));
					JSONArray jsonArray = new JSONArray(roomListStr);
					//循环遍历
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						ExamRoomEntity entity = new ExamRoomEntity();
						NowExamUser user = new NowExamUser();
						entity.setStationId(jsonObj.getString("stationId"));
						entity.setStationName(jsonObj.getString("stationName"));
						entity.setRoomId(jsonObj.getString("roomId"));
						entity.setRoomNum(jsonObj.getString("roomNum"));
						// An empty string means no student is being examined in this room, and
						// nowExamUser is then left unset on the entity; otherwise only examStatus
						// is copied.
						String userStr = jsonObj.getString("nowExamUser"); //考核中学员
						if(!userStr.equals("")){
							JSONObject userObj = new JSONObject(userStr);
							user.setExamStatus(userObj.getString("examStatus"));
							entity.setNowExamUser(user);
						}
						String teacherListStr = jsonObj.getString("teacherList"); //指导老师	
						JSONArray teacherArray = new JSONArray(teacherListStr);
						List<TeacherListEntity> signList = new ArrayList<TeacherListEntity>();
						// Only each teacher's sign-in flag is kept, one entry per array element,
						// in server order.
						for(int j = 0; j < teacherArray.length(); j ++){
							JSONObject teacherObj = teacherArray.getJSONObject(j);
							TeacherListEntity teacher  = new TeacherListEntity();
							teacher.setIsSign(teacherObj.getString("isSign"));
							signList.add(teacher);
						}
						entity.setTeacherList(signList);
						roomEntity.add(entity);
					}	
				}
			} 
			// Also runs after request 1. On the first load roomEntity is still empty at that
			// point, so the retry view appears until request 2's rooms arrive.
			onRefreshAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// All three requests share this message; the grid and the selection stay as they were.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_exam_monitor_select_project:
			// nameList stays null until request 1 returns at least one scene, so the button does
			// nothing before that.
			if(nameList != null && nameList.size() > 0){
				//新建PopupWindow实例
				onSelectByType();
			}
			break;
		case R.id.activity_exam_monitor_start_exam:
			// 开始选中场次的考核 (请求 3)
			if(sceneId != null){
				post(3, "http://203.0.113.1:9090/api/app/scene/monitor/start/" + sceneId);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择相应的类别
	 */
	private void onSelectByType() {
		if (popupWindow != null && popupWindow.isShowing()) { popupWindow.dismiss(); }
		View popupView;
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
		ListView lvChangeLevel = (ListView) popupView.findViewById(R.id.chlevel_popwind_lv_level);
		// The list rows are built over nameList, so a row position is also a valid index into
		// idList.
		chLevelAdapter = new ArrayAdapter<String>(this, R.layout.layout_listitem_popupwind_type, nameList);
		lvChangeLevel.setAdapter(chLevelAdapter);
		popupWindow = new PopupWindow(popupView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		//设置其他的属性
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A transparent background, together with the focusable and outside-touchable flags, lets
		// a tap outside close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));  //为空的背景
		//显示弹窗的位置
		popupWindow.showAsDropDown(selectProjectBtn, 1, 0);
		lvChangeLevel.setSelection(0);
		lvChangeLevel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Choosing a scene updates the label and sceneId, so the start button follows the
				// choice; request 2 then reloads the grid for that scene.
				popupWindow.dismiss();
				selectProjectBtn.setText(nameList.get(position));
				sceneId = idList.get(position);
				String url = "http://203.0.113.1:9090/api/app/scene/monitor/get/" + sceneId;
				get(2, url);
			}});
	}
	
	/**
	 * 选择考核项目
	 */
	private void onSelectProject() {

		// Dialog variant of the scene picker. A row tap loads the tapped scene and the confirm
		// button loads the entry at the position field; both go through request 2 and relabel the
		// button, but neither changes sceneId.
		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_name_list,null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);
		Button cancel = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) dialogLayout.findViewById(R.id.dialog_submit);
		MyListView  nameLv = (MyListView) dialogLayout.findViewById(R.id.dialog_name_lv);
		NameAdater nameAdapter = new NameAdater(this, nameList);
		nameLv.setAdapter(nameAdapter);
		nameLv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				dialog.dismiss();
				selectProjectBtn.setText(nameList.get(position));
				String url = "http://203.0.113.1:9090/api/app/scene/monitor/get/" + idList.get(position);
				get(2, url);
			}
		});
		
		submit.setText("确定");
		cancel.setText("取消");
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectProjectBtn.setText(nameList.get(position));
				String url = "http://203.0.113.1:9090/api/app/scene/monitor/get/" + idList.get(position);
				get(2, url);
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 姓名适配器
	 *
	 */
	class NameAdater extends BaseAdapter {
		
		List<String> nameList = null;
		private Context context = null;	

		public NameAdater(Context context,List<String> nameList) {
			this.context = context;
			this.nameList = nameList;

		}

		public int getCount() {
			return nameList.size();
		}

		public Object getItem(int position) {
			return nameList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The row's TextView is stored as the view tag, so a recycled row is refilled without
		 * another lookup.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TextView nameTv = null;
			if (convertView == null) {
				nameTv = new TextView(context);
				convertView = LayoutInflater.from(context).inflate(R.layout.name_list_item, null);
				nameTv = (TextView) convertView.findViewById(R.id.project_name_tv);
				convertView.setTag(nameTv);
			} else {
				nameTv = (TextView) convertView.getTag();
			}
			nameTv.setText(nameList.get(position));
			return convertView;
		}
	}

}
