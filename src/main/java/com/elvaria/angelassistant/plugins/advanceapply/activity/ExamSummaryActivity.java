/*
 * Shows a summary list from a server, filtered by a typed name and by a department picked from a
 * dialog. onLoadData builds request code 1 from the name, depId and pageSize fields. Typing or
 * choosing a department only updates those fields. The search button, the empty view, pull refresh
 * and load more are what send the request. onNetworkSuccess parses a successful reply into
 * lsEntities, and onRefreshAdapter then switches between the empty view and the rows. A failure
 * only closes the pull indicators and shows a toast.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.advanceapply.adapter.ExamSummaryAdapter;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ExamSummaryEntity;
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
 * 进修考核汇总 界面
 *
 */

public class ExamSummaryActivity extends BaseNetActivity implements View.OnClickListener{

	private TextView uiTitleTv = null;
	
	// 主界面ListView
	private PullLoadListView attendanceLv = null;
	// 加载中...
	private View loading = null;
	// 无数据时显示
	private View loaded = null;
	
	private ExamSummaryAdapter adapter = null;
	
	private List<ExamSummaryEntity> lsEntities = null;  
	
	// 查询
	private EditText searchNameEdit = null;
	private TextView depTv = null;
	private Button searchBtn = null;
	
	private int position = 0;
	private int curPage = 1;
	private int pageSize = 10;
	/**
	 * Trimmed search text, kept in step with searchNameEdit by the TextWatcher below.
	 */
	private String name = "";
	/**
	 * An empty value means no department filter. The picker also maps the "000" entry to empty.
	 */
	private String depId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_summary);
		onInitializedUI();
	}

	private void onInitializedUI() {
		
		uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("进修考核汇总");
		
		searchNameEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchNameEdit.setHint("请输入姓名查询");
		depTv = (TextView) findViewById(R.id.dep_selection_tv);
		searchBtn = (Button) findViewById(R.id.search_btn);
		
		depTv.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		attendanceLv = (PullLoadListView) findViewById(R.id.base_listview);
		attendanceLv.setPullLoadEnable(false);
		attendanceLv.setPullRefreshEnable(true);
		attendanceLv.setPressed(true);
		attendanceLv.setDividerHeight(16);
		
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		
		loaded = findViewById(R.id.loaded);
		loaded.setVisibility(View.GONE);
		
		searchNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				name = s.toString().trim();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});		
		
		loaded.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry from the empty view resets pageSize to 10, while the search button keeps
				// the size load more has grown to.
				pageSize = 10;
				loaded.setVisibility(View.GONE);
				onLoadData();
			}
		});

		// Refresh goes back to 10 rows. Load more asks again from page 1 with 10 more rows, so
		// each load fetches the whole list again (10, 20, 30).
		attendanceLv.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageSize = 10;
				onLoadData();
			}
			@Override
			public void onLoadMore() {
				// 每次加载多添加10条数据
				pageSize = pageSize + 10;
				onLoadData();
			}
		});
		
		onLoadData();
		
	}
	
    /**
     * Builds the query from the current fields. curPage always stays 1, so pageSize alone sets the
     * row count. name is URL-encoded and depId appended as stored; an empty depId sends no department
     * value.
     */
    private void onLoadData() {
     	String url = "http://203.0.113.1:9090/api/app/inStudy/monthlyReview/staticPageList?"
     			+ "curPage=" + curPage
     			+ "&pageSize=" + pageSize
     			+ "&name=" + Uri.encode(name)
     			+ "&depId=" + depId;
     	
     	get(1, url);
    }
	
	private void onRefreshAdapter() {
		// Both pull indicators are closed first. On a non-empty result the empty view is hidden
		// before the data set is replaced. The adapter is created only once.
		attendanceLv.onLoadMoreComplete();
		attendanceLv.onRefreshComplete();
		if (lsEntities == null || lsEntities.size() == 0) {
			if (loaded != null) {
				loaded.setVisibility(View.VISIBLE);
			}
			if (adapter != null) {
				adapter.setDataSet(new ArrayList<ExamSummaryEntity>());
			}
		} else {
			if (loaded != null) {
				loaded.setVisibility(View.GONE);
			}
			if (adapter == null) {
				adapter = new ExamSummaryAdapter(this);
				adapter.setDataSet(lsEntities);
				attendanceLv.setAdapter(adapter);
			} else {
				adapter.setDataSet(lsEntities);
			}
		}
    }

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonData);
			// 请求结果
			String status = jsonObject.getString("status");
			JSONObject jStaus = new JSONObject(status);
			String code = jStaus.getString("code");
			// On a non-zero code lsEntities keeps its last value, and onRefreshAdapter redraws the
			// previous rows or the empty view.
			if (code.equals("0")) {
				String resultString = jsonObject.getString("data");
				// Only request code 1 is sent from here. The check stops any other code from
				// overwriting the list.
				if (requestCode == 1) { // 列表数据
					Gson gson = new Gson();
					Type listType = new TypeToken<List<ExamSummaryEntity>>() {}.getType();
					lsEntities = gson.fromJson(resultString, listType);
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
		// Both indicators are closed on failure as well, so the list leaves its loading state and
		// can be pulled again.
		attendanceLv.onLoadMoreComplete();
		attendanceLv.onRefreshComplete();
		showToast("请求失败, 请重试!");
	}
	
    @Override
    public void onTitlebarBackKey(View view) {
    	// The title bar back key simply finishes the screen, so no filter state carries over.
    	this.finish();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dep_selection_tv:  // 选择科室
			onSelectDep();
			break;
		case R.id.search_btn:  // 搜索
			// Searching reuses the current pageSize and the department picked last.
			onLoadData();
			break;
		default:
			break;
		}
	}
    
    // 弹出科室选择对话框
	private void onSelectDep() {
		// Inflated with no parent, because the dialog window takes the layout as its whole
		// content.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog dlgDep = new AlertDialog.Builder(this).create();
		dlgDep.show();
		dlgDep.getWindow().setContentView(layout); // 否则对话框不会显示自定义布局
		// Touching outside the dialog closes it and leaves depId as it was.
		dlgDep.setCanceledOnTouchOutside(true);
		TextView depTitle = (TextView) layout.findViewById(R.id.dialog_select_room_title);
		depTitle.setText("选择科室");
		ListView depLv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
		
		DpeAdapter depAdapter = new DpeAdapter(this);
		// The adapter and the click handler both index Constants.depEntity, so a row position
		// points straight to its department entry.
		depAdapter.setDataSet(Constants.depEntity);
		depLv.setAdapter(depAdapter);
		
		depLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking stores the id and shows the name but sends no request; the filter takes
				// effect on the next search or refresh. For example, an entry whose id is "000"
				// still sets its name on the label but clears depId, so depId= goes out with no
				// value.
				depId = Constants.depEntity.get(position).getId();
				depTv.setText(Constants.depEntity.get(position).getName());
				if (depId.equals("000")) {
					depId = "";
				}
				dlgDep.dismiss();
			}
		});
	}

}
