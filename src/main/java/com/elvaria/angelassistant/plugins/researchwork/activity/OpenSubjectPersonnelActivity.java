/*
 * Loads a paged list of people from the server, lets the user tick entries, and returns the ticked
 * ones to the caller. onCreate subscribes to the "Personnel_ADD" and "Personnel_DELETE"
 * broadcasts, and onInitializedUI then requests the first page. Each successful response appends
 * to the personnel list, which onRefreshAdapter hands to the list adapter. The curPage field is
 * shared by pull-to-refresh, load-more and the retry view, and it is stepped back whenever a
 * request fails. The confirm button returns the checked entries with result code 1001.
 */
package com.elvaria.angelassistant.plugins.researchwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectPersonnelAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:开题管理->选择人员
 */
public class OpenSubjectPersonnelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OpenSubjectPersonnelActivity";
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TextView uiTitleTv = null;
    private View defaultView = null;
    private View loadingView = null;
    private PullLoadListView mylistview;
    private OpenSubjectPersonnelAdapter personnelAdapter;
    private Button personnelBtn;
    /**
     * Holds every page loaded so far, in display order. Broadcast positions index into this list.
     */
    private List<OpenSubjectPersonnelEntity> personnel = new ArrayList<OpenSubjectPersonnelEntity>();
    private int position = 0;
    private String action = "";

    @Override
    public void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");

        if (intent.getAction().equals("Personnel_ADD")) {
            personnel.get(position).setCheck(true);
        } else if (intent.getAction().equals("Personnel_DELETE")) {
            personnel.get(position).setCheck(false);
        }
        personnelAdapter.setDataSet(personnel);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_personnel);
        // Subscribes to the two actions that handleReceiver acts on.
        registerReceiver(new String[]{"Personnel_ADD", "Personnel_DELETE"});
        onInitializedUI();
    }

    private void onInitializedUI() {
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("选择人员");
        personnelBtn = (Button) findViewById(R.id.open_subject_personnel_btn);

        defaultView = findViewById(R.id.loaded);
        // The screen starts in the loading state: the retry/empty view is hidden and the spinner
        // shows until the first response arrives.
        defaultView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        mylistview = (PullLoadListView) findViewById(R.id.base_listview);

        personnelBtn.setOnClickListener(this);

        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        // Tapping the retry/empty view shows the spinner again and reloads from page 1.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();
            }
        });
        mylistview.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh ends its animation at once and then reloads from page 1 through
                // getNewInfo.
                mylistview.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
                // curPage is advanced before the request. The failure paths in onLoadScoreDataSet
                // step it back, so the same page is asked for again next time.
                curPage++;
                onLoadScoreDataSet();
            }
        });
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();
            }
        });
        // First request, for page 1.
        onLoadScoreDataSet();
    }

    /**
     * 刷新
     */
    private void getNewInfo() {
        // The list is cleared before fetching, so the refreshed page 1 replaces the old rows
        // instead of being appended after them.
        curPage = 1;
        personnel.clear();
        onLoadScoreDataSet();
    }

    /**
     * curPage counts from 1. pageSize (10) is sent with each request and is also the threshold in
     * parseData for enabling load-more.
     */
    int curPage = 1;
    int pageSize = 10;

    private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/api/app/open/topic/notice/userListOfYJS";
        RequestParams params = new RequestParams();
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        // Both paging values go to the server as strings.
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    parseData(jsonObject);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    // A page that fails to parse is given back. For example, if curPage is 3 it
                    // drops to 2, so the next load-more requests page 3 again. Page 1 is never
                    // decremented.
                    if (curPage > 1) curPage--;
                    loadingView.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (curPage > 1) curPage--;
                // Ends the load-more footer's loading state, then switches to the retry view.
                mylistview.onLoadMoreComplete();
                loadingView.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            // The "status" field is itself parsed as a JSON object, and a "code" of "0" means
            // success. "data" is parsed by Gson into a list of entities. Any missing key throws
            // JSONException, which is caught in onSuccess.
            private void parseData(JSONObject object) throws JSONException {
                String status = object.getString("status");
                String data = object.getString("data");
                JSONObject statusobj = new JSONObject(status);
                String code = statusobj.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OpenSubjectPersonnelEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<OpenSubjectPersonnelEntity> entity = new ArrayList<OpenSubjectPersonnelEntity>();
                    entity = gson.fromJson(data, type);
                    // Load-more is enabled only when a page returns at least pageSize entries. A
                    // shorter page is treated as the last one.
                    if (entity != null && entity.size() >= pageSize) {
                        mylistview.setPullLoadEnable(true);
                    } else {
                        mylistview.setPullLoadEnable(false);
                    }

                    // Gson may return null for a null data value. In that case nothing is
                    // appended, but onRefreshAdapter still runs and hides the spinner.
                    if (entity != null) {
                        personnel.addAll(entity);
                    }
                    onRefreshAdapter();
                } else {
                    // A non-zero server code is handled like a failure: the page is given back and
                    // the retry view is shown.
                    if (curPage > 1) curPage--;
                    loadingView.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void onRefreshAdapter() {
        // Creates the adapter on the first call and reuses it afterwards, giving it the whole
        // accumulated list each time. This also hides the spinner.
        if (personnel == null) {
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            return;
        }
        if (personnelAdapter == null) {
            personnelAdapter = new OpenSubjectPersonnelAdapter(OpenSubjectPersonnelActivity.this);
            personnelAdapter.setDataSet(personnel);
            mylistview.setAdapter(personnelAdapter);
        } else {
            personnelAdapter.setDataSet(personnel);
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        // An empty list shows the retry/empty view. Tapping it reloads from page 1.
        if (personnel == null || (personnel != null && personnel.size() <= 0)) {
            if (defaultView != null)
                defaultView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_subject_personnel_btn: {
                if (Utils.isFastClick()) {
                    // Collects the checked entries in list order. If none are checked, the result
                    // carries an empty list.
                    List<OpenSubjectPersonnelEntity> list = new ArrayList<OpenSubjectPersonnelEntity>();
                    for (int i = 0; i < personnel.size(); i++) {
                        if (personnel.get(i).isCheck()) {
                            list.add(personnel.get(i));
                        }
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The ArrayList is stored under "LIST" as a Serializable, so the caller can
                    // read it from the result extras.
                    bundle.putSerializable("LIST", (Serializable) list);
                    intent.putExtras(bundle);
                    // Result code 1001 together with the "LIST" extra is what the calling screen
                    // receives. The screen then closes.
                    setResult(1001, intent);
                    finish();
                }
            }
            break;
        }
    }
}
