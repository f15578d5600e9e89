package com.elvaria.angelassistant.plugins.offoce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.offoce.adapter.OfficeAdapter;
import com.elvaria.angelassistant.plugins.offoce.bean.OfficeEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院公告
 */
public class OfficeActivity extends BaseActivity {
	
	/**
	 * Views are looked up once in initViews; onRefreshAdapter null-checks loading and defaultView
	 * before touching them.
	 */
	private TextView uiTitle = null;
	private PullLoadListView baseListView = null;
	private EditText searchEdit;
	private Button search;
	
	private View loading = null;
	private View defaultView = null;
	private OfficeAdapter officeAdapter;
	
	/**
	 * The same list object is cleared and refilled on every load and handed to the adapter each
	 * time.
	 */
	private List<OfficeEntity> officeEntity = new ArrayList<OfficeEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office);
		
		initViews();
	}
	
	
	private void initViews(){
		uiTitle = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.office));
		search = (Button) findViewById(R.id.public_name_search_btn);
		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		search.setVisibility(View.GONE);
		
		baseListView = (PullLoadListView)findViewById(R.id.base_listview);
		// Only pull-to-refresh is active; onLoadMore is empty, so nothing pages in more rows.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		baseListView.setDividerHeight(4);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// Tapping the empty view shows the spinner again and reloads.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
				
			}
		});
		
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh header is closed first, because the reload below runs to completion
				// on this thread.
				baseListView.onRefreshComplete();
				getNewInfo();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(baseListView !=null) {
					int headerCount = baseListView.getHeaderViewsCount();
					// Header rows count as positions, so a tap at a position below headerCount is
					// ignored.
					if(position >= headerCount) {
						position = position - headerCount;
						Intent intent = new Intent(OfficeActivity.this,OfficeDetailActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This reloads every time the screen returns to the foreground, including after the detail
		// screen is closed.
		getNewInfo();
	}
	
	private void getNewInfo() {
		// Clearing first stops repeated loads from appending. Without it, each onResume would add
		// six more rows.
		officeEntity.clear();
		onLoadScoreDataSet();
	}
	
	private void onLoadScoreDataSet() {
		// This builds six entities with ids 0 to 5 and identical text.
		for(int i = 0;i<6;i++) {
			OfficeEntity officeEn = new OfficeEntity(i, "关于清明节放假通知", "2017-03-04  13:26", "示例医院医务处", "193.168");
			officeEntity.add(officeEn);
		}
		onRefreshAdapter();
	}
	
	/**
	 * 刷新适配器
	 */
	public void onRefreshAdapter() {
		// With an empty list, the spinner is hidden and the tappable empty view is shown.
		if(officeEntity.size() <= 0) {
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.VISIBLE);
			}
		}else {
			// The adapter is created and attached once. Later loads only pass it the list again.
			if(officeAdapter == null) {
				officeAdapter = new OfficeAdapter(this);
				officeAdapter.setDataSet(officeEntity);
				baseListView.setAdapter(officeAdapter);
			}else {
				officeAdapter.setDataSet(officeEntity);
			}
			if(loading != null){
				loading.setVisibility(View.GONE);
			}
			if(defaultView != null){
				defaultView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onTitlebarBackKey(View view){
		finish();
	}
}
