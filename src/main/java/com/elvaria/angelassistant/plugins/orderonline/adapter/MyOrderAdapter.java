/*
 * Binds OrderRoomEntity items through BaseHolderAdapter; the only specific behaviour is
 * getViewHolder, which returns a new MyOrderHolder for the inherited context.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.MyOrderHolder;

public class MyOrderAdapter extends BaseHolderAdapter<OrderRoomEntity> {

    public MyOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Each call makes a new holder, and no instance is kept.
     */
    @Override
    protected ViewReusability<OrderRoomEntity> getViewHolder() {
        return new MyOrderHolder(context);
    }
}
