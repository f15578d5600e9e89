/*
 * Shows one announcement, whose id comes from the "id" extra put by OfficeActivity. initViews
 * binds the views and then sends a single request. On success code "0", the title, department and
 * time fill the text views, and the announcement body is loaded into the WebView from the address
 * the server returns. There is no retry and no loading view on this screen.
 */
package com.elvaria.angelassistant.plugins.offoce.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院公告详情
 *
 */
public class OfficeDetailActivity extends BaseActivity {
	
	private TextView uiTitle = null;
	private TextView officeTitleTv = null;
	private TextView officesourseTv = null;
	private TextView officeDate = null;
	private WebView cweb;
	
	OfficeEntity officeEntity = new OfficeEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_detail);
		
		initViews();
	}
	
	
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.office_detail));
		officeTitleTv = (TextView) findViewById(R.id.office_detail_title);
		officesourseTv = (TextView) findViewById(R.id.office_detail_title_sourse);
		officeDate = (TextView) findViewById(R.id.office_detail_date);
		cweb = (WebView) findViewById(R.id.office_webview);
		onLoadScoreDataSet();
	}
	
	/**
	 * 取点开的公告 (列表给的 "id"): 标题、部门、时间, 正文页面显示在 WebView 中
	 */
	private void onLoadScoreDataSet() {
		// A missing extra reads as 0, and that value goes into the request path as is.
		String url = "http://203.0.113.10:9090/api/app/announcements/get/" + getIntent().getLongExtra("id", 0);
		new AsyncHttpClient().get(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Same nested status check as the list screen. Any code other than "0" leaves
					// every view empty.
					if (new JSONObject(response.getString("status")).getString("code").equals("0")) {
						// Unlike the list, data is parsed as a single object.
						OfficeEntity officeEn = new Gson().fromJson(response.getString("data"), OfficeEntity.class);
						officeTitleTv.setText(officeEn.getAnnouncementsName());
						officesourseTv.setText(officeEn.getAnnouncementsDepartment());
						officeDate.setText(officeEn.getAnnouncementsTime());
						cweb.loadUrl(officeEn.getOfficeUrl());
					}
				} catch (JSONException e) {
					// Parse errors are only logged, and the screen stays blank.
					LogUtil.e("OfficeDetailActivity", e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
}
