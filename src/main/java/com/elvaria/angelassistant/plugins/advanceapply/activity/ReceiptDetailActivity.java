/*
 * Shows one receipt in detail: onCreate reads the user id from the launching intent, binds the
 * labels, then requests the receipt for that id. The reply arrives in onNetworkSuccess. There, a
 * status object with code "0" lets Gson parse the "data" field into receiptInfoEntity. onRefreshUI
 * then copies its fields into the labels and maps the coded study-time and payment-method values
 * to display text. JSON errors and failed requests only show a toast.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptDetailActivity extends BaseNetActivity {

	/** 组件标题 **/
	private TextView uiTitleTv = null;

	/** 姓名 **/
	private TextView userNameTv = null;

	/** 职称 **/
	private TextView workNameTv = null;

	/** 入班时间 **/
	private TextView checkInTimeTv = null;

	/** 学习时长 **/
	private TextView studyTimeTv = null;

	/** 支付金额 **/
	private TextView paymentAmountTv = null;
	
	/** 支付方式 **/
	private TextView parymentMethodsTv = null;
	
	/** 支付时间 **/
	private TextView paymentTimeTv = null;

	/** 用户ID **/
	private String userId = "";

	/** 实体类 **/
	private ReceiptInfoEntity receiptInfoEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_detail);
		// The "userId" extra is the key SearchReceiptActivity puts when a list row is tapped.
		userId = getIntent().getExtras().getString("userId");
		onInitializedUI();
	}

	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("回执详情");

		userNameTv = (TextView) findViewById(R.id.activity_receipt_detail_person);
		workNameTv = (TextView) findViewById(R.id.activity_receipt_detail_hospital);
		checkInTimeTv = (TextView) findViewById(R.id.activity_receipt_detail_lenght);
		studyTimeTv = (TextView) findViewById(R.id.activity_receipt_detail_reporttime);
		paymentAmountTv = (TextView) findViewById(R.id.activity_receipt_detail_paymoney);
		parymentMethodsTv = (TextView) findViewById(R.id.activity_receipt_detail_paymethods);
		paymentTimeTv = (TextView) findViewById(R.id.activity_receipt_detail_paytime);

		// Loading starts only after every label is looked up, because the response path writes
		// straight into them.
		onLoadData();
	}

	/*** 获得数据 ***/
	private void onLoadData() {
		String url = "http://203.0.113.10:9090/api"
				+ "/app/inStudy/returnReceipt/get?userId=" + encodeParam(userId);
		// Request code 1 is the only code onNetworkSuccess parses into a ReceiptInfoEntity.
		this.get(1, url);

	}

	/**
	 * Form-encodes a query value as UTF-8, so "a b&c" becomes "a+b%26c"; null is returned
	 * unchanged.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this fallback to the raw value is not expected
			// to run.
			return value;
		}
	}

	/*** 加载详情 ***/
	private void onRefreshUI() {
		if (receiptInfoEntity != null) {
			userNameTv.setText(receiptInfoEntity.getUserName());
			workNameTv.setText(receiptInfoEntity.getWorkName());
			checkInTimeTv.setText(receiptInfoEntity.getCheckInTime());
			paymentAmountTv.setText(receiptInfoEntity.getPaymentAmount());
			paymentTimeTv.setText(receiptInfoEntity.getPaymentTime());
			
			// Study time: "HALF_YEAR" shows the half-year label, any other non-null code shows the
			// one-year label, and null shows the placeholder.
			if (receiptInfoEntity.getStudyTime() != null) {
				if (receiptInfoEntity.getStudyTime().equals("HALF_YEAR")) {
					studyTimeTv.setText("半年");
				} else {
					studyTimeTv.setText("一年");
				}
			} else {
				studyTimeTv.setText("暂无");
			}
			
			// Payment method follows the same pattern: "CASH" shows the cash label, and any other
			// non-null code shows the transfer label.
			if (receiptInfoEntity.getParymentMethods() != null) {
				if (receiptInfoEntity.getParymentMethods().equals("CASH")) {
					parymentMethodsTv.setText("现金");
				} else {
					parymentMethodsTv.setText("转账");
				}
			} else {
				parymentMethodsTv.setText("暂无");
			}
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, final String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// getString returns the nested status object as JSON text, which is parsed again to
			// read its code.
			JSONObject statusObj = new JSONObject(status);
			if (statusObj.getString("code").equals("0")) {
				String resultString = jsonObject.getString("data");
				if (requestCode == 1) {
					Gson gson = new Gson();
					receiptInfoEntity = gson.fromJson(resultString,
							ReceiptInfoEntity.class);
				}
			}
			// Runs even when the code is not "0". The entity then keeps its earlier value, and on
			// a first load it stays null, so no label changes.
			onRefreshUI();
		} catch (JSONException e) {
			e.printStackTrace();
			this.showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
