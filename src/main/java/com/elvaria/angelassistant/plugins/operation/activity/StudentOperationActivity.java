/*
 * Loads a list of surgery operation entries and opens the situation screen for the entry the user
 * taps. onResume starts an HTTP fetch each time the screen comes to the foreground. The response
 * handler parses the reply with Gson into operationEntity, and onRefreshAdapter either binds that
 * list to the adapter or shows the default view. The loading and default views are toggled as a
 * pair: loading while a request runs, and default when the request fails, the status code is not
 * "0", or the list is empty. Pull-to-refresh and tapping the default view both rerun the same
 * fetch.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.adapter.StudentOperationAdapter;
import com.elvaria.angelassistant.plugins.operation.bean.OperationEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生 手术部位列表界面
 */
public class StudentOperationActivity extends BaseActivity {

    private static final String TAG = "StudentOperationActivity";
    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    private StudentOperationAdapter studentAdapter;
    /**
     * Rows currently shown. Each successful parse replaces the whole list, and list clicks index
     * into it, so it must stay in the same order as the adapter's data set.
     */
    private List<OperationEntity> operationEntity = new ArrayList<>();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Both role values come from the launching intent and are only passed on to the situation
     * screen.
     */
    private String roleGroup = "";
    private String roleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_operation);

        // getExtras() is dereferenced directly, so the launching intent must carry these extras.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        roleId = getIntent().getExtras().getString("roleId");

        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.operation));

        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        // Pull-up loading is off, onLoadMore is empty, and the fetch sends no paging parameters;
        // only pull-down refresh is enabled.
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);

        loading = findViewById(R.id.loading);
        // Start in the loading state; the first fetch runs from onResume, not from here.
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch back to loading before refetching; this also hides the default view, so
                // it cannot be tapped again while the request runs.
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh header is closed at once rather than when the reply arrives; the
                // success handler closes it again in its finally block.
                baseListView.onRefreshComplete();
                onLoadScoreDataSet();
            }

            @Override
            public void onLoadMore() {
            }
        });
        baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (baseListView == null) {
                    return;
                }
                // Item positions include the list's header views, so subtract them to index
                // operationEntity. For example, with one header, position 3 maps to entry 2. Taps
                // on a header (position < headerCount) are ignored.
                int headerCount = baseListView.getHeaderViewsCount();
                if (position >= headerCount) {
                    Intent intent = new Intent(StudentOperationActivity.this, StudentOperationSituationActivity.class);
                    intent.putExtra("podId", operationEntity.get(position - headerCount).getPodId());
                    intent.putExtra("roleGroup", roleGroup);
                    intent.putExtra("roleId", roleId);
                    StudentOperationActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the screen returns to the foreground, for
        // example after coming back from the situation screen.
        onLoadScoreDataSet();
    }
    private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/pageListUser";
        RequestParams params = new RequestParams();
        params.put("userId", "");
        httpClient.get(this, url,params,new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseData(jsonObject);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }finally {
                    // This runs whether parsing succeeded or threw, so the pull header does not
                    // stay open after a reply.
                    baseListView.onRefreshComplete();
                    baseListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loading.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            private void parseData(JSONObject jsonObject) throws JSONException {
                // The reply is expected to hold a status object whose code is "0" on success, and
                // a data field holding a JSON array of entries. A missing key throws
                // JSONException, which the caller turns into the default view.
                String status = jsonObject.getString("status");
                String data = jsonObject.getString("data");
                JSONObject status_data = new JSONObject(status);
                String code = status_data.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OperationEntity>>() {}.getType();
                    Gson gson =new Gson();
                    operationEntity.clear();
                    operationEntity = gson.fromJson(data, type);
                    // Gson returns null for an empty or "null" payload. The empty-list fallback
                    // keeps onRefreshAdapter's size() call from throwing.
                    if (operationEntity == null) {
                        operationEntity = new ArrayList<>();
                    }
                    onRefreshAdapter();
                }else{
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty list shows the default view. Otherwise the adapter is created and attached to the
     * list only on the first non-empty load; later loads just hand it the new list.
     */
    public void onRefreshAdapter() {
        if (operationEntity.size() <= 0) {
            if (loading != null) loading.setVisibility(View.GONE);
            if (defaultView != null) defaultView.setVisibility(View.VISIBLE);
        } else {
            if (studentAdapter == null) {
                studentAdapter = new StudentOperationAdapter(this);
                studentAdapter.setDataSet(operationEntity);
                baseListView.setAdapter(studentAdapter);
            } else {
                studentAdapter.setDataSet(operationEntity);
            }
            if (loading != null) loading.setVisibility(View.GONE);
            if (defaultView != null) defaultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
