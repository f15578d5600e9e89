/*
 * Shows the options of one multiple-choice question and records taps on them. setDataSet supplies
 * the option list together with the LTSubjectEntity being answered. getView colours each option
 * from that entity's done and error flags, userAnswer and tmAnswer, and attaches a
 * RadioClickListener to each row. A tap changes the entity, saves it through LTSubjectDao and
 * calls notifyDataSetChanged so every row is coloured again; a wrong pick also sends the
 * actionPractiseOpenAnalyze broadcast. getView and the listener use subjectSign directly, so
 * setDataSet must give a non-null entity before rows are drawn.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.utils.PractiseHelper;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class MulChoiceAdapter extends BaseAdapter {
	private Context context = null;
	private List<LTSelectItem> lsSubjectChoiceItems = null;
	private LTSubjectEntity subjectSign = null;
	private LayoutInflater inflater = null;

	private LTSubjectDao subjectSignDao;

	public MulChoiceAdapter(Context context) {
		this.context = context;
		// With a null context, inflater and subjectSignDao stay null, so only the count and item
		// methods can work.
		if (context != null) {
			inflater = LayoutInflater.from(context);
			subjectSignDao = new LTSubjectDao(context);
		}
	}

	public void setDataSet(List<LTSelectItem> lsSubjectChoiceItems,
			LTSubjectEntity subjectSign) {
		// A null list is ignored, and the previous list and entity are both kept.
		if (lsSubjectChoiceItems != null) {
			this.lsSubjectChoiceItems = lsSubjectChoiceItems;
			this.subjectSign = subjectSign;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return lsSubjectChoiceItems == null ? 0 : lsSubjectChoiceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return lsSubjectChoiceItems == null ? null : lsSubjectChoiceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = null;
		LTSelectItem itemContent = (LTSelectItem) getItem(position);
		if (!TextUtils.isEmpty(itemContent.getItemContent())) {
			ViewHolder viewHolder = null;
			// Only a view carrying a ViewHolder tag is reused. The blank Views made for empty
			// items have no tag, so they are never reused as option rows.
			if (null == view || view.getTag() == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.frag_exam_item, null);
				viewHolder.examLogo = (TextView) view
						.findViewById(R.id.frag_exam_item_logo);
				viewHolder.examContent = (TextView) view
						.findViewById(R.id.frag_exam_item_content);
				viewHolder.layout = (RelativeLayout) view
						.findViewById(R.id.frag_exam_item_layout);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			String itemTaget = itemContent.getItemTaget();
			viewHolder.examLogo.setText("" + itemTaget);
			viewHolder.examContent.setText(itemContent.getItemContent());
			viewHolder.layout.setOnClickListener(new RadioClickListener(
					position, itemTaget));

			// Matching uses String.contains on the option letter. After a wrong answer, correct
			// options are shown as right, the user's wrong picks as errors and the rest as
			// unchecked, and the letter is hidden on every marked row. For example, with tmAnswer
			// "AC" and userAnswer "B", A and C are green, B is red and D is plain.
			if (subjectSign.isDone()) {
				String userAnswer = subjectSign.getUserAnswer();
				String standAnswer = subjectSign.getTmAnswer();
				if (subjectSign.isError()) {
					if (TextUtils.isEmpty(userAnswer)) {
						viewHolder.onSetUncheckedStatus();
					} else {
						if (!TextUtils.isEmpty(standAnswer) && standAnswer.contains(itemContent.getItemTaget())) {
							viewHolder.onSetOkStatus();
							viewHolder.examLogo.setText("");
						} else if (userAnswer.contains(itemContent.getItemTaget())) {
							viewHolder.onSetErrorStatus();
							viewHolder.examLogo.setText("");
						} else {
							viewHolder.onSetUncheckedStatus();
						}
					}
				} else {
					if (!TextUtils.isEmpty(userAnswer) && userAnswer.contains(itemContent.getItemTaget())) {
						viewHolder.onSetOkStatus();
						viewHolder.examLogo.setText("");
					} else {
						viewHolder.onSetUncheckedStatus();
					}
				}
			} else {
				viewHolder.onSetUncheckedStatus();
			}
			convertView = view;
		} else {
			// Items with empty content get a blank row that takes no height.
			convertView = new View(context);
		}
		return convertView;
	}

	/**
	 * The extra named "userAnswer" carries whatever string the caller passes; the click listener
	 * passes only the tapped letter.
	 */
	public void onSendUpdateBrodacast(String action, String userAnswer) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("userAnswer", userAnswer);
		context.sendBroadcast(intent);
	}

	class RadioClickListener implements android.view.View.OnClickListener {
		private int position;
		private String itemTaget;

		public RadioClickListener(int position, String itemTaget) {
			this.position = position;
			this.itemTaget = itemTaget;
		}

		@Override
		public void onClick(View v) {
			// Once the question is answered, more taps count only while the answer so far is
			// correct or empty, and each tap puts its letter in front of userAnswer. For example,
			// with tmAnswer "ABD", userAnswer "A" and a tap on B, userAnswer becomes "BA" and
			// stays correct. A later tap on C marks the answer wrong, gives "CBA" and sends the
			// broadcast, and after that further taps are ignored.
			if (subjectSign.isDone()) {
				String userAnswer = subjectSign.getUserAnswer();
				if (!subjectSign.isError() || TextUtils.isEmpty(userAnswer)) {
					if (subjectSign.getTmAnswer().contains(itemTaget)) {
						subjectSign.updateErrorSign(false);
						subjectSign.setUserAnswer(itemTaget + userAnswer);
					} else {
						subjectSign.updateErrorSign(true);
						subjectSign.setUserAnswer(itemTaget + userAnswer);
						onSendUpdateBrodacast(PractiseHelper.actionPractiseOpenAnalyze, itemTaget);
					}
					subjectSignDao.update(subjectSign);
					notifyDataSetChanged();
				}
			} else {
				// On the first tap, the entity is marked done and the error flag is set by whether
				// tmAnswer contains the tapped letter.
				if (!TextUtils.isEmpty(itemTaget)) {
					subjectSign.setDone(true);
					if (subjectSign.getTmAnswer().contains(itemTaget)) {
						subjectSign.updateErrorSign(false);
					} else {
						subjectSign.updateErrorSign(true);
						onSendUpdateBrodacast(PractiseHelper.actionPractiseOpenAnalyze, itemTaget);
					}
					subjectSign.setUserAnswer(itemTaget);
					subjectSignDao.update(subjectSign);
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Caches one row's views. Each status method sets the logo background and both text colours
	 * together, so a recycled row keeps no colour from its earlier state.
	 */
	class ViewHolder {
		RelativeLayout layout;
		TextView examLogo;
		TextView examContent;

		private void onSetCheckedStatus() {
			examLogo.setBackgroundResource(R.drawable.exam_more_select_47);
			examLogo.setTextColor(context.getResources().getColor(R.color.white));
			examContent.setTextColor(context.getResources().getColor(R.color.col_green_hint));
		}

		private void onSetErrorStatus() {
			examLogo.setBackgroundResource(R.drawable.exam_more_select_false_50);
			examLogo.setTextColor(context.getResources().getColor(R.color.black));
			examContent.setTextColor(context.getResources().getColor(R.color.red));
		}

		private void onSetOkStatus() {
			examLogo.setBackgroundResource(R.drawable.exam_more_select_right_47);
			examLogo.setTextColor(context.getResources().getColor(R.color.white));
			examContent.setTextColor(context.getResources().getColor(R.color.col_green_hint));
		}

		private void onSetUncheckedStatus() {
			examLogo.setBackgroundResource(R.drawable.exam_more_select_37);
			examLogo.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
			examContent.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
		}
	}

}
