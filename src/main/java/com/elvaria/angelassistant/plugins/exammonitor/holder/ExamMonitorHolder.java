/*
 * Binds one exam-room row: onIinitialledView inflates the layout and caches its three views in
 * fields, onInstalledDate fills them from an ExamRoomEntity, and onWipedData blanks the texts.
 * Filling relies on inflation having run on the same instance first, and on the type and status
 * handed over by the adapter.
 */
package com.elvaria.angelassistant.plugins.exammonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.exammonitor.bean.ExamRoomEntity;
import com.elvaria.anhuiapp.R;

public class ExamMonitorHolder implements ViewReusability<ExamRoomEntity> {

	private Context context=null;
	private TextView roomNameTv=null;
	private ImageView roomStatusIv=null;
	private TextView numTv=null;
	private int type;
	private String status;
	public ExamMonitorHolder(Context context,int type,String status) {
		this.context=context;
		this.type=type;
		this.status=status;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,ExamRoomEntity entity,int position) {
		View view =inflater.inflate(R.layout.holder_exam_room_item, null);
		roomNameTv=(TextView)view.findViewById(R.id.holder_exam_room_item_name);
		roomStatusIv=(ImageView)view.findViewById(R.id.holder_exam_room_item_status);
		numTv=(TextView)view.findViewById(R.id.holder_exam_room_item_num);
		return view;
	}

	@Override
	public void onInstalledDate(ExamRoomEntity entity, int position) {
		// Type 1 labels the room by its number and hides the count; any other type shows the room
		// name and an occupancy such as 12/30 built from the real and maximum numbers.
		if (type==1) {
			roomNameTv.setText(entity.getRoomNum());
			numTv.setVisibility(View.GONE);
		}else{
		    roomNameTv.setText(entity.getRoomName());
		    numTv.setVisibility(View.VISIBLE);
		    numTv.setText(entity.getRealNum()+"/"+entity.getMaxNum());
		}
		//考场签到状态
		String strSign="";
		// Only the first teacher's sign-in flag is read; with no teachers it stays empty and the
		// busy icon cannot be chosen.
		if (entity.getTeacherList()!=null&&entity.getTeacherList().size()>0) {
			strSign=entity.getTeacherList().get(0).getIsSign();
		}
		//考核状态
		String strExamStatus="";
		if (entity.getNowExamUser()!=null) {
			 strExamStatus=entity.getNowExamUser().getExamStatus();
		}
		
		
		//考场签到后显示
		if (status.equals("PUBLISH")&&"YES".equals(strSign)&&"ONGOING".equals(strExamStatus)) {
			// Needs all three: status PUBLISH, the first teacher signed in with YES, and the
			// current examinee ONGOING; status must not be null here.
			roomStatusIv.setImageResource(R.drawable.practise_room_state2x);
		}else {
			roomStatusIv.setImageResource(R.drawable.blank_room2x);
		}
	}

	@Override
	public void onWipedData(int position) {
		roomNameTv.setText("");
		numTv.setText("");
	}

}
