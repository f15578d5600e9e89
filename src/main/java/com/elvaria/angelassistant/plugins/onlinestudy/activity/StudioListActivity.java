/*
 * Shows a grid of videos for one category. On creation it sets the title, then sends a single GET
 * tagged with request code 1, whose URL carries the typeId extra from the launching Intent.
 * onNetworkSuccess parses the response envelope. Only when its status code is "0" does it turn the
 * data array into StudioCourseEntity objects and hand them to the grid adapter. A parse error or a
 * failed request shows a toast.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseStudioAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：展示视频页面
 */

public class StudioListActivity extends BaseNetActivity{

    private TextView uiTitleTv = null;
    private GridView studioGv = null;

    private List<StudioCourseEntity> courseList = null;
    private CourseStudioAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_list);
        // The layout must be set before onInitializedUI looks up views, or findViewById returns
        // null.
        onInitializedUI();
    }

    /*************************************************************************
     * 函数名称: onInitializedUI
     * 功    能: 初始化界面元素
     *************************************************************************/
    private void onInitializedUI(){
        uiTitleTv = (TextView)this.findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("视频列表");

        studioGv = (GridView)this.findViewById(R.id.activity_studio_list_gv);
        // Loading starts only after studioGv is assigned, because onRefreshAdapter attaches the
        // adapter to it.
        onLoadData();
    }

    /**
     * 取视频分类页所点分类 (附加值 typeId) 下的视频
     */
    private void onLoadData(){
        get(1, "http://203.0.113.10:9090/api/app/video/query?curPage=1&pageSize=20&typeId=" + getIntent().getStringExtra("typeId"));
    }

    /**
     * The first result creates the adapter and attaches it to the grid. Later results only replace
     * its data set, so the grid keeps one adapter throughout.
     */
    private void onRefreshAdapter(){
        if(adapter==null){
            adapter = new CourseStudioAdapter(StudioListActivity.this, 1);
            adapter.setDataSet(courseList);
            studioGv.setAdapter(adapter);
        }else{
            adapter.setDataSet(courseList);
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // status arrives as a nested object whose text is reparsed to read code. Any code
            // other than "0" is dropped without a message, and a missing status or data key throws
            // JSONException into the catch.
            if (new JSONObject(jsonObject.getString("status")).getString("code").equals("0")) {
                courseList = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<StudioCourseEntity>>(){}.getType());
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
