/*
 * Shows the comments of the course whose id is in CourseMoreInfoActivity.id and lets the user post
 * a new one. onCreateView builds the views and starts the first GET. Pull-to-refresh and taps on
 * the empty-state view repeat that same request. A confirmed post clears the input and reloads the
 * list. Every load path ends in onRefreshAdapter, which hides the loading view and switches
 * between the empty view and the list. The activity cast in onCreate is used by both requests, the
 * adapter and the receiver, so the host must be CourseMoreInfoActivity.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseCommentAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CourseCommentFragment extends Fragment {
    private CourseMoreInfoActivity activity = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    private EditText commentEdit = null;
    private ImageView sendIv = null;
    private List<CourseCommentEntity> commentList = null;
    private CourseCommentAdapter commentAdapter = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Page index and page size go into each list request. Nothing in this class changes them, so
     * every load asks for the same page (curPage 0, pageSize 10).
     */
    private int curPage = 0;
    private int pageSize = 10;

    public static CourseCommentFragment newInstance() {
        return new CourseCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (CourseMoreInfoActivity) getActivity();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("CHANGE_PRAISE");
        internalReceiver = new InternalReceiver();
        // The receiver is registered on the activity, not the fragment, and is unregistered in
        // onDestroy.
        activity.registerReceiver(internalReceiver, intentfilter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        activity.unregisterReceiver(internalReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied by the inflater.
        View containerView = inflater.inflate(R.layout.fragment_course_comment,
                null);
        commentEdit = (EditText) containerView
                .findViewById(R.id.fragment_course_comment_room_ed);
        sendIv = (ImageView) containerView
                .findViewById(R.id.fragment_course_comment_room_send);

        baseListView = (PullLoadListView) containerView
                .findViewById(R.id.base_listview);
        baseListView.setDividerHeight(1);
        baseListView.setDivider(getActivity().getResources().getDrawable(
                R.color.bg_gray));
        // Only pull-to-refresh is enabled. Load-more is off, so the list never requests a page
        // beyond curPage.
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);

        loading = containerView.findViewById(R.id.loading);
        // Starts in the loading state. onRefreshAdapter hides it once a parsed response or a
        // failure arrives.
        loading.setVisibility(View.VISIBLE);
        defaultView = containerView.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        onLoadScoreDataSet();
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, because the text is trimmed before the
                // check. The same trimmed text is what gets posted.
                if (!commentEdit.getText().toString().trim().equals("")) {
                    String comment = commentEdit.getText().toString().trim();
                    onPushComment(comment);
                } else {
                    ToastUtil.showMessage("请输入评论");
                }
            }
        });
        defaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty-state view acts as a retry: the spinner shows again and the
                // list request is repeated.
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                onLoadScoreDataSet();
            }

            @Override
            public void onLoadMore() {
            }
        });
        return containerView;
    }

    private void onRefreshAdapter() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        // The empty view appears when no list has been parsed yet or the server returned none.
        // onRefreshComplete runs in both branches, so the pull header always resets.
        if (commentList == null || commentList.size() == 0) {
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
            baseListView.onRefreshComplete();
        } else {
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
            baseListView.onRefreshComplete();
            // The adapter is built once. Later loads pass the new list through setData instead of
            // replacing the adapter.
            if (commentAdapter == null) {
                commentAdapter = new CourseCommentAdapter(activity,
                        commentList, 1);
                baseListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.setData(commentList);
            }
        }
    }

    private void onLoadScoreDataSet() {
        // The query carries page, page size, resource type COURSE and the static course id. With
        // the defaults it begins curPage=0&pageSize=10&types=COURSE.
        String url = "http://203.0.113.10:9090/api/app/comment/listPage" + "?" + "curPage="
                + curPage + "&pageSize=" + pageSize + "&types=" + "COURSE" + "&resourceId=" + CourseMoreInfoActivity.id;
        httpClient.get(activity, url, null,
                new MsgpackHttpResponseHandler(activity, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.i("", "success===" + response.toString());
                        success(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.i("", "onFailure===" + e.getMessage());
                        failure();
                    }

                    // Any parse error is logged and handled as a failure. The list then keeps its
                    // previous contents.
                    private void success(JSONObject response) {
                        try {
                            parseData(response);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage(), e);
                            failure();
                        }

                    }

                    // Reached from network errors as well as parse errors. If commentList is still
                    // null, the refresh shows the empty view.
                    private void failure() {
                        onRefreshAdapter();
                    }

                    private void parseData(JSONObject response) throws Exception {
                        String status = response.getString("status");
                        // The status field holds a JSON object as a string, so it is parsed a
                        // second time. Only code "0" counts as success, and data must be a JSON
                        // array string that Gson maps to CourseCommentEntity items.
                        if (new JSONObject(status).getString("code").equals("0")) {
                            String dataStr = response.getString("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type,
                            // which List.class alone would lose to erasure.
                            Type listType = new TypeToken<List<CourseCommentEntity>>() {
                            }.getType();
                            commentList = gson.fromJson(dataStr, listType);
                            onRefreshAdapter();
                        }
                    }
                });
    }

    private void onPushComment(String comment) {
        // Uri.encode makes spaces, ampersands and non-ASCII text safe inside the query. The POST
        // sends no body parameters, so everything travels in the URL.
        String url = "http://203.0.113.10:9090/api/app/comment/add" + "?" + "types=" + "COURSE" + "&resourceId=" + CourseMoreInfoActivity.id + "&comments=" + Uri.encode(comment);
        httpClient.post(activity, url, null,
                new MsgpackHttpResponseHandler(activity, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.i("", "success===" + response.toString());
                        success(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.i("", "onFailure===" + e.getMessage());
                        failure();
                    }

                    private void success(JSONObject response) {
                        try {
                            parseData(response);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage(), e);
                        }
                    }

                    private void failure() {

                    }

                    private void parseData(JSONObject response) throws Exception {
                        String status = response.getString("status");
                        if (new JSONObject(status).getString("code").equals("0")) {
                            // The input is cleared only after the server confirms with code "0".
                            // The list is then fetched again so the new comment appears.
                            commentEdit.setText("");
                            onLoadScoreDataSet();
                        }
                    }
                });
    }

    /**
     * Created in onCreate and used by both the register and the unregister call, so it must stay
     * the same instance for the fragment's life.
     */
    protected InternalReceiver internalReceiver;

    /**
     * Registered on the activity for the CHANGE_PRAISE action only.
     */
    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() == null) {
            }
        }
    }

}
