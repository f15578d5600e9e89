/*
 * Supplies the rows of the teacher's reward and punishment list. It gives the shared holder-based
 * base adapter a TeacherRewardHolder, which builds and fills each row.
 */
package com.elvaria.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.plugins.reward.holder.TeacherRewardHolder;

/**
 * [老师的奖惩] 适配器
 *
 */
public class TeacherRewardAdapter extends BaseHolderAdapter<RewardRecordEntity>{

    public TeacherRewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<RewardRecordEntity> getViewHolder() {

        // The holder uses the context passed here to read the text colors for the type label.
        return new TeacherRewardHolder(context);
    }
}
