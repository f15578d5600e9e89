/*
 * Binds an auditing-record entity to a list row. onIinitialledView inflates the row layout and
 * keeps its name, graduate-year, specialty, status and icon views in fields. onInstalledDate fills
 * those kept views, so it must run after onIinitialledView on the same holder. It turns the status
 * code into a Chinese label with an orange, green or red colour read through the stored context.
 * onWipedData blanks the name, year and status text.
 */
package com.elvaria.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.elvaria.anhuiapp.R;

public class AuditingRecordHolder implements ViewReusability<AuditingRecordEntity> {

	// 上下文
	private Context context = null;
	// 姓名、毕业年、科研状态、科室、头像icon、科研状态icon
	private TextView userNameTv = null, graduateYearTv = null, statusTv = null, specialtyTv = null;
	private ImageView userHeaderIv = null, statusIv = null;

	/**
	 * The context is used only to look up status text colours from resources.
	 */
	public AuditingRecordHolder(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, AuditingRecordEntity entity, int position) {
		// Inflating with a null parent gives a detached view, and the holder's fields then point
		// into this newest view.
		View view = inflater.inflate(R.layout.holder_auditing_record_item, null);
		userHeaderIv = (ImageView) view.findViewById(R.id.holder_auditing_record_item_userheader);
		statusIv = (ImageView) view.findViewById(R.id.holder_auditing_record_item_status_img);
		userNameTv = (TextView) view.findViewById(R.id.holder_auditing_record_item_username);
		specialtyTv = (TextView) view.findViewById(R.id.holder_auditing_record_item_specialty);
		graduateYearTv = (TextView) view.findViewById(R.id.holder_auditing_record_item_graduate_year);
		statusTv = (TextView) view.findViewById(R.id.holder_auditing_record_item_status);
		return view;
	}

	@Override
	public void onInstalledDate(AuditingRecordEntity entity, int position) {
		userNameTv.setText(entity.getName());
		// Boundary is optional: when it is null the year view is GONE and takes no space;
		// otherwise 2019 becomes "2019届".
		if (entity.getBoundary() != null) {
			graduateYearTv.setVisibility(View.VISIBLE);
			graduateYearTv.setText(new StringBuilder(String.valueOf(entity.getBoundary())).append("届").toString());
		} else {
			graduateYearTv.setVisibility(View.GONE);
		}
        // The status icon is hidden for every entity, so only the status text carries the state.
        statusIv.setVisibility(View.GONE);
        specialtyTv.setText(entity.getSpecialtyName());
		// DSB and DSH are orange (pending report, pending review), TG, DSTG and YJSTG are green
		// (passed), and JYCBH, DSBH and JYSBH are red (rejected); a null status skips all of them.
		if (entity.getStatus() != null) {
			if (entity.getStatus().equals("DSB")) {
				statusTv.setText("待上报");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else if (entity.getStatus().equals("DSH")) {
				statusTv.setText("待审核");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			} else if (entity.getStatus().equals("TG")) {
				statusTv.setText("教育处通过");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			} else if (entity.getStatus().equals("JYCBH")) {
				statusTv.setText("教育处驳回");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			} else if (entity.getStatus().equals("DSBH")) {
				statusTv.setText("导师驳回");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			} else if(entity.getStatus().equals("DSTG")){
				statusTv.setText("导师通过");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			} else if(entity.getStatus().equals("JYSBH")){
				statusTv.setText("教研室驳回");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			} else if(entity.getStatus().equals("YJSTG")){
				statusTv.setText("教研室通过");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only text is cleared; visibility and colours are left for the next onInstalledDate to
		// set.
		userNameTv.setText("");
		graduateYearTv.setText("");
		statusTv.setText("");
	}

}
