package com.elvaria.angelassistant.plugins.offoce.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.anhuiapp.R;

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
	
	
	/**
	 * The views must be looked up before onLoadScoreDataSet, which writes into them.
	 */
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
	 * This fills only the title, department and time fields from a locally built entity.
	 */
	private void onLoadScoreDataSet() {
		OfficeEntity officeEn = new OfficeEntity(1, "关于清明节放假通知", "2017-03-04  13:26", "示例医院医务处", "193.168");
		officeTitleTv.setText(officeEn.getAnnouncementsName());
		officesourseTv.setText(officeEn.getAnnouncementsDepartment());
		officeDate.setText(officeEn.getAnnouncementsTime());
	}

	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
}
