/*
 * Shows one score row: onIinitialledView inflates item_evaluation_page and caches its two text
 * views, onInstalledDate writes the entity's score into the name view, and onWipedData blanks that
 * view again.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.anhuiapp.R;

public class EvaluationDetailHolder implements ViewReusability<ScoreItemEntity> {

    private Context context;

    TextView scoreName;

    TextView scoreNum;

    public EvaluationDetailHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, ScoreItemEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_evaluation_page, null);
        // The cached views are what onInstalledDate and onWipedData write to, so this method has
        // to run before them.
        this.scoreName = (TextView) contertView.findViewById(R.id.page_score_name);
        this.scoreNum = (TextView) contertView.findViewById(R.id.page_score_num);
        return contertView;

    }

    @Override
    public void onInstalledDate(ScoreItemEntity entity, int position) {
        // A null or empty score becomes an empty string, so a reused row never keeps a score from
        // its earlier entity.
        this.scoreName.setText(TextUtils.isEmpty(entity.getScore()) ? "" : entity.getScore());

    }

    @Override
    public void onWipedData(int position) {
        this.scoreName.setText("");
    }

}
