/*
 * List adapter for AllowanceEntity rows on the reservation detail screen; getViewHolder returns a
 * new RoomOrderHolder on each call, built without the context, unlike the other room adapters.
 */
package com.elvaria.angelassistant.plugins.roomsituation.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.angelassistant.plugins.roomsituation.holder.RoomOrderHolder;

public class RoomOrderAdapter extends BaseHolderAdapter<AllowanceEntity>{
    public RoomOrderAdapter(Context context) {
        super(context);
    }
    @Override
    protected ViewReusability<AllowanceEntity> getViewHolder() {
        return new RoomOrderHolder();
    }
}
