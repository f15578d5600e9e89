/*
 * Shows one scheduled course's details and its attached files. onCreate reads roleGroup and
 * courseArrangeId from the extras, binds the views and issues request code 1 to an endpoint chosen
 * by role through BaseNetActivity's get. onNetworkSuccess parses the detail when status.code is
 * "0", and onRefreshUI fills each field, putting "暂无" where a value is null. Tapping a file opens
 * it from the SD directory if it is there; otherwise a background thread downloads it and replays
 * the tap on the UI thread so the second pass opens it.
 */
package com.elvaria.angelassistant.plugins.courseschedule.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.GoToSDCard;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.elvaria.angelassistant.plugins.teaching.adapter.FileGridViewAdapter;
import com.elvaria.angelassistant.plugins.teaching.bean.FileList;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class ScheduleDetailActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private String roleGroup = "";
	private String courseArrangeId = null;
	private CourseDetail courseDetail = null;
	private TextView depNameTv = null;
	private TextView courseContentTv = null;
	private TextView courseTypeTv = null;
	private TextView gradeNumTv = null;
	private TextView classNumTv = null;
	private TextView courseDateTv = null;
	private TextView timeInfoTv = null;
	private TextView teacherNameTv = null;
	private TextView courseAddressTv = null;
	private TextView noFileTv = null;
	private MultiGridView fileGv = null;
	private ScrollView scrollView = null;
	/**
	 * Replaced by the detail's own list in onRefreshUI. The grid click handler indexes this list
	 * by position.
	 */
	private List<FileList> fileList = new ArrayList<FileList>();
	private FileGridViewAdapter fileAdapter = null;
	/**
	 * Set to the URL of each download started.
	 */
	private URL url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_schedule_detail);

		/** 得到传过来的courseArrangeId,roleGroup */
		roleGroup = this.getIntent().getExtras().getString("roleGroup");
		courseArrangeId = this.getIntent().getExtras().getString("courseArrangeId");
		onInitializedUI();
	}

	/** 初始化界面 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("课程详情");
		depNameTv = (TextView) findViewById(R.id.activity_course_schedule_detail_depname);
		courseContentTv = (TextView) findViewById(R.id.activity_course_schedule_detail_coursename);
		courseTypeTv = (TextView) findViewById(R.id.activity_course_schedule_detail_coursetype);
		gradeNumTv = (TextView) findViewById(R.id.activity_course_schedule_detail_gradenum);
		classNumTv = (TextView) findViewById(R.id.activity_course_schedule_detail_classnum);
		courseDateTv = (TextView) findViewById(R.id.activity_course_schedule_detail_coursedate);
		timeInfoTv = (TextView) findViewById(R.id.activity_course_schedule_detail_timeinfo);
		teacherNameTv = (TextView) findViewById(R.id.activity_course_schedule_detail_teachername);
		courseAddressTv = (TextView) findViewById(R.id.activity_course_schedule_detail_courseaddress);
		noFileTv = (TextView) findViewById(R.id.activity_course_schedule_detail_nofile);
		fileGv = (MultiGridView) findViewById(R.id.activity_course_schedule_detail_filegv);
		scrollView = (ScrollView) findViewById(R.id.activity_course_schedule_detail_scrollview);
		onLoadData();// 加载数据

		fileGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Names whose canonical path falls outside the SD directory, such as one starting
				// with "../", are ignored.
				if (!isInsideSDPath(fileList.get(position).getFileName())) {
					return;
				}
				GoToSDCard gotoSDCard = new GoToSDCard();
				String SDPATH = GoToSDCard.getSDPATH() + fileList.get(position).getFileName();
				/** 若在sdcard找到了对应文件，直接打开，否则从服务器下载到sdcard再打开 */
				if (gotoSDCard.isFileExist(SDPATH)) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					// The File returned for the full path supplies both the MIME type and the Uri
					// passed to the viewer.
					String type = getMIMEType(GoToSDCard.creatSDDir(SDPATH));
					intent.setDataAndType(Uri.fromFile(GoToSDCard.creatSDDir(SDPATH)), type);
					startActivity(intent);
				} else {
					/** 要在新线程中开启 */
					new Thread() {
						@Override
						public void run() {
							downLoadFile("http://203.0.113.1:9090/upload/files/" + fileList.get(position).getFileName(), fileList.get(position).getFileName());
							if (gotoSDCard.isFileExist(SDPATH)) {	// 下载好了, 再点一次打开它
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Re-enters this listener. Because the file now exists, it
										// takes the open branch. If the download failed, the check
										// above skips this call and nothing more happens.
										parent.performItemClick(view, position, id);
									}
								});
							}
						}
					}.start();
				}
			}
		});
	}

	/** 加载数据 */
	private void onLoadData() {
		// Roles "1", "2" and "3" each have their own endpoint. Any other role leaves the URL empty
		// but still sends the request. Request code 1 is the value onNetworkSuccess checks for.
		String url = "";
		if (roleGroup.equals("1")) {
			url = "http://203.0.113.1:9090/api/app/weekSet/manageGetCourse?courseArrangeId=" + courseArrangeId;
		}else if (roleGroup.equals("2")) {
			url = "http://203.0.113.1:9090/api/app/weekSet/teacherGetCourse?courseArrangeId=" + courseArrangeId;
		} else if (roleGroup.equals("3")) {
			url = "http://203.0.113.1:9090/api/app/weekSet/userGetCourse?courseArrangeId=" + courseArrangeId;
		}
		get(1, url);
	}

	/** 刷新界面 */
	private void onRefreshUI() {
		// courseDetail stays null until a successful parse, and in that case the screen is left
		// unchanged.
		if (courseDetail != null) {
			depNameTv.setText(courseDetail.getCourseDep() != null ? courseDetail.getCourseDep() : "暂无");
			courseContentTv.setText(courseDetail.getCourseContent() != null ? courseDetail.getCourseContent() : "暂无");
			courseTypeTv.setText(courseDetail.getCourseType() != null ? courseDetail.getCourseType() : "暂无");
			gradeNumTv.setText(courseDetail.getGradeNum() != null ? courseDetail.getGradeNum() : "暂无");
			classNumTv.setText(courseDetail.getClassNum() != null ? courseDetail.getClassNum() : "暂无");
			courseDateTv.setText(courseDetail.getCourseDate() != null ? courseDetail.getCourseDate() : "暂无");
			timeInfoTv.setText(courseDetail.getTimeInfo() != null ? courseDetail.getTimeInfo() : "暂无");
			teacherNameTv.setText(courseDetail.getTeachName() != null ? courseDetail.getTeachName() : "暂无");
			courseAddressTv.setText(courseDetail.getCourseAddress() != null ? courseDetail.getCourseAddress() : "暂无");
			// A grid adapter is built only for a non-empty file list. Otherwise the no-file label
			// is shown and any earlier adapter stays on the grid.
			if (courseDetail.getFileList() != null && courseDetail.getFileList().size() > 0) {
				fileList = courseDetail.getFileList();
				fileAdapter = new FileGridViewAdapter(this);
				fileAdapter.setDataSet(courseDetail.getFileList());
				fileGv.setAdapter(fileAdapter);
				noFileTv.setVisibility(View.GONE);
			} else {
				noFileTv.setVisibility(View.VISIBLE);
			}
			scrollView.smoothScrollTo(0, 0);// 刷新数据后滚动到顶部
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// "status" is read as a string and parsed again to reach its code. onRefreshUI runs
			// even when the code is not "0", and then shows whatever detail was already held.
			if ((new JSONObject(status).getString("code")).equals("0")) {// 返回成功
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					Gson gson = new Gson();
					courseDetail = gson.fromJson(resultString, CourseDetail.class);
				}
			}
			/** 刷新 */
			onRefreshUI();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	/** 根据后缀名设置type */
	private String getMIMEType(File f) {
		String fName = f.getName();
		String type = "*/*";
		int dotIndex = fName.lastIndexOf(".");
		if (dotIndex < 0) {
			return type;
		}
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
	 * Both the base and the target are canonicalised, so ".." segments are resolved before
	 * comparing. A trailing separator is added to the base so that a sibling directory sharing its
	 * prefix, such as base "/a/sd" against "/a/sd2/f", does not pass. A null name or an
	 * IOException gives false.
	 */
	private static boolean isInsideSDPath(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			String basePath = new File(GoToSDCard.getSDPATH()).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			String targetPath = new File(GoToSDCard.getSDPATH() + fileName).getCanonicalPath();
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns -1 when the name is rejected or the write returns null, and 1 when the file already
	 * exists. Every other path returns 0, including ones where a caught exception was only logged.
	 * A return of 0 therefore does not mean the file was saved, so the caller checks for the file
	 * itself.
	 */
	public int downLoadFile(String urlStr, String fileName) {
		InputStream inputStream = null;
		if (!isInsideSDPath(fileName)) {
			return -1;
		}
		GoToSDCard gotoSDCard = new GoToSDCard();
		/** 从服务器获取inputStream口，然后保存到sdcard */

		/** 若在sdcard找到了对应文件，直接返回，否则从服务器下载到sdcard */
		if (gotoSDCard.isFileExist(GoToSDCard.getSDPATH() + fileName)) {
			return 1;
		}
		try {
			this.url = new URL(urlStr);
			HttpURLConnection httpConn = (HttpURLConnection) this.url.openConnection();
			inputStream = httpConn.getInputStream();
			File resultFile = gotoSDCard.write2SDFromInput(GoToSDCard.getSDPATH(), fileName, inputStream);
			if (resultFile == null) {
				return -1;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The input stream is closed in every case, whether the write succeeded, returned
			// early or threw.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
}
