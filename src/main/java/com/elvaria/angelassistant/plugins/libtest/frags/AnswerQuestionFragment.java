/*
 * Shows one question-and-answer or fill-in-the-blank question taken from the subject passed to
 * newInstance. It lists answer rows: one row for a question-and-answer item, and one per "___"
 * blank for a fill-in item. The title, the 1-based number and the correct answer go into TextViews
 * declared by CursorFragment. The answer panel starts hidden, and
 * CursorFragment.setAnalyzePanelStatus can show it.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.adapter.QuestionItemAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

/**
 * @ClassName: AnswerQuestionFragment 
 * @Description: 问答题 / 填空题
 */
public class AnswerQuestionFragment extends CursorFragment {
	
	private int counter=0;
	private MyListView questionLv=null;
	private QuestionItemAdapter adapter=null;
	
	public static AnswerQuestionFragment newInstance(LTSubjectEntity params) {
		AnswerQuestionFragment instance = new AnswerQuestionFragment();
		instance.setParams(params);
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_fill_in_blank, null);
		questionLv=(MyListView)contentView.findViewById(R.id.frag_practice_question_listview);
		subjectContent = (TextView) contentView.
                findViewById(R.id.frag_practice_question_title);
        subjectNumber = (TextView) contentView
                .findViewById(R.id.frag_practice_question_num);
        subjectAnalyzeText = (TextView) contentView
                .findViewById(R.id.frag_practice_detail_explain_content);
        rightAnalyzePanel = (LinearLayout) contentView.findViewById(
                R.id.frag_practice_detail_explain_layout);
        rightAnalyzePanel.setVisibility(View.GONE);
        
        if (subject != null) {
        	// counter is a field that containsCount adds to, so it must be zeroed before each
        	// count.
        	counter=0;
			// For any other base type the adapter stays as it was, which is null on a fresh
			// fragment.
			if(subject.getTmBasetx().equals("问答题")){
				adapter=new QuestionItemAdapter(activity, 1, subject);
			}else if(subject.getTmBasetx().equals("填空题")){
				containsCount(subject.getTmContent(),"___");
				adapter=new QuestionItemAdapter(activity, counter, subject);
			}

			questionLv.setAdapter(adapter);

			int position = subject.getSubjectPosition();
			// The type is appended in parentheses, and null parts become empty: content "A___B"
			// with type "X" gives "A___B(X)".
			String subjectTitle = (subject.getTmContent() != null ? subject
					.getTmContent() : "")
					+ "("
					+ (subject.getTmType() != null ? subject.getTmType() : "")
					+ ")";
			subjectContent.setText(TextUtils.isEmpty(subjectTitle) ? ""
					: Html.fromHtml(subjectTitle));
			// Position is zero-based, so position 0 shows "1".
			subjectNumber.setText("" + (position + 1));
			String subjectAnalyzeStr = subject.getTmAnswer() != null ? subject
					.getTmAnswer() : "";
			// Writes "" back in place of null, so later readers of this entity get an empty answer
			// rather than null.
			subject.setTmAnswer(subjectAnalyzeStr);
			subjectAnalyzeText.setText("正确选项: "
					+ (TextUtils.isEmpty(subjectAnalyzeStr) ? ""
							: subjectAnalyzeStr));
		}
		return contentView;
	}
	//递归统计 x 在 s 中出现的次数，累加到 counter
		public int containsCount(String s,String x){
			int count = 0;
			if(s.indexOf(x)!=-1){
				//内容中包含“___”
				if(s.indexOf(x)!=-1){
					counter++;
					containsCount(s.substring(s.indexOf(x)+x.length()),x);
					count = counter;
				}
			}
			return count;
			
		}
}
