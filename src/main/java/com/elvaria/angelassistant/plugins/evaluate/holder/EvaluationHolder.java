/*
 * Shows one evaluation activity row: onIinitialledView inflates item_evaluation and caches four
 * text views, onInstalledDate fills them from an EvaluationEntity, and onWipedData empties them.
 * The date line depends on the entity's date type: a start-to-end range for type 4, a weekly day
 * span for type 2 and a monthly day span for type 3. The cached views are shared state of the
 * holder, so onIinitialledView has to run before the other two methods.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.elvaria.anhuiapp.R;

public class EvaluationHolder implements ViewReusability<EvaluationEntity> {

    private Context context;

    private TextView tieleTv;
    private TextView numTv;
    private TextView stateTv;
    private TextView dateTv;

    public EvaluationHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, EvaluationEntity entity, int dataPosition) {
        View convertView = layoutInflater.inflate(R.layout.item_evaluation, null);

        this.tieleTv = (TextView) convertView.findViewById(R.id.evaluation_tiele);
        this.dateTv = (TextView) convertView.findViewById(R.id.evaluation_date);
        this.stateTv = (TextView) convertView.findViewById(R.id.evaluation_state);
        this.numTv = (TextView) convertView.findViewById(R.id.evaluation_num);
        return convertView;
    }

    @Override
    public void onInstalledDate(EvaluationEntity entity, int position) {
        this.tieleTv.setText(entity.getEvalutationActivities());
        // The state label is hidden on every binding, whatever the entity holds.
        this.stateTv.setVisibility(View.GONE);

        // A null date type, or any type other than 2, 3 or 4, leaves the date view's text as it
        // was.
        if (entity.getDateType() != null) {
            if (entity.getDateType().equals("4")) {

                // Type 4 needs both ends: start S and end E give "S ~ E", while a missing end
                // blanks the line.
                if (entity.getStartTime() != null && entity.getEndTime() != null) {
                    this.dateTv.setText(entity.getStartTime() + " ~ " + entity.getEndTime());
                } else {
                    this.dateTv.setText("");
                }
            } else if (entity.getDateType().equals("2")) {
                //每周X——周X评价一次
                this.dateTv.setText("每周" + entity.getStartDay() + "——周" + entity.getEndDay() + "评价一次");
            } else if (entity.getDateType().equals("3")) {
                //每月X日——X日评价一次
                this.dateTv.setText("每月" + entity.getStartDay() + "日——" + entity.getEndDay() + "日评价一次");
            }
        }

        //已评价人数
        if (entity.getParticipateNumber() != null && !entity.getParticipateNumber().equals("")) {
            // E.g. a count of 12 shows "12人已评价". A null or empty count leaves the view unchanged,
            // which after onWipedData means empty.
            this.numTv.setText(entity.getParticipateNumber() + "人已评价");
        }


    }

    @Override
    public void onWipedData(int position) {
        this.tieleTv.setText("");
        this.stateTv.setText("");
        this.dateTv.setText("");
        this.numTv.setText("");

    }

}
