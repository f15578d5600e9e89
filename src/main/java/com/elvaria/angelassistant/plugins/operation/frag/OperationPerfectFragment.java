/*
 * Lists surgery records still in the not-submitted state (cstate NO_SUBMIT) for the pod id given
 * in the fragment arguments, and lets the user open, modify or delete each one. onLoadScoreDataSet
 * fetches the list on every resume, on pull-to-refresh and on a tap of the retry view. Its
 * response handler parses the reply into userSituationEntity, and onRefreshAdapter then switches
 * between the loading view, the retry view and the list. Swipe buttons, taps and long presses all
 * index that same list, so their positions must line up with the adapter's rows. The activity is
 * captured in onCreate and the arguments are read before initViews, both ahead of the first
 * request in onResume.
 */
package com.elvaria.angelassistant.plugins.operation.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.activity.ModifyOperationActivity;
import com.elvaria.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.elvaria.angelassistant.plugins.operation.adapter.StudentOperationSituationAdapter;
import com.elvaria.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手术情况  未提交页面
 */
public class OperationPerfectFragment extends Fragment {

    private static final String TAG = "StudentPerfectFragment";

    /**
     * Host activity captured in onCreate; it is the context for requests, intents, dialogs and
     * swipe menu items.
     */
    private Activity activity = null;
    /**
     * Progress view, visible from initViews until a response or failure arrives.
     */
    private View loading = null;
    /**
     * Retry view, shown when the list is empty or loading fails; tapping it reloads.
     */
    private View defaultView = null;
    private SwipeMenuListView listView;
    /**
     * Records currently displayed. A successful load replaces the whole list, and a delete trims
     * it locally, so callback positions index it directly or after a header offset.
     */
    private List<OperationSituationEntity> userSituationEntity = new ArrayList<>();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private StudentOperationSituationAdapter situationAdapter;
    /**
     * Pod id sent with every list query and passed to the modify screen; onCreateView overwrites
     * it from the arguments.
     */
    public String podId = "";
    /**
     * Role data from the arguments. Role group "2" adds roleId and a type to the detail intent.
     */
    private String roleGroup = "", roleId = "";

    public static OperationPerfectFragment newInstance() {
        return new OperationPerfectFragment();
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
        // Arguments are read before initViews so the first load in onResume already carries podId.
        // Bundle.getString returns null for a missing key, replacing the empty-string defaults.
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

        // Only pull-to-refresh is enabled and paging is off, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);
        loading = view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = view.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        // Tapping the retry view returns to the loading state and fetches again.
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
                // The refresh header is closed at once, before the request completes, so no
                // progress shows on the list while it reloads.
                listView.onRefreshComplete();
                onLoadScoreDataSet();//上拉加载或下拉刷新
            }

