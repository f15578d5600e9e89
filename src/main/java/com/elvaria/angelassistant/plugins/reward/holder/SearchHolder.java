/*
 * Builds one row of the search results list from item_search and keeps its name, type and
 * department texts in fields. onIinitialledView sets those fields, so it must run first.
 * onInstalledDate then writes the department from the record, and onWipedData blanks all three
 * texts.
 */
package com.elvaria.angelassistant.plugins.reward.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.anhuiapp.R;

/**
 * [老师的奖惩查玩]
 *  封装item所对应的界面
 *
 */
public class SearchHolder implements ViewReusability<RewardRecordEntity> {

    Context context;

    private TextView searchName;

    private TextView searchDep;

    private TextView searchStudents;

    public SearchHolder(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent. The entity and position arguments are not used here.
     */
    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, RewardRecordEntity entity, int position) {
        // 初始化控件
        View contertView = layoutInflater.inflate(R.layout.item_search, null);
        searchName = (TextView) contertView.findViewById(R.id.teacher_search_name);
        searchStudents = (TextView) contertView.findViewById(R.id.teacher_search_students);
        searchDep = (TextView) contertView.findViewById(R.id.teacher_search_dep);

        return contertView;
    }

    @Override
    public void onInstalledDate(RewardRecordEntity entity, int position) {
        // 给控件设置数据
        searchDep.setText(entity.getDepName());


    }

    /**
     * Blanks all three texts held by this row.
     */
    @Override
    public void onWipedData(int position) {
        // 清除控件数据 但不释放空间
        searchName.setText("");
        searchStudents.setText("");
        searchDep.setText("");

    }
}
