/*
 * Shows the current user's applications in a pull-to-refresh list. onCreate sets up the list and
 * triggers onLoadData, which GETs the list. A reply with status code "0" replaces
 * lsApplicationEntities. Success and failure both end in onRefreshAdapter, which stops the
 * refresh, shows the empty view and feeds the adapter. A non-zero code or a failure keeps the
 * previous list.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.ApplicationAdapter;
import com.elvaria.angelassistant.bean.ApplicationEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述: 我的申请页面<br>
 *
 */
public class MyApplicationActivity extends BaseActivity {

    private static final String TAG = "MyApplicationActivity";

    private AsyncHttpClient httpClient = new AsyncHttpClient();

    private TextView uiTitleTv = null;

    private PullLoadListView applicationLv = null;
    private View loading = null;
    /**
     * Works as the empty indicator: shown when the list is null or empty.
     */
    private View loaded = null;
    private ApplicationAdapter adapter = null;

    /**
     * Null until the first successful parse; left unchanged by failures and non-zero status codes.
     */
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
	// Only pull-to-refresh is active; onLoadMore below does nothing.
	applicationLv.setPullLoadEnable(false);
	applicationLv.setPullRefreshEnable(true);
	applicationLv.setPressed(true);
	applicationLv.setDividerHeight(2);
	applicationLv.setDivider(null);
	applicationLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
	    @Override
	    public void onRefresh() {
		onLoadData();
	    }

	    @Override
	    public void onLoadMore() {
	    }
	});

	loading = findViewById(R.id.loading);
	loading.setVisibility(View.GONE);
	loaded = findViewById(R.id.loaded);
	loaded.setVisibility(View.GONE);

	onLoadData();
    }
    
    /**
     * 取当前用户的申请并刷新列表
     */
    private void onLoadData() {
	String url = "http://203.0.113.10:9090/api/app/application/list-by-self";
	httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this, url, false) {
	    @Override
	    public void onSuccess(JSONObject response) {
		try {
		    // The status value is nested JSON text, so it is parsed again to read its code.
		    JSONObject status = new JSONObject(response.getString("status"));
		    if (status.getString("code").equals("0")) {
			Type listType = new TypeToken<List<ApplicationEntity>>() {
			}.getType();
			lsApplicationEntities = new Gson().fromJson(response.getString("data"), listType);
		    }
		} catch (JSONException e) {
		    LogUtil.e(TAG, e.getMessage(), e);
		}
		// Called even after a JSON error, so the refresh indicator always stops.
		onRefreshAdapter();
	    }

	    @Override
	    public void onFailure(Throwable error) {
		super.onFailure(error);
		onRefreshAdapter();
	    }
	});
    }

    /**
     * 刷新adapter
     * 
     */
    private void onRefreshAdapter() {
	// Ends the pull-to-refresh animation before the data is shown.
	applicationLv.onRefreshComplete();
	loaded.setVisibility(lsApplicationEntities == null || lsApplicationEntities.isEmpty() ? View.VISIBLE : View.GONE);
	// The adapter is created on the first refresh even with a null list; later refreshes only hand
	// it the current list.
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
