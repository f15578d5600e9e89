/*
 * Builds and fills one row of the teacher's reward and punishment list from item_teacher_reward.
 * onIinitialledView inflates the layout and stores six widgets in fields. It must therefore run
 * before onInstalledDate writes a record into them and before onWipedData blanks the texts. The
 * type code chooses the reward or punishment label, color and icon, and the user-type code chooses
 * the badge background.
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
 * [老师的奖惩] 封装item所对应的界面
 *
 */
public class TeacherRewardHolder implements ViewReusability<RewardRecordEntity> {

    /**
     * Read only for the text colors of the type label.
     */
    private Context context;

    // 姓名
    private TextView rewardNameTv;

    // 发生时间
    private TextView rewardDateTv;

    // 奖惩事项
    private TextView rewardMatterTv;

    // 学员类型标识
    private TextView rewardStudentsTv;

    // 奖励类型 （奖励 惩罚）
    private TextView rewareTypeTv;

    // 奖励类型图标
    private ImageView  teacherIcon;

    public TeacherRewardHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent. The entity and position arguments are not used, so only
     * onInstalledDate writes the record into the row.
     */
    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, RewardRecordEntity entity, int position) {
        // 初始化化
        View contertView = layoutInflater.inflate(R.layout.item_teacher_reward, null);
        rewardNameTv = (TextView) contertView.findViewById(R.id.teacher_reward_name);
        rewardStudentsTv = (TextView) contertView.findViewById(R.id.teacher_reward_students);
        rewareTypeTv = (TextView) contertView.findViewById(R.id.teacher_rewareType);
        rewardDateTv = (TextView) contertView.findViewById(R.id.teacher_reward_date);
        rewardMatterTv = (TextView) contertView.findViewById(R.id.teacher_reward_matter);
        teacherIcon = (ImageView) contertView.findViewById(R.id.teacher_rewaret_type_icon);

        return contertView;
    }

    @Override
    public void onInstalledDate(RewardRecordEntity entity, int position) {
        // 数据填充
        rewardNameTv.setText(entity.getUserName());
        // A null type hides the label and icon. A non-null type shows them again.
        if(entity.getRewardAndPunishmentType() != null) {
          rewareTypeTv.setVisibility(View.VISIBLE);
          teacherIcon.setVisibility(View.VISIBLE);
          // "0" shows 奖励 in color adard_adopt with the reward icon. Any other value, for example
          // "2", shows 惩罚 in reward_state_red with the punish icon.
          if(entity.getRewardAndPunishmentType().equals("0")){
              rewareTypeTv.setText("奖励");
              rewareTypeTv.setTextColor(context.getResources().getColor(R.color.adard_adopt));
              teacherIcon.setImageResource(R.drawable.rewaretype_icon);

          } else{
              rewareTypeTv.setText("惩罚");
              rewareTypeTv.setTextColor(context.getResources().getColor(R.color.reward_state_red));
              teacherIcon.setImageResource(R.drawable.punish_icon);

          }
        } else {
            rewareTypeTv.setVisibility(View.GONE);
            teacherIcon.setVisibility(View.GONE);

        }
        // Only the four codes SXS, YJS, JXS and ZYY set a background. A null or any other code
        // leaves the badge background from the record the row showed before, and no text is
        // written to the badge here.
        if (entity.getUserType() != null){
         if(entity.getUserType().equals("SXS")){
             rewardStudentsTv.setBackgroundResource(R.drawable.usertype_sxs_logo);
         }else if(entity.getUserType().equals("YJS")){
             rewardStudentsTv.setBackgroundResource(R.drawable.usertype_yjs_logo);
         }else if(entity.getUserType().equals("JXS")){
             rewardStudentsTv.setBackgroundResource(R.drawable.usertype_jxs_logo);
         }else if(entity.getUserType().equals("ZYY")){
             rewardStudentsTv.setBackgroundResource(R.drawable.usertype_zyy_logo);
         }
        }
        // The time and description are written for every record, whatever its type.
        rewardDateTv.setText(entity.getOccurrenceTime());
        rewardMatterTv.setText(entity.getRewardAndPunishmentDescribe());

    }

    /**
     * Blanks the five texts. Visibility, colors, the icon and the badge background are left as
     * they are.
     */
    @Override
    public void onWipedData(int position) {
        rewardNameTv.setText("");
        rewardStudentsTv.setText("");
        rewareTypeTv.setText("");
        rewardDateTv.setText("");
        rewardMatterTv.setText("");
    }
}
