/*
 * Builds and fills one row of the user's own reward and punishment list. onIinitialledView
 * inflates item_myreward and keeps its widgets in fields. onInstalledDate then writes a record
 * into those widgets, and onWipedData blanks the texts. Only onIinitialledView sets the fields, so
 * it must run before the other two. The type code picks the reward or punishment label, and the
 * status code picks a label, a color and an icon.
 */
package com.elvaria.angelassistant.plugins.reward.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.anhuiapp.R;

/**
 * [我的奖惩]
 * <p>
 *     封装item所对应的界面
 *
 */

public class MyRewardHolder implements ViewReusability<RewardRecordEntity>{

    private TextView rewardNameTv;
    private TextView rewardStateTv;
    private TextView rewardDateTv;
    private TextView rewardMatterTv;
    private ImageView rewardStateImg;
    /**
     * Used only to read colors from the app resources.
     */
    private Context context;

    public MyRewardHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent, so layout parameters on the root element of the layout are
     * ignored. The entity and position arguments are not used here.
     */
    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, RewardRecordEntity entity, int position) {
        // 初始化
        View contertView = layoutInflater.inflate(R.layout.item_myreward, null);
        rewardNameTv = (TextView) contertView.findViewById(R.id.my_reward_name);
        rewardStateTv = (TextView) contertView.findViewById(R.id.my_reward_state);
        rewardDateTv = (TextView) contertView.findViewById(R.id.my_reward_date);
        rewardMatterTv = (TextView) contertView.findViewById(R.id.my_reward_matter);
        rewardStateImg = (ImageView) contertView.findViewById(R.id.my_reward_state_img);

        return contertView;
    }

    @Override
    public void onInstalledDate(RewardRecordEntity entity, int position) {
        // 给控件填充数据
        if(entity.getRewardAndPunishmentType() != null) {
            // Type "0" shows a reward and any other non-null value shows a punishment; for
            // example, "1" gives 惩罚. A null type leaves whatever label the widget already holds.
            if(entity.getRewardAndPunishmentType().equals("0")) {
                rewardNameTv.setText("奖励");
            } else{
                rewardNameTv.setText("惩罚");
            }
        }

        // The description and time are written as they are, with no formatting.
        rewardMatterTv.setText(entity.getRewardAndPunishmentDescribe());
        rewardDateTv.setText(entity.getOccurrenceTime());




        // Maps the five status codes to a label, color and icon. An unknown non-empty code changes
        // nothing. Null or empty clears the label and the icon.
        if(entity.getRewardAndPunishmentStatus() != null && !entity.getRewardAndPunishmentStatus().equals("")) {
            // The codes are compared case-sensitively, so "tg" counts as unknown and keeps the
            // previous label.
            if (entity.getRewardAndPunishmentStatus().equals("WSB")) {
                rewardStateTv.setText("未上报");
                rewardStateTv.setTextColor(context.getResources().getColor(R.color.reward_unreported));
                rewardStateImg.setImageResource(R.drawable.reward_unreported2x);
            } else if (entity.getRewardAndPunishmentStatus().equals("DSH")) {
                rewardStateTv.setText("待审核");
                rewardStateTv.setTextColor(context.getResources().getColor(R.color.reward_to_examine));
                rewardStateImg.setImageResource(R.drawable.reward_to_examine2x);
            } else if (entity.getRewardAndPunishmentStatus().equals("TG")) {
                rewardStateTv.setText("通过");
                rewardStateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
                rewardStateImg.setImageResource(R.drawable.reward_adopt2x);
            } else if (entity.getRewardAndPunishmentStatus().equals("BTG")) {
                rewardStateTv.setText("不通过");
                rewardStateTv.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
                rewardStateImg.setImageResource(R.drawable.reward_not_adopt2x);
            } else if (entity.getRewardAndPunishmentStatus().equals("BH")) {
                rewardStateTv.setText("驳回修改");
                rewardStateTv.setTextColor(context.getResources().getColor(R.color.reward_reject));
                rewardStateImg.setImageResource(R.drawable.reward_reject2x);
            }
        }else {
            rewardStateTv.setText("");
            rewardStateImg.setImageDrawable(null);
        }
    }

    /**
     * Clears the four texts, but leaves the state icon and the text colors as they are.
     */
    @Override
    public void onWipedData(int position) {
        // 清除控件数据 但不释放内存
        rewardNameTv.setText("");
        rewardStateTv.setText("");
        rewardDateTv.setText("");
        rewardMatterTv.setText("");
    }


}
