/*
 * Supplies the rows of the search results list by giving the shared holder-based base adapter a
 * new SearchHolder for each view it needs.
 */
package com.elvaria.angelassistant.plugins.reward.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.plugins.reward.holder.SearchHolder;

/**
 *
 * [查询界面] listview的适配器
 */
public class SearchAdapter extends BaseHolderAdapter<RewardRecordEntity>{
    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<RewardRecordEntity> getViewHolder() {

        return new SearchHolder(context);
    }
}