            @Override
            public void onLoadMore() {
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // Builds two buttons per row in a fixed order: index 0 is modify (yellow) and index 1
            // is delete (red). onMenuItemClick depends on that order.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem modifyItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                // set item background
                modifyItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
                        0x3F)));

                // set item width
                modifyItem.setWidth(dp2px(90));
                // set item title
                modifyItem.setTitle("修改");
                // set item title fontsize
                modifyItem.setTitleColor(getResources().getColor(R.color.white));
                modifyItem.setTitleSize(17);
                // add to menu
                menu.addMenuItem(modifyItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used as a direct index into userSituationEntity, with no
                // header offset subtracted, unlike in onItemClick.
                OperationSituationEntity item = userSituationEntity.get(position);
                switch (index) {
                    case 0:
                        Intent intent = new Intent(activity, ModifyOperationActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("podId", podId);
                        startActivity(intent);
                        break;
                    case 1:
                        // Delete removes the row locally at once, before the server answers.
                        // deleteData reloads the list after a failure or any status code, so a
                        // rejected delete brings the row back; only an unparsable reply skips the
                        // reload.
                        deleteData(userSituationEntity.get(position).getId());
                        userSituationEntity.remove(position);
                        situationAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView != null) {
                    // Header rows are skipped and later positions shifted down: with headerCount
                    // 1, position 0 is ignored and position 1 opens entry 0.
                    int headerCount = listView.getHeaderViewsCount();
                    if (position < headerCount) {
                        return;
                    }
                    Intent intent = new Intent(activity,
                            OperationDetailActivity.class);
                    intent.putExtra("id", userSituationEntity.get(position - headerCount).getId());
                    intent.putExtra("roleGroup", roleGroup);
                    // Only role group "2" gets roleId and the type "perfect", which marks this
                    // list as the source.
                    if (roleGroup.equals("2")) {
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("type", "perfect");
                    }
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press subtracts a fixed one rather than the header count, so position 3
                // acts on entry 2.
                onTitlebarAssistantOpt(position - 1);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the modify or detail
        // screens.
        onLoadScoreDataSet();
    }

    /**
     * 下拉刷新显示列表
     */
    private void onLoadScoreDataSet() {
        String url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/surgeryOperationList";
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        // NO_SUBMIT selects not-submitted records; the rejected-records list sends REJECT to the
        // same endpoint.
        params.put("cstate", "NO_SUBMIT");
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
                // Both fields are read as strings. status is then parsed again as JSON, and only
                // code "0" counts as success; any other code shows the retry view.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusJson = new JSONObject(status);
                String code = statusJson.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OperationSituationEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The old list is cleared and the adapter notified before the field is pointed
                    // at the new list that Gson returns.
                    userSituationEntity.clear();
                    if (situationAdapter != null) {
                        situationAdapter.notifyDataSetChanged();
                    }
                    userSituationEntity = gson.fromJson(data, type);
                    // Gson yields null for an empty or JSON-null payload. Falling back to an empty
                    // list keeps the size check in onRefreshAdapter working and leads to the retry
                    // view.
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
     * 删除数据
     *
     * @param id
     */
    private void deleteData(String id) {
        // The record id is appended to the path; the delete request itself carries no parameters.
        String url = "http://203.0.113.10:9090/api/app/rotationProcess/surgeryOperation/remove/" + id;
        RequestParams params = new RequestParams();
        httpClient.delete(activity, url, new MsgpackHttpResponseHandler(
                activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On a transport failure the list is fetched again, which restores the locally
                // removed row if the server still returns it.
                onLoadScoreDataSet();
            }

            private void parseData(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson gson = new Gson();
                // Here status is mapped onto StateEntity instead of being read by hand. Code "0"
                // means deleted, and both branches reload so the list matches the server.
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    onLoadScoreDataSet();
                    ToastUtil.showMessage("删除成功");
                } else {
                    ToastUtil.showMessage("删除失败");
                    onLoadScoreDataSet();
                }
            }
        });
    }

    /**
     * 适配器
     */
    public void onRefreshAdapter() {
        // An empty result shows the retry view instead of the list. The null checks cover calls
        // made before initViews has run.
        if (userSituationEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached once, on the first non-empty result; later
            // results only go through setData.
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
     * Converts dp to pixels for the display density; for example, 90 dp at density 2.0 gives 180
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 长按列表项弹出修改或删除对话框
     */
    public void onTitlebarAssistantOpt(final int position) {
        // position is the data index already computed by the long-click listener.
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(
                R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // default alert content created at show time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(layout);
        Button login = (Button) layout.findViewById(R.id.dialog_login);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("删除或修改该条记录");
        // The layout's login and cancel buttons are reused: login becomes modify and cancel
        // becomes delete.
        login.setText("修改");
        cancel.setText("删除");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ModifyOperationActivity.class);
                intent.putExtra("id", userSituationEntity.get(position).getId());
                intent.putExtra("podId", podId);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same delete flow as the swipe menu: the row disappears at once, and the reload
                // in deleteData reconciles the list with the server.
                deleteData(userSituationEntity.get(position).getId());
                userSituationEntity.remove(position);
                situationAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

}
