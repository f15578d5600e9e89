/*
 * Shows one row of the overall score list with an AppraisingDetail's user name and score, and lets
 * the user pick the score from a wheel dialog. onIinitialledView keeps the row and its two text
 * views; onInstalledDate fills them and makes a tap open the dialog. The dialog puts score strings
 * from 0 to the sum of the item totals into the static strArrayScore and copies them into the
 * static scoreList through getScoreList. On confirm, it writes the choice held in scoreIndex back
 * to the view and the detail. Both static fields are shared by every instance and rebuilt each
 * time a dialog opens.
 */
package com.elvaria.angelassistant.plugins.appraising.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingDetail;
import com.elvaria.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考评的总评分栏目
 */
public class ScorePageHolder implements ViewReusability<AppraisingDetail> {

	// 考評维度名称
	TextView scoreName;
	// 考评分数
	TextView scoreNum;
	// 本行：点击弹出分数滚轮
	private View rowView;
	/**
	 * Must be filled before getScoreList runs, since that method reads its length.
	 */
	private static String[] strArrayScore = null;
	private static List<String> scoreList = null;
	private WheelView scoreWheel = null;
	private int scoreIndex = 0;
	private Context context;

	public ScorePageHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			AppraisingDetail entity, int position) {
		View contertView = inflater.inflate(R.layout.item_evaluation_page, null);
		scoreName = (TextView) contertView.findViewById(R.id.page_score_name);
		scoreNum = (TextView) contertView.findViewById(R.id.page_score_num);
		// 分数只从滚轮选：分数框不取焦点、不弹键盘
		scoreNum.setFocusable(false);
		rowView = contertView;
		
		return contertView;
	}

	@Override
	public void onInstalledDate(final AppraisingDetail entity, int position) {
		scoreName.setText(entity.getUserName());
		// A stored score such as 8 shows as 8分; a null or empty score shows nothing.
		scoreNum.setText(TextUtils.isEmpty(entity.getEvaluateScore()) ? "" : entity.getEvaluateScore() + "分");
		View.OnClickListener showWheel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShowLoginAlertDlg(entity);
			}
		};
		// The same listener goes on the row and on the score view, so a tap on either opens the
		// wheel for this entity.
		rowView.setOnClickListener(showWheel);
		scoreNum.setOnClickListener(showWheel);
	}
	
	/**
	 * Shows a wheel of scores, 0 up to the sum of the entity's item totals, in a dialog; confirming
	 * writes the chosen score, with the 分 suffix, into scoreNum and into the entity.
	 */
	private void onShowLoginAlertDlg(final AppraisingDetail entity){
		int total = 0;
		for (EvaluationItem item : entity.getEvaluationItem()) {
			// Each item total must be a decimal integer string, or parseInt throws; totals 40 and
			// 60 give 100.
			total += Integer.parseInt(item.getEvaluationTotalScore());
		}
		// One slot more than the total, so both 0 and the total are offered: a total of 100 gives
		// 101 entries, 0 to 100.
		strArrayScore = new String[total + 1];
		for (int i = 0; i <= total; i++) {
			strArrayScore[i] = String.valueOf(i);
		}
		RelativeLayout alertDlgView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The content view is set after show because the AlertDialog installs its own layout when
		// it is first shown, which would replace an earlier one.
		dialog.getWindow().setContentView(alertDlgView);
		Button cancel = (Button) alertDlgView.findViewById(R.id.dialog_cancel);
		Button submit = (Button) alertDlgView.findViewById(R.id.dialog_submit);//确定
		scoreWheel = (WheelView) alertDlgView.findViewById(R.id.dialog_select_year);
		// Reset to match select(0), so confirming without scrolling submits 0.
		scoreIndex = 0;
		scoreWheel.lists(getScoreList())
	     .fontSize(40)
	     .showCount(3)
	     .selectTip("分")
	     .select(0)
	     .listener(new WheelView.OnWheelViewItemSelectListener() {
	     @Override
	     public void onItemSelect(int index) {
	    	 ScorePageHolder.this.scoreIndex = index;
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
				// Reads the static scoreList at scoreIndex, so index i yields the i-th entry of
				// strArrayScore.
				ToastUtil.showMessage(scoreList.get(scoreIndex) + "分");
				scoreNum.setText((scoreList.get(scoreIndex)) + "分");
				// The entity keeps the bare number without 分, which onInstalledDate appends when
				// it shows the score.
				entity.setEvaluateScore(scoreList.get(scoreIndex));
			}
		});

	}

	/**
	 * 填充分数集合
	 * 
	 * @return
	 */
	public static List<String> getScoreList() {
		scoreList = new ArrayList<String>();
		for (int i = 0; i < strArrayScore.length; i++) {
			scoreList.add(strArrayScore[i]);
		}
		return scoreList;
	}

	@Override
	public void onWipedData(int position) {
		scoreName.setText("");
		scoreNum.setText("");
	}

}
