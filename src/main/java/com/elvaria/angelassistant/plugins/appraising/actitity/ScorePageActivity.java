package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.appraising.bean.EvaluationContent;
import com.elvaria.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.elvaria.angelassistant.plugins.appraising.bean.ScorePageEntity;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**评测项目表单评分列表*/
public class ScorePageActivity extends BaseActivity {

	private TextView uiTitle = null;
	List<EvaluationContent> evaluationContent=new ArrayList<EvaluationContent>();
	List<EvaluationItem> evaluationItem=new ArrayList<EvaluationItem>();
	List<ScorePageEntity> scoreEntity=new ArrayList<ScorePageEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_page);
		initViews();
	}
	private void initViews() {
		// The layout must contain common_titlebar_title, or findViewById returns null and setText
		// throws.
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.score_page));
	}

	/**
	 * The titlebar back button closes this page.
	 */
	@Override	
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

}
