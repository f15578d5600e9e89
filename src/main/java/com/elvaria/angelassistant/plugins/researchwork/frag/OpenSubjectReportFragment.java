/*
 * Shows a paged, filterable list of open-subject reports fetched over HTTP, picking the endpoint
 * and status codes from the role group and role id passed as arguments. onResume, pull-to-refresh,
 * the search button and the retry view all call getNewInfo, which resets to page 1 and empties the
 * shared reportEntity list before onLoadScoreDataSet sends the request. Load-more instead raises
 * curPage and appends. The response handler parses the JSON, appends rows to reportEntity and
 * calls onRefreshAdapter, which switches between the loading, empty and list views. Tapping a row
 * opens the detail activity with that row's id.
 */
package com.elvaria.angelassistant.plugins.researchwork.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.researchwork.activity.OpenSubjectReportDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.adapter.OpenSubjectReportAdapter;
import com.elvaria.angelassistant.plugins.researchwork.bean.OpenSubjectReportEntity;
import com.elvaria.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectReportFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "OpenSubjectReportFragment";
    private Activity activity = null;
    private View loading = null;
    private View defaultView = null;
    /**
     * Backing list for the adapter and the item-click handler; the adapter is given this same list
     * through setDataSet, and row indexes after header subtraction index into it.
     */
    private List<OpenSubjectReportEntity> reportEntity = new ArrayList<>();
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * roleGroup and roleId start as empty strings so the equals checks below have a value even
     * when the fragment gets no arguments.
     */
    private  String roleGroup = "";
    private String roleId = "";
    private EditText nameSearchEdit;
    private TextView stateSearchTv;
    private Button searchBtn;

    private String fragType = "";
    private SwipeMenuListView listView;
    private OpenSubjectReportAdapter reportAdapter;
    /**
     * curPage is the 1-based page sent to the server; pageSize is both the requested page length
     * and the threshold for enabling load-more.
     */
    int curPage = 1;
    int pageSize = 10;

    public static OpenSubjectReportFragment newInstance() {
        return new OpenSubjectReportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for requests, the adapter, intents and dialogs.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newsLayout = inflater.inflate(R.layout.fragment_open_subject, null);
        final Bundle bundle = getArguments();
        // Without arguments the three fields keep their empty defaults, so roleGroup matches
        // neither "3" nor "2" and requests take the last endpoint branch.
        if(bundle != null){
            fragType = bundle.getString("fragType");
            roleGroup = bundle.getString("roleGroup");
            roleId = bundle.getString("roleId");
        }

        // Views must be bound here before onResume, because getNewInfo reads the name and state
        // views.
        initViews(newsLayout);
        return newsLayout;
    }


    private void initViews(View view) {
        nameSearchEdit = view.findViewById(R.id.public_name_search_edit);
        stateSearchTv = view.findViewById(R.id.open_subject_state);
        searchBtn = view.findViewById(R.id.open_subject_search_btn);

        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);

        loading = view.findViewById(R.id.loading);
        // The loading view shows first, and the default view stays hidden until a request fails or
        // returns nothing.
        loading.setVisibility(View.VISIBLE);

        defaultView = view.findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);

        searchBtn.setOnClickListener(this);
        stateSearchTv.setOnClickListener(this);
        // The default view doubles as a retry button: tapping it shows loading again and reloads
        // from page 1.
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
                // The pull indicator is cleared at once, and the new rows appear only when the
                // response arrives.
                listView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
                // 加载更多
                curPage += 1;
                // The request uses the raised curPage, and onFailure steps it back if the request
                // fails.
                onLoadScoreDataSet();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != listView) {
                    int headerCount = listView.getHeaderViewsCount();// headView的个数
                    // Header rows shift positions: with one header, tapped position 1 becomes
                    // index 0, and a negative result means a header was tapped, so it is ignored.
                    position = position - headerCount;
                    if (position >= 0) {
                        Intent intent = new Intent(activity, OpenSubjectReportDetailActivity.class);
                        intent.putExtra("id",reportEntity.get(position).getId());
                        intent.putExtra("roleGroup",roleGroup);
                        intent.putExtra("roleId",roleId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume, including a return from the detail activity, restarts the
        // list at page 1.
        getNewInfo();

    }


    private void getNewInfo() {
        curPage = 1;
        // The list is cleared before the request so that the page-1 rows replace the old rows
        // instead of being appended to them.
        reportEntity.clear();
        onLoadScoreDataSet();
    }

    private void onLoadScoreDataSet() {
        // The state text is the label shown in the state view; a label that matches no branch
        // below sends an empty status.
        String state = stateSearchTv.getText().toString();
        String name = nameSearchEdit.getText().toString();
        if(name == null || name.equals("")){
            name = "";
        }
        String url;
        RequestParams params = new RequestParams();
        //公用参数
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        params.put("name", name);

        //公共参数
        params.put("specialtyName", "");
        // The endpoint is chosen by roleGroup: "3" has its own; "2" splits on roleId "0011" or
        // "0016" against all others; any other value, including "1" and "", takes the last one.
        // Only the "2" and fallback branches add empty boundary and degree parameters.
        if(roleGroup.equals("3")){
            url = "http://203.0.113.10:9090/api/app/open/topic/report/list";
            //基础参数
            String yjsState = "";
            // Each label maps to one status code, and the same label can map differently per
            // branch: "通过" sends "TG" here but "JYCDSH" in the roleId "0011"/"0016" branch.
            if(state.equals("导师审核中")){
                yjsState = "DSDSH";
            }else if(state.equals("导师驳回")){
                yjsState = "DSBH";
            }else if(state.equals("教研室审核中")){
                yjsState = "JYSDSH";
            }else if(state.equals("教研室驳回")){
                yjsState = "JYSBH";
            }else if(state.equals("教育处审核中")){
                yjsState = "JYCDSH";
            }else if(state.equals("教育处驳回")){
                yjsState = "JYCBH";
            }else if(state.equals("通过")){
                yjsState = "TG";
            }

            params.put("status", yjsState);

        }else if(roleGroup.equals("2")) {
            if(roleId.equals("0011") || roleId.equals("0016")){
                url = "http://203.0.113.10:9090/api/app/open/topic/report/jysAudit/list";
                //基础参数
                String jysState = "";
                if(state.equals("待审核")){
                    jysState = "JYSDSH";
                }else if(state.equals("驳回")){
                    jysState = "JYSBH";
                }else if(state.equals("通过")){
                    jysState = "JYCDSH";
                }else if(state.equals("教育处驳回")){
                    jysState = "JYCBH";
                }else if(state.equals("教育处通过")){
                    jysState = "TG";
                }
                params.put("status", jysState);

                //公共参数
                params.put("boundary", "");
                params.put("degree", "");
            }else{
                url = "http://203.0.113.10:9090/api/app/open/topic/report/tutor/list";
                //基础参数
                String dsState = "";
                if(state.equals("导师未审核")){
                    dsState = "DSDSH";
                }else if(state.equals("导师驳回")){
                    dsState = "DSBH";
                }else if(state.equals("导师通过")){
                    dsState = "JYSDSH";
                }else if(state.equals("教研室驳回")){
                    dsState = "JYSBH";
                }else if(state.equals("教育处通过")){
                    dsState = "TG";
                }else if(state.equals("教研室通过")){
                    dsState = "JYCDSH";
                }
                params.put("status", dsState);

                //公共参数
                params.put("boundary", "");
                params.put("degree", "");
            }

        }else{
            url = "http://203.0.113.10:9090/api/app/open/topic/report/jycAudit/list";
            //公共参数
            params.put("boundary", "");
            params.put("degree", "");
            String jycState = "";
            if(state.equals("待审核")){
                jycState = "JYCDSH";
            }else if(state.equals("驳回")){
                jycState = "JYCBH";
            }else if(state.equals("通过")){
                jycState = "TG";
            }
            params.put("status", jycState);
        }

        // The request is asynchronous, so these callbacks run later and update views from the
        // response.
        httpClient.get(activity, url, params, new MsgpackHttpResponseHandler(activity, url, false) {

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
                // Stepping curPage back makes the next load-more ask for the same page again; page
                // 1 is never lowered.
                if (curPage > 1) {
                    curPage -= 1;
                }
                listView.onLoadMoreComplete();
                loading.setVisibility(View.GONE); //隐藏加载框
                defaultView.setVisibility(View.VISIBLE);//显示缺省
            }

            private void parseData(JSONObject response) throws JSONException {
                // The response carries "status", a string holding a JSON object with "code", and
                // "data", a JSON array of entities. A missing key throws JSONException, which
                // onSuccess logs, and the views are left unchanged.
                String statusString = response.getString("status");
                final String dataString = response.getString("data");

                JSONObject statusObj = new JSONObject(statusString);
                String code = statusObj.getString("code");

                // Only code "0" updates the list; any other code shows the default view and leaves
                // reportEntity untouched.
                if (code.equals("0")) {
                    Type listType = new TypeToken<List<OpenSubjectReportEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<OpenSubjectReportEntity> entity = gson.fromJson(dataString, listType);
                    // A null parse result adds nothing, but the adapter is still refreshed, so an
                    // empty list ends on the default view.
                    if (entity != null) {
                        reportEntity.addAll(entity);
                    }

                    // Loading more is enabled only when a page brings at least pageSize entries;
                    // a shorter page is taken as the last one.
                    if (entity != null && entity.size() >= pageSize) {
                        // With pageSize 10, a page of exactly 10 rows enables load-more; if the
                        // next page then holds 3 rows, load-more is turned off.
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    // 更新刷新数据
                    onRefreshAdapter();

                } else {
                    loading.setVisibility(View.GONE); //隐藏加载框
                    defaultView.setVisibility(View.VISIBLE);//显示缺省
                }
            }
        });
    }

    /**
     * 刷新适配器
     */

    public void onRefreshAdapter() {
        // On an empty list, an adapter that is already bound is given the empty list so that stale
        // rows disappear, and the default view replaces the loading view.
        if (reportEntity.size() <= 0) {
            if (reportAdapter != null) {
                reportAdapter.setDataSet(reportEntity);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE); //隐藏加载框
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);//显示缺省
            }
        } else {
            // The adapter is created and attached on the first non-empty result; later calls only
            // hand it the list again.
            if (reportAdapter == null) {
                reportAdapter = new OpenSubjectReportAdapter(activity,roleGroup,roleId);
                reportAdapter.setDataSet(reportEntity);
                listView.setAdapter(reportAdapter);
            } else {
                reportAdapter.setDataSet(reportEntity);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE); //隐藏加载框
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.GONE);//隐藏缺省
            }
        }
    }


    private int dp2px(int dp) {
        // Scales dp by the display density and truncates the result, e.g. 10 dp at density 2.0
        // gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_subject_state:
                // The action runs only when Utils.isFastClick returns true.
                if (Utils.isFastClick()) {
                    // The option list follows the same role split as the request. roleGroup "1"
                    // gets the list for the fallback endpoint, and any other group opens no
                    // dialog. stateSearchTv is handed to the dialog, and its text is what
                    // onLoadScoreDataSet later maps to a status code.
                    if(roleGroup.equals("3")) {
                        DialogScreen.onScreenDialog(activity,"选择状态",stateSearchTv,DataUtil.getOpenSubjectYJSList());
                    }else if(roleGroup.equals("2")) {
                        if (roleId.equals("0011") || roleId.equals("0016")) {
                            DialogScreen.onScreenDialog(activity,"选择状态",stateSearchTv,DataUtil.getOpenSubjectJYSList());
                        } else {
                            DialogScreen.onScreenDialog(activity,"选择状态",stateSearchTv,DataUtil.getOpenSubjectDSList());
                        }
                    }else if(roleGroup.equals("1")) {
                        DialogScreen.onScreenDialog(activity,"选择状态",stateSearchTv,DataUtil.getOpenSubjectJYCList());
                    }
                }
                break;
            case R.id.open_subject_search_btn:
                if (Utils.isFastClick()) {
                    // A search restarts from page 1 with the current name and state filters.
                    getNewInfo();
                }
                break;
        }
    }

}
