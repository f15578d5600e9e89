/*
 * Fetches the signed-in user's disease completion list each time the screen resumes and shows it
 * in a pull-to-refresh list. An empty view doubles as a retry button. getNewInfo clears the rows
 * and calls onLoadScoreDataSet, whose async callbacks replace diseaseEntity and call
 * onRefreshAdapter to switch between the list and the empty view.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.disease.adapter.StudentDiseaseAdapter;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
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
 * Shows the user's disease completion rows fetched from the server. Tapping a row opens
 * DiseaseSituationActivity.
 */
public class StudentDiseaseActivity extends BaseActivity {


    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    /**
     * Cleared before every fetch and replaced by each successful reply, so row taps index the
     * latest result.
     */
    private List<DiseaseEntity> diseaseEntity = new ArrayList<>();
    private StudentDiseaseAdapter diseaseAdapter;
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    int curPage = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_disease);
        initViews();
    }

    private void initViews() {
        /** Titlebar **/
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.disease));

        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);
        loading = findViewById(R.id.loading);
        // The loading view shows from the start, since onResume triggers the first fetch right
        // after creation.
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the loading view again before refetching.
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();

            }
        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The pull indicator is ended at once, before the request is sent, so it never
                // waits on the reply.
                baseListView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });

        baseListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (baseListView != null) {
                            int headerCount = baseListView
                                    .getHeaderViewsCount();
                            if (position >= headerCount) {
                                // Positions count header views; for example, with one header,
                                // position 2 maps to entry 1.
                                int newposition = position - headerCount;

                                Intent intent = new Intent(StudentDiseaseActivity.this, DiseaseSituationActivity.class);
                                intent.putExtra("functionTitle", uiTitle.getText().toString());
                                // The detail screen always gets role group 3 and the signed-in
                                // user's id, together with the tapped row's disease id.
                                intent.putExtra("roleGroup", "3");
                                intent.putExtra("userId", Constants.userentity.id + "");
                                intent.putExtra("diseaseId", diseaseEntity.get(newposition).getDiseaseId());
                                startActivity(intent);

                            }
                        }
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and each return from the
        // detail screen.
        getNewInfo();
    }

    /**
     * 获取最新的信息
     */
    private void getNewInfo() {
        // The rows are cleared and the empty list is pushed to any existing adapter before the
        // request, so stale rows vanish while new ones load.
        curPage = 1;
        diseaseEntity.clear();
        if (diseaseAdapter != null) {
            diseaseAdapter.setDataSet(diseaseEntity);
        }
        onLoadScoreDataSet();
    }

    /**
     * 加载病种完成情况列表
     */
    private void onLoadScoreDataSet() {
        // Only the signed-in user's id is sent as a parameter, and the reply is handled
        // asynchronously in the handler below.
        String url = "http://203.0.113.10:9090/api/app/disease/studentDisease/diseaseCompleteList";
        RequestParams params = new RequestParams();
        params.put("userId", Constants.userentity.id + "");
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A status code other than 0 leaves the list that getNewInfo cleared, so
                    // onRefreshAdapter shows the empty view.
                    if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
                        Type type = new TypeToken<List<DiseaseEntity>>() {}.getType();
                        List<DiseaseEntity> data = new Gson().fromJson(jsonObject.getString("data"), type);
                        diseaseEntity = data != null ? data : new ArrayList<DiseaseEntity>();
                    }
                    onRefreshAdapter();
                } catch (JSONException e) {
                    // A malformed reply is only logged, and onRefreshAdapter is not called for it.
                    LogUtil.e("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On failure, the cleared list is rendered, so the empty view appears as the retry
                // point.
                onRefreshAdapter();
            }
        });
    }

    /**
     * An empty list shows the empty view and empties any existing adapter. Otherwise the adapter
     * is created on the first data, and the list replaces both the loading and empty views.
     */
    public void onRefreshAdapter() {
        if (diseaseEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
            if (diseaseAdapter != null) {
                diseaseAdapter.setDataSet(diseaseEntity);
            }
        } else {
            if (diseaseAdapter == null) {
                diseaseAdapter = new StudentDiseaseAdapter(this);
                diseaseAdapter.setDataSet(diseaseEntity);
                baseListView.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter.setDataSet(diseaseEntity);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }
}
