/*
 * Shows a name-searchable list of mutual-selection records fetched from the graduation service.
 * Startup, pull-to-refresh, a tap on the default view and every edit of the name box all call
 * getNewInfo, which resets the page to 0 and empties choiceList before onLoadScoreDataSet sends a
 * GET. The response handler parses the body into choiceList, and onRefreshAdapter then switches
 * between the loading, default and list views, binding the rows to a TeacherAdapter that is
 * created once and reused.
 */
package com.elvaria.angelassistant.plugins.choice.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.choice.adapter.TeacherAdapter;
import com.elvaria.angelassistant.plugins.choice.bean.ChoiceEntity;
import com.elvaria.angelassistant.plugins.choice.bean.TeacherChoiceEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互选管理列表
 */
public class ManageChoiceActivity extends BaseActivity {
    private static final String TAG = "ManageChoiceActivity";

    /// <summary>
    /// 页面标题
    /// </summary>
    private TextView uiTitle = null;
    /// <summary>
    /// 加载中显示的界面
    /// </summary>
    private View loading = null;
    /**
     * 无数据或加载失败时显示的界面
     */
    private View defaultView = null;
    /**
     * 列表项绑定
     */
    private TeacherAdapter teacherAdapter;
    /**
     * 可滚动列表数据显示控件
     */
    private PullLoadListView baseListView = null;
    /**
     * 姓名搜索框
     */
    private EditText nameSearchEdit;
    private List<TeacherChoiceEntity> choiceEntity = null;
    /**
     * Rows bound to the adapter; getNewInfo empties it, and a response with code "0" replaces it
     * with the freshly parsed list rather than adding to it.
     */
    private List<ChoiceEntity> choiceList = new ArrayList<ChoiceEntity>();
    /// <summary>
    /// 网络访问客户端
    /// </summary>
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Zero-based page index sent with each request; only getNewInfo resets it and only onLoadMore
     * raises it.
     */
    int curPage = 0;// 当前页
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_choice);
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.choice));
        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        // Load-more is switched off here and nothing in this activity switches it on.
        baseListView.setPullLoadEnable(false);// 不可上拉
        baseListView.setPullRefreshEnable(true);// 可下拉
        baseListView.setPressed(true);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);

        // The default view doubles as a retry button: tapping it brings the loading view back and
        // restarts from page 0.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();
            }
        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                baseListView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
                curPage++;
                onLoadScoreDataSet();
            }
        });
        nameSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each typed or deleted character restarts the query from page 0 with the new text
                // as the name filter.
                getNewInfo();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getNewInfo();
    }

    /**
     * Clearing before the request means choiceList stays empty until a successful response fills
     * it.
     */
    private void getNewInfo() {
        // 清零
        curPage = 0;
        choiceList.clear();
        onLoadScoreDataSet();
    }

    /// <summary>
    /// 列表项绑定
    /// </summary>
    public void onRefreshAdapter() {
        // An empty list, from no data or from a non-zero code after getNewInfo cleared it, swaps
        // the loading view for the default view so the user can tap to retry.
        if (choiceList.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {

            // The adapter is created and attached on the first non-empty result only; later
            // results just hand it the current list.
            if (teacherAdapter == null) {
                teacherAdapter = new TeacherAdapter(this);
                teacherAdapter.setDataSet(choiceList);
                baseListView.setAdapter(teacherAdapter);
            } else {
                teacherAdapter.setDataSet(choiceList);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载列表
     */
    private void onLoadScoreDataSet() {
        String name = nameSearchEdit.getText().toString();
        if (name == null || name.equals("")) {
            name = "";
        }
        String url = "http://203.0.113.10:9090/api/app/graduation/mutual/selection/list";
        RequestParams rparams = new RequestParams();
        rparams.put("name", name);
        // No major filter is set from this screen; the parameter is always sent empty.
        rparams.put("major", "");
        rparams.put("curPage", curPage + "");
        rparams.put("pageSize", pageSize + "");

        // A JSON error while parsing and a request failure both end with loading hidden and the
        // default view shown, leaving choiceList as it was.
        httpClient.get(this, url, rparams, new MsgpackHttpResponseHandler(
                this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loading.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            // The status and data fields are read as JSON text: status is parsed again as an
            // object, and data goes to Gson as a list of ChoiceEntity.
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");

                JSONObject jsonObject = new JSONObject(statusString);
                String resultCode = jsonObject.getString("code");
                if (resultCode.equals("0")) {
                    Type listType = new TypeToken<List<ChoiceEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    choiceList = gson.fromJson(dataString, listType);
                    // Gson returns null for a null or empty data string; the empty list keeps the
                    // size() check in onRefreshAdapter working.
                    if (choiceList == null) {
                        choiceList = new ArrayList<ChoiceEntity>();
                    }
                }
                // Runs whatever the result code, so a non-zero code still ends the loading state.
                onRefreshAdapter();
            }
        });
    }

}
