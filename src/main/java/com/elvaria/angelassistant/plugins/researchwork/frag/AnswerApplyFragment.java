/*
 * Shows a filterable, pageable list of defense applications inside AnswerApplicationActivity,
 * whose roleGroup and roleId choose both the status choices and the list endpoint. onCreateView
 * wires the controls and starts the first fetch, and onResume rebuilds the status choices. The
 * search button, pull-to-refresh, load-more and the empty view all re-run the same fetch. That
 * fetch builds its query from the shared status, applicantName and paging fields, the response
 * handler replaces defenseList, and onRefreshAdapter pushes that list into a single adapter. The
 * status dialog and the name box only update those fields and never fetch by themselves.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.AnswerApplicationActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.DefenseApplicationDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.DefenseApplyAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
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
 * 答辩申请fragment
 */

public class AnswerApplyFragment extends Fragment{

    private AnswerApplicationActivity activity = null;							// activity

    /**
     * 筛选面板
     */
    private EditText nameEdit = null;											// 姓名输入框
    private TextView statusTv = null;											// 状态
    private Button searchBtn = null;											// 查询按钮
    /**
     * 列表面板
     */
    private PullLoadListView attendanceLv = null;								// pulllistview
    private View loading = null;
    private View defaultView = null;
    private DefenseApplyAdapter adapter = null;									// 答辩申请adapter
    /**
     * 数据
     */
    private List<DefenseEntity> defenseList = new ArrayList<>();				// 数据list


    /**
     * When true, the list always comes from the jyc audit endpoint filtered by resultStatus, and
     * tapping a row opens nothing.
     */
    private boolean isShow = false;                                             // 权限

    public boolean isShow() {
        return isShow;
    }

    /**
     * Call before the view is created: the first fetch runs in onCreateView, and the adapter is
     * built once with the value current at the first non-empty result, so later changes do not
     * reach it.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 当前位置
     */
    private int position = 1;
    /**
     * Never changed here, so every request asks for page 1; paging grows pageSize instead.
     */
    private int curPage = 1;													// 页码
    /**
     * Reset to 10 on refresh and raised by 10 on each load-more; after two load-mores a request
     * sends curPage=1 and pageSize=30, and the reply replaces the whole list.
     */
    private int pageSize = 10;													// 每页数量
    private AsyncHttpClient httpClient = new AsyncHttpClient();					// http请求
    /**
     * Holds a backend code chosen in the status dialog, not the displayed label; empty means no
     * status filter.
     */
    private String status = "";													// 状态
    /**
     * Updated and trimmed on every keystroke, but sent only with the next fetch.
     */
    private String applicantName = "";											// 学生姓名

    // 状态
    private List<String> statusList = new ArrayList<>();                        // 存放状态list
    /**
     * Each label here needs a branch in the dialog's submit handler, which turns it into a code; a
     * label with no branch would change the shown text but keep the previous code.
     */
    private String[] statusDSArray = new String[]{"全部", "导师驳回", "导师待审核", "导师通过", "教研室驳回", "教育处通过"};     // 导师
    private String[] statusJYSArray = new String[]{"全部", "教研室驳回", "教研室待审核", "教育处待审核", "教育处驳回", "教育处通过"};         // 教研室
    private String[] statusJYCArray = new String[]{"全部", "教育处驳回", "教育处待审核", "教育处通过"};       // 教育处

    public static AnswerApplyFragment newInstance(){
        return new AnswerApplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast, so this fragment must be attached to an AnswerApplicationActivity or a
        // ClassCastException is thrown.
        activity = (AnswerApplicationActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.fragment_answer_apply, null);//关联布局文件
        onInitializedUI(newsLayout);
        return newsLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateView, so the status choices are filled before the
        // user can open the dialog; it does not fetch the list.
        onLoadData();
    }

