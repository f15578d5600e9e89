/*
 * Binds ModelEntity items through BaseHolderAdapter using ModelHolder rows, so the same item type
 * can be drawn differently from AddModelAdapter just by choosing a holder.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.ModelHolder;

public class ModelAdapter extends BaseHolderAdapter<ModelEntity> {

    public ModelAdapter(Context context) {
        super(context);
    }

    /**
     * Returns a new holder on each call, built on the inherited context.
     */
    @Override
    protected ViewReusability<ModelEntity> getViewHolder() {
        return new ModelHolder(context);
    }
}
