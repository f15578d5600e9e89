/*
 * Renders quality-evaluation items, each with a title, a remark and four radio options labelled
 * with their score plus "分". It remembers per row which option the user checked. Because list rows
 * are recycled, the choice lives in checkedIds keyed by position and is re-applied on every bind.
 * Each user selection looks up the chosen option's score string, parses it and broadcasts
 * "COUNT_TESTING_SCORE" with the score and row position.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseIntArray;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseQualityEvaluateEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class CourseEvaluateAdapter extends BaseAdapter {
	private Context context = null;
	private List<CourseQualityEvaluateEntity> evaluateList = null;
	private String type = "";
	/**
	 * Maps row position to the id of its checked RadioButton; rows with no entry have no
	 * selection.
	 */
	private SparseIntArray checkedIds = new SparseIntArray();

	public CourseEvaluateAdapter(Context context,
			List<CourseQualityEvaluateEntity> list, String type) {
		this.context = context;
		this.evaluateList = list;
		this.type = type ;
	}

	/**
	 * @Title: setData
	 * @Description: 给适配器设置数据，并刷新
	 * @param list
	 */
	public void setData(List<CourseQualityEvaluateEntity> list) {
		this.evaluateList = list;
		// Positions refer to the old list, so stored choices are dropped when the data changes.
		checkedIds.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return evaluateList.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluateList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_course_evaluate_item, null);

			viewHolder.evaluateTitleTv = (TextView) convertView
					.findViewById(R.id.holder_course_quality_evaluate_title);
			viewHolder.evaluateRemarkTv = (TextView) convertView
					.findViewById(R.id.holder_course_quality_evaluate_remark);
			viewHolder.optionGroup = (RadioGroup) convertView
					.findViewById(R.id.holder_course_quality_evaluate_ztyx);
			viewHolder.greatBtn = (RadioButton) convertView
					.findViewById(R.id.holder_course_quality_evaluate_ztyx_great);
			viewHolder.goodBtn = (RadioButton) convertView
					.findViewById(R.id.holder_course_quality_evaluate_ztyx_good);
			viewHolder.avgBtn = (RadioButton) convertView
					.findViewById(R.id.holder_course_quality_evaluate_ztyx_avg);
			viewHolder.badBtn = (RadioButton) convertView
					.findViewById(R.id.holder_course_quality_evaluate_ztyx_bad);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.evaluateTitleTv.setText(evaluateList.get(position).getTitle());
		viewHolder.evaluateRemarkTv.setText(evaluateList.get(position).getRemark());

		viewHolder.greatBtn.setText(evaluateList.get(position).getGreat() + "分");
		viewHolder.goodBtn.setText(evaluateList.get(position).getGood()+ "分");
		viewHolder.avgBtn.setText(evaluateList.get(position).getAvg()+ "分");
		viewHolder.badBtn.setText(evaluateList.get(position).getBad()+ "分");
		// The listener is detached first, so restoring the stored choice, or clearing it with -1
		// for rows never answered, does not fire a broadcast or write into checkedIds through the
		// listener left from the row this view showed before.
		viewHolder.optionGroup.setOnCheckedChangeListener(null);
		viewHolder.optionGroup.check(checkedIds.get(position, -1));
		
		// A new listener per bind captures this row's final position, so a recycled view reports
		// the row it currently shows.
		viewHolder.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					checkedIds.put(position, checkedId);
				
					// For example, checking the good button on row 2 when getGood() returns "8"
					// stores that button's id for row 2 and broadcasts score 8 for position 2. An
					// unmatched id leaves score at 0, and a non-numeric score string throws
					// NumberFormatException.
					int score = 0;
					switch (checkedId) {
					case R.id.holder_course_quality_evaluate_ztyx_great:
						score = Integer.parseInt(evaluateList.get(position).getGreat());
						break;
					case R.id.holder_course_quality_evaluate_ztyx_good:
						score = Integer.parseInt(evaluateList.get(position).getGood());
						break;
					case R.id.holder_course_quality_evaluate_ztyx_avg:
						score = Integer.parseInt(evaluateList.get(position).getAvg());
						break;
					case R.id.holder_course_quality_evaluate_ztyx_bad:
						score = Integer.parseInt(evaluateList.get(position).getBad());
						break;
					}
					onSendUpdateBrodacast(score,position);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView evaluateTitleTv;
		TextView evaluateRemarkTv;
		RadioGroup optionGroup ;
		RadioButton greatBtn;
		RadioButton goodBtn;
		RadioButton avgBtn;
		RadioButton badBtn;
	}
	
	/**
	 * Each call sends its own broadcast, so changing an answer sends a new score for the same
	 * position rather than a difference.
	 */
	public void onSendUpdateBrodacast(int score,int position){
		Intent intent = new Intent();
		intent.putExtra("score", score);
		intent.putExtra("position", position);
		intent.setAction("COUNT_TESTING_SCORE");
		context.sendBroadcast(intent);
	};

}
