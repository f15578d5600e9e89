/*
 * Row adapter for RoomInfoEntity items whose getViewHolder builds each RoomChildHolder from the
 * context and the layer string fixed at construction, so every row of one adapter gets the same
 * layer.
 */
package com.elvaria.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.roomsituation.bean.RoomInfoEntity;
import com.elvaria.angelassistant.plugins.roomsituation.holder.RoomChildHolder;

public class RoomChildAdapter extends
        BaseHolderAdapter<RoomInfoEntity> {
    private String layer;
    public RoomChildAdapter(Context context,String layer) {
        super(context);
        this.layer = layer;
    }
    @Override
    protected ViewReusability<RoomInfoEntity> getViewHolder() {
        return new RoomChildHolder(layer,context);
    }
}
