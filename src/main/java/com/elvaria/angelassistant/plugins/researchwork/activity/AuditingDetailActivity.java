/*
 * Shows one graduation application fetched by id and lets the current reviewer approve or reject
 * it, and open its first attachment. onCreate reads id, roleGroup and roleId from the intent;
 * onInitializedUI binds the views and requests the record with request type 1, and
 * onNetworkSuccess parses the reply into recordDetail and calls onRefreshUI. The radio group turns
 * the role and the chosen option into a status code, which the submit button requires before
 * onSubmit posts with request type 2; a successful post closes the screen. Tapping the attachment
 * opens a local copy or downloads it on a worker thread through downLoadFile, with isInsideDir
 * checked on both paths.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.GoToSDCard;
import com.elvaria.angelassistant.plugins.researchwork.adapter.ApproveRecordAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批/审核\查看详情
 */
public class AuditingDetailActivity extends BaseNetActivity {
	private TextView uiTitleTv = null;
	private TextView applyNameTv = null;
	private TextView studentNumTv = null;
	private TextView boundaryTv = null;
	private TextView phoneNumberTv = null;
	private TextView specialtyNameTv = null;
	private TextView specialtyCodeTv = null;
	private TextView paperTv = null;
	private TextView leaveDateTv = null;
	private TextView fileTv = null;
	private LinearLayout recordLayout = null;
	private LinearLayout approveLayout = null;	//审核
	private MyListView recordLv = null;		//审批/审核 列表
	
	private RadioGroup operationGroup = null;
	private EditText suggestionEdit = null;
	private Button submitBtn = null;
	
	/**
	 * Used both in the detail request path and in the submit request, in the path and again as a
	 * query value.
	 */
	private String id = "";
	private AuditingRecordEntity recordDetail = null;
	private ApproveRecordAdapter adapter = null;
	/**
	 * Stays empty until a radio option is chosen, and the submit button refuses to post while it
	 * is empty.
	 */
	private String status = "";
	private String auditOpinion = "";
	/**
	 * Both role fields are compared with equals in several places, so they must be non-null once
	 * onCreate has read them from the extras.
	 */
	private String roleGroup = "";	//角色组
	private String roleId = "";		//角色id
	
