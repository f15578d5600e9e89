/*
 * Builds and fills one row of the reported list: inflation caches four text views, binding writes
 * a 1-based row number, the person's name, the registration time and the assigned teacher names,
 * and wiping empties all four. Binding and wiping use the cached views, so inflation must happen
 * first on each holder.
 */
package com.elvaria.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.ReportEntity;
import com.elvaria.anhuiapp.R;

public class ReportedHolder implements ViewReusability<ReportEntity> {
	// 报到编号
	private TextView 					reportedNumTv;
	// 报到者姓名
	private TextView 					reportedNameTv;
	// 报到时间
	private TextView 					reportedTimeTv;
	// 报到指派老师
	private TextView 					reportedTeacherTv;
	// 上下文
	private Context context;

	/**
	 * The stored context is not read by any method of this holder.
	 */
	public ReportedHolder(Context context) {
        this.context = context;
	}

	// 生成视图
	@Override
	public View onIinitialledView(LayoutInflater inflater, ReportEntity model,int position) {
		View view = inflater.inflate(R.layout.item_reported, null);
		reportedNumTv = (TextView) view.findViewById(R.id.reoprted_num);
		reportedNameTv = (TextView) view.findViewById(R.id.reoprted_name);
		reportedTimeTv = (TextView) view.findViewById(R.id.reoprted_time);
		reportedTeacherTv = (TextView) view.findViewById(R.id.reoprted_teacher);
		return view;
	}

	// 处理数据
	@Override
	public void onInstalledDate(final ReportEntity entity, int position) {
		// The row number is position plus one with a trailing dot, so position 0 shows "1.".
		reportedNumTv.setText((position + 1) + ".");
		reportedNameTv.setText(entity.getUserName());
		reportedTimeTv.setText(entity.getRegisterTime());
		reportedTeacherTv.setText(entity.getTeacherNames());
	}

	@Override
	public void onWipedData(int position) {
		reportedNumTv.setText("");
		reportedNameTv.setText("");
		reportedTimeTv.setText("");
		reportedTeacherTv.setText("");
	}
}
