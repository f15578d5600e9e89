/*
 * Binds one text field per blank of a fill-in question and writes what the user types back into
 * the question's ExamSign objects. Text and position come from question.getExamSigns(), so
 * setQuestion must run before rows are drawn, while the list from setDataSet only sets the row
 * count. Each edit joins every non-empty blank with "@#@", stores the result in
 * Constants.examAnswers and sets the question's hasDone flag.
 */
package com.elvaria.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSign;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailPackAdapter extends BaseAdapter {

	private Context context = null;

	/** 考试 **/
	private List<ExamSign> lsItems = null;

	/** 考试题 **/
	private ExamQuestion question = null;

	/**
	 * Latest text per row position; every entry is copied back into the ExamSign objects on each
	 * edit.
	 */
	private Map<Integer, String> editMap = new HashMap<Integer, String>();

	/**
	 * Position of the last touched field, used to give focus back to that row after the list
	 * rebinds.
	 */
	private int index = -1;// 默认没有焦点

	public ExamDetailPackAdapter(Context context) {
		this.context = context;
	}

	public void setDataSet(List<ExamSign> lsItems) {
		if (lsItems != null) {
			this.lsItems = lsItems;
			notifyDataSetChanged();
		}
	}

	public void setQuestion(ExamQuestion question) {
		this.question = question;
	}

	@Override
	public int getCount() {
		return this.lsItems == null ? 0 : this.lsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lsItems == null ? null : this.lsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditText editText;
		if (convertView == null) {
			editText = new EditText(context);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_exam_detail_pack, null);
			editText = (EditText) convertView.findViewById(R.id.completion_answer);
			editText.setTag(Integer.valueOf(position));
			editText.setText(this.question.getExamSigns().get(position).getContent());

			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records the touched row from the tag; returning false leaves normal touch
					// handling, such as focus and cursor placement, to the field.
					index = (Integer) v.getTag();
					return false;
				}
			});

			TextWatcher mTextWatcher = new MyTextWatcher();
			((MyTextWatcher) mTextWatcher).updatePosition(position);
			editText.addTextChangedListener(mTextWatcher);
			// The watcher is kept under an id key so a recycled row can find it, while the view's
			// own tag holds the field.
			editText.setTag(R.id.completion_answer, mTextWatcher);
			convertView.setTag(editText);
			convertView.setTag(editText);
		} else {
			editText = (EditText) convertView.getTag();
			editText.setTag(Integer.valueOf(position));
			MyTextWatcher watcher = (MyTextWatcher) editText.getTag(R.id.completion_answer);
			// The watcher is detached before setText, so filling in a recycled row does not fire
			// afterTextChanged and record that text under the old position.
			editText.removeTextChangedListener(watcher);
			editText.setText(this.question.getExamSigns().get(position).getContent());
			watcher.updatePosition(position);
			editText.addTextChangedListener(watcher);
		}

		// Focus is cleared on every bind and given back only to the row at index, so it follows
		// the touched blank, not the recycled view.
		editText.clearFocus();
		if (index > -1) {
			if (index == position) {
				editText.requestFocus();
			}
		}
		return convertView;
	}

	class MyTextWatcher implements TextWatcher {
		private int mPosition;

		/**
		 * update EditText position
		 */
		public void updatePosition(int position) {
			mPosition = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editMap.put(mPosition, s.toString());
			for (Map.Entry<Integer, String> entry : editMap.entrySet()) {
				question.getExamSigns().get(entry.getKey()).setContent(entry.getValue());
			}
			String strAnswer = "";

			for (int i = 0; i < question.getExamSigns().size(); i++) {
				String name = question.getExamSigns().get(i).getContent();
				// A separator goes in only when text has already been gathered and this blank is
				// non-empty: blanks "a", "", "b" give "a@#@b".
				if (!strAnswer.equals("") && !name.equals("")) {
					strAnswer += "@#@" + name;
				} else {
					strAnswer += name;
				}
			}
			// The joined answer is stored under the tmId of the blank just edited; if every blank
			// is empty, the answer is empty and hasDone becomes 0.
			Constants.examAnswers.put(question.getExamSigns().get(mPosition).getTmId(), strAnswer);

			/** 记录考题是否被回答 1已做 0未做 **/
			if (!strAnswer.equals("")) {
				question.setHasDone(1);
			} else {
				question.setHasDone(0);
			}
		}
	}
}
