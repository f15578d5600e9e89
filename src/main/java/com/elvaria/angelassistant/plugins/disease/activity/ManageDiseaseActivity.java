/*
 * Lists disease or technique records for a manager, filtered by trainee name, department, student
 * type and review state, and opens a per-user detail screen when a row is tapped. onCreate reads
 * the title and role group from the launching intent and fills the two picker lists, then
 * initViews wires the listeners and fires the first load. The pickers and the name box only write
 * fields (userName, identfy, depId, state). onLoadScoreDataSet reads those fields to build the
 * query and sends it as request code 1. onNetworkSuccess parses the reply into diseaseEntity, and
 * onRefreshAdapter either hands that list to the adapter or shows the empty view, which reloads
 * when tapped.
 */
package com.elvaria.angelassistant.plugins.disease.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.adapter.StudentDiseaseAdapter;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageDiseaseActivity extends BaseNetActivity implements View.OnClickListener{


    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    /**
     * Rows shown by the list. Each successful reply replaces the whole list rather than appending
     * to it, so tapped positions index the latest result.
     */
    private List<DiseaseEntity> diseaseEntity = new ArrayList<>();
    private StudentDiseaseAdapter diseaseAdapter = null;

    /** 搜索条件选择器 **/
    private EditText nameSearchEdit = null;
    private Button searchBtn = null;
    private TextView depTv = null;
    private TextView identfyTv = null;
    private TextView stateTv = null;

    /**
     * Index into the picker list that is currently open. The wheel listener and the confirm button
     * of onShowLoginAlertDlg share it, and it is reset each time a picker opens.
     */
    private int idIndex = 0;
    private String roleGroup = "";
    private String functionTitle = "";
    private List<DeptEntity> depList = new ArrayList<DeptEntity>();
    private List<String> identfyList = new ArrayList<String>();
    private List<String> stateList = new ArrayList<String>();

    /**
     * Query values read by onLoadScoreDataSet. identfy starts as ZYY and the rest start empty, so
     * the first load sends those values until a picker or the name box changes them.
     */
    private String identfy = "ZYY";
    private String depName = "";
    private String depId = "";
    private String userName = "";
    private String state = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_disease);
        // getExtras() must be non-null, so the launching intent has to carry extras. functionTitle
        // is later dereferenced by contains() in onLoadScoreDataSet, so it must be present too.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        functionTitle = getIntent().getExtras().getString("functionTitle");
        identfyList = DataUtil.getIdentfyList();
        stateList = DataUtil.getStateList();
        initViews();
    }

    private void initViews() {
        /** Titlebar **/
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(functionTitle);

        /** 初始化搜索条件选择器 **/
        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchBtn = (Button) findViewById(R.id.search_btn);
        depTv =  (TextView)findViewById(R.id.selection_search_for_manager_by_dep);
        identfyTv =  (TextView)findViewById(R.id.selection_search_for_manager_by_identfy);
        stateTv =  (TextView)findViewById(R.id.selection_search_for_manager_by_state);

        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        // Only pull-to-refresh is enabled, with no paging; every load replaces the full list.
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);


        searchBtn.setOnClickListener(this);
        depTv.setOnClickListener(this);
        identfyTv.setOnClickListener(this);
        stateTv.setOnClickListener(this);
        // Tapping the empty view retries the same query with the current filter values.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadScoreDataSet();
            }
        });
        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                onLoadScoreDataSet();
            }

            @Override
            public void onLoadMore() {}
        });

        baseListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (baseListView != null) {
                            // Positions count header views, so the header count is subtracted to
                            // index diseaseEntity; for example, with one header, position 3 opens
                            // entry 2.
                            int headerCount = baseListView
                                    .getHeaderViewsCount();
                            if (position >= headerCount) {
                                // The detail screen gets the tapped row's user id, plus the same
                                // title and role group this screen was opened with.
                                Intent intent = new Intent(ManageDiseaseActivity.this, TeacherDiseaseActivity.class);
                                intent.putExtra("functionTitle", functionTitle);
                                intent.putExtra("roleGroup", roleGroup);
                                intent.putExtra("userId", diseaseEntity.get(position - headerCount).getUserId());
                                startActivity(intent);
                            }
                        }
                    }

                });


        nameSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The name filter tracks every keystroke, trimmed, but a reload happens only on
                // the search button, a pull, or a tap on the empty view.
                userName = s.toString().trim();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });


        onLoadScoreDataSet();
    }

    /**
     * Builds the query from the current filter fields and picks the endpoint by title: a title
     * containing 病种 goes to the disease records list, and any other title to the technique records
     * list. Only userName is URI-encoded; identfy, depId and state are appended as they are.
     * Request code 1 ties the reply to the parsing branch in onNetworkSuccess.
     */
    private void onLoadScoreDataSet(){
        String url = "";
        if (functionTitle.contains("病种")) {
            url = "http://203.0.113.1:9090/api/app/disease/educationDisease/diseaseRecordsList?userName=" + Uri.encode(userName) + "&studentType=" + identfy + "&depId=" + depId + "&state=" + state;
        } else {
            url = "http://203.0.113.1:9090/api/app/technique/educationTechnique/techniqueRecordsList?userName=" + Uri.encode(userName) + "&studentType=" + identfy + "&depId=" + depId + "&state=" + state;
        }
        get(1, url);
    }

    /**
     * Runs after every reply that parses. It hides the loading and empty views and ends the pull
     * refresh, then either shows the empty view for an empty list or hands the list to the
     * adapter.
     */
    public void onRefreshAdapter() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (defaultView != null) {
            defaultView.setVisibility(View.GONE);
        }
        if (diseaseEntity.size() == 0) {
            baseListView.onRefreshComplete();
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
            // No adapter exists until a non-empty result arrives, so an empty first result leaves
            // the list without one and only the empty view shows.
            if (diseaseAdapter != null) {
                diseaseAdapter.setDataSet(diseaseEntity);
            }
        } else {
            baseListView.onRefreshComplete();
            if (diseaseAdapter == null) {
                diseaseAdapter = new StudentDiseaseAdapter(this);
                diseaseAdapter.setDataSet(diseaseEntity);
                baseListView.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter.setDataSet(diseaseEntity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                onLoadScoreDataSet();
                break;
            case R.id.selection_search_for_manager_by_identfy:
                onShowLoginAlertDlg(1);
                break;
            case R.id.selection_search_for_manager_by_dep:
                // The department picker opens only once the shared department list has entries;
                // otherwise the tap does nothing.
                if(Constants.depEntity.size()>0){
                    onSelectDep();
                }
                break;
            case R.id.selection_search_for_manager_by_state:
                onShowLoginAlertDlg(2);
                break;
            default:
                break;
        }
    }



    /**
     * 显示身份或状态选择的dialog
     */
    private void onShowLoginAlertDlg(final int type) {
        // Shows a wheel picker for student type (type 1) or review state (any other type). On
        // confirm, it writes the chosen label to the matching TextView and maps it to the code
        // sent in the query.
        LayoutInflater factory = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) factory.inflate(
                R.layout.dialog_wheel_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submit = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        // The wheel is given an offset of 2, and the listener subtracts 2 from the index it
        // reports, so selectedIndex 3 gives list entry 1. idIndex starts at 2, so confirming
        // without scrolling uses list entry 2.
        wv.setOffset(2);
        wv.setSeletion(2);
        idIndex = 2;
        if (type == 1) {
            wv.setItems(identfyList);
        } else {
            wv.setItems(stateList);
        }
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                idIndex = selectedIndex - 2;
            }
        });


        cancel.setText("取消");
        submit.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    // A label that matches none of the four cases leaves identfy unchanged, while
                    // the TextView still shows the new label.
                    identfyTv.setText(identfyList.get(idIndex));
                    if (identfyList.get(idIndex).equals("实习生")) {
                        identfy = "SXS";
                    } else if (identfyList.get(idIndex).equals("研究生")) {
                        identfy = "YJS";
                    } else if (identfyList.get(idIndex).equals("进修生")) {
                        identfy = "JXS";
                    } else if (identfyList.get(idIndex).equals("住院医")) {
                        identfy = "ZYY";
                    }
                } else {
                    stateTv.setText(stateList.get(idIndex));
                    // 全部 maps to an empty state, so the query carries state= with no value. Any
                    // unmatched label keeps the previous state.
                    if (stateList.get(idIndex).equals("全部")) {
                        state = "";
                    } else if (stateList.get(idIndex).equals("待审核")) {
                        state = "NO_PASS";
                    } else if (stateList.get(idIndex).equals("已通过")) {
                        state = "PASS";
                    }
                }
            }
        });
    }

    private void onSelectDep() {
        // Lists the shared department entries in a dialog. Tapping one stores its id and name,
        // shows the name, and closes the dialog; nothing reloads until the next search or pull.
        LayoutInflater factory = LayoutInflater.from(this);

        RelativeLayout layout = (RelativeLayout) factory.inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView roomTitle = (TextView) layout
                .findViewById(R.id.dialog_select_room_title);
        roomTitle.setText("选择科室");
        ListView roomLv = (ListView) layout
                .findViewById(R.id.dialog_select_room_lv);


        DpeAdapter depAdapter = new DpeAdapter(ManageDiseaseActivity.this);
        depAdapter.setDataSet(Constants.depEntity);
            roomLv.setAdapter(depAdapter);
            roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    depId = Constants.depEntity.get(position).getId();
                    depName = Constants.depEntity.get(position).getName();
                    depTv.setText(Constants.depEntity.get(position).getName());
                    // An id of 000 is sent as an empty depId, the same as before any department
                    // was chosen.
                    if (depId.equals("000")) {
                        depId = "";
                    }
                    dialog.dismiss();
                }
            });
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String status = jsonObject.getString("status");
            JSONObject statusObject = new JSONObject(status);
            String statusCode = statusObject.getString("code");
            if (statusCode.equals("0")) {
                String resultString = jsonObject.getString("data");
                if (requestCode == 1) {
                    baseListView.onRefreshComplete();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DiseaseEntity>>() {}.getType();
                    diseaseEntity = gson.fromJson(resultString, listType);
                    // Gson can return null, for example for a JSON null in data, so an empty list
                    // is substituted to keep the size check in onRefreshAdapter from throwing.
                    if (diseaseEntity == null) {
                        diseaseEntity = new ArrayList<DiseaseEntity>();
                    }
                }
            }
            onRefreshAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }
    @Override
    public void onNetworkFail(int requestCode, String reason) {
        // Stops the pull indicator but leaves the rows and the empty view as they were.
        baseListView.onRefreshComplete();
        showToast("请求失败, 请重试!");
    }

}
