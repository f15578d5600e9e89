package com.elvaria.angelassistant.plugins.volunteer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;

/**
 * 志愿者个人信息显示
 * */
public class VolunteerInfoActivity extends BaseActivity {
    
    private TextView uiTitleTv = null;
    private Button chatBtn = null;
    /**
     * 头像显示
     * */
    private ImageView headPhotoIv = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_info);
        onInitializedUI();
    }

    /**
     * 页面初始化
     * */
    private void onInitializedUI(){
        // A static page: no extras are read and no data is loaded.
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("人员信息");
        chatBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        // The shared title bar's assistant button is shown and relabelled here. No click listener
        // is attached to it in this class.
        chatBtn.setVisibility(View.VISIBLE);
        chatBtn.setText("开始聊天");
        headPhotoIv = (ImageView) findViewById(R.id.head_iamge);
    }
    
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    } 
}
