/*
 * Hosts the header and the explanation panel of a practice page, and talks to the other practice
 * pages only through broadcasts. Tapping the confirm view sends "PRACTICE_DETAIL". A receiver
 * registered from onCreate to onDestroy listens for "PRACTICE_EXPLAIN" and shows the explanation
 * only when the broadcast is checked and aimed at the pager's current page. The host must be
 * LTStartPractiseActivity, because the receiver reads that activity's subjectViewPager.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.anhuiapp.R;

/**
 * 历届试题刷题---主页
 */
public class PracticePackDetailFragment extends Fragment {
	private InternalReceiver internalReceiver;
	private TextView practiceTitle;         //题目标题
	private TextView practiceCQNum;         //当前题号
	private TextView practiceNums;          //总共题目
	
	private TextView sureAnswer;		       //确认答案
	private LinearLayout explainLayout;     //正确答案
	
	private LTStartPractiseActivity activity;
	
	public static PracticePackDetailFragment newInstance() {
		return new PracticePackDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails unless the host is LTStartPractiseActivity; the reference is kept so
		// onDestroy unregisters through the same activity.
		activity = (LTStartPractiseActivity) getActivity();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("PRACTICE_EXPLAIN");
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
		activity.registerReceiver(internalReceiver, intentfilter);
	}

	@Override
	public void onDestroy() {
		if (internalReceiver != null) {
			activity.unregisterReceiver(internalReceiver);
			// Clearing the field marks the receiver as unregistered.
			internalReceiver = null;
		}
		super.onDestroy();
	}
	
	
	 private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// getBoolean and getInt give false and 0 when a key is missing. For example,
				// checked true with pager 2 shows the panel only while page 2 is current; any
				// other page, or checked false, hides it.
				boolean checked = intent.getExtras().getBoolean("checked");
				// 判断是否显示自己的题目
				int pager = intent.getExtras().getInt("pager");
				// 是否显示点击按钮后的答案，默认false不显示
				if (checked && pager == activity.subjectViewPager.getCurrentItem()) {
					explainLayout.setVisibility(View.VISIBLE);
				} else {
					explainLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	 
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_practice_pack_detail, null);
		practiceTitle = (TextView) root.findViewById(R.id.frag_practice_pack_detail_title);
		practiceCQNum = (TextView) root.findViewById(R.id.frag_practice_pack_question_num);
		practiceNums = (TextView) root.findViewById(R.id.frag_practice_pack_question_all_nums);
		sureAnswer = (TextView) root.findViewById(R.id.frag_practice_pack_detail_select_answer);
		explainLayout = (LinearLayout) root.findViewById(R.id.frag_practice_pack_detail_explain_layout);
		sureAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendUpdateBrodacast();
			}
		});
		return root;
	}
	

	/**
	 * The broadcast has no extras; any handling of it happens in whatever receives
	 * "PRACTICE_DETAIL".
	 */
	public void onSendUpdateBrodacast() {
		Intent intent = new Intent();
		intent.setAction("PRACTICE_DETAIL");
		activity.sendBroadcast(intent);
	}
}
