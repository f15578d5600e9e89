/*
 * Shows one score item row from item_evaluation_page, the same layout the detail holder inflates:
 * onIinitialledView caches the name and number views, onInstalledDate writes the entity's score
 * into the name view, and onWipedData blanks both views.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluationPageHolder implements ViewReusability<ScoreItemEntity> {

    private Context context;

    TextView scoreName;

    TextView scoreNum;

    private WheelView yearWheel = null;

    private int yearIndex = 0;

    private static String[] strArrayScore = null;
    private static List<String> scoreList = null;

    public EvaluationPageHolder(Context context) {
        this.context = context;
    }


    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, ScoreItemEntity entity, int dataPosition) {
        View contertView = layoutInflater.inflate(R.layout.item_evaluation_page, null);

        // The later binding and wiping calls use these cached views, so this method must come
        // first.
        this.scoreName = (TextView) contertView.findViewById(R.id.page_score_name);
        this.scoreNum = (TextView) contertView.findViewById(R.id.page_score_num);

        return contertView;
    }

    @Override
    public void onInstalledDate(ScoreItemEntity entity, int position) {
        // A null or empty score becomes an empty string, so a reused row shows no leftover score.
        this.scoreName.setText(TextUtils.isEmpty(entity.getScore()) ? "" : entity.getScore());
    }

    @Override
    public void onWipedData(int position) {
        // Both views are cleared, including the number view that onInstalledDate leaves alone.
        this.scoreName.setText("");
        this.scoreNum.setText("");
    }


    private void onShowLoginAlertDlg() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_select_year, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);

        final Button submit = (Button) layout.findViewById(R.id.dialog_submit);

        yearWheel = (WheelView) layout.findViewById(R.id.dialog_select_year);

        yearWheel.lists(getScoreList()).fontSize(40).showCount(3).selectTip("分").select(0).listener(new WheelView.OnWheelViewItemSelectListener() {
            @Override
            public void onItemSelect(int Position) {
                yearIndex = Position;
            }
        }).build();

        cancel.setText("取消");
        submit.setText("确定");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ToastUtil.showMessage(scoreList.get(yearIndex) + "分");
                scoreNum.setText(scoreList.get(yearIndex) + "分");
            }
        });

    }

    public static List<String> getScoreList() {
        scoreList = new ArrayList<String>();

        for (int i = 0; i < strArrayScore.length; i++) {

            scoreList.add(strArrayScore[i]);
        }
        return scoreList;
    }

}
