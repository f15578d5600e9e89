/*
 * Shows a flat list of score items. Each row, by its own scoreType, offers either a typed score
 * box or a nested option list with the row's earned and maximum score. Totals are never changed
 * here. Typing broadcasts GROUP_INPUT_TOTALSCORE, and option clicks go through
 * EvaluationOptionAdapter with type 2 and broadcast GROUP_SELECT_TOTALSCORE; both carry the row
 * position. setData swaps the list and redraws.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.selfViews.ExtendedEditText;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.List;

public class EvaluationSecondAdapter extends BaseAdapter {

	private Context context = null;

	private List<ScoreItemEntity> optionList = null;

	public EvaluationSecondAdapter(Context context, List<ScoreItemEntity> optionList) {
		super();
		this.context = context;
		this.optionList = optionList;
	}

	public void setData(List<ScoreItemEntity> optionList){
		this.optionList = optionList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_evaluation_second_item, null);
			viewHolder.contentLv = (MyListView) convertView.findViewById(R.id.holder_evaluation_item_group_optionlv);
			viewHolder.inputLayout = (LinearLayout) convertView.findViewById(R.id.holder_evaluation_item_group_inoutlayout);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_title);
			viewHolder.totalScoreTv = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_score);
			viewHolder.scoreMaxNum = (TextView) convertView.findViewById(R.id.holder_evaluation_item_group_maxscore);
			viewHolder.scoreNum = (ExtendedEditText) convertView.findViewById(R.id.holder_evaluation_item_group_inputscore);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleTv.setText(optionList.get(position).getTitle());

		// A null scoreType skips both branches, so visibility and texts stay as the reused view
		// left them.
		if (optionList.get(position).getScoreType() != null) {
			if(optionList.get(position).getScoreType().equals("INPUT")){
				viewHolder.inputLayout.setVisibility(View.VISIBLE);
				viewHolder.contentLv.setVisibility(View.GONE);
				viewHolder.totalScoreTv.setVisibility(View.GONE);
				// Only the raw maximum text is shown here, with no unit appended.
				viewHolder.scoreMaxNum.setText(optionList.get(position).getMaxScore());
			}else{
				viewHolder.inputLayout.setVisibility(View.GONE);
				viewHolder.totalScoreTv.setVisibility(View.VISIBLE);
				viewHolder.contentLv.setVisibility(View.VISIBLE);

				// A missing groupScore shows as 0, so null with max "10" gives "0/10 分".
				String score = "0";
				if (optionList.get(position).getGroupScore() != null) {
					score = optionList.get(position).getGroupScore();
				}else{
					score = "0";
				}

				viewHolder.totalScoreTv.setText(score + "/" + optionList.get(position).getMaxScore() + " 分");
				if (optionList.get(position).getTemplateItemOptionList() != null) {
					if (optionList.get(position).getTemplateItemOptionList().size() > 0) {
						EvaluationOptionAdapter optionAdapter = new EvaluationOptionAdapter(context, optionList.get(position).getTemplateItemOptionList());
						// Type 2, with this row as the group position, makes option clicks send
						// GROUP_SELECT_TOTALSCORE with position set to this row and type 2.
						optionAdapter.setType(2);
						optionAdapter.setGroupPosition(position);
						viewHolder.contentLv.setAdapter(optionAdapter);
					}
				}
			}
		}

		// The holder remembers its watcher so the one bound for the view's previous row is
		// removed. Without this, a recycled box would report each change for several positions at
		// once.
		if (viewHolder.scoreWatcher != null) {
			viewHolder.scoreNum.removeTextChangedListener(viewHolder.scoreWatcher);
		}
		viewHolder.scoreWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank text counts as 0 for the check, while the broadcast sends the trimmed text
				// itself.
				String inputNumber = "0";
				if (s.toString().trim().equals("")) {
					inputNumber = "0";
				}else{
					inputNumber = s.toString().trim();
				}
				
				double inputValue;
				// Decimals are accepted here, unlike the integer parse in the expandable adapter.
				// Non-numeric text such as a lone "-" typed mid-entry returns without any
				// broadcast.
				try {
					inputValue = Double.parseDouble(inputNumber);
				} catch (NumberFormatException e) {
					return;
				}
				// With max "10", input "9.5" broadcasts "9.5" with this position and type 1, while
				// "11" only shows the toast.
				if (inputValue <= Double.parseDouble(optionList.get(position).getMaxScore())) {
					onSendUpdateBrodacast(s.toString().trim(), position, 1);
				} else {
					ToastUtil.showMessage("输入的分数不能大于最大分值.");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		viewHolder.scoreNum.addTextChangedListener(viewHolder.scoreWatcher);

		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView scoreMaxNum;
		TextView totalScoreTv;
		MyListView contentLv;
		LinearLayout inputLayout;
		ExtendedEditText scoreNum;
		TextWatcher scoreWatcher;
	}

	/**
	 * Sends GROUP_INPUT_TOTALSCORE with score, position and type. The typed box always passes type
	 * 1, while option clicks use type 2 under GROUP_SELECT_TOTALSCORE.
	 */
	public void onSendUpdateBrodacast(String score, int position, int type){
		Intent intent = new Intent();
		intent.putExtra("score", score);
		intent.putExtra("position", position);
		intent.putExtra("type", type);
		intent.setAction("GROUP_INPUT_TOTALSCORE");
		context.sendBroadcast(intent);
	}

}
