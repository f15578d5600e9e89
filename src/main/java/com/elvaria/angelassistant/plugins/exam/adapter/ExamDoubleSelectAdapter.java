/*
 * Shows a multiple-choice question's options as lettered rows and turns taps into a stored answer
 * string. getView binds each ExamSign from the list given to setDataSet: a letter from itemTarget,
 * HTML-trimmed content, and a colour for its checked flag. A tap toggles that sign in the list
 * held by setQuestion, which must run before any tap because it sizes options. The tap then joins
 * the checked letters in order, stores them in Constants.examAnswers, and redraws the list. Row
 * colours read lsItems while taps change the question's signs, so rows follow taps only where both
 * lists hold the same ExamSign objects.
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

/**
 * 自定义多选适配器
 */
public class ExamDoubleSelectAdapter extends BaseAdapter {
	private Context context = null;
	/** 选项数据集合 */
	private List<ExamSign> lsItems = null;
	
	/**
	 * Each holder is added once, since contains compares by identity and ViewHolder defines no
	 * equals.
	 */
	private List<ViewHolder> lsViewHolders = new ArrayList<ViewHolder>();// 缓存viewholder信息
	
	private ExamQuestion question = null;
	
	/**
	 * Letters are picked by row position, so only 14 options can be labelled.
	 */
	String[] itemTarget = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N"};
	/**
	 * Index i holds option i's letter when checked, "" once unchecked, and null if never touched;
	 * only non-null entries are joined into the answer.
	 */
	String[] options;//用于记录答案

	public interface OnPagerSkipListener{
		public void onSkipPage();
	}
	
	public ExamDoubleSelectAdapter(Context context) {
		this.context = context;
	}
	
	public void setDataSet(List<ExamSign> lsItems) {
		if(lsItems != null) {
			this.lsItems = lsItems;
			notifyDataSetChanged();
		}
	}
	
	List<String> answerLabels = new ArrayList<String>();
	
	public void setQuestion(ExamQuestion question){
		this.question = question;
		options = new String[question.getExamSigns().size()];
	}
	
	@Override
	public int getCount() {
		return null == lsItems ? 0 : lsItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null == lsItems ? null : lsItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View convertView = null;
		ViewHolder viewHolder = null;
		ExamSign itemContent = (ExamSign)this.getItem(position);
		if(TextUtils.isEmpty(itemContent.getContent())) {
			// This blank view has no tag, so if the list later hands it back for reuse, the
			// null-tag branch below inflates a proper row.
			return new View(context);// 选项不能为空
		}

		if(null == v || null == v.getTag()) {
			viewHolder = new ViewHolder();
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.frag_exam_item, null);
			viewHolder.examLogo = (TextView) convertView.findViewById(R.id.frag_exam_item_logo);
			viewHolder.examContent = (TextView) convertView.findViewById(R.id.frag_exam_item_content);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.frag_exam_item_layout);
			convertView.setTag(viewHolder);
		} else {
			convertView = v;
			viewHolder = (ViewHolder)v.getTag();
		}

		if(itemContent.isChecked()){
			viewHolder.onSetCheckedStatus();
		}else{
			viewHolder.onSetUncheckedStatus();
		}
		
		viewHolder.examLogo.setText(""+itemTarget[position]);
		String content = "";
		if(itemContent.getContent().equals("") || itemContent.getContent() == null){
			
		}else{
			content = itemContent.getContent();
			content = content.replace("<br />", "");
			content = content.replace("<br>", "");
			content = content.replace("&nbsp", " ");
			content = content.replace("<BR>", "");
			content = content.replace("</BR>", "");
			viewHolder.examContent.setText(ExamHelper.getText(content));
		}
		
		if(!lsViewHolders.contains(viewHolder)) lsViewHolders.add(viewHolder);
		// A new listener is set on every bind so a recycled row acts on its current position, not
		// the one it was first made for.
		viewHolder.layout.setOnClickListener(new RadioClickListener(viewHolder, position));
		return convertView;
	}

	/**
	 * Sends a bare intent with action "PRACTICE_DETAIL" and no extras, for receivers that filter
	 * on that action.
	 */
	public void onSendUpdateBrodacast() {
		Intent it = new Intent();
		it.setAction("PRACTICE_DETAIL");
		context.sendBroadcast(it);
	}
	
	/** 响应选项点击事件 */
	class RadioClickListener implements View.OnClickListener {
		private int position;
		private ViewHolder viewHolder;
		
		public RadioClickListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			ExamSign item = null;
			
			if(null!=question){
				question.setHasDone(1);//修改是否已做
				// Walks every sign so options is resynced with all checked flags, not only the
				// tapped one.
				for (int i = 0; i < question.getExamSigns().size(); i++) {
					item = question.getExamSigns().get(i);
					//遍历选项，更新选择记录
					if(i==position){//点击的当前选项
						if (!item.isChecked()){
							item.setChecked(true);
							options[i] = itemTarget[i];
							
						}else{
							item.setChecked(false);
							options[i] = "";
						}
					}else{
						if(question.getExamSigns().get(i).isChecked()){
							options[i] = itemTarget[i];
						}
					}
					
					//修改完答案之后，如果之前显示未作答则标记为已作答
					if(question.getHasDone()==0){
						question.setHasDone(1);
					}
				}
			}
			
			
			String strAnswer = "";
			
			// Worked example: with signs A, B, C, B checked, tapping C gives options [null, "B",
			// "C"] and the answer "BC"; tapping B next turns it into "C".
			for(int i=0;i<options.length;i++){
				if(options[i]!=null){
					strAnswer = strAnswer+options[i];
				}
			}
			
			if(item!=null){
				
					// item is the last sign from the loop, so the answer is keyed by that sign's
					// tmId; if question is null, item stays null and nothing is stored.
					Constants.examAnswers.put(item.getTmId(), strAnswer);
					
			}
			
			//刷新列表
			notifyDataSetChanged();
			
			
		}
	}
	
	
	/** 缓存项控件 */
	class ViewHolder {
		TextView examLogo;
		TextView examContent;
		RelativeLayout layout;
		
		/** 设置选中状态 */
		@SuppressWarnings("deprecation")
		private void onSetCheckedStatus() {
			examLogo.setTextColor(context.getResources().getColor(R.color.customer_text));
			examContent.setTextColor(context.getResources().getColor(R.color.customer_text));
		}
		
		/** 设置未选中状态 */
		@SuppressWarnings("deprecation")
		private void onSetUncheckedStatus() {
			examLogo.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
			examContent.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
		}
		
		
	}
	
}
