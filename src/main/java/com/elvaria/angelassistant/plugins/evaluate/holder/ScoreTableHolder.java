/*
 * Shows one score table summary row: onIinitialledView inflates item_score_table and caches six
 * text views. onInstalledDate writes the table name, the highest, lowest and average scores, and
 * the evaluated and not-evaluated counts, and onWipedData blanks all six. Each of the six views is
 * written on every binding, so a reused row keeps nothing from its previous entity.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreTableEntity;
import com.elvaria.anhuiapp.R;

public class ScoreTableHolder implements ViewReusability<ScoreTableEntity> {

    private Context context;

    TextView tableNameTv;

    TextView maxScoreTv;

    TextView smallScoreTv;

    TextView averageTv;

    TextView evaluationNumTv;

    TextView notEvaluationNumTv;

    public ScoreTableHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, ScoreTableEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_score_table, null);
        // The other two methods rely on these six cached fields, so this method runs first.
        this.tableNameTv = (TextView) contertView.findViewById(R.id.score_table_name);
        this.maxScoreTv = (TextView) contertView.findViewById(R.id.tab_max_score);
        this.smallScoreTv = (TextView) contertView.findViewById(R.id.tab_small_score);
        this.averageTv = (TextView) contertView.findViewById(R.id.tab_average);
        this.evaluationNumTv = (TextView) contertView.findViewById(R.id.tab_evaluation_num);
        this.notEvaluationNumTv = (TextView) contertView.findViewById(R.id.tab_not_evaluation_num);


        return contertView;
    }

    @Override
    public void onInstalledDate(ScoreTableEntity entity, int position) {
        // The four score fields turn null or empty values into an empty string through
        // TextUtils.isEmpty.
        this.tableNameTv.setText(TextUtils.isEmpty(entity.getTabName()) ? "" : entity.getTabName());
        this.maxScoreTv.setText(TextUtils.isEmpty(entity.getMaxScore()) ? "" : entity.getMaxScore());
        this.smallScoreTv.setText(TextUtils.isEmpty(entity.getSmallScore()) ? "" : entity.getSmallScore());
        this.averageTv.setText(TextUtils.isEmpty(entity.getAverage()) ? "" : entity.getAverage());

        // The two counts go to setText as returned, without that mapping.
        this.evaluationNumTv.setText(entity.getEvaluationNum());
        this.notEvaluationNumTv.setText(entity.getNotEvaluationNum());

    }

    @Override
    public void onWipedData(int position) {
        this.tableNameTv.setText("");
        this.maxScoreTv.setText("");
        this.smallScoreTv.setText("");
        this.averageTv.setText("");
        this.evaluationNumTv.setText("");
        this.notEvaluationNumTv.setText("");
    }

}
