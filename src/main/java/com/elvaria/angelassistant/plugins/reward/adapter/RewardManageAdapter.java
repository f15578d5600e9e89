/*
 * Shows a list of reward and punishment records for management, one row per record. setData stores
 * the list and refreshes the view. getView inflates item_reward_manage only when there is no view
 * to recycle, keeps the widget lookups in a ViewHolder stored as the view's tag, and rewrites
 * every field from the record on each call. The badge and type widgets are cleared first, so a
 * recycled row does not keep values from the record it showed before.
 */
package com.elvaria.angelassistant.plugins.reward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 奖惩管理适配器
 *
 */
public class RewardManageAdapter extends BaseAdapter {

    /**
     * Stays null until setData receives a non-empty list, and getCount treats null as zero rows.
     */
    private List<RewardRecordEntity> rewardEntity;

    private Context context;

    public RewardManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {

        return rewardEntity == null ? 0 : rewardEntity.size();
    }

    /**
     * Only a non-null, non-empty list replaces the data and triggers a redraw. Passing null or an
     * empty list keeps the previous rows on screen, so this method cannot empty the list.
     */
    public void setData(List<RewardRecordEntity> rewardEntity){
        if(rewardEntity != null && rewardEntity.size() >0 ) {
            this.rewardEntity = rewardEntity;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Reads from the list stored by setData, with i in the range 0 to getCount() - 1.
     */
    @Override
    public RewardRecordEntity getItem(int i) {

        return rewardEntity.get(i);
    }

    /**
     * The position doubles as the id, so an id follows its position rather than its record when
     * the data changes.
     */
    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public int getViewTypeCount() {

        return 3;
    }

    /**
     * Rows fall into three view types by position; for example, position 7 gives type 1. All three
     * types use the same layout, and the list view only hands a recycled view back to a position
     * of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // A null view means there is nothing to recycle, so the row is inflated and the ViewHolder
        // constructor attaches itself as the tag.
        if(view == null) {
            view=View.inflate(context, R.layout.item_reward_manage, null);
            holder = new ViewHolder(view);
        }
        // New and recycled rows both read the holder back from the tag that the ViewHolder
        // constructor set.
        holder = (ViewHolder) view.getTag();
        RewardRecordEntity entity = getItem(i);
        // 名字
        holder.manageNameTv.setText(entity.getUserName());
        // 科室
        holder.manageDepTv.setText(entity.getDepName());
        // 内容
        holder.manageContentTv.setText(entity.getRewardAndPunishmentDescribe());
        // 时间
        holder.manageTimeTv.setText(entity.getOccurrenceTime());
        // Only the four user-type codes set the badge. A null or unknown code leaves the badge
        // blank, with no text and no background.
        holder.manageStudentsTv.setText("");
        // A background of 0 removes any drawable that an earlier record left on a recycled row.
        holder.manageStudentsTv.setBackgroundResource(0);
        if (entity.getUserType() != null){
            if (entity.getUserType().equals("SXS")) {
                holder.manageStudentsTv.setText("实");
                holder.manageStudentsTv.setBackgroundResource(R.drawable.identity_sxs_icon);
            }else if (entity.getUserType().equals("YJS")){
                holder.manageStudentsTv.setText("研");
                holder.manageStudentsTv.setBackgroundResource(R.drawable.identity_yjs_icon);
            }else if (entity.getUserType().equals("JXS")){
                holder.manageStudentsTv.setText("进");
                holder.manageStudentsTv.setBackgroundResource(R.drawable.identity_jxs_icon);
            }else if (entity.getUserType().equals("ZYY")){
                holder.manageStudentsTv.setText("住");
                holder.manageStudentsTv.setBackgroundResource(R.drawable.identity_zyy_icon);
            }
        }
        // 奖惩类型
        holder.manageTypeTv.setText("");
        // The icon is cleared for the same reason. The text color is not reset, but every
        // non-empty type sets it again.
        holder.manageTypeIcon.setImageDrawable(null);
        if(entity.getRewardAndPunishmentType() != null && !entity.getRewardAndPunishmentType().equals("")) {
            // Type "0" means a reward. Any other non-empty value is shown as a punishment, and
            // null or empty leaves the type label and icon blank.
            if (entity.getRewardAndPunishmentType().equals("0")) {
                holder.manageTypeTv.setText("奖励");
                holder.manageTypeIcon.setImageResource(R.drawable.rewaretype_icon);
                holder.manageTypeTv.setTextColor(context.getResources().getColor(R.color.adard_adopt));
            } else {
                holder.manageTypeTv.setText("惩罚");
                holder.manageTypeIcon.setImageResource(R.drawable.punish_icon);
                holder.manageTypeTv.setTextColor(context.getResources().getColor(R.color.reward_state_red));
            }
        }

        return view;
    }

    /**
     * Caches the seven widgets of one row so that reusing the row needs no new lookups.
     */
    class ViewHolder {
        // 名字
        TextView manageNameTv;
        // 科室
        TextView manageDepTv;
        // 内容
        TextView manageContentTv;
        // 奖惩类型
        TextView manageTypeTv;
        ImageView manageTypeIcon;
        // 时间
        TextView manageTimeTv;
        // 学生、研究生。。。
        TextView manageStudentsTv;

        public ViewHolder(View item) {
            manageNameTv = (TextView) item.findViewById(R.id.manage_reward_name);
            manageDepTv = (TextView) item.findViewById(R.id.manage_reward_dep);
            manageStudentsTv = (TextView) item.findViewById(R.id.manage_reward_students);
            manageTypeTv = (TextView) item.findViewById(R.id.manage_reward_type);
            manageContentTv = (TextView) item.findViewById(R.id.manage_reward_content);
            manageTimeTv = (TextView) item.findViewById(R.id.manage_reward_tiem);
            manageTypeIcon = (ImageView) item.findViewById(R.id.manage_reward_type_icon);

            // Storing itself as the tag is what lets getView recover this holder from a recycled
            // view.
            item.setTag(this);
        }
    }

}
