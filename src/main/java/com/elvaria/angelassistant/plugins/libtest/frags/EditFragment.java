/*
 * Shows an answer-explanation screen within the practice pager and talks to the rest of the
 * practice screen through broadcasts. Tapping the confirm-answer view sends a "PRACTICE_DETAIL"
 * broadcast. A receiver registered from onCreate to onDestroy listens for "PRACTICE_EXPLAIN". It
 * shows the explanation layout only when the broadcast marks the answer as checked and names the
 * page the activity's ViewPager is showing.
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

public class EditFragment extends Fragment {

    private LTStartPractiseActivity activity = null;
    
    private TextView practiceTitle = null;
    private TextView practiceQuestion = null;
    private TextView practiceCQNum = null;
    private TextView practiceNums = null;
    private TextView sureAnswer = null;
    
    private LinearLayout explainLayout = null;
    
    private InternalReceiver internalReceiver = null;
    
    public static EditFragment newInstance() {
       return new EditFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The receiver is registered on the host activity, so onDestroy must unregister it through
    	// the same activity. The two calls must stay paired: unregistering a receiver that is not
    	// registered throws.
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
    	activity.unregisterReceiver(internalReceiver);
    	super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    	 View contentView = inflater.inflate(R.layout.frag_practice_edit_detail, null);
         practiceTitle = (TextView) contentView.findViewById(R.id.frag_practice_edit_detail_title);
         practiceQuestion = (TextView) contentView.findViewById(R.id.frag_practice_edit_question_title);
         practiceCQNum = (TextView) contentView.findViewById(R.id.frag_practice_edit_question_num);
         practiceNums = (TextView) contentView.findViewById(R.id.frag_practice_edit_question_all_nums);
         sureAnswer = (TextView) contentView.findViewById(R.id.frag_practice_edit_detail_select_answer);
         explainLayout = (LinearLayout) contentView.findViewById(R.id.frag_practice_edit_detail_explain_layout);
         
        sureAnswer.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
             onSendUpdateBrodacast();
         }
        });
         return contentView;
     }
    
    /**
     * Carries no extras, so receivers can only react to the action.
     */
    public void onSendUpdateBrodacast() {
    	Intent intent  = new Intent();
        intent.setAction("PRACTICE_DETAIL");
        activity.sendBroadcast(intent);
    }
    
    private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Missing keys read as false and 0. Example: checked true with pager 2 shows the
				// layout while the pager is on item 2 and hides it on item 3. An unchecked answer
				// always hides it.
				boolean checked = intent.getExtras().getBoolean("checked");
				int pager = intent.getExtras().getInt("pager");
				if (checked && pager == activity.subjectViewPager.getCurrentItem()) {
					explainLayout.setVisibility(View.VISIBLE);
				}else {
					explainLayout.setVisibility(View.GONE);
				}
			}
		}
    }
    
}
