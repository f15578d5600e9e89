/*
 * Backs a list of resource types with one text row per entry, showing the entry's name on white
 * when it is expanded and on the bg colour when not. The list is held by reference, and setData
 * swaps it and asks the list to redraw. A recycled row reuses the name TextView stored in its tag.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class CourseTypeGroupAdapter extends BaseAdapter {
    private Context context = null;
    private List<ResourceTypeEntity> typeList = null;
    private int groupPosition = 0;

    /**
     * The list may be null here, but getCount needs it non-null before the adapter is attached to
     * a view.
     */
    public CourseTypeGroupAdapter(Context context, List<ResourceTypeEntity> typeList) {
        this.context = context;
        this.typeList = typeList;
    }

    public void setData(List<ResourceTypeEntity> typeList) {
        this.typeList = typeList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView courseTypeNameTv;
        if (convertView == null) {
            new TextView(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.course_group_type_item, null);
            courseTypeNameTv = (TextView) convertView.findViewById(R.id.course_group_type_item_name);
            // The tag caches the name TextView so recycled rows skip findViewById.
            convertView.setTag(courseTypeNameTv);
        } else {
            courseTypeNameTv = (TextView) convertView.getTag();
        }
        courseTypeNameTv.setText(typeList.get(position).getName());
        // The expanded flag picks the background: true gives white and false gives bg, so every
        // row is repainted on each bind.
        if (typeList.get(position).getExpand()) {
            courseTypeNameTv.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            courseTypeNameTv.setBackgroundColor(context.getResources().getColor(R.color.bg));
        }
        return convertView;
    }
}
