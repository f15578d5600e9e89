/*
 * Renders one scoring item of a skill record as a list row and turns its plus and minus taps into
 * broadcasts that ask for the item's mark to change. onIinitialledView inflates the row and caches
 * its views in fields. onInstalledDate must run after it, because it fills those fields and wires
 * the buttons, and onWipedData resets the texts. Each tap works out a step from the item's score,
 * which is the maximum, and its current mark. onSendUpdateBrodacast then sends that step with the
 * row position under an "addRecordScore" or "deleteRecordScore" action.
 */
package com.elvaria.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

public class SkillRecordDetailHolder implements
		ViewReusability<MarkDetail> {
	private TextView contentTv1;
	private TextView titleTv;
	private TextView contentTv2;
	private TextView totalFractionTv;
	private TextView reduceTv;
	private TextView fractionTv;
	private TextView plusTv;

	/**
	 * View mode given by the creator; exactly "2" hides the plus and minus buttons, and any other
	 * value shows them.
	 */
	private String type;

	private Context context;

	public SkillRecordDetailHolder(Context context, String type) {
		this.type = type;
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, final MarkDetail entity,
			final int position) {
		View view = inflater.inflate(R.layout.item_skill_score, null);
		titleTv = (TextView) view.findViewById(R.id.item_skill_score_title);
		contentTv1 = (TextView) view.findViewById(R.id.item_skill_score_content1);
		contentTv2 = (TextView) view.findViewById(R.id.item_skill_score_content2);
		totalFractionTv = (TextView) view.findViewById(R.id.item_skill_score_total_fraction);
		fractionTv = (TextView) view.findViewById(R.id.item_skill_score_fraction);
		reduceTv = (TextView) view.findViewById(R.id.item_skill_score_reduce);
		plusTv = (TextView) view.findViewById(R.id.item_skill_score_plus);

		return view;
	}

	@Override
	public void onInstalledDate(final MarkDetail entity, final int position) {
		titleTv.setText(entity.getClassify());
		contentTv1.setText(entity.getContent());
		// A missing or empty mark shows as "0", the same value the click handlers assume for it.
		if (entity.getMark() != null && !entity.getMark().equals("")) {
			fractionTv.setText(entity.getMark());
		} else {
			fractionTv.setText("0");
		}
		if (entity.getScore() != null && !entity.getScore().equals("")) {
			totalFractionTv.setText("分值  " + entity.getScore());
		} else {
			totalFractionTv.setText("分值  ");
		}

		// INVISIBLE keeps the buttons' space in the layout, so the texts keep their positions in
		// both modes.
		if(type.equals("2")){
			plusTv.setVisibility(View.INVISIBLE);
			reduceTv.setVisibility(View.INVISIBLE);
		}else{
			plusTv.setVisibility(View.VISIBLE);
			reduceTv.setVisibility(View.VISIBLE);
		}
	
		
		// Score and mark are read from the entity at click time, not from the shown text, and a
		// missing or empty value counts as 0. Any non-empty value must be numeric text for
		// parseDouble.
		plusTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double totalFraction = 0.0;
				double fraction = 0.0;
				if (entity.getScore() != null && !entity.getScore().equals("")) {
					totalFraction = Double.parseDouble(entity.getScore());
				}
				if (entity.getMark() != null && !entity.getMark().equals("")) {
					fraction = Double.parseDouble(entity.getMark());
				}
				
				// The step is 0.5 while at least 0.5 of headroom remains, and otherwise the
				// remaining gap. With score 5: mark 4 sends 0.5, mark 4.5 sends 0.5 through the
				// equality branch, mark 4.8 sends about 0.2, and mark 5 shows the highest-score
				// toast.
				if (totalFraction > (fraction + 0.5)) {
					onSendUpdateBrodacast("addRecordScore", position,
							entity.getContent(), 0.5);
				} else {
					if (totalFraction == fraction + 0.5) {
						onSendUpdateBrodacast("addRecordScore", position,
								entity.getContent(), 0.5);
					} else {
						if (totalFraction > fraction) {
							double range = totalFraction - fraction;
							onSendUpdateBrodacast("addRecordScore", position,
									entity.getContent(), range);
						} else {
							ToastUtil.showMessage("已经是最高分");
						}
					}
				}

			}
		});

		reduceTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double totalFraction = 0.0;// 分值
				double fraction = 0.0;// 得分
				if (entity.getScore() != null && !entity.getScore().equals("")) {
					totalFraction = Double.parseDouble(entity.getScore());
				}
				if (entity.getMark() != null && !entity.getMark().equals("")) {
					fraction = Double.parseDouble(entity.getMark());
				}
				// A mark at or below 0 cannot go lower. Otherwise the step is 0.5, or the whole
				// mark when that is less: mark 2 sends 0.5, and mark 0.3 sends 0.3, which brings
				// it to 0.
				if (fraction <= 0) {
					ToastUtil.showMessage("已经是最低分");
				} else {
					if (fraction - 0.5 >= 0) {
						onSendUpdateBrodacast("deleteRecordScore", position,
								entity.getContent(), 0.5);
					} else {
						onSendUpdateBrodacast("deleteRecordScore", position,
								entity.getContent(), fraction);
					}
				}

			}
		});

	}

	/**
	 * Clears the texts to the same defaults onInstalledDate shows for missing data; button
	 * visibility and click listeners stay as they were last set.
	 */
	@Override
	public void onWipedData(int position) {
		titleTv.setText("");
		contentTv1.setText("");
		contentTv2.setText("");
		totalFractionTv.setText("分值  ");
		fractionTv.setText("0");
	}

	/**
	 * 发送更新消息
	 * 
	 * @param Action
	 * @param position
	 * @param userName
	 * @param range
	 */
	protected void onSendUpdateBrodacast(String Action, int position,
			String userName, double range) {
		// Only the position and the step go into the intent, as "position" and "range"; the action
		// alone tells whether the step adds or subtracts.
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("position", position);
		intent.putExtra("range", range);
		context.sendBroadcast(intent);
	}
}
