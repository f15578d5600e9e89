/*
 * Shows the list of exam papers fetched from a fixed server URL in a pull-to-refresh list, and
 * opens a paper's detail screen when that paper can be taken. onResume, pull-to-refresh and a tap
 * on the empty-state view all call onLoadScoreDataSet. It posts an empty parameter map, has Gson
 * parse the "result" field into lsExamPaperLists, and then calls onRefreshAdapter.
 * lsExamPaperLists is the very list handed to the adapter, so clearing and refilling it changes
 * what the list shows. onRefreshAdapter switches between the loading view, the empty-state view
 * and the list, depending on whether that list is empty.
 */
package com.elvaria.angelassistant.plugins.exam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamOnlineAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperList;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 在线考试的Activity
 *
 */
public class ExamOnlineActivity extends BaseActivity {

    private TextView uiTitle = null;

    private static final String TAG = "ExamOnlineActivity";

    /**
     * Static, so one client is shared by every instance of this screen; its failure hook returns
     * null.
     */
    private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
        @Override
        public String onRequestFailed(Throwable error, String content) {
            return null;
        }
    };

    //下拉刷新控件
    private PullLoadListView listview;
    private ExamOnlineAdapter adapter;

    private View loading = null;
    private View defaultView = null;

    /**
     * Filled only by parseData and read by index in the item click handler, so its indices must
     * match the adapter rows.
     */
    private List<ExamPaperList> lsExamPaperLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_online);

        uiTitle = (TextView)findViewById(R.id.common_titlebar_title);

        /***************设置标题******************/
        uiTitle.setText(getResources().getString(R.string.str_text_rk_exam_online));
        listview = (PullLoadListView)findViewById(R.id.ploadlistview);
        // Only pull-to-refresh is enabled; loading more pages is switched off.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setPressed(true);

        // Starts in the loading state; the loaded view doubles as an empty-state panel that
        // onRefreshAdapter shows when no papers arrive.
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);

        // Tapping the empty-state panel brings back the spinner and retries the request.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });

        listview.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNewInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //Item的点击事件，点击跳转到相关页面
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Begin and end times are compared against this epoch-millisecond timestamp.
                long current = System.currentTimeMillis();
                if (listview != null) {
                    // Row positions include list headers, so they are shifted before indexing;
                    // with one header, position 3 reads paper 2.
                    int headCount = listview.getHeaderViewsCount();
                    if (position >= headCount) {
                        int currentposition = position - headCount;
                        ExamPaperList entity = lsExamPaperLists.get(currentposition);
                        // Checks run in order: not started yet, already ended, then attempts used
                        // up; only a paper inside its time window with papernum below paperMaxnum
                        // opens.
                        if (entity != null) {
                            // 判断考试是否可以进行

                            if(lsExamPaperLists.get(currentposition).getPaperBegintime() > current){
                                ToastUtil.showMessage(getResources().getString(R.string.examNotStart));
                            }else if(lsExamPaperLists.get(currentposition).getPaperEndtime() < current){
                                ToastUtil.showMessage(getResources().getString(R.string.examEnd));
                            }else{
                                // For example, papernum 1 and paperMaxnum 1 shows the repeat
                                // message instead of opening the paper.
                                if(lsExamPaperLists.get(currentposition).getPapernum() < lsExamPaperLists.get(currentposition).getPaperMaxnum()){
                                    //考试进行之中，并且还没有考过
                                    Intent iOnline = new Intent(ExamOnlineActivity.this, ExamOnlineDetailActivity.class);

                                    iOnline.putExtra("ExamPaperList", entity);
                                    startActivity(iOnline);
                                }else{
                                    ToastUtil.showMessage(getResources().getString(R.string.examRepeat));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, so the list is fetched again
        // after returning from the detail screen.
        onLoadScoreDataSet();
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * Pull-to-refresh path: empties the shared list and reattaches the adapter before requesting
     * again.
     */
    private void getNewInfo() {
        lsExamPaperLists.clear();
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
        onLoadScoreDataSet();
    }

    private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/app/interface/exam/paper/list.action";
        Map<String, Object> paramMap = new HashMap<>();
        HttpEntity he = Utils.getHttpEntity(this, paramMap);
        syncHttpClient.post(this, url, he, null, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i(TAG,"success===" + response.toString());
                success(response);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i(TAG,"onFailure===" + error.getMessage());
                failure();
            }


            // The finally block stops the refresh indicator and updates the views even when
            // parsing throws, so a successful response always hides the spinner.
            private void success(JSONObject response) {
                try{
                    //请求成功
                    parseData(response);
                }catch(Exception e){
                    LogUtil.e(TAG,e.getMessage(),e);
                }finally{
                    listview.onRefreshComplete();
                    onRefreshAdapter();
                }
            }

            private void failure() {
                //请求失败
            }

            // Reads the "result" string and parses it as a JSON array of ExamPaperList. Any Gson
            // or list error is logged here, leaving the list as it was or empty, and only a
            // failure reading "result" reaches the caller's catch.
            private void parseData(JSONObject response) throws Exception{
                String resultString = response.getString("result");
                Type listType = new TypeToken<List<ExamPaperList>>() {
                }.getType();
                Gson gson = new Gson();
                List<ExamPaperList> veEntities = null;
                try{
                    veEntities = gson.fromJson(resultString, listType);
                    if (lsExamPaperLists != null) {
                        lsExamPaperLists.clear();
                        lsExamPaperLists.addAll(veEntities);
                    }

                    // onRefreshAdapter runs here only for a non-empty list; the finally block in
                    // success calls it again in every case.
                    if (lsExamPaperLists != null && lsExamPaperLists.size() > 0) {
                        onRefreshAdapter();
                    }
                }catch(Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }
        });
    }

    /**
     * Creates the adapter once, over lsExamPaperLists itself, and reattaches it on later calls. An
     * empty list shows the empty-state panel instead, and both branches hide the loading view.
     */
    public void onRefreshAdapter() {
        if (lsExamPaperLists.size() <= 0) {
            //无数据正中央
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if(adapter == null){
                adapter = new ExamOnlineAdapter(ExamOnlineActivity.this,lsExamPaperLists);
                listview.setAdapter(adapter);
            }else{
                listview.setAdapter(adapter);
            }

            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
        }
    }
}
