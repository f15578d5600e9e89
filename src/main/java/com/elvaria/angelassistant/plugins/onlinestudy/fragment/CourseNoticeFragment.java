/*
 * Lists the notices of the current course and opens CourseNoticeDetailActivity for the tapped one.
 * onCreateView finds the ListView and starts one GET for the course id in
 * CourseMoreInfoActivity.id. A response with status code "0" is parsed by Gson into noticeList and
 * pushed into the adapter. The click handler reads noticeList by position, so it relies on the
 * adapter showing that same list in the same order.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseNoticeDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseNoticeAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CourseNoticeFragment extends Fragment {
    private CourseMoreInfoActivity activity = null;
    private ListView planLv = null;
    private CourseNoticeAdapter noticeAdapter = null;
    private List<CourseInfoEntity> noticeList = null;
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Sent as query parameters. Nothing here changes them, so only one page (curPage 0, 10 items)
     * is ever requested.
     */
    private int curPage = 0;
    private int pageSize = 10;

    public static CourseNoticeFragment newInstance() {
        return new CourseNoticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is CourseMoreInfoActivity.
        activity = (CourseMoreInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the teaching-plan layout, so the list is looked up by that layout's ListView id.
        View containerView = inflater.inflate(
                R.layout.fragment_course_teaching_plan, null);
        planLv = (ListView) containerView
                .findViewById(R.id.fragment_course_teaching_plan_lv);
        onLoadAtlasDataSet();
        planLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                Intent intent = new Intent(activity, CourseNoticeDetailActivity.class);
                // The notice is passed as a Serializable extra under the key notice.
                // CourseInfoEntity must implement Serializable, or the cast throws
                // ClassCastException.
                intent.putExtra("notice", (Serializable) noticeList.get(index));
                startActivity(intent);
            }
        });
        return containerView;
    }

    private void onLoadAtlasDataSet() {
        // The request is keyed by page, page size and the static course id. With the defaults the
        // query reads curPage=0&pageSize=10&courseId= followed by the id.
        String url = "http://203.0.113.10:9090/api/app/courseNotices/query" + "?" + "curPage="
                + curPage + "&pageSize=" + pageSize + "&courseId=" + CourseMoreInfoActivity.id;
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

                    private void success(JSONObject response) {
                        // Malformed JSON or Gson errors are logged and otherwise dropped. The
                        // previous noticeList and adapter stay as they were.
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
                        // status is itself a JSON string and is parsed again for its code. Any
                        // code other than "0" leaves the list unchanged.
                        if (new JSONObject(status).getString("code").equals("0")) {
                            String dataStr = response.getString("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the List element type, which
                            // Gson needs to build CourseInfoEntity items instead of generic maps.
                            Type listType = new TypeToken<List<CourseInfoEntity>>() {
                            }.getType();
                            noticeList = gson.fromJson(dataStr, listType);
                            onRefreshAdapter();
                        }
                    }
                });
    }

    private void onRefreshAdapter() {
        // The adapter is created on the first result. After that, its data set is swapped and it
        // is attached to the current list view.
        if (noticeAdapter == null) {
            noticeAdapter = new CourseNoticeAdapter(activity);
            noticeAdapter.setDataSet(noticeList);
            planLv.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.setDataSet(noticeList);
            planLv.setAdapter(noticeAdapter);
        }
    }

}
