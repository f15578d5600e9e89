/*
 * Binds MenuBean items through BaseHolderAdapter, handing out a new MenuHolder built with the
 * inherited context each time getViewHolder is called.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;

import com.elvaria.angelassistant.adapters.holder.MenuHolder;
import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.listener.ViewReusability;

public class MenuAdapter extends BaseHolderAdapter<MenuBean> {

    public MenuAdapter(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.elvaria.angelassistant.adapters.BaseHolderAdapter#getViewHolder()
     */
    @Override
    protected ViewReusability<MenuBean> getViewHolder() {
        return new MenuHolder(context);
    }

}
