/*
 * Turns one TeacherRotateEntity into a list row. onIinitialledView inflates the row layout and
 * keeps its child views in fields; onInstalledDate then writes into them the entity's name,
 * training direction, graduation year, formatted start and end dates and status, and onWipedData
 * blanks the detail texts. The view fields start null, so onIinitialledView must run before either
 * of the other two. The expand flag is set from outside and read only while binding, where it
 * picks the arrow icon.
 */
package com.elvaria.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.elvaria.anhuiapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StudentInfoHolder implements ViewReusability<TeacherRotateEntity> {
	private Context context = null;
	// 模块展开标志
	private boolean isExpand = false;

	private TextView rotateStuInfoName = null;
	private TextView rotateStuInfoDepName = null;
	private TextView rotateStuInfoGraduateYear = null;
	private TextView rotateStuInfoStartTime = null;
	private TextView rotateStuInfoEndTime = null;
	private TextView rotateStatusText = null;
	private ImageView rotateStatusIcon = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater, TeacherRotateEntity entity, int position) {
		// Each call inflates a fresh row and overwrites the cached view fields, so the holder
		// binds only the row it inflated last.
		View convertView = inflater.inflate(R.layout.layout_listitem_rotate_student_info, null);
		rotateStuInfoName = (TextView) convertView.findViewById(R.id.rotateStuInfoName);
		rotateStuInfoDepName = (TextView) convertView.findViewById(R.id.rotateStuInfoDepName);
		rotateStuInfoGraduateYear = (TextView) convertView.findViewById(R.id.rotateStuInfoGraduateYear);
		rotateStuInfoStartTime = (TextView) convertView.findViewById(R.id.rotateStuInfoStartTime);
		rotateStuInfoEndTime = (TextView) convertView.findViewById(R.id.rotateStuInfoEndTime);
		// 轮转状态描述
		rotateStatusText = (TextView) convertView.findViewById(R.id.rotateStatusText);
		// 展开状态图标
		rotateStatusIcon = (ImageView) convertView.findViewById(R.id.rotateStatusIcon);
		return convertView;
	}

	@Override
	public void onInstalledDate(TeacherRotateEntity entity, int position) {
		rotateStuInfoName.setText(entity.getUserName());
		rotateStuInfoDepName.setText("培训方向: " + entity.getTarget());
		rotateStuInfoGraduateYear.setText("毕业年份: " + entity.getYears());
		// Both times are read as milliseconds since the epoch and formatted as year-month-day in
		// the device's default time zone, so the same value can show a different day on devices in
		// other zones.
		long startTime = entity.getStartTime();
		long endTime = entity.getEndTime();
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		rotateStuInfoStartTime.setText("开始时间: " + df.format(startDate));
		rotateStuInfoEndTime.setText("结束时间: " + df.format(endDate));
		// 关联轮转的状态描述
		rotateStatusText.setText(entity.getStatus() + "");
		// The raw code written just before this stays on screen for any code outside the five
		// mapped values, so a status of 5 shows as "5"; a mapped code such as 99 is replaced by
		// its label 轮转中.
		if (entity.getStatus() == 0) {
			rotateStatusText.setText("未开始");
		} else if (entity.getStatus() == 99) {
			rotateStatusText.setText("轮转中");
		} else if (entity.getStatus() == 999) {
			rotateStatusText.setText("已轮转");
		} else if (entity.getStatus() == 9999) {
			rotateStatusText.setText("已结束");
		} else if (entity.getStatus() == 10000) {
			rotateStatusText.setText("已暂停");
		}
		// 展开标志状态
		if (isExpand) {
			// The flag is read only at bind time, so a setExpand call changes the icon only after
			// the next onInstalledDate.
			rotateStatusIcon.setImageResource(R.drawable.rotate_title_down);
		} else {
			rotateStatusIcon.setImageResource(R.drawable.rotate_title_push);
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the five detail texts are cleared; the status text and arrow icon keep their values
		// until the next bind overwrites them.
		rotateStuInfoName.setText("");
		rotateStuInfoDepName.setText("");
		rotateStuInfoGraduateYear.setText("");
		rotateStuInfoEndTime.setText("");
		rotateStuInfoStartTime.setText("");
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

}
