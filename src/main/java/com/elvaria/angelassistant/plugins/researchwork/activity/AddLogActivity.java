/*
 * Lets the user create a log entry (extra type 1) or modify one (type 2, chosen by the logId
 * extra), with a title, an edit time and up to 9 attached images. Each image is uploaded as soon
 * as it is added, by its own NetworkTask, and each returned id is appended to the comma-separated
 * fid. Save and report send nothing while fid is empty. Creating posts a query string through
 * post(), while modifying sends a PUT through httpClient. Image state lives in the static
 * mDataList and in Constants.AddImageList, so every finish() here is preceded by clearing both.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.activity.ImageChooseZoomActivity;
import com.elvaria.angelassistant.adapters.ImagePublishAdapter;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.adapter.LogPictureAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.LogEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 研究日志 新建 修改
 */
public class AddLogActivity extends BaseNetActivity implements View.OnClickListener {

	private TextView uiTitleTv = null;
	private EditText logSubjectEd = null;
	private EditText createTimeEd = null;
	private Button saveBtn = null;
	private Button reportBtn = null;

	private MultiGridView pictureGv = null;
	private MultiGridView selectedPictureGv = null;

	private LogPictureAdapter pictureAdapter = null;

	/**
	 * Static, so the list outlives this activity instance; onResume rebuilds it from
	 * Constants.AddImageList, and in create mode ImagePublishAdapter displays it.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Static so that the static notifyDataChanged can reach it; only create mode assigns it.
	 */
	private static ImagePublishAdapter mAdapter;
	private static final int TAKE_PICTURE = 0;
	/**
	 * File the camera is told to write to; takePhoto sets it and onActivityResult reads it back.
	 */
	private String path = "";

	private String logId = "";
	private String logTitle = "";
	private String editTime = "";
	/**
	 * Comma-separated file ids sent with the log; the loaded entry fills it in edit mode and each
	 * finished upload extends it.
	 */
	private String fid = "";
	private Set<String> uploadedPaths = new HashSet<String>();// 已上传的图片路径
	private NetworkTask myTask = null;
	private int position = 0;

