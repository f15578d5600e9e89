/*
 * Shows one single-choice or true/false question, taking its type label, text and options from the
 * ExamQuestion in the arguments. The question text is rendered in the WebView instead of the
 * TextView when it holds an upload image path, after image sizes are rewritten and a server prefix
 * is added. Options are built from the question's option list only when the question has none and
 * its type is one of those two. ExamDetailAdapter then binds the stored options and the question
 * to the list view.
 */
package com.elvaria.angelassistant.plugins.exam.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.OnInteractiveFragmentListener;
import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamDetailAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSign;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选题的详情页面
 */
public class  ExamSingleChoiceFrag extends Fragment implements OnInteractiveFragmentListener<ExamQuestion>{
	
	private ExamOnlineDetailActivity activity;
	private ExamDetailAdapter adapter;
	private List<ExamSign>list;
	private MyListView examListView;
	private ExamQuestion question=null;
	private WebView webView;
	private TextView examTitle,examQuestion,examCQNum,examNums,examTX;
	String quesContent;
	protected InternalReceiver internalReceiver;
	private List<String>tmSelectList=null;
	public static Map<Integer,List<String>> examMap=new HashMap<Integer,List<String>>();
	
	
	
	public static ExamSingleChoiceFrag newInstance() {
		return new ExamSingleChoiceFrag();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an ExamOnlineDetailActivity, since the adapter below is built with this
		// reference.
		activity = (ExamOnlineDetailActivity) getActivity();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("PRACTICE_DETAIL");
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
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
			if(question!=null){
				examTitle.setText(ExamHelper.getText(question.getPaperName()));
				//题型基本类型(单选题，多选题)
				examTX.setText(question.getTmBasetx());	
				
				if(question.getProblemName()!=null && !question.getProblemName().equals("")){			
					// A non-empty problem name is put on its own line above the trimmed question
					// content.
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
					   // Only three-digit widths are replaced; when no width appears anywhere, a
					   // width of 300 is added after each "img " instead.
					   quesContent=quesContent.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
					}else{
					  quesContent=quesContent.replaceAll("img ", "img width=\"300\"");
					   }
					if(quesContent.contains("height")){
						quesContent=quesContent.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
					}else{
						quesContent=quesContent.replaceAll("img ", "img height=\"200\"");
					}
					// The image path is found again after the rewrites, and the prefix goes before
					// its first occurrence only.
					start=quesContent.indexOf(imageTag);
					quesContent=quesContent.substring(0, start)+"http://203.0.113.1:9090/"+quesContent.substring(start,quesContent.length());
					webView.loadDataWithBaseURL(null,quesContent, "text/html", "UTF-8", null);
					
				}
				// The TextView also receives the text when it is hidden, so it is filled whichever
				// branch ran above.
				examQuestion.setText(Html.fromHtml(ExamHelper.getText(quesContent)));
				examCQNum.setText(ExamHelper.getText(question.getQuestionOrder()+""));
				examNums.setText(ExamHelper.getText("/"+question.getQuestionNumber()));
				list=question.getExamSigns();
				// tmBasetx must be non-null here. Options are built only for "单选题" (single choice)
				// and "判断题" (true/false); any other type keeps whatever options the question
				// already has, and gets no adapter if it has none.
				if(question.getTmBasetx().equals("单选题")){
				if(list==null||list.size()<=0){
					list=onLoadScoreDataSet(question);
				   }
				}else if(question.getTmBasetx().equals("判断题")){
					if(list==null||list.size()<=0){
						list=onLoadScoreDataSet1(question);
					   }
				}
				
				// An empty option list leaves the list view without an adapter.
				if(list!=null&&list.size()>0){
					adapter=new ExamDetailAdapter(activity);
					adapter.setDataSet(question.getExamSigns());
					adapter.setQuestion(question);
					examListView.setAdapter(adapter);
				}
			}			
		}		
		return newsLayout;
	}
	
	//单选题的构造方法
	private List<ExamSign>onLoadScoreDataSet(ExamQuestion q){

		List<ExamSign> list=new ArrayList<ExamSign>();
		// Builds one ExamSign per option string, tagged with the question order, and stores the
		// list on the question so the adapter reads these same objects.
		for(int i=0;i<q.getTmSelectList().size();i++){
			ExamSign  sign=new ExamSign();
			sign.setContent(q.getTmSelectList().get(i));
			sign.setTmId(q.getQuestionOrder());
			list.add(sign);
		}
		q.setExamSigns(list);
		return list;
	}
	
	//判断题的构造方法
	private List<ExamSign>onLoadScoreDataSet1(ExamQuestion q){
		// True/false options are built exactly like single-choice ones, one row per entry of the
		// option list, in order.
		List<ExamSign> list=new ArrayList<ExamSign>();
		for(int i=0;i<q.getTmSelectList().size();i++){
			ExamSign  sign=new ExamSign();
			sign.setContent(q.getTmSelectList().get(i));
			sign.setTmId(q.getQuestionOrder());
			list.add(sign);
		}
		q.setExamSigns(list);
		return list;
	}

	@Override
	public void onSendMessage(ExamQuestion entity) {		
	}

	@Override
	public void onResume() {
		super.onResume();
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
