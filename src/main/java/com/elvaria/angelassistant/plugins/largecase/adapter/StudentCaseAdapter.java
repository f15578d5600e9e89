/*
 * Supplies BaseHolderAdapter with a StudentCaseHolder for its LargeCaseEntity rows; the row type
 * is the same as in ManageCaseAdapter, and only the holder differs.
 */
package com.elvaria.angelassistant.plugins.largecase.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseEntity;
import com.elvaria.angelassistant.plugins.largecase.holder.StudentCaseHolder;

public class StudentCaseAdapter extends BaseHolderAdapter<LargeCaseEntity> {

    public StudentCaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<LargeCaseEntity> getViewHolder() {
        // A new holder is made on each call, using the context inherited from the base adapter.
        return new StudentCaseHolder(context);
    }
}
