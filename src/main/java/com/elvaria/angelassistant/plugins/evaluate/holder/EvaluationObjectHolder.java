/*
 * Shows a row for one evaluated object: onIinitialledView inflates item_evaluation_object and
 * caches four text views. onInstalledDate writes the object's name, composite score, mark counts
 * and ranking into them, and onWipedData clears all four.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.anhuiapp.R;

public class EvaluationObjectHolder implements ViewReusability<EvaluationObjectEntity> {

    private Context context;

    TextView objectNameTv;

    TextView objectScoreTv;

    TextView scoreNumTv;

    TextView objectRankingTv;

    ImageView object_icon;


    public EvaluationObjectHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, EvaluationObjectEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_evaluation_object, null);

        // These four cached views are the only ones the other methods write to, so this method
        // runs first.
        this.objectNameTv = (TextView) contertView.findViewById(R.id.object_name);
        this.objectScoreTv = (TextView) contertView.findViewById(R.id.object_score);
        this.scoreNumTv = (TextView) contertView.findViewById(R.id.object_score_num);
        this.objectRankingTv = (TextView) contertView.findViewById(R.id.object_ranking);

        return contertView;
    }

    @Override
    public void onInstalledDate(EvaluationObjectEntity entity, int position) {
        this.objectNameTv.setText(entity.getEvaObjName());

        this.objectScoreTv.setText(entity.getCompositeScore());
        // Joins the two counts with a slash, e.g. 3 and 10 give "3/10". The values are
        // concatenated as returned, so a null becomes the text "null".
        this.scoreNumTv.setText(entity.getMarkNum() + "/" + entity.getMarkedNum());

        // A ranking of "2" shows as "2  th", with two spaces. A null or empty ranking clears the
        // view, so no earlier row's rank stays visible.
        if (entity.getRanking() != null && !entity.getRanking().equals("")) {
            this.objectRankingTv.setText(entity.getRanking() + "  th");
        } else {
            this.objectRankingTv.setText("");
        }


    }

    @Override
    public void onWipedData(int position) {
        this.objectNameTv.setText("");
        this.objectScoreTv.setText("");
        this.scoreNumTv.setText("");
        this.objectRankingTv.setText("");
    }

}
