/*
 * Lists the answer options of one test question and toggles their checked flags in place when an
 * option row is tapped. A type of 1 makes the options behave like radio buttons, and any other
 * value lets each option toggle on its own. The checked state lives on the TestSubjectEntity
 * objects themselves, so any holder of the same list sees the selection. getView only repaints
 * each row from that flag.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * @declaration: 试题
 */
public class SubjectSingleChioceAdapter extends BaseAdapter {
	private Context context = null;
	private List<TestSubjectEntity> subjectOptionList = null;
	/**
	 * Selection mode: 1 means single choice, any other value means multiple choice, as handled in
	 * RadioClickListener.
	 */
	private int type = 0;

	public SubjectSingleChioceAdapter(Context context,
			List<TestSubjectEntity> subjectOptionList, int type) {
		this.context = context;
		this.subjectOptionList = subjectOptionList;
		this.type = type;
	}

	@Override
	public int getCount() {

		return subjectOptionList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectOptionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_subject_single_chioce_item, null);
			viewHolder.optionLayout = (RelativeLayout) convertView
					.findViewById(R.id.holder_subject_single_chioce_item_layout);
			viewHolder.optionTv = (TextView) convertView
					.findViewById(R.id.holder_subject_single_chioce_item_option);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.holder_subject_single_chioce_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind applies one of the two looks, so a recycled row never keeps the previous
		// option's highlight.
		if (subjectOptionList.get(position).isChecked()) {
			viewHolder.onSetCheckedStatus();
		} else {
			viewHolder.onSetUncheckedStatus();
		}
		viewHolder.optionTv.setText(subjectOptionList.get(position)
				.getOptions());
		viewHolder.contentTv.setText(subjectOptionList.get(position)
				.getContent());
		// A fresh listener per bind captures this row's position, so a recycled row never acts on
		// a stale index.
		viewHolder.optionLayout.setOnClickListener(new RadioClickListener(
				position));

		return convertView;
	}

	class ViewHolder {
		RelativeLayout optionLayout;
		TextView optionTv;
		TextView contentTv;

		/**
		 * Selected look: white option letter on the selected background, with the content text in
		 * the reward_adopt colour.
		 */
		private void onSetCheckedStatus() {
			optionTv.setTextColor(context.getResources()
					.getColor(R.color.white));
			contentTv.setTextColor(context.getResources().getColor(
					R.color.reward_adopt));
			optionTv.setBackgroundResource(R.drawable.exam_more_select_47);
		}

		/**
		 * Unselected look: both texts black, with the plain option background restored.
		 */
		private void onSetUncheckedStatus() {
			optionTv.setTextColor(context.getResources()
					.getColor(R.color.black));
			contentTv.setTextColor(context.getResources().getColor(
					R.color.black));
			optionTv.setBackgroundResource(R.drawable.exam_more_select_37);
		}

	}

	class RadioClickListener implements View.OnClickListener {
		private int position;

		public RadioClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// In single mode with options A, B, C and B tapped, A and C are set unchecked and B
			// becomes checked; tapping B again leaves it checked. In multiple mode only the tapped
			// option flips, and the others are untouched.
			for (int i = 0; i < subjectOptionList.size(); i++) {
				TestSubjectEntity subject = subjectOptionList.get(i);
				if (type == 1) {// 1為單選 2為多選
					if (i == position) {
						if (!subject.isChecked()) {
							subject.setChecked(true);
						}
					} else {
						subject.setChecked(false);
					}
				} else {
					if (i == position) {
						if (!subject.isChecked()) {
							subject.setChecked(true);
						} else {
							subject.setChecked(false);
						}
					}
				}
			}
			// Redraws every row so the colours match the new flags.
			notifyDataSetChanged();

		}
	}

}
