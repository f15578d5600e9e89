/*
 * Shows the user's viewing history in a pull-to-refresh list, either video history or course
 * history depending on the types extra. Every refresh, load-more or placeholder tap goes through
 * onLoadData, which picks the endpoint from types and sends a GET tagged 1. The reply replaces
 * recordList, and onRefreshAdapter either fills the list or shows the placeholder. Tapping a row
 * opens the video practice screen or the course detail screen with that record's id.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.StudioRecordAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.WatchingRecordEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：观看记录
 */

public class WatchingRecordActivity extends BaseNetActivity{

    private TextView uiTitleTv = null;

    private StudioRecordAdapter adapter = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;

    /**
     * Never changed, so every request asks for page 0. Load-more works by enlarging pageSize
     * instead of advancing the page.
     */
    private int curPage = 0;
    /**
     * Grows by 10 on each load-more and resets to 10 on refresh. For example, 10 becomes 20 after
     * one load-more and 30 after a second, and that request asks for page 0 with 30 rows.
     */
    private int pageSize = 10;

    private String types = "";//视频记录：VIDEO，其他为课程记录

    private List<WatchingRecordEntity> recordList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching_record);
        types = this.getIntent().getExtras().getString("types");
        onInitializedUI();
    }

    /*************************************************************************
     * 函数名称: onInitializedUI
     * 功    能: 初始化界面元素
     *************************************************************************/
    private void onInitializedUI(){
        uiTitleTv = (TextView)this.findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("历史记录");

        baseListView = (PullLoadListView)this.findViewById(R.id.base_listview);
        baseListView.setDividerHeight(0);
        baseListView.setPullLoadEnable(true);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);
        loading = this.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        defaultView = this.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        // The placeholder doubles as a retry button: a tap hides it and reloads with the current
        // pageSize.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                onLoadData();
            }
        });

        baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long rowId) {
                Intent intent = new Intent();
                // This check must match the one in onLoadData, because the row's id comes from
                // whichever endpoint filled recordList.
                if(types.equals("VIDEO")){
                    intent.setClass(WatchingRecordActivity.this, StudioPracticeActivity.class);
                    intent.putExtra("type", 2);//视频
                }else{
                    intent.setClass(WatchingRecordActivity.this, CourseDetailActivity.class);
                }
                // List positions are offset by one from recordList, so position index maps to
                // recordList.get(index-1). The course branch sends no type extra.
                intent.putExtra("id", recordList.get(index-1).getId());
                WatchingRecordActivity.this.startActivity(intent);
            }

        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to the first 10 rows, discarding any size gained by load-more.
                pageSize = 10;
                onLoadData();
            }

            @Override
            public void onLoadMore() {
                // Since curPage stays 0, the reply carries all rows so far and replaces recordList
                // wholesale rather than being appended to it.
                pageSize += 10;
                onLoadData();
            }

        });
        onLoadData();
    }

    /*************************************************************************
     * 函数名称: onLoadData
     * 功    能: 加载数据
     *************************************************************************/
    private void onLoadData() {
        String url = "";
        if(types.equals("VIDEO")){
            // The video endpoint also receives types in the query; the course endpoint takes only
            // the paging values.
            url = "http://203.0.113.1:9090/api//app/userHistory/query"
                    + "?curPage=" + curPage + "&pageSize=" + pageSize + "&types=" + types;
        }else{
            url = "http://203.0.113.1:9090/api/app/course/main/my-history"
                    + "?curPage=" + curPage + "&pageSize=" + pageSize;
        }
        get(1, url);
    }

    /*************************************************************************
     * 函数名称: onRefreshAdapter
     * 功    能: 刷新界面
     *************************************************************************/
    private void onRefreshAdapter(){
        // Refresh and load-more completion are signalled when any answer arrives. A null or
        // empty result shows the tap-to-retry placeholder.
        if(recordList != null && recordList.size() != 0){
            if(defaultView != null){
                defaultView.setVisibility(View.GONE);
            }
            // The adapter is created and attached on the first non-empty result; later results
            // swap its data set.
            if(adapter == null){
                adapter = new StudioRecordAdapter(WatchingRecordActivity.this);
                adapter.setDataSet(recordList);
                baseListView.setAdapter(adapter);
            }else{
                adapter.setDataSet(recordList);
            }
        }else{
            if(defaultView != null){
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        baseListView.onRefreshComplete();
        baseListView.onLoadMoreComplete();
        JSONObject obj;
        try {
            obj = new JSONObject(jsonData);
            String status = obj.getString("status");
            JSONObject subObj = new JSONObject(status);
            String code = subObj.getString("code");
            // Codes other than "0" leave recordList and the list untouched with no toast, while
            // the refresh and load-more indicators were already stopped above.
            if (code.equals("0")) {
                String resultString = obj.getString("data");
                Gson gson = new Gson();
                if(requestCode == 1){
                    Type listType = new TypeToken<List<WatchingRecordEntity>>() {
                    }.getType();
                    recordList = gson.fromJson(resultString, listType);
                    onRefreshAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onNetworkFail(int requestCode, String reason) {
        // Stopping both indicators here too keeps the list from staying in its loading state after
        // a failed request.
        baseListView.onRefreshComplete();
        baseListView.onLoadMoreComplete();
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
