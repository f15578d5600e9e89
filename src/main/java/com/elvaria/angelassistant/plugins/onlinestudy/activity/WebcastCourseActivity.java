/*
 * Shows live courses grouped by date in a list with sticky headers. On creation it sets the title
 * and sends one GET tagged 1. A reply whose status code is "0" is parsed into DateRecordEntity
 * groups and passed to WebcastCourseAdapter, while parse errors and failed requests show a toast.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.WebcastCourseAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.DateRecordEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：直播课程
 */

public class WebcastCourseActivity extends BaseNetActivity{

    private TextView uiTitleTv = null;
    private StickyListHeadersListView webcastLv = null;

    private WebcastCourseAdapter adapter = null;

    /**
     * Replaced wholesale by each successful reply. The adapter receives this list only when it is
     * first built.
     */
    private List<DateRecordEntity> dateList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcast_course);
        onInitializedUI();
    }

    /*************************************************************************
     * 函数名称: onInitializedUI
     * 功    能: 初始化界面元素
     *************************************************************************/
    private void onInitializedUI(){
        uiTitleTv = (TextView)this.findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("直播课程");

        // Loading starts only after webcastLv is found, because the reply handler sets the adapter
        // on it.
        webcastLv = (StickyListHeadersListView)this.findViewById(R.id.activity_webcast_course_lv);
        onLoadData();
    }

    /**
     * 按日期分组的直播课程: 每组一个日期 (watchDate) 和当天的课程 (records)
     */
    private void onLoadData(){
        get(1, "http://203.0.113.10:9090/api/app/video/live/query");
    }

    private void onRefreshAdapter(){
        // The adapter is constructed with the list and attached on the first reply; later replies
        // only call notifyDataSetChanged on it.
        if(adapter == null){
            adapter = new WebcastCourseAdapter(WebcastCourseActivity.this, dateList);
            webcastLv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The nested status object is reparsed from its string form to read code. Other codes
            // are ignored silently, and a missing status or data key throws JSONException into the
            // catch.
            if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
                dateList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<DateRecordEntity>>(){}.getType());
                onRefreshAdapter();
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
}
