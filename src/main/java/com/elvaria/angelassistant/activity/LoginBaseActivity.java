/*
 * Runs the sign-in screen: password login, plus a WeChat login chain and a QQ branch in the
 * handler that end in the same server login endpoint. A password login posts with request code 1.
 * onNetworkSuccess unwraps the status envelope and passes the data string to
 * onProcessLoginRequestResult. Codes 1 and 3 return a token, which is saved before a code 2 GET
 * fetches the profile. The code 2 branch rebuilds Constants.userentity, registers push tags and an
 * alias, and opens the main tab only for an approved user. The WeChat chain runs broadcast, then
 * handler what 1, 2 and 3, using background HTTP GETs whose results come back as handler messages.
 */
package com.elvaria.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.bean.PersonRoleBean;
import com.elvaria.angelassistant.bean.QQUserEntity;
import com.elvaria.angelassistant.bean.QQUserInfoEntity;
import com.elvaria.angelassistant.bean.RoleMenuEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.bean.WeiXinTokenEntity;
import com.elvaria.angelassistant.bean.WeiXinUserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.database.dao.LTMenuDao;
import com.elvaria.angelassistant.database.dao.LTRoleDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Toolkit;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 
 * 功能描述: 登陆页面<br>
 * 其它说明: 暂不处理注册<br>
 *
 */
public class LoginBaseActivity extends BaseNetActivity implements View.OnClickListener {
	
	/** titlebar: title, backKey */     
	private TextView uiTitle;
	private ImageView backKey;
	/**
	 * WeChat API handle, created in onCreate with WXAppID.
	 */
	private IWXAPI api;
	
	/** Login UI module */
	private Button login;						//登录Button
	private EditText EditPhone;					//手机号输入框
	private EditText EditPassword;				//密码输入框
	
	/**
	 * Shared between the handler and the background GET thread: the handler stores the target URL
	 * here before starting the thread, and loginByHttpClientGet overwrites it with the next URL.
	 */
	private String url = null;
	/**
	 * Token returned by request 1 or 3; kept so it can be set again after request 2 replaces
	 * Constants.userentity with a freshly parsed object.
	 */
	private String token = null;
	
	/**
	 * Captured in login() and copied into the user entity after the profile loads; they stay null
	 * if only a WeChat or QQ login ran in this instance.
	 */
	private String phoneNumber = null;
	private String password = null;
	
	/**
	 * Built in onCreate; parseMenuAndRole fills the role and menu tables, and onSearchMenuList
	 * reads them back and flags the user's entries.
	 */
	private LTRoleDao roleDao = null;
	private LTMenuDao menuDao = null;

	/** qq的申请ID以及其他的一些参数 */  
	private QQUserEntity qqUserEntity;
	private QQUserInfoEntity qqUserInfoEntity;
	
	private static final String AppID = "YOUR_QQ_APP_ID";//其中的APP_ID是分配给第三方应用的appid，类型为String。
	/**
	 * Used both to create the WeChat API handle and in the access_token request URL.
	 */
	private static final String WXAppID = "YOUR_WECHAT_APP_ID";
	
