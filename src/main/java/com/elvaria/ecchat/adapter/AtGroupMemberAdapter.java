/*
 * Supplies at-mention group member rows by having the shared holder adapter build an
 * AtGroupMemberHolder for each view it needs, passing the holder the current list size.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.holder.AtGroupMemberHolder;

public class AtGroupMemberAdapter extends BaseHolderAdapter<LiteGroupMember> {

    public AtGroupMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewReusability<LiteGroupMember> getViewHolder() {
        AtGroupMemberHolder holder = new AtGroupMemberHolder();
        // getCount() is read at the moment this holder is made.
        holder.setItemCount(getCount());
        return holder;
    }

}
