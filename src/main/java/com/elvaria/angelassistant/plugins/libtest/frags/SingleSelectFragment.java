/*
 * Shows one single-choice or true/false question and loads its options in the background.
 * onCreateView binds the widgets inherited from CursorFragment, fills the title, number, user
 * answer and correct option from subject, and then starts LoadSubjectTask. The task looks up
 * entries that share this subject's TMID under the current tree. From them it picks a type, may
 * copy shared fields into the subject and save it, and may put a stem before the title text. It
 * then builds the option list. onPostExecute redraws the title from tmContent, the field shared
 * with the task, and gives the options to the adapter.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.angelassistant.plugins.libtest.adapter.SingleSelectItemAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.utils.PractiseHelper;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项、判断 fragment
 */
public class SingleSelectFragment extends CursorFragment{
	
	private MyListView practiceListView;
	private SingleSelectItemAdapter adapter;
	/**
	 * Copied from the static LTStartPractiseActivity.treeId when the view is created, and read by
	 * the task's DAO query.
	 */
	private long treeId;
	/**
	 * Starts as "" so the title stays blank when the subject has no content; the background task
	 * may replace or extend it.
	 */
	private String tmContent="";
	
	/**
	 * Passes the entity to the inherited setParams before any view exists; onCreateView then reads
	 * the subject.
	 */
	public static SingleSelectFragment newInstance(LTSubjectEntity params){
		SingleSelectFragment instance = new SingleSelectFragment();
		instance.setParams(params);
		return instance;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.frag_practice_detail, null);
		subjectContent = (TextView)contentView.findViewById(R.id.frag_practice_question_title);
		subjectNumber = (TextView)contentView.findViewById(R.id.frag_practice_question_num);
		subjectAnalyzeText = (TextView)contentView.findViewById(R.id.frag_practice_detail_explain_content);
		userAnswer = (TextView)contentView.findViewById(R.id.frag_practice_useranswer);
		rightAnalyzePanel = (LinearLayout)contentView.findViewById(R.id.frag_practice_detail_explain_layout);
		practiceListView = (MyListView)contentView.findViewById(R.id.frag_practice_content_listview);
		scrollView = (ScrollView)contentView.findViewById(R.id.scrollView);
		// The explanation panel starts hidden.
		rightAnalyzePanel.setVisibility(View.GONE);
		adapter = new SingleSelectItemAdapter(getActivity());
		practiceListView.setAdapter(adapter);
		treeId = LTStartPractiseActivity.treeId;
		
		if(subject!=null){
			int position = subject.getSubjectPosition();
			if(subject.getTmContent()!=null && !subject.getTmContent().equals("")){
				tmContent = subject.getTmContent();
			}
			// Concatenating the Spanned from Html.fromHtml turns it into plain text, so only the
			// text of the markup is kept. For example, content "Q" with type "单选" gives "Q(单选)".
			// Empty content gives a blank title even when a type is set.
			subjectContent.setText(TextUtils.isEmpty(tmContent)?"":(Html.fromHtml(tmContent)+"("+(subject.getTmType()!=null?subject.getTmType():"")+")"));
			// The zero-based position is shown one-based: position 4 displays "5".
			subjectNumber.setText((position + 1) + "");
			String uAnswer;
			if(subject.getUserAnswer()!=null){
				uAnswer = subject.getUserAnswer();
			}else{
				uAnswer = "";
			}
			userAnswer.setText("用户答案:"+uAnswer);
			
			String subjectAnswer = "";
			if(subject.getTmAnswer()!=null && !subject.getTmAnswer().equals("")){
				if(subject.getTmAnswer().contains("\\u003e")){
					subjectAnswer = subject.getTmAnswer().replace("\\u003e", "");
				}else{
					subjectAnswer = subject.getTmAnswer();
				}
			}
			// Writes the cleaned answer, or "" in place of null, back into the subject that the
			// adapter later receives.
			subject.setTmAnswer(subjectAnswer);
			subjectAnalyzeText.setText("正确选项: "+(TextUtils.isEmpty(subjectAnswer)?"":subjectAnswer));
			String baseType = subject.getTmBasetx()!=null?subject.getTmBasetx():"";
			String tmTMID = subject.getTmId()+"";
			//加载所选题目类型
			LoadSubjectTask task = new LoadSubjectTask(getActivity(),subject);
			task.setTmTMID(tmTMID);
			task.setTmType(baseType);
			// The task runs after the view is built; the title and options are updated again in
			// onPostExecute.
			task.execute("load");
		}
		
