/*
 * Receives WeChat SDK callbacks and drives the WeChat login or account-binding flow. onCreate and
 * onNewIntent hand the intent to the SDK, which calls onResp; an ERR_OK auth code is rebroadcast
 * under action "WECHAT", and a payment response shows a dialog. mHandler chains background HTTP
 * GETs: a what-1 message fetches the token, which queues a what-2 user-info fetch, which queues
 * what 3 to post login or bind data. State is shared through static Constants fields, and the
 * server reply comes back through onNetworkSuccess, keyed by the request code given to post.
 */
package com.elvaria.angelassistant.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.activity.Tab_MainActivity;
import com.elvaria.angelassistant.bean.LoginEntity;
import com.elvaria.angelassistant.bean.WeiXinTokenEntity;
import com.elvaria.angelassistant.bean.WeiXinUserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseNetActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	
	/**
	 * Holds the last URL taken from a handler message; the worker thread reads this field when it
	 * runs.
	 */
	String url = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The loading dialog stays up until a network result or failure dismisses it.
		showLoadingDlg();
		
		api = WXAPIFactory.createWXAPI(this, "<WECHAT_APP_ID>");
		// Dispatches the launch intent to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	private void showLoadingDlg()
	{
		if(loading != null && !loading.isShowing())
		{
			loading.show();
		}
	}
	
	private void dismissLoadingDlg()
	{
		if(loading != null && loading.isShowing())
		{
			loading.dismiss();
		}
	}
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付回调
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			// Shows the raw errCode in the pay result message, then returns without finishing the
			// activity.
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.show();
			return;
		}

		SendAuth.Resp authResp = null;
		// Only ERR_OK is handled; any other code does nothing, leaving the activity and its
		// loading dialog open.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				authResp = (SendAuth.Resp) resp;  
				String code = authResp.code; 
			    Intent intent = new Intent();
			    // The code goes out by broadcast with action "WECHAT" and extra "CODE" so another
			    // receiver can continue the login, and this activity finishes at once.
			    intent.setAction("WECHAT");
			    intent.putExtra("CODE", code);
			    WXEntryActivity.this.sendBroadcast(intent);
			    finish();
				break;
		}
	}

	/**
	 * Runs on the main thread: what 1 and what 2 start network threads for the token and user-info
	 * GETs, and what 3 posts to the app server.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			if (msg.what == 1) {
				url=(String) msg.obj;
				// Network calls must stay off the main thread, so each GET runs on a new thread
				// that reports back through this handler.
				new Thread(){ //开启耗时操作线程
					public void run() {
						loginByHttpClientGet(url,1);
					};
				}.start();
			}else if (msg.what == 2) {
				url=(String) msg.obj;
				new Thread(){ //开启耗时操作线程
					public void run() {
						loginByHttpClientGet(url,2);
					};
				}.start();
			}else if (msg.what == 3) {//登录
				
				// wxType 1 logs in with the WeChat openid, with the reply handled as request code
				// 4; wxType 2 binds it to the signed-in user's id as request code 1. Any other
				// value sends nothing.
				if(Constants.wxType==1){
					String url="http://203.0.113.1:9090/api/login";
					HashMap<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("nickId", Constants.wxToken.getOpenid());
					paramMap.put("loginType", 2);
					paramMap.put("facilityType", 1);
					paramMap.put("nickName", Constants.wxUserInfo.getNickname());
					paramMap.put("photoUrl", Constants.wxUserInfo.getHeadimgurl());
					WXEntryActivity.this.post(4, url, getEnclosureParams(paramMap));
				}else if(Constants.wxType==2){
					String url="http://203.0.113.1:9090/elvaria/interface/bingFristLogin.action";
					HashMap<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("userId", Constants.userentity.id);
					paramMap.put("nickId", Constants.wxToken.getOpenid());
					paramMap.put("bingType", 2);
					paramMap.put("nickName", Constants.wxUserInfo.getNickname());
					paramMap.put("photoUrl", Constants.wxUserInfo.getHeadimgurl());
					WXEntryActivity.this.post(1, url, getEnclosureParams(paramMap));
				}
				
			}
		}
	};
	
	// 地理编码任务监听
	private class GeocodeingOnclickListener implements View.OnClickListener {
		private String url;
		public GeocodeingOnclickListener(String url) {
			this.url=url;
		}
		@Override
		public void onClick(View v) {

			new GeocodeingTask(this.url).execute();
		}
	}
	/**
	 * Posts to its URL off the main thread and joins the body lines, without separators, into a
	 * local string; the task result is always null.
	 */
	private class GeocodeingTask extends AsyncTask<Integer, Integer, Integer>
	{
		private String url=null;
		public GeocodeingTask(String url) {
			this.url=url;
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			HttpClient client = new DefaultHttpClient();
			BufferedReader reader = null;
			String data="";
			try {
				HttpPost httppost = new HttpPost(url);//post请求
				HttpResponse response = client.execute(httppost);
				HttpEntity entity = response.getEntity();
				// 读取内容
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					data+=line;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	 /**
	  * Runs on a worker thread. Only a 200 status is parsed; other statuses and I/O errors end the
	  * chain with no message to the handler.
	  */
	 public void loginByHttpClientGet(String url, int type) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        String responseData = "";
		try {
			// 执行 HttpGet 请求
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// 如果状态码为200,就是正常返回
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == 200) {
				HttpEntity entity = httpResponse.getEntity();
				// 取出应答字符串
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(entity.getContent()));  
			     String line = "";  
			        while ((line = reader.readLine()) != null)  
			        {  
			        	 responseData += line;  
			        }
			        if(type==1){
			        	Gson gson = new Gson();
			        	// Type 1 parses the token reply and builds the user-info URL from it:
			        	// access_token "A" and openid "B" give userinfo?access_token=A&openid=B,
			        	// which is sent as what 2.
			        	Constants.wxToken = gson.fromJson(responseData, WeiXinTokenEntity.class);
			        	Message msg = new Message();
			        	String pth  = "access_token="+Constants.wxToken.getAccess_token()+"&openid="+Constants.wxToken.getOpenid(); 
			        	String userInfoUrl  = "https://api.weixin.qq.com/sns/userinfo?"; 
						userInfoUrl = userInfoUrl+pth;
						msg.what = 2;
						msg.obj  = userInfoUrl;
						mHandler.sendMessage(msg);
			        }else if(type==2){
			        	Gson gson = new Gson();
			        	// Type 2 stores the user info, keeps the head image URL under
			        	// "wxuserphoto" in the "setting" preferences, and sends what 3 to start
			        	// the server call.
			        	Constants.wxUserInfo = gson.fromJson(responseData, WeiXinUserEntity.class);
			        	SharedPreferences settings= this.getSharedPreferences("setting", MODE_PRIVATE);
			        	SharedPreferences.Editor editor = settings.edit();
			        	editor.putString("wxuserphoto", Constants.wxUserInfo.getHeadimgurl());
			        	editor.commit();
			        	
			        	// 通知微信登录
			        	Message msg = new Message();
						msg.what  = 3;
						mHandler.sendMessage(msg);
			        }
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	
	
	
	/*
	 * 处理登录请求结果
	 */
	private void onProcessLoginRequestResult(String requestErrorInfo, String requestResult) {
		// The dialog is dismissed first, so it closes on both failure and success.
		dismissLoadingDlg();

		// An empty reply or the literal "false" counts as failure: a toast is shown and the
		// activity stays open.
		if(TextUtils.isEmpty(requestResult) || requestResult.equals("false")) {
			showToast("登录失败 " + (requestErrorInfo==null ? "" : requestErrorInfo));
			return;
		}
		
		Gson gson = new Gson();
		LoginEntity loginEntity = gson.fromJson(requestResult, LoginEntity.class);
		// The parsed user goes into the shared Constants.userentity before it is saved, so later
		// screens can read it.
		Constants.userentity = loginEntity.getUser(); // 保存用户信息
		
		
		String result="";
		if(!TextUtils.isEmpty(result)){
			JSONObject js;
			try {
				js = new JSONObject(result);
				Constants.userentity.setVoipAccount(js.getString("voipAccount"));
				Constants.userentity.setVoipToken(js.getString("voipPwd"));
				Constants.userentity.setSubAccount(js.getString("subAccountSid"));
				Constants.userentity.setSubToken(js.getString("subToken"));
				//保存信息！
				saveCurrentUser(Constants.userentity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			saveCurrentUser(Constants.userentity); // 持久化到本地
		}
		
		// After saving, the main tab screen opens and this activity finishes.
		Intent intent = new Intent(WXEntryActivity.this,
				Tab_MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void onProcessBoundRequestResult(String requestErrorInfo, String requestResult) {
		dismissLoadingDlg();
		
		// An empty reply or "false" reports failure and "true" reports success, and both finish
		// the activity; any other reply only dismisses the dialog.
		if(TextUtils.isEmpty(requestResult) || requestResult.equals("false")) {
			showToast("绑定失败 " + (requestErrorInfo==null ? "" : requestErrorInfo));
			finish();
		} else if(requestResult.equals("true")) {
			showToast("绑定成功");
			finish();
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The reply must be a JSON object with string fields "error" and "result"; a missing
			// field throws, and the catch reports it with a toast.
			JSONObject joall = new JSONObject(jsonData);
			String requestErrorInfo = joall.getString("error");
			String requestResult = joall.getString("result");
			
			Log.i("info", "requestErrorInfo: "+requestErrorInfo);
			Log.i("info", "requestResult: "+requestResult);

			// These request codes match those given to post in mHandler: 4 for login, 1 for
			// binding.
			if(requestCode == 4) {
				onProcessLoginRequestResult(requestErrorInfo, requestResult);
			} else if(requestCode == 1) {//绑定
				onProcessBoundRequestResult(requestErrorInfo, requestResult);
			}
		} catch(Exception e) {
			LogUtil.e(e.getMessage());
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// Any network failure ends the flow: the dialog closes, the base class handles the reason,
		// and the activity finishes.
		dismissLoadingDlg();
		
		onFailUsuallyProcess(reason);
		showToast("登陆失败, 请稍后重试!");
		finish();		
	}
}
