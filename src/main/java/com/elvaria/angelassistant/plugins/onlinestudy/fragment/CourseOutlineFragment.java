/*
 * Shows either the course outline or the course remark from the static
 * CourseMoreInfoActivity.courseDetail, which must already be loaded when the view is built. The
 * caller picks which one through setContentType before the view is created. onCreateView then
 * chooses a display. Text that contains both '<' and '>' is loaded into the WebView as HTML and
 * the TextView is hidden. Any other text goes into the TextView and the WebView is hidden.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.elvaria.anhuiapp.R;

public class CourseOutlineFragment extends Fragment {
	
	private CourseMoreInfoActivity activity = null;
	private WebView webView = null;
	private TextView contentTv = null;
	/**
	 * "outline" selects the outline, and any other non-null value selects the remark. It is read
	 * only in onCreateView, so a change made after the view exists shows up only when the view is
	 * rebuilt.
	 */
	private String contentType;
	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public static CourseOutlineFragment newInstance() {
		return new CourseOutlineFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (CourseMoreInfoActivity) getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View containerView = inflater.inflate(R.layout.fragment_course_outline_or_introduction, null);
		webView = (WebView) containerView.findViewById(R.id.webView);
		contentTv = (TextView) containerView.findViewById(R.id.fragment_course_outline_content);
		// A null contentType, or a null outline or remark, leaves both views as the layout
		// declares them, with no text set.
		if(contentType!=null){
			if(contentType.equals("outline")){
				if(CourseMoreInfoActivity.courseDetail.getOutline()!=null){
					// This is a plain character test, not an HTML parse. For example, "a < b > c"
					// goes to the WebView, while "a < b" or "plain" goes to the TextView.
					if(CourseMoreInfoActivity.courseDetail.getOutline().contains("<")&&
							CourseMoreInfoActivity.courseDetail.getOutline().contains(">")){
						webView.setVisibility(View.VISIBLE);
						contentTv.setVisibility(View.GONE);
						// 加载html内容
						webView.loadDataWithBaseURL(null, CourseMoreInfoActivity.courseDetail.getOutline(), "text/html", "UTF-8", null);
					}else{
						webView.setVisibility(View.GONE);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(CourseMoreInfoActivity.courseDetail.getOutline());
					}
				}
			}else{
				// Every non-"outline" type falls through to the remark and uses the same HTML
				// test.
				if(CourseMoreInfoActivity.courseDetail.getRemark()!=null){
					if(CourseMoreInfoActivity.courseDetail.getRemark().contains("<")&&
							CourseMoreInfoActivity.courseDetail.getRemark().contains(">")){
						webView.setVisibility(View.VISIBLE);
						contentTv.setVisibility(View.GONE);
						// 加载html内容
						webView.loadDataWithBaseURL(null, CourseMoreInfoActivity.courseDetail.getRemark(), "text/html", "UTF-8", null);
					}else{
						webView.setVisibility(View.GONE);
						contentTv.setVisibility(View.VISIBLE);
						contentTv.setText(CourseMoreInfoActivity.courseDetail.getRemark());
					}
				}
			}
		}	
		return containerView;
	}
}
