/*
 * Adapter for an answer card: one cell per question, showing its order number and styled as done
 * or not done from the question's hasDone flag.
 */
package com.elvaria.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class ExamCardAdapter extends BaseAdapter {

	private Context context = null;

	/**考试题**/
	private List<ExamQuestion> lsExamQuestions = null;

	public ExamCardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null or empty lists are ignored, so the previous questions stay on screen; the given list is
	 * kept by reference, not copied.
	 */
	public void setDataSet(List<ExamQuestion> lsExamQuestions) {
		if (lsExamQuestions != null && lsExamQuestions.size() > 0) {
			this.lsExamQuestions = lsExamQuestions;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.lsExamQuestions == null ? 0 : this.lsExamQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lsExamQuestions == null ? null : this.lsExamQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamQuestion question = (ExamQuestion) getItem(position);
		// getItem is null only when no list was set, in which case getCount is 0.
		if (question == null) return null;

		ViewHolder viewHolder = null;
		// Inflates the cell only for a fresh view; recycled views reuse the holder stored in their
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.exam_crad_dialog_item, null);
			viewHolder.cardAnswer = (TextView) convertView.findViewById(R.id.exam_card_dialog_answer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The integer order is turned into text by concatenating it with an empty string, e.g. 7
		// becomes "7".
		viewHolder.cardAnswer.setText(ExamHelper.getText("" + question.getQuestionOrder()));
		// Only hasDone 1 gets the selected style; 0 or any other value shows the normal style.
		if (question.getHasDone() == 1) {
			viewHolder.cardAnswer.setTextColor(context.getResources().getColor(R.color.customer_text));
			viewHolder.cardAnswer.setBackgroundResource(R.drawable.exam_selected);
		} else {
			viewHolder.cardAnswer.setTextColor(context.getResources().getColor(R.color.exam_size));
			viewHolder.cardAnswer.setBackgroundResource(R.drawable.exam_normal);
		}
		return convertView;
	}

	class ViewHolder {
		TextView cardAnswer;
	}
}
