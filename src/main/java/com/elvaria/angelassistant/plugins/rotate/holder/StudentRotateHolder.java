/*
 * Binds one RotaryDept into a list row showing its time span, department name, cycle count and
 * state. onIinitialledView inflates the row and caches its views, onInstalledDate fills them and
 * colours them by state, and onWipedData clears the four texts. The cached views are null until
 * onIinitialledView runs, and the Context given to the constructor is used for every colour lookup
 * while binding.
 */
package com.elvaria.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.anhuiapp.R;

public class StudentRotateHolder implements ViewReusability<RotaryDept> {

	private TextView tvRotateTime = null;
	private TextView tvRotateDepName = null;
	private ImageView ivRotateStatus = null;
	private TextView tvRotateTS = null;
	private TextView tvRotateState = null;
	private Context context;

	/**
	 * The context must not be null, because each mapped state reads its colours through it.
	 */
	public StudentRotateHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, RotaryDept entity, int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_rotate_student, null);
		tvRotateTime = (TextView) convertView.findViewById(R.id.tvRotateTime);
		tvRotateDepName = (TextView) convertView.findViewById(R.id.tvRotateDepName);
		ivRotateStatus = (ImageView) convertView.findViewById(R.id.ivRotateStatus);
		tvRotateTS = (TextView) convertView.findViewById(R.id.tvRotatets);
		tvRotateState = (TextView) convertView.findViewById(R.id.tvRotateState);
		return convertView;
	}

	@Override
	public void onInstalledDate(RotaryDept entity, int position) {
		// A null entity leaves the row exactly as it was.
		if (entity != null) {
			// The span is built as begin, 至, end, so a begin of a and an end of b displays "a至b".
			String strRotateTime = entity.getBeginTime() + "至" + entity.getEndTime();
			String strDepName = entity.getDepName();
			tvRotateTime.setText(TextUtils.isEmpty(strRotateTime) ? "" : strRotateTime);
			tvRotateDepName.setText(TextUtils.isEmpty(strDepName) ? "" : strDepName);
			// The cycle count gets the 周期 suffix, so a ts of 3 shows as "3周期".
			tvRotateTS.setText(entity.getTs() + "周期");

			// Only state 99 colours the time and department red and uses the rotate_status_9_1
			// icon; the other mapped states use black and rotate_status_9, and both 10000 and -1
			// show 已暂停. Any other state changes neither text, colours nor icon, leaving whatever
			// the row already held.
			if (entity.getPodState() == 0) {
				tvRotateState.setText("未开始");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.black));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.black));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9);
			} else if (entity.getPodState() == 99) {
				tvRotateState.setText("轮转中");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.border_red));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.border_red));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9_1);
			} else if (entity.getPodState() == 999) { // 已轮转时显示该状态描述
				tvRotateState.setText("已轮转");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.black));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.black));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9);
			} else if (entity.getPodState() == 9999) {
				tvRotateState.setText("已结束");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.black));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.black));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9);
			} else if (entity.getPodState() == 10000) {
				tvRotateState.setText("已暂停");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.black));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.black));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9);
			} else if (entity.getPodState() == -1) {
				tvRotateState.setText("已暂停");
				this.tvRotateTime.setTextColor(context.getResources().getColor(R.color.black));
				this.tvRotateDepName.setTextColor(context.getResources().getColor(R.color.black));
				ivRotateStatus.setImageResource(R.drawable.rotate_status_9);
			}
		}
	}

	@Override
	public void onWipedData(int position) {
		// Colours and the state icon are not reset here; the next bind with a mapped state sets
		// them again.
		tvRotateTime.setText("");
		tvRotateDepName.setText("");
		tvRotateTS.setText("");
		tvRotateState.setText("");
	}
}
