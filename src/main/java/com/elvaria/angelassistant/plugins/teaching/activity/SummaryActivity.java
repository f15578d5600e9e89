/*
 * Shows one teaching activity, chosen by the teachingId extra, with its details, QR code and
 * attached files, plus the student's own after-class summary. onCreate picks a role from userType,
 * builds the views, then requests the activity detail, and also the summary when the user is a
 * student ("1"). The detail callback fills the grid and summary count only for other roles, so
 * each role's grid comes from one request. Teachers and managers ("2" or "3") see the sign-in
 * count and can tap the summary to open SummaryListActivity. Tapping a file opens it from the SD
 * path if it is there, or downloads it on a background thread.
 */
package com.elvaria.angelassistant.plugins.teaching.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.bean.GoToSDCard;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.teaching.adapter.FileGridViewAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.FileList;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能说明：教学活动总结
 */
public class SummaryActivity extends BaseActivity{
	private static final String TAG = "ExaminSummaryActivity";
	private TextView summaryCounts;
	private TextView qdcount;
	private LinearLayout qdLayout;
	private TextView summaryTv;//总结内容
	private ImageView QRCode;
	private TextView courseNameTv;//课程名称
	private TextView teacherTv;//老师名称
	private TextView courseSiteTv;//课程地点
	private TextView courseTimeTv;//上课时间
	private TextView departmentTv;//科室名称
	
	private GridView myGridView;//文件

	private String summary;//总结内容
	private String userType;//用户类型
	private String teachingId;//ID
	private String qdcounts;//签到人数 可不传
	private String courseName;//课程名称
	private String department;//科室名称
	private String teacher;//老师名称
	private String courseSite;//课程地点
	private String courseTime;//上课时间
	private String activityTipsCounts;//总结份数
	
	FileGridViewAdapter fgvadapter;
	/**
	 * If parsing throws before this is reassigned, the detail callback's finally block fills the
	 * views from this empty default bean.
	 */
	TeachingActivities tActivities = new TeachingActivities();
	/**
	 * Each response handler replaces this list rather than appending to it, then hands the new
	 * list to fgvadapter. The grid click listener indexes this field, so it has to be the list the
	 * adapter shows.
	 */
	List<FileList> fileList = new ArrayList<FileList>();

