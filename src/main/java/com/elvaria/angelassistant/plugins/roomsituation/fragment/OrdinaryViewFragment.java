/*
 * Lists the room schedule for a chosen date, grouped into HouseEntity items, with a loading view
 * and a tap-to-reload view. initViews fills the date field with the system date, wires the click
 * and pull-refresh listeners and calls getNewInfo. getNewInfo is also the entry point for search,
 * pull-refresh and reload taps. It empties houseEntity and calls onLoadScoreDataSet, whose
 * response handler parses the reply in parseData and then calls onRefreshAdapter to choose between
 * the list and the reload view.
 */
package com.elvaria.angelassistant.plugins.roomsituation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.roomsituation.adapter.RoomExlvAdapter;
import com.elvaria.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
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

public class OrdinaryViewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "OrdinaryViewFragment";
    private Activity activity = null;
    private EditText ordinaryDate;
    private EditText ordinaryTime;
    private Button searchBtn;
    private PullLoadListView baseListView = null;
    private RoomExlvAdapter roomAdapter;
    private View loading = null;
    private View defaultView = null;
    /**
     * Shared by the response handler and the adapter; parseData may replace the reference, so
     * onRefreshAdapter always passes the current one to setDataSet.
     */
    private List<HouseEntity> houseEntity = new ArrayList<>();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    public static OrdinaryViewFragment newInstance(){
        return new OrdinaryViewFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordinary_view,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ordinaryDate = (EditText) view.findViewById(R.id.ordinary_view_date);
        ordinaryTime = (EditText) view.findViewById(R.id.ordinary_view_time);
        searchBtn = (Button) view.findViewById(R.id.ordinary_view_search_btn);
        baseListView = (PullLoadListView) view.findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);

        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = view.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, since only the response path hides it again.
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                // 重新加载数据
                getNewInfo();
            }
        });

        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Completed immediately, before the new request's reply arrives; the list content
                // is replaced later by the response handler.
                baseListView.onRefreshComplete();
                // 刷新
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });
        ordinaryDate.setOnClickListener(this);
        ordinaryTime.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // Filled before the first getNewInfo because onLoadScoreDataSet reads the request date
        // from this field.
        ordinaryDate.setText(DateUtil.getSystemDate());
        // 刷新列表
        getNewInfo();


    }


    private void getNewInfo() {
        // Clearing first means a non-"0" status, for which parseData leaves the list alone,
        // reaches onRefreshAdapter as an empty list and shows the reload view.
        houseEntity.clear();
        onLoadScoreDataSet();
    }

    /**
     * An empty list hides loading and shows the reload view. Otherwise the adapter is created and
     * attached on first use, later calls only pass it the new data set, and both status views are
     * hidden.
     */
    public void onRefreshAdapter() {
        if (houseEntity.size() <= 0) {
            if (loading != null){
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (roomAdapter == null) {
                roomAdapter = new RoomExlvAdapter(activity);
                roomAdapter.setDataSet(houseEntity);
                baseListView.setAdapter(roomAdapter);
            } else {
                roomAdapter.setDataSet(houseEntity);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    private void onLoadScoreDataSet() {
        // The field text is sent as it stands, with no format check.
        String date = ordinaryDate.getText().toString();
        String url = "http://203.0.113.10:9090/api/app/centerSchedule/list";
        RequestParams params = new RequestParams();
        params.put("date", date);
        // The time bounds are always sent empty; the time field's text is not read.
        params.put("startTime", "");
        params.put("endTime", "");
        httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(activity,
                url,false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseData(jsonObject);
                } catch (JSONException e) {
                    LogUtil.e(TAG,e.getMessage(),e);
                    // A malformed reply skips onRefreshAdapter, so the loading and reload views
                    // are switched here directly.
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // A network failure likewise shows the reload view, so the user can retry by
                // tapping it.
                loading.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            private void parseData(JSONObject jsonObject) throws JSONException {
                String dataStr;
                // If status or data is missing, getString throws. That exception is logged in
                // onSuccess, which skips onRefreshAdapter and shows the reload view.
                String status = jsonObject.getString("status");
                dataStr = jsonObject.getString("data");

                // status arrives as a nested object; it is read as text and parsed again to reach
                // its code.
                JSONObject mJson = new JSONObject(status);
                String code = mJson.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<HouseEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<HouseEntity> parsed = gson.fromJson(dataStr, type);
                    // Gson returns null for a JSON null data value; the fallback keeps houseEntity
                    // non-null for the size check in onRefreshAdapter.
                    houseEntity = parsed != null ? parsed : new ArrayList<HouseEntity>();

                }
                // Reached for every status code, so a non-"0" reply still leaves the loading
                // state.
                onRefreshAdapter();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ordinary_view_date:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        activity,"");
                dateTimePicKDialog.dateTimePicKDialog(ordinaryDate,"日期");
                break;
            case R.id.ordinary_view_time:
                break;
            case R.id.ordinary_view_search_btn:
                // Search reloads using whatever date text the field holds at that moment.
                getNewInfo();
                break;
        }
    }
}
