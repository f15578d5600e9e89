package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseStudioAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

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
        onLoadData();
    }

    /**
     * Fills the grid with four fixed entries built here; no request is sent, so the network
     * callbacks stay empty. Names run 课程1 to 课程4 and view counts 12 to 15 (i=0 gives "12", i=3
     * gives "15").
     */
    private void onLoadData(){
        courseList = new ArrayList<StudioCourseEntity>();
        StudioCourseEntity studioCourseEntity = null;
        for(int i=0; i<4; i++){
            studioCourseEntity = new StudioCourseEntity();
            studioCourseEntity.setName("课程"+(i+1));
            studioCourseEntity.setViewNum("" + (12+i));
            courseList.add(studioCourseEntity);
        }
        onRefreshAdapter();
    }

    /**
     * The adapter is created and attached to the grid only on the first call. Later calls hand the
     * current courseList to the same adapter.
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

    }

    @Override
    public void onNetworkFail(int requestCode, String reason) {

    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
