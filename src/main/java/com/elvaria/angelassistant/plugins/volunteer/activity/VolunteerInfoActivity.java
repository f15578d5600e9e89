/*
 * Shows a participant's name, sex and phone from the VolunteerPersonEntity passed as a
 * Serializable extra, and offers a titlebar button that opens a one-to-one chat with that person.
 * The entity must be present in the Intent, because onInitializedUI reads it without a null check;
 * VolunteerPersonActivity supplies it under the matching key.
 */
package com.elvaria.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ChattingActivity;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.kits.LocalConstants;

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
    /**
     * 参与人员
     * */
    private VolunteerPersonEntity person = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_info);
        // The key matches the one VolunteerPersonActivity uses when a row is tapped.
        person = (VolunteerPersonEntity) getIntent().getSerializableExtra("VolunteerPersonEntity");
        onInitializedUI();
    }

    /**
     * 页面初始化
     * */
    private void onInitializedUI(){
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("人员信息");
        chatBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        // The titlebar's assistant button is made visible and reused as the chat button.
        chatBtn.setVisibility(View.VISIBLE);
        chatBtn.setText("开始聊天");
        headPhotoIv = (ImageView) findViewById(R.id.head_iamge);
        ((TextView) findViewById(R.id.volunteer_info_name)).setText(person.getUserName());
        ((TextView) findViewById(R.id.volunteer_info_sex)).setText(person.getUserSex());
        ((TextView) findViewById(R.id.volunteer_info_phone)).setText(person.getUserCtel());
        // 与该人员单聊(聊天账号为其 voipAccount)，同通讯录联系人详情的开始聊天
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the contact id and name are filled in; the contact travels to the chat
                // screen as an extra, and TypeFlag marks it as a contact session.
                LiteContacts contact = new LiteContacts();
                contact.setContactid(person.getVoipAccount());
                contact.setName(person.getUserName());
                Intent intent = new Intent(VolunteerInfoActivity.this, ChattingActivity.class);
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
                intent.putExtra("LiteContacts", contact);
                // Reset to 0 before each launch of the chat screen.
                LocalConstants.skipSessionTag = 0;
                startActivity(intent);
            }
        });
    }
    
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    } 
}
