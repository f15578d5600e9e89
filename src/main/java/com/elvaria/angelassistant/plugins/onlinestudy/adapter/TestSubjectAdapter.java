/*
 * Shows a test paper as a list of questions, each row numbered, scored and titled, then filled
 * according to its question type. ANSWER questions show an EditText whose text is written into the
 * entity as the user types. RADIO, CHECKBOX and JUDGMENT questions show an embedded option list
 * driven by SubjectSingleChioceAdapter in single or multiple mode. Typed answers and option
 * selections are both stored on the TestSubjectEntity objects in subjectList, so the user changes
 * the very list that was passed in.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * @declaration: 试题
 */
public class TestSubjectAdapter extends BaseAdapter {
	private Context context = null;
	private List<TestSubjectEntity> subjectList = null;

	public TestSubjectAdapter(Context context, List<TestSubjectEntity> subjectList) {
		this.context = context;
		this.subjectList = subjectList;
	}
	
	/**
	 * Swaps the list reference and redraws; from then on, typed answers are written into the new
	 * list's entities.
	 */
	public void setData(List<TestSubjectEntity> subjectList){
		this.subjectList = subjectList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_test_work_subject_item, null);
			viewHolder.subjectNoTv = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_no);
			viewHolder.subjectTypeTv = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_type);
			viewHolder.subjectOptionScoreTv = (TextView) convertView
					.findViewById(R.id.holder_test_work_subject_item_option_score);
			viewHolder.subjectTitleTv = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_title);
			viewHolder.subjectLv = (MyListView) convertView.findViewById(R.id.holder_test_work_subject_item_optionlv);
			viewHolder.answerContentEd = (EditText) convertView
					.findViewById(R.id.holder_test_work_subject_item_answer_content);
			// The watcher is added once per inflated view, not once per bind, so recycled rows
			// never stack watchers. It finds its question through the EditText tag that getView
			// sets to the row position.
			final EditText answerEd = viewHolder.answerContentEd;
			answerEd.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// 回答写回本行的试题，保存时一起提交
					subjectList.get((Integer) answerEd.getTag()).setAnswer(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Numbering is one-based: row 0 shows "1.".
		viewHolder.subjectNoTv.setText((position + 1) + ".");
		// The score is shown in brackets; a score of 5 shows "(5分)".
		viewHolder.subjectOptionScoreTv.setText("(" + subjectList.get(position).getOptionScore() + "分)");
		viewHolder.subjectTitleTv.setText(subjectList.get(position).getSubject());
		// With a null type, only the number, score and title are set for this row.
		if (subjectList.get(position).getTypes() != null) {
			if (subjectList.get(position).getTypes().equals("ANSWER")) {
				viewHolder.answerContentEd.setVisibility(View.VISIBLE);
				// The tag must be set before setText, because setText fires afterTextChanged,
				// which reads this tag to choose the entity. Setting it afterwards would write
				// this row's answer into the question the recycled view showed before.
				viewHolder.answerContentEd.setTag(position);
				viewHolder.answerContentEd.setText(subjectList.get(position).getAnswer());
				viewHolder.subjectLv.setVisibility(View.GONE);
				viewHolder.subjectTypeTv.setText("问答题");
			} else {
				viewHolder.subjectLv.setVisibility(View.VISIBLE);
				viewHolder.answerContentEd.setVisibility(View.GONE);
				// RADIO and JUDGMENT both use mode 1 (single choice) and CHECKBOX uses mode 2
				// (multiple). An option adapter is built only when the question has at least one
				// option.
				if (subjectList.get(position).getTypes().equals("RADIO")) {
					viewHolder.subjectTypeTv.setText("单选题");
					if (subjectList.get(position).getOptionsDtoList() != null
							&& subjectList.get(position).getOptionsDtoList().size() > 0) {
						SubjectSingleChioceAdapter adapter = new SubjectSingleChioceAdapter(context, subjectList
								.get(position).getOptionsDtoList(), 1);
						viewHolder.subjectLv.setAdapter(adapter);
					}
				} else if (subjectList.get(position).getTypes().equals("CHECKBOX")) {
					viewHolder.subjectTypeTv.setText("多选题");
					if (subjectList.get(position).getOptionsDtoList() != null
							&& subjectList.get(position).getOptionsDtoList().size() > 0) {
						SubjectSingleChioceAdapter adapter = new SubjectSingleChioceAdapter(context, subjectList
								.get(position).getOptionsDtoList(), 2);
						viewHolder.subjectLv.setAdapter(adapter);
					}
				} else if (subjectList.get(position).getTypes().equals("JUDGMENT")) {
					viewHolder.subjectTypeTv.setText("判断题");
					if (subjectList.get(position).getOptionsDtoList() != null
							&& subjectList.get(position).getOptionsDtoList().size() > 0) {
						SubjectSingleChioceAdapter adapter = new SubjectSingleChioceAdapter(context, subjectList
								.get(position).getOptionsDtoList(), 1);
						viewHolder.subjectLv.setAdapter(adapter);
					}
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView subjectNoTv;
		TextView subjectTypeTv;
		TextView subjectOptionScoreTv;
		TextView subjectTitleTv;
		MyListView subjectLv;
		EditText answerContentEd;
	}

}
