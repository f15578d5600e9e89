/*
 * Displays the booking entries for one reservation in a list. onCreate sets the layout and calls
 * onInitializedUI, which finds the views, shows the loading view and calls onLoadData. onLoadData
 * sends request code 1 through the inherited get. The onNetworkSuccess override parses the reply
 * with Gson into AllowanceEntity rows and passes them to RoomOrderAdapter through
 * onRefreshAdapter. The lsRoomOrders and adapter fields are the state shared between the response
 * handler and the list.
 */
package com.elvaria.angelassistant.plugins.roomsituation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.angelassistant.plugins.roomsituation.adapter.RoomOrderAdapter;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows who booked one reservation (extra "id"): the rows come from the server.
 */
public class RoomOrderDetailActivity extends BaseNetActivity{
    private TextView uiTitleTv = null;
    private PullLoadListView orderLv = null;
    private View loading = null;
    private View loaded = null;
    private RoomOrderAdapter adapter = null;
    private List<AllowanceEntity> lsRoomOrders = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_order_detail);
        onInitializedUI();
    }

    private void onInitializedUI() {
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitleTv.setText("预约详情");
        orderLv = (PullLoadListView) findViewById(R.id.base_listview);
        orderLv.setPullLoadEnable(false);
        orderLv.setPullRefreshEnable(true);
        orderLv.setPressed(true);
        orderLv.setDividerHeight(0);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loaded = findViewById(R.id.loaded);
        loaded.setVisibility(View.GONE);
        onLoadData();
    }

    private void onLoadData() {
        // The id extra becomes the last path segment; if the extra is absent, getStringExtra
        // yields null and the concatenation appends the text "null".
        String url = "http://203.0.113.10:9090/api/app/reserve/poject/room/user/list/" + getIntent().getStringExtra("id");
        get(1, url);
    }
    /**
     * Hides the loading view. On the first call it builds and attaches the adapter; later calls
     * only swap the adapter's data set, so the list keeps one adapter.
     */
    private void onRefreshAdapter() {
        if (loading != null){
            loading.setVisibility(View.GONE);
        }
        if (adapter == null){
            adapter = new RoomOrderAdapter(this);
            adapter.setDataSet(lsRoomOrders);
            orderLv.setAdapter(adapter);
        }else {
            adapter.setDataSet(lsRoomOrders);

        }
    }

    @Override
    public void onNetworkSuccess(int requestCode, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only status code "0" counts as success; any other code does nothing here, so the
            // loading view stays visible.
            if (jsonObject.getJSONObject("status").getString("code").equals("0")) {
                // A new list on each load, so loading again replaces the previous entries.
                lsRoomOrders = new Gson().fromJson(jsonObject.getString("data"),
                        new TypeToken<List<AllowanceEntity>>() {}.getType());
                onRefreshAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * Only a toast is shown; the loading view is not hidden.
     */
    @Override
    public void onNetworkFail(int requestCode, String msg) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
