/*
 * Shows department names in an Android list, one TextView per row, backed by a list of department
 * entities given to setDataSet. getCount reports zero until a non-empty list has been set, and
 * getView reuses recycled rows by keeping each row's TextView in the view tag.
 */
package com.elvaria.angelassistant.plugins.rotate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.rotate.bean.DepartmentInfoEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 科室轮转适配器
 */
public class DepartmentRotateAdapter extends BaseAdapter {
    private List<DepartmentInfoEntity> list = null;
    Context context;
    public DepartmentRotateAdapter(Context context) {
        this.context = context;
    }

    /**
     * 方法作用: 填充数据源
     *
     * @param lsRotateEntities
     */
    public void setDataSet(List<DepartmentInfoEntity> lsRotateEntities) {
        // A null or empty list is ignored, so the list set earlier stays in place; no change
        // notification is sent from here.
        if (lsRotateEntities != null && lsRotateEntities.size() > 0) {
            this.list = lsRotateEntities;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row view is tagged with its name TextView alone, so a recycled convertView's tag is
        // cast straight back to that TextView.
        TextView department = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.department_list_item,null);
            department = (TextView)convertView.findViewById(R.id.rotate_dep_item_name);
            convertView.setTag(department);
        }else{
            department  = (TextView)convertView.getTag();
        }
        department.setText(list.get(position).getDepName());
        return convertView;
    }

}
