/*
 * A screen where the user types a summary and submits it. initViews sets the title and wires the
 * submit button. Each tap posts the current text as "summary" through a new AsyncHttpClient. The
 * screen closes only when the reply's status object has code "0"; otherwise a failure toast
 * appears and the typed text stays for another try.
 */
package com.elvaria.angelassistant.plugins.outdep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import org.json.JSONObject;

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
				// 提交出科小结, 应答成功才提示提交成功
				String url = "http://203.0.113.1:9090/api/app/rotationProcess/outDepAppraise/userAddSummary";
				RequestParams params = new RequestParams();
				params.put("summary", summaryEdit.getText().toString());
				// onFailure is not overridden, so transport errors are left to
				// MsgpackHttpResponseHandler's own handling and no failure toast appears here.
				new AsyncHttpClient().post(ExaminSummaryActivity.this, url, params,
						new MsgpackHttpResponseHandler(ExaminSummaryActivity.this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						// optJSONObject returns null when "status" is missing or not an object,
						// hence the null check. optString returns "" for a missing code, which
						// fails the "0" comparison and goes to the failure branch.
						JSONObject status = response.optJSONObject("status");
						if (status != null && "0".equals(status.optString("code"))) {
							ToastUtil.showMessage("提交成功");
							finish();
						} else {
							ToastUtil.showMessage("提交失败");
						}
					}
				});
			}
		});
		
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		// Going back closes the screen without submitting what was typed.
		finish();
	}
}
