/*
 * Shows questionNum editable rows for a fill-in answer and writes each edit into one
 * LTSubjectEntity, saving it through LTSubjectDao after every change. getView reuses a row through
 * the EditText stored as the view tag, swaps the old MyTextWatcher for one bound to the new
 * position, and restores the saved text. A touch listener records index so that the touched row
 * gets focus back after the list redraws. With more than one blank, row positions 0 to 5 map to
 * tmSelect0 to tmSelect5.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;
import java.util.Map;

public class QuestionItemAdapter extends BaseAdapter {

	private Context context = null;
	private int questionNum = 0;
	private LTSubjectDao subjectSignDao;
	private LTSubjectEntity subjectSign = null;
	/**
	 * Holds the newest text per row position and is only written when questionNum is above 1.
	 */
	private Map<Integer, String> editMap = new HashMap<Integer, String>();
	/**
	 * -1 means no row has been touched yet.
	 */
	private int index = -1;

	public QuestionItemAdapter(Context context, int questionNum, LTSubjectEntity subjectSign) {
		this.context = context;
		this.questionNum = questionNum;
		this.subjectSign = subjectSign;
		subjectSignDao = new LTSubjectDao(context);
	}

	@Override
	public int getCount() {
		return questionNum;
	}

	@Override
	public Object getItem(int position) {
		return questionNum;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditText editText = null;
		if (null == convertView) {
			editText = new EditText(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.answer_to_question_item, null);
			editText = (EditText) convertView.findViewById(R.id.question_item_answer);
			// The EditText's plain tag holds its current position, which the touch listener reads;
			// the keyed tag under R.id.question_item_answer holds its watcher.
			editText.setTag(position);
			convertView.setTag(editText);
		} else {
			editText = (EditText) convertView.getTag();
			editText.setTag(position);
		}
		// The old watcher is removed before setText. Otherwise restoring text would fire the
		// previous row's watcher, write this row's text into that row's tmSelect slot and save it,
		// and watchers would also pile up on each recycle.
		MyTextWatcher oldWatcher = (MyTextWatcher) editText.getTag(R.id.question_item_answer);
		if (oldWatcher != null) {
			editText.removeTextChangedListener(oldWatcher);
		}
		if (!TextUtils.isEmpty(subjectSign.getUserAnswer())) {
			// Rows at position 6 or higher get no saved text back.
			if (questionNum > 1) {
				for (int i = 0; i < questionNum; i++) {
					if (position == 0) {
						editText.setText(subjectSign.getTmSelect0());
					} else if (position == 1) {
						editText.setText(subjectSign.getTmSelect1());
					} else if (position == 2) {
						editText.setText(subjectSign.getTmSelect2());
					} else if (position == 3) {
						editText.setText(subjectSign.getTmSelect3());
					} else if (position == 4) {
						editText.setText(subjectSign.getTmSelect4());
					} else if (position == 5) {
						editText.setText(subjectSign.getTmSelect5());
					}
				}
			} else {
				editText.setText(subjectSign.getUserAnswer());
			}
		}

		// Remember which row was touched so it can regain focus after a redraw
		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				index = (Integer) v.getTag();
				return false;
			}
		});

		MyTextWatcher watcher = new MyTextWatcher();
		watcher.updatePosition(position);
		editText.addTextChangedListener(watcher);
		editText.setTag(R.id.question_item_answer, watcher);
		// Focus is cleared on every row and requested again only for the row the user last
		// touched, so a redraw does not move the cursor to another blank.
		editText.clearFocus();
		if (index > -1 && index == position) {
			editText.requestFocus();
		}
		return convertView;
	}

	class MyTextWatcher implements TextWatcher {
		private int mPosition;

		public void updatePosition(int position) {
			this.mPosition = position;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Emptying any row clears userAnswer and the done flag, while the tmSelect slots and
			// editMap keep their earlier values.
			if (TextUtils.isEmpty(s.toString())) {
				subjectSign.setDone(false);
				subjectSign.setUserAnswer("");
			} else {
				if (questionNum > 1) {
					editMap.put(mPosition, s.toString());
					if (mPosition == 0) {
						// Each tmSelect takes the newest text of its row. userAnswer always takes
						// the newest text.
						subjectSign.setTmSelect0(editMap.get(mPosition));
					} else if (mPosition == 1) {
						subjectSign.setTmSelect1(editMap.get(mPosition));
					} else if (mPosition == 2) {
						subjectSign.setTmSelect2(editMap.get(mPosition));
					} else if (mPosition == 3) {
						subjectSign.setTmSelect3(editMap.get(mPosition));
					} else if (mPosition == 4) {
						subjectSign.setTmSelect4(editMap.get(mPosition));
					} else if (mPosition == 5) {
						subjectSign.setTmSelect5(editMap.get(mPosition));
					}
					subjectSign.setUserAnswer(s.toString());
				} else {
					subjectSign.setUserAnswer(s.toString());
				}
				subjectSign.setDone(true);
			}
			// The fill flag is set and the entity is saved on every text change, including when a
			// row is emptied.
			subjectSign.setFillBlack(true);
			subjectSignDao.update(subjectSign);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

}
