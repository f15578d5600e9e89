/*
 * Lets a user pick one of their teaching activities, write a summary, attach up to nine photos and
 * post the result. On create it loads the user's activities into a spinner, whose selection fills
 * the host, department, site and time fields and sets activityId. Photos come from the camera or a
 * picker; they are mirrored between the static mDataList shown in the grid and the shared
 * Constants.AddImageList, and each is uploaded at once by a NetworkTask that writes the returned
 * file id into ids. Submitting sends activityId, the summary text and the joined ids as JSON, and
 * both back paths clear the two image lists before finishing.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.activity.ImageChooseBucketActivity;
import com.elvaria.angelassistant.activity.ImageChooseZoomActivity;
import com.elvaria.angelassistant.adapters.ImagePublishAdapter;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.teaching.adapter.TestArrayAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.FillActivitiesTips;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.UploadUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillSummaryActivity extends BaseActivity {
	private static final String TAG = "FillSummaryActivity";
	private Spinner kcSpinner ;
	private TextView hostUserNameTv,depNameTv,activitySiteTv,activityTimeTv;
	private EditText summaryTv;
	private Button submitBtn;
	/**
	 * One client serves the activity list request, the summary post and nothing else; uploads go
	 * through UploadUtil instead.
	 */
	AsyncHttpClient httpclient = new AsyncHttpClient();
	List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
	private MultiGridView pictureGv = null;
	/**
	 * Static so that the static notifyDataChanged can reach it; it holds the adapter made by the
	 * most recent InitView.
	 */
	private static ImagePublishAdapter mAdapter;
	private String path = "";
	private static final int TAKE_PICTURE = 0; 
	private static final int TAKE_SELECTPHOTO = 1; 
	private NetworkTask myTask = null;
	/**
	 * File ids returned by the uploads, one slot per photo; a slot stays null until its upload
	 * finishes, and SubmitSummary skips null slots.
	 */
	private String[] ids = null;
	/**
	 * Number of camera photos taken so far; a picker result sizes ids as this count plus the
	 * picked images.
	 */
	private int index = 0;
	/**
	 * Static list shown in the grid, also passed to the zoom screen; the back handlers clear it so
	 * it doesn't carry over into the next opening.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Set by the dialog buttons but read only when an upload finishes, so it decides which ids
	 * slot every upload still running at that moment fills.
	 */
	private boolean isTakePhoto = false;
	/**
	 * Next ids slot for a picked-image upload; reset to 0 on each picker result and advanced by
	 * each finished upload.
	 */
	private int position = 0;
	private String activityId ;
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_fillsummary);
	        InitView();
	        // InitView must come first, because the response handler sets the adapter on the
	        // spinner that InitView finds.
	        RequestActivities();
	 }
	 @Override  
	    protected void onResume() { 
		 super.onResume();
		 // Images chosen on other screens arrive through Constants.AddImageList; when it is empty,
		 // mDataList keeps what it had and the grid is refreshed anyway.
		 if (Constants.AddImageList.size() > 0) {
				mDataList.clear();
				mDataList.addAll(Constants.AddImageList);
			}
			notifyDataChanged();
	 }
	 
	 @Override
	    protected void onPause() {
		 
		 super.onPause();
	 }
	 
	 
	private void RequestActivities() {
		 String url = "http://203.0.113.10:9090/api/app/teachctivityManagement/useractivity/list";
		RequestParams params = new RequestParams();
		// Empty paging values are sent for both fields.
		params.put("curPage", "");
		params.put("pageSize", "");
		httpclient.get(this, url, params, new MsgpackHttpResponseHandler(this, url,false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					return ;
				} finally {
					// The finally block also runs after the catch returns, so a failed parse still
					// fills the spinner if stringArray already holds names from an earlier
					// response.
					if(stringArray != null && stringArray.length>0){
						adapter = new TestArrayAdapter(FillSummaryActivity.this, stringArray);
						kcSpinner.setAdapter(adapter);
						kcSpinner.setSelection(0);
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

		 
	// Declared inside the response handler but writes the activity's teachingList and stringArray,
	// keeping the names in the same order as the list so a spinner position indexes both.
	private void parseData(JSONObject response) throws JSONException {
			JSONArray  teachingactivities = response.getJSONArray("data");
			teachingList = TeachingActivities.parseJsonForFillSummary(teachingactivities);
			stringArray = new String[teachingList.size()];
			for(int i = 0; i<teachingList.size(); i++){
				stringArray[i] = teachingList.get(i).getActivityName();
			}
		}
		});
	}

	TestArrayAdapter adapter ;
	String[] stringArray;
	
	private void InitView() {
		
		kcSpinner = (Spinner) findViewById(R.id.courseName);
		hostUserNameTv = (TextView)findViewById(R.id.teacher);
		depNameTv = (TextView) findViewById(R.id.department);
		activitySiteTv = (TextView) findViewById(R.id.courseSite);
		activityTimeTv = (TextView) findViewById(R.id.courseTime);
		summaryTv = (EditText) findViewById(R.id.summary);
		submitBtn = (Button) findViewById(R.id.submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SubmitSummary();
				
			}
		});
		kcSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 reads entry 0, so both branches fill the fields from the entry at the
				// selected position and set activityId from it.
				if(position>0){
					activityId = teachingList.get(position).getActivityId();
					hostUserNameTv.setText(teachingList.get(position).getHostUserName());
					depNameTv.setText(teachingList.get(position).getDepartmentName());
					activitySiteTv.setText(teachingList.get(position).getActivitySite());
					String date = teachingList.get(position).getActivityTime();
					String time = teachingList.get(position).getRecordTimes();
					if(time != null && !time.equals("")){
						// Keeps only the first and last parts of the record time, e.g. "a-b-c"
						// becomes "a 至 c"; a time without "-" shows as "x 至 x".
						String[] timeArr = time.split("-");
						time = timeArr[0]+" 至 "+timeArr[timeArr.length-1] ; 
					}
					
					activityTimeTv.setText(date+" " +time);
				}else{
					activityId = teachingList.get(0).getActivityId();
					hostUserNameTv.setText(teachingList.get(0).getHostUserName());
					depNameTv.setText(teachingList.get(0).getDepartmentName());
					activitySiteTv.setText(teachingList.get(0).getActivitySite());
					String date = teachingList.get(0).getActivityTime();
					String time = teachingList.get(0).getRecordTimes();
					if(time != null && !time.equals("")){
						String[] timeArr = time.split("-");
						time = timeArr[0]+" 至 "+timeArr[timeArr.length-1] ; 
					}
					
					activityTimeTv.setText(date+" " +time);
				}
				Log.i(TAG, "FillSummaryActivity");
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		pictureGv = (MultiGridView) findViewById(R.id.gridview);
		// A fully transparent selector, so a tapped cell shows no highlight.
		pictureGv.setSelector(new ColorDrawable(0));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		pictureGv.setAdapter(mAdapter);
		// Measured once here, with whatever mDataList held when the screen opened; later additions
		// don't re-run it.
		setListViewHeight(pictureGv);
		pictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click at the index equal to the image count, one past the last image, hides
				// the keyboard and offers camera or picker; any other cell opens the zoom screen
				// at that image.
				if (position == getDataSize()) {
					((InputMethodManager) FillSummaryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pictureGv.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					showFaceImageDialog();
				} else {
					Intent intent = new Intent(FillSummaryActivity.this, ImageChooseZoomActivity.class);
					// mDataList is declared as a List, so the cast selects the Serializable
					// putExtra overload; the zoom screen gets the whole list and the tapped index.
					intent.putExtra("image_list",(Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}
	private void SubmitSummary() {
		//组装添加实体
		FillActivitiesTips fatips = new FillActivitiesTips();
		fatips.setActivityId(activityId);
		fatips.setActivityTips(summaryTv.getText().toString().trim());
		// Joins the ids with commas and drops the trailing one, e.g. {"a","b"} gives "a,b". Slots
		// without an id are skipped.
		String idsStr = "" ;
		if(ids != null){
			for(int i=0; i< ids.length;i++){
				if(ids[i] != null){
					idsStr += ids[i]+",";
				}
			}
			if(idsStr.length() > 0){
				idsStr = idsStr.substring(0, idsStr.length()-1);
			}
		}
		fatips.setFileids(idsStr);
		//转换为json用于传输
		Gson gson = new Gson();
		// The entity goes out as one JSON string in the form field "data".
		String data = gson.toJson(fatips);
		
		//提交至网络（post方式）
		String url = "http://203.0.113.10:9090/api/app/teachActivityTips/add";
		RequestParams params = new RequestParams();
		params.put("data", data);
		httpclient.post(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
			
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// Only a status code of "0" is treated as success; any other code shows
					// nothing.
					if(response.getJSONObject("status").getString("code").equals("0")){
						Toast.makeText(FillSummaryActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			
		});
	}
	
	private void showFaceImageDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.select_photo_dialog, null);
		
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window after show(), so it replaces the content the
		// AlertDialog builds when shown.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		TextView selectPhoto = (TextView) layout.findViewById(R.id.select_dialog_photo);
		TextView takePhoto = (TextView) layout.findViewById(R.id.select_dialog_take_photo);
		Button cancel = (Button) layout.findViewById(R.id.select_dialog_cancle);
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTakePhoto = false;
				dialog.dismiss();
				Intent intent = new Intent(FillSummaryActivity.this, ImageChooseBucketActivity.class);
				// Tells the picker how many more images fit under the nine-image cap.
				intent.putExtra("can_add_image_size", getAvailableSize());
				startActivityForResult(intent, TAKE_SELECTPHOTO);
				dialog.dismiss();
			}
		});
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTakePhoto = true;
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

	/**
	 * 拍照
	 */

	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        // 指定照片保存路径（SD卡），文件名为当前时间戳
		File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis())+ ".png");  
        // If the file doesn't exist yet its folder is created so the camera can write there; an
        // existing file of the same name is deleted first.
        if (!vFile.exists()){  
            File vDirPath = vFile.getParentFile();  
            vDirPath.mkdirs();  
        }else{  
            if (vFile.exists()){  
                vFile.delete();  
            }  
        } 
        // Saved so onActivityResult knows which file the camera wrote.
        path =  vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);  
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);  
        startActivityForResult(openCameraIntent, TAKE_PICTURE);  
	}

	private int getAvailableSize() {
		// Room left under the cap of nine, never below zero: 4 images give 5, 11 images give 0.
		int availSize = 9 - mDataList.size();
		if (availSize >= 0) {
		} else {
			availSize = 0;
		}
		return availSize;
	}

	private int getDataSize() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}
	public void setListViewHeight(GridView mGridView2) {
        ListAdapter listAdapter = mGridView2.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            // Each item view is built with a null convert view and measured unconstrained, and the
            // heights are summed.
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, mGridView2);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mGridView2.getLayoutParams();
            // Adds the grid's current height once per item after the first, e.g. three items of
            // 100 px in a grid now 50 px high give 300 + 50 × 2 = 400 px.
            params.height = totalHeight + mGridView2.getHeight() * (listAdapter.getCount() - 1);
            mGridView2.setLayoutParams(params);
        }
    }
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        switch (requestCode) {  
        case TAKE_PICTURE:  //拍照
            // The photo is also added to Constants.AddImageList so the copy made in onResume keeps
            // it.
            if (mDataList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(path)){  
            	ImageItem contentItem = new ImageItem();
        		contentItem.sourcePath = path;
        		mDataList.clear();
        		Constants.AddImageList.add(contentItem);
        		if (Constants.AddImageList != null) {
        			mDataList.addAll(Constants.AddImageList);
        		}
        		// ids grows by one slot here, before the task is created, so the task's slot is
        		// the new last index: the first photo gives length 1 and slot 0, the second length
        		// 2 and slot 1.
        		index ++;
        		ids = ids == null ? new String[1] : Arrays.copyOf(ids, ids.length + 1);
        		notifyDataChanged();
            	 myTask = new NetworkTask();
                 myTask.execute(path);
            	
            }  
            break;  
        case TAKE_SELECTPHOTO:  //从相册选择
        	// This branch runs only when the result code is 0 and the grid holds fewer than nine
        	// images.
        	if (mDataList.size() < 9 && resultCode == 0 && Constants.AddImageList != null) {
    				if(Constants.AddImageList.size()>0){
    					mDataList.clear();
    					mDataList.addAll(Constants.AddImageList);
    					Log.i("photo", mDataList.size()+"");
    					// ids is replaced by a new array of camera count plus picked count, e.g. 1
    					// photo and 3 picks give length 4, and any ids stored before are not
    					// copied over.
    					ids = new String[index+Constants.AddImageList.size()];
    					position = 0;
    					if(Constants.AddImageList.size()>0){
    						// Every image now in Constants.AddImageList gets its own upload; each
    						// finished upload fills ids at position and advances it, so ids are
    						// stored in order of completion.
    						for(int i=0;i<Constants.AddImageList.size(); i++){
    	        				 myTask = new NetworkTask();
    	    		             myTask.execute(Constants.AddImageList.get(i).getSourcePath());
    	        			}
    					}
    				}
    			notifyDataChanged();
    		}
        	break;
        default:  
            break;  
        }  
    }  
	/**
	 * Static so other code can refresh the grid through the static mAdapter; it needs InitView to
	 * have run once.
	 */
	public static void notifyDataChanged(){
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void onTitlebarBackKey(View view) {
		// Clears both lists so the next opening starts without images.
		Constants.AddImageList.clear();
		mDataList.clear();
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Constants.AddImageList.clear();
			mDataList.clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Uploads one image file given as the single parameter and stores the server's id for it in
	 * ids when done.
	 */
	class NetworkTask extends AsyncTask<String, Integer, String>{  
	    // Last slot of ids when the task is created; a photo upload stores its id there.
	    private final int slot = ids == null ? 0 : ids.length - 1;
	    @Override  
	    protected void onPreExecute() {  
	        super.onPreExecute();  
	    }  
	    //doInBackground方法内部执行后台任务,不可在此方法内修改UI  
	    @Override  
	    protected String doInBackground(String... params) {  
	       File file = new File(params[0]);
	       String url = "http://203.0.113.10:9090/api/file/upload";
	       // Runs off the main thread; the upload result is turned into a string for
	       // onPostExecute.
	       return UploadUtil.uploadFile(file, url).toString();
	    }  
	    @Override  
	    protected void onPostExecute(String result) { 
	    	// An empty result stores no id, leaving that slot null.
	    	if(!"".equals(result)){
	    		if(isTakePhoto){
	    			try {
	    				// A camera upload writes to the slot fixed when the task was created, so
	    				// uploads finishing out of order still land in their own slots.
	    				ids[slot] = new JSONObject(result).getString("data");
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}
	    		}else{
	    			if(Constants.AddImageList.size()>0){
	    				try {
	    					JSONObject json = new JSONObject(result);
	    					String imageId = json.getString("data");
	    					// A picked-image upload takes the next free slot in order of
	    					// completion, not in the order of the images.
	    					ids[position] = imageId;
	    					position ++;
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
	    			}
	    		}
	    	}
	    }  
	}  
}
