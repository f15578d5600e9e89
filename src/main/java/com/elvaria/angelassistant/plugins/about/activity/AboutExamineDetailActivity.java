/*
 * Loads one entry by the id passed in the intent, fills labels with its fields, and lets the user
 * pick a room, replace the device model list, and submit an approve or reject decision.
 * onLoadScoreDataSet fetches the detail into aboutEntity, and onRefreshUI copies it to the views
 * and seeds roomEntity, orderDate and modelEntity, which later actions read. Tapping the room
 * label asks for rooms on orderDate, and onNetworkSuccess opens the picker, whose choice updates
 * roomEntity. The model list comes back from AddModelActivity through onActivityResult.
 * onSubmitResult posts the id, status, opinion, room and models as JSON, and closes the screen
 * when the server answers with code 0.
 */
package com.elvaria.angelassistant.plugins.about.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.about.adapter.RoomAdapter;
import com.elvaria.angelassistant.plugins.about.bean.AboutExamineDetail;
import com.elvaria.angelassistant.plugins.about.bean.PojectDeviceList;
import com.elvaria.angelassistant.plugins.about.bean.ReservePojectRoom;
import com.elvaria.angelassistant.plugins.orderonline.activity.AddModelActivity;
import com.elvaria.angelassistant.plugins.orderonline.adapter.ModelAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.RoomTimeEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:AboutExamineDetailActivity
 *         约考管理   详情
 */
public class AboutExamineDetailActivity extends BaseNetActivity implements View.OnClickListener {

