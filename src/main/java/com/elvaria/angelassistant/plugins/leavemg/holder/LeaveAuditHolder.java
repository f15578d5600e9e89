/*
 * Renders one ExamineList audit entry as a row. onIinitialledView inflates the layout and caches
 * its views in fields, onInstalledDate fills them from the entity, and onWipedData clears the
 * text. The fields are set only in onIinitialledView, so it must run first on the same instance.
 * Status codes are turned into labels with a colour.
 */
package com.elvaria.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.leavemg.bean.ExamineList;
import com.elvaria.anhuiapp.R;

public class LeaveAuditHolder implements ViewReusability<ExamineList>{
	private Context context = null;
	private TextView timeTv = null;
	private TextView opinionTv = null;
	private TextView stateTv = null;
	private ImageView stateImg;
	
	public LeaveAuditHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,ExamineList entity,int position) {
		// Inflated with a null parent, so the root's layout_* attributes are not applied at this
		// point.
		View view = inflater.inflate(R.layout.holder_leave_audit_item,null);
		
		timeTv = (TextView) view.findViewById(R.id.holder_personal_leave_time);
		opinionTv = (TextView) view.findViewById(R.id.holder_personal_leave_type);
		stateTv = (TextView) view.findViewById(R.id.holder_personal_leave_state);
		stateImg = (ImageView) view.findViewById(R.id.holder_personal_leave_state_img);
		return view;
	}

	@Override
	public void onInstalledDate(ExamineList entity,int position) {
		opinionTv.setTextColor(context.getResources().getColor(R.color.black));
		// A null message shows the placeholder 暂无, while an empty string is shown as it is.
		opinionTv.setText(entity.getMess() != null ? entity.getMess() : "暂无");
		
		if(entity.getCreateTime() != null && !entity.getCreateTime().equals("")) {
			// Keeps the first ten characters, which is the date part of a yyyy-MM-dd timestamp. A
			// non-empty value shorter than ten characters makes substring throw.
			String result = entity.getCreateTime().substring(0, 10);
			timeTv.setText(result);
		}
		// The raw code is set first so that any code not matched below is shown unchanged. Matched
		// codes overwrite it.
		stateTv.setText(entity.getStatus());
		if (entity.getStatus() != null && !entity.getStatus().equals("")) {
			// An unmatched code keeps whatever text colour the view last had.
			if (entity.getStatus().equals("WSB")) {
				stateTv.setText("未上报");
				stateTv.setTextColor(context.getResources().getColor(R.color.red));
			} else if (entity.getStatus().equals("DSH")) {
				stateTv.setText("审核中");
				stateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else if (entity.getStatus().equals("TG")) {
				stateTv.setText("通过");
				stateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			} else if (entity.getStatus().equals("BTG")) {
				stateTv.setText("不通过");
				stateTv.setTextColor(context.getResources().getColor(R.color.red));
			} else if (entity.getStatus().equals("BH")) {
				stateTv.setText("驳回");
				stateTv.setTextColor(context.getResources().getColor(R.color.red));
			}
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the time and comment are cleared. The status text and colour stay until the next
		// bind.
		timeTv.setText("");
		opinionTv.setText("");
	}

}
