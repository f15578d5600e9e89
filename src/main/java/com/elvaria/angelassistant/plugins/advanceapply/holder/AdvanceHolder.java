/*
 * Builds and fills one list row for an application record, colours the status by its exact text,
 * and shows or hides two columns depending on the kind of list. The caller is expected to call
 * onIinitialledView first, which inflates the layout and caches the views in fields. Then
 * onInstalledDate fills those views for an entity, and onWipedData blanks the text. Both later
 * methods use the cached fields, so calling them before onIinitialledView would hit null views.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.elvaria.anhuiapp.R;

public class AdvanceHolder implements ViewReusability<AdvanceEntity> {
	
	private Context context = null;
	private TextView applyNameTv = null; 	//申请人
	private TextView depNameTv = null; 		//科室
	private TextView identfyTv = null; 		//职称
	private TextView stateTv = null;		//状态
	private TextView timeTv = null;			//时间
	private ImageView stateImg = null;		//状态图标
	
	/**
	 * Set in the constructor. 1 or 3 shows department and title, 2 hides them, and any other value
	 * leaves their visibility as the layout set it.
	 */
	private int type;	//判断哪种申请
	
	public AdvanceHolder(Context context, int type) {
		this.context = context;
		this.type = type;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, AdvanceEntity entity,
			int position) {
		// Inflated with a null parent, so the root's XML layout params are not applied against any
		// container.
		View convertView =  inflater.inflate(R.layout.holder_auditing_record_item, null);
		applyNameTv = (TextView) convertView.findViewById(R.id.holder_auditing_record_item_username);
		// The layout is reused here: the department fills the view with the graduate_year id, and
		// the title fills the one with the specialty id.
		depNameTv = (TextView) convertView.findViewById(R.id.holder_auditing_record_item_graduate_year);
		identfyTv = (TextView) convertView.findViewById(R.id.holder_auditing_record_item_specialty);
		timeTv = (TextView) convertView.findViewById(R.id.holder_auditing_record_item_time);
		stateTv = (TextView) convertView.findViewById(R.id.holder_auditing_record_item_status);
		stateImg = (ImageView) convertView.findViewById(R.id.holder_auditing_record_item_status_img);
		
		return convertView;
	}

	@Override
	public void onInstalledDate(AdvanceEntity entity, int position) {
		applyNameTv.setText(entity.getApplyMan());
		depNameTv.setText(entity.getDepName());
		identfyTv.setText(entity.getIdentfy());
		stateTv.setText(entity.getStatus());
		// Start and end are joined with " - ", so values A and B show as "A - B".
		timeTv.setText(entity.getStartTime() + " - " + entity.getEndTime());
		
		// Only these two exact status texts change the colour and icon. Any other status leaves
		// whatever colour and icon the view already had.
		if (entity.getStatus().equals("已审核")) {	//已审核
			stateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
			stateImg.setImageResource(R.drawable.reward_adopt2x);
		} else if (entity.getStatus().equals("未审核")) {	//未审核
			stateTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			stateImg.setImageResource(R.drawable.reward_to_examine2x);
		}
		
		if (type == 1 || type == 3) {
			depNameTv.setVisibility(View.VISIBLE);
			identfyTv.setVisibility(View.VISIBLE);
		} else if (type == 2) {	//隐藏
			depNameTv.setVisibility(View.GONE);
			identfyTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWipedData(int position) {
		// Clears text only. Colour, icon and visibility stay until the next onInstalledDate sets
		// them again.
		applyNameTv.setText("");
		depNameTv.setText("");
		identfyTv.setText("");
		identfyTv.setText("");
		timeTv.setText("");
	}
	
}
