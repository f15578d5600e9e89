/*
 * Shows the answer card: a grid of the questions in Constants.lsExamQuestions, where tapping a
 * cell moves the host activity's pager to that page, and a submit area that asks for confirmation
 * and then posts every answer. The grid reloads its data in onResume and whenever a "LAST_PAGER"
 * broadcast arrives, through a receiver registered in onCreate and unregistered in onDestroy.
 * Submission builds a parameter map keyed by each question's xxId, posts it through a static
 * SyncHttpClient, parses the reply into ExamSubmitMark, shows the score and finishes the activity.
 * A failed request or parse shows a retry toast and closes the loading dialog.
 */
package com.elvaria.angelassistant.plugins.exam.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamCardAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperList;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSubmitMark;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 
 * Describe：答题卡片
 */
public class ExamAnswerCardFragment extends Fragment {

	/**
	 * Set by casting the host in onCreate, so the fragment can only be attached to
	 * ExamOnlineDetailActivity; any other host throws ClassCastException.
	 */
	private ExamOnlineDetailActivity activity;// 考试详情
	/**
	 * Stays null unless the arguments carry it under the key "ExamPaperList"; submission reads its
	 * begin time, paper id and hospital id.
	 */
	private ExamPaperList examPaperList = null;
	private TextView examTitle;
	private GridView gvGridView;
	private RelativeLayout submitlLayout;
	private ExamCardAdapter adapter = null;
	/**
	 * Created by onLoadingDlg just before the request is sent and dismissed by every success and
	 * failure path of the response handler.
	 */
	Dialog dialogLoading;
	private Context context;
	protected InternalReceiver internalReceiver;
	