	private AsyncHttpClient httpClient = new AsyncHttpClient();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);
		Intent intent = getIntent();
		// The teacher and manager lists send userType "2"; callers without it (the student list,
		// to-do and push) get the student view "1".
		userType = intent.hasExtra("userType") ? intent.getStringExtra("userType") : "1";
		teachingId = intent.getStringExtra("teachingId");
		
		// Must run before the requests, because their callbacks write to the views and to the
		// fgvadapter that initView creates.
		initView();
		
		// summaryTv and fileList show the summary count and files of this request for teachers and
		// managers, and the student's own summary from RequestSummary for students.
		RequestActiviesDetail();
		
		// A userType other than "1", "2" or "3" leaves the sign-in row and the label at their
		// layout defaults and requests no student summary.
		if(userType.equals("2") 
				|| userType.equals("3")){
			//老师或管理员
			qdLayout.setVisibility(View.VISIBLE);
			summaryCounts.setText("总结份数");
		}else if(userType.equals("1")){
			//学生
			qdLayout.setVisibility(View.GONE);
			summaryCounts.setText("课后总结");
			RequestSummary();
		}
	}
	private void initView() {
		
		qdLayout = (LinearLayout) findViewById(R.id.qdlayout);
		qdcount = (TextView) findViewById(R.id.qdcount);
		summaryCounts = (TextView) findViewById(R.id.summary_sign);
		QRCode = (ImageView) findViewById(R.id.qrcode);
		courseNameTv = (TextView) findViewById(R.id.courseName);
		
		teacherTv = (TextView) findViewById(R.id.teacher);
		courseSiteTv = (TextView) findViewById(R.id.courseSite);
		courseTimeTv = (TextView) findViewById(R.id.courseTime);
		
		summaryTv = (TextView) findViewById(R.id.summary);
		// userType is read at click time, and for students the tap does nothing.
		summaryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是老师或管理员可以点击进入查看总结列表
				if(userType.equals("2") 
						|| userType.equals("3")){
					Intent intent = new Intent(SummaryActivity.this, SummaryListActivity.class);
					intent.putExtra("teachingId", teachingId);
					startActivity(intent);
				}
			}
		});
		departmentTv = (TextView) findViewById(R.id.department);//科室名称
		myGridView = (GridView) findViewById(R.id.mygridview);//文件
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {		
				GoToSDCard gotoSDCard = new GoToSDCard();
				// The file counts as present only if its name resolves inside the SD directory and
				// exists there. For example, with directory "/a/b/" the name "../c" resolves to
				// "/a/c", fails isWithinDir and goes to the download branch, where downLoadFile
				// rejects it again with -1.
				String	str  = GoToSDCard.getSDPATH() +fileList.get(position).getFileName();
				boolean dirTag = isWithinDir(GoToSDCard.getSDPATH(), fileList.get(position).getFileName())
						&& GoToSDCard.isFileExist(str);
				if(dirTag){
					//文件已存在，直接打开
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					File file = GoToSDCard.creatSDDir(str);
					String type = getMIMEType(file);
					intent.setDataAndType(Uri.fromFile(GoToSDCard.creatSDDir(str)), type);
					startActivity(intent);
				}else{
					// Network I/O cannot run on the Android main thread, so the download runs
					// here. Its result code is not used and nothing is opened afterwards, so a
					// second tap opens the saved file.
					new Thread(){

						@Override
						public void run() {
							downLoadFile("http://203.0.113.10:9090/upload/files/"+fileList.get(position).getFileName(),fileList.get(position).getFileName());

						}}.start();
				}
				
			}
		});
		fgvadapter = new FileGridViewAdapter(this);
		fgvadapter.setDataSet(fileList);
		myGridView.setAdapter(fgvadapter);
	}
		/**
	 * 获取本次教学活动的信息
	 * http://127.0.0.1:9090/api/app/teachctivityManagement/get/1674e2ae-9060-407d-a1ff-2f8cf44cd469--1022 (get)
	 */
	private void RequestActiviesDetail(){
		// teachingId goes into the path as is, so a null id becomes the text "null".
		String url = String.format("http://203.0.113.10:9090/api/app/teachctivityManagement/get/%s", teachingId);
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url, false){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}finally{
					if(tActivities != null){
						// Only non-students get the summary count and the activity's files here;
						// students get theirs from RequestSummary.
						if(!userType.equals("1")){
							summaryTv.setText(tActivities.getActivityTipsCounts());
							fileList = tActivities.getFileList();
							fgvadapter.setDataSet(fileList);
						}
						qdcount.setText(tActivities.getActivityUserCounts());
						courseNameTv.setText(tActivities.getActivityName());
						teacherTv.setText(tActivities.getHostUserName());
						courseSiteTv.setText(tActivities.getActivitySite());
						String date = tActivities.getActivityTime();
						String time = tActivities.getRecordTimes();						
						// Keeps the first and last dash-separated parts, so "08:00-09:00-10:00"
						// gives "08:00 至 10:00" and "08:00" alone gives "08:00 至 08:00". A null
						// time is concatenated as "null".
						if (time != null && !time.equals("")){
							String[] classTime = time.split("-");
							time = classTime[0] + " 至 " +  classTime[classTime.length - 1];
						}
						courseTimeTv.setText(date + " " + time);
						departmentTv.setText(tActivities.getDepartmentName());//科室名称
						// The QR image address is the API base followed directly by getqRcodeUrl,
						// with no separator added.
						String Url = "http://203.0.113.10:9090/api" + tActivities.getqRcodeUrl();
						AppContext.getImageLoader().displayImage(Url, QRCode);
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				
				super.onFailure(error);
			}
			private void parseData(JSONObject response) throws JSONException{
				// The data field is read as a string and parsed by Gson into TeachingActivities. A
				// response without "data" throws JSONException here.
				String data = response.getString("data");
				Gson gson = new Gson();
				tActivities = gson.fromJson(data, TeachingActivities.class);
			}
		});
	}
	/**
	 * Fills the views with fixed sample values and appends ten placeholder files whose type cycles
	 * by i%3 through 文件, 图片 and 视频. It then binds a new adapter to the grid.
	 */
	private void getData(){
		courseNameTv.setText(courseName);
		teacherTv.setText(teacher);
		courseSiteTv.setText(courseSite);
		courseTimeTv.setText(courseTime);
		summaryTv.setText("");//总结内容
		departmentTv.setText("消化内科");//科室名称
		
		for(int i=0;i<10;i++){
			FileList fl = new FileList();
			fl.setFileName("文件名称");
			if(i%3==0){
				fl.setFileType("文件");
			}else if(i%3 == 1){
				fl.setFileType("图片");
			}else if(i%3 == 2){
				fl.setFileType("视频");
			}
			fileList.add(fl);
		}
		fgvadapter = new FileGridViewAdapter(this);
		fgvadapter.setDataSet(fileList);
		myGridView.setAdapter(fgvadapter);
	}
	
	/**
	 * 获取课后总结
	 * http://127.0.0.1:9090/api/app/teachActivityTips/activity/get/1087
	 * 请求方式为get，直接request对应的url便可以请求到数据了
	 */
	private void RequestSummary(){
		// Only the first entry of activityTipsList is read. An empty array makes getJSONObject(0)
		// throw JSONException, which is logged and leaves the summary and grid as they were.
		String url = String.format("http://203.0.113.10:9090/api/app/teachActivityTips/activity/get/%s", teachingId);
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url, false){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				}catch(JSONException e){
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			private void parseData(JSONObject response) throws JSONException{
				JSONArray ats = response.getJSONObject("data").getJSONArray("activityTipsList");
				String activityTips = ats.getJSONObject(0).getString("activityTips");
				// The text is set before the photos are parsed, so a failure in the photo part
				// still leaves the summary shown.
				summaryTv.setText(activityTips);
				
				String activityPhotos = ats.getJSONObject(0).getString("activityPhotos");
				// activityPhotos is itself a JSON array string of FileList entries, and the
				// TypeToken carries the element type that generic erasure would lose.
				Type listType = new TypeToken<ArrayList<FileList>>() {}.getType();
				Gson gson = new Gson();
				fileList = gson.fromJson(activityPhotos, listType);
				fgvadapter.setDataSet(fileList);
			}
		});
	}
	/**
	 * 
	 * 功能说明： --获取Mime格式
	 * @return
	 */
	private String getMIMEType(File f) {
		String type = "*/*";
		String fName = f.getName();
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
		/* 获取文件的后缀名 */

		String end = fName.substring(dotIndex, fName.length()).toLowerCase();
		if (end == "")
			return type;
		for (int i = 0; i < GoToSDCard.MIME_MapTable.length; i++) {
			if (end.equals(GoToSDCard.MIME_MapTable[i][0]))
				type = GoToSDCard.MIME_MapTable[i][1];
		}
		return type;
	}
	
	/**
	 * Canonicalizes both paths, which resolves "..", "." and symbolic links, then requires the
	 * target to start with the base plus a separator. This rejects the directory itself and a
	 * sibling such as "/a/bc" for base "/a/b". fileName is appended to dirPath with no separator
	 * added, a null name returns false, and an IOException counts as outside.
	 */
	private static boolean isWithinDir(String dirPath, String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(dirPath + fileName).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 
	 * 功能说明： 文件的下载
	 * 
	 * @param urlStr
	 *            : 文件的地址
	 * @param fileName
	 *            :文件名称
	 * @return 返回值: 0代表下载结束; -1代表下载失败;1代表文件已经存在
	 */
	public int downLoadFile(String urlStr, String fileName) {
		InputStream inputStream = null;
		GoToSDCard gotoSDCard = new GoToSDCard();
		String savePath = GoToSDCard.getSDPATH();
		// The containment check comes before the existence test and any connection, so a rejected
		// name returns -1 without network access.
		if (!isWithinDir(savePath, fileName)) {
			return -1;
		}
		boolean isExist = GoToSDCard.isFileExist(savePath + fileName);
		// An existing file is kept as is and reported with 1, and nothing is downloaded.
		if (isExist) {
			return 1;
		} else {
			try {
				// 建立一个URL对像
				URL url = new URL(urlStr);
				// 打开URL对线
				HttpURLConnection urlConn = (HttpURLConnection) url
						.openConnection();
				inputStream = urlConn.getInputStream();
				// A null result means writing failed and is reported as -1.
				File resultFile = gotoSDCard.write2SDFromInput(
						savePath, fileName, inputStream);
				if (resultFile == null) {
					return -1;
				}		
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return -1;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			} finally {
				// Closes the stream on every exit from the try, including the early returns inside
				// it.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return 0;
	}
}