	/** 登录用户信息 */
	private UserInfo mInfo; 
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent.getAction().equals("WECHAT")) {	//接收到微信返回的数据
			Bundle params = intent.getExtras();
			String code = params.getString("CODE");
			
			String urlPath = "appid=" + WXAppID + "&secret=" + "YOUR_WECHAT_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
			
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + urlPath;
			Message msg = new Message();
			msg.what = 1;
			msg.obj = url;
			mHandler.sendMessage(msg);   
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set, so a WeChat result broadcast can reach
		// handleReceiver while this screen exists.
		registerReceiver(new String[] { "WECHAT" });
		setContentView(R.layout.activity_login_base);
		api = WXAPIFactory.createWXAPI(LoginBaseActivity.this, WXAppID, false);  
		
		roleDao = new LTRoleDao(LoginBaseActivity.this);
		menuDao = new LTMenuDao(LoginBaseActivity.this);
		initViews();
		// Runs on every creation, so the role and menu tables are seeded from the asset before
		// onSearchMenuList queries them after a login.
		parseMenuAndRole();   //保存本地
	}

	/**
	 * 初始化界面各个元素
	 */
	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText("登录");

		backKey = (ImageView) findViewById(R.id.common_titlebar_backkey);
		backKey.setVisibility(View.GONE);

		login = (Button) findViewById(R.id.login_base_submit);
		EditPhone = (EditText) findViewById(R.id.login_base_phone);
		EditPassword = (EditText) findViewById(R.id.login_base_password);

		login.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_base_submit:
				login();	//请求登录HTTP请求
			break;
		}
	}

	/**
	 * The phone field is only checked for being non-empty; the password must be non-empty and pass
	 * Toolkit.validatePassword. Request code 1 sends the reply into the token branch of
	 * onProcessLoginRequestResult.
	 */
	private void login() {
		// 手机号不能为空或者手机号输入错误
		phoneNumber = EditPhone.getText().toString().trim();
		password = EditPassword.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			String error = "手机号不能为空或不匹配";
			onSetEditTextError(error, EditPhone);
		} else if (TextUtils.isEmpty(password) || !Toolkit.validatePassword(password)) {
			String error = "密码不能为空或小于6位";
			onSetEditTextError(error, EditPassword);
		} else {
			String requestUrl = "http://203.0.113.10:9090/api/login";
				
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("username", phoneNumber);
			paramMap.put("password", password);
			post(1, requestUrl, this.getEnclosureParams(paramMap)); //第一次的请求
			// Shown after the post; onProcessLoginRequestResult and onNetworkFail dismiss it.
			showLoadingDlg();
		}
	}
	
	/**
	 * 设置登录错误，卡住等待修改
	 * 
	 * @param error
	 * @param view
	 */
	private void onSetEditTextError(String error, EditText view) {
		// Clearing the text lets the red hint, which holds the same message, show in the field
		// that has focus.
		showToast(error);
		view.setText("");
		view.setHintTextColor(Color.RED);
		view.requestFocus();
		view.setHint(error);
	}

	/**
	 * 点击忘记密码
	 * 
	 * @param view
	 */
	public void onToForgotPwdActivity(View view) {
		Intent intent = new Intent(LoginBaseActivity.this, PasswordForgetActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击注册
	 * 
	 * @param view
	 */
	public void onToRegisterActivity(View view) {
		startActivity(new Intent(LoginBaseActivity.this, PersonalRegistrActivity.class));
	}
	
	/**
	 * loading comes from the base class; the checks skip a null dialog and avoid showing it twice.
	 */
	private void showLoadingDlg() {
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
	}

	private void dismissLoadingDlg() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	@Override
	public void onNetworkSuccess(int requestCode, String requestResult) {
		try {
			JSONObject joall = new JSONObject(requestResult);
			String requestErrorInfo = joall.getString("status");
			Log.i("info", "requestErrorInfo: " + requestErrorInfo);
			
			// getString on a nested object returns its JSON text, so it is parsed again here to
			// read code and msg.
			JSONObject statusObject = new JSONObject(requestErrorInfo);
			if (statusObject.getString("code").equals("0")) {
				
				requestResult = joall.getString("data");
				
				if (requestCode == 1) {
					onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
				} else if (requestCode == 2) {
					onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
				} else if(requestCode == 3) {//微信登陆实际请求！
					onProcessLoginRequestResult(requestErrorInfo, requestResult, requestCode);
				}
			} else {
				String msg = statusObject.getString("msg");
				showToast(msg);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String errorInfo) {
		dismissLoadingDlg();
		onFailUsuallyProcess(errorInfo);
		showToast("登陆失败, 请稍后重试!");
	}

	/**
	 * Data that is empty or the literal "false" counts as a failed login. For request codes 1 and
	 * 3 the data is the token. For code 2 it is the user profile JSON.
	 */
	private void onProcessLoginRequestResult(String requestErrorInfo, String requestResult, int requestCode) {
		dismissLoadingDlg();
		if (TextUtils.isEmpty(requestResult) || requestResult.equals("false")) {	//请求结果为空，或者false的时候
			showToast("登录失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
		} else {
			if(requestCode == 1 || requestCode == 3) {	//密码登录(QQ登录同为1)与微信登录都先得到token
				token = requestResult;
				String requestUrl = "http://203.0.113.10:9090/api/app/archives/get/basic-by-self";
				// Relies on Constants.userentity already holding an object here; the token is
				// saved with it before the profile GET (request code 2) is issued.
				Constants.userentity.setToken(token);
				saveCurrentUser(Constants.userentity);
				get(2, requestUrl);
			} else if(requestCode == 2) {				
				Gson gson = new Gson();	
				
				// Gson builds a new entity, so token, login date, username and password are set
				// again after the parse.
				Constants.userentity = gson.fromJson(requestResult, UserEntity.class);
				Constants.userentity.setToken(token);
				Constants.userentity.setLastDate(Utils.getNowDate());
				Constants.userentity.setUsername(phoneNumber);
				Constants.userentity.setPassword(password);
				// The IM credentials sit as JSON inside createTime. A missing key throws and stops
				// the remaining setters; for example, without "subAccountSid", the voip account
				// and token are set but the sub account and sub token are not.
				if (!TextUtils.isEmpty(Constants.userentity.createTime)) {	//IM账号在createTime的JSON里(同个人资料页)
					try {
						JSONObject js = new JSONObject(Constants.userentity.createTime);
						Constants.userentity.setVoipAccount(js.getString("voipAccount"));
						Constants.userentity.setVoipToken(js.getString("voipPwd"));
						Constants.userentity.setSubAccount(js.getString("subAccountSid"));
						Constants.userentity.setSubToken(js.getString("subToken"));
					} catch (Exception e) {
						LogUtil.e(e.getMessage());
					}
				}
				
				if (Constants.userentity != null) { //不为空则说明登陆成功
					//设置这个用户时候，自动设置JPush的应用
					Set<String> tags = new LinkedHashSet<String>();
					// Role identifiers go into a LinkedHashSet, so repeated identifiers become one
					// tag and the role order is kept; the user id becomes the alias.
					for(int i = 0; i < Constants.userentity.roleList.size(); i++) {
						String TagString = Constants.userentity.roleList.get(i).getIdentify();
						tags.add(TagString);
					}
					JPushInterface.setTags(LoginBaseActivity.this, 1, tags);//设置别名与标签
					JPushInterface.setAlias(LoginBaseActivity.this, 1, Constants.userentity.id+"");
					
					// Only "AUDIT_SUCCESS" leads on; a null, empty or any other status shows the
					// review message and leaves the user on this screen.
					if(Constants.userentity.auditStatus != null && !Constants.userentity.auditStatus.equals("")){
						if(Constants.userentity.auditStatus.equals("AUDIT_SUCCESS")){
							// Roles and menus are flagged and the user is saved before the main
							// tab starts and this screen finishes.
							onSearchMenuList();//保存登录的信息
							saveCurrentUser(Constants.userentity);
							ToastUtil.showMessage("登录成功");
				            Intent intent = new Intent(LoginBaseActivity.this, Tab_MainActivity.class);
				            startActivity(intent);
				            finish();
						}else{
							ToastUtil.showMessage("资料尚未审核通过，请去PC端完善审核");
						}
	
					}else{
						ToastUtil.showMessage("资料尚未审核通过，请去PC端完善审核");
					}
				} else {
					ToastUtil.showMessage("资料尚未审核通过，请去PC端完善审核");
				}
			} 
		}
	}
	
	/*
	 * 保存登陆之后的对于菜单和角色的定义
	 */
	private void onSearchMenuList() {
		// A stored role matches when its roleType equals one of the user's role names; each match
		// gets isContained "1". A menu matches when its roleId string contains the role's roleId
		// as a substring, so a menu roleId "3,5" matches role "5".
		List<PersonRoleBean> roles = roleDao.query();
		List<MenuBean> menus = menuDao.query();
		
		List<PersonRoleBean> myRoles = new ArrayList<PersonRoleBean>(); 
		List<MenuBean> myMenus = new ArrayList<MenuBean>();
		if (Constants.userentity != null) {

			for (int i = 0; i < Constants.userentity.getRoleList().size(); i++) {		//登录用户的角色个数
				// A user role name equal to several stored roleTypes adds all of them, and a name
				// listed twice adds its matches twice.
				for (int j = 0; j < roles.size(); j++) { 
					if (Constants.userentity.getRoleList().get(i).getName()				//用户的这一全角色的名字等于从个人角色中找到的名字
							.equals(roles.get(j).getRoleType())) {
						myRoles.add(roles.get(j));
					}
				}
			}

			for (int i = 0; i < myRoles.size(); i++) {  //只存储所有的个人角色
				myRoles.get(i).setIsContained("1");		//此人的角色在自定义的DaoData中找到

				roleDao.update(myRoles.get(i));

				for (int e = 0; e < menus.size(); e++) {  //设置菜单和角色之间的关系
					if (menus.get(e).getRoleId().contains(myRoles.get(i).getRoleId())) {
						// When a menu matches several roles, the last matched role's code and id
						// stay set.
						menus.get(e).setIsShow("1");
						menus.get(e).setIdentfy(myRoles.get(i).getRoleCode());  //加入识别码
						menus.get(e).setCurrentRoleId(myRoles.get(i).getRoleId());
					}
					// Every menu is written back once per matched role, whether it matched or not.
					menuDao.update(menus.get(e));
				}

			}
			
		}
	}
	
	/**
	 * 解析json获取menu和role的数据
	 * 
	 */
	public void parseMenuAndRole() {
		// Reads the whole asset into one buffer sized by available(), decodes it, parses it into
		// RoleMenuEntity and writes each personal role and function menu through the DAOs. An
		// IOException is only printed.
		getAssets();
		try { 
			InputStream is = getAssets().open("menuData.txt");
			int lenght = is.available();

			byte[] buffer = new byte[lenght];
			is.read(buffer); 

			String result = new String(buffer, "gbk");		//资源文件为GBK编码

			Gson gson = new Gson();
			RoleMenuEntity roleMenu = gson.fromJson(result, RoleMenuEntity.class);
			
			// Gson returns null for an empty document, in which case nothing is written.
			if (roleMenu != null) {
				for (int i = 0; i < roleMenu.getPersonalRole().size(); i++) {
					roleDao.update(roleMenu.getPersonalRole().get(i));
				}
				for (int i = 0; i < roleMenu.getFunctionMenu().size(); i++) {
					menuDao.update(roleMenu.getFunctionMenu().get(i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}
	
	/**
	 * Created during construction on the main thread, so messages from the GET thread are handled
	 * on the UI thread. what 0 posts a QQ login with request code 1, so its reply takes the same
	 * token path as a password login. what 1 and what 2 run WeChat GETs off the main thread. what
	 * 3 posts the WeChat login with request code 3.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {	//QQ登录
				String requestUrl = "http://203.0.113.10:9090/api/login";
				
				HashMap<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("nickId", Constants.QQ_OPEN_ID); //QQ的open_id
				// loginType 1 marks QQ here; the WeChat branch sends 2.
				paramMap.put("loginType", 1);  //icon 区别
				paramMap.put("facilityType", 1);
				paramMap.put("nickName", Constants.userName);
				paramMap.put("photoUrl", Constants.qquserphoto);
				
				LoginBaseActivity.this.post(1, requestUrl, LoginBaseActivity.this.getEnclosureParams(paramMap));
			} else if(msg.what == 1) {	//请求AccessToken的消息，微信登陆第一步
				// Stored in the field before the thread starts; the thread reads the field when it
				// runs.
				url = (String)msg.obj;
				Thread thread = new Thread() { 
				
					public void run(){
						loginByHttpClientGet(url, 1);
					}
				};
				thread.start();
				
			} else if(msg.what == 2) {//用户信息请求，微信登陆第二步
				url = (String)msg.obj;
				Thread thread = new Thread() {
					
					public void run(){
						loginByHttpClientGet(url, 2);
					}
				};
				thread.start();
			} else if(msg.what == 3) { //微信登陆第三步，请求服务器登陆
				// Uses the openid from the token step and the nickname and avatar from the user
				// info step, both left in Constants by loginByHttpClientGet.
				String requestUrl = "http://203.0.113.10:9090/api/login";
				
				HashMap<String, Object> paramMap = new HashMap<String, Object>();
				paramMap.put("nickId", Constants.wxToken.getOpenid()); //跟QQ的处理一样
				paramMap.put("loginType", 2);
				paramMap.put("facilityType", 1);
				paramMap.put("nickName", Constants.wxUserInfo.getNickname());
				paramMap.put("photoUrl", Constants.wxUserInfo.getHeadimgurl());
				
				LoginBaseActivity.this.post(3, requestUrl, LoginBaseActivity.this.getEnclosureParams(paramMap));
			}
		}

	};
	
	/*
	 * 通过HttpClient请求方式获取地址
	 */
	public void loginByHttpClientGet(String url, int type){
		String path = url;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(path);
		
		try {
			HttpResponse response = client.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			String responseData = "";
			if(code == 200){	//请求成功
				HttpEntity httpEntity = response.getEntity();
				BufferedReader bufferedReader = new BufferedReader
						( new InputStreamReader(httpEntity.getContent()));
				String line = null;
				while((line = bufferedReader.readLine()) != null) {
					// Lines are joined without separators, which leaves the JSON body intact.
					responseData += line;
				}
				if(type == 1){//说明是access_token返回的结果
					Gson gson = new Gson();
					Constants.wxToken = gson.fromJson(responseData, WeiXinTokenEntity.class);
					Message msg = new Message();
					
					String urlPath = "access_token=" + Constants.wxToken.getAccess_token() + "&"
							+ "openid=" + Constants.wxToken.getOpenid();
					url = "https://api.weixin.qq.com/sns/userinfo?" + urlPath;
					msg.what = 2;
					msg.obj = url;
					mHandler.sendMessage(msg);
					
				} else if(type == 2) {//说明是Json得到的用户数据
					Gson gson = new Gson();
					Constants.wxUserInfo = gson.fromJson(responseData, WeiXinUserEntity.class);
					
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
