/*
 * Fills one row of review history. onIinitialledView inflates item_open_subject_audit and caches
 * four text views, and onInstalledDate writes a reviewer, an opinion, a time and a
 * passed-or-rejected label into them. onInstalledDate must therefore follow onIinitialledView on
 * the same holder.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.elvaria.anhuiapp.R;

/**
 * 开题报告审核信息Holder
 */
public class OpenSubjectAuditHolder implements ViewReusability<OpenSubjectAuditEntity> {
    private TextView auditNameTv, auditProposalTv, auditTimeTv, auditStateTv;
    private Context context;

    public OpenSubjectAuditHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, OpenSubjectAuditEntity entity, int position) {
        View view = inflater.inflate(R.layout.item_open_subject_audit, null);
        auditNameTv = (TextView) view.findViewById(R.id.itme_open_subject_audit_name);
        auditProposalTv = (TextView) view.findViewById(R.id.itme_open_subject_audit_proposal);
        auditTimeTv = (TextView) view.findViewById(R.id.itme_open_subject_audit_time);
        auditStateTv = (TextView) view.findViewById(R.id.itme_open_subject_audit_state);
        return view;
    }

    @Override
    public void onInstalledDate(OpenSubjectAuditEntity entity, int position) {
        // The label is joined by string concatenation, so a null reviewer name appears as the text
        // null.
        auditNameTv.setText("审核人     " + entity.getAuditName());
        // A null opinion is replaced by 暂无, while an empty string is shown as it is.
        auditProposalTv.setText("意见    " + (entity.getAuditOpinion() != null ? entity.getAuditOpinion() : "暂无"));
        auditTimeTv.setText(entity.getAuditTime());
        // Only the three rejection codes DSBH, JYSBH and JYCBH give a red 驳回. Any other code,
        // pending ones such as DSDSH included, gives a green 通过, and so does a null or empty
        // status in the else branch.
        if (entity.getAuditStatus() != null && !entity.getAuditStatus().equals("")) {
            //DSDSH	导师待审核    DSBH     	导师驳回     JYSDSH	教研室待审核   JYSBH	教研室驳回     JYCDSH	教育处待审核     JYCBH	教育处驳回
            if (entity.getAuditStatus().equals("DSBH") ||
                    entity.getAuditStatus().equals("JYSBH") ||
                    entity.getAuditStatus().equals("JYCBH")) {
                auditStateTv.setText("驳回");
                auditStateTv.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                auditStateTv.setText("通过");
                auditStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }
        } else {
            auditStateTv.setText("通过");
            auditStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
        }
    }

    /**
     * Nothing is cleared here, since every bind sets all four views again.
     */
    @Override
    public void onWipedData(int position) {
    }
}
