/*
 * Shows a pull-to-refresh list of AppraisingEntity records; tapping one opens ScorePageActivity
 * and passes that record's id. Loading goes through onLoadScoreDataSet into onRefreshAdapter,
 * which reads the shared appraisingEntity list: when the list is empty it hides the spinner and
 * shows defaultView, otherwise it attaches or updates the AppraisingAdapter. onResume,
 * pull-to-refresh and taps on defaultView all clear the list and then reload along that same path.
 * Clicking either date field opens a date-time picker.
 */
package com.elvaria.angelassistant.plugins.appraising.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.elvaria.angelassistant.plugins.appraising.actitity.ScorePageActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * 进入标签
	 */
	private static final String TAG = "ScoreFragment";
	
	/**
	 * 上下文对象
	 */
	private Activity activity = null;
	
	/**
	 * 适配器
	 */
	private AppraisingAdapter appraisingAdapter;
	
	/**
	 * 搜索
	 */
	private Button search;
	/**
	 * 列表
	 */
	private PullLoadListView baseListView = null;
	
	
	/**
	 * 加载控制
	 */
	private View loading = null;
	
	/**
	 * 默认显示图片
	 */
	private View defaultView = null;
	
	
	/**
	 * 数据集合
	 */
	private List<AppraisingEntity> appraisingEntity = new ArrayList<AppraisingEntity>();
	
	private EditText searchEdit;
	private EditText startDeteEdit;
	private EditText endDeteEdit;
	private Button searchBtn;
	
	// 返回一个 ScoreFragment对象
	public static ScoreFragment newInstance() {
		return new ScoreFragment();
	}

	public ScoreFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score, null);
		search = (Button) view.findViewById(R.id.public_name_search_btn);
		searchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
		
		startDeteEdit = (EditText) view.findViewById(R.id.selection_search_start_dete);
		endDeteEdit = (EditText) view.findViewById(R.id.selection_search_end_dete);
		searchBtn = (Button) view.findViewById(R.id.selection_search_btn);
		
		// Only the name-search button is hidden; the date-range button searchBtn stays visible.
		search.setVisibility(View.GONE);
		/**
		 * 设置listview
		 */
		baseListView = (PullLoadListView) view.findViewById(R.id.base_listview);
		// Load-more is switched off and only pull-to-refresh is active, which matches the empty
		// onLoadMore below.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		
		
		/*
		 * 控制初始化加载
		 */
		loading = view.findViewById(R.id.loading);
		// The spinner starts visible and the placeholder hidden; onLoadScoreDataSet just below
		// settles at once which of the two stays shown.
		loading.setVisibility(View.VISIBLE);
		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		onLoadScoreDataSet();
		startDeteEdit.setOnClickListener(this);
		endDeteEdit.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		//重新加载数据
		defaultView.setOnClickListener(new View.OnClickListener(){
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
            	baseListView.onRefreshComplete();
            	getNewInfo();
            }
            @Override
            public void onLoadMore() {
            }
        });
		
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(baseListView!=null)
				{
					// Positions count header rows, so they are subtracted: with one header,
					// position 3 becomes list item 2, and taps on positions below headerCount are
					// ignored.
					int headerCount =baseListView.getHeaderViewsCount();
					if(position>=headerCount)
					{
						int itemPos = position - headerCount;
						Intent intent=new Intent(getActivity(),ScorePageActivity.class);
						// 评分表按所点项目的id加载
						intent.putExtra("appraisingId", appraisingEntity.get(itemPos).getId());
						getActivity().startActivity(intent);
					}
				}
			} 
		});
		return view;
	}
	
    @Override
	public void onResume() {
		super.onResume();
		// This runs after onCreateView on first display and again on every return, so the list is
		// rebuilt each time the screen comes back.
		getNewInfo();
	}
  
    private void getNewInfo(){
    	// Clearing first keeps a reload from appending duplicates to the list the adapter holds.
    	appraisingEntity.clear();
    	onLoadScoreDataSet();
    }

	/**
	 * 访问的数据
	 */
	private void onLoadScoreDataSet() {
		onRefreshAdapter();
		
	}
	
	public void onRefreshAdapter() {
		// The null checks on loading and defaultView let this public method run before
		// onCreateView has looked those views up.
		if (appraisingEntity.size() <= 0) {
			if(loading!= null)
				loading.setVisibility(View.GONE);
			if(defaultView!= null)
				defaultView.setVisibility(View.VISIBLE);
		} else {

			// The adapter is built and attached only once; later calls pass the same list object
			// to it again.
			if (appraisingAdapter == null) {
				appraisingAdapter = new AppraisingAdapter(getActivity());
				appraisingAdapter.setDataSet(appraisingEntity);
				baseListView.setAdapter(appraisingAdapter);
			} else {
				appraisingAdapter.setDataSet(appraisingEntity);
			}
			if(loading!= null)
				loading.setVisibility(View.GONE);
			if(defaultView!= null)
				defaultView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The initial value given to both pickers, whichever date field is clicked.
	 */
	private String initEndDateTime = "2014年8月23日 17:44";
	@Override
	public void onClick(View v) {
		// Only the two date fields have cases; searchBtn is also registered as a click target, but
		// its clicks reach default and do nothing.
		switch (v.getId()) {
		case R.id.selection_search_start_dete:
			/*******************************
			 * 时间选择框
			 ********************************/
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
			// Each click builds a new picker, giving it the target field and a title for the start
			// time.
			dateTimePicKDialog.dateTimePicKDialog(startDeteEdit,"开始时间");
			break;
		case R.id.selection_search_end_dete:
			/*******************************
			 * 时间选择框
			 ********************************/
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
			dateTimePicKDialog1.dateTimePicKDialog(endDeteEdit,"结束时间");
			break;
		default:
			break;
		}
	}
}
