/*
 * List adapter for HouseEntity items, used by OrdinaryViewFragment for the schedule list;
 * getViewHolder returns a new RoomExlvHolder built with the adapter's context on each call.
 */
package com.elvaria.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.elvaria.angelassistant.plugins.roomsituation.holder.RoomExlvHolder;

public class RoomExlvAdapter extends BaseHolderAdapter<HouseEntity> {
    public RoomExlvAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<HouseEntity> getViewHolder() {
        return new RoomExlvHolder(context);
    }
}