	private static final String TAG = "AboutExamineDetailActivity";
	private TextView uiTitle = null;
	private TextView courseNameTv,teacherTv,targetTv,
	attendNumTv,attendContentTv,bearingCapacityTv,deviceRequireTv,choiceRoomTv,modelNumTv;
	private EditText opinionEdit;
	private Button rejecteBtn,adoptBtn,addModelBtn;
	private MyListView modelListview;
	private ModelAdapter modelAdapter;
	/**
	 * Device models shown in the list and sent on submit. They are filled from the loaded detail
	 * and replaced by the list returned from AddModelActivity.
	 */
	private List<ModelEntity> modelEntity = new ArrayList<>();
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * Entry id taken from the "id" extra of the launching intent; it is appended to the detail
	 * URL.
	 */
	private String id = "";
	/**
	 * Starts as an empty object, so the add-model click and onSubmitResult can read it before the
	 * detail arrives. It is replaced as a whole by the parsed reply.
	 */
	private AboutExamineDetail aboutEntity = new AboutExamineDetail();
	/**
	 * Room list for orderDate, set by onNetworkSuccess. onSelectRoom opens only after this is
	 * checked to hold at least one room.
	 */
	private RoomTimeEntity roomTimeEntity = null;
	/**
	 * Date sent with the room query. It comes from the detail's open-time date, or from the system
	 * date when that is missing.
	 */
	private String orderDate = "";
	/**
	 * Room sent on submit, whose id is also passed to AddModelActivity. It is seeded from the
	 * detail and then edited in place by the room picker.
	 */
	private ReservePojectRoom roomEntity = new ReservePojectRoom();
	private List<PojectDeviceList>  deviceList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_examine_detail);
		Intent intent = getIntent();
		if(intent != null){
			// Expects the "id" extra that AboutExamineActivity puts on its row click.
			id = intent.getExtras().getString("id");
		}
		
		initViews();
		
	}
	private void initViews(){
		uiTitle = (TextView) findViewById(com.elvaria.anhuiapp.R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(com.elvaria.anhuiapp.R.string.about_examine_detail));
		courseNameTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_course_name);
		teacherTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_teacher);
		targetTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_target);
		attendNumTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_attend_num);
		attendContentTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_attend_content);
		bearingCapacityTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_bearing_capacity);
		deviceRequireTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_device_require);
		choiceRoomTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.about_choice_room);
		opinionEdit = (EditText) findViewById(com.elvaria.anhuiapp.R.id.about_opinion);
		rejecteBtn = (Button) findViewById(com.elvaria.anhuiapp.R.id.about_rejecte);
		adoptBtn = (Button) findViewById(com.elvaria.anhuiapp.R.id.about_adopt);
		addModelBtn = (Button) findViewById(com.elvaria.anhuiapp.R.id.add_model_btn);
		modelListview = (MyListView) findViewById(com.elvaria.anhuiapp.R.id.model_listview);
		modelNumTv = (TextView) findViewById(com.elvaria.anhuiapp.R.id.model_num);
		
		rejecteBtn.setOnClickListener(this);
		adoptBtn.setOnClickListener(this);
		addModelBtn.setOnClickListener(this);
		choiceRoomTv.setOnClickListener(this);
		// The detail is fetched only from here, once per creation of the screen.
		onLoadScoreDataSet();
	}
	private void onLoadScoreDataSet(){
		String url = "http://203.0.113.10:9090/api/app/reserve/poject/room/get/"+id;

		// A plain GET with no query parameters; the entry is picked by the id in the path.
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this,url, false) {
			@Override
			public void onSuccess(JSONObject object) {
				try{
				    parseData(object);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			private void parseData(JSONObject object) throws JSONException{
				String statusString = object.getString("status");			
				String dataString = object.getString("data");
				JSONObject statusObject = new JSONObject(statusString);		
				
				String errCode = statusObject.getString("code");
				// Only code "0" fills the screen. Other codes leave the defaults in place, and a
				// JSONException is only logged.
				if(errCode.equals("0")){
					Gson gson = new Gson();
					aboutEntity  = gson.fromJson(dataString, AboutExamineDetail.class);
					onRefreshUI();	
				}
			}
		});
	}
	
	public void onRefreshUI(){
		// Each empty text field falls back to a placeholder string instead of an empty label.
		if(aboutEntity != null){
			courseNameTv.setText(TextUtils.isEmpty(aboutEntity.getName())?"暂无":aboutEntity.getName());
			teacherTv.setText(TextUtils.isEmpty(aboutEntity.getLecturer())?"暂无":aboutEntity.getLecturer());
			// When userType is null or empty, the target label keeps its layout text. ALL and
			// SPECIFIC map to fixed labels, and any other value maps to the placeholder.
			if(aboutEntity.getUserType()!= null && !aboutEntity.getUserType().equals("")){
				if(aboutEntity.getUserType().equals("ALL")){
					targetTv.setText("所有人");
				}else if(aboutEntity.getUserType().equals("SPECIFIC")){
					targetTv.setText("特定人员");
				}else{
					targetTv.setText("暂无");
				}
			}
			attendNumTv.setText(TextUtils.isEmpty(aboutEntity.getMinNum())?"暂无":aboutEntity.getMinNum());
			attendContentTv.setText(TextUtils.isEmpty(aboutEntity.getSummary())?"暂无":aboutEntity.getSummary());
			deviceRequireTv.setText(TextUtils.isEmpty(aboutEntity.getDeviceRquirement())?"暂无":aboutEntity.getDeviceRquirement());
			if(aboutEntity.getReservePojectRoom() != null){
				// Bearing capacity falls back to "0" rather than to the placeholder, both here and
				// when there is no room.
				bearingCapacityTv.setText(TextUtils.isEmpty(aboutEntity.getReservePojectRoom().getBearingCapacity())?"0":aboutEntity.getReservePojectRoom().getBearingCapacity());
				choiceRoomTv.setText(TextUtils.isEmpty(aboutEntity.getReservePojectRoom().getRoomNum())?"暂无":aboutEntity.getReservePojectRoom().getRoomNum());
				// roomEntity now refers to the detail's own room object, so the picker's setter
				// calls also change aboutEntity.getReservePojectRoom().
				roomEntity = aboutEntity.getReservePojectRoom();
			}else{
				bearingCapacityTv.setText("0");
				choiceRoomTv.setText("暂无");
			}
			if(aboutEntity.getReserveOpenTimeDto() != null){
				// A missing open-time record or a null date both fall back to the system date, so
				// the room query always has a date.
				orderDate = aboutEntity.getReserveOpenTimeDto().getDate() != null?aboutEntity.getReserveOpenTimeDto().getDate():DateUtil.getSystemDate();
			}else{
				orderDate = DateUtil.getSystemDate();
			}
			
			// Each device becomes a ModelEntity holding only its type id and name, while
			// reserveNum is summed for the count label. Reserve numbers "2" and "3" give 5, while
			// the list shows two rows. Integer.parseInt throws NumberFormatException on a null or
			// non-numeric count.
			if(aboutEntity.getReservePojectDeviceList() != null && aboutEntity.getReservePojectDeviceList().size() > 0){
				int totalNums = 0;
				for(int i = 0; i < aboutEntity.getReservePojectDeviceList().size(); i++){
					ModelEntity model = new ModelEntity();
					model.setDeviceTypeId(aboutEntity.getReservePojectDeviceList().get(i).getDeviceTypeId());
					model.setDeviceTypeName(aboutEntity.getReservePojectDeviceList().get(i).getDeviceTypeName());
					totalNums = totalNums + Integer.parseInt(aboutEntity.getReservePojectDeviceList().get(i).getReserveNum());
					modelEntity.add(model);
				}
				modelNumTv.setText(""+totalNums);
				// The adapter is created and attached on the first non-empty device list, and
				// refreshed through setDataSet after that.
				if(modelAdapter == null){
					modelAdapter = new ModelAdapter(this);
					modelAdapter.setDataSet(modelEntity);
					modelListview.setAdapter(modelAdapter);
				}else{
					modelAdapter.setDataSet(modelEntity);
				}
			}else{
				// With no devices, the count shows 0 and no adapter is attached.
				modelNumTv.setText("0");
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.elvaria.anhuiapp.R.id.about_choice_room:
			// The picker lists rooms for the entry's date. onNetworkSuccess below does not check
			// the request code and parses any reply as room-time data.
			String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date="+orderDate;
			get(3, url);
			break;
		case com.elvaria.anhuiapp.R.id.add_model_btn:
			// The add-model screen needs the date and timeId from the open-time record, so without
			// it the click does nothing.
			if(aboutEntity == null || aboutEntity.getReserveOpenTimeDto() == null){
				break;
			}
			Intent i = new Intent(this, AddModelActivity.class);
			i.putExtra("date", aboutEntity.getReserveOpenTimeDto().getDate());
			i.putExtra("timeId",  aboutEntity.getReserveOpenTimeDto().getTimeSetId());
			// AddModelActivity按房间ID取设备列表: 传当前房间(服务器给的或对话框中选的)
			i.putExtra("roomId", roomEntity.getRoomId());
			// onActivityResult does not check this request code or the result code.
			startActivityForResult(i, 1003);
			break;
		case com.elvaria.anhuiapp.R.id.about_rejecte:
			onSubmitResult(2);
			break;
		case com.elvaria.anhuiapp.R.id.about_adopt:
			onSubmitResult(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * type 1 sends status REPORTED, type 2 sends UNREPORTED, and any other value leaves status
	 * out. The room and the model list are sent as the text of their toString(), so the body is a
	 * flat JSON object whose values are all strings.
	 */
	public void onSubmitResult(int type){
		
		Map<String, String> pararm = new HashMap<>();
		pararm.put("id", aboutEntity.getId());
		if(type == 1){
			pararm.put("status", "REPORTED");
		}else if(type == 2){
			pararm.put("status", "UNREPORTED");
		}
		pararm.put("opinion", opinionEdit.getText().toString());
		pararm.put("reservePojectRoom", roomEntity.toString());
		pararm.put("deviceList", modelEntity.toString());
		JSONObject jsonObject = new JSONObject(pararm);
		String url = "http://203.0.113.10:9090/api/app/feedback/add";		
		// The JSON object is posted as the request body with an application/json content type.
		httpClient.post(this, url, jsonObject, "application/json", new MsgpackHttpResponseHandler(this,
				url, false) {
			@Override
			public void onSuccess(JSONObject object) {
				try {
					parseData(object);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					AboutExamineDetailActivity.this.showToast("处理数据发生异常, 请重试!");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject object) throws JSONException {

				String statusString = object.getString("status");
				JSONObject statusObject = new JSONObject(statusString);
				String errCode = statusObject.getString("code");
				// Code "0" shows a toast and closes the screen. Other codes leave it open with no
				// message; parse errors show an error toast.
				if (errCode.equals("0")) {
					
					AboutExamineDetailActivity.this.showToast("添加成功");
					AboutExamineDetailActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * The caller must already have checked that roomTimeEntity holds a non-empty room list; this
	 * method reads it without checks.
	 */
	private void onSelectRoom(){
		
		RelativeLayout layout=(RelativeLayout) LayoutInflater.from(this).inflate(com.elvaria.anhuiapp.R.layout.dialog_select_room, null);
		Dialog dialog = new AlertDialog.Builder(this).create(); 
		dialog.show();
		dialog.getWindow().setContentView(layout);//自定义布局应该在这里添加，要在dialog.show()的后面
		dialog.setCanceledOnTouchOutside(true); //点击外部可取消
		ListView roomLv = (ListView) layout.findViewById(com.elvaria.anhuiapp.R.id.dialog_select_room_lv);

		RoomAdapter roomAdapter = new RoomAdapter(this, roomTimeEntity.getRoomList());
		roomLv.setAdapter(roomAdapter);
		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A choice sets the room number label and the room id, and stores as capacity the
				// text already in the capacity label. The dialog closes after one pick.
				choiceRoomTv.setText(roomTimeEntity.getRoomList().get(position).getRoomNum());
				roomEntity.setRoomId(roomTimeEntity.getRoomList().get(position).getRoomId());
				roomEntity.setBearingCapacity(bearingCapacityTv.getText().toString().trim());
				dialog.dismiss();
			}
		});
		
	}
	/**
	 * Any result that carries an Intent is taken as the model list: modelEntity is cleared and
	 * rebuilt from the "LIST" extra. A result with no Intent leaves the list untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			Bundle bundle = data.getExtras();
			if(modelEntity != null){
				modelEntity.clear();
			}
			// An unchecked cast: the "LIST" extra must be a serializable List of ModelEntity. If
			// the extra is missing, the list stays empty and the count shows 0.
			List<ModelEntity> Models = (List<ModelEntity>) bundle.getSerializable("LIST");
			if(Models != null && Models.size() > 0){
				for(int i=0 ; i<Models.size() ; i++){
					ModelEntity mode = new ModelEntity();
					// The picked model's id is stored as deviceTypeId, which matches the field
					// filled from the detail in onRefreshUI.
					mode.setDeviceTypeId(Models.get(i).getId());
					mode.setDeviceTypeName(Models.get(i).getDeviceTypeName());
					modelEntity.add(mode);
				}
			}
			// The adapter and the count label are refreshed from modelEntity, even when it is
			// empty.
			if(modelEntity != null){
				if(modelAdapter == null){
					modelAdapter = new ModelAdapter(this);
					modelAdapter.setDataSet(modelEntity);
					modelListview.setAdapter(modelAdapter);
				}else{
					modelAdapter.setDataSet(modelEntity);
				}
				// The loop counts rows, so sum equals modelEntity.size(). Three picked models show
				// 3, while onRefreshUI shows the sum of the reserve numbers instead.
				int sum =0;
				for(int i=0; i<modelEntity.size(); i++ ){
					sum++;
				}
				modelNumTv.setText(sum+"");
			}
		}
	}
	/**
	 * status is read as text and parsed again before its code is checked. A reply with code "0"
	 * opens the room picker, or shows a toast when there are no rooms. Other codes show nothing,
	 * and malformed JSON shows the error toast.
	 */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");
			String status = jsonObject.getString("status");
			JSONObject result = new JSONObject(status);			
			String errCode = result.getString("code");

			if(errCode.equals("0")){
				
				Gson gson =new Gson();	
				
				roomTimeEntity = gson.fromJson(resultString, RoomTimeEntity.class);
				if(roomTimeEntity != null && roomTimeEntity.getRoomList() != null && roomTimeEntity.getRoomList().size()>0){
					onSelectRoom();
				}else{
					showToast("暂无可预约的房间");
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
}
