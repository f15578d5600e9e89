/*
 * Shows one course notice handed over by the launching screen: its title, its publish time and its
 * body. The body is shown either as plain text or as HTML in a WebView. onCreate reads the notice
 * from the intent and then calls onInitializedUI, which binds it to the views. The network
 * callbacks do nothing on this screen.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

/**
 * @Description 在线学习课程公告具体信息展示页面
 *
 */
public class CourseNoticeDetailActivity extends BaseNetActivity {
	/**Activity标题*/
	private TextView uiTitleTv = null;
	/**公告标题 */
	private TextView noticeTitleTv = null;
	/**公告发布时间*/
	private TextView createTimeTv = null;
	/**公告正文内容*/
	private TextView noticeContentTv = null;
	/**WebView*/
	private WebView contentWebView = null;
	
	/**公告详情*/
	private CourseInfoEntity noticeDetail = null;
	
	/*********************************************UI周期********************************************/
	/**初始化*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_notice_detail);
		// The notice comes from the "notice" extra. If the extra is missing, noticeDetail stays
		// null, only the title bar text gets set, and the other views keep their layout defaults.
		noticeDetail = (CourseInfoEntity) getIntent().getSerializableExtra("notice");
		onInitializedUI();
	}
/*********************************************自定义方法*****************************************/
	/**
	 * 初始化View
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("课程公告详情");
		
		noticeTitleTv = (TextView) findViewById(R.id.activity_course_notice_detail_name);
		createTimeTv = (TextView) findViewById(R.id.activity_course_notice_detail_createtime);
		noticeContentTv = (TextView) findViewById(R.id.activity_course_notice_detail_content);
		contentWebView = (WebView) findViewById(R.id.webView);
		
		if (noticeDetail != null) {
			noticeTitleTv.setText(noticeDetail.getTitle() != null ? noticeDetail.getTitle() : "暂无");
			if (noticeDetail.getCreateTime() != null) {
				// createTime must be epoch milliseconds written as a decimal string, because a
				// non-numeric value makes Long.parseLong throw NumberFormatException. A missing
				// time falls back to the current clock.
				String createTime = DateUtil.getStrDate(Long.valueOf(Long.parseLong(noticeDetail.getCreateTime())));
				createTimeTv.setText(createTime);
			} else {
				createTimeTv.setText(DateUtil.getStrDate(Long.valueOf(System.currentTimeMillis())));
			}
			if (noticeDetail.getContent() != null) {
				// Any body that contains both '<' and '>' counts as HTML. For example, "<p>Hi</p>"
				// goes to the WebView, while "a > b" stays plain text. The two views are toggled
				// so that only one of them is visible.
				String noticeContent = noticeDetail.getContent();
				/** 判断公告内容是普通文本还是HTML */
				if (noticeContent.contains("<") && noticeContent.contains(">")) {
					noticeContentTv.setVisibility(View.GONE);
					contentWebView.setVisibility(View.VISIBLE);
					// With a null base URL and UTF-8 encoding, the markup is rendered as a
					// standalone page from the string alone.
					contentWebView.loadDataWithBaseURL(null, noticeContent, "text/html", "UTF-8", null);
				} else {
					noticeContentTv.setVisibility(View.VISIBLE);
					contentWebView.setVisibility(View.GONE);
					noticeContentTv.setText(noticeContent);
				}
			}
		}
	}
	/*********************************************父类方法*********************************************/
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		
	}
	@Override
	public void onNetworkFail(int requestCode, String error) {
		
	}
	@Override
	public void onTitlebarBackKey(View view) {
		// The title bar back button just closes this screen.
		finish();
	}
}
