/*
 * Binds OrderTimeEntity items through BaseHolderAdapter using TimeSlotHolder rows;
 * OrderRoomAdapter shows the same type with another holder.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.TimeSlotHolder;

public class TimeSlotAdapter extends BaseHolderAdapter<OrderTimeEntity> {

    public TimeSlotAdapter(Context context) {
        super(context);
    }

    /**
     * Each call returns a new holder built on the inherited context.
     */
    @Override
    protected ViewReusability<OrderTimeEntity> getViewHolder() {
        return new TimeSlotHolder(context);
    }
}
