/*
 * Shows a paged, searchable list of people to score, filtered by name, student type and
 * department. initViews sends the first page request and a department request. Search,
 * pull-to-refresh and the retry view all restart at page 0 through getNewInfo, while load-more
 * asks for the next page and appends it. Pull-load is turned on only after a full page arrives,
 * and onRefreshAdapter switches between the list and the empty or retry view. The department
 * dialog lists depList, which onLoadDep builds in the same order as rotaryLists, so a tapped
 * position picks the matching department id.
 */
package com.elvaria.angelassistant.plugins.skillscore.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.plugins.skillscore.adapter.SkillScoreObjectAdapter;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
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

/**
 * 临床技能考核对象
 *
 */
public class SkillScoreObjectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScoreObjectActivity";
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    /**
     * Rows gathered across pages; only getNewInfo clears them.
     */
    private List<SkillScoreObjectEntity> objectEntity = new ArrayList<>();
    private SkillScoreObjectAdapter objectAdapter;
    /**
     * Zero-based page index sent to the server; pageSize is also the threshold for deciding
     * whether more pages may exist.
     */
    int curPage = 0;
    int pageSize = 10;
    private EditText nameSearchEdit;
    private EditText studentsEdit;
    private EditText depEdit;
    private Button searchBtn;
    /**
     * Raw departments from the server, kept index-aligned with depList.
     */
    private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
    private List<DeptEntity> depList = new ArrayList<>();
    /**
     * Sent as an empty string until a department is picked in the dialog.
     */
    private String depId = "";
    private String depName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_score_object);
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.score_object));

        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        studentsEdit = (EditText) findViewById(R.id.skill_score_object_students);
        depEdit = (EditText) findViewById(R.id.skill_score_object_dep);
        searchBtn = (Button) findViewById(R.id.skill_score_object_search_btn);
        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(1);
        // Starts off; parseData turns it on once a full page arrives.
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
        searchBtn.setOnClickListener(this);
        studentsEdit.setOnClickListener(this);
        depEdit.setOnClickListener(this);
        // The retry view reloads from page 0 and shows the spinner again.
        defaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                getNewInfo();
            }
        });

        baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is closed at once; getNewInfo then reloads from page 0.
                baseListView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailure rolls it back so the next
                // load-more asks for the same page again.
                curPage++;
                onLoadScoreDataSet();
            }
        });
        onLoadScoreDataSet();
        onLoadDep();
    }

    private void getNewInfo() {
        // Resetting the page and clearing the rows first makes the result replace the list instead
        // of appending to it.
        curPage = 0;
        objectEntity.clear();
        onLoadScoreDataSet();
    }

    /**
     * 加载临床技能考核对象
     */
    private void onLoadScoreDataSet() {
        String name = nameSearchEdit.getText().toString();
        if (name == null || name.equals("")) {
            name = "";
        }
        String students = studentsEdit.getText().toString();
        String userType = "";
        // Each known student-type label maps to a code; any other text, including empty, sends an
        // empty userType.
        if (students.equals("实习生")) {
            userType = "SXS";
        } else if (students.equals("研究生")) {
            userType = "YJS";
        } else if (students.equals("进修生")) {
            userType = "JXS";
        } else if (students.equals("住院医")) {
            userType = "ZYY";
        }
        final String url = "http://203.0.113.10:9090/api/app/bedside/examination/user/list";
        final RequestParams params = new RequestParams();
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        params.put("userName", name);
        params.put("userType", userType);
        params.put("depId", depId);
        // The time window is always sent empty.
        params.put("startTime", "");
        params.put("endTime", "");
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                } finally {
                    baseListView.onRefreshComplete();
                    baseListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Example: load-more moved curPage from 2 to 3, so a failure returns it to 2; page
                // 0 never goes below 0.
                if (curPage > 0) {
                    curPage--;
                }
                loading.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
            }

            /**
             * 解析数据
             * @param response
             * @throws JSONException
             */
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");
                JSONObject obj = new JSONObject(statusString);
                if (obj.getString("code").equals("0")) {
                    List<SkillScoreObjectEntity> entity = new ArrayList<>();
                    Type listType = new TypeToken<List<SkillScoreObjectEntity>>() {}.getType();
                    Gson gson = new Gson();
                    entity = gson.fromJson(dataString, listType);

                    // With pageSize 10, a page of 7 turns pull-load off; exactly 10 turns it on,
                    // even if the next page turns out empty.
                    if (entity == null || entity.size() < pageSize) {
                        baseListView.setPullLoadEnable(false);
                    } else {
                        baseListView.setPullLoadEnable(true);
                    }
                    if (entity != null) {
                        // Appended, so rows from earlier pages stay.
                        objectEntity.addAll(entity);
                    }
                    onRefreshAdapter();
                } else {
                    // A non-zero code shows the retry view and leaves the existing rows untouched.
                    loading.setVisibility(View.GONE);
                    defaultView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /***
     * 加载科室名称
     */
    private void onLoadDep() {

        final String url = "http://203.0.113.10:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable";
        final RequestParams params = new RequestParams();
        // userId is always sent empty.
        params.put("userId", "");
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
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

            /**
             * 解析数据
             * @param response
             * @throws JSONException
             */
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                JSONObject obj = new JSONObject(statusString);
                if (obj.getString("code").equals("0")) {
                    String dataString = response.getString("data");
                    // depList is cleared only on code "0"; rotaryLists is replaced outright, and a
                    // null result leaves depList empty so the dialog shows nothing to tap.
                    depList.clear();
                    Type listType = new TypeToken<List<RotaryDept>>() {}.getType();
                    Gson gson = new Gson();
                    rotaryLists = gson.fromJson(dataString, listType);
                    if (rotaryLists != null && rotaryLists.size() > 0) {
                        DeptEntity dep;
                        for (int i = 0; i < rotaryLists.size(); i++) {
                            // Each DeptEntity carries only a name, one per RotaryDept in the same
                            // order, which keeps positions aligned for onSelectDep.
                            dep = new DeptEntity();
                            dep.setName(rotaryLists.get(i).getDepName());
                            depList.add(dep);
                        }
                    }

                }

            }
        });
    }

    public void onRefreshAdapter() {
        // No rows means hiding the spinner and showing the retry view; otherwise the adapter is
        // attached once and refreshed after that.
        if (objectEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (objectAdapter == null) {
                objectAdapter = new SkillScoreObjectAdapter(this);
                objectAdapter.setDataSet(objectEntity);
                baseListView.setAdapter(objectAdapter);
            } else {
                objectAdapter.setDataSet(objectEntity);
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
        finish();
    }

    private void onSelectDep() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // Content is set after show() because an AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) layout.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");
        ListView roomLv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter depAdapter = new DpeAdapter(this);
        // The dialog displays depList, while the click handler reads rotaryLists at the same
        // index.
        depAdapter.setDataSet(depList);
        roomLv.setAdapter(depAdapter);

        roomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a department does not reload; the next search or refresh sends the
                // stored depId.
                depId = "" + rotaryLists.get(position).getDepId();
                depName = rotaryLists.get(position).getDepName();
                // An empty department name is shown as a placeholder label.
                depEdit.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skill_score_object_students://生源
                if (Utils.isFastClick()) {
                    // Passes studentsEdit, whose text onLoadScoreDataSet later maps to userType.
                    DialogScreen.onScreenDialog(this, "选择生源", studentsEdit, DataUtil.getIdentfyList());
                }

                break;
            case R.id.skill_score_object_dep://科室
                if (Utils.isFastClick()) {
                    onSelectDep();
                }
                break;
            case R.id.skill_score_object_search_btn://查询
                if (Utils.isFastClick()) {
                    // A search restarts from page 0 with the current name, student type and
                    // department filters.
                    getNewInfo();
                }
                break;

            default:
                break;
        }
    }

}
