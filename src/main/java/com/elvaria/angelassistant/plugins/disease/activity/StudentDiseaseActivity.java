package com.elvaria.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.adapter.StudentDiseaseAdapter;
import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows disease entries built locally rather than fetched. Tapping a row opens
 * DiseaseSituationActivity.
 */
public class StudentDiseaseActivity extends BaseActivity {


    private TextView uiTitle = null;
    private View loading = null;
    private View defaultView = null;
    private PullLoadListView baseListView = null;
    private List<DiseaseEntity> diseaseEntity = new ArrayList<>();
    private StudentDiseaseAdapter diseaseAdapter;

    int curPage = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_disease);
        initViews();
    }

    private void initViews() {
        /** Titlebar **/
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.disease));

        baseListView = (PullLoadListView) findViewById(R.id.base_listview);
        baseListView.setDividerHeight(16);
        baseListView.setPullLoadEnable(false);
        baseListView.setPullRefreshEnable(true);
        baseListView.setPressed(true);
        loading = findViewById(R.id.loading);
        // The loading view starts visible and is hidden by onRefreshAdapter.
        loading.setVisibility(View.VISIBLE);
        defaultView = findViewById(R.id.loaded);
        defaultView.setVisibility(View.GONE);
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
                // The header is released before reloading because the reload below runs
                // synchronously.
                baseListView.onRefreshComplete();
                getNewInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });

        baseListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (baseListView != null) {
                            int headerCount = baseListView
                                    .getHeaderViewsCount();
                            if (position >= headerCount) {
                                int newposition = position - headerCount;

                                Intent intent = new Intent(StudentDiseaseActivity.this, DiseaseSituationActivity.class);
                                intent.putExtra("functionTitle", uiTitle.getText().toString());
                                intent.putExtra("roleGroup", "3");
                                intent.putExtra("userId", Constants.userentity.id + "");
                                intent.putExtra("diseaseId", diseaseEntity.get(newposition).getDiseaseId());
                                startActivity(intent);

                            }
                        }
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen.
        getNewInfo();
    }

    /**
     * 获取最新的信息
     */
    private void getNewInfo() {
        curPage = 1;
        // The list is cleared first because each load appends its rows. Without this, every resume
        // or refresh would grow the list by 7.
        diseaseEntity.clear();
        onLoadScoreDataSet();
    }

    /**
     * 填充病种列表示例数据
     */
    private void onLoadScoreDataSet() {

        // i runs from 1 to 7, giving 7 identical rows.
        for (int i=1;i<8;i++) {
            DiseaseEntity diseaseEntity1 = new DiseaseEntity();
            diseaseEntity1.setUserName("张三");
            diseaseEntity1.setStudentType("实习生");
            diseaseEntity1.setDepName("妇科");
            diseaseEntity1.setRequireCounts("100");
            diseaseEntity1.setPassCounts("80");
            diseaseEntity.add(diseaseEntity1);
        }

        onRefreshAdapter();
    }

    public void onRefreshAdapter() {
        // With the loader above the list is never empty here, so the empty view is only reachable
        // if that loader changes.
        if (diseaseEntity.size() <= 0) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (diseaseAdapter == null) {
                diseaseAdapter = new StudentDiseaseAdapter(this);
                diseaseAdapter.setDataSet(diseaseEntity);
                baseListView.setAdapter(diseaseAdapter);
            } else {
                // The adapter always receives this same list instance, which is cleared and
                // refilled in place.
                diseaseAdapter.setDataSet(diseaseEntity);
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
        // Finishes the activity when the title bar back key is pressed.
        this.finish();
    }
}
