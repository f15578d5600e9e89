/*
 * Displays one teaching plan entirely from Intent extras. onCreate copies the duration, content,
 * remark and realia strings into fields, and initViews writes each into its TextView. No request
 * is sent, so the network callbacks stay empty and only the back key does anything.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.anhuiapp.R;

/**
 * 功能：课程教学计划详情
 */

public class TeachingPlanDetailActivity extends BaseNetActivity{

    private TextView uiTitle = null;

    private TextView durationTv = null;
    private TextView contentTv = null;
    private TextView introductionTv = null;
    private TextView realiaTv = null;

    private String planDuration = null;
    private String planContent = null;
    private String planRemark = null;
    private String planRealia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_plan_detail);
        // getExtras() is dereferenced directly, so the Intent must carry a Bundle; a key that is
        // absent simply yields null.
        planDuration = this.getIntent().getExtras().getString("duration");
        planContent = this.getIntent().getExtras().getString("content");
        planRemark = this.getIntent().getExtras().getString("remark");
        planRealia = this.getIntent().getExtras().getString("realia");
        // The fields are filled before initViews runs, because it reads them immediately.
        initViews();
    }

    /*************************************************************************
     * 函数名称: initViews
     * 功    能: 初始化界面元素函数
     *************************************************************************/
    private void initViews(){
        uiTitle = (TextView)this.findViewById(R.id.common_titlebar_title);
        uiTitle.setText("教学计划");

        durationTv = (TextView)this.findViewById(R.id.activity_teaching_plan_detail_lesson_time);
        contentTv = (TextView)this.findViewById(R.id.activity_teaching_plan_detail_content);
        introductionTv = (TextView)this.findViewById(R.id.activity_teaching_plan_detail_introduction);
        realiaTv = (TextView)this.findViewById(R.id.activity_teaching_plan_detail_tool);

        // Each missing extra falls back to the same placeholder text rather than leaving the view
        // blank. For example, a plan sent without realia still shows the placeholder in realiaTv.
        durationTv.setText(planDuration!=null?planDuration:"暂无");
        contentTv.setText(planContent!=null?planContent:"暂无");
        introductionTv.setText(planRemark!=null?planRemark:"暂无");
        realiaTv.setText(planRealia!=null?planRealia:"暂无");
    }

    /**
     * No request is issued from this screen, so there is no response to handle here.
     */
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
