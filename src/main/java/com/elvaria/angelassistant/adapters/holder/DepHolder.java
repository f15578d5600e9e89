/*
 * Shows a department name in a row with one text view. onIinitialledView inflates the item layout
 * and caches the text view, onInstalledDate writes the entity's name into it and onWipedData
 * blanks it.
 */
package com.elvaria.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

public class DepHolder implements
ViewReusability<DeptEntity> {
    private Context context=null;

    public DepHolder(Context context){
        this.context=context;
    }
    /**
     * Null until onIinitialledView runs, so that call must come before any binding or wiping.
     */
    private TextView depNameTv;

    @Override
    public View onIinitialledView(LayoutInflater inflater,
                                  DeptEntity entity,int position) {
        View view = inflater.inflate(R.layout.item_dep, null);
        depNameTv = (TextView) view
                .findViewById(R.id.item_dep_name);
        return view;
    }

    @Override
    public void onInstalledDate(DeptEntity entity, int position) {
        depNameTv.setText(entity.getName());
    }

    @Override
    public void onWipedData(int position) {
        depNameTv.setText("");
    }
}