		return contentView;
	}
	
	
	/**
	 * An inner class, so it can reach the fragment's adapter, subject, subjectContent, treeId and
	 * tmContent.
	 */
	public class LoadSubjectTask extends SuperAsyncTask<List<LTSelectItem>>{

		
		private LTSubjectEntity ltSubjectEntity = null;
		private LTSubjectDao subjectDao = null;
		private String tmType;
		private String tmTMID;
		
		public void setTmType(String tmType) {
			this.tmType = tmType;
		}

		public void setTmTMID(String tmTMID) {
			this.tmTMID = tmTMID;
		}

		public LoadSubjectTask(Context context,LTSubjectEntity ltSubjectEntity) {
			super(context);
			this.ltSubjectEntity = ltSubjectEntity;
			subjectDao = new LTSubjectDao(context);
		}

		@Override
		protected List<LTSelectItem> doInBackground(String... params) {
			
			// With no entity the result is null; onPostExecute still redraws the title but leaves
			// the adapter unchanged.
			if(ltSubjectEntity==null){
				return null;
			}else{
				int type = 0;
				long userId = 0;
				// The user id is fixed at 0, so the query matches every entry with this tree and
				// this TMID.
				List<LTSubjectEntity> sameItemSubjects = subjectDao.query(userId,treeId,ltSubjectEntity.getTmTmid());
				//如果有多个题库相同
				if(sameItemSubjects!=null && sameItemSubjects.size()>1){
					if(ltSubjectEntity.getTmBasetx()!=null && ltSubjectEntity.getTmBasetx().equals("判断题")){
						type = 2;
					}else{
						for (int j = 0; j < sameItemSubjects.size(); j++) {
							// The loop does not break, so the last qualifying entry decides the
							// type.
							if (sameItemSubjects.get(j).getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString()) && sameItemSubjects.get(j).getTmIstg()== 1) {
								if(sameItemSubjects.get(j).getTmContent()!=null && !sameItemSubjects.get(j).getTmContent().equals("")){
									type = 1;
								}else{
									type = 0;
								}
							}
						}
					}
				}else{
					if(ltSubjectEntity.getTmBasetx()!=null && ltSubjectEntity.getTmBasetx().equals("判断题")){
						type = 2;
					}
				}
				List<LTSelectItem> lsSubjectChoiceItems;
				String item = null,itemTarget = null;
				switch (type) {
					case 0:
						//深复制属性
						if(sameItemSubjects!=null && sameItemSubjects.size()>0){
							for (int j = 0; j < sameItemSubjects.size(); j++) {
								// Uses "or", unlike the type check. Every entry that is either the
								// parent or has TmIstg 1 is copied in and saved, so later entries
								// overwrite earlier ones.
								if (sameItemSubjects.get(j).getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString()) || sameItemSubjects.get(j).getTmIstg() == 1) {
									ltSubjectEntity.setTMItem(sameItemSubjects.get(j));
									subjectDao.update(ltSubjectEntity);
								}
							}
						}
						if(!TextUtils.isEmpty(tmTMID)){
							// Writes the fragment field from the background thread;
							// onPostExecute shows it in the title.
							tmContent = ltSubjectEntity.getTmContent();
						}
						break;
					case 1:
						if(!TextUtils.isEmpty(tmTMID)){
							// Falls back to the entity's own content when no parent entry with
							// TmIstg 1 is found.
							String aContent = ltSubjectEntity.getTmContent();
							if(sameItemSubjects!=null && sameItemSubjects.size()>0){
								for (int k = 0; k < sameItemSubjects.size(); k++) {
									if (sameItemSubjects.get(k).getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString()) && sameItemSubjects.get(k).getTmIstg() == 1) {
										aContent = sameItemSubjects.get(k).getTmContent();
									}
								}
							}
							
							// The stem is added only when the entity itself has content.
							if(!TextUtils.isEmpty(ltSubjectEntity.getTmContent())){
								// Example: aContent "X" and tmContent "Y" give
								// "<p>&nbsp;&nbsp;&nbsp;&nbsp;X</p>Y", indented by four
								// non-breaking spaces.
								tmContent = "<p>&nbsp;&nbsp;&nbsp;&nbsp;"+aContent+"</p>"+tmContent;
							}
						}
						break;
					case 2:
						// True/false questions always get two fixed options, A 正确 and B 错误 with
						// indexes 0 and 1. The return skips the seven option fields.
						lsSubjectChoiceItems = new ArrayList<LTSelectItem>();
						item = null;
						itemTarget = null;
						for (int j = 0; j < 2; j++) {
							switch (j) {
								case 0:
									itemTarget = "A";
									item = "正确";
									break;
								case 1:
									itemTarget = "B";
									item = "错误";
									break;
							}
							if (!TextUtils.isEmpty(itemTarget)) {
								LTSelectItem selectItem = new LTSelectItem(item, itemTarget, j);
								lsSubjectChoiceItems.add(selectItem);
							}
						}
						return lsSubjectChoiceItems;
					default:
						break;
				}
				// Types 0 and 1 fall through to here and build options from the slots TmSelect0 to
				// TmSelect6.
				lsSubjectChoiceItems = new ArrayList<LTSelectItem>();
				item = null;
				itemTarget = null;
				for (int j = 0; j < 7; j++) {
					switch (j) {
						case 0:
							if (ltSubjectEntity.getTmSelect0() != null) {
								item = ltSubjectEntity.getTmSelect0();
							} else {
								// Resetting item keeps an empty slot from repeating the previous
								// slot's text.
								item = null;
							}
							break;
						case 1:
							if (ltSubjectEntity.getTmSelect1() != null) {
								item = ltSubjectEntity.getTmSelect1();
							} else {
								item = null;
							}
							break;
						case 2:
							if (ltSubjectEntity.getTmSelect2() != null) {
								item = ltSubjectEntity.getTmSelect2();
							} else {
								item = null;
							}
							break;
						case 3:
							if (ltSubjectEntity.getTmSelect3() != null) {
								item = ltSubjectEntity.getTmSelect3();
							} else {
								item = null;
							}
							break;
						case 4:
							if (ltSubjectEntity.getTmSelect4() != null) {
								item = ltSubjectEntity.getTmSelect4();
							} else {
								item = null;
							}
							break;
						case 5:
							if (ltSubjectEntity.getTmSelect5() != null) {
								item = ltSubjectEntity.getTmSelect5();
							} else {
								item = null;
							}
							break;
						case 6:
							if (ltSubjectEntity.getTmSelect6() != null) {
								item = ltSubjectEntity.getTmSelect6();
							} else {
								item = null;
							}
							break;
					}
					if (!TextUtils.isEmpty(item)) {
						// Labels follow the slot index, not the list position. If slot 1 is empty,
						// slot 2 keeps label index 2, so labels can skip.
						// PractiseHelper.itemTarget needs an entry for every filled slot, up to
						// index 6.
						itemTarget = PractiseHelper.itemTarget[j];
						LTSelectItem selectItem = new LTSelectItem(item, itemTarget, j);
						lsSubjectChoiceItems.add(selectItem);
					}
				}
				return lsSubjectChoiceItems;
			}
		}

		@Override
		protected void onPostExecute(List<LTSelectItem> result) {
			super.onPostExecute(result);
			// Redraws the title, because type 0 or 1 may have changed tmContent.
			if(subjectContent!=null && subject!=null){
				subjectContent.setText(TextUtils.isEmpty(tmContent)?"":(Html.fromHtml(tmContent)+"("+(subject.getTmType()!=null?subject.getTmType():"")+")"));
			}
			// A null or empty list leaves the adapter's current options in place.
			if(result!=null && result.size()>0 && adapter!=null){
				adapter.setDataSet(result, subject);
			}
		}
	}
	
	
}
