package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.WebcastCourseAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.DateRecordEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：直播课程
 */

public class WebcastCourseActivity extends BaseNetActivity{

    private TextView uiTitleTv = null;
    private StickyListHeadersListView webcastLv = null;

    private WebcastCourseAdapter adapter = null;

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

        webcastLv = (StickyListHeadersListView)this.findViewById(R.id.activity_webcast_course_lv);
        onLoadData();
    }

    /**
     * Builds sample data here: three date groups, each holding three entries named 直播课程1 to 直播课程3
     * with the same time. No request is sent, so the network callbacks stay empty.
     */
    private void onLoadData(){
        dateList = new ArrayList<DateRecordEntity>();
        List<StudioCourseEntity> courseList = null;
        DateRecordEntity dateRecordEntity = null;
        StudioCourseEntity studioCourseEntity = null;
        for(int i=0; i<3; i++){
            // Each date gets its own new list, so groups never share entries.
            courseList = new ArrayList<StudioCourseEntity>();
            dateRecordEntity = new DateRecordEntity();
            if(i==0){
                dateRecordEntity.setWatchDate("2017-06-29");
            }else if(i==1){
                dateRecordEntity.setWatchDate("2017-06-30");
            }else{
                dateRecordEntity.setWatchDate("2017-07-01");
            }
            for(int j=0; j<3; j++){
                studioCourseEntity = new StudioCourseEntity();
                studioCourseEntity.setName("直播课程"+(j+1));
                studioCourseEntity.setUpdateTime("15:00");
                courseList.add(studioCourseEntity);
            }
            dateRecordEntity.setRecords(courseList);
            dateList.add(dateRecordEntity);
        }
        onRefreshAdapter();
    }

    /**
     * dateList is given to the adapter only at construction. Later calls only notify it and pass
     * no new list.
     */
    private void onRefreshAdapter(){
        if(adapter == null){
            adapter = new WebcastCourseAdapter(WebcastCourseActivity.this, dateList);
            webcastLv.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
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