	/**
	 * Sets no arguments, so the caller must add the "ExamPaperList" entry with setArguments before
	 * the view is created.
	 */
	public static ExamAnswerCardFragment newInstance() {
		return new ExamAnswerCardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ExamOnlineDetailActivity) getActivity();
		context = getActivity();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("LAST_PAGER");
		internalReceiver = new InternalReceiver();
		// Registered on the activity context; onDestroy unregisters with that same context, and
		// the two calls must stay paired, since an unregistered receiver leaks and a second
		// unregister throws.
		context.registerReceiver(internalReceiver, intentfilter);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent drops the layout parameters declared on the XML root view.
		View newsLayout = inflater.inflate(R.layout.frag_exam_answer_card, null);
		examTitle = (TextView) newsLayout.findViewById(R.id.frag_exam_answer_title);
		gvGridView = (GridView) newsLayout.findViewById(R.id.frag_exam_answer_gridview);
		submitlLayout = (RelativeLayout) newsLayout.findViewById(R.id.frag_exam_answer_submit_layout);
		//initData
		Bundle args = getArguments();
		if(args != null){
			examPaperList = (ExamPaperList)args.getSerializable("ExamPaperList");
		}
		// The cell position is passed straight through as the pager page index, so the grid order
		// must match the page order of myViewPager.
		gvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(activity.myViewPager!=null){
					activity.myViewPager.setCurrentItem(position);
				}
			}
		});
		adapter = new ExamCardAdapter(activity);
		// The grid shows the shared static list, so edits made by the question pages appear here
		// once setDataSet runs again.
		adapter.setDataSet(Constants.lsExamQuestions);
		gvGridView.setAdapter(adapter);
		submitlLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShowLoginAlertDlg();				
			}
		});
		return newsLayout;
		
	}

	private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			
			// Any intent with an action reloads the grid; only the action registered in onCreate
			// can reach this receiver.
			if ((paramIntent == null) || (paramIntent.getAction() == null))
				return;
			adapter.setDataSet(Constants.lsExamQuestions);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return to the foreground so answers given on other pages show on the
		// card.
		adapter.setDataSet(Constants.lsExamQuestions);
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(internalReceiver);
		super.onDestroy();
	}

	private void onShowLoginAlertDlg() {
		final Dialog dialog;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_score, null);
		dialog = new AlertDialog.Builder(activity).create();
		// AlertDialog installs its own layout the first time it is shown, so the custom content is
		// set after show(); setting it earlier would be replaced.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
		dialog_title.setText("您是否确认要提交此试卷？");
		dialog_content.setText("提交后将不能进行修改");
		cancel.setText("取消");
		submit.setText("提交");
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order matters: the loading dialog must exist before onCommitScore, because the
				// response callbacks dismiss dialogLoading.
				dialog.dismiss();
				onLoadingDlg();
				onCommitScore();
			}

		});

	}
	
	private void onLoadingDlg() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
		dialogLoading = new AlertDialog.Builder(activity).create();
		dialogLoading.show();
		dialogLoading.getWindow().setContentView(layout);
	}

	/**
	 * Shared by all instances of this fragment because it is static.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {

		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	// 距试卷开始时间经过的秒数
	private Long onSetCurrentRefreshTime() {
		// Both times are formatted to whole-second strings and parsed back, dropping milliseconds,
		// then differenced; e.g. begin 10:00:00.900 and now 10:00:05.100 become 10:00:00 and
		// 10:00:05, giving 5. Both sides use the default time zone, so its offset cancels. A begin
		// time in the future gives a negative value.
		Long currentTime = System.currentTimeMillis();
		// Returned unchanged, as 0, when parsing throws ParseException.
		Long diff = 0l;
		SimpleDateFormat sdFormat = (SimpleDateFormat) DateFormat
				.getDateInstance();
		sdFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			Date beginDate = sdFormat.parse(sdFormat
					.format(examPaperList.getPaperBegintime()));
			Date now = sdFormat.parse(sdFormat.format(currentTime));
			diff = (now.getTime() - beginDate.getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	public void onCommitScore() {
		String url = "http://203.0.113.1:9090/elvaria/interface/exam/paper/submitExam.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Constants.examPaperDetail must already be loaded; the mark id and paper rules come from
		// it, not from examPaperList.
		paramMap.put("markId", Constants.examPaperDetail.getMarkId());
		paramMap.put("times", onSetCurrentRefreshTime());
		paramMap.put("paperId", examPaperList.getPaperId());
		paramMap.put("hospitalId", examPaperList.getHospitalId());
		paramMap.put("meth", 0);
		paramMap.put("paperRegular", Constants.examPaperDetail.getPaperRegular());
		paramMap.put("paperIsrerow", Constants.examPaperDetail.getPaperIsrerow());
		String tmIdString = "";
		// For each question, three entries share the xxId suffix. With xxId 42 and questionOrder
		// 3: bType42 holds the trimmed base type, fs42 the mark, and da42 the value of
		// Constants.examAnswers.get(3). A repeated xxId overwrites the earlier entries but is
		// listed twice in tmIdList.
		for(int i=0;i<Constants.lsExamQuestions.size();i++){
			paramMap.put("bType"+Constants.lsExamQuestions.get(i).getXxId(), Constants.lsExamQuestions.get(i).getTmBasetx());
			paramMap.put("fs"+Constants.lsExamQuestions.get(i).getXxId(), Constants.lsExamQuestions.get(i).getTmMark());
			// 作答按题序记录在 Constants.examAnswers 中
			paramMap.put("da"+Constants.lsExamQuestions.get(i).getXxId(), Constants.examAnswers.get(Constants.lsExamQuestions.get(i).getQuestionOrder()));
			"判断题".equals(Constants.lsExamQuestions.get(i).getTmBasetx());
			// Every id is followed by ";", e.g. "42;43;", so the string ends with a separator; an
			// empty question list sends "".
			tmIdString+=Constants.lsExamQuestions.get(i).getXxId()+";";
		}
		paramMap.put("tmIdList", tmIdString);
		HttpEntity httpEntity = Utils.getHttpEntity(getActivity(), paramMap);
		syncHttpClient.post(getActivity(), url, httpEntity, null,
				new MsgpackHttpResponseHandler(getActivity(), url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						success(response);
						Log.i("answer", "success==="+response.toString());
					}
					@Override
					public void onFailure(Throwable e) {
						Log.i("answer", "onFailure==="+e.getMessage());

						failure();
					}
					private void success(JSONObject response) {
						try {
							// Any exception while parsing, including a missing "result" key or
							// JSON that Gson rejects, goes to failure, so the loading dialog is
							// always closed.
							parseData(response);
						} catch (Exception e) {
							LogUtil.e("answer", e
									.getMessage(), e);
							failure();
						}

					}

					// Shared by the network-failure path and both parse-failure paths; it leaves
					// the activity open so the user can submit again.
					private void failure() {
						ToastUtil.showMessage("提交失败，请重试!");
						dialogLoading.dismiss();
					}

					private void parseData(JSONObject response)
							throws Exception {
						// JSONObject.getString throws when "result" is absent, which success turns
						// into failure.
						String resultString = response.getString("result");
						Log.i("answer", "result: "+resultString);
						Gson gson = new Gson();
						ExamSubmitMark submitMark = gson.fromJson(
								resultString, ExamSubmitMark.class);
						// Success is judged by whether the raw result text contains "markMark",
						// not by the parsed value; e.g. {"markMark":85.0} shows the score 85.0,
						// while a reply without that key shows the retry message.
						if (resultString.contains("markMark")) {
							ToastUtil.showMessage("提交成功,您的分数为"
									+ submitMark.getMarkMark());
							dialogLoading.dismiss();	
							onPostResult();							
						} else {
							ToastUtil.showMessage("提交失败，请重试!");
							dialogLoading.dismiss();
						}

					}
				});
	}

	/**
	 * Ends the exam screen once a score has been received.
	 */
	public void onPostResult(){
		activity.finish();
	}
}
