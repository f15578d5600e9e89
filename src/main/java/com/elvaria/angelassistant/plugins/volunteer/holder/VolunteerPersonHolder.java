/*
 * Builds and fills one row of the volunteer member list: onIinitialledView inflates the
 * personal-data layout and keeps its views in fields, onInstalledDate copies user fields into them
 * and onWipedData blanks them. As the views live in fields, the inflate call must run on this
 * holder before either of the others.
 */
package com.elvaria.angelassistant.plugins.volunteer.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.elvaria.anhuiapp.R;

/**
 * 功能描述：志愿者加入个人信息界面动态加载列表
 * 
 */
public class VolunteerPersonHolder implements ViewReusability<VolunteerPersonEntity> {

	// 图标
	private ImageView personPhotoImg = null;
	// 名称
	private TextView personNameTv = null;
	//身份
	private TextView personTypeTv = null;
	// 科室
	private TextView personDepTv = null;
	
	

	@Override
	public View onIinitialledView(LayoutInflater inflater,VolunteerPersonEntity bean, int position) {
		View view = inflater.inflate(R.layout.holder_volunteer_personal_data_item, null);
		// 初始化控件
		personPhotoImg = (ImageView)view.findViewById(R.id.holder_volunteer_personal_data_item_photo);
		personNameTv = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_name);
		personTypeTv = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_identfy);
		personDepTv = (TextView) view.findViewById(R.id.holder_volunteer_personal_data_item_dep);
		return view;
	}

	/**
	 * The department view receives getUserCtel and the identity view receives getUserSex; the
	 * photo view found at inflate time is not written here.
	 */
	@Override
	public void onInstalledDate(VolunteerPersonEntity bean, int position) {
		// 姓名
		personNameTv.setText(bean.getUserName());
		// 科室
		personDepTv.setText(bean.getUserCtel());
		//身份
		personTypeTv.setText(bean.getUserSex());
		
	}

	@Override
	public void onWipedData(int position) {
        // 姓名
		personNameTv.setText("");
		// 科室
		personDepTv.setText("");
		// 身份
		personTypeTv.setText("");
	}
}
