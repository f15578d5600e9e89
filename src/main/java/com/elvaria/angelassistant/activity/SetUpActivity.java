/*
 * Runs the settings screen: on_linear dispatches each settings entry by view id, and the title-bar
 * helper button, relabelled as logout, opens a confirm dialog. Confirming logs out of mTencent
 * when it is set, empties the role and menu tables, drops the current user and business, clears
 * the "setting" preferences and returns to the login screen. The version entry posts the installed
 * versionCode with type "ys" and shows either an update prompt or an up-to-date notice, depending
 * on the reply's "result".
 */
package com.elvaria.angelassistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.database.dao.LTRoleDao;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.ImageLoader;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SetUpActivity extends BaseActivity {

	private static final String TAG = "SetUpActivity";
	/**
	 * Filled from the update reply so the update button's listener can read it when it is tapped
	 * later.
	 */
	private String download_url;
	private Button exitBtn = null;
	private LTRoleDao roleDao = null;
	private LTMenuDao menuDao = null;
	
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		
		((TextView) findViewById(R.id.common_titlebar_title)).setText("设置");
		
		exitBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		exitBtn.setVisibility(View.VISIBLE);
		exitBtn.setText("注销");
		
		roleDao = new LTRoleDao(this);
		menuDao = new LTMenuDao(this);
	}
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/**
	 * Handles clicks on the settings entries
	 */
	public void on_linear(View v){
		if (v.getId() == R.id.about_us) {
			Intent intent = new Intent(this,AboutUsActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.feedback) {
			Intent intent = new Intent(this,FeedBackActivity.class);
			startActivity(intent);
		}else if (v.getId() == R.id.change_password) {
			Intent intent = new Intent(this,PasswordChangeActivity.class);
			intent.putExtra("Mobile", getCurrentUser().getMobile());
			startActivity(intent);
		}else if (v.getId() == R.id.version_update) {
			checkUpdateHttprequest();
		}else if (v.getId() == R.id.clear_cache) {
			// Clearing the cache removes the shared loader's memory and disk caches, a fresh
			// ImageLoader's caches and the sdcard cache before the toast is shown.
			AppContext.getImageLoader().clearMemoryCache();
			AppContext.getImageLoader().clearDiscCache();
			new ImageLoader(this).onRemoveAllCache();
			ImageLoader.onRemoveSdcardCache();
			showToast("清除完毕");
		}else if (v.getId() == R.id.about_information) {
		}
	}
	
	public void onTitlebarAssistantOpt(View v) {
		RelativeLayout outerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
    	// The dialog is shown before its window content is set, so the inflated layout replaces
    	// the default AlertDialog layout.
    	if (!dialog.isShowing()) {
    		dialog.show();
		}
    	dialog.getWindow().setContentView(outerView);
    	
    	Button login = (Button) outerView.findViewById(R.id.dialog_login);
    	Button cancel = (Button) outerView.findViewById(R.id.dialog_cancel);
    	TextView title = (TextView) outerView.findViewById(R.id.dialog_title);
    	TextView content = (TextView) outerView.findViewById(R.id.dialog_content);
    	
    	title.setText("提示");
    	content.setText("是否退出登录");
    	login.setText("确定");
    	cancel.setText("取消");
    	
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// mTencent is inherited; logout is called only when that session object exists.
				if (mTencent != null ) {
					mTencent.logout(SetUpActivity.this);
				}
				
				// Role and menu rows are deleted before the user and business are dropped, so the
				// next login starts with empty local tables.
				roleDao.delete();
				menuDao.delete();
				
				quitCurrentUser();
				quitCurrentBusiness();
				handleLogout();
				
				SharedPreferences settings = getSharedPreferences("setting",MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Every key in the "setting" preferences is removed, not just the login entries.
				editor.clear();
				editor.commit();

				dialog.dismiss();

				Intent intent = new Intent(getBaseContext(), LoginBaseActivity.class);
				// CLEAR_TOP removes activities above an existing login screen in the back stack,
				// and finish() also closes this one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	//版本更新
	private void checkUpdateHttprequest() {
		//检查新版本
		String url = "http://203.0.113.10:9090/interfaces/checkUpdate.action";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The version code is sent as a string, e.g. 12 becomes "12", so the server can compare it
		// with the latest release.
		paramMap.put("versionCode", Utils.getVersionCode(this)+"");
		paramMap.put("type", "ys");
		HttpEntity he = Utils.getHttpEntity(this, paramMap);
		syncHttpClient.post(this, url, he,null, new MsgpackHttpResponseHandler(this, url,false){
			
			@Override
			public void onSuccess(final JSONObject response) {
				success(response);
				Log.i(TAG, "success==="+response.toString());
			}
			
			@Override
			public void onFailure(Throwable e) {
				Log.i(TAG, "onFailure==="+e.getMessage());
				failure();
			}

			private void success(JSONObject response) {
				try {
					parseData(response);
				} catch (Exception e) {
					// Any parse error, such as a missing "result" or a non-JSON result, is only
					// logged, and no dialog appears.
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
			
			private void failure() {}
			 
			private void parseData(JSONObject response) throws Exception {
				String resultString = response.getString("result");
				// Any result other than "false" is parsed as a JSON string that must carry
				// "ysUrl"; for example {"ysUrl":"…"} leads to the update prompt.
				if (!resultString.equals("false")) {
					JSONObject resjson = new JSONObject(resultString);
					download_url = resjson.getString("ysUrl");
					
					Dialog dialog = new AlertDialog.Builder(SetUpActivity.this)
					.setTitle("提示")
					.setMessage("有新版本，是否更新")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(download_url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// The download URL is opened with ACTION_VIEW, so the system picks the
							// app that handles it.
							startActivity(intent);
						}
					}).setNegativeButton("忽略更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
				}else {
					//弹出当前已是最新版本提示
					Dialog dialog = new AlertDialog.Builder(SetUpActivity.this)
					.setTitle("提示")
					.setMessage("当前已是最新版本!")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
				}
			}
		});
	}
}
