/*
 * Lists surgery records in the rejected state (cstate REJECT) for the pod id given in the fragment
 * arguments, and opens a detail screen when a row is tapped. It follows the same flow as the
 * not-submitted list. onLoadScoreDataSet runs on each resume, on pull-to-refresh and on a tap of
 * the retry view; its handler fills userSituationEntity, and onRefreshAdapter switches between the
 * loading, retry and list views. There is no swipe menu, long press or delete, so rows can only be
 * viewed.
 */
package com.elvaria.angelassistant.plugins.operation.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.elvaria.angelassistant.plugins.operation.adapter.StudentOperationSituationAdapter;
import com.elvaria.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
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
 * 手术情况  被驳回
 */
public class OperationRejectFragment extends Fragment {

    private static final String TAG = "StudentRejectFragment";

    private Activity activity = null;
    private View loading = null;
    private View defaultView = null;
    private SwipeMenuListView listView;
    /**
     * Rows shown. Each successful load replaces the list, and tap positions index it after
     * subtracting header rows.
     */
    private List<OperationSituationEntity> userSituationEntity = new ArrayList<>();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private StudentOperationSituationAdapter situationAdapter;
    /**
     * Pod id sent with each list query; onCreateView takes it from the arguments.
     */
    public String podId = "";
    /**
     * Role data from the arguments. Role group "2" adds roleId and the type "reject" to the detail
     * intent.
     */
    private String roleGroup = "", roleId = "";

    public static OperationRejectFragment newInstance() {
        return new OperationRejectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_situation, null);
        Bundle bundle = getArguments();
        // Arguments are read before initViews so the first load in onResume carries podId; a
        // missing key leaves the field null.
        if (bundle != null) {
            podId = bundle.getString("podId");
            roleGroup = bundle.getString("roleGroup");
            roleId = bundle.getString("roleId");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);

        // Only pull-to-refresh is enabled, so onLoadMore below does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);
        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = view.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        // Tapping the retry view restores the loading state and fetches again.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet(); //重新加载
            }
        });
        listView.setXListViewListener(new PullLoadListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The refresh header closes immediately rather than waiting for the reply.
                listView.onRefreshComplete();
                onLoadScoreDataSet();//上拉加载或下拉刷新
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView != null) {
                    // Header rows are ignored and later positions shifted down: with headerCount
                    // 1, position 2 opens entry 1.
                    int headerCount = listView.getHeaderViewsCount();
                    if (position < headerCount) {
                        return;
                    }
                    Intent intent = new Intent(activity,
                            OperationDetailActivity.class);
                    intent.putExtra("id", userSituationEntity.get(position - headerCount).getId());
                    intent.putExtra("roleGroup", roleGroup);
                    if (roleGroup.equals("2")) {
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("type", "reject");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the detail screen.
        onLoadScoreDataSet();
    }

    /**
     * 下拉刷新显示列表
     */
    private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/surgeryOperationList";
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        // REJECT selects rejected records from the same endpoint used for not-submitted ones.
        params.put("cstate", "REJECT");
        httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(
                activity, url, false) {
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

            private void parseData(JSONObject response) throws JSONException {
                // status is parsed again as JSON, and only code "0" loads the data; any other code
                // shows the retry view.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusJson = new JSONObject(status);
                String code = statusJson.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OperationSituationEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The old list is cleared and the adapter notified before the field is pointed
                    // at Gson's new list.
                    userSituationEntity.clear();
                    if (situationAdapter != null) {
                        situationAdapter.notifyDataSetChanged();
                    }
                    userSituationEntity = gson.fromJson(data, type);
                    // Gson yields null for an empty or JSON-null payload. The empty-list fallback
                    // keeps the size check in onRefreshAdapter working.
                    if (userSituationEntity == null) {
                        userSituationEntity = new ArrayList<>();
                    }
                    onRefreshAdapter();
                } else {
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 适配器
     */
    public void onRefreshAdapter() {
        // An empty result shows the retry view instead of the list; the null checks cover calls
        // made before the views exist.
        if (userSituationEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is attached once, on the first non-empty result; later results only go
            // through setData.
            if (situationAdapter == null) {
                situationAdapter = new StudentOperationSituationAdapter(activity);
                situationAdapter.setData(userSituationEntity);
                listView.setAdapter(situationAdapter);
            } else {
                situationAdapter.setData(userSituationEntity);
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
     * Converts dp to pixels for the current density; for example, 90 dp at density 3.0 gives 270
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

}
