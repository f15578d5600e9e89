/*
 * Shows one fill-in-the-blank question with one answer row per blank. onCreateView builds and
 * displays the question text, rendering it in the WebView when it holds an upload image path. It
 * then counts the "___" blanks in the raw content with containsCount, which adds to the counter
 * field. When the question has no ExamSign rows yet, onLoadScoreDataSet creates counter empty rows
 * and stores them on the question. containsCount must run first, because the row count is read
 * from counter.
 */
package com.elvaria.angelassistant.plugins.exam.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamDetailPackAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSign;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 该fragment为完形填空
 */
public class ExamDetailPackFragment  extends Fragment{
	
	private ExamOnlineDetailActivity activity;
	private MyListView completionLV;
    private ExamDetailPackAdapter packAdapter;
    private List<ExamSign>list;
	private ExamQuestion question=null;
	private TextView examTitle,examTX,packNum,tmNums,questionContent;
	private WebView webView;
	private String packAnswerString;
	String quesContent;
	//定义一个计数器
	private int counter=0;
	
	public static ExamDetailPackFragment newInstance() {
		return new ExamDetailPackFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ExamOnlineDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup  container,
			Bundle savedInstanceState) {
		final View newsLayout = inflater.inflate(R.layout.frag_exam_pack_detail, null);
		webView=(WebView)newsLayout.findViewById(R.id.webView);
		completionLV=(MyListView)newsLayout.findViewById(R.id.frag_practice_completion_listview);
		examTitle=(TextView)newsLayout.findViewById(R.id.frag_exam_pack_detail_title);
		packNum=(TextView)newsLayout.findViewById(R.id.frag_exam_pack_question_num);
		tmNums=(TextView)newsLayout.findViewById(R.id.frag_exam_pack_question_all_nums);
		questionContent=(TextView)newsLayout.findViewById(R.id.frag_exam_pack_question_content);
	
		WebSettings webSettings =webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置wenView自适应布局
		
		Bundle args = getArguments();
		if (args != null) {
			question= (ExamQuestion) args.getSerializable("ExamQuestion");
			
			examTitle.setText(ExamHelper.getText(question.getPaperName()));
			if(question.getProblemName()!=null && !question.getProblemName().equals("")){			
				quesContent=question.getProblemName().trim()+"\n"+question.getTmContent().trim();
			   }else{
					quesContent=question.getTmContent().trim();
				}
            String imageTag="/upload/Image/";
			if(quesContent.contains(imageTag)){
				webView.setVisibility(View.VISIBLE);
				questionContent.setVisibility(View.GONE);
				int start=quesContent.indexOf(imageTag);
				if(quesContent.contains("width")){
				   quesContent=quesContent.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
				}else{
				  quesContent=quesContent.replaceAll("img ", "img width=\"300\"");
				   }
				if(quesContent.contains("height")){
					quesContent=quesContent.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
				}else{
					quesContent=quesContent.replaceAll("img ", "img height=\"200\"");
				}
				// The position is looked up again because the size rewrites above shift where the
				// image path starts.
				start=quesContent.indexOf(imageTag);
				quesContent=quesContent.substring(0, start)+"http://203.0.113.1:9090/"+quesContent.substring(start,quesContent.length());
				webView.loadDataWithBaseURL(null,quesContent, "text/html", "UTF-8", null);	
			}
			questionContent.setText(Html.fromHtml(ExamHelper.getText(quesContent)));
			packNum.setText(ExamHelper.getText(question.getQuestionOrder()+""));
			tmNums.setText(ExamHelper.getText("/"+question.getQuestionNumber()));	
			// Blanks are counted in the raw question content, not in quesContent, and the result
			// is read from counter rather than from the return value; e.g. "a___b___c" adds 2.
			containsCount(question.getTmContent(),"___");
			list=question.getExamSigns();
			if(list==null||list.size()==0){
				list=onLoadScoreDataSet(question);
			}
			// When counter is 0 and the question had no rows, the list is empty and no adapter is
			// set, so no answer rows appear.
			if(list!=null&&list.size()>0){
				packAdapter=new ExamDetailPackAdapter(activity);
				packAdapter.setDataSet(question.getExamSigns());
				packAdapter.setQuestion(question);
				completionLV.setAdapter(packAdapter);
			}			
		}			
		return newsLayout;
	}
	
	//完形填空的构造方法
	private List<ExamSign>onLoadScoreDataSet(ExamQuestion q){

		List<ExamSign> list=new ArrayList<ExamSign>();
		// Each blank gets an empty answer row tagged with the question order, and the list is
		// stored on the question for the adapter to read.
		for(int i=0;i<counter;i++){
			ExamSign  sign=new ExamSign();
			sign.setContent("");
			sign.setTmId(q.getQuestionOrder());
			list.add(sign);
		}
		q.setExamSigns(list);
		return list;
	}
	
	//递归求字符串出现的次数
	public  int containsCount(String str, String findStr) {
		int index=0;
        if(str.indexOf(findStr)!=-1){
                if(str.indexOf(findStr)!=-1){
                       counter++;
                       str=str.substring(str.indexOf(findStr)+findStr.length());
                       containsCount(str,findStr);
                }
                // index takes the running counter total, which includes counts from any earlier
                // calls on this instance; a string without a match returns 0.
                index=counter;
        }
        return index;
}

	
}
