/*
 * Abstract base for screens that call the server asynchronously through AppContext's shared HTTP
 * client. get and post show the loading dialog, add the fixed server address in front of relative
 * URLs and pass in a NetworkResponse that carries the caller's request id. That handler forwards
 * success and failure to the abstract onNetworkSuccess and onNetworkFail along with the id. Its
 * onFinish calls onNetworkFinish, which hides the dialog, so an override of onNetworkFinish should
 * call super to keep the dialog in step.
 */
package com.elvaria.angelassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.dlg.CSProgressDialog;
import com.elvaria.angelassistant.http.AsyncHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;

import java.util.HashMap;

public abstract class BaseNetActivity extends BaseActivity {

    /**
     * Request ids that callers can pass in; any int works and comes back unchanged in the
     * callbacks.
     */
    public static final int CODE_NET = 1;
    public static final int CODE_SMS = 2;

    private static final String serverIP = "http://203.0.113.10:9090/";
    private static final String connector = "dbParams";

    public CSProgressDialog loading = null;

    /**
     * This flag gates both showLoading and dismissLoading, so a subclass that sets it false gets
     * no dialog at all.
     */
    protected boolean isShowLoading = true; // 是否显示正在加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built once per activity and reused for every request, so it must exist
        // before any get or post call.
        loading = new CSProgressDialog.Builder().build(this).setLoadTimer(true).create();
    }

    protected void onInitialized(){

    }
    /**
     * 处理网络请求
     *
     * @see :AppContext.getHttpClient();
     * @see :NetworkResponse
     * @see :onNetworkFail(),必须实现
     * @see :onNetworkSuccess(),必须实现
     */
    public void get(int requestID, String url) {
        showLoading();
        // Any URL that does not begin with "http" counts as relative, so "api/list" becomes the
        // server address followed by "api/list"; a URL starting with https counts as absolute too.
        if (!url.startsWith("http")) {
            url = serverIP + url;
            AppContext.getHttpClient().get(url, new NetworkResponse(requestID));
        } else {
            AppContext.getHttpClient().get(url, new NetworkResponse(requestID));
        }
    }

    protected void showLoading() {
        Log.i("progress", "showLoading(): " + loading.isShowing());
        if (isShowLoading && loading != null && !loading.isShowing()) loading.show();
    }

    protected void dismissLoading() {
        Log.i("progress", "dismissLoading(): " + loading.isShowing());
        if (isShowLoading && loading != null && loading.isShowing()) loading.dismiss();
    }

    /**
     * 访问没有参数的url
     */
    public void post(int requestID, String url) {
        showLoading();
        if (!url.startsWith("http")) {
            url = serverIP + url;
            AppContext.getHttpClient().post(url, new NetworkResponse(requestID));
        } else {
            AppContext.getHttpClient().post(url, new NetworkResponse(requestID));
        }
    }

    /**
     * 访问有参数的url
     */
    public void post(int requestID, String url, HashMap<String, String> params) {
        showLoading();
        if (!url.startsWith("http")) {
            url = serverIP + url;
            RequestParams requestParams = new RequestParams(params);
            AppContext.getHttpClient().post(url, requestParams, new NetworkResponse(requestID));
        } else {
            RequestParams requestParams = new RequestParams(params);
            AppContext.getHttpClient().post(url, requestParams, new NetworkResponse(requestID));
        }
        Log.i("info", "url: " + url);
    }

    // 封装httpclient
    class NetworkResponse extends AsyncHttpResponseHandler {

        /**
         * The id given to get or post, handed back to every callback so that one subclass can tell
         * several requests apart.
         */
        private int requestCode;

        public NetworkResponse(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onFinish() {
            LogUtil.i("net", "onFinish");
            BaseNetActivity.this.onNetworkFinish(requestCode);
        }

        @Override
        public void onSuccess(String content) {
            LogUtil.i("net", "onSuccess");
            BaseNetActivity.this.onNetworkSuccess(requestCode, content);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            LogUtil.i("net", "onFailure");
            BaseNetActivity.this.onNetworkFail(requestCode, content);
        }

    }

    /**
     * 封装数据
     */
    public HashMap<String, String> getEnclosureParams(HashMap<String, Object> params) {
        // Wraps the whole map as one JSON string under the single form key held in connector. A
        // null or empty map gives null rather than an empty map.
        String jsonParams = null;
        HashMap<String, String> httpParams = null;
        // 封装对象
        if (params != null && params.size() > 0) {
            jsonParams = Utils.getParamJsonStringByMap(params);
            Log.i("info", "jsonParams: " + jsonParams);
        }
        if (jsonParams != null) {
            httpParams = new HashMap<>();
            httpParams.put(connector, jsonParams);
        }
        return httpParams;
    }

    public abstract void onNetworkFail(int requestCode, String content);

    public abstract void onNetworkSuccess(int requestCode, String content);

    /**
     * Hides the dialog after each request, whether it succeeded or failed.
     */
    public void onNetworkFinish(int requestCode) {
        dismissLoading();
    }

    /**
     * 请求失败时的通用提示
     */
    public void onFailUsuallyProcess(String content) {
        String info = "请检查您的信息或网络连接!";

        //服务器返回处理
        if (!TextUtils.isEmpty(content)) {
            // Shows the page title when the reply is an HTML error page; 7 is the length of
            // "<title>". For example, "<title>Not Found</title>" gives "请求失败 Not Found", and
            // anything without a title shows the general network hint.
            int start = content.indexOf("<title>");
            int end = content.indexOf("</title>");
            if (start >= 0 && start + 7 <= end) {
                String title = content.substring(start + 7, end);
                info = "请求失败 " + (title == null ? "" : title);
            }
        }
        showToast(info);
    }

    /**
     * 后退键
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hides the dialog if the activity is destroyed while a request is still running.
        dismissLoading();
    }
}
