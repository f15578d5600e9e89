/*
 * Shows the current course's teaching plan in an ExpandableListView. The data comes from the
 * static CourseMoreInfoActivity.courseDetail rather than from a request of its own. onCreateView
 * sets up the list and calls onRefreshAdapter at once, so the loading view is visible only until
 * that call. The empty view appears when no detail is held yet or its plan list is null or empty.
 * Otherwise an EvaluateWorkAdapter receives the plan list and the course id.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.EvaluateWorkAdapter;
import com.elvaria.anhuiapp.R;

public class CourseEvaluateWorkFragment extends Fragment {
    private CourseMoreInfoActivity activity = null;
    private View loading = null;
    private View defaultView = null;
    private ExpandableListView baseListView = null;
    private EvaluateWorkAdapter adapter = null;

    public static CourseEvaluateWorkFragment newInstance() {
        return new CourseEvaluateWorkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to CourseMoreInfoActivity. Any other host throws
        // ClassCastException.
        activity = (CourseMoreInfoActivity) getActivity();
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
        loading.setVisibility(View.VISIBLE);
        defaultView = containerView.findViewById(R.id.defaultView);
        defaultView.setVisibility(View.GONE);
        onRefreshAdapter();
        return containerView;
    }
    private void onRefreshAdapter() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        // Reads the shared static detail at view creation. Nothing in this class calls
        // onRefreshAdapter again, so a detail filled in later does not show until the view is
        // rebuilt.
        if (CourseMoreInfoActivity.courseDetail == null) {
            if (defaultView != null) {
                defaultView.setVisibility(View.VISIBLE);
            }
        } else {
            if (CourseMoreInfoActivity.courseDetail.getPlanDtoList() == null || CourseMoreInfoActivity.courseDetail.getPlanDtoList().size() == 0) {
                if (defaultView != null) {
                    defaultView.setVisibility(View.VISIBLE);
                }
            } else {
                if (defaultView != null) {
                    defaultView.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    // The plan list is handed over only here. The else branch gives the adapter no
                    // new list, just the course id, before notifying it.
                    adapter = new EvaluateWorkAdapter(activity, CourseMoreInfoActivity.courseDetail.getPlanDtoList(), 1);
                    adapter.setCourseId(CourseMoreInfoActivity.id);
                    baseListView.setAdapter(adapter);
                } else {
                    adapter.setCourseId(CourseMoreInfoActivity.id);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
}
