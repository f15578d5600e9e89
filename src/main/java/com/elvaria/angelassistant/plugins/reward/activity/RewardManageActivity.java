/*
 * Shows a filterable list of reward and punishment records fetched from a server, and lets the
 * user open, add, modify or delete them. getNewInfo is the single reload path. It resets the page
 * to 1, empties the shared rewardEntity list and calls onLoadScoreDataSet, which builds query
 * parameters from the filter views and appends the parsed records. onRefreshAdapter then switches
 * between the list, the loading view and the empty default view. Reloads come from onResume,
 * pull-to-refresh, the search button, a tap on the default view and a confirmed delete, while
 * modify and delete are offered by both a swipe menu and a long-press dialog that apply the same
 * checks.
 */
package com.elvaria.angelassistant.plugins.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.plugins.reward.adapter.RewardManageAdapter;
import com.elvaria.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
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
 * Serves as click listener for the filter and search views through onClick, and as long-click
 * listener for the list rows through onItemLongClick.
 */
public class RewardManageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "RewardManageActivity";
    /**
     * 列表控件
     */
    SwipeMenuListView listView;
    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private ImageView addIcon;
    private EditText publicNameEdit;
    private TextView publicTypeEdit;
    private TextView publicStudentsEdit;
    private TextView publicDepTv;
    private Button publicSearchBtn;
    private TextView identfyTv;
    private int typeIndex = 0;
    private int stateIndex = 0;
    /**
     * Backing list for the adapter; getNewInfo clears it and each accepted list response appends
     * to it, so the click handlers index into it directly once header rows are accounted for.
     */
    private List<RewardRecordEntity> rewardEntity = new ArrayList<RewardRecordEntity>();
    /**
     * One client is shared by list loads and deletes.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    // ----------------加载初始化------
    /**
     * 当前页
     */
    int curPage = 0;
    /**
     * 每页多少个
     */
    int pageSize = 10;
    // ----------------加载初始化结束------

    /**
     * 科室第一级
     */
    private DpeAdapter depAdapter;
    private PopupWindow popupWindow = null;
    /**
     * Sent as the depId parameter on every list request; it stays "" until a department is picked
     * in the popup built by onSelectByType.
     */
    private String depId = "";

    /**
     * Created lazily by onRefreshAdapter on the first non-empty result, so it is null until then
     * and getNewInfo checks for that before notifying.
     */
    private RewardManageAdapter manageAdapter;

    /**
     * Number of the latest list request. Answers to older requests are not appended.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manage);
        // Only wires views here; the first load happens in onResume, which the platform calls
        // after onCreate.
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
        addIcon = (ImageView) this.findViewById(R.id.right_top_icon);
        addIcon.setVisibility(View.VISIBLE);
        uiTitle.setText(getResources().getString(R.string.reward_record));
        publicNameEdit = (EditText) findViewById(R.id.public_name_search_edit);
        publicTypeEdit = (TextView) findViewById(R.id.view_search_by_type);
        publicStudentsEdit = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        publicDepTv = (TextView) findViewById(R.id.public_dep_search_first_dep);
        publicSearchBtn = (Button) this
                .findViewById(R.id.public_dep_search_btn);
        identfyTv = (TextView) this.findViewById(R.id.identfy_tv);
        identfyTv.setText("奖惩类型");
        listView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
        listView.setDividerHeight(16);
        // Load-more starts disabled; parseData enables it only when a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loading = this.findViewById(R.id.loading);
        // The loading view stays visible until a response reaches onRefreshAdapter.
        loading.setVisibility(View.VISIBLE);
        defaultView = this.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        publicTypeEdit.setOnClickListener(this);
        publicStudentsEdit.setOnClickListener(this);
        publicDepTv.setOnClickListener(this);
        publicSearchBtn.setOnClickListener(this);

        // The default view doubles as a retry button: tapping it shows the loading view again and
        // reloads from page 1.
        defaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();
            }
        });
        listView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is closed right away, and onLoadScoreDataSet closes it
                // again when its response arrives.
                listView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Each row gets two swipe buttons 90 dp wide; the order they are added here fixes the
        // index values handled in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "modify" item
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                item1.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
                        0x3F)));
                // set item width
                item1.setWidth(dp2px(90));
                // set item title
                item1.setTitle("修改");
                // set item title font color
                item1.setTitleColor(getResources().getColor(R.color.white));
                // set item title fontsize
                item1.setTitleSize(17);
                // add to menu
                menu.addMenuItem(item1);

                // create "delete" item
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                item2.setWidth(dp2px(90));
                item2.setTitle("删除");
                item2.setTitleColor(getResources().getColor(R.color.white));
                item2.setTitleSize(17);
                // add to menu
                menu.addMenuItem(item2);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                RewardRecordEntity entity = rewardEntity.get(position);
                // Index 0 is the modify item and 1 the delete item, matching the order they are
                // added in createMenu. A record can be modified or deleted only when its status is
                // non-empty and not "TG", and its recordType is "DIRECTOR".
                switch (index) {
                    case 0:
                        if (rewardEntity.get(position).getRewardAndPunishmentStatus() == null || rewardEntity.get(position).getRewardAndPunishmentStatus().equals("")) {
                            ToastUtil.showMessage("状态为空不能修改");
                        } else if (rewardEntity.get(position).getRewardAndPunishmentStatus().equals("TG")) {
                            ToastUtil.showMessage("只能修改未通过的记录");
                        } else {
                            if (rewardEntity.get(position).getRecordType().equals("DIRECTOR")) {
                                // pageType 3 with the record as a serializable extra is the modify
                                // path; the title bar action in onTitlebarAssistantOpt(View) uses
                                // pageType 2 with no record attached.
                                Intent intent = new Intent(RewardManageActivity.this, AddRewardActivity.class);
                                intent.putExtra("pageType", 3);
                                intent.putExtra("RewardRecordEntity", (Serializable) rewardEntity.get(position));
                                startActivity(intent);
                            } else {
                                ToastUtil.showMessage("只能修改教育处添加的奖惩记录");
                            }
                        }
                        break;
                    case 1:
                        if (rewardEntity.get(position).getRewardAndPunishmentStatus() == null || rewardEntity.get(position).getRewardAndPunishmentStatus().equals("")) {
                            ToastUtil.showMessage("状态为空不能删除");
                        } else if (rewardEntity.get(position).getRewardAndPunishmentStatus().equals("TG")) {
                            ToastUtil.showMessage("只能删除未通过的记录");
                        } else {
                            if (rewardEntity.get(position).getRecordType().equals("DIRECTOR")) {
                                // Delete sends only the record id; the list is reloaded inside
                                // onDeleteData once the server reports success.
                                onDeleteData(rewardEntity.get(position).getId());
                            } else {
                                ToastUtil.showMessage("只能删除教育处添加的奖惩记录");
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // Tap positions count header views, so they are shifted by getHeaderViewsCount: with one
        // header, a tap on position 3 opens rewardEntity.get(2). Taps on a header are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView != null) {
                    int headerCount = listView.getHeaderViewsCount();
                    if (position >= headerCount) {
                        Intent intent = new Intent(RewardManageActivity.this, RewardDetailActivity.class);
                        intent.putExtra("userType", "3");
                        intent.putExtra("RewardRecordEntity", (Serializable) rewardEntity.get(position - headerCount));
                        startActivity(intent);
                    }
                }
            }
        });

        // item long click
        listView.setOnItemLongClickListener(this);

    }

    /**
     * Sends an HTTP DELETE with the record id appended to the path, so id 42 ends the URL with
     * /remove/42. The status object in the response decides the outcome: code "0" shows a success
     * toast and calls getNewInfo so the row disappears, while any other code shows a failure toast
     * and leaves the list unchanged. A JSONException from a missing status field is only logged.
     */
    private void onDeleteData(long id) {
        final String url = "http://203.0.113.146:9090/api/app/rewardAndPunishment/remove/" + id;
        httpClient.delete(url, new MsgpackHttpResponseHandler(this, url, false) {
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
            }

            private void parseData(JSONObject response) throws JSONException {
                // getString returns the status value as JSON text, which Gson then maps onto
                // StateEntity.
                StateEntity stateEntity = new Gson().fromJson(response.getString("status"), StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    ToastUtil.showMessage("删除成功");
                    getNewInfo();
                } else {
                    ToastUtil.showMessage("删除失败");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so returning from AddRewardActivity or RewardDetailActivity
        // shows fresh data; this is also the first load after onCreate.
        super.onResume();
        getNewInfo();
    }

    /**
     * Resets to page 1 on every call. Clearing the list and notifying the adapter before the
     * request stops old rows from showing while it runs; onRefreshAdapter later picks which view
     * to show.
     */
    private void getNewInfo() {
        curPage = 1;
        rewardEntity.clear();
        if (manageAdapter != null) {
            manageAdapter.notifyDataSetChanged();
        }
        onLoadScoreDataSet();
    }

    /**
     * 加载奖惩记录
     */
    private void onLoadScoreDataSet() {
        // Filters are read from the views' current text, so the request carries whatever labels
        // those views hold at this moment.
        String userType = publicTypeEdit.getText().toString();
        String userStudent = publicStudentsEdit.getText().toString();
        String userName = publicNameEdit.getText().toString();
        RequestParams params = new RequestParams();
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        params.put("depId", depId);
        // Maps the type label to a server code: "全部" sends "", "奖励" sends "0" and "惩罚" sends "1".
        // Text that matches none of these adds no rewardAndPunishmentType parameter at all.
        if (userType.equals("全部")) {
            params.put("rewardAndPunishmentType", "");
        } else if (userType.equals("奖励")) {
            params.put("rewardAndPunishmentType", "0");
        } else if (userType.equals("惩罚")) {
            params.put("rewardAndPunishmentType", "1");
        }
        // Same pattern for the user type label: four labels map to SXS, YJS, ZYY and JXS, "全部"
        // maps to "", and unmatched text leaves the parameter out.
        if (userStudent.equals("全部")) {
            params.put("userType", "");
        } else if (userStudent.equals("实习生")) {
            params.put("userType", "SXS");
        } else if (userStudent.equals("研究生")) {
            params.put("userType", "YJS");
        } else if (userStudent.equals("住院医")) {
            params.put("userType", "ZYY");
        } else if (userStudent.equals("进修生")) {
            params.put("userType", "JXS");
        }
        // Both branches send the typed text, so an empty box sends "".
        if (userName == null || userName.equals("")) {
            params.put("userName", "");
        } else {
            params.put("userName", userName);
        }
        final String url = "http://203.0.113.146:9090/api/app/rewardAndPunishment/list";
        // Incrementing before the request tags it with a sequence number. A later getNewInfo bumps
        // loadSeq again, so this handler's seq no longer matches and its records are dropped.
        final int seq = ++loadSeq;
        // In onSuccess the finally block stops the refresh indicator and refreshes the views even
        // when parsing throws; onFailure only hands the error to the base handler.
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                } finally {
                    listView.onRefreshComplete();
                    onRefreshAdapter();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                Gson gson = new Gson();
                //状态
                String statusString = response.getString("status");
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                // Records are appended only when the status code is "0" and this is the latest
                // request. Any other code leaves the list as getNewInfo cleared it, so
                // onRefreshAdapter shows the default view.
                if (seq == loadSeq && stateEntity.getCode().equals("0")) {
                    //数据
                    String resultString = response.getString("data");
                    // TypeToken captures the generic list type so Gson builds RewardRecordEntity
                    // objects rather than plain maps.
                    Type listType = new TypeToken<List<RewardRecordEntity>>() {
                    }.getType();
                    List<RewardRecordEntity> entity = new ArrayList<RewardRecordEntity>();
                    entity = gson.fromJson(resultString, listType);
                    // A null result from Gson, such as a null data field, is treated as an empty
                    // page.
                    if (entity == null) {
                        entity = new ArrayList<RewardRecordEntity>();
                    }
                    rewardEntity.addAll(entity);
                    // A full page suggests more may exist: with pageSize 10, a page of 10 records
                    // enables pull-to-load and a page of 7 disables it.
                    if (entity.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
                // onRefreshAdapter runs here and again in the finally block of onSuccess; both
                // calls read the same list, so the second gives the same result.
                onRefreshAdapter();
            }
        });
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
        Intent intent = new Intent(this, AddRewardActivity.class);
        intent.putExtra("pageType", 2);
        startActivity(intent);
    }

    /**
     * An empty list hides the loading view and shows the default view. Otherwise the list is
     * passed to the adapter and both overlays are hidden. The adapter is attached to the list view
     * only once, on the first non-empty result; later calls only pass the list again through
     * setData.
     */
    public void onRefreshAdapter() {
        if (rewardEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (manageAdapter == null) {
                //定义适配器
                manageAdapter = new RewardManageAdapter(this);
                manageAdapter.setData(rewardEntity);
                listView.setAdapter(manageAdapter);
            } else {
                manageAdapter.setData(rewardEntity);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    /**
     * Converts dp to pixels using the display density and truncates, so 90 dp at density 2.0 gives
     * 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows a department picker below publicDepTv. Each call builds a new popup, so any popup
     * still showing is dismissed first. Choosing an item sets the label and depId but does not
     * reload; the search button applies the choice.
     */
    private void onSelectByType() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView lvChangeLevel = (ListView) contentView
                .findViewById(R.id.chlevel_popwind_lv_level);
        depAdapter = new DpeAdapter(this);
        depAdapter.setDataSet(Constants.depEntity);
        lvChangeLevel.setAdapter(depAdapter);

        popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        /*** 点击空白处时，隐藏掉pop窗口* */
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent; a background is set so that touches outside the
        // popup can dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        /*** 在某个固定的位置弹出* **/
        popupWindow.showAsDropDown(publicDepTv, 1, 0);
        lvChangeLevel.setSelection(0);

        lvChangeLevel
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        popupWindow.dismiss();
                        // The position indexes Constants.depEntity directly, the same list handed
                        // to depAdapter, so label and id come from the chosen row.
                        publicDepTv.setText(Constants.depEntity
                                .get(position).getName());
                        depId = Constants.depEntity.get(position).getId();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The department label opens the popup, and the search button
        // reloads from page 1. The two filter labels open DialogScreen with their TextView and an
        // option list from DataUtil.
        switch (v.getId()) {
            case R.id.public_dep_search_first_dep:
                onSelectByType();
                break;
            case R.id.public_dep_search_btn:
                getNewInfo();
                break;
            case R.id.view_search_by_type:
                DialogScreen.onScreenDialog(this, "选择类型", publicTypeEdit, DataUtil.getRewardList());
                break;
            case R.id.selection_search_for_manager_by_identfy:
                DialogScreen.onScreenDialog(this, "选择生源", publicStudentsEdit, DataUtil.getIdentfyList());
                break;
        }

    }

    /**
     * Shows a modify-or-delete dialog for rewardEntity.get(position) and is reached from
     * onItemLongClick. The dialog_login button is relabelled as modify and dialog_cancel as
     * delete. Both apply the swipe menu's checks: a null or empty status or status "TG" blocks the
     * action, and only recordType "DIRECTOR" passes. Either button dismisses the dialog whether or
     * not the action ran.
     */
    public void onTitlebarAssistantOpt(int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The AlertDialog is shown before its window content is set, because show installs the
        // dialog's own layout and would replace a view set earlier.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(layout);
        Button loginBtn = (Button) layout.findViewById(R.id.dialog_login);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView mTextView = (TextView) layout.findViewById(R.id.dialog_title);
        TextView mContent = (TextView) layout.findViewById(R.id.dialog_content);
        mTextView.setText("提示");
        mContent.setText("删除或修改该条记录");
        loginBtn.setText("修改");
        cancelBtn.setText("删除");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardEntity.get(position).getRewardAndPunishmentStatus() == null || rewardEntity.get(position).getRewardAndPunishmentStatus().equals("")) {
                    ToastUtil.showMessage("状态为空不能修改");
                } else if (rewardEntity.get(position).getRewardAndPunishmentStatus().equals("TG")) {
                    ToastUtil.showMessage("只能修改未通过的记录");
                } else {
                    if (rewardEntity.get(position).getRecordType().equals("DIRECTOR")) {
                        Intent intent = new Intent(RewardManageActivity.this, AddRewardActivity.class);
                        intent.putExtra("pageType", 3);
                        intent.putExtra("RewardRecordEntity", (Serializable) rewardEntity.get(position));
                        startActivity(intent);
                    } else {
                        ToastUtil.showMessage("只能修改教育处添加的奖惩记录");
                    }
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardEntity.get(position).getRewardAndPunishmentStatus() == null || rewardEntity.get(position).getRewardAndPunishmentStatus().equals("")) {
                    ToastUtil.showMessage("状态为空不能删除");
                } else if (rewardEntity.get(position).getRewardAndPunishmentStatus().equals("TG")) {
                    ToastUtil.showMessage("只能删除未通过的记录");
                } else {
                    if (rewardEntity.get(position).getRecordType().equals("DIRECTOR")) {
                        // Same delete path as the swipe menu; the reload happens inside
                        // onDeleteData on success.
                        onDeleteData(rewardEntity.get(position).getId());
                    } else {
                        ToastUtil.showMessage("只能删除教育处添加的奖惩记录");
                    }
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // One header view sits above the records, so the list position is shifted down by one. For
        // example, a long press on position 1 opens record 0. Returning true consumes the long
        // press.
        onTitlebarAssistantOpt(position - 1);
        return true;
    }
}
