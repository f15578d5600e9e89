/*
 * Screen for writing a feedback message with pictures and posting it to a server; the gallery and
 * camera paths each limit the pictures to nine. Pictures are kept in the shared
 * Constants.AddImageList, mirrored into mDataList for the grid, and each one is uploaded by a
 * NetworkTask whose result overwrites that entry's original and thumbnail paths with server URLs.
 * The submit button stays disabled while any upload runs, and submitting sends the text and the
 * entries' paths as one JSON string. Success clears the shared list; leaving by back clears both
 * lists.
 */
package com.elvaria.angelassistant.plugins.feedback.activity;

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
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.activity.ImageChooseZoomActivity;
import com.elvaria.angelassistant.adapters.ImagePublishAdapter;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.feedback.bean.FeedBackDetailEntity;
import com.elvaria.angelassistant.plugins.feedback.bean.FeedImgEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCentralFeedbackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used for the camera intent and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private TextView uiTitle = null;

	private EditText feedbackContentEdit;
	private Button addFeedbackBtn;
	private MultiGridView pictureGv = null;
	/**
	 * Static so the static notifyDataChanged can reach it; onDestroy drops it only if this
	 * screen's grid still uses it.
	 */
	private static ImagePublishAdapter mAdapter;
	/**
	 * Grid data, static and public so other screens can share it; it is rebuilt from
	 * Constants.AddImageList in onResume and after each photo.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private String path = "";
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private NetworkTask myTask = null;
	/**
	 * Raw upload responses by picture index; reallocated, and so emptied, whenever the list is
	 * rebuilt.
	 */
	private String[] ids = null;
	/**
	 * Count of photos taken on this screen; added to the list size when ids is sized.
	 */
	private int index = 0;
	private boolean isTakePhoto = false;// 此处判断条件为照相的情况
	/**
	 * Number of uploads in progress; the submit button is re-enabled when it falls back to zero.
	 */
	private int uploadingCount = 0;
	private int position = 0;
	/**
	 * Every parsed upload result is appended here.
	 */
	private List<ImageItem> imageItems =new ArrayList<ImageItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_central_feedback);

		initViews();
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.add_feedback));
		feedbackContentEdit=(EditText) findViewById(R.id.add_feedback_content);
		addFeedbackBtn=(Button) findViewById(R.id.add_feedback_btn);
		pictureGv = (MultiGridView) findViewById(R.id.gridview);
		pictureGv.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		mAdapter = new ImagePublishAdapter(this, mDataList);
		pictureGv.setAdapter(mAdapter);
		setListViewHeight(pictureGv);
		addFeedbackBtn.setOnClickListener(this);
		pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click at the index equal to the picture count, the cell after the last
				// picture, hides the keyboard and opens the picture source dialog; any other index
				// opens the viewer at that picture.
				if (position == getDataSize()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pictureGv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					showFaceImageDialog();
				} else {
					Intent intent = new Intent(AddCentralFeedbackActivity.this,
							ImageChooseZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Builds the request from the trimmed text and each shared entry's original and thumbnail
	 * paths, which a finished upload replaces with server URLs, and posts it as a single JSON
	 * string under the key data.
	 */
	private void onLoadScoreDataSet() {
		RequestParams rparams = new RequestParams();
		FeedBackDetailEntity feedBack = new FeedBackDetailEntity();
		feedBack.setFeedbackContent(feedbackContentEdit.getText().toString().trim());
		List<FeedImgEntity> imgList = new ArrayList<FeedImgEntity>();
		if (Constants.AddImageList != null&&Constants.AddImageList.size()>0) {
		    for (int i = 0; i < Constants.AddImageList.size(); i++) {
		    	FeedImgEntity img = new FeedImgEntity();
		    	img.setOriginalPath(Constants.AddImageList.get(i).getOriginalPath());
		    	img.setThumbnailPath(Constants.AddImageList.get(i).getThumbnailPath());
		    	imgList.add(img);
			}
		}
		feedBack.setImgList(imgList);
		Gson gson = new Gson();
		String data = gson.toJson(feedBack);
		rparams.put("data", data);
		String url = "http://203.0.113.10:9090/api/app/feedback/add";
		httpClient.post(AddCentralFeedbackActivity.this, url, rparams, null,new MsgpackHttpResponseHandler(AddCentralFeedbackActivity.this,url,false) {
			@Override
			public void onSuccess(JSONObject response) {
				// A malformed response is ignored, so the screen stays open.
				try {
					parseData(response);
				} catch (JSONException e) {
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			private void parseData(JSONObject response) throws JSONException {
				// The status field holds JSON text that is parsed again; only code 0 counts as
				// success, which clears the shared pictures and closes the screen, while other
				// codes do nothing.
				String statusString = response.getString("status");
				JSONObject obj = new JSONObject(statusString);
				if (obj.getString("code").equals("0")) {
					Constants.AddImageList.clear();
					showToast("添加成功");
					AddCentralFeedbackActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the grid from the shared list and starts one upload per entry, passing the
		// entry's index so its result lands on that entry; ids is reallocated first, sized the
		// photo count plus the list size.
		if (Constants.AddImageList != null) {
			mDataList.clear();
		    Log.i("photo", mDataList.size()+"");
			ids = new String[index + Constants.AddImageList.size()];	
		    if (Constants.AddImageList.size() > 0) {
			    for (int i = 0; i < Constants.AddImageList.size(); i++) {
				    position = i;
				    myTask = new NetworkTask(position);
				    myTask.execute(new String[] { Constants.AddImageList.get(i).getSourcePath() });
			    }
		    }
		    mDataList.addAll(Constants.AddImageList);
	    }
		notifyDataChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the adapter this screen created is dropped, so a newer instance's static adapter is
		// kept.
		if (pictureGv != null && pictureGv.getAdapter() == mAdapter) {
			mAdapter = null;
		}
	}

	private void showFaceImageDialog() {

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.select_photo_dialog, null);
		// The dialog is shown before its window content is replaced, so the custom layout is not
		// overwritten by the default AlertDialog content.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		TextView selectPhoto = (TextView) layout
				.findViewById(R.id.select_dialog_photo);
		TextView takePhoto = (TextView) layout
				.findViewById(R.id.select_dialog_take_photo);
		Button cancel = (Button) layout.findViewById(R.id.select_dialog_cancle);
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AddCentralFeedbackActivity.this,
										ImageChooseBucketActivity.class);
				// Tells the picker how many more pictures fit: nine minus those already listed.
				intent.putExtra("can_add_image_size",
						getAvailableSize());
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
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/** 拍照 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Output file under /myimage/ on external storage, named by the current time in
		// milliseconds. A missing file gets its folder created, an existing one is deleted, and
		// the path is kept for onActivityResult.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".png");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}
	/**
	 * Sets the grid height to the sum of every item's measured height plus the grid's current
	 * height times one less than the count. Before layout getHeight is 0, so three items of 100
	 * pixels give 300.
	 */
	public void setListViewHeight(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i += 1) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight
				+ (gridView.getHeight() * (listAdapter.getCount() - 1));
		gridView.setLayoutParams(params);
	}

	private int getAvailableSize() {
		// Example: 7 pictures leave 2; 11 would give -2, clamped to 0.
		int availSize = 9 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	/**
	 * Static so callers without an instance can refresh the grid; does nothing once the adapter is
	 * gone.
	 */
	public static void notifyDataChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		// Leaving clears both lists so the next opening starts without pictures.
		Constants.AddImageList.clear();
		mDataList.clear();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, clearing the lists as the title bar back does;
		// repeats and other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
		    Constants.AddImageList.clear();
			mDataList.clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a successful capture with fewer than nine pictures is added; the path comes
			// from takePhoto.
			if (mDataList.size() < 9 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					item.originalPath = path;
					// mDataList is emptied before the new entry joins the shared list and refilled
					// from it afterwards, so the grid mirrors that list.
					mDataList.clear();
					Constants.AddImageList.add(item);
					// index counts photos taken on this screen. ids is reallocated with a slot for
					// every listed picture, as in onResume.
					index++;
					ids = new String[index + Constants.AddImageList.size()];
					notifyDataChanged();
					// The upload result is written back to the photo just added, the last entry.
					myTask = new NetworkTask(Constants.AddImageList.size() - 1);
					myTask.execute(new String[] { path });
					if (Constants.AddImageList != null) {
						mDataList.addAll(Constants.AddImageList);
					}
				}
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_feedback_btn:
			// Submission proceeds only when Utils.isFastClick returns true.
			if (Utils.isFastClick()) {
		    	String feedContent = feedbackContentEdit.getText().toString().trim();
		    	// The emptiness check and the request both use the trimmed text.
		    	if (feedContent == null || feedContent.equals("")) {
			        ToastUtil.showMessage("内容不能为空");
			    } else {
				    onLoadScoreDataSet();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Uploads one picture file off the main thread and writes the server's answer back onto the
	 * shared entry at its position. The pre and post steps run on the main thread and keep
	 * uploadingCount, so submit stays disabled while any upload runs.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String> {
		private int position = 0;
		public NetworkTask(int position) {
			this.position = position;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			uploadingCount++;
			addFeedbackBtn.setEnabled(false);
		}
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the local file path; the upload result is returned as text.
			File file = new File(params[0]);
			String url = "http://203.0.113.10:9090/api/file/upload/static?mini=true";
			return UploadUtil.uploadFile(file, url).toString();
		}
		@Override
		protected void onPostExecute(String result) {
			uploadingCount--;
			if (uploadingCount == 0) {
				addFeedbackBtn.setEnabled(true);
			}
			// An empty result, an unparsable one or one without a data field leaves the entry
			// unchanged.
			if (!"".equals(result)) {
				ImageItem imageItem = null;
				try {
					JSONObject obj = new JSONObject(result);
					String data = obj.getString("data");
					Gson gson = new Gson();
					imageItem=gson.fromJson(data, ImageItem.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (imageItem == null) {
					return;
				}
				imageItems.add(imageItem);
				// The photo branch writes to index - 1; otherwise the task's own position is used.
				if (isTakePhoto) {
					ids[index - 1] = result;
				    Constants.AddImageList.get(index - 1).setOriginalPath(imageItem.getStaticUrl()+imageItem.getRelativePathFile());
				    // Thumbnail path is the part before .JPG plus _MINI.JPG, so img/42.JPG gives
				    // img/42_MINI.JPG, then prefixed by the static URL.
				    String realPath=imageItem.getRelativePathFile().split(".JPG")[0]+"_MINI.JPG";
				    Constants.AddImageList.get(index - 1).setThumbnailPath(imageItem.getStaticUrl() + realPath);
			    } else {
				    if (Constants.AddImageList.size() > 0) {
				    	// ids keeps the raw response text for this picture.
				    	ids[position] = result;
				        Constants.AddImageList.get(position).setOriginalPath(imageItem.getStaticUrl()+imageItem.getRelativePathFile());
				        String realPath=imageItem.getRelativePathFile().split(".JPG")[0]+"_MINI.JPG";
				        Constants.AddImageList.get(position).setThumbnailPath(imageItem.getStaticUrl() + realPath);
	                }
			    }
			}
		}
	}
}
