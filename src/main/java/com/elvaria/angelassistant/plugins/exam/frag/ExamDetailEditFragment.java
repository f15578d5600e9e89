/*
 * Shows one essay question with a free-text answer box and keeps the typed answer in the shared
 * Constants.examAnswers map, keyed by question order. onCreateView reads the ExamQuestion from the
 * arguments and builds the question text. Text holding an upload image path has its image sizes
 * rewritten and is rendered in the WebView instead of the TextView. A stored answer is put back
 * into the EditText before the TextWatcher is attached, and each later edit writes the trimmed
 * text back and marks the question done or not done.
 */
package com.elvaria.angelassistant.plugins.exam.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.exam.ExamHelper;
import com.elvaria.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;
import java.util.Map;

public class ExamDetailEditFragment  extends Fragment{
	
	private ExamOnlineDetailActivity activity;
	private ExamQuestion question=null;
	private WebView webView;
	private TextView examTitle,examTX,packNum,tmNums,questionContent;
	private EditText editAnswer;
	String quesContent;
	String packAnswerString;
	public static Map<Integer, String> editAnswerMap = new HashMap<Integer, String>();
	
	public static ExamDetailEditFragment newInstance() {
		return new ExamDetailEditFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be an ExamOnlineDetailActivity; any other host throws
		// ClassCastException here.
		activity = (ExamOnlineDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup  container,
			Bundle savedInstanceState) {
		final View newsLayout = inflater.inflate(R.layout.frag_exam_edit_detail, null);
		webView=(WebView)newsLayout.findViewById(R.id.webView);
		examTitle=(TextView)newsLayout.findViewById(R.id.frag_exam_detail_title);
		packNum=(TextView)newsLayout.findViewById(R.id.frag_exam_question_num);
		tmNums=(TextView)newsLayout.findViewById(R.id.frag_exam_question_all_nums);
		editAnswer=(EditText)newsLayout.findViewById(R.id.frag_exam_edit_answer);
		questionContent=(TextView)newsLayout.findViewById(R.id.frag_exam_question_title);
		examTX=(TextView)newsLayout.findViewById(R.id.frag_exam_question_tx);
	

		Bundle args = getArguments();
		if (args != null) {
			// The caller must store the question under the key "ExamQuestion"; the lines below use
			// it without a null check.
			question= (ExamQuestion) args.getSerializable("ExamQuestion");
			
			examTitle.setText(ExamHelper.getText(question.getPaperName()));
			//题型基本类型(单选题，多选题)
			examTX.setText("问答题");			
			
			if(question.getProblemName()!=null && !question.getProblemName().equals("")){			
				quesContent=question.getProblemName().trim()+"\n"+question.getTmContent().trim();
			   }else{
					quesContent=question.getTmContent().trim();
				}
            String imageTag="/upload/Image/";
			if(quesContent.contains(imageTag)){
				webView.setVisibility(View.VISIBLE);
				questionContent.setVisibility(View.GONE);
				if(quesContent.contains("width")){
				   // Widths of one to four digits become 300, e.g. width="1024" turns into
				   // width="300"; text with no width at all gets the attribute added after each
				   // "img " tag opening.
				   quesContent=quesContent.replaceAll("width=\"(\\d{1,4}\")", "width=\"300\"");
				}else{
				  quesContent=quesContent.replaceAll("img ", "img width=\"300\"");
				   }
				if(quesContent.contains("height")){
					quesContent=quesContent.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
				}else{
					quesContent=quesContent.replaceAll("img ", "img height=\"200\"");
				}
				// indexOf finds the first image path, so the server address prefix is inserted
				// only in front of that occurrence, making its relative path absolute.
				int start=quesContent.indexOf(imageTag);
				quesContent=quesContent.substring(0, start)+"http://203.0.113.1:9090/"+quesContent.substring(start,quesContent.length());
				webView.loadDataWithBaseURL(null,quesContent, "text/html", "UTF-8", null);				
			}
			questionContent.setText(Html.fromHtml(ExamHelper.getText(quesContent)));
			packNum.setText(ExamHelper.getText(question.getQuestionOrder()+""));
			tmNums.setText(ExamHelper.getText("/"+question.getQuestionNumber()));
			// The stored answer is set before the watcher below is attached, so restoring it does
			// not write it back or change the done flag.
			packAnswerString=Constants.examAnswers.get(question.getQuestionOrder());
			if(packAnswerString!=null){
				editAnswer.setText(packAnswerString);
			}
					
		}		
	
		editAnswer.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {				
			}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				packAnswerString=editAnswer.getText().toString().trim();
				// Blank or whitespace-only text marks the question not done, but an empty string
				// is still stored, so reopening the question shows an empty box.
				if(!packAnswerString.equals("")){
					question.setHasDone(1);
					Constants.examAnswers.put(question.getQuestionOrder(), packAnswerString);			
				}else{
					question.setHasDone(0);
					Constants.examAnswers.put(question.getQuestionOrder(), packAnswerString);
				}
			}
		});
		return newsLayout;
	}
	
}
