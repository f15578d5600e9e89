/*
 * Shows one row of the weighted score summary: onIinitialledView inflates item_summary and caches
 * three text views plus the row container. onInstalledDate writes the table name, its average as
 * the fraction and its weight, then colours the row by its position, and onWipedData clears the
 * three texts.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.elvaria.anhuiapp.R;

public class SummaryHolder implements ViewReusability<ScoreTableEntity> {

    private Context context;

    TextView tableNameTv;

    TextView fractionTv;

    TextView weightTv;

    LinearLayout summaryLL;

    public SummaryHolder(Context context) {
        // The context is kept so that onInstalledDate can read colour resources.
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, ScoreTableEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_summary, null);
        this.tableNameTv = (TextView) contertView.findViewById(R.id.summary_table_name);
        this.fractionTv = (TextView) contertView.findViewById(R.id.summary_fraction);
        this.weightTv = (TextView) contertView.findViewById(R.id.summary_weight);
        this.summaryLL = (LinearLayout) contertView.findViewById(R.id.summary_ll);
        return contertView;
    }

    @Override
    public void onInstalledDate(ScoreTableEntity entity, int position) {
        this.tableNameTv.setText(entity.getTabName());
        // The fraction column shows the table's average score.
        this.fractionTv.setText(entity.getAverage());
        this.weightTv.setText(entity.getWeight());
        // alternate row background colours
        if (position % 2 == 0) {
            // Even positions take evalution_tab_bg1 and odd ones take evalution_tab_bg, e.g. 0 and
            // 2 share one colour and 3 gets the other. The colour is set on every binding, so
            // onWipedData does not need to reset it.
            this.summaryLL.setBackgroundColor(context.getResources().getColor(R.color.evalution_tab_bg1));
        } else {
            this.summaryLL.setBackgroundColor(context.getResources().getColor(R.color.evalution_tab_bg));
        }
    }

    @Override
    public void onWipedData(int position) {
        this.tableNameTv.setText("");
        this.fractionTv.setText("");
        this.weightTv.setText("");
    }

}
