/*
 * Lists the options of one choice question, labelled from A, and makes a tap select exactly one of
 * them. The tap handler edits question.getExamSigns() while getView reads the list from
 * setDataSet, so both must hold the same ExamSign objects for the checked colours to follow the
 * tap. Each tap also stores the chosen letter in Constants.examAnswers, redraws the rows and sends
 * a "PRACTICE_DETAIL" broadcast.
 */
package com.elvaria.angelassistant.plugins.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSign;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailAdapter extends BaseAdapter {

	private Context context = null;

	/** 考试 **/
	private List<ExamSign> lsItems = null;

	/**
	 * Row labels by position; positions 0 to 12 are covered.
	 */
	String itemTarget[] = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M" };

	/** xuanxiang **/
	private List<ViewHolder> lsViewHolders = new ArrayList<ViewHolder>();

	/** 考试题 **/
	private ExamQuestion question = null;

	public ExamDetailAdapter(Context context) {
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
		ExamSign itemContent = (ExamSign) getItem(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.frag_exam_item, null);
			viewHolder.examLogo = (TextView) convertView.findViewById(R.id.frag_exam_item_logo);
			viewHolder.examContent = (TextView) convertView.findViewById(R.id.frag_exam_item_content);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.frag_exam_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Colour reflects the option's own checked flag, so it is reset on every bind of a
		// recycled row.
		if (itemContent.isChecked()) {
			viewHolder.onSetCheckedStatus();
		} else {
			viewHolder.onSetUncheckedStatus();
		}

		// Position 2, for example, shows "C".
		viewHolder.examLogo.setText("" + itemTarget[position]);

		// Strips line-break tags and turns "&nbsp" into a space before display.
		if (!TextUtils.isEmpty(itemContent.getContent())) {
			String text = itemContent.getContent().replace("<br />", "").replace("<br>", "");
			text = text.replace("&nbsp", " ");
			text = text.replace("<BR>", "");
			text = text.replace("</BR>", "");
			viewHolder.examContent.setText(ExamHelper.getText(text));
		} else {
			viewHolder.examContent.setText("");
		}

		// Each holder is added once; recycled rows reuse their holder, so nothing is added twice.
		if (!lsViewHolders.contains(viewHolder)) lsViewHolders.add(viewHolder);
		// A fresh listener on every bind keeps the click position matching the row that a recycled
		// view now shows.
		viewHolder.layout.setOnClickListener(new RadioClickListener(viewHolder, position));
		return convertView;
	}

	class RadioClickListener implements View.OnClickListener {

		private ViewHolder viewHolder;
		private int position;

		public RadioClickListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// With no question set, the tap only redraws and broadcasts.
			if (question != null) {
				question.setHasDone(1);

				for (int i = 0; i < question.getExamSigns().size(); i++) {
					ExamSign option = question.getExamSigns().get(i);
					// The tapped option is checked and the others cleared; tapping an already
					// checked option changes nothing in the answer map.
					if (i == this.position) {
						if (!option.isChecked()) {
							// Tapping the third option, for example, stores "C" under that
							// option's tmId.
							option.setChecked(true);
							// 加到已做题目数组
							Constants.examAnswers.put(option.getTmId(), itemTarget[position]);
						}
					} else {
						option.setChecked(false);
					}
					if (question.getHasDone() == 0) {
						question.setHasDone(1);
					}

				}

			}

			// Redrawing applies the new colours; the broadcast carries only the action, with no
			// extras.
			notifyDataSetChanged();
			onSendUpdateBrodacast();
		}
	}

	class ViewHolder {
		TextView examLogo, examContent;
		RelativeLayout layout;

		private void onSetCheckedStatus() {
			this.examLogo.setTextColor(context.getResources().getColor(R.color.customer_text));
			this.examContent.setTextColor(context.getResources().getColor(R.color.customer_text));
		}

		private void onSetUncheckedStatus() {
			this.examLogo.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
			this.examContent.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
		}
	}

	/**
	 * Sends an implicit broadcast built from the action string alone, using the adapter's context.
	 */
	public void onSendUpdateBrodacast() {
		Intent intent = new Intent();
		intent.setAction("PRACTICE_DETAIL");
		context.sendBroadcast(intent);
	}

	public interface OnPagerSkipListener {
		void onSkipPage();
	}

}
