/*
 * Fills one row of the vote list from a VoteEntity: title, a coloured status label, date range and
 * vote count. onIinitialledView inflates item_vote and caches the four text views that
 * onInstalledDate fills and onWipedData blanks. The context is used to look up the label colours.
 */
package com.elvaria.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.bean.VoteEntity;
import com.elvaria.anhuiapp.R;

public class VoteHolder implements ViewReusability<VoteEntity>{

	private TextView voteName;
	private TextView voteState;
	private TextView voteDate;
	private TextView voteNum;
	//上下文
	Context context;
	public VoteHolder(Context context) {
		this.context = context;
	}
	@Override
	public View onIinitialledView(LayoutInflater inflater, VoteEntity entity,
			int position) {

		View contertView = inflater.inflate(R.layout.item_vote, null);
		voteName = (TextView) contertView.findViewById(R.id.vote_name);
		voteState = (TextView) contertView.findViewById(R.id.vote_state);
		voteDate = (TextView) contertView.findViewById(R.id.vote_date);
		voteNum = (TextView) contertView.findViewById(R.id.vote_num);
		return contertView;
	
	}

	@Override
	public void onInstalledDate(VoteEntity entity, int position) {
		voteName.setText(entity.getTitle());
		// A null or empty status leaves the label's text and colour as they were.
		if (entity.getStatus() != null && !entity.getStatus().equals("")) {
			
			// There are three cases: ONGOING gives 进行中 in reward_adopt, FINALLY gives 已结束 in
			// reward_not_adopt, and any other non-empty value gives 待评分 in reward_examine.
			if (entity.getStatus().equals("ONGOING")) {
				voteState.setText("进行中");
				voteState.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else if (entity.getStatus().equals("FINALLY")) { 
				voteState.setText("已结束");
				voteState.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
			} else {
				voteState.setText("待评分");
				voteState.setTextColor(context.getResources().getColor(R.color.reward_examine));
			}
		}
		// Null or empty dates become empty strings, so start A and end B show "A至 B", and a
		// missing end shows "A至 ".
		String startTime = (TextUtils.isEmpty(entity.getStartDate())) ? "" : entity.getStartDate();
		String endTime = (TextUtils.isEmpty(entity.getEndDate())) ? "" : entity.getEndDate();
		if (endTime != null && startTime != null) {
			voteDate.setText(startTime + "至 " + endTime);
		} else {
			voteDate.setText("");
		}
		// A count of 5 shows as 已投票 followed by four spaces and 5.
		voteNum.setText("已投票    " + entity.getVotesNum());
	}

	@Override
	public void onWipedData(int position) {
		voteName.setText("");
		voteState.setText("");
		voteDate.setText("");
		voteNum.setText("");
	}

}
