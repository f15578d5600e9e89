package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.ApplicationAdapter;
import com.elvaria.angelassistant.bean.ApplicationEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述: 我的申请页面<br>
 *
 */
public class MyApplicationActivity extends BaseActivity {

    private TextView uiTitleTv = null;

    private PullLoadListView applicationLv = null;
    private View loading = null;
    private View loaded = null;
    private ApplicationAdapter adapter = null;

    private List<ApplicationEntity> lsApplicationEntities = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_myapplication);
	onInitializedUI();
    }

    /**
     * 初始化UI界面
     * 
     */
    private void onInitializedUI() {
	uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
	uiTitleTv.setText("我的申请");

	applicationLv = (PullLoadListView) findViewById(R.id.base_listview);
	applicationLv.setPullLoadEnable(false);
	applicationLv.setPullRefreshEnable(true);
	applicationLv.setPressed(true);
	applicationLv.setDividerHeight(2);
	applicationLv.setDivider(null);

	loading = findViewById(R.id.loading);
	loading.setVisibility(View.GONE);
	loaded = findViewById(R.id.loaded);
	loaded.setVisibility(View.GONE);

	onLoadData();
    }
    
    /**
     * 生成示例申请数据并刷新列表
     */
    private void onLoadData() {
	lsApplicationEntities = new ArrayList<ApplicationEntity>();
	for (int i = 0; i < 5; i++) {
	    ApplicationEntity application = new ApplicationEntity();
	    application.setApplicationName("开题报告申请");
	    if (i % 2 == 0) {
		application.setApplicationState("已通过");
	    } else {
		application.setApplicationState("未通过");
	    }
	    application.setApplyTime("2017-04-10 14：00");
	    lsApplicationEntities.add(application);
	}
	onRefreshAdapter();
    }

    /**
     * 刷新adapter
     * 
     */
    private void onRefreshAdapter() {
	if (adapter == null) {
	    adapter = new ApplicationAdapter(this);
	    adapter.setDataSet(lsApplicationEntities);
	    applicationLv.setAdapter(adapter);
	} else {
	    adapter.setDataSet(lsApplicationEntities);
	}
    }

    @Override
    public void onTitlebarBackKey(View view) {
	finish();
    }
}
