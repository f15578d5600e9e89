/*
 * Fills one row of the score list from an AppraisingEntity. onIinitialledView inflates item_score
 * and stores five text views in fields. onInstalledDate then fills them with the title, role, date
 * range and a status label, and onWipedData blanks all five.
 */
package com.elvaria.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.anhuiapp.R;

/**
 * List item holder for scores: title, role, dates and state of a project to score.
 */
public class ScoreHolder implements ViewReusability<AppraisingEntity>{
    
    //评分名称 
    private TextView scoreName;
    private TextView scoreClass;
    private TextView scoreContent;
    private TextView scoreBranch;
    private TextView scoreState;
    
    //上下文
    Context context;
    public ScoreHolder(Context context) {
    	this.context = context;
    }
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			AppraisingEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_score, null);
		scoreName = (TextView) contertView.findViewById(R.id.score_name);
		scoreClass = (TextView) contertView.findViewById(R.id.score_class);
		scoreContent = (TextView) contertView.findViewById(R.id.score_content);
		scoreBranch = (TextView) contertView.findViewById(R.id.score_branch);
		scoreState = (TextView) contertView.findViewById(R.id.score_state);
		return contertView;
	}

	@Override
	public void onInstalledDate(AppraisingEntity entity, int position) {
		scoreName.setText(entity.getTitle());
		scoreClass.setText(entity.getRoleName());
		// The dates are joined without an empty check, so string concatenation turns a null date
		// into the text null; for example, start A with no end gives "A至 null".
		scoreContent.setText(entity.getStartDate() + "至 " + entity.getEndDate());
		// Calling equals on the constant handles a null status: only ONGOING shows 进行中, while null
		// or any other value shows 已结束.
		scoreState.setText("ONGOING".equals(entity.getStatus()) ? "进行中" : "已结束");
	}

	@Override
	public void onWipedData(int position) {
		scoreName.setText("");
		scoreClass.setText("");
		scoreContent.setText("");
		scoreBranch.setText("");
		scoreState.setText("");
	}
}
