/*
 * Binds one trainee row in a teacher's department view. onIinitialledView inflates
 * holder_rotate_person_item and keeps five views in fields, so binding must follow inflation on
 * the same holder. onInstalledDate shows the name and the "begin ~ end" span. It also picks a type
 * badge from the userType code and a status label, color and icon from rotaryPodState. onWipedData
 * clears the three text views but leaves both images as they are.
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

/*******************************************************************************
 * 描述： 老师轮转动态本科功能组holder
 ********************************************************************************/
public class RotatePersonHolder implements ViewReusability<TeacherRotateEntity> {
	private Context context = null;
	private TextView userNameTv = null;			// 用户名称
	private ImageView userTypeIv = null;		// 用户类型
	private TextView rotateTimeTv = null;		// 轮转时间
	private TextView rotateStatusTv = null;		// 轮转状态
	private ImageView rotateStatusIv = null;	// 轮转状态图标
	
	/**
	 * The context is used only to resolve status colors from resources.
	 */
	public RotatePersonHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, TeacherRotateEntity e, int position) {
		// 获取布局文件
		View convertView = inflater.inflate(R.layout.holder_rotate_person_item, null);
		// 初始化各个控件
		userNameTv = (TextView) convertView.findViewById(R.id.holder_rotate_person_item_username);
		userTypeIv = (ImageView) convertView.findViewById(R.id.holder_rotate_person_item_usertype);
		rotateTimeTv = (TextView) convertView.findViewById(R.id.holder_rotate_person_item_time);
		rotateStatusTv = (TextView) convertView.findViewById(R.id.holder_rotate_person_item_statustv);
		rotateStatusIv = (ImageView) convertView.findViewById(R.id.holder_rotate_person_item_statusimg);
		return convertView;
	}

	@Override
	public void onInstalledDate(TeacherRotateEntity t, int position) {
		// 用户名称
		userNameTv.setText(t.getUserName());
		// 轮转时间
		rotateTimeTv.setText(t.getRotaryBeginTime() + " ~ " + t.getRotaryEndTime());
		// 用户类型
		if(t.getUserType().equals("SXS")){
			userTypeIv.setImageResource(R.drawable.usertype_sxs_logo);
		}else if(t.getUserType().equals("JXS")){
			userTypeIv.setImageResource(R.drawable.usertype_jxs_logo);
		}else if(t.getUserType().equals("ZYY")){
			userTypeIv.setImageResource(R.drawable.usertype_zyy_logo);
		}else if(t.getUserType().equals("YJS")){
			userTypeIv.setImageResource(R.drawable.usertype_yjs_logo);
		}
		// 轮转状态,	//暂停:-1	  未开始:0   轮转中:99   已轮转:999   已结束:9999
		if(t.getRotaryPodState().equals("-1")) {
			rotateStatusTv.setText("暂停中");
			rotateStatusTv.setTextColor(context.getResources().getColor(R.color.rotate_state_stop));
			rotateStatusIv.setImageResource(R.drawable.rotate_state_shutdown);
			rotateStatusIv.setVisibility(View.VISIBLE);
			rotateStatusTv.setVisibility(View.VISIBLE);
		} else if (t.getRotaryPodState().equals("0")) {
			rotateStatusTv.setText("未开始");
			rotateStatusTv.setTextColor(context.getResources().getColor(R.color.rotate_state_ungoing));
			rotateStatusIv.setImageResource(R.drawable.rotate_state_ungoing);
			rotateStatusIv.setVisibility(View.VISIBLE);
			rotateStatusTv.setVisibility(View.VISIBLE);
		}else if (t.getRotaryPodState().equals("99")) {
			rotateStatusTv.setText("轮转中");
			rotateStatusTv.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
			rotateStatusIv.setImageResource(R.drawable.rotate_state_going);
			rotateStatusIv.setVisibility(View.VISIBLE);
			rotateStatusTv.setVisibility(View.VISIBLE);
		}else if (t.getRotaryPodState().equals("999")) {
			rotateStatusTv.setText("已轮转");
			rotateStatusTv.setTextColor(context.getResources().getColor(R.color.rotate_state_allfinished));
			rotateStatusIv.setImageResource(R.drawable.rotate_state_allfinished);
			rotateStatusIv.setVisibility(View.VISIBLE);
			rotateStatusTv.setVisibility(View.VISIBLE);
		}else if (t.getRotaryPodState().equals("9999")) {
			rotateStatusTv.setText("已结束");
			rotateStatusTv.setTextColor(context.getResources().getColor(R.color.black));
			rotateStatusIv.setImageResource(R.drawable.rotate_state_finished);
			rotateStatusIv.setVisibility(View.VISIBLE);
			rotateStatusTv.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the space of the hidden views, so the row layout does not shift for
			// unknown states; getRotaryPodState() must be non-null to get this far.
			rotateStatusIv.setVisibility(View.INVISIBLE);
			rotateStatusTv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onWipedData(int position) {
		// The type badge is not reset, and a later bind with an unknown type code keeps the old
		// badge.
		userNameTv.setText("");
		rotateTimeTv.setText("");
		rotateStatusTv.setText("");
	}

}
