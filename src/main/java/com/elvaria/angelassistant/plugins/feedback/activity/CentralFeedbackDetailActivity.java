/*
 * Shows one feedback item, fetched by id, with its text, its replies in a list and its images in a
 * grid. Requests go through the base class get/post with a request code, and onNetworkSuccess
 * dispatches on that code. Code 1 loads the detail, and code 2 posts a reply. The reply box is
 * shown only when roleGroup is "1", and a successful reply triggers a fresh code-1 load so the new
 * reply appears.
 */
package com.elvaria.angelassistant.plugins.feedback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.feedback.adapter.ReplyAdapter;
import com.elvaria.angelassistant.plugins.feedback.bean.FeedBackDetailEntity;
import com.elvaria.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.elvaria.angelassistant.plugins.leavemg.adapter.PictureAdapter;
import com.elvaria.angelassistant.plugins.leavemg.bean.FileImageEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诉求详情
 * 
 */
public class CentralFeedbackDetailActivity extends BaseNetActivity implements View.OnClickListener{
	private TextView uiTitle = null;
	private TextView feedbackContentTv = null;
	private EditText replyNameEdit;
	private ImageView replyBtn;
	private MyListView myListView;
	private String id;
	private GridView imgGv = null;
	private List<ReplyEntity> replyEntity = new ArrayList<ReplyEntity>();
	private ReplyAdapter replyAdapter = null;
	private FeedBackDetailEntity feedDetailEntity = null;
	private List<FileImageEntity> imgList = new ArrayList<FileImageEntity>();
	private PictureAdapter pictureAdapter = null;
	private String roleGroup ="";
	private LinearLayout replyLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_central_feedback_detail);
		id = getIntent().getExtras().getString("id");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		initViews();
		onLoadScoreDataSet();
	}

	private void onLoadScoreDataSet() {
		// The item id from the intent is appended as the last path segment.
		String url = "http://203.0.113.10:9090/api/app/feedback/get/"+id;
		get(1, url);
		
	}

	private void initViews() {
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.feedback_detail));
		myListView = (MyListView)findViewById(R.id.mylistview);
		replyNameEdit = (EditText)findViewById(R.id.feedback_reply_name);
		replyBtn = (ImageView)findViewById(R.id.feedback_reply_btn);
		feedbackContentTv = (TextView)findViewById(R.id.feedback_detail_content);
		imgGv = (GridView) findViewById(R.id.feedback_detail_img_gv);
		replyLayout = (LinearLayout)findViewById(R.id.feedback_layout);
		// Only roleGroup "1" gets the reply box and a click listener on the send button.
		if (roleGroup.equals("1")) {
			replyLayout.setVisibility(View.VISIBLE);
			replyBtn.setOnClickListener(this);
		}else {
			replyLayout.setVisibility(View.GONE);
		}
		
		
	}
	/**
	 * 刷新数据
	 */
	private void onRefreshUI(){
		if (feedDetailEntity != null) {
			// Null content is shown as an empty string.
			feedbackContentTv.setText(feedDetailEntity.getFeedbackContent()!= null ? feedDetailEntity.getFeedbackContent() : "");
			if (replyAdapter == null) {
				replyAdapter = new ReplyAdapter(this);
				replyAdapter.setDataSet(replyEntity);
				myListView.setAdapter(replyAdapter);
			}else {
				replyAdapter.setDataSet(replyEntity);
			}
			// Each image is reduced to a FileImageEntity carrying only its original path. imgList
			// is cleared first so reloads do not duplicate entries. When the detail has no images,
			// the grid keeps whatever it showed before.
			if (feedDetailEntity.getImgList() != null && feedDetailEntity.getImgList().size() > 0) {
				imgList.clear();
				for (int i = 0; i < feedDetailEntity.getImgList().size(); i++) {
					FileImageEntity image=new FileImageEntity();
					image.setFileUrl(feedDetailEntity.getImgList().get(i).getOriginalPath());
					imgList.add(image);
				}
				if (pictureAdapter == null) {
					pictureAdapter = new PictureAdapter(this);
					pictureAdapter.setDataSet(imgList);
					imgGv.setAdapter(pictureAdapter);
				}else {
					pictureAdapter.setDataSet(imgList);
				}
			}
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject= new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject statusObject= new JSONObject(status);
			// A status code other than "0" is silently ignored, with no toast.
			if (statusObject.getString("code").equals("0")) {
				if (requestCode == 1) {
					String resultString = jsonObject.getString("data");
					Gson gson=new Gson();
					feedDetailEntity = gson.fromJson(resultString, FeedBackDetailEntity.class);
					// The reply list is replaced only when the response has at least one reply;
					// otherwise the previous list stays bound.
					if(feedDetailEntity!=null && feedDetailEntity.getReplyList()!=null && feedDetailEntity.getReplyList().size()>0){
						replyEntity = feedDetailEntity.getReplyList();
					}
					onRefreshUI();
				}else if(requestCode == 2){
					// After a successful reply the detail is reloaded so the reply list includes
					// it.
					showToast("回复成功!");
					onLoadScoreDataSet();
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

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_reply_btn:
			String srtReplyName=replyNameEdit.getText().toString();
			// Empty input sends nothing. The field is cleared right after posting, before the
			// server answers.
			if (!srtReplyName.equals("")) {
				// Both query values are URL-encoded so reserved characters and non-ASCII text
				// survive; for example, "a&b" becomes "a%26b".
				String url ="http://203.0.113.10:9090/api/app/feedback/reply/add?feedbackId="+encodeParam(id)+"&replyContent="+encodeParam(srtReplyName);
				post(2, url);
				replyNameEdit.setText("");
			}
			break;

		default:
			break;
		}
		
	}

	private static String encodeParam(String value) {
		try {
			// Null is encoded as an empty string. UTF-8 is a charset every Java platform must
			// support, so the catch branch only wraps a checked exception.
			return URLEncoder.encode(value != null ? value : "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
