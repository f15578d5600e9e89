/*
 * Lists the people enrolled in one volunteer activity, whose id arrives as the volunteeringId
 * extra, with pull-to-refresh, load-more and tap-to-retry on the empty view. Each load calls
 * onLoadScoreDataSet with request code 1. onNetworkSuccess replaces lsContacts when the status
 * code is "0", then onRefreshAdapter stops the spinners and shows either rows or the empty view.
 * Tapping a row passes that person's entity to VolunteerInfoActivity.
 */
package com.elvaria.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.volunteer.adapter.VolunteerPersonAdapter;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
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
 * 志愿者参加人员列表
 * */
public class VolunteerPersonActivity extends BaseNetActivity {

    private TextView uiTitleTv = null;
    private PullLoadListView peolpeLv = null;
    private View loading = null;
    private View loaded = null;
    /**
     * Starts empty rather than null; each successful load replaces it as a whole rather than
     * appending to it.
     */
    private List<VolunteerPersonEntity> lsContacts = new ArrayList<VolunteerPersonEntity>();
    private VolunteerPersonAdapter contactAdapter = null;
    /**
     * 搜索
     * */
    private Button searchBtn = null;
    /**
     * 志愿者活动id
     * */
    private String volunteeringId = "";
    /**
     * 分页查询参数
     * */
    private int curPage = 0;
    /**
     * curPage stays 0 and load-more widens pageSize, so the single page grows, e.g. from 10 to 20
     * rows.
     */
    private int pageSize = 10;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_person);
        // getExtras() returns null without extras, so the launching Intent must carry
        // volunteeringId, as the detail screen's Intent does.
        volunteeringId = getIntent().getExtras().getString("volunteeringId");
        onInitializedUI();
    }
    
    /**
     * 页面初始化
     * */
    private void onInitializedUI(){
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        searchBtn = (Button) findViewById(R.id.public_name_search_btn);
        uiTitleTv.setText("人员列表");
        // The search button from the shared layout is hidden, because this list offers no search.
        searchBtn.setVisibility(View.GONE);
        peolpeLv = (PullLoadListView) findViewById(R.id.base_listview);
        peolpeLv.setPullLoadEnable(true);
        peolpeLv.setPullRefreshEnable(true);
        peolpeLv.setPressed(true); //设置listview按下去的效果
        peolpeLv.setDividerHeight(1); //分割线的高度
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        loaded = findViewById(R.id.loaded);
        loaded.setVisibility(View.GONE);
        
        onLoadScoreDataSet();
        
        peolpeLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                onLoadScoreDataSet();
            }

            @Override
            public void onLoadMore() {
                // Example: one pull raises pageSize from 10 to 20, and the reply replaces the list
                // with up to 20 people.
                pageSize += 10;
                onLoadScoreDataSet();
            }
        });
        
        loaded.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hides the empty view before retrying, so it only reappears if the reply is empty
                // again.
                loaded.setVisibility(View.GONE);
                onLoadScoreDataSet();
            }
        });
        
        peolpeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(VolunteerPersonActivity.this,VolunteerInfoActivity.class);
				// Subtracting the header count turns the list position into an index into
				// lsContacts; e.g. with one header, position 1 is the first person.
				intent.putExtra("VolunteerPersonEntity", lsContacts.get(position - peolpeLv.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
    }
    
    /**
     * 加载数据
     * */
    private void onLoadScoreDataSet(){
        // Refresh, load-more and retry all send this same URL and differ only in pageSize.
        String url = "http://203.0.113.10:9090/api/app/volunteering/applicant/List?curPage=" + curPage + "&pageSize=" + pageSize + "&volunteeringId=" + volunteeringId;
        get(1 , url);
    }
    
    /**
     * 刷新listview
     * */
    private void onRefreshAdapter(){
        // The null check covers Gson returning null for a JSON null "data". Spinners are stopped
        // whether or not rows exist.
        if(lsContacts != null && lsContacts.size() > 0){
            loaded.setVisibility(View.GONE);
            peolpeLv.onRefreshComplete();
            peolpeLv.onLoadMoreComplete();
            if(contactAdapter == null){
                contactAdapter = new VolunteerPersonAdapter(this);
                contactAdapter.setDataSet(lsContacts);
                peolpeLv.setAdapter(contactAdapter);
            }else{
                contactAdapter.setDataSet(lsContacts);
            }
        }else{
            loaded.setVisibility(View.VISIBLE);
            peolpeLv.onRefreshComplete();
            peolpeLv.onLoadMoreComplete();
            // Pushes the empty list to an existing adapter so rows from an earlier load are
            // cleared.
            if(contactAdapter != null){
                contactAdapter.setDataSet(lsContacts);
            }
        }
    }
    
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }


    /**
     * 服务器返回正确数据(参加人员列表)
     * */
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultString = jsonObject.getString("data");
            String status = jsonObject.getString("status");
            JSONObject state = new JSONObject(status);
            String code = state.getString("code");
            // On a non-zero code lsContacts keeps its earlier contents, and onRefreshAdapter still
            // runs to stop the spinners.
            if(code.equals("0")){
                Type listType = new TypeToken<List<VolunteerPersonEntity>>() {}.getType();
                Gson gson = new Gson();
                lsContacts = gson.fromJson(resultString, listType);
            }
            onRefreshAdapter();
        } catch (JSONException e) {
            // getString throws if data, status or code is missing; in that case only a toast is
            // shown.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
	}

	/**
	 * 服务器返回错误信息
	 * */
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// No request-code check here: every failure ends both the refresh and the load-more state.
		peolpeLv.onRefreshComplete();
		peolpeLv.onLoadMoreComplete();
		showToast("请求失败, 请重试!");
	}	
}
