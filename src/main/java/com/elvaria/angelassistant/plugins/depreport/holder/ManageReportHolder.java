/*
 * Builds and fills one row of the department report summary. onIinitialledView inflates the row
 * and caches its four text views, onInstalledDate writes the department name and the expected,
 * arrived and absent head counts, and onWipedData blanks them. Each count is joined into a fixed
 * label, so a user sum of 12 shows as "应到  12人". Binding and wiping use the cached views, so
 * inflation comes first.
 */
package com.elvaria.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.elvaria.anhuiapp.R;

/**
 * 管理报到的视图生成器
 */
public class ManageReportHolder implements ViewReusability<DepReportEntity> {
	// 部门名称
	private TextView 					reportDepTv;
	// 应到部门人数
	private TextView 					reportShouldTv;
	// 实到部门人数
	private TextView 					reportActualTv;
	// 未到部门人数
	private TextView 					reportNotTv;
	// 上下文
	private Context context;

	/**
	 * The context is only stored; no method of this holder reads it.
	 */
	public ManageReportHolder(Context context) {
        this.context = context;
	}

	// 生成视图
	@Override
	public View onIinitialledView(LayoutInflater inflater,DepReportEntity model, int position) {
		View view = inflater.inflate(R.layout.item_manage_report, null);
		reportDepTv = (TextView) view.findViewById(R.id.manage_report_dep);
		reportShouldTv = (TextView) view.findViewById(R.id.manage_report_should);
		reportActualTv = (TextView) view.findViewById(R.id.manage_report_actual);
		reportNotTv = (TextView) view.findViewById(R.id.manage_report_not);
		return view;
	}

	// 处理数据
	@Override
	public void onInstalledDate(final DepReportEntity entity, int position) {
		// 部门名称:
		reportDepTv.setText(entity.getDepName());
		// 应到部门人数
		reportShouldTv.setText("应到  " + entity.getUserSumCount() + "人");
		// 实到部门人数
		reportActualTv.setText("实到  " + entity.getRegisterCount() + "人");
		// 未到部门人数
		reportNotTv.setText("未到  " + entity.getNoRegisterCount() + "人");
	}
	
	@Override
	public void onWipedData(int position) {
		// Resets all four labels to empty text.
		reportDepTv.setText("");
		reportShouldTv.setText("");
		reportActualTv.setText("");
		reportNotTv.setText("");
	}
}
