/*
 * Shows one multiple-choice practice question: the title, its number, the user's answer and the
 * correct options are drawn from the subject in onCreateView, and then a LoadSubjectTask is
 * started. The task queries related rows in the background and picks one of three paths: it
 * rewrites the question in the database, puts the parent's content in front of the title, or
 * builds two fixed options. It then returns the option list, and onPostExecute redraws the title
 * from tmContent and passes the options to the adapter. tmContent is the state shared between the
 * fragment and the task.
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
import com.elvaria.angelassistant.plugins.libtest.adapter.MulChoiceAdapter;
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
 * 历届试题刷题---多选题
 */
public class MulChoiceFragment extends CursorFragment {

	private MyListView practiceListView; //多选列表
	private MulChoiceAdapter adapter;
	
	/**
	 * Written by both onCreateView and the background task, and read by onPostExecute to redraw
	 * the title, so its last value decides what the title shows.
	 */
	private String tmContent = ""; //题目以及答案
	private long treeId;      //所属的科目
	
	
	public static MulChoiceFragment newInstance(LTSubjectEntity params) {
		MulChoiceFragment frag = new MulChoiceFragment();
		frag.setParams(params);
		return frag;
	}
	
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_practice_detail, null);
		
		subjectContent = (TextView) root.findViewById(R.id.frag_practice_question_title);
		subjectNumber = (TextView) root.findViewById(R.id.frag_practice_question_num);
		subjectAnalyzeText = (TextView) root.findViewById(R.id.frag_practice_detail_explain_content);
		
		rightAnalyzePanel = (LinearLayout) root.findViewById(R.id.frag_practice_detail_explain_layout);
		practiceListView = (MyListView) root.findViewById(R.id.frag_practice_content_listview);
		userAnswer = (TextView) root.findViewById(R.id.frag_practice_useranswer);
		scrollView = (ScrollView) root.findViewById(R.id.scrollView);
		
		rightAnalyzePanel.setVisibility(View.GONE);
		adapter = new MulChoiceAdapter(getActivity());
		practiceListView.setAdapter(adapter);
		// Read once from the activity's static field before the task starts, because
		// doInBackground uses it as the second query key.
		treeId = LTStartPractiseActivity.treeId;
		
		if (subject != null) {
			int position = subject.getSubjectPosition();
			tmContent = (subject.getTmContent() !=null ? subject.getTmContent() : "");
			// Concatenating the parsed HTML with a String gives plain text, with the type in
			// brackets after it; empty content leaves the title empty until onPostExecute.
			subjectContent.setText(
				(TextUtils.isEmpty(tmContent) ? "" : 
					Html.fromHtml(tmContent)+"(" + (subject.getTmType()!=null?subject.getTmType():"") + ")"));//题目标题以及题型
			// The int sum is worked out before the string join, so position 0 shows "1", not "01".
			subjectNumber.setText(position + 1+""); //题目序号
			String useranswer = (subject.getUserAnswer() != null ? subject.getUserAnswer() : "");
			userAnswer.setText("用户答案:" + useranswer);//用户选择的答案
			
			String tmAnswer = subject.getTmAnswer();//题目正确选项
			subject.setTmAnswer(tmAnswer);
			subjectAnalyzeText.setText("正确选项: " + (TextUtils.isEmpty(tmAnswer) ? "" : tmAnswer));
			String tmType = (subject.getTmBasetx() != null ? subject.getTmBasetx() : "");
			
			String tmTMID= (subject.getTmId() +"");
			LoadSubjectTask loadSubjectTask = new LoadSubjectTask(getActivity(), subject);
			// The setters must run before execute, because doInBackground reads tmTMID.
			loadSubjectTask.setTmTMID(tmTMID);
			loadSubjectTask.setTmType(tmType);
			loadSubjectTask.execute("load");
		}
		return root;
	}
	
	/**
	 * 读取答案task---看情况有些题读取本地数据库
	 */
	public class LoadSubjectTask extends SuperAsyncTask<List<LTSelectItem>>{
		private String tmType;  //  父试题以及其子题的题型
		private String tmTMID;  //父TMID
		private LTSubjectEntity ltSubjectEntity;
		private LTSubjectDao subjectDao = null;
		
		public LoadSubjectTask(Context context, LTSubjectEntity subjectEntity) {
			super(context);
			this.ltSubjectEntity = subjectEntity;
			subjectDao = new LTSubjectDao(context);
		}
		
		public void setTmType(String tmType) {
			this.tmType = tmType;
		}
		public void setTmTMID(String tmTMID) {
			this.tmTMID = tmTMID;
		}
		
		/**
		 * Returns null when there is no subject, two fixed options for the status 2 path, and
		 * otherwise the subject's own non-empty options; status only decides the extra work done
		 * first.
		 */
		@Override
		protected List<LTSelectItem> doInBackground(String... params) {
			String item = null;
			List<LTSelectItem> lsSubjectChoiceItems = null;
			if(ltSubjectEntity == null) //试题为空直接返回
				return lsSubjectChoiceItems;
			String text = null;
			List<LTSubjectEntity> lsTSubjectEntities = null;
			int status = 0;
			// 判断作为来源来作为信息的填空、问答、分析题的主干因为在子题中有些内容需要显示
			lsTSubjectEntities = subjectDao.query(0L, treeId, ltSubjectEntity.getTmTmid());
			// With more than one row, status becomes 1 only when a row's TmId equals this
			// subject's TmTmid, its TmIstg is 1 and its content is non-empty; if several rows
			// match, the last one decides.
			if (lsTSubjectEntities != null && lsTSubjectEntities.size() > 1) {
				for (int i = 0; i < lsTSubjectEntities.size(); i++) {
					LTSubjectEntity ltSubject = lsTSubjectEntities.get(i);
					if (ltSubject.getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString()) && ltSubject.getTmIstg() == 1) {
						status = 1;
						if ((ltSubject.getTmContent() == null) || (ltSubject.getTmContent().equals(""))) {
							status = 0;
						}
					}
				}
			} else {
				// Reached when the query gives at most one row; only then can the base type select
				// the status 2 path.
				if (ltSubjectEntity.getTmBasetx() != null && ltSubjectEntity.getTmBasetx().equals("判断题")) {   //判断题判断  做题类型--->本地readdata
					status = 2;
				}
			}
			switch (status) {
			case 0:   //正常答案
				// Each row that either matches TmTmid or has TmIstg 1 is copied into the subject
				// with setTMItem, and the subject is saved after each copy.
				if (lsTSubjectEntities != null && lsTSubjectEntities.size() > 0) {
					for (int i = 0; i < lsTSubjectEntities.size(); i++) {
						LTSubjectEntity ltSubject = lsTSubjectEntities.get(i);
						if (ltSubject.getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString())
								|| ltSubject.getTmIstg() == 1) {
							ltSubjectEntity.setTMItem(ltSubject);
							subjectDao.update(ltSubjectEntity);
						}
					}
				}
				// 来源题是否需要显示
				if (!TextUtils.isEmpty(tmTMID)) {
					// Replaces the title text with the subject's content, which may differ from
					// the value read in onCreateView if setTMItem changed it.
					tmContent = ltSubjectEntity.getTmContent();
				}
				break;
			case 1: //来源题
				// 引用题是否需要显示
				if (!TextUtils.isEmpty(tmTMID)) {   //子题显示主题的content内容
					// Starts from the subject's own content, so the prefix falls back to it when
					// no parent row with TmIstg 1 matches.
					String content = ltSubjectEntity.getTmContent();
					if (lsTSubjectEntities != null && lsTSubjectEntities.size() > 0) {
						for (int i = 0; i < lsTSubjectEntities.size(); i++) {
							LTSubjectEntity ltSubject = lsTSubjectEntities.get(i);
							if (ltSubject.getTmId().toString().equals(ltSubjectEntity.getTmTmid().toString())
									&& ltSubject.getTmIstg() == 1) {
								content = ltSubject.getTmContent();
							}
						}
					}
					// The test is on this subject's own content, not the parent's. If no parent
					// row matched, content stays the subject's own. For example, content "Case"
					// and tmContent "Q1" give "<p>&nbsp;&nbsp;&nbsp;&nbsp;Case</p>Q1".
					if (!TextUtils.isEmpty(ltSubjectEntity.getTmContent())) {//tmContent 主题+子题
						tmContent = "<p>&nbsp;&nbsp;&nbsp;&nbsp;" + content + "</p>" + tmContent;
					}
				}
				break;
			case 2: 
				// Returns early and skips the seven-slot loop; the label goes in the first
				// argument and "0" or "1" in the second, which is the reverse of the default path.
				lsSubjectChoiceItems = new ArrayList<LTSelectItem>();
				text = null;
				for (int i = 0; i < 2; i++) {
					switch (i) {
					case 0:
						item = "错误";
						text = (i + "");
						break;
					case 1:
						item = "正确";
						text = (i + "");
						break;
					default:
						break;
					}
					if (!TextUtils.isEmpty(text)) {
						LTSelectItem selectItem = new LTSelectItem(item, text, i);
						lsSubjectChoiceItems.add(selectItem);
					}
				}
				return lsSubjectChoiceItems;
			default:
				break;
			}
			// Reached by status 0 and 1 after their break, and by any other status.
			lsSubjectChoiceItems = new ArrayList<LTSelectItem>();
			text = null;
			for (int i = 0; i < 7; i++) {
				switch (i) {
				case 0:
					text = (ltSubjectEntity.getTmSelect0() != null ? ltSubjectEntity.getTmSelect0() : "");
					break;
				case 1:
					text = (ltSubjectEntity.getTmSelect1() != null ? ltSubjectEntity.getTmSelect1() : "");
					break;
				case 2:
					text = (ltSubjectEntity.getTmSelect2() != null ? ltSubjectEntity.getTmSelect2() : "");
					break;
				case 3:
					text = (ltSubjectEntity.getTmSelect3() != null ? ltSubjectEntity.getTmSelect3() : "");
					break;
				case 4:
					text = (ltSubjectEntity.getTmSelect4() != null ? ltSubjectEntity.getTmSelect4() : "");
					break;
				case 5:
					text = (ltSubjectEntity.getTmSelect5() != null ? ltSubjectEntity.getTmSelect5() : "");
					break;
				case 6:
					text = (ltSubjectEntity.getTmSelect6() != null ? ltSubjectEntity.getTmSelect6() : "");
					break;
				default:
					break;
				}
				// Empty slots are skipped, but the loop index is kept, so itemTarget keeps
				// matching the original slot. For example, with slot 0 "x", slot 1 empty and slot
				// 2 "y", the list holds two items with indexes 0 and 2 and the targets
				// itemTarget[0] and itemTarget[2].
				if (!TextUtils.isEmpty(text)) {
					LTSelectItem selectItem = new LTSelectItem(text, PractiseHelper.itemTarget[i], i);
					lsSubjectChoiceItems.add(selectItem);
				}
			}
			return lsSubjectChoiceItems;
		}
		
		@Override
		protected void onPostExecute(List<LTSelectItem> result) {
			super.onPostExecute(result);
			// Runs on the UI thread and picks up any change the background pass made to tmContent.
			if (subjectContent != null && subject != null && !TextUtils.isEmpty(tmContent)) {
				subjectContent.setText(Html.fromHtml(tmContent) + "(" + (subject.getTmType() != null ? subject.getTmType() : "") + ")");//题目标题以及题型
			}
			// A null or empty list leaves the adapter's earlier data in place.
			if(result!=null && result.size()>0){
				if(adapter!=null){
					adapter.setDataSet(result, subject);
				}
			}
		}
	}
}
