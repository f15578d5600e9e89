/*
 * Shows the details of a single notice that arrives as a serializable extra under
 * "OpenSubjectNoticeEntity". onCreate reads the extra before initViews runs. initViews then sets
 * the title bar, fills four text fields and turns the notice type code into a Chinese label.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;

/**
 * 描述:开题管理->通知->通知详情
 */
public class OpenSubjectNoticeDetailActivity extends BaseActivity {

    private TextView uiTitle = null;

    private OpenSubjectNoticeEntity noticeEntity;

    private TextView titleTv;
    private TextView identifyTv;
    private TextView requireTv;
    private TextView noticeTv;
    private TextView noticeTypeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_notice_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, this leaves noticeEntity null, and initViews then leaves
            // every detail field as the layout defines it.
            noticeEntity = (OpenSubjectNoticeEntity) intent.getSerializableExtra("OpenSubjectNoticeEntity");
        }
        initViews();
    }

    private void initViews(){
        uiTitle= (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.open_subject_notice));

        titleTv= (TextView) findViewById(R.id.open_subject_notice_detail_title);
        identifyTv= (TextView) findViewById(R.id.open_subject_notice_detail_identify);
        requireTv= (TextView) findViewById(R.id.open_subject_notice_detail_require);
        noticeTv= (TextView) findViewById(R.id.open_subject_notice_detail_notice);
        noticeTypeTv= (TextView) findViewById(R.id.open_subject_notice_detail_type);

        if(noticeEntity != null)
        {
            // Each value judged empty by Utils.isEmpty is shown as an empty string, so a blank
            // field never displays "null" text.
            titleTv.setText(Utils.isEmpty(noticeEntity.getTitle())?"":noticeEntity.getTitle());
            identifyTv.setText(Utils.isEmpty(noticeEntity.getGraduateName())?"":noticeEntity.getGraduateName());
            requireTv.setText(Utils.isEmpty(noticeEntity.getRequirement())?"":noticeEntity.getRequirement());
            noticeTv.setText(Utils.isEmpty(noticeEntity.getNotice())?"":noticeEntity.getNotice());
            // Maps known type codes to labels; for example, "REPORT" shows 开题报告通知. A null, empty
            // or unlisted code leaves the type view untouched.
            if(noticeEntity.getNoticeType() != null && !noticeEntity.getNoticeType().equals("")){

                if(noticeEntity.getNoticeType().equals("OPENTOPIC")){
                    noticeTypeTv.setText("开题通知");
                }else if(noticeEntity.getNoticeType().equals("REPORT")){
                    noticeTypeTv.setText("开题报告通知");
                }else if(noticeEntity.getNoticeType().equals("MIDSEMESTER")){
                    noticeTypeTv.setText("中期考核通知");
                }else if(noticeEntity.getNoticeType().equals("DEFENSE")){
                    noticeTypeTv.setText("答辩通知");
                }
            }

        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

}
