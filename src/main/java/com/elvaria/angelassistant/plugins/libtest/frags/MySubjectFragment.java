/*
 * Lists the question packages stored locally in a grid and opens practice for a tapped package.
 * Each onResume and each tap on the default view calls loadTPackageByDB, which starts a background
 * query unless one is already running. The task's result replaces lsTPackages, which is shared by
 * the grid's click handler and the adapter. onRefreshAdapter then shows either the grid or the
 * default view, using the visibility codes of setLoadingDefaultViewStatus.
 */
package com.elvaria.angelassistant.plugins.libtest.frags;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvaria.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.elvaria.angelassistant.plugins.libtest.adapter.LTDloadAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的题库
 * 
 */
public class MySubjectFragment extends Fragment {
	
	private final static String TAG = "MyQuestionsFragment";
	private GridView gvMyQuestion = null;
	private View loadingView = null;
	private View defaultView = null;
	
	/**
	 * Cleared and refilled in place on the UI thread; the adapter and the click handler both read
	 * this same instance, so it is never replaced.
	 */
	private List<LTSubjectPackage> lsTPackages = new ArrayList<LTSubjectPackage>();
	private LTDloadAdapter myQuestionsAdapter = null;
	private LoadTPackageTask loadTPackageTask = null;
	/**
	 * Stops the empty-library toast from showing more than once per fragment instance, even though
	 * the query reruns on every resume.
	 */
	private boolean isFirst = false;
	
	public static MySubjectFragment newInstance(){
		return new MySubjectFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_my_questions, null);
		loadingView = root.findViewById(R.id.loadingView);
		defaultView = root.findViewById(R.id.defaultView);
		
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public  void onClick(View v) {
				// Hides the default view and shows the loading view right away, even if
				// loadTPackageByDB finds a task already running.
				setLoadingDefaultViewStatus(1, 2);
				loadingView.setVisibility(View.VISIBLE);
				loadTPackageByDB();
			}
		});
		gvMyQuestion = (GridView)root.findViewById(R.id.my_questions_gridview);
		
		setLoadingDefaultViewStatus(1, 2);
		gvMyQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into lsTPackages, which holds the same data the
				// adapter was last given.
				LTSubjectPackage itPackage = lsTPackages.get(position);
				if(itPackage!=null){
					Intent intent = new Intent(getActivity(),LTStartPractiseActivity.class);
					// The practice activity receives tag 0 and the whole package as extras.
					intent.putExtra("SubjectLibTag",0);
					intent.putExtra("TPackage",itPackage);
					getActivity().startActivity(intent);
				}
			}
		});
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so packages downloaded elsewhere show up when the user returns.
		loadTPackageByDB();
	}
	
	/**
	 * 本地数据库载入套题包
	 */
	private void loadTPackageByDB(){
		// Only the RUNNING state blocks a new task; in that case the views are left as they are.
		if(loadTPackageTask != null && loadTPackageTask.getStatus() == AsyncTask.Status.RUNNING){
			LogUtil.i(TAG, "Load TPackage Task  is running!");
		}else{
			loadTPackageTask = new LoadTPackageTask(getActivity());
			loadTPackageTask.execute("LoadTPackage");
			if(defaultView != null){defaultView.setVisibility(View.GONE);}
			if(loadingView != null){loadingView.setVisibility(View.VISIBLE);}
		}
		
	}
	
	
	/**
	 * 刷新adapter
	 */
	public void onRefreshAdapter(){
		if(gvMyQuestion!=null && lsTPackages.size()>0){
			if(myQuestionsAdapter == null){
				myQuestionsAdapter= new LTDloadAdapter(getActivity());
				myQuestionsAdapter.setDataSet(lsTPackages);
				gvMyQuestion.setAdapter(myQuestionsAdapter);
			}
			else{
				// The adapter field outlives the view, so after onCreateView builds a new grid,
				// the kept adapter is attached to that new grid again.
				if(gvMyQuestion.getAdapter() != myQuestionsAdapter){
					gvMyQuestion.setAdapter(myQuestionsAdapter);
				}
				myQuestionsAdapter.setDataSet(lsTPackages);
			}
			setLoadingDefaultViewStatus(0, 1);
		}else{
			// An empty list hides loading and shows the default view, which then acts as the retry
			// button.
			setLoadingDefaultViewStatus(0, 3);
		}
	}

	/**
	 * 0: 隐藏加载视图, 1: 隐藏默认视图, 2: 显示加载视图, 3: 显示默认视图
	 */
	private void setLoadingDefaultViewStatus(int... status){
		// The codes are applied in the order given, so (0, 3) hides the loading view and then
		// shows the default view; unknown codes are ignored.
		for(int i = 0 ; i < status.length ; i++){
			switch(status[i]){
			case 0:
				if(loadingView != null){loadingView.setVisibility(View.GONE);}
				break;
			case 1:
				if(defaultView != null){defaultView.setVisibility(View.GONE);}
				break;
			case 2:
				if(loadingView != null){loadingView.setVisibility(View.VISIBLE);}
				break;
			case 3:
				if(defaultView != null){defaultView.setVisibility(View.VISIBLE);}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 本地数据库载入套题包数据任务
	 */
	class LoadTPackageTask extends SuperAsyncTask<List<LTSubjectPackage>>{
		
		public LoadTPackageTask(Context context) {
			super(context);
		}
		
		@Override
		protected List<LTSubjectPackage>  doInBackground(String... param) {
			LTSubjectPackageDao subjectPackageDao = new LTSubjectPackageDao(MySubjectFragment.this.getActivity());
			HashMap<String, Object> mapInfo = new HashMap<String, Object>();
			// Packages are always queried under user 0, not the current user.
			mapInfo.put("userId", 0);//下载的题库包按用户 0 保存
			List<LTSubjectPackage> lsDBPackages=subjectPackageDao.query(mapInfo);
			// An empty list is turned into null, so onPostExecute treats "none stored" and "query
			// gave nothing" the same way.
			if(lsDBPackages!=null && lsDBPackages.size()>0)
				return lsDBPackages;				
			return null;
		}
		
		@Override
		protected void onPostExecute(List<LTSubjectPackage> result) {
			super.onPostExecute(result);
			// A null result empties the list, so packages that are no longer stored are not
			// listed.
			if(result != null) {
				lsTPackages.clear();
				lsTPackages.addAll(result);
			}
			else {
				lsTPackages.clear();
				// The adapter is emptied here because onRefreshAdapter only gives data to the
				// adapter when the list is non-empty.
				if(myQuestionsAdapter != null){
					myQuestionsAdapter.setDataSet(lsTPackages);
				}
				if(!isFirst) {
					ToastUtil.showMessage("还没有下载题库资源, 赶紧行动吧...");
					isFirst = true;
				}
			}
			onRefreshAdapter();
		}
	}
}
