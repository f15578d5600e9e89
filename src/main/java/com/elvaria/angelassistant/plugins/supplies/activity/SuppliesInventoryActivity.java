/*
 * Records a stock count for one supplies item, passed in as a serialized "SuppliesEntity" extra.
 * The screen shows the item's name, its stock as the expected count, the current user as recorder
 * and the current date. Save posts the expected count, the entered actual count, their unsigned
 * difference, the recorder, a time and the remarks to the inventory API. When the response status
 * code is "0", a toast confirms the save and the screen closes; any other code keeps it open with
 * a failure toast. Reset clears only the two input fields.
 */
package com.elvaria.angelassistant.plugins.supplies.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SuppliesInventoryActivity extends BaseActivity implements View.OnClickListener{
	private final static String TAG = "SuppliesInventoryActivity";
	
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	private TextView uiTitle = null;//标题
	private Button preserveBtn;
	private Button resetBtn;
	private TextView inventoryNameTv;
	private TextView expectNumTv;
	private TextView recordTv;
	private TextView timeTv;
	private EditText actualNumEdit;
	private EditText remarksEdit;
	private SuppliesEntity suppliesEntity;

	/**
	 * 初始化方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplies_inventory);
		Intent intent = this.getIntent();
		// The intent must carry extras; if the entity is missing, the display fields stay blank.
		suppliesEntity = (SuppliesEntity)intent.getExtras().getSerializable("SuppliesEntity");
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.supplies));

		inventoryNameTv = (TextView)findViewById(R.id.inventory_name);
		expectNumTv = (TextView)findViewById(R.id.inventory_expect_num);
		recordTv = (TextView)findViewById(R.id.inventory_record);
		timeTv = (TextView)findViewById(R.id.inventory_time);
		actualNumEdit = (EditText)findViewById(R.id.inventory_actual_num);
		remarksEdit = (EditText)findViewById(R.id.inventory_remarks);
		
		preserveBtn = (Button)findViewById(R.id.inventory_preserve);
		resetBtn = (Button)findViewById(R.id.inventory_reset);
		
		preserveBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		
		
		if(suppliesEntity != null){
			inventoryNameTv.setText(Utils.isEmpty(suppliesEntity.getConsumablesName())?"":suppliesEntity.getConsumablesName());
			expectNumTv.setText(Utils.isEmpty(suppliesEntity.getStock())?"":suppliesEntity.getStock());
			// The recorder shown comes from the logged-in user held in Constants; its text is
			// later sent as inventoryMan.
			recordTv.setText(Constants.userentity.name);
			timeTv.setText(DateUtil.getSystemDate());
		}
		
	}
	
	private void onLoadScoreDataSet(){
		String remarks = remarksEdit.getText().toString().trim();
		// The time sent comes from DateUtil.getSystemDates(), which is a different call from the
		// getSystemDate() used for the displayed time.
		String time = DateUtil.getSystemDates();
		String expectNum = expectNumTv.getText().toString();
		String record = recordTv.getText().toString();
		String actualNum = actualNumEdit.getText().toString();
		int expect = 0;
		// An empty expected count counts as 0 when working out the difference.
		if(expectNum !=null && !expectNum.equals("")){
			expect = Integer.parseInt(expectNum);
		}
		// Requires the entered text to be an integer string; onClick only ensures it is not empty.
		int actual = Integer.parseInt(actualNum);
		int difference = expect - actual;
		// The sign is dropped, so a surplus and a shortfall look the same: expected 12 and actual
		// 9 gives 3, and expected 5 and actual 8 also gives 3.
		difference = Math.abs(difference);
		if(remarks == null || remarks.equals("")){
			remarks = "";
        }
		String url = "http://203.0.113.10:9090/api/app/consumables/inventory/add";
		RequestParams rparams = new RequestParams();
		rparams.put("consumablesId", suppliesEntity.getId());
		// The expected count is sent exactly as displayed, so it may be empty even though 0 was
		// used for the difference.
		rparams.put("expectNum", expectNum);
		rparams.put("actualNum", actualNum + "");
		rparams.put("differenceNum", difference + "");
		rparams.put("inventoryMan", record);
		rparams.put("inventoryTime", time);
		rparams.put("remark", remarks);
		httpClient.post(this, url, rparams, null, new MsgpackHttpResponseHandler(this,url,false) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				
			}
			
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				Gson gson = new Gson();
				// The "status" string is mapped onto StateEntity, whose code "0" marks a saved
				// record.
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					ToastUtil.showMessage("保存成功");
					// The screen closes only after a confirmed save; a failed save leaves the
					// entered values in place for another try.
					SuppliesInventoryActivity.this.finish();
				} else {
					ToastUtil.showMessage("保存失败");
				}
			}
		});
		
	}
	
	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inventory_preserve:
			// Both buttons act only when Utils.isFastClick() returns true.
			if (Utils.isFastClick()) {
				String actualNum = actualNumEdit.getText().toString();
				// An empty actual count sends nothing and gives no message.
				if (actualNum != null && !actualNum.equals("")) {
					onLoadScoreDataSet();
				}
			}
			break;
		case R.id.inventory_reset:
			if (Utils.isFastClick()) {
				actualNumEdit.setText("");
				remarksEdit.setText("");
			}
			break;
		}
		
	}
}
