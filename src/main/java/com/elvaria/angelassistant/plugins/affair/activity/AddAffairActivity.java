/*
 * Collects the fields of a new affair, lets the user attach pictures from the gallery or the
 * camera, uploads each picture in the background and then posts the affair with comma-joined room
 * and picture IDs. onCreate registers for "ADD" and "DELETE" broadcasts, and initViews wires the
 * listeners and starts loading the room list. Each onResume re-uploads every picture in
 * Constants.AddImageList through NetworkTask, which collects the returned IDs in imageItems and
 * counts pendingUploads down. The submit button validates the form and calls submitData only once
 * no upload of the current round is pending. The static mDataList and mAdapter, and
 * Constants.AddImageList, are shared beyond this instance and are emptied when the user backs out.
 */
package com.elvaria.angelassistant.plugins.affair.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.activity.ImageChooseZoomActivity;
import com.elvaria.angelassistant.adapters.ImagePublishAdapter;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.multiphotopicker.CustomConstants;
import com.elvaria.angelassistant.plugins.affair.adapter.RoomSelectAdapter;
import com.elvaria.angelassistant.plugins.affair.bean.RoomList;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.TimePickDialogUtil;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAffairActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "AddAffairActivity";

	/**
	 * Static so that the static notifyDataChanged can reach it; it is assigned in initViews, so
	 * notifyDataChanged must not run before initViews.
	 */
	private static ImagePublishAdapter mAdapter;
	private TextView uiTitle = null;
	private EditText affairNameET;
	private EditText startDateET;
	private EditText endDateET;
	private EditText startTimeET;
	private EditText endTimeET;
	private EditText peopleNumET;
	private EditText placeET;
	private EditText matterET;
	private EditText affairTypeET;
	private EditText receivingObjectET;
	private RadioGroup roomGroup;
	private RadioButton roomYesRBtn;
	private RadioButton roomNoRBtn;
	private Button addAffairBtn;
	/**
	 * Either "YES" or "NO", set by the room radio group and sent unchanged as the isRoom
	 * parameter.
	 */
	private String isRoom = "YES";
	private LinearLayout roomLL;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private RoomSelectAdapter roomAdapter;
	/**
	 * Replaced as a whole by the room-list response; handleReceiver and the selection dialog then
	 * read and flip the check flag of its entries.
	 */
	private List<RoomList> roomList = new ArrayList<RoomList>();
	private MultiGridView pictureGv = null;

	/**
	 * Display copy of Constants.AddImageList, which backs the picture grid and is handed to the
	 * zoom viewer.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Server IDs returned by the uploads of the current round, joined into fileIds on submit.
	 */
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();
	/**
	 * Raised by each onResume that finds a picture list; every task remembers the round it was
	 * created in, and results from older rounds are dropped. For example, if the user resumes
	 * twice quickly, round-1 tasks that finish after round 2 started leave pendingUploads and
	 * imageItems alone.
	 */
	private int uploadRound = 0;
	/**
	 * Uploads of the current round not yet finished; submit is refused while this is above zero.
	 */
	private int pendingUploads = 0;

	private static final int TAKE_PICTURE = 0x000000;
	private NetworkTask myTask = null;
	private boolean isTakePhoto = false;
	/**
	 * File path of the most recent camera capture, read back in onActivityResult.
	 */
	private String path = "";
	/**
	 * Number of camera captures so far, used to size ids.
	 */
	private int index = 0;
	private String[] ids = null;
	private int position = 0;
	private String action = "";
	/**
	 * Comma-joined IDs and numbers of the checked rooms, filled in by the room dialog's confirm
	 * button.
	 */
	String roomId = "";
	String roomNum = "";
	String photoId = "";

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		position = intent.getExtras().getInt("position");
		action = intent.getAction();
		intent.getExtras().getString("empName");
		if (intent.getAction().equals("ADD")) {
			roomList.get(position).setCheck(true);
		} else if (intent.getAction().equals("DELETE")) {
			roomList.get(position).setCheck(false);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view in it.
		setContentView(R.layout.activity_add_affair);
		registerReceiver(new String[] { "ADD", "DELETE" });
		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.affair_manage));
		affairNameET = (EditText) findViewById(R.id.add_affair_name);
		startDateET = (EditText) findViewById(R.id.add_affair_start_date);
		endDateET = (EditText) findViewById(R.id.add_affair_end_date);
		startTimeET = (EditText) findViewById(R.id.add_affair_start_time);
		endTimeET = (EditText) findViewById(R.id.add_affair_end_time);
		receivingObjectET = (EditText) findViewById(R.id.add_affair_receiving_object);
		affairTypeET = (EditText) findViewById(R.id.add_affair_type);
		peopleNumET = (EditText) findViewById(R.id.add_affair_people_num);
		placeET = (EditText) findViewById(R.id.add_affair_place);
		matterET = (EditText) findViewById(R.id.add_affair_matter);
		roomGroup = (RadioGroup) findViewById(R.id.affair_room_group);
		roomYesRBtn = (RadioButton) findViewById(R.id.affair_room_yes_rbtn);
		roomNoRBtn = (RadioButton) findViewById(R.id.affair_room_no_rbtn);
		addAffairBtn = (Button) findViewById(R.id.add_affair_btn);
		roomLL = (LinearLayout) findViewById(R.id.room_ll);

		pictureGv = (MultiGridView) this.findViewById(R.id.gridview);
		pictureGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is bound to the shared static list, so edits to mDataList appear after
		// notifyDataChanged.
		mAdapter = new ImagePublishAdapter(this, mDataList);
		pictureGv.setAdapter(mAdapter);
		// Sized once here, from the adapter's item count at this moment.
		this.setListViewHeight(pictureGv);

		startDateET.setOnClickListener(this);
		endDateET.setOnClickListener(this);
		startTimeET.setOnClickListener(this);
		endTimeET.setOnClickListener(this);
		addAffairBtn.setOnClickListener(this);
		affairTypeET.setOnClickListener(this);
		placeET.setOnClickListener(this);
		pictureGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the cell just past the last picture (position equal to getDataSize())
				// opens the picture source dialog; a tap on a picture opens the zoom viewer at
				// that index.
				if (position == getDataSize()) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pictureGv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					showFaceImageDialog();
				} else {

					Intent intent = new Intent(AddAffairActivity.this, ImageChooseZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
		roomGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Shows the room section and records "YES", or hides it and records "NO".
				if (checkedId == (roomYesRBtn.getId())) {
					isRoom = "YES";
					roomLL.setVisibility(View.VISIBLE);
					roomYesRBtn.setChecked(true);
				} else if (checkedId == (roomNoRBtn.getId())) {
					isRoom = "NO";
					roomNoRBtn.setChecked(true);
					roomLL.setVisibility(View.GONE);
				}
			}
		});
		// The room list arrives asynchronously; until then the room dialog shows the empty initial
		// list.
		onLoadRoomSelect();
		// Both dates start as today and both times as the same current time, so an untouched form
		// submits equal start and end.
		long time = System.currentTimeMillis();
		startDateET.setText(DateUtil.getSystemDate());
		endDateET.setText(DateUtil.getSystemDate());
		startTimeET.setText(DateUtil.getTime(time));
		endTimeET.setText(DateUtil.getTime(time));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including from the gallery or the camera, and
		// re-uploads every listed picture. For example, with 3 pictures the round goes up by one,
		// pendingUploads becomes 3 and three tasks start, one for each source path.
		if (Constants.AddImageList != null) {
			mDataList.clear();
			Log.i("photo", mDataList.size() + "");
			ids = new String[index + Constants.AddImageList.size()];
			uploadRound++;
			pendingUploads = Constants.AddImageList.size();
			// Clearing here means only IDs from this round can reach fileIds.
			imageItems.clear();// 每次回到本页都按列表重新上传全部图片(含刚拍的), 只留这次的图片ID
			if (Constants.AddImageList.size() > 0) {
				for (int i = 0; i < Constants.AddImageList.size(); i++) {
					position = i;
					myTask = new NetworkTask(position);
					myTask.execute(Constants.AddImageList.get(i).getSourcePath());
				}
			}
			// The display list is rebuilt from the shared list after the uploads start, so the
			// grid shows the same pictures that are being uploaded.
			mDataList.addAll(Constants.AddImageList);

		}
		notifyDataChanged();

	}

	/**
	 * Creates a timestamped .png path under the external storage "myimage" folder, creating the
	 * folder if needed, stores the path and opens the camera with that file as output; the result
	 * comes back to onActivityResult under TAKE_PICTURE.
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imageFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".png");
		// 如果文件目录不存在就创建一个目录
		if (!imageFile.exists()) {
			File dirPath = imageFile.getParentFile();
			dirPath.mkdirs();
		} else {
			// Reached only when a file with the same millisecond name already exists; it is
			// removed so the camera writes a fresh file.
			if (imageFile.exists()) {
				imageFile.delete();
			}
		}
		// 记录图片路径
		path = imageFile.getPath();
		Uri cameraUri = Uri.fromFile(imageFile);
		// 设置照相后图片存储的路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// 启动相机
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	/**
	 * Offers three choices: gallery, camera or cancel; the gallery is told how many more pictures
	 * fit.
	 */
	private void showFaceImageDialog() {
		RelativeLayout rl_photo = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.select_photo_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is installed after show(), replacing the dialog's default content.
		dialog.getWindow().setContentView(rl_photo);
		dialog.setCanceledOnTouchOutside(true);
		TextView select_dialog_photo = (TextView) rl_photo.findViewById(R.id.select_dialog_photo);
		TextView select_dialog_take_photo = (TextView) rl_photo.findViewById(R.id.select_dialog_take_photo);
		Button select_dialog_cancle = (Button) rl_photo.findViewById(R.id.select_dialog_cancle);

		select_dialog_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AddAffairActivity.this, ImageChooseBucketActivity.class);
				intent.putExtra("can_add_image_size", getAvailableSize());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		select_dialog_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		select_dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Measures each item view without constraints and sums their heights, then adds the grid's
	 * current height times (count - 1). For example, 3 items of 100 px on a grid whose height is
	 * still 0 give 300 px.
	 */
	public void setListViewHeight(GridView listView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Remaining picture slots, clamped at zero; for example, a maximum of 9 with 11 pictures gives
	 * 0.
	 */
	private int getAvailableSize() {
		int availSize = CustomConstants.MAX_IMAGE_SIZE - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	public static void notifyDataChanged() {

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Posts the affair form; a status code of "0" closes the screen with a success toast, any
	 * other code shows a failure toast, and JSON errors are only logged.
	 */
	private void submitData(String affairName, String startTime, String endTime, String receptionObject, String affairType, String peopleNum, String isRoom, String roomIds, String roomNums, String trainingContent, String fileIds) {
		String url = "http://203.0.113.1:9090/api/app/affair/add";

		RequestParams rparams = new RequestParams();
		rparams.put("affairName", affairName);
		rparams.put("startTime", startTime);
		rparams.put("endTime", endTime);
		rparams.put("receptionObject", receptionObject);
		rparams.put("affairType", affairType);
		rparams.put("peopleNum", peopleNum);
		rparams.put("isRoom", isRoom);
		rparams.put("roomIds", roomIds);
		rparams.put("roomNums", roomNums);
		rparams.put("trainingContent", trainingContent);
		rparams.put("fileIds", fileIds);

		httpClient.post(this, url, rparams, null, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					this.parseData(response);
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
				// The "status" field is itself a JSON string, parsed into StateEntity; its code is
				// compared as the string "0".
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					finish();
					ToastUtil.showMessage("添加成功");
				} else {
					ToastUtil.showMessage("添加失败");
				}

			}
		});
	}

	/**
	 * Fetches the selectable rooms; only when the status code is "0" is roomList replaced,
	 * otherwise the previous list stays.
	 */
	private void onLoadRoomSelect() {
		String url = "http://203.0.113.1:9090/api/app/room/select/list";
		RequestParams rparams = new RequestParams();
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					this.parseData(response);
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
				String dataString = response.getString("data");
				// "status" holds nested JSON text and is parsed again to read its code.
				JSONObject obj = new JSONObject(statusString);

				if (obj.getString("code").equals("0")) {
					Type listType = new TypeToken<List<RoomList>>() {

					}.getType();
					Gson gson = new Gson();
					roomList = gson.fromJson(dataString, listType);
				}
			}
		});
	}

	/**
	 * Opens a full-width dialog listing roomList with its check flags; confirm joins the checked
	 * rooms in list order. For example, rooms with id 4 and number 101 and with id 7 and number
	 * 203 give roomId "4,7" and roomNum "101,203", and placeET shows "101,203".
	 */
	private void onShowLoginAlertDlg() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_room_select, null);
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The title feature is removed before show and before the content is set, as Android
		// requires feature requests before content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set after show so it applies to the window's final attributes and spans the
		// whole display.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);

		ListView lvChangeLevel = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
		// A fresh adapter on each opening, so it always wraps the latest roomList reference.
		roomAdapter = new RoomSelectAdapter(this);
		roomAdapter.setDataSet(roomList);
		lvChangeLevel.setAdapter(roomAdapter);

		Button confirmBtn = (Button) view.findViewById(R.id.dialog_report_confirm);
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_report_cancel);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset first so a second confirm does not append to the previous selection.
				roomId = "";
				roomNum = "";
				for (int i = 0; i < roomList.size(); i++) {
					if (roomList.get(i).isCheck()) {
						if (roomId.equals("")) {
							roomId = roomList.get(i).getId() + "";
							roomNum = roomList.get(i).getRoomNum() + "";
						} else {
							roomId = roomId + "," + roomList.get(i).getId();
							roomNum = roomNum + "," + roomList.get(i).getRoomNum();
						}

					}

				}
				placeET.setText(roomNum);
				dialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Accepted only while under the picture limit, with RESULT_OK and a recorded path.
			if (mDataList.size() < CustomConstants.MAX_IMAGE_SIZE && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				item.originalPath = path;
				// Cleared and refilled from the shared list so the display list holds no
				// duplicates.
				mDataList.clear();
				Constants.AddImageList.add(item);
				index++;
				ids = new String[index];
				notifyDataChanged();
				if (Constants.AddImageList != null) {
					mDataList.addAll(Constants.AddImageList);
				}

			}
			break;
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		Constants.AddImageList.clear();
		mDataList.clear();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; a repeated key event falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Constants.AddImageList.clear();
			mDataList.clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_affair_start_date:
			if (Utils.isFastClick()) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
				dateTimePicKDialog.dateTimePicKDialog(startDateET, "开始时间");
			}

			break;
		case R.id.add_affair_start_time:

			if (Utils.isFastClick()) {

				TimePickDialogUtil timePicKDialog = new TimePickDialogUtil(this, "");
				timePicKDialog.dateTimePicKDialog(startTimeET, "开始时间");

			}
			break;
		case R.id.add_affair_end_date:

			if (Utils.isFastClick()) {

				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
				dateTimePicKDialog.dateTimePicKDialog(endDateET, "结束时间");

			}

			break;
		case R.id.add_affair_end_time:

			if (Utils.isFastClick()) {

				TimePickDialogUtil timePicKDialog = new TimePickDialogUtil(this, "");
				timePicKDialog.dateTimePicKDialog(endTimeET, "结束时间");

			}
			break;
		case R.id.add_affair_type:

			if (Utils.isFastClick()) {

				DialogScreen.onScreenDialog(this, "选择类型", affairTypeET, DataUtil.getAffairList());

			}

			break;
		case R.id.add_affair_place:
			if (Utils.isFastClick()) {
				onShowLoginAlertDlg();
			}
			break;
		case R.id.add_affair_btn:

			String affairName = affairNameET.getText().toString();
			String startDate = startDateET.getText().toString();
			String endDate = endDateET.getText().toString();
			String startTime = startTimeET.getText().toString();
			String endTime = endTimeET.getText().toString();
			String peopleNum = peopleNumET.getText().toString();
			String place = placeET.getText().toString();
			String matter = matterET.getText().toString();
			String affairType = affairTypeET.getText().toString();
			String receivingObject = receivingObjectET.getText().toString();
			// Date and time are joined with a space and ":00" seconds; for example, a time of
			// "09:30" becomes "<date> 09:30:00".
			startDate = startDate + " " + startTime + ":00";
			endDate = endDate + " " + endTime + ":00";
			// Checks run in this order and only the first failure is shown: name, receiving
			// object, number of people, then pending uploads.
			if (affairName == null || affairName.equals("")) {
				ToastUtil.showMessage("事务名称不能为空");
			} else if (receivingObject == null || receivingObject.equals("")) {
				ToastUtil.showMessage("接待对象不能为空");
			} else if (peopleNum == null || peopleNum.equals("")) {
				ToastUtil.showMessage("人次不能为空");
			} else if (pendingUploads > 0) {
				ToastUtil.showMessage("图片正在上传，请稍后");
			} else {
				// Maps the picked label to the code the server receives; any other label,
				// including an empty field, sends an empty type.
				String type = "";
				if (affairType.equals("其他")) {
					type = "ORTHER";
				} else if (affairType.equals("考核")) {
					type = "EXAM";
				} else if (affairType.equals("零散培训")) {
					type = "PERSONAL";
				} else if (affairType.equals("集中培训")) {
					type = "FOCUS";
				} else {
					type = "";
				}
				if (matter != null && !matter.equals("")) {
					matter = matter;
				} else {
					matter = "";
				}

				photoId = "";
				// IDs are joined in the order the uploads finished, which can differ from the grid
				// order.
				if (imageItems != null && imageItems.size() > 0) {
					for (int i = 0; i < imageItems.size(); i++) {
						if (i == 0) {
							photoId = imageItems.get(i).getImageId();
						} else {
							photoId = photoId + "," + imageItems.get(i).getImageId();
						}
					}
				}
				if (Utils.isFastClick()) {
					submitData(affairName, startDate, endDate, receivingObject, type, peopleNum, isRoom, roomId, roomNum, matter, photoId);
				}
			}

			break;
		default:
			break;

		}
	}

	/**
	 * Uploads one picture off the UI thread and records its server ID on the UI thread.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String> {
		private int position = 0;
		/**
		 * Captured when the task is created in onResume, after uploadRound has already been raised
		 * for this round.
		 */
		private int round = uploadRound;

		public NetworkTask(int position) {
			this.position = position;
		}

		// Called before the task executes
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			File file = new File(params[0]);
			String url = "http://203.0.113.1:9090/api/file/upload";

			// Hands back the upload response as text for onPostExecute to parse.
			return UploadUtil.uploadFile(file, url).toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// A result from an earlier round is dropped, so it changes neither pendingUploads nor
			// imageItems.
			if (round != uploadRound) {
				return;
			}
			// Counted as finished before parsing, so an empty or unparsable response still
			// unblocks submit; that picture then has no ID in fileIds.
			pendingUploads--;
			if (!"".equals(result)) {
				ImageItem imageItem = new ImageItem();

				JSONObject object;
				try {
					object = new JSONObject(result);
					// The response's "data" field is taken as the picture's server ID.
					String data = object.getString("data");
					imageItem.setImageId(data);
					imageItems.add(imageItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
