/*
 * Base fragment that sends HTTP requests through the shared client from AppContext, shows a
 * LoadingDialog while a request runs, and passes results to subclass callbacks tagged with the
 * caller's request code. The dialog is created in onCreate and cleared in onDestroy, so get and
 * post only work between those two. Each request gets its own NetworkResponse, which calls
 * onNetworkSuccess, onNetworkFail or onNetworkFinish and dismisses the dialog in each of those
 * callbacks. Subclasses can register one broadcast receiver for a set of actions; its intents
 * reach handleReceiver, and onDetach unregisters it. Static helpers turn a parameter map into the
 * JSON envelope that the parameterised post sends.
 */
package com.elvaria.ecchat.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.dlg.LoadingDialog;
import com.elvaria.angelassistant.http.AsyncHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基类Fragment，继承android.support.v4.app.Fragment;<br>
 * 
 * 统一处理网络请求、等待框和广播接收。<br>
 * 
 */
public abstract class SuperFragment extends Fragment {

	/**
	 * Request codes a subclass may pass; they come back unchanged in the network callbacks, so
	 * responses can be told apart.
	 */
	public final static int CODE_NET = 0x001;
	public final static int CODE_SMS = 0x002;
	/**
	 * Base address put in front of relative paths, and also used to spot URLs that already carry
	 * it.
	 */
	private final static String serverIP = "http://203.0.113.10:9090/";
	/**
	 * Form field name under which getEnclosureParams places the JSON payload.
	 */
	private final static String connector = "dbParams";
	private InternalReceiver internalReceiver;
	/**
	 * Public, so subclasses can show or dismiss it directly; it is null before onCreate and after
	 * onDestroy.
	 */
	public LoadingDialog loading = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = new LoadingDialog(getActivity());
	}

	/**
	 * Hook called from NetworkResponse.onFinish with the same request code; the default does
	 * nothing.
	 */
	public void onNetworkFinish(int requestCode) {
	}

	/**
	 * 提交get请求
	 * 
	 * @param url
	 */
	public void get(int requestCode, String url) {
		// loading is dereferenced without a check, so this must run after onCreate and before
		// onDestroy.
		loading.showDialog();
		// The base is added only when the URL does not already contain it: "user/list" becomes
		// base + "user/list", while a full URL is passed through unchanged.
		if (!url.contains(serverIP)) {
			AppContext.getHttpClient().get(serverIP + url, new NetworkResponse(requestCode));
		} else {
			AppContext.getHttpClient().get(url, new NetworkResponse(requestCode));
		}
	}

	/**
	 * 提交post请求
	 * 
	 * @param url
	 */
	public void post(int requestCode, String url) {
		loading.showDialog();
		if (!url.contains(serverIP)) {
			AppContext.getHttpClient().post(serverIP + url, new NetworkResponse(requestCode));
		} else {
			AppContext.getHttpClient().post(url, new NetworkResponse(requestCode));
		}
	}

	/**
	 * 必须是有参数的请求
	 * 
	 * @param url
	 * @param params
	 */
	public void post(int requestCode, String url, HashMap<String, String> params) {
		// Meant for maps built by getEnclosureParams; the map is wrapped in RequestParams as form
		// fields.
		loading.showDialog();
		if (!url.contains(serverIP)) {
			AppContext.getHttpClient().post(serverIP + url, new RequestParams(params), new NetworkResponse(requestCode));
		} else {
			AppContext.getHttpClient().post(url, new RequestParams(params), new NetworkResponse(requestCode));
		}
	}

	/**
	 * 把params中非空的参数转化为一个json字符串
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getParamJsonStringByMap(Map<String, Object> paramMap) {
		// Returns null for a null or empty map. Keys are written without quotes, values are quoted
		// through JSONObject.quote, and entries with null values are skipped.
		String JsonStr = null;
		if (paramMap != null && paramMap.size() > 0) {
			StringBuffer jsonStrBuf = new StringBuffer("{");
			// Entry order follows the map's keySet iteration, which HashMap does not fix.
			for (String key : paramMap.keySet()) {
				Object value = paramMap.get(key);
				if (value != null) {
					jsonStrBuf.append(key);
					jsonStrBuf.append(":");
					jsonStrBuf.append(JSONObject.quote(String.valueOf(value)));
					jsonStrBuf.append(",");
				}
			}
			// This drops the trailing comma, so {a=1, b=2} becomes "{a:\"1\",b:\"2\"}"; quotes,
			// backslashes and control characters in a value are escaped.
			JsonStr = jsonStrBuf.length() > 1 ? jsonStrBuf.substring(0, jsonStrBuf.length() - 1) : jsonStrBuf.toString();
			// If every value was null, the buffer holds only "{", so nothing is trimmed and the
			// result is "{}".
			JsonStr = JsonStr + "}";
		}
		return JsonStr;
	}

	/**
	 * 
	 * 根据需要提交的参数，获取请求的信封(使用post请求需要用到)
	 * 
	 * @param params
	 * @return
	 */
	public HashMap<String, String> getEnclosureParams(HashMap<String, Object> params) {
		// Returns null when params is null or empty; otherwise returns a one-entry map, e.g.
		// {id=5} becomes {dbParams: "{id:\"5\"}"}.
		String jsonParams = null;
		HashMap<String, String> httpParams = null;
		if (params != null) {
			jsonParams = getParamJsonStringByMap(params);
		}
		if (jsonParams != null) {
			httpParams = new HashMap<String, String>();
			httpParams.put(connector, jsonParams);
		}
		return httpParams;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The receiver may never have been registered or may already be gone, so any exception
			// here is only logged.
			getActivity().unregisterReceiver(internalReceiver);
		} catch (Exception e) {
			LogUtil.e(e.getLocalizedMessage());
		}

	}

	protected void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	protected void toast(int msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * One receiver instance is reused; each call registers it again with a filter for the given
	 * actions. A null array does nothing.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray != null) {
			IntentFilter intentfilter = new IntentFilter();
			for (String action : actionArray) {
				intentfilter.addAction(action);
			}
			if (internalReceiver == null) {
				internalReceiver = new InternalReceiver();
			}
			getActivity().registerReceiver(internalReceiver, intentfilter);
		}
	}

	private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,Intent intent) {
			// Broadcasts without an action never reach handleReceiver.
			if ((intent != null) && (intent.getAction() != null)) {
				handleReceiver(context,intent);
			}
		}
	}

	/**
	 * The default ignores broadcasts; subclasses override this to act on the registered actions.
	 */
	protected void handleReceiver(Context context,Intent intent) {
	}

	/**
	 * Carries the request code from the get/post call into whichever callback the client invokes.
	 */
	class NetworkResponse extends AsyncHttpResponseHandler {
		private int requestCode;

		public NetworkResponse(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onFinish() {
			// The subclass hook runs before the dialog is dismissed; the null check covers
			// callbacks arriving after onDestroy cleared loading.
			onNetworkFinish(requestCode);
			if (loading != null)
				loading.dismisDialog();

		}

		@Override
		public void onSuccess(String content) {
			onNetworkSuccess(requestCode, content);
			if (loading != null)
				loading.dismisDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			onNetworkFail(requestCode, content);
			if (loading != null)
				loading.dismisDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field after dismissing lets late network callbacks skip their own dismiss.
		if (loading != null) {
			loading.dismisDialog();
			loading = null;
		}
	}

	/**
	 * Receives the response body as a string together with the code of the request that produced
	 * it.
	 */
	public abstract void onNetworkSuccess(int requestCode, String content);

	public abstract void onNetworkFail(int requestCode, String content);

}
