/*
 * Shows the day's bookable course times for the student booking flow. onCreate keeps the host
 * StudendOrderOnlineActvitity, and onCreateView inflates the layout and looks up the list. It then
 * calls onLoadFragments to build the entries, which ends by calling onRefreshAdapter to bind them.
 * The order matters because onRefreshAdapter calls setAdapter on timeLv, so the list view must be
 * found before the data is built.
 */
package com.elvaria.angelassistant.plugins.orderonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvaria.angelassistant.plugins.orderonline.activity.StudendOrderOnlineActvitity;
import com.elvaria.angelassistant.plugins.orderonline.adapter.TimeRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间Fragment（日）
 */
public class OrderRoomFragment extends Fragment{

	private StudendOrderOnlineActvitity actvitity = null;
	
	/*
	 * 记录时间
	 */
	private List<OrderTimeEntity> times = null;
	
	/*
	 * 记录课程时间具体可约房间
	 */
	private TimeRoomAdapter timeAdapter = null;
	
	private ListView timeLv = null;

	public static OrderRoomFragment newInstance() {
		return new OrderRoomFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actvitity = (StudendOrderOnlineActvitity) getActivity();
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
			containerView = LayoutInflater.from(actvitity).inflate(R.layout.fragment_order_room, null);
			timeLv = (ListView) containerView.findViewById(R.id.activity_student_order_online_lv);
			onLoadFragments();
		}
		return containerView;
	}
	
	private void onLoadFragments(){
		// Status cycles with i % 3: i = 0 and 3 get "optional", 1 and 4 get "tenancyEnds", and 2
		// and 5 get "NO", so six entries give two of each. Every entry shares the text 08:00-10:00
		// and gets its own two-room list holding 101 and 102.
		times = new ArrayList<OrderTimeEntity>();
		for(int i = 0; i < 6; i++){
			OrderTimeEntity time = new OrderTimeEntity();
			time.setCourseTime("08:00-10:00");
			if(i%3 == 0){
				time.setStatus("optional");
			}else if(i%3 == 1){
				time.setStatus("tenancyEnds");
			}else if(i%3 == 2){
				time.setStatus("NO");
			}
			List<OrderTimeEntity> roomList = new ArrayList<OrderTimeEntity>();
			for(int k = 0; k < 2; k++){
				OrderTimeEntity room = new OrderTimeEntity();
				room.setRoomNum("10"+(k+1));
				roomList.add(room);
			}
			time.setRoomList(roomList);
			times.add(time);
		}
		onRefreshAdapter();
	}
	
	/**
	 * Creates and attaches the adapter on the first call only. Later calls just hand the new list
	 * to the existing adapter, so the list view keeps a single adapter. Whether the list redraws
	 * after setDataSet depends on TimeRoomAdapter.
	 */
	private void onRefreshAdapter() {
		if(timeAdapter == null) {
			timeAdapter = new TimeRoomAdapter(actvitity);
			timeAdapter.setDataSet(times);
			timeLv.setAdapter(timeAdapter);
		} else {
			timeAdapter.setDataSet(times);
		}
	}	 
}
