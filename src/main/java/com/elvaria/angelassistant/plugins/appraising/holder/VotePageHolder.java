/*
 * Shows one candidate on the voting page with a name, checkbox and colours from a VotePageEntity,
 * and lets the user pick up to voteLimit candidates. Rows whose getIsSelected is 已选 are shown
 * checked and highlighted, and the listener ignores their clicks; 未选 rows mirror the entity's
 * isChecked flag. Clicks go to RadioClickListener, which keeps the running vote count in the
 * static Constants.totalNums, shared by every row. It reports each pick or unpick through
 * onSendUpdateBrodacast as an ADD or DELETE broadcast. getIsSelected must return non-null, since
 * both onInstalledDate and the listener call equals on it.
 */
package com.elvaria.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.VotePageEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.HashMap;

public class VotePageHolder implements ViewReusability<VotePageEntity> {

	private ImageView voteIcon;
	
	private TextView voteNumTv;
	
	private TextView voteNameTv;
	
	private CheckBox voteCheck;
	
	/**
	 * Upper bound on Constants.totalNums; a new pick is refused once the count reaches it.
	 */
	int voteLimit = 3;
	
	private Context context;

	public VotePageHolder(Context context) {
		this.context = context;
		isSelected = isSelected;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			VotePageEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_vote_page, null);
		voteIcon = (ImageView) contertView.findViewById(R.id.vote_page_icon);
		voteCheck = (CheckBox) contertView.findViewById(R.id.vote_page_box);
		voteNameTv = (TextView) contertView.findViewById(R.id.vote_page_name);
		voteNumTv = (TextView) contertView.findViewById(R.id.vote_page_num);
		return contertView;
	}

	@Override
	public void onInstalledDate(final VotePageEntity entity,
			final int position) {
		voteNameTv.setText(entity.getUserName());
		if (entity.getIsSelected().equals("已选")) {
			voteCheck.setBackgroundResource(R.drawable.vote_check_bg2x);
			voteCheck.setChecked(true);
			voteNumTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			voteNameTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
		} else {
			// Restoring the state from the entity keeps a reused view from showing another
			// candidate's pick; background 0 removes the check image.
			voteCheck.setChecked(entity.isChecked());
			voteCheck.setBackgroundResource(entity.isChecked() ? R.drawable.vote_check_bg2x : 0);
			int color = entity.isChecked() ? R.color.reward_adopt : R.color.vote_name;
			voteNumTv.setTextColor(context.getResources().getColor(color));
			voteNameTv.setTextColor(context.getResources().getColor(color));
		}
		// A new listener is made on each bind, holding this position and entity, so clicks act on
		// the candidate now shown.
		voteCheck.setOnClickListener(new RadioClickListener(position, entity));
	
	}

	@Override
	public void onWipedData(int position) {
		voteNameTv.setText("");
	}

	/**
	 * Sends the given action with the row position and the candidate name as the extras position
	 * and empName.
	 */
	protected void onSendUpdateBrodacast(String action, int position, String name) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("empName", name);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Toggles a 未选 candidate. Constants.totalNums counts votes across all rows: removing
	 * decrements it and sends DELETE; adding needs it below voteLimit, then increments it and
	 * sends ADD. With voteLimit 3 and totalNums 3, an unchecked pick only shows 票权已经用完了.
	 */
	class RadioClickListener implements View.OnClickListener {

		private int position;
		private VotePageEntity entity;
		
		public RadioClickListener(int position, VotePageEntity entity) {
			this.position = position;
			this.entity = entity;
		}
		@Override
		public void onClick(View v) {
			final VotePageEntity listEntity = entity;
			if (listEntity.getIsSelected().equals("未选")) {
				if (Constants.totalNums >= voteLimit) {
					if (listEntity.isChecked()) {
						// Unpicking frees a vote; for example, totalNums 3 becomes 2, so other
						// rows may be picked again.
						Constants.totalNums--;
						voteCheck.setBackgroundResource(0);
						voteCheck.setChecked(false);
						listEntity.setChecked(false);
						onSendUpdateBrodacast("DELETE", position, listEntity.getUserName());
						voteNumTv.setTextColor(context.getResources().getColor(R.color.vote_name));
						voteNameTv.setTextColor(context.getResources().getColor(R.color.vote_name));
					} else {
						// A CheckBox toggles itself before its click listener runs, so this undoes
						// the tick when no votes are left.
						voteCheck.setChecked(false);
						ToastUtil.showMessage("票权已经用完了");
					}
				} else {
					if (listEntity.isChecked()) {
						Constants.totalNums--;
						voteCheck.setBackgroundResource(0);
						voteCheck.setChecked(false);
						listEntity.setChecked(false);
						onSendUpdateBrodacast("DELETE", position, listEntity.getUserName());
						voteNumTv.setTextColor(context.getResources().getColor(R.color.vote_name));
						voteNameTv.setTextColor(context.getResources().getColor(R.color.vote_name));
					} else {
						// The vote is counted before the broadcast; with voteLimit 3, going from 2
						// to 3 makes the next unchecked pick in any row show the used-up message.
						Constants.totalNums++;
						voteCheck.setBackgroundResource(R.drawable.vote_check_bg2x);
						voteCheck.setChecked(true);
						listEntity.setChecked(true);
						voteNumTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
						voteNameTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
						onSendUpdateBrodacast("ADD", position, listEntity.getUserName());
					}
				} 
			} 
		}
	}
	
	private static HashMap<Integer, Boolean> isSelected;
}
