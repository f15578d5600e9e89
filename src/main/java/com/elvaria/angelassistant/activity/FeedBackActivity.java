/*
 * Feedback screen: the user types a message while a counter shows how much is left of 500
 * characters, then taps the title bar's 提交 button. That sends the trimmed text with the current
 * user id and enterprise id to the feedback endpoint through a shared synchronous client. A reply
 * whose result field is the string "true" shows 提交成功 and closes the screen, and any other result
 * shows 提交失败. Network and parse failures are only logged.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.BusinessEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	private TextView mTextNumber;
	private EditText mEdit;
	private Button title_btn;
	/**
	 * Trimmed text of the last submit attempt; it is set in onTitlebarAssistantOpt and read when
	 * the request is built.
	 */
	String message;
    private String strUserMobile = null;

	private static final String TAG = "FeedBackActivity";
	/**
	 * One client is shared by every instance; its failure hook returns null.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;}
	};

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
        TextView title_tx = (TextView) findViewById(R.id.common_titlebar_title);
        title_tx.setText("意见反馈");
		title_btn = (Button) findViewById(R.id.common_titlebar_assistant);
		// Turns the title bar's assistant button into a visible white 提交 button.
		title_btn.setVisibility(View.VISIBLE);
		title_btn.setTextColor(getResources().getColor(R.color.white));
		title_btn.setText("提交");
		mEdit = (EditText) findViewById(R.id.edit);
		mTextNumber = (TextView) findViewById(R.id.text_number);
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 文字改变时更新剩余字数
				int number = s.length();
				// Counts down from 500 without blocking longer input, so 120 typed characters show
				// "380字".
				mTextNumber.setText(500-number + "字");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	 @Override
	    public void onTitlebarAssistantOpt(View v) {
         message = mEdit.getText().toString().trim();
         // Input of only whitespace trims to "" and is rejected with a toast, so no request is
         // sent.
         if (message.equals("")) {
             showToast("您提交的意见不能为空");
         } else {
             officeHttprequest();
         }
	    }

     private void officeHttprequest() {
         // Reloads Constants.userentity from preferences before its id is read; Constants.business
         // must already be non-null for the enterprise id.
         getCurrentUser();
         BusinessEntity businessentity = Constants.business;

         String pageUrl = "http://203.0.113.10:9090/elvaria/interface/feedback.action";

         Map<String, Object> paramMap = new HashMap<>();
         paramMap.put("bugRemark", message);
         paramMap.put("userId", Constants.userentity.id);
         paramMap.put("enterpriseId", Constants.business.getEnterpriseId());

         HttpEntity he = Utils.getHttpEntity(this, paramMap);
         FeedBackActivity.syncHttpClient.post(this, pageUrl, he, null,
                 new MsgpackHttpResponseHandler(FeedBackActivity.this, pageUrl, false) {
                     @Override
                     public void onSuccess(JSONObject response) {
                         success(response);
                         Log.i(TAG, "success===" + response.toString());
                     }
                     @Override
                     public void onFailure(Throwable error) {
                         Log.i(TAG, "onFailure===" + error.getMessage());
                         failure();
                     }
                     private void success(JSONObject response) {
                         try {
                             parseData(response);

                         } catch (Exception e) {
                             LogUtil.e(TAG, e.getMessage(), e);
                         }
                     }
                     private void failure() {
                     }
                     private void parseData(JSONObject response) throws Exception {
                         // Only the exact string "true" counts as success; a missing result field
                         // throws, and success() logs the error.
                         String result = response.getString("result");
                         if (result.equals("true")) {
                             showToast("提交成功");
                             finish();
                         } else {
                             showToast("提交失败");
                         }
                     }
                 });
     }

	// -------------- 监听器 --------------
	/**
	 * 后退键
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		// Closes the screen without sending anything typed so far.
		finish();
	}
}
