package com.elvaria.angelassistant.plugins.outdep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

public class ExaminSummaryActivity extends BaseActivity {

	private TextView uiTitle = null;
	private TextView teacherTv;
	private EditText summaryEdit;
	private Button summaryBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examin_summary);
		initViews();
	}

	private void initViews() {
		
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);	
		uiTitle.setText(getResources().getString(R.string.examin_summary));	
		teacherTv = (TextView) findViewById(R.id.summary_teacher);
		summaryEdit = (EditText) findViewById(R.id.summary_edit);
		summaryBtn = (Button) findViewById(R.id.summary_btn);
		summaryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				ToastUtil.showMessage("提交成功");
				finish();							
			}
		});
		
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
