/*
 * Supplies the rows of the user's own reward and punishment list. It hands the shared holder-based
 * base adapter a MyRewardHolder, which builds and fills each row.
 */
package com.elvaria.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.plugins.reward.holder.MyRewardHolder;

/**
 * [我的奖惩]
 * <p>
 *     界面适配器
 *
 */
public class MyRewardAdapter extends BaseHolderAdapter<RewardRecordEntity> {

    public MyRewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<RewardRecordEntity> getViewHolder() {
        // A new holder on every call keeps each row's widget fields separate from the others.
        return new MyRewardHolder(context);
    }

}
