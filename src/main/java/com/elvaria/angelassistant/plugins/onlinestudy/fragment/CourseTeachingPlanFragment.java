/*
 * Lists the chapters of the static CourseDetailActivity.courseDetail plan list in a plain ListView
 * through CourseChapterAdapter. A null or empty plan list leaves the list view with no adapter.
 * Otherwise onRefreshAdapter creates the adapter once per fragment instance. On every call it
 * hands the adapter the current plan list and attaches it to the current list view.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseChapterAdapter;
import com.elvaria.anhuiapp.R;

public class CourseTeachingPlanFragment extends Fragment {

	private CourseDetailActivity activity = null;
	private ListView planLv = null;
	private CourseChapterAdapter chapterAdapter = null;
	
	public static CourseTeachingPlanFragment newInstance() {
		return new CourseTeachingPlanFragment();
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
				R.layout.fragment_course_teaching_plan, null);
		planLv = (ListView) containerView.findViewById(R.id.fragment_course_teaching_plan_lv);
		// The early return skips onRefreshAdapter, so the list view keeps no adapter.
		if(CourseDetailActivity.courseDetail.getPlanDtoList()==null||
				CourseDetailActivity.courseDetail.getPlanDtoList().size()<=0){
			return containerView;
		}
		onRefreshAdapter();
		return containerView;
	}	
	
	private void onRefreshAdapter(){
		// Because the adapter is a field, it outlives a recreated view, which is why the else
		// branch also calls setAdapter.
		if(chapterAdapter==null){
			chapterAdapter = new CourseChapterAdapter(activity);
			chapterAdapter.setDataSet(CourseDetailActivity.courseDetail.getPlanDtoList());
			planLv.setAdapter(chapterAdapter);
		}else{
			// Passing the list again picks up a new list object from courseDetail. Re-attaching
			// binds the kept adapter to a newly inflated planLv.
			chapterAdapter.setDataSet(CourseDetailActivity.courseDetail.getPlanDtoList());
			planLv.setAdapter(chapterAdapter);
		}
	}
}
