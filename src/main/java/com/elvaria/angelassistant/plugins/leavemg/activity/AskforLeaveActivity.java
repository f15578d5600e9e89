/*
 * Collects and submits a leave request: leave type from a wheel dialog, department from a list
 * loaded when the screen opens, start and end dates, a reason, and attached images. Images from
 * the gallery picker or the camera are gathered in Constants.AddImageList. Each onResume copies
 * that list into the static mDataList shown by the grid and starts one NetworkTask per image, and
 * each task writes its returned file id into the matching slot of ids. On submit the dates are
 * checked, the non-null ids are joined with commas and the form is posted. onNetworkSuccess tells
 * the department reply (code 1) from the submit reply (code 2).
 */
package com.elvaria.angelassistant.plugins.leavemg.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.activity.ImageChooseZoomActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.adapters.ImagePublishAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.multiphotopicker.CustomConstants;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskforLeaveActivity extends BaseNetActivity implements
		View.OnClickListener {

	/**
	 * Shared with the grid adapter and passed whole to the zoom screen; refilled from
	 * Constants.AddImageList on each onResume and emptied on back.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	private TextView uiTitleTv = null;

	private MultiGridView pictureGv = null;

	// The static adapter is released in onDestroy so the finished activity is not retained
	private static ImagePublishAdapter mAdapter;
	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/** 请假类型 */
	private TextView leaveTypeTv = null;

	private TextView leaveDepTv = null;

	/** 请假时间长度 */
	private TextView timeLengthTv = null;
	/** 开始时间 */
	private EditText startTimeEd = null;

	private EditText endTimeEd = null;

	/** 请假原因 */
	private EditText leaveReasonEd = null;
	/**
	 * idIndex indexes DataUtil.getLeaveTypeList(); the wheel listener stores the selected index
	 * minus 2.
	 */
	private WheelView identfyWheel = null;
	private int idIndex = 0;

	/** 申请提交 */
	private Button submitBtn = null;

	private NetworkTask myTask = null;
	/**
	 * One slot per image uploaded in onResume, filled by the NetworkTask with the same position;
	 * null slots are skipped when the ids are joined.
	 */
	private String[] ids = null;
	private int index = 0;
	/** 用于判断当前操作属于上传图片还是拍照 */
	private boolean isTakePhoto = false;
	/**
	 * 请假选中天数
	 */
	private int days = 0;

	/**
	 * Runs for the "After" action registered in onCreate and recomputes the inclusive day count,
	 * e.g. a timeLength of 2 shows "共3天"; a negative span shows 0 days and a toast.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if (intent != null) {
			String start = startTimeEd.getText().toString().trim();
			String end = endTimeEd.getText().toString().trim();
			if (DateUtil.timeLength(start, end) >= 0) {
				timeLengthTv
						.setText("共"
								+ (DateUtil.timeLength(start,
										end) + 1) + "天");

			} else {
				timeLengthTv.setText("共0天");
				showToast("请选择合理的开始时间和结束时间");
			}
		}
	}

	/** 默认是事假，会根据选择的请假类型变化 */
	private String leaveType = "SHI";
	/**
	 * Rebuilt from ids on every submit as a comma-separated string.
	 */
	private String fileids = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askfor_leave);
		// Registering this action is what makes handleReceiver refresh the length label.
		String[] actions = { "After" };
		registerReceiver(actions);
		onInitializedUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume with pending images starts a new upload for each entry, not only for newly
		// added ones.
		if (Constants.AddImageList.size() > 0) {
			mDataList.clear();
			mDataList.addAll(Constants.AddImageList);
			Log.i("photo", mDataList.size() + "");
			// A fresh array replaces the old ids, so only ids from this round of uploads are
			// submitted; slots stay null until their task finishes.
			ids = new String[index + Constants.AddImageList.size()];
			if (Constants.AddImageList.size() > 0) {
				for (int i = 0; i < Constants.AddImageList.size(); i++) {
					// The position lets each result land in its own slot whatever order the
					// uploads finish in.
					myTask = new NetworkTask(i);
					myTask.execute(Constants.AddImageList.get(i)
							.getSourcePath());
				}
			}
		}
		// Refreshes the grid even when nothing is pending, e.g. after images were removed on the
		// zoom screen.
		notifyDataChanged();
	}

	@Override
	protected void onDestroy() {
		// Drops the static reference only if it still belongs to this activity's grid, so the
		// adapter of a newer instance is kept.
		if (pictureGv != null && pictureGv.getAdapter() == mAdapter) {
			mAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * 函数作用：初始化界面相关控件
	 */
	private void onInitializedUI() {

		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("请假申请");

		leaveTypeTv = (TextView) findViewById(R.id.activity_askfor_leave_type);
		leaveDepTv = (TextView) findViewById(R.id.activity_askfor_leave_type_dep);
		timeLengthTv = (TextView) findViewById(R.id.activity_askfor_leave_length);
		startTimeEd = (EditText) findViewById(R.id.activity_askfor_leave_start_time);
		endTimeEd = (EditText) findViewById(R.id.activity_askfor_leave_end_time);
		// Both dates default to today, which matches the initial "共1天" because the count is
		// inclusive.
		startTimeEd.setText(DateUtil.getStrDate(System.currentTimeMillis()));
		endTimeEd.setText(DateUtil.getStrDate(System.currentTimeMillis()));
		timeLengthTv.setText("共1天");
		leaveReasonEd = (EditText) findViewById(R.id.activity_askfor_leave_reason_ed);

		submitBtn = (Button) findViewById(R.id.activity_askfor_leave_submit);

		leaveTypeTv.setOnClickListener(this);
		leaveDepTv.setOnClickListener(this);
		startTimeEd.setOnClickListener(this);
		endTimeEd.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		pictureGv = (MultiGridView) findViewById(R.id.gridview);
		pictureGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		pictureGv.setAdapter(mAdapter);
		// Sets the grid height from its items' measured heights.
		setListViewHeight(pictureGv);

		pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the image count falls past the last image and opens the
				// add-photo dialog; any smaller position opens the zoom screen at that image.
				if (position == getDataSize()) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(pictureGv.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					showFaceImageDialog();
				} else {
					Intent intent = new Intent(AskforLeaveActivity.this,
							ImageChooseZoomActivity.class);
					intent.putExtra("image_list",
							(Serializable) mDataList);
					intent.putExtra("current_img_position",
							position);
					startActivity(intent);
				}
			}

		});
		// Loading here lets the department dialog show the list; the reply arrives as request code
		// 1.
		onLoadDep();
	}

	/**
	 * 加载轮转科室
	 */
	private void onLoadDep() {
		// The reply to request code 1 fills rotaryLists and depList in onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable";
		url += "?userId=";
		get(1, url);
	}

	/**
	 * 创建展示选择图片弹出框
	 */
	private void showFaceImageDialog() {
		RelativeLayout photoRoot = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.select_photo_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(photoRoot);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		TextView photoTv = (TextView) photoRoot
				.findViewById(R.id.select_dialog_photo);
		TextView takePhotoTv = (TextView) photoRoot
				.findViewById(R.id.select_dialog_take_photo);
		Button cancleBtn = (Button) photoRoot.findViewById(R.id.select_dialog_cancle);
		
		photoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends NetworkTask results for this path through the gallery branch of
				// onPostExecute.
				isTakePhoto = false;
				dialog.dismiss();
				Intent intent = new Intent(AskforLeaveActivity.this,
						ImageChooseBucketActivity.class);
				// Tells the picker how many more images fit, from getAvailableSize.
				intent.putExtra("can_add_image_size", getAvailableSize());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		takePhotoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTakePhoto = true;
				takePhoto();
				dialog.dismiss();
				
			}
		});
		
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private String path = "";
	
	
	/**
	 * 照相获取图片
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, under a myimage folder on external
		// storage.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".png");

		// A new file gets its folder created; an existing file of the same name is deleted so the
		// camera writes a fresh one.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		/** 记录图片存储路径 */
		path = vFile.getPath();
		// With EXTRA_OUTPUT set the camera writes to this Uri, so the result is later found
		// through the saved path rather than the returned intent.
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 拍照的图片和选择的图片一样加入Constants.AddImageList, 由onResume按位置上传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo goes into Constants.AddImageList only while below the image limit;
		// onActivityResult runs before onResume, which then shows and uploads it.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && mDataList.size() < CustomConstants.MAX_IMAGE_SIZE) {
			ImageItem item = new ImageItem();
			item.sourcePath = path;
			Constants.AddImageList.add(item);
		}
	}

	/**
	 * Returns 0 when the list is null.
	 */
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * 作用:设置GridView的高度 参数1:需要动态设置的GridView
	 */
	public void setListViewHeight(GridView listView) {

		// Without an adapter there is nothing to measure and the height is left alone.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) measures each child with no size limit, giving its natural height.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the grid's current height once for each item after the first; e.g. three items of
		// 100 px on a grid still 0 px high give 300 px.
		params.height = totalHeight + (listView.getHeight())
				* (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);

	}

	private int getAvailableSize() {
		// Clamps to 0 when the list already holds more than the limit.
		int availSize =  CustomConstants.MAX_IMAGE_SIZE - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	/**
	 * Static so other screens can ask for a refresh; does nothing once onDestroy has released the
	 * adapter.
	 */
	public static void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 函数作用：标题栏返回响应
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		// Clearing both shared lists makes the next opening of the form start without images.
		Constants.AddImageList.clear();
		mDataList.clear();
		finish();
	}

	/**
	 * 函数作用：返回物理按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyBack = false;
		// Only the first back event (repeat count 0) closes the form; other keys and repeats go to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Constants.AddImageList.clear();
			mDataList.clear();
			finish();
			isKeyBack = true;
		}
		if (!isKeyBack) {
			isKeyBack = super.onKeyDown(keyCode, event);
		}
		return isKeyBack;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_askfor_leave_type:
			onShowLoginAlertDlg(3);// 选择请假类型
			break;
		case R.id.activity_askfor_leave_type_dep:
			onSelectDep();// 选择请假科室
			break;
		case R.id.activity_askfor_leave_start_time:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, "");
			dateTimePicKDialog.dateTimePicKDialog(startTimeEd, "开始时间");

			break;
		case R.id.activity_askfor_leave_end_time:
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(
					this, "");
			dateTimePicKDialog1.dateTimePicKDialog(endTimeEd, "结束时间");
			break;
		case R.id.activity_askfor_leave_submit:
			// Inclusive day count, e.g. the same start and end date give timeLength 0 and days 1.
			days = DateUtil.timeLength(startTimeEd.getText().toString().trim(),
					endTimeEd.getText().toString().trim()) + 1;
			// timeLength(today, start) must be at least 0, so a start date of yesterday gives -1
			// and the toast below.
			if (DateUtil.timeLength(
					DateUtil.getStrDate(System.currentTimeMillis()),
					startTimeEd.getText().toString().trim()) >= 0) {
				if (days > 0) {
					onSubmitLeave();
				} else {
					showToast("请选择合理的请假时间");
				}
			} else {
				showToast("请假开始日期不该小于当前日期");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交请假申请
	 */
	private void onSubmitLeave() {
		String beginTime = startTimeEd.getText().toString().trim();
		String endTime = endTimeEd.getText().toString().trim();

		String timeLength = days + "";

		String explains = leaveReasonEd.getText().toString().trim();
		fileids = "";
		// Joins the filled slots in order, e.g. {"a", null, "c"} becomes "a,c".
		if (this.ids != null && this.ids.length > 0) {
			for (int i = 0; i < this.ids.length; i++) {
				if (this.ids[i] != null) {
					if (fileids.equals("")) {
						fileids = this.ids[i];
					} else {
						fileids = fileids + "," + this.ids[i];
					}

				}
			}
		}
		// A department is required; depId stays empty until one is picked in onSelectDep.
		if (depId == null || depId.equals("")) {
			ToastUtil.showMessage("请选择科室");

		} else {
			String url = "http://203.0.113.10:9090/api/app/leave/add";
			// Each value is URI-encoded because the reason and dates can hold spaces, Chinese
			// characters or separators.
			url += "?leaveType=" + Uri.encode(leaveType) + "&beginTime="
					+ Uri.encode(beginTime) + "&endTime=" + Uri.encode(endTime)
					+ "&explains=" + Uri.encode(explains) + "&timeLength="
					+ Uri.encode(timeLength) + "&depId=" + Uri.encode(depId)
					+ "&fileids=" + Uri.encode(fileids);
			// Request code 2 leads to the branch of onNetworkSuccess that clears the pending
			// images and closes the screen.
			post(2, url);
		}

	}

	/**
	 * 两个日期相减得到的天数
	 * 
	 * @param fDate
	 * @param oDate
	 * @return
	 */
	public static int daysOfTwo(Date fDate, Date oDate) {

		// Compares only the day of the year, e.g. January 1 (day 1) to January 3 (day 3) gives 2,
		// while December 31 to the next January 1 gives a negative number.
		Calendar aCalendar = Calendar.getInstance();

		aCalendar.setTime(fDate);

		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);

		aCalendar.setTime(oDate);

		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);

		return day2 - day1;

	}

	/**
	 * 创建展示请假类型弹出框
	 */
	private void onShowLoginAlertDlg(int type) {
		LinearLayout identroot = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog identdlg = new AlertDialog.Builder(this).create();
		identdlg.show();
		identdlg.getWindow().setContentView(identroot);
		Button cancelBtn = (Button) identroot.findViewById(R.id.dialog_cancel);
		Button confirmBtn = (Button) identroot.findViewById(R.id.dialog_submit);
		WheelView wv = (WheelView) identroot.findViewById(R.id.wheel_view_wv);
		// The listener subtracts this offset of 2 from the wheel index; until it fires, idIndex
		// keeps the value 3 set here.
		wv.setOffset(2);
		wv.setSeletion(3);
		this.idIndex = 3;
		wv.setItems(DataUtil.getLeaveTypeList());
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				AskforLeaveActivity.this.idIndex = selectedIndex - 2;
			}
		});
		cancelBtn.setText("取消");
		confirmBtn.setText("确定");
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				identdlg.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				identdlg.dismiss();
				leaveTypeTv
						.setText(DataUtil.getLeaveTypeList().get(idIndex));

				// Maps the chosen label to the server's code; a label outside this chain leaves
				// the previous leaveType unchanged.
				if (DataUtil.getLeaveTypeList().get(idIndex).equals("事假")) {
					leaveType = "SHI";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("病假")) {
					leaveType = "BING";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("丧假")) {
					leaveType = "SANG";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("产假")) {
					leaveType = "CHAN";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("探亲假")) {
					leaveType = "TAN";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("婚假")) {
					leaveType = "HUN";
				} else if (DataUtil.getLeaveTypeList().get(idIndex)
						.equals("其他")) {
					leaveType = "OTHER";
				}

			}
		});
	}

	/**
	 * depList is built from rotaryLists in the same order, so a row position in the dialog also
	 * indexes rotaryLists.
	 */
	private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
	private List<DeptEntity> depList = new ArrayList<DeptEntity>();
	private String depId = "";

	private void onSelectDep() {
		RelativeLayout roomRoot = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_select_room, null);

		final Dialog dialog = new AlertDialog.Builder(AskforLeaveActivity.this)
				.create();
		dialog.show();
		dialog.getWindow().setContentView(roomRoot);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

		TextView roomTitleTv = (TextView) roomRoot
				.findViewById(R.id.dialog_select_room_title);

		ListView roomLv = (ListView) roomRoot
				.findViewById(R.id.dialog_select_room_lv);

		roomTitleTv.setText("选择科室");

		DpeAdapter depAdapter = new DpeAdapter(AskforLeaveActivity.this);
		depAdapter.setDataSet(depList);
		roomLv.setAdapter(depAdapter);

		roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Stores the id as a string because it is later compared with "" and URI-encoded
				// into the submit URL.
				AskforLeaveActivity.this.depId = rotaryLists.get(position)
						.getDepId() + "";
				AskforLeaveActivity.this.depName = rotaryLists.get(position)
						.getDepName();
				leaveDepTv
						.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
				dialog.dismiss();
			}

		});
	}

	private String depName = "";

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		// 处理返回的数据并刷新UI展示
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The "status" value is parsed again as its own JSON object, and a code of "0" means
			// success.
			String status = jsonObject.getString("status");
			JSONObject jsonObject1 = new JSONObject(status);
			String code = jsonObject1.getString("code");
			if (code.equals("0")) {
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");

					// Clearing first keeps a repeated load from duplicating departments.
					depList.clear();
					Type listType = new TypeToken<List<RotaryDept>>() {
					}.getType();
					Gson gson = new Gson();
					// Replaces rotaryLists with the parsed list so it stays aligned with the
					// depList rebuilt below.
					rotaryLists = gson.fromJson(resultString, listType);

					if (rotaryLists.size() > 0) {
						for (int i = 0; i < rotaryLists.size(); i++) {
							DeptEntity dep = new DeptEntity();
							dep.setName(rotaryLists.get(i).getDepName());
							depList.add(dep);

						}

					}
				} else {

					// Any successful reply other than code 1 is treated as the submit reply:
					// pending images are dropped and the form closes.
					Constants.AddImageList.clear();
					showToast("添加成功");
					finish();
				}
			} else {
				showToast("请求失败, 请重试!");
			}
		} catch (JSONException e) {
			// A malformed reply of either kind ends in this toast and changes no state.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// 请求失败或者处理异常则提示
		showToast("请求失败, 请重试!");

	}

	/**
	 * One task per image; position is the slot in ids that receives the uploaded file id.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String> {

		/** 位置 **/
		private int position;

		public NetworkTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the image's source path, read from disk and uploaded; the result string
			// is parsed in onPostExecute.
			File file = new File(params[0]);
			String url = "http://203.0.113.10:9090/api/file/upload";
			return UploadUtil.uploadFile(file, url).toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result leaves the slot null, so that image is left out of fileids.
			if (!"".equals(result)) {
				String data = "";
				try {
					// The "data" field of the upload reply holds the file id sent with the form.
					data = new JSONObject(result).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("图片上传失败, 请重试!");
					return;
				}

				if (isTakePhoto) {
					ids[position] = data;
				} else {
					// For gallery uploads the id is stored only while the pending list is not
					// empty.
					if (Constants.AddImageList.size() > 0) {
						ids[position] = data;
					}
				}

			}

		}
	}
}
