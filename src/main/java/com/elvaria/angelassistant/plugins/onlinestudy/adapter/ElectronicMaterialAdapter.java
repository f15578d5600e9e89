/*
 * Adapts ElectronicMaterialEntity items through BaseHolderAdapter, which handles the list plumbing
 * while this subclass only provides the per-row holder.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.holder.ElectronicMaterialHolder;

public class ElectronicMaterialAdapter extends BaseHolderAdapter<ElectronicMaterialEntity> {

    public ElectronicMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<ElectronicMaterialEntity> getViewHolder() {
        // Builds a new holder on each call from the context field inherited from the base adapter.
        return new ElectronicMaterialHolder(context);
    }
}
