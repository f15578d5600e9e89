/*
 * Builds and fills one row of the not-reported list: inflation caches four text views, binding
 * writes a 1-based number, the person's name and the rotation period, and wiping blanks those
 * three. Binding and wiping use the cached views, so inflation comes first.
 */
package com.elvaria.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.anhuiapp.R;

public class UnReportedHolder implements ViewReusability<ReportEntity> {
	// 未报到编号
	private TextView 					unReoprtedNum;
	// 未报到者姓名
	private TextView 					unReoprtedName;
	// 轮转时间
	private TextView 					unReoprtedTime;
	// 未报到标识
	private TextView 					unReoprted;
	// 上下文
	private Context context;

	public UnReportedHolder(Context context) {
        this.context = context;
	}

	// 生成视图
	@Override
	public View onIinitialledView(LayoutInflater inflater,ReportEntity model, int position) {
		View view = inflater.inflate(R.layout.item_un_reported, null);
		unReoprtedNum = (TextView) view.findViewById(R.id.un_reoprted_num);
		unReoprtedName = (TextView) view.findViewById(R.id.un_reoprted_name);
		unReoprtedTime = (TextView) view.findViewById(R.id.un_reoprted_time);
		unReoprted = (TextView) view.findViewById(R.id.un_reoprted);
		return view;
	}

	// 处理数据
	@Override
	public void onInstalledDate(final ReportEntity entity, int position) {
		// Position 4 shows as "5.".
		unReoprtedNum.setText((position + 1) + ".");
		unReoprtedName.setText(entity.getUserName());
		// The rotation period is the begin and end times joined by a tilde, so begin A and end B
		// show as "A~B"; a null time appears as the text null.
		unReoprtedTime.setText(entity.getRotaryBeginTime() + "~" + entity.getRotaryEndTime());
	}
	
	@Override
	public void onWipedData(int position) {
		// The unReoprted label is not written by this holder, so it is left untouched here as
		// well.
		unReoprtedNum.setText("");
		unReoprtedName.setText("");
		unReoprtedTime.setText("");
	}
}
