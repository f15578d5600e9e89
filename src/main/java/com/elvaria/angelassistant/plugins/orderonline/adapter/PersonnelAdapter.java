/*
 * Binds PersonnelEntity items through BaseHolderAdapter; getViewHolder is the only override and
 * returns a new PersonnelHolder built on the inherited context.
 */
package com.elvaria.angelassistant.plugins.orderonline.adapter;

import android.content.Context;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.elvaria.angelassistant.plugins.orderonline.holder.PersonnelHolder;

public class PersonnelAdapter extends BaseHolderAdapter<PersonnelEntity> {

    public PersonnelAdapter(Context context) {
        super(context);
    }

    /**
     * Each call creates a new holder, and none is cached.
     */
    @Override
    protected ViewReusability<PersonnelEntity> getViewHolder() {
        return new PersonnelHolder(context);
    }
}
