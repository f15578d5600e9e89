/*
 * Shows one multiple-choice question whose text and options come from the ExamQuestion in the
 * arguments. When the question text holds an upload image path, it is rewritten and shown in the
 * WebView in place of the TextView. If the question has no ExamSign options yet, one is built for
 * each entry of its option list and stored back on the question. ExamDoubleSelectAdapter then
 * binds those options and the question to the list view.
 */
package com.elvaria.angelassistant.plugins.exam.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamDoubleSelectAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSign;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题的详情页面
 */
public class ExamDetailFragment extends Fragment{
	
	private ExamOnlineDetailActivity activity;
	private ExamDoubleSelectAdapter adapter;
	private List<ExamSign>list;
	private MyListView examListView;
	private ExamQuestion question=null;
	private WebView webView;
	private TextView examQuestion,examCQNum,examNums,examTitle,examTX;
	String quesContent;
	protected InternalReceiver internalReceiver;

	public static ExamDetailFragment newInstance() {
		return new ExamDetailFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any host other than ExamOnlineDetailActivity makes this cast throw, so this fragment
		// only works inside that activity.
		activity = (ExamOnlineDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup  container,
			Bundle savedInstanceState) {
		final View newsLayout = inflater.inflate(R.layout.frag_exam_detail, null);
		examTitle=(TextView)newsLayout.findViewById(R.id.frag_exam_detail_title);
		webView=(WebView)newsLayout.findViewById(R.id.webView);
		examQuestion=(TextView)newsLayout.findViewById(R.id.frag_exam_question_title);
		examCQNum=(TextView)newsLayout.findViewById(R.id.frag_exam_question_num);
		examNums=(TextView)newsLayout.findViewById(R.id.frag_exam_question_all_nums);
		examListView=(MyListView)newsLayout.findViewById(R.id.frag_exam_content_listview);
		examTX=(TextView)newsLayout.findViewById(R.id.frag_exam_question_tx);

		Bundle args = getArguments();
		if (args != null) {
			question= (ExamQuestion) args.getSerializable("ExamQuestion");
			// With no question in the arguments the inflated layout is returned without any text
			// or options.
			if(question!=null){
				examTitle.setText(ExamHelper.getText(question.getPaperName()));
				//题型基本类型(单选题，多选题)
				examTX.setText("多选题");	
				if(question.getProblemName()!=null && !question.getProblemName().equals("")){			
					quesContent=question.getProblemName().trim()+"\n"+question.getTmContent().trim();
				}else{
					quesContent=question.getTmContent().trim();
				}
				String imageTag="/upload/Image/";
				if(quesContent.contains(imageTag)){
					webView.setVisibility(View.VISIBLE);
					examQuestion.setVisibility(View.GONE);
					int start=quesContent.indexOf(imageTag);
					if(quesContent.contains("width")){
						// This width rule matches exactly three digits, so width="640" becomes 300
						// while width="64" or width="1024" stays as it is.
						quesContent=quesContent.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
					}else{
						quesContent=quesContent.replaceAll("img ", "img width=\"300\"");
					}
					if(quesContent.contains("height")){
						quesContent=quesContent.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
					}else{
						quesContent=quesContent.replaceAll("img ", "img height=\"200\"");
					}
					// The index is taken again because the width and height rewrites above change
					// the text length before the image path.
					start=quesContent.indexOf(imageTag);
					quesContent=quesContent.substring(0, start)+"http://203.0.113.1:9090/"+quesContent.substring(start,quesContent.length());
					webView.loadDataWithBaseURL(null,quesContent, "text/html", "UTF-8", null);

				}
				examQuestion.setText(Html.fromHtml(ExamHelper.getText(quesContent)));
				examCQNum.setText(ExamHelper.getText(question.getQuestionOrder()+""));
				examNums.setText(ExamHelper.getText("/"+question.getQuestionNumber()));
				list=question.getExamSigns();
				// Options are built only when the question carries none, so a list already stored
				// on the question is reused rather than rebuilt.
				if(list==null||list.size()<=0){
					list=onLoadScoreDataSet(question);
				}
				if(list!=null&&list.size()>0){
					adapter=new ExamDoubleSelectAdapter(activity);
					// question.getExamSigns() is the same list held in list, because
					// onLoadScoreDataSet stores its result on the question.
					adapter.setDataSet(question.getExamSigns());
					adapter.setQuestion(question);
					examListView.setAdapter(adapter);
				}
			}
			
		}		
		return newsLayout;
	}

	//多选题的构造方法
	private List<ExamSign>onLoadScoreDataSet(ExamQuestion q){

		List<ExamSign> list=new ArrayList<ExamSign>();
		// Builds one ExamSign per option string, in option order, each tagged with the question
		// order; an empty option list gives an empty list, and then no adapter is set.
		for(int i=0;i<q.getTmSelectList().size();i++){
			ExamSign  sign=new ExamSign();
			sign.setContent(q.getTmSelectList().get(i));
			sign.setTmId(q.getQuestionOrder());
			list.add(sign);
		}
		q.setExamSigns(list);
		return list;
	}

	private class InternalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent!=null){
				boolean isCollect = intent.getExtras().getBoolean("checked");
				int mode=intent.getExtras().getInt("pager");
			}		
		}
	}
}
