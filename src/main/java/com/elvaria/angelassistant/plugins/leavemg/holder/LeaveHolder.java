/*
 * Renders one LeaveingEntity as a leave-list row: the user's name, a leave-type label with its day
 * count, a user-type icon and a coloured status label. onIinitialledView must run first because it
 * caches the views that onInstalledDate and onWipedData write to. Each code is matched by exact
 * string comparison in an if-else chain.
 */
package com.elvaria.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.elvaria.anhuiapp.R;

/**
 * 请假列表条目
 */
public class LeaveHolder implements ViewReusability<LeaveingEntity>{
	private TextView leaveStudentTv = null,leaveTypeTv = null,leaveStateTv = null;
	private ImageView studentTypeIv = null;
	/**
	 * Used only to look up colour resources for the status label.
	 */
	private Context context = null;
	
	public LeaveHolder(Context context){
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,LeaveingEntity entity,int position) {
		View v = inflater.inflate(R.layout.holder_leave_item,null);
		
		studentTypeIv = (ImageView) v.findViewById(R.id.holder_leave_item_usertype);
		leaveStudentTv = (TextView) v.findViewById(R.id.holder_leave_item_username);
		leaveTypeTv = (TextView) v.findViewById(R.id.holder_leave_item_leavetype);
		leaveStateTv = (TextView) v.findViewById(R.id.holder_leave_item_leavestate);
		
		return v;
	}

	@Override
	public void onInstalledDate(LeaveingEntity entity, int position) {
		leaveStudentTv.setText(entity.getUserName() != null ? entity.getUserName() : "暂无");
		
		if (entity.getLeaveType() != null) {
			String timeLength = null;
			// A missing length is shown as 0 days rather than left out. For example, type SHI with
			// length 3 gives 事假 3天, and with no length it gives 事假 0天.
			if (entity.getTimeLength() != null) {
				timeLength = entity.getTimeLength();
			} else {
				timeLength = "0";
			}
			// An unmatched type code sets nothing, so a reused row keeps the previous item's
			// label.
			if (entity.getLeaveType().equals("SHI")) {
				leaveTypeTv.setText("事假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("BING")) {
				leaveTypeTv.setText("病假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("SANG")) {
				leaveTypeTv.setText("丧假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("CHAN")) {
				leaveTypeTv.setText("产假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("TAN")) {
				leaveTypeTv.setText("探亲假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("HUN")) {
				leaveTypeTv.setText("婚假 " + timeLength + "天");
			} else if (entity.getLeaveType().equals("OTHER")) {
				leaveTypeTv.setText("其他 " + timeLength + "天");
			}
		} else {
			leaveTypeTv.setText("暂无");
		}
		
		// Null, empty and unknown user types all hide the icon with INVISIBLE, which keeps its
		// space in the layout.
		if (entity.getUserType() != null && !entity.getUserType().equals("")) {
			if(entity.getUserType().equals("SXS")) {
				studentTypeIv.setVisibility(View.VISIBLE);
				studentTypeIv.setImageResource(R.drawable.usertype_sxs_logo);
			}else if(entity.getUserType().equals("JXS")) {
				studentTypeIv.setVisibility(View.VISIBLE);
				studentTypeIv.setImageResource(R.drawable.usertype_jxs_logo);
			}else if(entity.getUserType().equals("ZYY")) {
				studentTypeIv.setVisibility(View.VISIBLE);
				studentTypeIv.setImageResource(R.drawable.usertype_zyy_logo);
			}else if(entity.getUserType().equals("YJS")){
				studentTypeIv.setVisibility(View.VISIBLE);
				studentTypeIv.setImageResource(R.drawable.usertype_yjs_logo);
			}else {
				studentTypeIv.setVisibility(View.INVISIBLE);
			}
		} else {
			studentTypeIv.setVisibility(View.INVISIBLE);
		}
		
		// Uses the same status codes and colours as LeaveAuditHolder. An unmatched code changes
		// neither text nor colour, and a null status shows 暂无 in whatever colour the view already
		// had.
		if (entity.getLeaveStatus() != null) {
			if (entity.getLeaveStatus().equals("WSB")) {
				leaveStateTv.setText("未上报");
				leaveStateTv.setTextColor(context.getResources().getColor(R.color.red));
			} else if (entity.getLeaveStatus().equals("DSH")) {
				leaveStateTv.setText("审核中");
				leaveStateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else if (entity.getLeaveStatus().equals("TG")) {
				leaveStateTv.setText("通过");
				leaveStateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else if (entity.getLeaveStatus().equals("BTG")) {
				leaveStateTv.setText("不通过");
				leaveStateTv.setTextColor(context.getResources().getColor(R.color.red));
			} else if (entity.getLeaveStatus().equals("BH")) {
				leaveStateTv.setText("驳回");
				leaveStateTv.setTextColor(context.getResources().getColor(R.color.red));
			}
		} else {
			leaveStateTv.setText("暂无");
		}
		
	}

	@Override
	public void onWipedData(int position) {
		// The user-type icon and the status colour are not reset here, and onInstalledDate sets
		// the icon visibility on every bind.
		leaveStudentTv.setText("");
		leaveTypeTv.setText("");
		leaveStateTv.setText("");
	}

}
