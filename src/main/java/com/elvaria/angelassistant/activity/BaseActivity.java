/*
 * Base activity that the app's screens extend. It opens one private preferences file and keeps a
 * JSON copy of the signed-in user and business there, mirrored in the static Constants fields, and
 * it records the screen size in static fields. Each onCreate registers the activity with
 * AppManager and, when the stored user's last login is more than 30 minutes old, logs in again in
 * the background to refresh the token. onDestroy unregisters the internal broadcast receiver and
 * removes the activity from AppManager. Subclasses get broadcasts through handleReceiver after
 * calling registerReceiver(String[]), and a double back press on the main tab screens shuts the
 * whole app down.
 */
package com.elvaria.angelassistant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.app.AppManager;
import com.elvaria.angelassistant.bean.BusinessEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.utils.ImageLoader;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.ecchat.activity.ContactActivity;
import com.elvaria.ecchat.activity.SessionActivity;
import com.elvaria.ecchat.core.PollingService;
import com.elvaria.ecchat.core.PollingUtils;
import com.elvaria.ecchat.core.SDKCoreHelper;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    /**
     * Longest gap in milliseconds between two back presses for them to count as an exit request.
     * touchTime holds the time of the last press that showed the toast; it starts at 0, so the
     * first press only ever shows the toast.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    /**
     * These are static, so every activity's onCreate overwrites them with the current display size
     * in pixels, and other code can read them without an activity reference.
     */
    public static int screenWidth;
    public static int screenHeight;
    public DisplayMetrics dm;
    public static boolean isexit = false;
    /**
     * sharedata reads and editdata writes the same private preferences file opened in onCreate;
     * both are null until onCreate runs.
     */
    public SharedPreferences sharedata;
    public SharedPreferences.Editor editdata;
    private ProgressDialog progressDialog;
    public final static String AppID = "YOUR_TENCENT_APP_ID";
    public static Tencent mTencent;
    /**
     * One client is shared by all instances and used by the background re-login; its failure hook
     * returns null.
     */
    private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
        @Override
        public String onRequestFailed(Throwable error, String content) {
            return null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedata = getSharedPreferences("com.elvaria.gulouapp", Context.MODE_PRIVATE);
        // The editor comes from a second lookup of the same file, so values written through
        // editdata can be read through sharedata after commit.
        editdata = getSharedPreferences("com.elvaria.gulouapp", Context.MODE_PRIVATE).edit();
        //---------------qq登陆------------------
        mTencent = Tencent.createInstance(AppID, getApplicationContext());
        // The activity is registered here and removed in onDestroy, so AppManager's list holds the
        // live activities, which onKeyDown uses to find the top screen.
        AppManager.getAppManager().addActivity(this);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Constants.userentity must be non-null here. When lastDate is set, a refresh runs once
        // more than 30*60*1000 = 1,800,000 ms have passed: a login 31 minutes ago triggers one,
        // while one 29 minutes ago does not.
        if (Constants.userentity.lastDate != null) {
            if (Utils.getNowDate().getTime() - Constants.userentity.lastDate.getTime() > 30 * 60 * 1000) {
                onLoadScoreDataSet();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 读取本地字符串
     *
     * @param key
     * @param defVal
     * @return
     */
    protected String getLocalString(String key, String defVal) {
        return sharedata.getString(key, defVal);
    }

    /**
     * 读取本地整数
     *
     * @param key
     * @param defVal
     * @return
     */
    protected int getLocalInt(String key, int defVal) {
        return sharedata.getInt(key, defVal);
    }

    /**
     * 读取本地bl
     *
     * @param key
     * @param defVal
     * @return
     */
    protected boolean getLocalBoolean(String key, boolean defVal) {
        return sharedata.getBoolean(key, defVal);
    }

    /**
     * 读取本地单精度数
     *
     * @param key
     * @param defVal
     * @return
     */
    protected float getLocalFloat(String key, float defVal) {
        return sharedata.getFloat(key, defVal);
    }

    /**
     * 写入本地字符串
     *
     * @param key
     * @param val
     */
    protected boolean setLocalString(String key, String val) {
        // commit writes synchronously and returns whether it succeeded, and that result goes back
        // to the caller; the other setters below work the same way.
        editdata.putString(key, val);
        return editdata.commit();
    }

    /**
     * 写入本地整数
     *
     * @param key
     * @param val
     */
    protected boolean setLocalInt(String key, int val) {
        editdata.putInt(key, val);
        return editdata.commit();
    }

    /**
     * 写入本地bl
     *
     * @param key
     * @param val
     */
    protected boolean setLocalBoolean(String key, boolean val) {
        editdata.putBoolean(key, val);
        return editdata.commit();
    }

    /**
     * 写入本地单精度数
     *
     * @param key
     * @param val
     */
    protected boolean setLocalFloat(String key, float val) {
        editdata.putFloat(key, val);
        return editdata.commit();
    }

    /**
     * 带内容的提示框
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 带int的提示框
     */
    protected void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 判断文本框内容是否为空
     *
     * @param editor
     * @return true代表不为空
     */
    protected boolean isEmptyEditText(EditText editor) {
        // Despite the name, this returns true only when the field exists and holds text other than
        // whitespace, so "  a " gives true and "   " gives false.
        if (editor != null && editor.getText().toString().trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends the stored username and password again. When the status object in the reply has code
     * "0", the data field becomes the new token, lastDate is reset to now and the user is saved
     * through saveCurrentUser, so activities created in the next 30 minutes skip this call.
     */
    private void onLoadScoreDataSet() {
        String pageUrl = "http://203.0.113.10:9090/api/login";
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("username", Constants.userentity.username);
        paramMap.put("password", Constants.userentity.password);
        HttpEntity he = Utils.getHttpEntity(this, paramMap);
        syncHttpClient.post(this, pageUrl, he, null,
                new MsgpackHttpResponseHandler(BaseActivity.this, pageUrl, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.i("", "success===" + response.toString());
                        success(response);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Log.i("", "onFailure===" + error.getMessage());
                        failure();
                    }

                    private void success(JSONObject response) {
                        try {
                            parseData(response);

                        } catch (Exception e) {
                            // Parse errors are only logged, and the token and lastDate stay as
                            // they were, so the next onCreate tries again.
                            LogUtil.e("", e.getMessage(), e);
                        }
                    }

                    private void failure() {
                    }

                    private void parseData(JSONObject response) throws Exception {
                        String resultString = response.getString("data");
                        String status = response.getString("status");
                        // The status field holds its own JSON string, so it is parsed a second
                        // time before the code is read.
                        JSONObject jsonbStatus = new JSONObject(status);
                        if (jsonbStatus.getString("code").equals("0")) {
                            Constants.userentity.setToken(resultString);
                            Constants.userentity.setLastDate(Utils.getNowDate());
                            saveCurrentUser(Constants.userentity);
                        }
                    }
                });
    }
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View focusView = getCurrentFocus();
            // Hiding the keyboard needs both a focused view and its window token; with no focus
            // nothing happens.
            if (focusView != null && focusView.getWindowToken() != null) {
                IBinder windowToken = focusView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopBroadcast();
        AppManager.getAppManager().finishActivity(this);
    }

    protected void onStopBroadcast() {
        // Any exception from unregisterReceiver is caught and only logged, so teardown goes on to
        // remove the activity from AppManager.
        if (internalReceiver != null) {
            try {
                unregisterReceiver(internalReceiver);
            } catch (Exception e) {
                LogUtil.i("exp", e.getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The double-press exit applies only when the top activity in AppManager is one of the
        // four listed tab screens; on other screens the key gets the default handling.
        Class<? extends Activity> currentactivity = AppManager.getAppManager().currentActivity().getClass();
        boolean isExit = false;
        if (currentactivity != null) {
            // 当前画面为对话/通讯录/应用/个人中心时，连按两次返回键退出程序
            if (currentactivity.equals(SessionActivity.class)
                    || currentactivity.equals(ContactActivity.class)
                    || currentactivity.equals(ApplicationActivity.class)
                    || currentactivity.equals(PersonalCenterActivity.class)
                    ) {
                isExit = true;
            }
        }
        boolean isConsumed = false;
        if (isExit && event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // With waitTime at 2000, a press at time t shows the toast and sets touchTime to t. A
            // second press at t+1500 exits, while one at t+2500 shows the toast again and restarts
            // the window.
            if ((currentTime - touchTime) >= waitTime) {
                showToast("再按一次退出");
                touchTime = currentTime;
            } else {
                // The exit runs in this order: sign out of the chat SDK and stop its polling,
                // clear the image cache, finish every activity in AppManager, then end the
                // process.
                handleLogout();
                ImageLoader.onRemoveSdcardCache();
                AppManager.getAppManager().finishAllActivity();
                finish();
                System.exit(0);
            }
            // Both branches consume the back press, so the default back handling does not also
            // finish this activity.
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    protected void handleLogout() {
        SDKCoreHelper.logout();
        // Polling is stopped through the application context rather than this activity, so the
        // call does not depend on an activity that is being finished.
        PollingUtils.stopPollingService(AppContext.appContext, PollingService.class, "com.elvaria.angelassistant.plugins.ecchat.core.PollingService");
    }

    /**
     * 注册广播、用于内部接受
     */
    public void registerReceiver(String[] actionArray) {
        // A null or empty array registers nothing and leaves internalReceiver unchanged.
        if (actionArray == null || actionArray.length <= 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actionArray) {
            filter.addAction(action);
        }

        // One receiver per activity is created on first use and then reused, so later calls
        // register the same object again with their new filter.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }

        registerReceiver(internalReceiver, filter);
    }

    /**
     * This stays null until registerReceiver(String[]) first runs with a non-empty array;
     * onStopBroadcast checks for null.
     */
    protected InternalReceiver internalReceiver;

    /**
     * 内部广播接收器
     */
    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped, so handleReceiver only gets intents that
            // carry an action.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            handleReceiver(context, intent);
        }

    }

    /**
     * Hook for subclasses to handle broadcasts; it does nothing by default.
     */
    public void handleReceiver(Context context, Intent intent) {

    }

    /**
     * Stores the user as Gson JSON under "UserEntity" and updates Constants.userentity only after
     * the commit succeeds. Returns false for a null user, a null editor or a failed commit.
     */
    public boolean saveCurrentUser(UserEntity userEntity) {
        if (userEntity != null) {
            boolean result = false;
            Gson gson = new Gson();
            String userString = gson.toJson(userEntity);
            if (editdata != null && editdata.putString("UserEntity", userString).commit()) {
                result = true;
                Constants.userentity = userEntity;
            }
            return result;
        } else return false;
    }

    /**
     * Uses the same scheme as saveCurrentUser, with the key "BusinessEntity" and the field
     * Constants.business.
     */
    public boolean saveCurrentBusiness(BusinessEntity businessEntity) {
        if (businessEntity != null) {
            boolean result = false;
            Gson gson = new Gson();
            String businessString = gson.toJson(businessEntity);
            if (editdata != null && editdata.putString("BusinessEntity", businessString).commit()) {
                result = true;
                Constants.business = businessEntity;
            }
            return result;
        } else return false;
    }

    /**
     * Resets "HospitalId" to -1 in the "fristrun" preferences, then blanks the stored user.
     * Because getCurrentUser then reads an empty string, Constants.userentity becomes a new empty
     * UserEntity. Returns true when there was no user to clear, and false only when blanking
     * fails.
     */
    public boolean quitCurrentUser() {
        boolean result = true;
        SharedPreferences.Editor share = getSharedPreferences("fristrun", Context.MODE_PRIVATE).edit();
        share.putLong("HospitalId", -1);
        share.commit();
        if (Constants.userentity != null) {
            if (sharedata != null && sharedata.edit().putString("UserEntity", "").commit()) {
                Constants.userentity = getCurrentUser();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Works like quitCurrentUser but for the business: it does the same "HospitalId" reset, and
     * Constants.business is replaced by a new empty BusinessEntity.
     */
    public boolean quitCurrentBusiness() {
        boolean result = true;
        SharedPreferences.Editor share = getSharedPreferences("fristrun", Context.MODE_PRIVATE).edit();
        share.putLong("HospitalId", -1);
        share.commit();
        if (Constants.business != null) {
            if (sharedata != null && sharedata.edit().putString("BusinessEntity", "").commit()) {
                Constants.business = getCurrentBusiness();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Reloads from preferences only when Constants.userentity is already non-null and the
     * preferences are open; otherwise the static value is returned as it is. Stored JSON is parsed
     * with Gson, and an empty entry gives a fresh UserEntity.
     */
    public UserEntity getCurrentUser() {
        if (Constants.userentity != null) if (sharedata != null) {
            String userJson = sharedata.getString("UserEntity", "");
            if (!userJson.equals("")) {
                Gson gson = new Gson();
                Constants.userentity = gson.fromJson(userJson, UserEntity.class);
            } else {
                Constants.userentity = new UserEntity();
            }

        }
        return Constants.userentity;
    }

    /**
     * Works like getCurrentUser but for the business, under the "BusinessEntity" key.
     */
    public BusinessEntity getCurrentBusiness() {
        if (Constants.business != null) if (sharedata != null) {
            String businessJson = sharedata.getString("BusinessEntity", "");
            if (!businessJson.equals("")) {
                Gson gson = new Gson();
                Constants.business = gson.fromJson(businessJson, BusinessEntity.class);
            } else {
                Constants.business = new BusinessEntity();
            }

        }
        return Constants.business;
    }


    public void showDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismisDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //listview适配决定listview高度方法
    public void setListViewHeight(ListView listView) {
        // Measures each item with no size limits and adds up their heights plus one divider
        // between each pair of neighbours. For example, 3 items of 40 px with 2 px dividers give
        // 120 + 2*2 = 124 px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }




    // -------------- 监听器 --------------

    /**
     * 后退键
     */
    public void onTitlebarBackKey(View view) {
        // Takes a View so it can serve as a click handler, and finishes only this activity.
        finish();
    }

    /**
     * 选项
     */
    public void onTitlebarAssistantOpt(View view) {
    }
}
