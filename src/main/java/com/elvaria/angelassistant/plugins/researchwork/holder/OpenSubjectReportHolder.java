/*
 * Fills one row of the opening-report list. onIinitialledView inflates item_open_subject_report
 * and caches six views, and onInstalledDate writes an OpenSubjectReportEntity into them, so it
 * must run after onIinitialledView on the same holder. The state label, colour and icon come from
 * the entity's status code, read through the roleGroup and roleId given at construction. The same
 * code can therefore read differently for each role.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.elvaria.anhuiapp.R;

/**
 * 开题报告Holder
 */
public class OpenSubjectReportHolder implements ViewReusability<OpenSubjectReportEntity> {
    /**
     * These stay null until onIinitialledView runs.
     */
    private ImageView stateImg;
    private TextView stateTv, specialtyTv,
            userNameTv, titleTv, contentTv;
    /**
     * Used only to resolve the state colours.
     */
    private Context context;
    //角色组："1"、"2"、"3"
    private String roleGroup = "";
    //例 0011
    private String roleId = "";

    /**
     * roleGroup is compared on every bind that has a non-empty status, so a null roleGroup throws
     * there. A null roleId matters only in group "2".
     */
    public OpenSubjectReportHolder(Context context, String roleGroup, String roleId) {
        this.context = context;
        this.roleGroup = roleGroup;
        this.roleId = roleId;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, OpenSubjectReportEntity entity, int position) {
        // Uses the same layout and view ids as the application list row. It is inflated with a
        // null parent, so no parent layout params are applied here.
        View view = inflater.inflate(R.layout.item_open_subject_report, null);
        userNameTv = (TextView) view.findViewById(R.id.open_subject_report_name);
        specialtyTv = (TextView) view.findViewById(R.id.open_subject_report_specialty);
        titleTv = (TextView) view.findViewById(R.id.open_subject_report_title);
        contentTv = (TextView) view.findViewById(R.id.open_subject_report_content);
        stateTv = (TextView) view.findViewById(R.id.open_subject_report_state);
        stateImg = (ImageView) view.findViewById(R.id.open_subject_report_state_img);
        return view;
    }

    /**
     * Each matching branch sets text, colour and icon together, so a matched code fully replaces
     * the state left by an earlier bind.
     */
    @Override
    public void onInstalledDate(OpenSubjectReportEntity entity, int position) {
        userNameTv.setText(entity.getApplicantName());
        specialtyTv.setText(entity.getSpecialtyName());
        titleTv.setText(entity.getTopicName());
        contentTv.setText(entity.getResearchDirection());
        // A null or empty status shows no state. Applicant, specialty, topic and direction are
        // still filled.
        if (entity.getStatus() != null && !entity.getStatus().equals("")) {
            // Colours and icons follow one scheme: orange with rotate_state_ungoing for pending,
            // red with rotate_state_unmanage for rejected, and green with rotate_state_allfinished
            // for passed. Group "1" recognises only JYCDSH, JYCBH and TG. Any other code, or a
            // roleGroup other than "1", "2" or "3", shows no state.
            if (roleGroup.equals("1")) {
                // Tracing JYSBH through the groups: group "1" matches nothing and shows no state,
                // and group "2" with role 0011 shows 驳回 in red. Other group "2" roles and group
                // "3" both show 教研室驳回 in red.
                if (entity.getStatus().equals("JYCDSH")) {   //待审核
                    stateTv.setText("待审核");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (entity.getStatus().equals("JYCBH")) { //驳回
                    stateTv.setText("驳回");
                    stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (entity.getStatus().equals("TG")) {  //通过
                    stateTv.setText("通过");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }

            else if (roleGroup.equals("2")) {
                //roleId =0011或0016
                if (roleId.equals("0011") || roleId.equals("0016")) {
                    // Role ids 0011 and 0016 do not match DSDSH or DSBH, so rows at those stages
                    // show no state.
                    if (entity.getStatus().equals("JYSDSH")) {   //待审核
                        stateTv.setText("待审核");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                    } else if (entity.getStatus().equals("JYSBH")) { //驳回
                        stateTv.setText("驳回");
                        stateTv.setTextColor(context.getResources().getColor(R.color.red));
                        stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (entity.getStatus().equals("JYCDSH")) {   //待审核
                        // For roles 0011 and 0016, JYCDSH is shown as 通过 in green rather than as
                        // pending. JYCBH and TG get the longer 教育处 labels.
                        stateTv.setText("通过");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                    } else if (entity.getStatus().equals("JYCBH")) { //驳回
                        stateTv.setText("教育处驳回");
                        stateTv.setTextColor(context.getResources().getColor(R.color.red));
                        stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (entity.getStatus().equals("TG")) {  //通过
                        stateTv.setText("教育处通过");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                } else {
                    // All other group "2" roles match DSDSH, DSBH, JYSDSH, JYSBH and TG. JYCDSH
                    // and JYCBH fall through and show no state.
                    if (entity.getStatus().equals("DSDSH")) {   //待审核
                        // DSDSH reads 导师未审核 here but 导师审核中 in group "3".
                        stateTv.setText("导师未审核");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                        stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                    } else if (entity.getStatus().equals("DSBH")) { //驳回
                        stateTv.setText("导师驳回");
                        stateTv.setTextColor(context.getResources().getColor(R.color.red));
                        stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (entity.getStatus().equals("JYSDSH")) {   //待审核
                        // JYSDSH reads as 导师通过 in green here, while group "3" shows the same code
                        // as 教研室审核中 in orange.
                        stateTv.setText("导师通过");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                    } else if (entity.getStatus().equals("JYSBH")) { //驳回
                        stateTv.setText("教研室驳回");
                        stateTv.setTextColor(context.getResources().getColor(R.color.red));
                        stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                    } else if (entity.getStatus().equals("TG")) {  //通过
                        stateTv.setText("教育处通过");
                        stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                        stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                    }
                }
            }

            else if (roleGroup.equals("3")) {
                // Group "3" is the only branch that matches all seven codes. It gives each pending
                // stage its own orange label and each rejection its own red label.
                if (entity.getStatus().equals("DSDSH")) {   //待审核
                    stateTv.setText("导师审核中");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (entity.getStatus().equals("DSBH")) { //驳回
                    stateTv.setText("导师驳回");
                    stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (entity.getStatus().equals("JYSDSH")) {   //待审核
                    stateTv.setText("教研室审核中");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (entity.getStatus().equals("JYSBH")) { //驳回
                    stateTv.setText("教研室驳回");
                    stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (entity.getStatus().equals("JYCDSH")) {  //待审核
                    stateTv.setText("教育处审核中");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImg.setImageResource(R.drawable.rotate_state_ungoing);
                } else if (entity.getStatus().equals("JYCBH")) { //驳回
                    stateTv.setText("教育处驳回");
                    stateTv.setTextColor(context.getResources().getColor(R.color.red));
                    stateImg.setImageResource(R.drawable.rotate_state_unmanage);
                } else if (entity.getStatus().equals("TG")) {  //通过
                    stateTv.setText("通过");
                    stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImg.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }

        }

    }

    /**
     * The state text colour is not reset. It cannot be seen while the text is empty, and it is set
     * again whenever a later bind matches a code.
     */
    @Override
    public void onWipedData(int position) {
        // The four text fields, the state text and the state icon are cleared, so a later bind
        // with no matching status shows no state.
        userNameTv.setText("");
        specialtyTv.setText("");
        titleTv.setText("");
        contentTv.setText("");
        stateTv.setText("");
        stateImg.setImageDrawable(null);
    }

}
