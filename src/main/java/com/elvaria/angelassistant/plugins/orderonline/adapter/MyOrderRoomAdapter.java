/*
 * Binds MyOrderRoomEntity items through BaseHolderAdapter; getViewHolder supplies the row layout
 * and binding by returning a new MyOrderRoomHolder on the inherited context.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.MyOrderRoomHolder;

public class MyOrderRoomAdapter extends BaseHolderAdapter<MyOrderRoomEntity> {

    public MyOrderRoomAdapter(Context context) {
        super(context);
    }

    /**
     * Each call builds a fresh holder, and nothing is reused here.
     */
    @Override
    protected ViewReusability<MyOrderRoomEntity> getViewHolder() {
        return new MyOrderRoomHolder(context);
    }
}
