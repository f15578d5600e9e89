/*
 * Shows one notice row. onIinitialledView inflates item_open_subject_notice and caches the title,
 * requirement and state views, and onInstalledDate fills them from an OpenSubjectNoticeEntity.
 * onInstalledDate must therefore run after onIinitialledView on the same holder.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.elvaria.anhuiapp.R;

/**
 * 开题报告通知Holder
 */
public class OpenSubjectNoticeHolder implements ViewReusability<OpenSubjectNoticeEntity> {
    private TextView noticeTitleTv, noticeContentTv, noticeStateTv;
    private ImageView noticeStateImg;
    /**
     * Package-private, unlike the view fields; used only to resolve the state colours.
     */
    Context context;

    public OpenSubjectNoticeHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater inflater, OpenSubjectNoticeEntity entity, int position) {
        // Inflated with a null parent. The four ids below must exist in this layout, or the later
        // setText and setImage calls fail.
        View view = inflater.inflate(R.layout.item_open_subject_notice, null);
        noticeTitleTv = (TextView) view.findViewById(R.id.open_subject_notice_title);
        noticeContentTv = (TextView) view.findViewById(R.id.open_subject_notice_content);
        noticeStateTv = (TextView) view.findViewById(R.id.open_subject_notice_state);
        noticeStateImg = (ImageView) view.findViewById(R.id.open_subject_notice_state_img);
        return view;
    }

    @Override
    public void onInstalledDate(OpenSubjectNoticeEntity entity, int position) {
        noticeTitleTv.setText(entity.getTitle());
        noticeContentTv.setText(entity.getRequirement());
        // A null or empty publish status clears the state text and icon.
        if (entity.getPublishStatus() != null && !entity.getPublishStatus().equals("")) {
            // Only the exact value PUBLISH counts as published, shown in green with the finished
            // icon. Any other non-empty value, whatever its spelling or case, shows 未发布 in orange.
            if (entity.getPublishStatus().equals("PUBLISH")) {
                noticeStateTv.setText("发布");
                noticeStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
                noticeStateImg.setImageResource(R.drawable.rotate_state_allfinished);
            } else {
                noticeStateTv.setText("未发布");
                noticeStateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                noticeStateImg.setImageResource(R.drawable.rotate_state_ungoing);
            }
        } else {
            // Only the text and icon are reset here. The text colour keeps whatever an earlier
            // bind set, which cannot be seen while the text is empty.
            noticeStateTv.setText("");
            noticeStateImg.setImageDrawable(null);
        }
    }

    /**
     * Nothing is cleared here. Title, content and the state views are overwritten on every bind.
     */
    @Override
    public void onWipedData(int position) {
    }
}
