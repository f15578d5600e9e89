/*
 * Shows the plan list of the static CourseDetailActivity.courseDetail in an expandable list
 * through EvaluateWorkAdapter in mode 2. The data is already in memory, so onCreateView shows the
 * loading view and onRefreshAdapter hides it in the same call. If the list is null or empty, the
 * default view is shown instead. The adapter is a field, so it survives view recreation and is
 * re-attached to each new list view.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.EvaluateWorkAdapter;
import com.elvaria.anhuiapp.R;

public class CourseTeachingFileFragment extends Fragment{

	private CourseDetailActivity activity = null;
	private View loading = null;
	private View defaultView = null;
	private ExpandableListView baseListView = null;
	private EvaluateWorkAdapter adapter = null;
	
	public static CourseTeachingFileFragment newInstance() {
		return new CourseTeachingFileFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (CourseDetailActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View containerView = inflater.inflate(
				R.layout.fragment_course_evaluate_work, null);
		baseListView = (ExpandableListView) containerView.findViewById(R.id.expandListView);
		baseListView.setDividerHeight(0);
		baseListView.setDivider(getResources().getDrawable(R.color.white));
		baseListView.setBackgroundResource(R.color.bg);
		loading = containerView.findViewById(R.id.loading);
		// This is hidden again within the same onCreateView call by onRefreshAdapter.
		loading.setVisibility(View.VISIBLE);		
		defaultView = containerView.findViewById(R.id.defaultView);
		defaultView.setVisibility(View.GONE);		
		onRefreshAdapter();
		return containerView;
	}	
	
	private void onRefreshAdapter(){
		if(loading!=null){
			loading.setVisibility(View.GONE);
		}
		// Both a null list and an empty list show the default view and return without creating or
		// attaching any adapter.
		if(CourseDetailActivity.courseDetail.getPlanDtoList()==null 
				|| CourseDetailActivity.courseDetail.getPlanDtoList().size()==0){
			if(defaultView!=null){
				defaultView.setVisibility(View.VISIBLE);	
			}			
			return;
		}
		if(defaultView!=null){
			defaultView.setVisibility(View.GONE);		
		}
		if(adapter==null){
			// The adapter is created only on the first call for this fragment instance that finds
			// a non-empty list.
			adapter = new EvaluateWorkAdapter(activity, CourseDetailActivity.courseDetail.getPlanDtoList(),2);
			baseListView.setAdapter(adapter);
		}else{
			// The adapter is attached to the current list view and notified. The adapter keeps the list it was first given, so a new
			// list object from courseDetail is not picked up.
			if(baseListView.getExpandableListAdapter()!=adapter){
				baseListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
		
	}

}