	/**
	 * 1 means create; any other value gets the edit labels, and only 2 also loads the existing
	 * entry.
	 */
	private int type = 0;
	private LogEntity logDetail = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_log);
		registerReceiver(new String[] { "After" });

		// The intent must carry extras: with none, getExtras() returns null and this line throws.
		type = getIntent().getExtras().getInt("type");
		if (type == 2) {
			logId = getIntent().getExtras().getString("logId");
			onLoadData();
		}
		onInitializedUI();
	}

	private void onLoadData() {
		// The entry id is the last path segment, and request code 3 routes the reply to the detail
		// branch of onNetworkSuccess.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/get/" + logId;
		get(3, url);
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("添加科研日志");

		saveBtn = (Button) findViewById(R.id.activity_add_log_save);
		reportBtn = (Button) findViewById(R.id.activity_add_log_report);

		if (type == 1) {
			saveBtn.setText("保存");
			reportBtn.setText("保存并上报");
		} else {
			saveBtn.setText("修改保存");
			reportBtn.setText("修改上报");
		}

		logSubjectEd = (EditText) findViewById(R.id.activity_add_log_subject);
		createTimeEd = (EditText) findViewById(R.id.activity_add_log_create_time);
		// Defaults the time to now; in edit mode onRefreshUI later replaces it with the stored
		// edit time.
		createTimeEd.setText(DateUtil.getStrDate(System.currentTimeMillis()));
		createTimeEd.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		reportBtn.setOnClickListener(this);

		pictureGv = (MultiGridView) findViewById(R.id.gridview);
		selectedPictureGv = (MultiGridView) findViewById(R.id.selected_gridview);
		pictureGv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置触摸时背景
		selectedPictureGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Only create mode shows the editable image grid; edit mode shows the stored files in
		// selectedPictureGv, which onRefreshUI fills.
		if (type == 1) {
			pictureGv.setVisibility(View.VISIBLE);
			selectedPictureGv.setVisibility(View.GONE);

			mAdapter = new ImagePublishAdapter(this, mDataList);
			pictureGv.setAdapter(mAdapter);
			setListViewHeight(pictureGv);
		} else {
			pictureGv.setVisibility(View.GONE);
			selectedPictureGv.setVisibility(View.VISIBLE);
		}
		pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// A position equal to the image count, one past the last image, is taken as the
				// add slot: it hides the keyboard and offers gallery or camera. Any lower position
				// opens the zoom viewer over the whole list at that index.
				if (position == getDataSize()) {
					((InputMethodManager) AddLogActivity.this
							.getSystemService(Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(pictureGv.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					showFaceImageDialog();
				} else {
					Intent intent = new Intent(AddLogActivity.this,
							ImageChooseZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mDataList is rebuilt from Constants.AddImageList on every resume. Each listed image not
		// uploaded yet is uploaded once by its own NetworkTask, and each upload that returns data
		// appends to fid.
		if (Constants.AddImageList != null) {

			mDataList.clear();
			mDataList.addAll(Constants.AddImageList);

			if (Constants.AddImageList.size() > 0) {
				for (int i = 0; i < Constants.AddImageList.size(); i++) {
					// HashSet.add returns false for a path already seen, so each path starts at
					// most one upload. Because the path is recorded when the upload starts, a
					// failed upload is not retried on later resumes.
					if (!uploadedPaths.add(Constants.AddImageList.get(i).getSourcePath())) {
						continue;
					}
					position = i;
					myTask = new NetworkTask(position);
					myTask.execute(new String[] { Constants.AddImageList.get(i)
							.getSourcePath() });
				}
			}

		}

		// Runs even when the shared list is null, so the grid redraws whatever mDataList holds.
		notifyDataChanged();
	}

	private void onRefreshUI() {
		if (logDetail != null) {
			logSubjectEd.setText(logDetail.getLogTitle());
			createTimeEd.setText(logDetail.getEditTime());
			if (logDetail.getFileList() != null
					&& logDetail.getFileList().size() > 0) {
				// Joins the stored file ids with commas, e.g. ids 11, 12, 13 give "11,12,13"; this
				// replaces any fid built from earlier uploads.
				for (int i = 0; i < logDetail.getFileList().size(); i++) {
					if (i == 0) {
						fid = logDetail.getFileList().get(i).getId();
					} else {
						fid = fid + "," + logDetail.getFileList().get(i).getId();
					}
				}
				pictureAdapter = new LogPictureAdapter(this,
						logDetail.getFileList());
				selectedPictureGv.setAdapter(pictureAdapter);
				setListViewHeight(selectedPictureGv);
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The status field is read as a string and parsed again as its own JSON object, whose
			// code "0" means success. Any other code is ignored without a message.
			String status = jsonObject.getString("status");
			JSONObject jsonObject2 = new JSONObject(status);

			if (jsonObject2.getString("code").equals("0")) {
				// Request code 1 is create-save, 2 is create-report and 3 is the detail load from
				// onLoadData.
				if (requestCode == 1) {
					logId = jsonObject.getString("data");
					ToastUtil.showMessage("保存成功");
					Constants.AddImageList.clear();
					mDataList.clear();
					finish();
				} else if (requestCode == 2) {
					ToastUtil.showMessage("上报成功");
					Constants.AddImageList.clear();
					mDataList.clear();
					finish();
				}else if (requestCode == 3) {
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					logDetail = gson.fromJson(resultString, LogEntity.class);
					onRefreshUI();
				}
			}
		} catch (JSONException e) {
			// Also reached when status or data is missing, or when status does not hold JSON
			// object text.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		Constants.AddImageList.clear();
		mDataList.clear();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a back press (repeat count 0) is consumed; it clears the shared
		// image lists before finishing, and other keys get the default handling.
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
		case R.id.activity_add_log_create_time:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, "");
			dateTimePicKDialog.dateTimePicKDialog(createTimeEd, "创建时间");
			break;
		case R.id.activity_add_log_save:
			logTitle = logSubjectEd.getText().toString().trim();
			editTime = createTimeEd.getText().toString().trim();

			// Checks run in the order title, date, attachments, and the first empty one shows its
			// message and sends nothing. fid stays empty until an upload has returned or the
			// loaded entry had files.
			if (!logTitle.equals("")) {
				if (!editTime.equals("")) {
					if (!fid.equals("")) {
						onSaveLog();
					} else {
						ToastUtil.showMessage("请选择附件上传");
						return;
					}
				} else {
					ToastUtil.showMessage("请选择日期");
					return;
				}
			} else {
				ToastUtil.showMessage("请填写标题");
				return;
			}
			break;
		case R.id.activity_add_log_report:
			logTitle = logSubjectEd.getText().toString().trim();
			editTime = createTimeEd.getText().toString().trim();

			// Same checks as save; the only difference is that it calls onReportLog.
			if (!logTitle.equals("")) {
				if (!editTime.equals("")) {
					if (!fid.equals("")) {
						onReportLog();
					} else {
						ToastUtil.showMessage("请选择附件上传");
						return;
					}
				} else {
					ToastUtil.showMessage("请选择日期");
					return;
				}
			} else {
				ToastUtil.showMessage("请填写标题");
				return;
			}
			break;
		}
	}

	private void onReportLog() {

		logTitle = logSubjectEd.getText().toString().trim();
		editTime = createTimeEd.getText().toString().trim();
		String url = "";
		if (type == 1) {
			// Title and time are URL-encoded as UTF-8, fid is appended as it is with its commas,
			// and request code 2 marks the reply as a report.
			String params = "?logTitle=" + encodeParam(logTitle) + "&editTime=" + encodeParam(editTime)
					+ "&fid=" + fid;
			url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/addSubmit" + params;
			post(2, url);
		} else {
			// Edit mode sends the same three fields as a PUT to the submit endpoint, with logId in
			// the path. Its reply is handled by this handler, not by onNetworkSuccess.
			url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/modifySubmit/" + logId;
			RequestParams params = new RequestParams();
			params.put("logTitle", logTitle);
			params.put("editTime", editTime);
			params.put("fid", fid);
			httpClient.put(this, url, params,
					new MsgpackHttpResponseHandler(this, url, false) {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								parseData(response);
							} catch (JSONException e) {
								LogUtil.e("", e.getMessage(), e);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
						}

						/**
						 * 处理返回的数据
						 * 
						 * @throws JSONException
						 */
						private void parseData(JSONObject response)
								throws JSONException {
							String statusString = response
									.getString("status");
							JSONObject status = new JSONObject(statusString);
							// Same nested status parsing as onNetworkSuccess: a non-zero code does
							// nothing, and a JSONException is only logged.
							if (status.getString("code").equals("0")) {
								ToastUtil.showMessage("上报成功");
								Constants.AddImageList.clear();
								mDataList.clear();
								AddLogActivity.this.finish();
							}
						}
					});
		}
	}

	private void onSaveLog() {
		logTitle = logSubjectEd.getText().toString().trim();
		editTime = createTimeEd.getText().toString().trim();
		String url = "";
		if (type == 1) {
			// Same as onReportLog but with the plain add endpoint and request code 1.
			String params = "?logTitle=" + encodeParam(logTitle) + "&editTime=" + encodeParam(editTime)
					+ "&fid=" + fid;
			url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/add" + params;
			post(1, url);
		} else {
			// Same PUT as the report path but to the plain modify endpoint, with its own success
			// message.
			url = "http://203.0.113.10:9090/api/app/rotationProcess/scientificResearchLog/modify/" + logId;
			RequestParams params = new RequestParams();
			params.put("logTitle", logTitle);
			params.put("editTime", editTime);
			params.put("fid", fid);
			httpClient.put(this, url, params,
					new MsgpackHttpResponseHandler(this, url, false) {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								parseData(response);
							} catch (JSONException e) {
								LogUtil.e("", e.getMessage(), e);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
						}
						private void parseData(JSONObject response)
								throws JSONException {
							String statusString = response
									.getString("status");
							JSONObject status = new JSONObject(statusString);
							if (status.getString("code").equals("0")) {
								ToastUtil.showMessage("修改成功");
								Constants.AddImageList.clear();
								mDataList.clear();
								AddLogActivity.this.finish();
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The photo is accepted only while fewer than 9 images are held and takePhoto has set
			// path.
			if (mDataList.size() < 9 && resultCode == RESULT_OK
					&& !TextUtils.isEmpty(path)) {
				// The item records the camera file as both its source and its original path.
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				item.originalPath = path;
				// mDataList is emptied and the photo goes into the shared list; mDataList is then
				// refilled from that list below, and onResume, which Android runs after
				// onActivityResult, rebuilds it again.
				mDataList.clear();
				Constants.AddImageList.add(item);

				notifyDataChanged();
				myTask = new NetworkTask(0);
				myTask.execute(new String[] { path });
				// Recording the path here keeps the following onResume from starting a second
				// upload of the same photo.
				uploadedPaths.add(path);
				if (Constants.AddImageList != null) {

					mDataList.addAll(Constants.AddImageList);
				}
			}
			break;

		default:
			break;
		}
	}

	private static String encodeParam(String value) {
		try {
			// Every Java platform must support UTF-8, so the checked exception is rethrown
			// unchecked.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	private int getAvailableSize() {
		// Free image slots out of 9, floored at 0: 7 images leave 2, and 11 would give 0.
		int availSize = 9 - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	public static void notifyDataChanged() {
		// mAdapter stays null until a create-mode screen sets it, so calls before that do nothing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showFaceImageDialog() {
		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.select_photo_dialog, null);

		// 获取自定义Dialog布局中的控件
		final TextView selectPhoto = (TextView) dialogLayout
				.findViewById(R.id.select_dialog_photo);
		final TextView takePhoto = (TextView) dialogLayout
				.findViewById(R.id.select_dialog_take_photo);
		final Button cancle = (Button) dialogLayout
				.findViewById(R.id.select_dialog_cancle);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would override an earlier one.
		dialog.show();
		// 使用window.setContentView,替换整个对话框窗口的布局
		dialog.getWindow().setContentView(dialogLayout);
		dialog.setCanceledOnTouchOutside(true);

		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AddLogActivity.this,
						ImageChooseBucketActivity.class);
				// Tells the picker how many more images fit under the 9-image limit.
				intent.putExtra("can_add_image_size", getAvailableSize());
				startActivity(intent);
				dialog.dismiss();
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 拍照，照片保存到 path，结果在 onActivityResult 中处理
	 */
	public void takePhoto() {
		// 启动系统相机
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// The file name is the current time in milliseconds with a .png extension, placed in a
		// myimage folder on external storage.
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".png");
		// For a new name only the folder is created; an existing file of that name is deleted so
		// that the camera writes a fresh one.
		if (!tempFile.exists()) {
			File dirPath = tempFile.getParentFile();
			dirPath.mkdirs();
		} else {
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
		// path must be set before the camera starts, because onActivityResult reads it to build
		// the image item.
		path = tempFile.getPath();

		Uri cameraUri = Uri.fromFile(tempFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	public void setListViewHeight(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure, so the height stays as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();// listAdapter.getCount()返回数据项的数目

		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// The height is the summed item heights plus the grid's current height times one less than
		// the item count; e.g. 3 items of 100 px with a current height of 0 give 300 px.
		params.height = totalHeight
				+ (listView.getHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Uploads one file off the main thread, then back on the main thread appends the returned id
	 * to fid. The ids therefore land in the order the uploads complete.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String> {
		private int position = 0;

		public NetworkTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the local file path, and the upload result is turned into a string for
			// onPostExecute.
			File file = new File(params[0]);
			String url = "http://203.0.113.10:9090/api/file/upload";

			return UploadUtil.uploadFile(file, url).toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result adds nothing; a reply with no data, or one that is not JSON, is only
			// printed, and fid keeps its value.
			if (!"".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);

					String data = jsonObject.getString("data");

					if (fid.equals("")) {
						fid = data;
					} else {
						fid = fid + "," + data;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