	private URL url = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auditing_detail);
		// getExtras must return non-null or this throws; a missing "id" leaves id null, and string
		// concatenation then puts the text "null" into the URLs.
		id = this.getIntent().getExtras().getString("id");
		roleGroup = this.getIntent().getExtras().getString("roleGroup");
		roleId = this.getIntent().getExtras().getString("roleId");
		
		// 初始化UI
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("毕业申请");
		
		applyNameTv = (TextView) findViewById(R.id.activity_auditing_detail_apply_name);
		studentNumTv = (TextView) findViewById(R.id.activity_auditing_detail_studentnum);
		boundaryTv = (TextView) findViewById(R.id.activity_auditing_detail_graduate_year);
		phoneNumberTv = (TextView) findViewById(R.id.activity_auditing_detail_photo_number);
		specialtyNameTv = (TextView) findViewById(R.id.activity_auditing_detail_major);
		specialtyCodeTv = (TextView) findViewById(R.id.activity_auditing_detail_major_code);
		paperTv = (TextView) findViewById(R.id.activity_auditing_detail_ispaper);
		leaveDateTv = (TextView) findViewById(R.id.activity_auditing_detail_discourse_name);

		fileTv = (TextView) findViewById(R.id.activity_auditing_detail_file);

		recordLayout = (LinearLayout) findViewById(R.id.activity_leave_detail_approved_recordlist_layout);
		approveLayout = (LinearLayout) findViewById(R.id.activity_leave_detail_approved_layout);
		recordLv = (MyListView) findViewById(R.id.activity_leave_detail_audit_list);
		
		operationGroup = (RadioGroup) findViewById(R.id.activity_leave_detail_approved_operation);
		suggestionEdit = (EditText) findViewById(R.id.activity_leave_detail_approved_suggestion);
		submitBtn = (Button) findViewById(R.id.activity_leave_detail_approved_submit);
		
		// roleGroup "2" splits by roleId "0012" versus any other id, and every other roleGroup
		// shares one pair of codes; e.g. roleGroup "1" choosing agree sets "TG", and disagree sets
		// "JYCBH".
		operationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.activity_leave_detail_approved_operation_agree:
					if(roleGroup.equals("2")){
						if(roleId.equals("0012")){//导师
							status = "DSTG";
						}else{//教研室主任
							status = "JYSTG";
						}
					}else{
						status = "TG";
					}
					break;
				case R.id.activity_leave_detail_approved_operation_disagree:
					if(roleGroup.equals("2")){
						if(roleId.equals("0012")){//导师
							status = "DSBH";
						}else{//教研室主任
							status = "JYSBH";
						}
					}else{
						status = "JYCBH";
					}
					break;
				}
			}
		});
		
		// The check-change listener is the only place status is set, so until an option is picked
		// the toast is shown instead of posting.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!status.equals(""))
					onSubmit();
				else
					ToastUtil.showMessage("请审核完再提交");
			}
		});
		
		// The detail request goes out last, after every view is bound, so onRefreshUI can fill
		// them when the reply arrives.
		onLoadData();
	}
	
	/**
	 * 提交审批/审核 数据
	 */
	private void onSubmit(){
		// A typed opinion equal to the word null is sent as an empty opinion.
		auditOpinion = suggestionEdit.getText().toString();
		if(auditOpinion == null
				|| auditOpinion.equals("null"))
			auditOpinion = "";
		// Only the opinion is URL-encoded; id and status go in unchanged. For example "同意 ok"
		// becomes %E5%90%8C%E6%84%8F+ok.
		String param = "?id=" + id
				+ "&status=" + status
				+ "&auditOpinion=" + encodeParam(auditOpinion);
		String url = "";
		// Only roleGroup "2" with a roleId other than "0012" posts to jysAudit; every other case
		// posts to tutorAudit.
		if(roleGroup.equals("2")){
			if(roleId.equals("0012")){//导师
				url = "http://203.0.113.10:9090/api/app/graduation/application/tutorAudit/" + id + param;
			}else{//教研室主任
				url = "http://203.0.113.10:9090/api/app/graduation/application/jysAudit/" + id + param;
			}
		}else{
			url = "http://203.0.113.10:9090/api/app/graduation/application/tutorAudit/" + id + param;
		}
		post(2, url);
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception is rethrown unchecked
	 * rather than handled.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 获取毕业申请申记录详情数据
	 */
	private void onLoadData(){
		String url = "http://203.0.113.10:9090/api/app/graduation/application/get/" + id;
		get(1, url);
	}
	
	/**
	 * 刷新UI
	 */
	private void onRefreshUI(){
		// Null until a type 1 reply parses, so a refresh after a non-zero code with no earlier
		// record changes nothing.
		if(recordDetail != null){
			applyNameTv.setText(recordDetail.getName());
			studentNumTv.setText(recordDetail.getStudentId());
			phoneNumberTv.setText(recordDetail.getPhone());
			specialtyNameTv.setText(recordDetail.getSpecialtyName());
			specialtyCodeTv.setText(recordDetail.getSpecialtyCode());
			paperTv.setText(recordDetail.getPaper());
			leaveDateTv.setText(recordDetail.getLeaveDate());
			boundaryTv.setText(recordDetail.getBoundary());

			// approveLayout is only ever made visible here, when the record's status is the one
			// the current role acts on: "DSH" for roleId "0012" in group "2", "DSTG" for other
			// group "2" ids, "JYSTG" otherwise. Any other status keeps the layout's default
			// visibility, and a null status throws.
			if(roleGroup.equals("2")){
				if(roleId.equals("0012")){//导师
	                if(recordDetail.getStatus().equals("DSH"))
						approveLayout.setVisibility(View.VISIBLE);
				}else{//教研室主任
					if(recordDetail.getStatus().equals("DSTG"))
	                    approveLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if(recordDetail.getStatus().equals("JYSTG"))
					approveLayout.setVisibility(View.VISIBLE);
			}
			// The review history shows only when non-empty, and a new adapter of type 1 is built
			// on each refresh.
			if(recordDetail.getUserReviewList() != null
					&& recordDetail.getUserReviewList().size() > 0){
				recordLayout.setVisibility(View.VISIBLE);
				adapter = new ApproveRecordAdapter(this, recordDetail.getUserReviewList());
				adapter.setType(1);
				recordLv.setAdapter(adapter);
			}else
				recordLayout.setVisibility(View.GONE);

			// Only the first entry of the file list is shown and opened, even when several are
			// attached.
			if(recordDetail.getFileList() != null
					&& recordDetail.getFileList().size() > 0){
				fileTv.setText(recordDetail.getFileList().get(0).getName());
				fileTv.setTextColor(getResources().getColor(R.color.customer_text));
				fileTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GoToSDCard otf = new GoToSDCard();
						String fileStr = otf.getSDPATH() + recordDetail.getFileList().get(0).getName();
						// Opens at once only when the name resolves inside the storage directory
						// and the file already exists. Otherwise it falls to the download, where
						// downLoadFile repeats the directory check and returns -1.
						if(isInsideDir(otf.getSDPATH(), recordDetail.getFileList().get(0).getName())
								&& GoToSDCard.isFileExist(fileStr)){
							File file = new File(fileStr);
							Uri uri = Uri.fromFile(file);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "text/plain");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else{
							//创建启动一个线程来下载
							new Thread() {
								public void run() {  
					                int result = downLoadFile("http://203.0.113.10:9090/upload/files/" + recordDetail.getFileList()
					                		.get(0).getName(), recordDetail.getFileList().get(0).getName());
				                	if(result == 0){
				                		GoToSDCard otf = new GoToSDCard();
										String fileStr = otf.getSDPATH() + recordDetail.getFileList().get(0).getName();
										File file = new File(fileStr);
										Uri uri = Uri.fromFile(file);
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setDataAndType(uri, "text/plain");
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
					            } 
							}.start();
						}
					}
				});
			}else{
				fileTv.setText("暂无附件");
				fileTv.setTextColor(getResources().getColor(R.color.content_color));
			}
		}
	}
	
	/**
	 * "status" holds a JSON object that is read as a string and parsed again. Type 1 stores the
	 * record and type 2 confirms and finishes. A non-zero code does neither, and onRefreshUI then
	 * redraws whatever recordDetail already holds.
	 */
	@Override
	public void onNetworkSuccess(int requestType, String response) {
		try{
			JSONObject object = new JSONObject(response);
			String result = object.getString("status");
			JSONObject code = new JSONObject(result);
			if(code.getString("code").equals("0")){
				if(requestType == 1){
					String data = object.getString("data");
					Gson gson = new Gson();
					recordDetail = gson.fromJson(data, AuditingRecordEntity.class);
				}else if(requestType == 2){
					ToastUtil.showMessage("审核成功");
					this.finish();
				}
			}
			onRefreshUI();
		}catch(JSONException e){
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		} 
	}

	@Override
	public void onNetworkFail(int requestType, String msg) {
		this.showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
	
	@SuppressWarnings("unused")
	private String getMIMEType(File f){
		String type="*/*";
		String fName=f.getName();
		//获取后缀名前的分隔符"."在fName中的位置。
		int dotIndex = fName.lastIndexOf(".");
		if(dotIndex < 0){
		return type;
		}
		/* 获取文件的后缀名*/
		String end=fName.substring(dotIndex,fName.length()).toLowerCase();
		if(end=="")return type;
		//在MIME和文件类型的匹配表中找到对应的MIME类型。
		for(int i=0;i<GoToSDCard.MIME_MapTable.length;i++){
		if(end.equals(GoToSDCard.MIME_MapTable[i][0]))
		type = GoToSDCard.MIME_MapTable[i][1];
		}
		return type;
	} 

   /**
    * 下载文件
    * @param urlStr
    * @param fileName
    * @return 1 文件已存在, -1 写入失败, 0 其它
    */
	public int downLoadFile(String urlStr, String fileName){
		 // Returns -1 before any network access when fileName resolves outside the storage
		 // directory, and 1 without downloading when the file already exists. Otherwise it returns
		 // 0 once write2SDFromInput yields a file; a bad URL, a missing resource, an I/O error or
		 // a null file gives -1.
		 InputStream inputStream = null;
		 GoToSDCard otf = new GoToSDCard();
		 int result = 0;
		 String fileStr = otf.getSDPATH() + fileName;
		 if(!isInsideDir(otf.getSDPATH(), fileName)){
			 return -1;
		 }
		 if(GoToSDCard.isFileExist(fileStr)){
			 result = 1;
		 }else{
			try {
				//建立网络数据流
				url = new URL(urlStr);
				HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
				//获取网络输入流
				inputStream = urlConn.getInputStream( );
				File resultFile = otf.write2SDFromInput(otf.getSDPATH(), fileName, inputStream);
				if(resultFile == null) return -1;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return -1;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return -1;
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}finally{
				if(inputStream != null){
					try {
						inputStream.close( );
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			 result = 0;
		 }
		return result;
	}

	/**
	 * Both paths are made canonical so ".." segments and links are collapsed before the prefix
	 * test. For example, dir "/s/app/" with "a.txt" gives "/s/app/a.txt" and passes, while
	 * "../a.txt" gives "/s/a.txt" and fails. A null name or an IOException returns false.
	 */
	private boolean isInsideDir(String dir, String fileName){
		if(fileName == null) return false;
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir + fileName).getCanonicalPath();
			// The separator is appended so a sibling such as "/s/app2/x" does not pass as inside
			// "/s/app".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

}
