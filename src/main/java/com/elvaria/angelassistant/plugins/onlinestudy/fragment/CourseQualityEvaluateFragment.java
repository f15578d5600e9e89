/*
 * Lets the user score a course's quality items, see the running total, and submit an overall
 * evaluation. On view creation it binds an empty list, then fetches the user's own items and
 * replaces the list. It shows the sum of their points followed by "分". Score changes arrive as
 * COUNT_TESTING_SCORE broadcasts, which update one item and recompute the total. The submit button
 * posts the items, the total, the chosen impression and the feedback text. evaluateList and
 * totalScore are shared by the loader, the receiver and the submit call.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseEvaluateAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseQualityEvaluateEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseQualityEvaluateFragment extends Fragment {

	private CourseMoreInfoActivity activity = null;
	private MyListView optionLv = null;
	private TextView courseZtdfTv = null;
	private RadioGroup courseZtyxGroup = null;
	private RadioButton greatBtn = null;
	private RadioButton goodBtn = null;
	private RadioButton avgBtn = null;
	private RadioButton badBtn = null;
	private EditText courseFKEdit = null;
	/**
	 * One client serves both the load request and the save request.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * The load response replaces this list as a whole. The receiver changes its items' points in
	 * place, and submit serializes it.
	 */
	private List<CourseQualityEvaluateEntity> evaluateList = null;
	private CourseEvaluateAdapter adapter = null;
	private ScrollView scrollView = null;
	private InternalReceiver internalReceiver = null;
	/**
	 * Always recomputed as the full sum of the item points, never adjusted incrementally. It is
	 * sent as the "point" parameter.
	 */
	private int totalScore = 0;
	
	public static CourseQualityEvaluateFragment newInstance() {
		return new CourseQualityEvaluateFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (CourseMoreInfoActivity) getActivity();
		IntentFilter intentfilter = new IntentFilter();
		// The receiver expects int extras "score" and "position" on this action.
		intentfilter.addAction("COUNT_TESTING_SCORE");  
		internalReceiver = new InternalReceiver();
		// Registration happens in onCreate and unregistration in onDestroy, so the receiver
		// outlives any single view of this fragment.
		activity.registerReceiver(internalReceiver, intentfilter);
	}
	
	@Override
	public void onDestroy() {
		// This must pair with the registration in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		activity.unregisterReceiver(internalReceiver);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View containerView = inflater.inflate(
				R.layout.fragment_course_quality_evaluate, null);
		scrollView = (ScrollView) containerView.findViewById(R.id.scrollview);
		optionLv = (MyListView) containerView.findViewById(R.id.fragment_course_quality_evaluate_optionlv);
		courseZtdfTv = (TextView) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztdf);
		courseZtyxGroup = (RadioGroup) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztyx);
		greatBtn = (RadioButton) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztyx_great);
		goodBtn = (RadioButton) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztyx_good);
		avgBtn = (RadioButton) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztyx_avg);
		badBtn = (RadioButton) containerView.findViewById(R.id.fragment_course_quality_evaluate_ztyx_bad);
		courseFKEdit = (EditText) containerView.findViewById(R.id.fragment_course_quality_evaluate_fk);
		containerView.findViewById(R.id.fragment_course_quality_evaluate_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitEvaluate();
			}
		});
	
		// 评测项由 get-by-self 的应答填入
		evaluateList = new ArrayList<CourseQualityEvaluateEntity>();
		// Clearing the adapter makes onRefreshAdapter create a new one and attach it to the
		// freshly inflated optionLv. Without this, setData would reach an adapter bound to the old
		// list view, and the new one would stay empty.
		adapter = null;
		onRefreshAdapter();
		// The request is asynchronous, so the empty list stays on screen until parseData runs.
		onLoadScoreDataSet();
		return containerView;
	}
	
	/**
	 * The first call for each new view creates the adapter in "operation" mode. Later calls hand the
	 * current list to the existing adapter.
	 */
	private void onRefreshAdapter(){		
		if(adapter==null){
			adapter = new CourseEvaluateAdapter(activity, evaluateList,"operation");
			optionLv.setAdapter(adapter);
		}else{
			adapter.setData(evaluateList);
		}
		scrollView.scrollTo(0, 0);	//将scrollView的滚轴置于(0,0)处，确保在调用notifyDataSetChanged()方法时ListView不自动滚动
	}
	
	
	/**
	 * Fetches this user's own evaluation items for the course in CourseMoreInfoActivity.id. A failed
	 * request leaves the list unchanged.
	 */
	private void onLoadScoreDataSet() {
		String url = "http://203.0.113.10:9090/api/app/evaluate/get-by-self?courseId="+CourseMoreInfoActivity.id;
		httpClient.get(activity, url, null, new MsgpackHttpResponseHandler(activity, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						Log.i("", "success==="+response.toString());
						success(response);
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.i("", "onFailure==="+throwable.getMessage());
						failure();
					}

					private void success(JSONObject response) {
						try {
							parseData(response);
						} catch (Exception e) {
							LogUtil.e("", e.getMessage(), e);
						}
					}
					
					private void failure() {
					}

					// "status" holds a JSON string that is parsed a second time to read "code".
					// Only code "0" fills the items. Parse errors are caught and logged in
					// success().
					private void parseData(JSONObject response) throws Exception{
						String status = response.getString("status");
						JSONObject sjon = new JSONObject(status);
						String code = sjon.getString("code");
						if(code.equals("0")){
							String dataStr = response.getString("data");
							Gson gson = new Gson();
							// The field is reassigned before onRefreshAdapter so that the adapter
							// receives the new list, not the empty one.
							evaluateList = gson.fromJson(dataStr, new TypeToken<List<CourseQualityEvaluateEntity>>(){}.getType());
							onRefreshAdapter();
							// Points are strings parsed as int. For points "5", "3" and "4" the
							// total is 12 and the label reads "12分". A non-numeric point throws
							// inside the loop; success() catches it, and the label is not updated.
							totalScore = 0;
							for(int i=0;i<evaluateList.size();i++){
								totalScore += Integer.parseInt(evaluateList.get(i).getPoint());
							}
							courseZtdfTv.setText(totalScore+"分");
						}
					}

				});

	}
	
	/**
	 * 提交评测: 各项得分、总分、总体印象和反馈意见
	 */
	private void onSubmitEvaluate() {
		// The value is -1 when no button is checked, and in that case the impression is sent as an
		// empty string.
		int checkedId = courseZtyxGroup.getCheckedRadioButtonId();
		RequestParams params = new RequestParams();
		params.put("courseId", CourseMoreInfoActivity.id);
		// This includes any points changed by broadcasts since the load.
		params.put("evaluates", new Gson().toJson(evaluateList));
		params.put("point", "" + totalScore);
		// The impression sent is the visible label text of the checked button, not its id.
		params.put("impression", checkedId == -1 ? "" : ((RadioButton) courseZtyxGroup.findViewById(checkedId)).getText().toString());
		params.put("remark", courseFKEdit.getText().toString());
		String url = "http://203.0.113.10:9090/api/app/evaluate/save";
		httpClient.post(activity, url, params, new MsgpackHttpResponseHandler(activity, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// As in the load response, "status" is itself a JSON string. Code "0"
							// shows the success toast; any other code shows the server's "msg".
							JSONObject status = new JSONObject(response.getString("status"));
							ToastUtil.showMessage(status.getString("code").equals("0") ? "提交成功" : status.getString("msg"));
						} catch (Exception e) {
							LogUtil.e("", e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						ToastUtil.showMessage("提交失败, 请重试!");
					}
				});
	}
	
	/**
	 * Applies one item's new score and refreshes the total label.
	 */
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent == null || intent.getAction() == null) {
				return;
			}
			Bundle extras = intent.getExtras();
			if (extras == null || evaluateList == null) {
				return;
			}
			// Bundle.getInt returns 0 for a missing key, so a broadcast without "position" targets
			// the first item.
			int score = extras.getInt("score");
			int position = extras.getInt("position");
			// An out-of-range position is ignored, so the list and the total stay unchanged.
			if (position < 0 || position >= evaluateList.size()) {
				return;
			}
			totalScore = 0;
			// For example, with points 5, 3 and 4, a broadcast of score 2 at position 1 gives 5, 2
			// and 4, and the label reads "11分".
			evaluateList.get(position).setPoint(""+score);
			for(int i=0;i<evaluateList.size();i++){
				totalScore += Integer.parseInt(evaluateList.get(i).getPoint());
			}
			courseZtdfTv.setText(totalScore+"分");
			
			
		}
		
	}
}
