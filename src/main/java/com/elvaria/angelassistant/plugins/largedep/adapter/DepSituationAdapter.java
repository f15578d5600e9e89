/*
 * Lists one expandable card per department exit record. Each row shows the department name and a
 * pass or fail label. When the entity's checkState is true, the row also fills in attendance days,
 * comments, reward and penalty counts, exam scores, makeup flags and a nested list of required
 * case records. Tapping the row's button flips checkState on the entity itself and calls
 * notifyDataSetChanged, so the expanded state lives in the data list and survives view recycling.
 * Child views are looked up once per inflated row and cached in a ViewHolder stored as the view's
 * tag.
 */
package com.elvaria.angelassistant.plugins.largedep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.outdep.adapter.CaseRecordAdapter;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class DepSituationAdapter extends BaseAdapter {

	private Context context = null;
	private List<ExaminDetailEntity> depList = null;
	/**
	 * Holds only the nested adapter made for the most recently bound expanded row; each nested
	 * list keeps its own reference through setAdapter.
	 */
	private CaseRecordAdapter adapter = null;
	
	public DepSituationAdapter(Context context, List<ExaminDetailEntity> depList) {
		this.context = context;
		this.depList = depList;
	}
	@Override
	public int getCount() {
		// depList must be non-null, since the constructor stores it as given and every method
		// reads it directly.
		return depList.size();
	}

	@Override
	public Object getItem(int position) {
		return depList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder{
		TextView depNameTv;
		TextView depQualifiedTv;
		TextView minerDaysTv;
		TextView sickDaysTv;
		TextView personalDaysTv;
		TextView teacherCommentTv;
		TextView depCommentTv;
		TextView rewardNumTv;
		TextView penaltyNumTv;
		TextView theoryScoreTv;
		TextView theoryIsMkTv;
		TextView skillScoreTv;
		TextView skillIsMkTv;
		TextView dailyScoreTv;
		TextView coligateScoreTv;
		Button checkStateBtn;
		LinearLayout depLayout;
		MyListView rotateRecordLv;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled convertView already carries its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params of the item's root are not
			// taken from the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.dep_situation_item, null);
			holder.checkStateBtn = (Button) convertView.findViewById(R.id.dep_situation_item_check_state);
			holder.depNameTv = (TextView) convertView.findViewById(R.id.dep_situation_item_depname);
			holder.depQualifiedTv = (TextView) convertView.findViewById(R.id.dep_situation_item_qualified);
			holder.minerDaysTv = (TextView) convertView.findViewById(R.id.dep_situation_item_minerdays);
			holder.sickDaysTv = (TextView) convertView.findViewById(R.id.dep_situation_item_sickdays);
			holder.personalDaysTv = (TextView) convertView.findViewById(R.id.dep_situation_item_personaldays);
			holder.teacherCommentTv = (TextView) convertView.findViewById(R.id.dep_situation_item_teacher_comment);
			holder.depCommentTv = (TextView) convertView.findViewById(R.id.dep_situation_item_dep_comment);
			holder.rewardNumTv = (TextView) convertView.findViewById(R.id.dep_situation_item_reward_num);
			holder.penaltyNumTv = (TextView) convertView.findViewById(R.id.dep_situation_item_penalty_num);
			
			holder.theoryScoreTv = (TextView) convertView.findViewById(R.id.theory_score);
			holder.theoryIsMkTv = (TextView) convertView.findViewById(R.id.theory_exam);
			holder.skillScoreTv = (TextView) convertView.findViewById(R.id.skill_score);
			holder.skillIsMkTv = (TextView) convertView.findViewById(R.id.skill_exam);
			holder.dailyScoreTv = (TextView) convertView.findViewById(R.id.daily_score);
			holder.coligateScoreTv = (TextView) convertView.findViewById(R.id.heald_score);
			
			holder.rotateRecordLv = (MyListView) convertView.findViewById(R.id.case_record_list);
			holder.depLayout = (LinearLayout) convertView.findViewById(R.id.dep_situation_item_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.depNameTv.setText(depList.get(position).getDepName() + " - 出科情况");
		// A null value or any value other than the two known codes clears this label.
		holder.depQualifiedTv.setText("");
		if (depList.get(position).getDepQualified() != null) {
			if (depList.get(position).getDepQualified().equals("QUALIFIED")) {
				holder.depQualifiedTv.setText("合格");
			}else if (depList.get(position).getDepQualified().equals("NO_QUALIFIED")) {
				holder.depQualifiedTv.setText("不合格");
			}else {
				holder.depQualifiedTv.setText("");
			}
		}

		// Collapsed rows skip all detail binding. Their hidden layout may keep text from an
		// earlier row, but each detail field is rewritten when the row is expanded again.
		if (depList.get(position).isCheckState()) {
			holder.depLayout.setVisibility(View.VISIBLE);
			holder.checkStateBtn.setBackgroundResource(R.drawable.ic_expanded);
			holder.minerDaysTv.setText("旷工     " + depList.get(position).getMinerDays() + "天");
			holder.sickDaysTv.setText("病假     " + depList.get(position).getSickDays() + "天");
			holder.personalDaysTv.setText("事假     " + depList.get(position).getPersonalDays() + "天");
			holder.teacherCommentTv.setText(depList.get(position).getTeacherComment());
			holder.depCommentTv.setText(depList.get(position).getDepComment());
			// A null or empty count shows as 0次 rather than a blank.
			if (depList.get(position).getRewardNum() != null && !depList.get(position).getRewardNum().equals("")) {
				holder.rewardNumTv.setText("奖励   " + depList.get(position).getRewardNum() + "次");
			}else {
				holder.rewardNumTv.setText("奖励   0次");
			}
			
			if (depList.get(position).getPenaltyNum() != null && !depList.get(position).getPenaltyNum().equals("")) {
				holder.penaltyNumTv.setText("惩罚   " + depList.get(position).getPenaltyNum() + "次");
			}else {
				holder.penaltyNumTv.setText("惩罚   0次");
			}
			holder.theoryScoreTv.setText(depList.get(position).getTheoryExamScore());
			holder.skillScoreTv.setText(depList.get(position).getSkillExamScore());
			holder.dailyScoreTv.setText(depList.get(position).getDailyExamScore());
			holder.coligateScoreTv.setText(depList.get(position).getColigateScore());
			// Clearing the nested adapter first stops a recycled row from showing the previous
			// row's case records when this entity has none or a null list.
			holder.rotateRecordLv.setAdapter(null);
			if (depList.get(position).getDepRequired() != null) {
				if (depList.get(position).getDepRequired().size() > 0) {
					// A new CaseRecordAdapter is built on every bind of an expanded row that has
					// records.
					adapter = new CaseRecordAdapter(context);
					adapter.setDataSet(depList.get(position).getDepRequired());
					holder.rotateRecordLv.setAdapter(adapter);
				}
			}
			
			// Both makeup labels are cleared before the checks, so a recycled row shows empty text
			// for a null or unknown flag.
			holder.theoryIsMkTv.setText("");
			holder.skillIsMkTv.setText("");
			if (depList.get(position).getTheoryExamIsMakeup() != null) {
				// Makeup flags are "0" for 否 and "1" for 是. Any other value leaves the label
				// empty.
				if (depList.get(position).getTheoryExamIsMakeup().equals("0")) {
					holder.theoryIsMkTv.setText("否");
				}else if (depList.get(position).getTheoryExamIsMakeup().equals("1")) {
					holder.theoryIsMkTv.setText("是");
				}
			}
			// Uses the same "0"/"1" mapping as the theory flag.
			if (depList.get(position).getSkillExamIsMakeup() != null) {
				if (depList.get(position).getSkillExamIsMakeup().equals("0")) {
					holder.skillIsMkTv.setText("否");
				}else if (depList.get(position).getSkillExamIsMakeup().equals("1")) {
					holder.skillIsMkTv.setText("是");
				}
			}
		}else {
			holder.depLayout.setVisibility(View.GONE);
			holder.checkStateBtn.setBackgroundResource(R.drawable.ic_no_expanded);
		}
		
		// The listener is attached again on every bind so it captures this call's position; it
		// reads depList at click time and toggles whichever entity is at that position then.
		holder.checkStateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (depList.get(position).isCheckState()) {
					depList.get(position).setCheckState(false);
				}else {
					depList.get(position).setCheckState(true);
				}
				// Redrawing all rows makes getView bind this row again in its new expanded or
				// collapsed state.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}
