package com.elvaria.angelassistant.plugins.roomsituation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.elvaria.angelassistant.plugins.roomsituation.adapter.RoomOrderAdapter;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of room bookings. The list holds only the entries that onLoadData builds; the
 * network callbacks below leave it unchanged.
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
        // Pull-up paging stays off, so the whole list is shown at once. Pull-down refresh is still
        // allowed.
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
        // A new list on each call, so loading again replaces the previous entries instead of
        // adding to them.
        lsRoomOrders = new ArrayList<>();
        for (int i = 0; i < 6; i ++){
            AllowanceEntity orderEntity = new AllowanceEntity();
            orderEntity.setApplicationTime("2017-03-22  15:00");
            orderEntity.setDepName("神经内科");
            orderEntity.setUserName("张三");
            lsRoomOrders.add(orderEntity);
        }
        onRefreshAdapter();
    }
    private void onRefreshAdapter() {
        if (loading != null){
            loading.setVisibility(View.GONE);
        }
        // The adapter is created and attached only once. Later calls just hand it the new list.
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

    }

    @Override
    public void onNetworkFail(int requestCode, String msg) {

    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
}
