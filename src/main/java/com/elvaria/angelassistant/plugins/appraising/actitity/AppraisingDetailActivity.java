/*
 * Shows the details of one evaluation project whose id comes from the starting intent. onCreate
 * reads the id, initViews binds the text views and at once requests the project with code 1, and
 * onNetworkSuccess parses the reply's data field into an AppraisingEntity and fills in the title,
 * target role and date range.
 */
package com.elvaria.angelassistant.plugins.appraising.actitity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import org.json.JSONObject;

/**评测项目详情页面
 * */
public class AppraisingDetailActivity extends BaseNetActivity {
	/**
	 * Project id read from the "id" extra; unboxing requires the extra to be present as a Long,
	 * which is how AppraisingActivity puts it.
	 */
	long id;
	private static final String TAG = "AddRewardActivity";
	private TextView uiTitle = null;
	private TextView scoreTitleTv;
	private TextView scoreObjectTv;
	private TextView scoreDateTv;
	private TextView scoreTableTv;
	private EditText scoreExplainEdit;
	private TextView scoreDataTv;
	
	/**网络请求类*/
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraising_detail);
		// Must run before initViews, because initViews starts the request whose URL ends with this
		// id.
		id = (Long) getIntent().getSerializableExtra("id");
        initViews();
    }

	private void initViews() {	
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.appraising_detail));
		scoreTitleTv=(TextView)findViewById(R.id.score_detail_title);
		scoreObjectTv=(TextView)findViewById(R.id.score_detail_object);
		scoreDateTv=(TextView)findViewById(R.id.score_detail_date);
		scoreTableTv=(TextView)findViewById(R.id.score_detail_table);
		scoreExplainEdit=(EditText)findViewById(R.id.score_detail_explain);
		scoreDataTv=(TextView)findViewById(R.id.score_detail_data);
		onLoadScoreDataSet();

	}
	
	private void onLoadScoreDataSet() {
		String url="http://203.0.113.10:9090/api/app/appraising/score/get/"+id;
		get(1, url);
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		// Any parse failure, including a missing status or data field, is only logged, and the
		// screen keeps its empty fields.
		try {
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("status"); // 获得错误信息
			String requestResult = joall.getString("data");
			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			Log.i("info", "requestResult: " + requestResult);
			if (requestCode == 1) {
				onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
			
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// The failure goes to the shared base handling, with no extra toast here.
		onFailUsuallyProcess(reason);
	}

	/** 处理请求返回结果
	 */

	private void onProcessLoginRequestResult(String requestErrorInfo,
			String requestResult,int requestCode) {
		// Empty data, the literal "false" or "null" is treated as failure and toasts the returned status.
		if ((!TextUtils.isEmpty(requestResult))&&(!requestResult.equals("false"))&&(!requestResult.equals("null"))) {
			AppraisingEntity entity = new Gson().fromJson(requestResult, AppraisingEntity.class);
			scoreTitleTv.setText(entity.getTitle());
			scoreObjectTv.setText(entity.getRoleName());
			// Start and end dates are joined into one line as start, then the 至 separator, then
			// end.
			scoreDateTv.setText(entity.getStartDate() + "至 " + entity.getEndDate());
		} else {
			showToast("请求失败 "+ (requestErrorInfo == null ? "" : requestErrorInfo));
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

}
