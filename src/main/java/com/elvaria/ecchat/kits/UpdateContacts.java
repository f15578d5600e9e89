/*
 * Fetches a contact list for the logged-in user over HTTP and stores each contact and its
 * department locally, reporting the outcome to an OnUpdateContactsListener. onStartUpdateContacts
 * posts the user's ids through a shared static SyncHttpClient; the response handler takes the
 * "result" string and hands it to a new ProcessThread. That thread parses it with Gson, fills voip
 * fields from each contact's embedded JSON, tags the current user, derives a department id and
 * name, and writes through DepartmentDao and ContactManager. The outcome reaches the listener on
 * the main looper via CodeSuccess or CodeFail messages. ProcessContactsTask runs the same
 * per-contact steps as an async task.
 */
package com.elvaria.ecchat.kits;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.database.dao.DepartmentDao;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新联系人 
 * 
 */
public class UpdateContacts {
	private Context context = null;
	private OnUpdateContactsListener listener = null;
	
	private ProcessContactsTask processContactsTask;  
	
	private Handler handler;
	/**
	 * Message codes that handleMessage maps to onUpdateComplete and onUpdateFailure.
	 */
	private final static int CodeSuccess=1001;
	private final static int CodeFail = 1002;
	/**
	 * Static, so one client serves every UpdateContacts instance; its onRequestFailed override
	 * returns null.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient(){
		@Override
		public String onRequestFailed(Throwable t, String pResult) {
			return null;
		}
	};
	
	public UpdateContacts(Context context, OnUpdateContactsListener onUpdateConstactsListener) {
		this.context = context;
		this.listener = onUpdateConstactsListener;
		// Bound to the main looper so ProcessThread results reach the listener on the UI thread;
		// listener is re-read per message, so after onDestroy the results are dropped.
		handler= new Handler(context.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CodeSuccess:
					if(listener!=null)listener.onUpdateComplete();
					break;
				case CodeFail:
					if(listener!=null)listener.onUpdateFailure();
					break;
				}
			};
		};
	}
	
	/**
	 * 开始更新联系人 
	 */
	public synchronized void onStartUpdateContacts() {
		// Needs Constants.userentity set, since its deptId goes out as hos_id and its id as
		// userId.
		String requestUrl = "http://203.0.113.10:9090/interfaces/doctors/list.action";
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("hos_id", Constants.userentity.deptId);
		paramMap.put("userId", Constants.userentity.id);
		paramMap.put("doctorType", 1);
		
		LogUtil.e("tag", "requestUrl: "+requestUrl);
		LogUtil.e("tag", "paramMap: "+paramMap);
		HttpEntity httpEntity = Utils.getHttpEntity(context, paramMap);
		// With a null entity nothing is sent and the listener is never called.
		if(httpEntity != null) {
			syncHttpClient.post(context, requestUrl, httpEntity, null, new MsgpackHttpResponseHandler(context, requestUrl, false) {

				@Override
				public void onSuccess(JSONObject t) {
					LogUtil.i("chatting", "Update Contacts Success!");
					parseData(t);
				}

				private void parseData(JSONObject obj) {
					// A null body, or one without a string "result", counts as failure and calls
					// the listener directly rather than through handler.
					if(obj==null){
						if(listener!=null)listener.onUpdateFailure();
					}else{
						try {
							String resultJson = obj.getString("result");
							// Parsing and database writes move off this callback onto a fresh
							// thread.
							startProcessContactsThread(resultJson);
						} catch (JSONException e) {
							LogUtil.e(e.getMessage());
							if(listener!=null)listener.onUpdateFailure();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					LogUtil.i("chatting", "Update Contacts Failure!");
					LogUtil.i("chatting", "Throwable: " + error.getMessage());
					if(listener!=null)listener.onUpdateFailure();
				}
			});
		}
	}
	
	/**
	 * 开启工作线程
	 * @param resultJson
	 */
	private synchronized void startProcessContactsThread(String resultJson){
		// Every call starts its own thread; overlapping updates are not held back, unlike
		// startProcessContactsTask.
		new ProcessThread(resultJson, context).start();
	}
	class ProcessThread extends Thread{
		private DepartmentDao depDao = null;
		private Context context;
		private String resultJson;
		public ProcessThread(String resultJson,Context context) {
			this.context =context;
			this.resultJson = resultJson;
			depDao = new DepartmentDao(context);
		}
		@Override
		public void run() {
			super.run();
			// An empty result, a null list or an empty list all send CodeFail.
			if(TextUtils.isEmpty(resultJson)){
				handler.sendEmptyMessage(CodeFail);
			}else{
				Type listType = new TypeToken<ArrayList<LiteContacts>>(){}.getType();// 创建一个Type
				Gson gson = new Gson();
				List<LiteContacts> lsNewContacts = gson.fromJson(resultJson, listType);// 转换成对象  （将String转换成Type类型）
				if(lsNewContacts != null && lsNewContacts.size()>0) {
					for(LiteContacts newContact : lsNewContacts){
						if(newContact != null) {
							String couldMessage = newContact.getCouldMessageId();
							// Contacts without embedded message JSON are skipped: not saved, yet
							// not counted as failure.
							if(!TextUtils.isEmpty(couldMessage)) {
								try {
									// optString gives an empty string for absent keys, so missing
									// voip fields become empty, not null.
									JSONObject cmjson = new JSONObject(couldMessage);
									newContact.setContactid(cmjson.optString("voipAccount"));
									newContact.setToken(cmjson.optString("voipPwd"));
									newContact.setSubAccount(cmjson.optString("subAccountSid"));
									newContact.setSubToken(cmjson.optString("subToken"));
									
									//**************************用于屏蔽自己**************************//
									if(DBHandleHelper.isExistUser()) {//当有用户的时候
										// Only the entry whose voip account equals the logged-in
										// user's gets "myself"; every other entry, and all entries
										// when no local user exists, get "mycontact".
										String userVoipAccount = Constants.userentity.getVoipAccount();
										if(!TextUtils.isEmpty(userVoipAccount) && userVoipAccount.equals(newContact.getContactid())) {
											//当与本地用户voip账号相同 则该联系人为自己
											newContact.setRemark("myself");
										}else{
											newContact.setRemark("mycontact");
										}
									}else{
										newContact.setRemark("mycontact");
									}
									
									String depId = newContact.getHospitalDepartmentId();//部门id
									String depName = newContact.getHospitalDepartmentName();
									// Without a department id, the hospital id and name take its
									// place, and the name falls back to the id. With an id but no
									// name, the hospital name gets "_" plus the id, e.g. "H" and
									// "12" give "H_12"; with no hospital name either, the name is
									// the id.
									if (TextUtils.isEmpty(depId)) {
										depId = newContact.getHospitalId();
										depName = newContact.getHospitalName();
										if (TextUtils.isEmpty(depName)) {
											depName = depId;
										}
									} else {
										if (TextUtils.isEmpty(depName)) {
											depName = newContact.getHospitalName();
											if (TextUtils.isEmpty(depName)) {
												depName = depId;
											} else {
												depName += ("_" + depId);
											}
										}
									}
									newContact.setHospitalDepartmentId(depId);
									newContact.setHospitalDepartmentName(depName);
									
									// The department row is written before its contact, one pair
									// per contact.
									LiteDepartment dep = new LiteDepartment(depId, depName);
									/** 更新联系人对应的科室 */
									depDao.update(dep);
									ContactManager.updateContacts(newContact);
								} catch (JSONException e) {
									LogUtil.e(e.getMessage());
									// One contact with invalid embedded JSON stops the loop:
									// contacts already written stay saved and CodeFail is sent.
									handler.sendEmptyMessage(CodeFail);
									return;
								}
							}
						}
					}
					// Sent after the whole list is handled, skipped contacts included.
					handler.sendEmptyMessage(CodeSuccess);
				}else{
					handler.sendEmptyMessage(CodeFail);
				}
			}
		}
	}
	
	/**
	 * Refuses a second task while one is RUNNING; a finished or not-yet-started task is replaced.
	 */
	private synchronized void startProcessContactsTask(String resultJson){
		if(processContactsTask != null && processContactsTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtil.i("chatting", "process Contacts Task is running!");
		} else {
			processContactsTask = new ProcessContactsTask(context);
			processContactsTask.execute(resultJson);
		}
	}
	
	/**
	 * Clearing listener silences later handler and task callbacks, which check it for null;
	 * running threads and tasks are not stopped.
	 */
	public void onDestroy() {
		this.context = null;
		this.listener = null;
	}

	/**
	 * Expects the result JSON as params[0]; false covers cancellation, empty input, an empty list
	 * and invalid embedded JSON.
	 */
	public class ProcessContactsTask extends SuperAsyncTask<Boolean> {
		private DepartmentDao depDao = null;
		
		public ProcessContactsTask(Context context) {
			super(context);
			depDao = new DepartmentDao(context);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if(isCancelled()) return false;
			String resultJson = params[0];
			if(TextUtils.isEmpty(resultJson)) return false;
			
			Type listType = new TypeToken<ArrayList<LiteContacts>>(){}.getType();// 创建一个Type
			Gson gson = new Gson();
			List<LiteContacts> lsNewContacts = gson.fromJson(resultJson, listType);// 转换成对象  （将String转换成Type类型）
			if(lsNewContacts != null && lsNewContacts.size()>0) {
				for(LiteContacts newContact : lsNewContacts){
					if(newContact != null) {
						String couldMessage = newContact.getCouldMessageId();
						if(!TextUtils.isEmpty(couldMessage)) {
							try {
								JSONObject cmjson = new JSONObject(couldMessage);
								newContact.setContactid(cmjson.optString("voipAccount"));
								newContact.setToken(cmjson.optString("voipPwd"));
								newContact.setSubAccount(cmjson.optString("subAccountSid"));
								newContact.setSubToken(cmjson.optString("subToken"));
								
								//**************************用于屏蔽自己**************************//
								if(DBHandleHelper.isExistUser()) {//当有用户的时候
									String userVoipAccount = Constants.userentity.getVoipAccount();
									if(!TextUtils.isEmpty(userVoipAccount) && userVoipAccount.equals(newContact.getContactid())) {
										//当与本地用户voip账号相同 则该联系人为自己
										newContact.setRemark("myself");
									}else{
										newContact.setRemark("mycontact");
									}
								}else{
									newContact.setRemark("mycontact");
								}
								
								String depId = newContact.getHospitalDepartmentId();//部门id
								String depName = newContact.getHospitalDepartmentName();
								if (TextUtils.isEmpty(depId)) {
									depId = newContact.getHospitalId();
									depName = newContact.getHospitalName();
									if (TextUtils.isEmpty(depName)) {
										depName = depId;
									}
								} else {
									if (TextUtils.isEmpty(depName)) {
										depName = newContact.getHospitalName();
										if (TextUtils.isEmpty(depName)) {
											depName = depId;
										} else {
											depName += ("_" + depId);
										}
									}
								}
								newContact.setHospitalDepartmentId(depId);
								newContact.setHospitalDepartmentName(depName);
								
								LiteDepartment dep = new LiteDepartment(depId, depName);
								/** 更新联系人对应的科室 */
								depDao.update(dep);
								ContactManager.updateContacts(newContact);
							} catch (JSONException e) {
								LogUtil.e(e.getMessage());
								return false;
							}
						}
					}
				}
				return true;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// A null result counts as failure.
			if(result != null && result) {
				if(listener!=null)listener.onUpdateComplete();
			} else {
				if(listener!=null)listener.onUpdateFailure();
			}
		}
		
	}
}
