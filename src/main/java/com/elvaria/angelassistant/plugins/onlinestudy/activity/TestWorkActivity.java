/*
 * Loads the test questions for one course plan and lets the user submit answers. onCreate reads
 * courseId, planId and type from the Intent, and onInitializedUI wires the save button and sends
 * the GET tagged 1. A reply with status code "0" is parsed into testSubjectEntity and drives
 * onRefreshUI, which either fills the list or shows the empty tip. Pressing save POSTs the
 * entity's question list as JSON, tagged 2, and a success reply only shows a toast.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.TestSubjectAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：评测试题
 */

public class TestWorkActivity extends BaseNetActivity{

    private TextView uiTitleTv = null;
    private ListView subjectLv = null;
    private Button saveSubjectBtn = null;
    private TextView emptyTv = null;

    /**
     * These start as empty strings but are overwritten in onCreate from the extras, which gives
     * null for any key the Bundle lacks.
     */
    private String courseId = "";
    private String planId = "";
    private String type = "";

    /**
     * Set only by a successful code-1 reply. onSaveSubject and the adapter both read its question
     * list.
     */
    private TestSubjectEntity testSubjectEntity = null;
    private TestSubjectAdapter subjectAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_work);
        courseId = this.getIntent().getExtras().getString("courseId");
        planId = this.getIntent().getExtras().getString("planId");
        type = this.getIntent().getExtras().getString("type");
        onInitializedUI();
    }

    /*************************************************************************
     * 函数名称: onInitializedUI
     * 功    能: 初始化界面元素
     *************************************************************************/
    private void onInitializedUI(){
        uiTitleTv = (TextView)this.findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("评测作业");

        subjectLv = (ListView)this.findViewById(R.id.activity_test_work_subjectlv);
        saveSubjectBtn = (Button)this.findViewById(R.id.activity_test_work_save_subject);
        emptyTv = (TextView)this.findViewById(R.id.activity_test_work_nosubject_tip);
        saveSubjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving reads testSubjectEntity, which is assigned only after the query reply
                // arrives.
                onSaveSubject();
            }
        });

        onLoadCourseDetail();
    }

    /*************************************************************************
     * 函数名称: onLoadCourseDetail
     * 功    能: 初始化详情数据
     *************************************************************************/
    private void onLoadCourseDetail(){
        // Request code 1 tags this query, and onNetworkSuccess parses data only for code 1; code 2
        // is the save.
        String url = "http://203.0.113.1:9090/api/app/courseTestingQuestions/query"
                + "?courseId=" + courseId
                + "&planId=" + planId + "&type=" + type;
        get(1, url);
    }

    /*************************************************************************
     * 函数名称: onSaveSubject
     * 功    能: 保存答题：试题连同选中的选项和问答题的回答一起提交
     *************************************************************************/
    private void onSaveSubject(){
        // All four values go as form parameters. The answers value is the whole question list
        // serialized by Gson, so whatever state the list objects hold at save time is what gets
        // sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("planId", planId);
        params.put("type", type);
        params.put("answers", new Gson().toJson(testSubjectEntity.getQuestionsDtoList()));
        post(2, "http://203.0.113.1:9090/api/app/courseTestingQuestions/save", params);
    }

    /*************************************************************************
     * 函数名称: onRefreshUI
     * 功    能: 刷新界面
     *************************************************************************/
    private void onRefreshUI(){
        // The save button is shown only when at least one question exists. A null entity, a null
        // list and an empty list all end in the same state: empty tip visible, button hidden.
        if(testSubjectEntity != null){
            if(testSubjectEntity.getQuestionsDtoList()!=null && testSubjectEntity.getQuestionsDtoList().size()>0){
                onRefreshAdapter();
                emptyTv.setVisibility(View.GONE);
                saveSubjectBtn.setVisibility(View.VISIBLE);
            }else{
                emptyTv.setVisibility(View.VISIBLE);
                saveSubjectBtn.setVisibility(View.GONE);
            }
        }else{
            emptyTv.setVisibility(View.VISIBLE);
            saveSubjectBtn.setVisibility(View.GONE);
        }
    }

    /*************************************************************************
     * 函数名称: onRefreshAdapter
     * 功    能: 刷新展示结果
     *************************************************************************/
    private void onRefreshAdapter(){
        // The adapter is built once with the first list. Later loads hand it the new list through
        // setData instead of replacing the adapter.
        if(subjectAdapter == null){
            subjectAdapter = new TestSubjectAdapter(TestWorkActivity.this, testSubjectEntity.getQuestionsDtoList());
            subjectLv.setAdapter(subjectAdapter);
        }else{
            subjectAdapter.setData(testSubjectEntity.getQuestionsDtoList());
        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        JSONObject obj;
        try {
            obj = new JSONObject(jsonData);
            String status = obj.getString("status");
            // status is read as a string and reparsed as an object to reach code. A missing key
            // throws JSONException and lands in the catch.
            JSONObject subObj = new JSONObject(status);
            String code = subObj.getString("code");
            if (code.equals("0")) {
                String resultString = obj.getString("data");
                Gson gson = new Gson();
                // Both request codes share the envelope check above, so a code other than "0" on
                // either the query or the save gives no feedback at all.
                if(requestCode == 1){
                    testSubjectEntity = gson.fromJson(resultString, TestSubjectEntity.class);
                    onRefreshUI();
                }else if(requestCode == 2){
                    showToast("保存成功");
                }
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
