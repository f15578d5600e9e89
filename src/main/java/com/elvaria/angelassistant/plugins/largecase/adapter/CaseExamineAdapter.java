/*
 * Supplies BaseHolderAdapter with a CaseExamineHolder for its CaseReviewList rows; this class adds
 * no data or view logic of its own.
 */
package com.elvaria.angelassistant.plugins.largecase.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.CaseReviewList;
import com.elvaria.angelassistant.plugins.largecase.holder.CaseExamineHolder;

public class CaseExamineAdapter extends BaseHolderAdapter<CaseReviewList> {

    public CaseExamineAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<CaseReviewList> getViewHolder() {
        // A new holder is made on each call, built with the context field inherited from the base
        // adapter.
        return new CaseExamineHolder(context);
    }

}
