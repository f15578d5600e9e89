/*
 * Binds a list of LTSubjectEntity to answer-card cells, one per subject, choosing an icon and text
 * color from each subject's state. getView checks isDone, then the type text, then isError. A
 * ViewHolder applies one of four looks: not done, done open-ended, done wrong or done right.
 * setDataSet replaces the list only when given a non-empty one.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 
 * 注释：答题卡适配器
 *
 */
public class LTAnswerCardAdapter extends BaseAdapter{
	private Context context=null;
	private List<LTSubjectEntity> lsAnswerCards=null;
	public LTAnswerCardAdapter(Context context){
		this.context=context;
	}
	
	public void setDataSet(List<LTSubjectEntity> lsAnswerCards){
		if(lsAnswerCards!=null&&lsAnswerCards.size()>0){
			this.lsAnswerCards=lsAnswerCards;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return lsAnswerCards==null?0:lsAnswerCards.size();
	}

	@Override
	public Object getItem(int position) {
		return lsAnswerCards==null?null:lsAnswerCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// getItem returns null only while no list has been set, and then getCount is 0, so the
		// null return below is not reached in normal use.
		LTSubjectEntity answerCard=(LTSubjectEntity)getItem(position);
		if(answerCard!=null){
			if(convertView==null){
				holder=new ViewHolder();
				convertView= LayoutInflater.from(context).inflate(R.layout.layout_listitem_practise_asnwer_crad, null);
				holder.answerCardText=(TextView) convertView.findViewById(R.id.answerCardText);
				holder.answerCardIcon=(ImageView) convertView.findViewById(R.id.answerCardIcon);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// An unfinished subject shows the unchecked look whatever its type or error flag.
			if(!answerCard.isDone()){
				holder.setUnCheckSubjectStatus();
			}else{
				// Done 问答题 and 填空题 entries get a neutral done look instead of right or wrong;
				// every done subject needs a non-null getTmBasetx, since equals is called on it.
				if(answerCard.getTmBasetx().equals("问答题")||answerCard.getTmBasetx().equals("填空题")){
					holder.setFillDoneStatus();
				}else{
					// Other done subjects follow the error flag, e.g. isDone true with isError
					// true shows ic_error_answer_card.
					if(answerCard.isError()){
						holder.setErrorSubjectStatus();
					}else{
						holder.setOKSubjectStatus();
					}
				}
			}
			return convertView;
		}
		return null;
	}
	
	class ViewHolder{
		TextView answerCardText=null;
		ImageView answerCardIcon=null;
		/**
		 * 
		 * 方法说明:已经完成状态
		 */
		public void setFillDoneStatus(){
			answerCardText.setTextColor(context.getResources().getColor(R.color.white));
			answerCardIcon.setImageResource(R.drawable.practice_more_selec_03);
		}

		/**
		 * 
		 * 方法说明:正确
		 */
		public void setOKSubjectStatus(){
			answerCardText.setTextColor(context.getResources().getColor(R.color.white));
			answerCardIcon.setImageResource(R.drawable.exam_card_03);
		}
		/**
		 * 
		 * 方法说明:设置答错
		 */
		public void setErrorSubjectStatus(){
			answerCardText.setTextColor(context.getResources().getColor(R.color.white));
			answerCardIcon.setImageResource(R.drawable.ic_error_answer_card);
		}
		/**
		 * 
		 * 方法说明:设置未做
		 */
		public void setUnCheckSubjectStatus(){
			// The unchecked state is the only one whose text is not white.
			answerCardText.setTextColor(context.getResources().getColor(R.color.exam_card_dialog_item));
			answerCardIcon.setImageResource(R.drawable.exam_card_06);
		}
		
	}
}
