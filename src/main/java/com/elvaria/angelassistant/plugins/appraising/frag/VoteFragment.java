/*
 * Uses the same layout and AppraisingAdapter as ScoreFragment, but a tapped row opens
 * VotePageActivity with no extras. Here onLoadScoreDataSet clears appraisingEntity itself before
 * onRefreshAdapter reads it, so resume, pull-to-refresh and placeholder taps all start from an
 * empty list. Unlike ScoreFragment, onCreateView starts no load, so the spinner stays visible
 * until onResume runs. The date fields open pickers the same way.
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

import com.elvaria.angelassistant.plugins.appraising.actitity.VotePageActivity;
import com.elvaria.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class VoteFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = "VoteFragment";

	private Activity activity = null;
	
	/**
	 * 适配器
	 */
	private AppraisingAdapter appraisingAdapter;
	/**
	 * 搜索
	 */
	private Button search;
    private EditText searchEdit;
    private EditText startDeteEdit;
	private EditText endDeteEdit;
	private Button searchBtn;
	
	/**
	 * 列表
	 */
	private PullLoadListView baseListView = null;

	//加载控制
	private View loading = null;
	/**
	 * 默认显示图片
	 */
	private View defaultView = null;
	
	//数据集合
	private List<AppraisingEntity> appraisingEntity = new ArrayList<AppraisingEntity>();
	
	public static VoteFragment newInstance() {
		return new VoteFragment();
	}

	public VoteFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses fragment_score, so the view ids looked up below are the same ones ScoreFragment
		// uses.
		View view = inflater.inflate(R.layout.fragment_score, null);
		search = (Button) view.findViewById(R.id.public_name_search_btn);
		searchBtn = (Button) view.findViewById(R.id.selection_search_btn);
		search.setVisibility(View.GONE);
		searchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
		startDeteEdit = (EditText) view.findViewById(R.id.selection_search_start_dete);
		endDeteEdit = (EditText) view.findViewById(R.id.selection_search_end_dete);
		
		/**
		 * 设置listview
		 */
		baseListView = (PullLoadListView) view.findViewById(R.id.base_listview);
		// Pull-to-refresh is on and load-more is off, matching the empty onLoadMore.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		/*
		 * 控制初始化加载
		 */
		loading = view.findViewById(R.id.loading);
		// Only the spinner is shown here; defaultView is found and hidden further down, still
		// before this method returns.
		loading.setVisibility(View.VISIBLE);
		
		startDeteEdit.setOnClickListener(this);
		endDeteEdit.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            	// Unlike in ScoreFragment, the reload runs before the refresh indicator is closed.
            	getNewInfo();
            	baseListView.onRefreshComplete();
            }
            @Override
            public void onLoadMore() {
            }
        });
		
		defaultView = view.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		//重新加载数据
		defaultView.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				// A placeholder tap restores the spinner and goes straight to onLoadScoreDataSet,
				// which clears the list itself.
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				onLoadScoreDataSet();
			}
		});
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(baseListView!=null)
				{
					// Header rows are skipped: with two headers, position 5 gives itemPos 3; the
					// started activity receives no extras identifying the row.
					int headerCount =baseListView.getHeaderViewsCount();
					if(position>=headerCount)
					{
						int itemPos = position - headerCount;
						Intent intent=new Intent(getActivity(),VotePageActivity.class);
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
	// This calls onLoadScoreDataSet directly rather than getNewInfo; both paths clear the list
	// before refreshing.
	onLoadScoreDataSet();
}
	
private void getNewInfo(){
	appraisingEntity.clear();
	onLoadScoreDataSet();
}
	/**
	 * 访问的数据
	 */
	private void onLoadScoreDataSet() {
		// The list is cleared on every load, so onRefreshAdapter, called right after, always finds
		// it empty and shows the placeholder.
		appraisingEntity.clear();
		onRefreshAdapter();
		
	}
	
	
	public void onRefreshAdapter() {
		// An empty list turns the spinner off and the placeholder on; the null checks cover a call
		// made before onCreateView has found these views.
		if (appraisingEntity.size() <= 0) {
			if(loading!= null)
				loading.setVisibility(View.GONE);
			if(defaultView!= null)
				defaultView.setVisibility(View.VISIBLE);
		} else {

			// The adapter is created and attached on first use; after that it is only handed the
			// list again.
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
     * The initial value handed to both pickers.
     */
    private String initEndDateTime = "2014年8月23日 17:44";
	public void onClick(View v) {
		// Only the date fields have cases; a click on searchBtn reaches default.
		switch (v.getId()) {
		case R.id.selection_search_start_dete:
			/*******************************
			 * 时间选择框
			 ********************************/
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), initEndDateTime);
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