    private void onLoadData(){
        // Cleared first so that repeated resumes do not append the labels a second time.
        statusList.clear();
        // roleGroup and roleId must be non-null. Group "2" with role "0012" gets statusDSArray,
        // group "2" with any other role gets statusJYSArray, and any other group gets
        // statusJYCArray.
        if (activity.roleGroup.equals("2")){
            if (activity.roleId.equals("0012")){
                for (int i = 0; i < statusDSArray.length; i++) {
                    statusList.add(statusDSArray[i]);
                }
            }else {
                for (int i = 0; i < statusJYSArray.length; i++) {
                    statusList.add(statusJYSArray[i]);
                }
            }
        }else {
            for (int i = 0; i < statusJYCArray.length; i++) {
                statusList.add(statusJYCArray[i]);
            }
        }
    }

    /**
     * 初始化控件
     * @param newsLayout 布局
     */
    private void onInitializedUI(View newsLayout){
        nameEdit = (EditText) newsLayout.findViewById(R.id.public_name_search_edit);
        statusTv = (TextView) newsLayout.findViewById(R.id.status_selection_tv);
        searchBtn = (Button) newsLayout.findViewById(R.id.answertime_search_btn);
        attendanceLv = (PullLoadListView) newsLayout.findViewById(R.id.base_listview);
        attendanceLv.setPullLoadEnable(true);
        attendanceLv.setPullRefreshEnable(true);
        attendanceLv.setPressed(true);
        attendanceLv.setDividerHeight(16);
        loading = newsLayout.findViewById(R.id.loading);
        // The loading view starts visible and the empty view hidden because a fetch is started at
        // the end of this method.
        loading.setVisibility(View.VISIBLE);
        defaultView = newsLayout.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectState();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applicantName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The empty view doubles as a retry button after an empty result or a failed request,
        // flipping back to the loading view before it fetches.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageSize = 10;
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for a larger first page rather than the next page, so the reply
                // replaces defenseList instead of being appended to it.
                pageSize = pageSize+10;
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        attendanceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter position shadows the field of the same name. The row index is one
                // higher than the defenseList index, so row 1 opens defenseList.get(0).
                if (!isShow){
                    Intent intent = new Intent(activity, DefenseApplicationDetailActivity.class);
                    intent.putExtra("id", defenseList.get(position - 1).getId());
                    intent.putExtra("roleGroup",activity.roleGroup);
                    intent.putExtra("roleId",activity.roleId);
                    startActivity(intent);
                }
            }
        });
        // The first fetch runs here, before onResume fills the status choices, while status is
        // still empty, so it is unfiltered.
        onLoadScoreDataSet();
    }

    /**
     * 获取页面数据
     */
    private void onLoadScoreDataSet() {
        RequestParams params = new RequestParams();
        String url;
        // The endpoint and filter name depend on isShow and the role: with isShow the status goes
        // as resultStatus to the jyc list; otherwise the role picks one of three lists and the
        // status goes as status.
        if (isShow){
            url = "http://203.0.113.10:9090/api/app/defense/application/jycAudit/list";
            params.put("resultStatus",status);
        }else {
            if (activity.roleGroup.equals("2")){
                if (activity.roleId.equals("0012")){
                    url = "http://203.0.113.10:9090/api/app/defense/application/list"; //导师
                }else {
                    url = "http://203.0.113.10:9090/api/app/defense/application/jysAudit/list";
                }
            }else {
                url = "http://203.0.113.10:9090/api/app/defense/application/jycAudit/list";
            }
            params.put("status",status);
        }
        params.put("curPage", ""+curPage);
        params.put("pageSize",""+pageSize);
        params.put("applicantName",applicantName);
        httpClient.get(activity, url,params, new MsgpackHttpResponseHandler(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e("", e.getMessage(), e);
                } finally {
                    // Runs even when parsing throws, so the loading view and both pull states are
                    // always reset after a reply.
                    onRefreshAdapter();
                }
            }
            /**
             * 解析数据
             * @param response json
             * @throws JSONException
             */
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                // The status member is itself a JSON string and is parsed again before its code is
                // read.
                JSONObject statusJson = new JSONObject(statusString);
                String statusCode = statusJson.getString("code");
                // For any code other than "0", defenseList keeps its previous contents, and the
                // finally block shows that old list again.
                if(statusCode.equals("0")){
                    String dataString = response.getString("data");
                    Type listType = new TypeToken<List<DefenseEntity>>(){}.getType();
                    Gson gson = new Gson();
                    // Replaces the list object that the adapter and the click handler use; a null
                    // result leads to the empty view.
                    defenseList = gson.fromJson(dataString, listType);
                    // Load-more stays enabled only while a full page of pageSize rows comes back.
                    if (defenseList!=null&&defenseList.size()>=pageSize){
                        attendanceLv.setPullLoadEnable(true);
                    }else {
                        attendanceLv.setPullLoadEnable(false);
                    }
                }
            }
            @Override
            public void onFailure(Throwable error) {
                // A failed request shows the empty view but leaves the adapter's rows as they
                // were.
                super.onFailure(error);
                attendanceLv.onRefreshComplete();
                attendanceLv.onLoadMoreComplete();
                loading.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 刷新adapter
     */
    private void onRefreshAdapter(){
        // Both pull states are ended on every call because this method cannot tell whether a
        // refresh or a load-more started the fetch.
        if (loading!=null)
            loading.setVisibility(View.GONE);
        attendanceLv.onRefreshComplete();
        attendanceLv.onLoadMoreComplete();
        // With no rows, the empty view is shown and the adapter is emptied.
        if (defenseList==null||defenseList.size()==0){
            if (defaultView!=null)
                defaultView.setVisibility(View.VISIBLE);
            if (adapter!=null)
                adapter.setData(new ArrayList<DefenseEntity>());
        }else {
            if (defaultView!=null)
                defaultView.setVisibility(View.GONE);
            // The adapter is built only once and later results go through setData, so the isShow
            // passed here stays fixed.
            if (adapter==null){
                adapter = new DefenseApplyAdapter(activity,isShow);
                adapter.setData(defenseList);
                attendanceLv.setAdapter(adapter);
            }else {
                adapter.setData(defenseList);
            }
        }
    }

    /**
     * 选择状态
     */
    private void onSelectState() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes before setting the window's content because AlertDialog installs its own
        // content when first shown, which would replace the custom layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submit = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView stateWheel = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        title.setText("筛选状态");
        stateWheel.setOffset(2);
        stateWheel.setSeletion(2);
        stateWheel.setItems(statusList);
        // Reset each time the dialog opens, so confirming before the wheel reports a selection
        // picks statusList.get(2), the third label, for example 教育处待审核 with statusJYCArray.
        position = 2;
        stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The wheel's index is reduced by 2, the same offset set above, to index
                // statusList.
                position = selectedIndex-2;
            }
        });
        submit.setText("确定");
        cancel.setText("取消");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing a status only stores its code and label; the list is not reloaded until
                // the next search, refresh or retry.
                String selectedStatus = statusList.get(position);
                if (selectedStatus.equals("全部")){
                    status = "";
                }else if(selectedStatus.equals("教育处驳回")){
                    status = "JYCBH";
                }else if(selectedStatus.equals("教育处待审核")){
                    status = "JYCDSH";
                }else if(selectedStatus.equals("教育处通过")){
                    status = "TG";
                }else if(selectedStatus.equals("导师驳回")){
                    status = "DSBH";
                }else if(selectedStatus.equals("导师待审核")){
                    status = "DSDSH";
                }else if(selectedStatus.equals("导师通过")){
                    // 导师通过 and 教研室待审核 both map to JYSDSH, so either filter sends the same code.
                    status = "JYSDSH";
                }else if (selectedStatus.equals("教研室驳回")){
                    status = "JYSBH";
                }else if (selectedStatus.equals("教研室待审核")){
                    status = "JYSDSH";
                }
                statusTv.setText(selectedStatus);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
