/*
 * Binds OrderTimeEntity items, not a room type, through BaseHolderAdapter with OrderRoomHolder
 * rows; TimeSlotAdapter takes the same item type with a different holder.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.OrderRoomHolder;

public class OrderRoomAdapter extends BaseHolderAdapter<OrderTimeEntity> {

    public OrderRoomAdapter(Context context) {
        super(context);
    }

    /**
     * Returns a new holder on each call, built on the inherited context.
     */
    @Override
    protected ViewReusability<OrderTimeEntity> getViewHolder() {
        return new OrderRoomHolder(context);
    }
}
