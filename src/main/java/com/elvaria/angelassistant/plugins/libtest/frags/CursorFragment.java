/*
 * Base fragment for one practice question. It holds the subject set through setParams, the host
 * LTStartPractiseActivity, and view fields that subclasses assign in onCreateView.
 * setAnalyzePanelStatus shows or hides the answer-analysis panel, and when showing it scrolls the
 * scroll view to the bottom.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.database.ProtoDBManager;
import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;

public class CursorFragment extends Fragment {
	
	protected LTStartPractiseActivity activity = null;

	/**
	 * 标题
	 */
	protected TextView paperTitle = null;

	/**
	 * 内容
	 */
	protected TextView subjectContent = null;

	/**
	 * 序号
	 */
	protected TextView subjectNumber = null;
	
	/**
	 * 当前答案
	 */
	public TextView userAnswer = null;
	
	/**
	 * 答案解析
	 */
	protected TextView subjectAnalyzeText = null;
	
	/**
	 * 答案解析面板
	 */
	public LinearLayout rightAnalyzePanel = null;
	
	/**
	 * 滑动视图
	 */
	protected ScrollView scrollView = null;
	
	/**
	 * 总题数
	 */
	protected TextView subjectTotalCount;
	
	/**
	 * 数据源
	 */
	protected Cursor currentCursor = null;
	
	/**
	 * 数据库管理类
	 */
	protected ProtoDBManager dbManager = null;
	
	
	/**
	 * 当前题目
	 */
	public LTSubjectEntity subject = null;
	
	public LTSubjectEntity getParams() {
      return subject;
    }
	
	public void setParams(LTSubjectEntity params) {
       subject = params;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be LTStartPractiseActivity, or this cast throws.
		activity = (LTStartPractiseActivity) getActivity();
	}
	
	public void scrollToButtom() {
	    // Posting delays the scroll until after the current message, so the panel that was just
	    // made visible can be laid out first. The Handler binds to the calling thread's looper.
	    // Nothing scrolls while scrollView is unassigned.
	    new Handler().post(new Runnable() {
        
        @Override
        public void run() {
            if (scrollView != null) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
        });
	}
	
	public void setAnalyzePanelStatus(boolean visible) {
		if (rightAnalyzePanel != null) {
			if (visible) {
				rightAnalyzePanel.setVisibility(View.VISIBLE);
				scrollToButtom();
			} else {
				rightAnalyzePanel.setVisibility(View.GONE);
			}
		}
	}

}
