/*
 * Renders a two-level score sheet in an expandable list. Each group ScoreItemEntity holds child
 * items from getChild(), and the group's scoreType decides whether its children show a typed score
 * box or a nested option list. Group headers show earned over maximum score. Input never updates
 * totals here; it leaves as broadcasts, INPUT_TOTALSCORE from the text box and SELECT_TOTALSCORE
 * from the nested option adapters. Both carry group and child positions, so the receiver can tell
 * which cell changed and later hand new data to setData.
 */
package com.elvaria.angelassistant.plugins.evaluate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.selfViews.ExtendedEditText;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.List;

public class EvaluationPageAdapter extends BaseExpandableListAdapter{

	private List<ScoreItemEntity> groupList;

	private LayoutInflater inflater;

	private Context context;

	public EvaluationPageAdapter(Context context,
			List<ScoreItemEntity> groupList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
	}

	/**
	 * Replaces the list reference itself, not its contents, and redraws; the adapter keeps no
	 * other copy.
	 */
	public void setData(List<ScoreItemEntity> groupList){
		this.groupList = groupList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the group's getChild() list, so every group needs a non-null
		// child list.
		return groupList.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChild().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = this.inflater.inflate(R.layout.item_score_group, null);
			groupHolder.groupTitleTv = (TextView) convertView.findViewById(R.id.score_group);
			groupHolder.maxScoreTv = (TextView) convertView.findViewById(R.id.score_num_group);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.groupTitleTv.setText(groupList.get(groupPosition).getTitle());

		// Missing scores fall back to "0". A group with neither value shows "0/0", and one with
		// groupScore "7" and maxScore "10" shows "7/10".
		String totalScore = "0";
		String maxScore = "0";

		if (groupList.get(groupPosition).getGroupScore() != null) {
			totalScore = groupList.get(groupPosition).getGroupScore();
		}else{
			totalScore = "0";
		}
		if(groupList.get(groupPosition).getMaxScore() != null){
			maxScore = groupList.get(groupPosition).getMaxScore();
		}else{
			maxScore = "0";
		}
		groupHolder.maxScoreTv.setText(totalScore + "/" + maxScore);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;

		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = this.inflater.inflate(R.layout.item_evaluation_page, null);
			childHolder.textName = (TextView) convertView.findViewById(R.id.page_score_name);
			childHolder.scoreMaxNum = (TextView) convertView.findViewById(R.id.page_score_maximum);
			childHolder.scoreNum = (ExtendedEditText) convertView.findViewById(R.id.page_score_num);
			childHolder.selectLayout = (LinearLayout) convertView.findViewById(R.id.page_score_select_layout);
			childHolder.inputLayout = (LinearLayout) convertView.findViewById(R.id.page_score_input_layout);
			childHolder.titleTv = (TextView) convertView.findViewById(R.id.page_score_title);
			childHolder.contentLv = (MyListView) convertView.findViewById(R.id.page_score_content_lv);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		// scoreType is read from the group, so all children of one group share a layout. A null
		// type leaves both layouts' visibility as the view already had it.
		if (groupList.get(groupPosition).getScoreType() != null) {
			if (groupList.get(groupPosition).getScoreType().equals("INPUT")) {
				childHolder.inputLayout.setVisibility(View.VISIBLE);
				childHolder.selectLayout.setVisibility(View.GONE);
				childHolder.textName.setText(((ScoreItemEntity)getChild(groupPosition, childPosition)).getTitle());
				childHolder.scoreMaxNum.setText(((ScoreItemEntity)getChild(groupPosition, childPosition)).getMaxScore()+" 分");
				// The tag holds "group:child", for example "1:3". If the recycled view was last
				// bound to this same cell, its text is kept so typing in progress is not
				// overwritten; otherwise the stored child score is loaded.
				boolean sameRow = (groupPosition+":"+childPosition).equals(childHolder.scoreNum.getTag());
				childHolder.scoreNum.setTag(groupPosition+":"+childPosition);
				// Listeners are cleared before setText and the new watcher is only added at the
				// end. As a result, loading the stored score fires no watcher and broadcasts
				// nothing for this cell or a previous one.
				childHolder.scoreNum.clearTextChangedListeners();
				if (!sameRow) {
					childHolder.scoreNum.setText(((ScoreItemEntity)getChild(groupPosition, childPosition)).getChildScore());
				}
			} else {
				childHolder.inputLayout.setVisibility(View.GONE);
				childHolder.selectLayout.setVisibility(View.VISIBLE);
				childHolder.titleTv.setText(((ScoreItemEntity)getChild(groupPosition, childPosition)).getTitle()
						+"("+((ScoreItemEntity)getChild(groupPosition, childPosition)).getMaxScore()+" 分)");
				// A null or empty option list sets no adapter, so the list is left empty.
				childHolder.contentLv.setAdapter(null);
				if (groupList.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList() != null) {
					if (groupList.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList().size() > 0) {
						// A new option adapter is made on each bind with type 1 and both
						// positions, so its clicks broadcast SELECT_TOTALSCORE for this exact
						// child.
						EvaluationOptionAdapter optionAdapter = new EvaluationOptionAdapter(context, groupList.get(groupPosition).getChild().get(childPosition).getTemplateItemOptionList());
						optionAdapter.setChildPosition(childPosition);
						optionAdapter.setGroupPosition(groupPosition);
						optionAdapter.setType(1);
						childHolder.contentLv.setAdapter(optionAdapter);
					}
				}
			}
		}
		// Attached on every bind, whichever layout is showing. The watcher captures this bind's
		// group and child positions.
		childHolder.scoreNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text compares as 0, but the broadcast still sends the trimmed text, so
				// clearing the box sends an empty score. With max "10", typing "8" broadcasts "8",
				// while typing "12" only shows the toast.
				String inputNumber = "0";
				if (s.toString().trim().equals("")) {
					inputNumber = "0";
				}else{
					inputNumber = s.toString().trim();
				}
				// Compares whole numbers against the child's getMaxScore(). A value above it only
				// shows a toast and sends nothing, and text that is not a whole number is ignored.
				try {
					if (Integer.parseInt(inputNumber) <= Double.parseDouble(((ScoreItemEntity)getChild(groupPosition, childPosition)).getMaxScore())) {
						onSendUpdateBrodacast(s.toString().trim(), groupPosition, childPosition);
					} else {
						ToastUtil.showMessage("输入的分数不能大于最大分值.");
					}
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return convertView;
	}

	private void setInput(final ExtendedEditText editText , final int groupPosition , final int childPosition){
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((ScoreItemEntity)getChild(groupPosition, childPosition)).setScore(editText.getText().toString());
				onSendUpdateBrodacast(editText.getText().toString(), groupPosition, childPosition);
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {

		TextView groupTitleTv;
		TextView maxScoreTv;

	}

	class ChildHolder {
		TextView textName;
		TextView scoreMaxNum;
		ExtendedEditText scoreNum;
		LinearLayout selectLayout;
		LinearLayout inputLayout;
		TextView titleTv;
		MyListView contentLv;
	}

	/**
	 * Sends INPUT_TOTALSCORE with the score text and both positions, using the same extra keys the
	 * option adapter uses for SELECT_TOTALSCORE.
	 */
	public void onSendUpdateBrodacast(String score, int gPosition, int cPosition){
		Intent intent = new Intent();
		intent.putExtra("score", score);
		intent.putExtra("gPosition", gPosition);
		intent.putExtra("cPosition", cPosition);
		intent.setAction("INPUT_TOTALSCORE");
		context.sendBroadcast(intent);
	}

}
