/*
 * Renders one scoring item as a list row and turns its plus and minus taps into broadcasts asking
 * for its mark to change. onIinitialledView inflates the row and caches the views that
 * onInstalledDate later fills and wires, so the calls must come in that order. The mark comes from
 * the item's EimMark and the maximum from its score. Steps go out through onSendUpdateBrodacast
 * under the "addScore" or "deleteScore" action, and both buttons stay as the layout defines them.
 */
package com.elvaria.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.bean.DetilList;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

public class SkillScoreHolder implements ViewReusability<DetilList> {
	private TextView contentTv1;
	private TextView titleTv;
	private TextView contentTv2;
	private TextView totalFractionTv;
	private TextView reduceTv;
	private TextView fractionTv;
	private TextView plusTv;

	private Context context;

	public SkillScoreHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, final DetilList entity,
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
	public void onInstalledDate(final DetilList entity, final int position) {
		titleTv.setText(entity.getClassify());
		contentTv1.setText(entity.getContent());
		// A missing or empty mark shows as "0", matching the 0 that the click handlers assume.
		if (entity.getEimMark() != null && !entity.getEimMark().equals("")) {
			fractionTv.setText(entity.getEimMark());
		} else {
			fractionTv.setText("0");
		}
		if (entity.getScore() != null && !entity.getScore().equals("")) {
			totalFractionTv.setText("分值  " + entity.getScore());
		} else {
			totalFractionTv.setText("分值  ");
		}
		// Values are read from the entity when the tap happens, with missing or empty text
		// counting as 0. Non-empty text must parse as a number.
		plusTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double totalFraction = 0.0;
				double fraction = 0.0;
				if (entity.getScore() != null && !entity.getScore().equals("")) {
					totalFraction = Double.parseDouble(entity.getScore());
				}
				if (entity.getEimMark() != null && !entity.getEimMark().equals("")) {
					fraction = Double.parseDouble(entity.getEimMark());
				}
				
				// The step is 0.5 while that much headroom is left, and otherwise the gap to the
				// score. With score 10: mark 9 sends 0.5, mark 9.5 sends 0.5 through the equality
				// branch, mark 9.7 sends about 0.3, and mark 10 or more shows the highest-score
				// toast.
				if (totalFraction > (fraction + 0.5)) {
					onSendUpdateBrodacast("addScore", position,
							entity.getContent(), 0.5);
				} else {
					if (totalFraction == fraction + 0.5) {
						onSendUpdateBrodacast("addScore", position,
								entity.getContent(), 0.5);
					} else {
						if (totalFraction > fraction) {
							double range = totalFraction - fraction;
							onSendUpdateBrodacast("addScore", position,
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
				if (entity.getEimMark() != null && !entity.getEimMark().equals("")) {
					fraction = Double.parseDouble(entity.getEimMark());
				}
				// Zero or a negative mark cannot go lower. Otherwise the step is 0.5, or the
				// entire mark when it is below 0.5: mark 3 sends 0.5, and mark 0.2 sends 0.2,
				// which ends at 0.
				if (fraction <= 0) {
					ToastUtil.showMessage("已经是最低分");
				} else {
					if (fraction - 0.5 >= 0) {
						onSendUpdateBrodacast("deleteScore", position,
								entity.getContent(), 0.5);
					} else {
						onSendUpdateBrodacast("deleteScore", position,
								entity.getContent(), fraction);
					}
				}

			}
		});

	}

	/**
	 * Restores the default texts; click listeners stay attached until the next onInstalledDate
	 * replaces them.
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
		// The action names the direction, and "position" and "range" carry the row and the step
		// size.
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("position", position);
		intent.putExtra("range", range);
		context.sendBroadcast(intent);
	}
}
