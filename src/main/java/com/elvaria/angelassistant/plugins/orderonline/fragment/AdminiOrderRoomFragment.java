/*
 * Builds the room-picking screen of the admin booking flow. onCreate keeps the host activity,
 * which must be an AdminiOrderOnlineActvitity or the cast throws. onCreateView inflates the list
 * layout from that activity, finds the list view and then fills the times list, so the list is
 * rebuilt each time the view is created.
 */
package com.elvaria.angelassistant.plugins.orderonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.angelassistant.plugins.orderonline.activity.AdminiOrderOnlineActvitity;
import com.elvaria.angelassistant.plugins.orderonline.adapter.OrderRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.TimeEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间
 */
public class AdminiOrderRoomFragment extends Fragment {

	private AdminiOrderOnlineActvitity actvitity = null;
	
	/*
	 * 记录时间
	 */

	private List<TimeEntity> times = null;
	
	/*
	 * 记录课程时间具体可约房间
	 */
	private MyListView timeLv = null;
	
	private OrderRoomAdapter orderAdapter;
	
	
	public static AdminiOrderRoomFragment newInstance() {
		return new AdminiOrderRoomFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast runs here, and onCreateView later inflates through this field, so onCreate must
		// run before the view is created.
		actvitity = (AdminiOrderOnlineActvitity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View containerView = null;
		if (containerView != null) {
			ViewGroup parent = (ViewGroup) containerView.getParent();
			if (parent != null) {
				parent.removeView(containerView);
			}
		} else {
			// Inflating with a null root attaches nothing here; the fragment manager adds the
			// returned view, and layout params from the container are not applied.
			containerView = LayoutInflater.from(actvitity).inflate(R.layout.fragment_admini_order_room, null);
			timeLv = (MyListView) containerView.findViewById(R.id.activity_student_order_online_lv);
			onLoadFragments();
		}
		return containerView;
	}

	private void onLoadFragments(){
		// Fills five sample entries, all 08:00 to 10:00, with room numbers built as "10" + (i +
		// 1), so i = 0 gives "101" and i = 4 gives "105". Status is picked by index: i 1, 2 and 3
		// get "已约", "约满" and "可约", while both i 0 and i 4 fall to "不可约".
		times = new ArrayList<TimeEntity>();
		for(int i = 0; i < 5; i++){
			TimeEntity time = new TimeEntity();
			time.setStartTime("08:00");
			time.setEndTime("10:00");
			time.setRoomNum("10" + (i + 1));
			if(i == 1){
				time.setStatus("已约");
			}else if(i == 2){
				time.setStatus("约满");
			}else if(i == 3){
				time.setStatus("可约");
			}else {
				time.setStatus("不可约");
			}
			times.add(time);
		}
	}
	
}
