/*
 * Runs a local comment room. Typed messages are appended to an in-memory list and shown in a
 * PullLoadListView, and nothing is loaded or sent over the network. onCreateView starts with an
 * empty list. Each send adds one LiveMsgEntity, clears the box and refreshes. onRefreshAdapter
 * switches between the empty-text view and the list, then scrolls after each update.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CommentRoomAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**评论室
 *
 */
public class CourseCommentRoomFragment extends Fragment {
	private Activity activity = null;
	private EditText commentEdit = null;
	private TextView emptyTv = null;
	private ImageView sendIv = null;
	private CommentRoomAdapter commentAdapter = null;
	private List<LiveMsgEntity> commentList = null;
	private PullLoadListView baseListView = null;

	public static CourseCommentRoomFragment newInstance() {
		return new CourseCommentRoomFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View containerView = inflater.inflate(R.layout.fragment_course_comment_room, null);		
		commentEdit = (EditText) containerView.findViewById(R.id.fragment_course_comment_room_ed);
		sendIv = (ImageView) containerView.findViewById(R.id.fragment_course_comment_room_send);
		emptyTv = (TextView) containerView.findViewById(R.id.empty_data);		
		baseListView = (PullLoadListView) containerView.findViewById(R.id.base_listview);
		baseListView.setDividerHeight(0);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		onLoadAtlasDataSet();
		sendIv.setOnClickListener(new View.OnClickListener() {		
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored without a message. A stored message
                // gets the trimmed text and a fixed sender name.
                if(!commentEdit.getText().toString().trim().equals("")){
                	LiveMsgEntity comment = new LiveMsgEntity();
                	comment.setName("王小明");
                	comment.setMsg(commentEdit.getText().toString().trim());
                	// commentList is non-null here because onLoadAtlasDataSet runs earlier in
                	// onCreateView, before the listener can fire.
                	commentList.add(comment);
                	commentEdit.setText("");
                	onRefreshAdapter();
                }
            }
        });
		return containerView;
	}	
	
	private void onLoadAtlasDataSet() {
		// A fresh list is created each time the view is built, so messages do not survive view
		// recreation.
		commentList = new ArrayList<LiveMsgEntity>();
		onRefreshAdapter();
	}
	
	private void onRefreshAdapter() {
		if (commentList == null || commentList.size() == 0) {
			baseListView.setVisibility(View.GONE);
			emptyTv.setVisibility(View.VISIBLE);
		} else {
			baseListView.setVisibility(View.VISIBLE);
			emptyTv.setVisibility(View.GONE);
            baseListView.onRefreshComplete();
            if (commentAdapter == null) {
            	commentAdapter = new CommentRoomAdapter(activity);
            	// The adapter gets the same list object on every refresh, so appending to
            	// commentList and calling setDataSet again shows the new row.
            	commentAdapter.setDataSet(commentList);
            	baseListView.setAdapter(commentAdapter);
            } else {
            	commentAdapter.setDataSet(commentList);
            }
            baseListView.setSelection(baseListView.getBottom());	
		}
	}
}
