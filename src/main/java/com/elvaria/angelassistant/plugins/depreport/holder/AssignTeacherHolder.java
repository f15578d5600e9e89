/*
 * Builds and fills one row of the teacher-assignment list: inflation caches the widgets in fields,
 * then each bind sets the teacher's name, department and duties, loads the avatar and wires the
 * checkbox. Checking or unchecking the box sends a broadcast through the context so that a
 * receiver can add or remove that row. onIinitialledView must run before onInstalledDate or
 * onWipedData on the same holder, since both use the cached widgets.
 */
package com.elvaria.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.depreport.bean.AssignEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.AvatarImageLoader;

/**
 * 指派老师界面(待分配列表) Adapter视图生成
 */
public class AssignTeacherHolder implements ViewReusability<AssignEntity> {
	// 头像图标
	private ImageView 					assignIcon;
	// 老师姓名
	private TextView 					assignNameTv;
	// 老师执行部门
	private TextView 					assignDepTv;
	// 老师职务
	private TextView 					assignOccupationTv;
	// 选择指定
	private CheckBox 					assignCheck;
	// 图片加载
	private AvatarImageLoader myImageLoader = null;
	// 视图上下文
	private Context context;

	/**
	 * 指派老师界面(待分配列表) Adapter视图生成
	 * @param context
	 */
	public AssignTeacherHolder(Context context) {
		this.context = context;
		// One image loader per holder, built from the same context that sends the broadcasts.
		myImageLoader = new AvatarImageLoader(context);
	}

	// 生成视图
	@Override
	public View onIinitialledView(LayoutInflater inflater, AssignEntity model,int position) {
		View view = inflater.inflate(R.layout.item_assign_teacher, null);
		assignIcon = (ImageView) view.findViewById(R.id.assign_thecher_icon);
		assignNameTv = (TextView) view.findViewById(R.id.assign_thecher_name);
		assignDepTv = (TextView) view.findViewById(R.id.assign_thecher_dep);
		assignOccupationTv = (TextView) view.findViewById(R.id.assign_thecher_occupation);
		assignCheck = (CheckBox) view.findViewById(R.id.assign_thecher_check);
		return view;
	}

	// 处理数据
	@Override
	public void onInstalledDate(final AssignEntity entity,final int position) {
		// 老师姓名
		assignNameTv.setText(entity.getUserName());
		// 老师执行部门
		assignDepTv.setText(entity.getDepName());
		// 老师职务
		assignOccupationTv.setText(entity.getUserDuties());
		//选择分配按钮
		assignCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// ADD carries the position with an empty name, while DELETE also carries the
				// teacher's user name; the intent action is the only thing that tells the two
				// apart.
				if (isChecked){
					//发送广播
					onSendUpdateBrodacast("ADD",position,"");	
				} else {
					//发送广播
					onSendUpdateBrodacast("DELETE",position,entity.getUserName());
				}
			}
		});

		// The avatar address is the fixed server root followed by the entity's photo path; a
		// failed load falls back to the default person drawable.
		String imageUrl = "http://203.0.113.10:9090/" + entity.getUserHeadPhoto();
		myImageLoader.onLoadImage(imageUrl, assignIcon, null,
			new AvatarImageLoader.OnImageLoaderListener(){
				@Override
				public void onLoadFailure(ImageView iconImageView) {
					iconImageView.setImageResource(R.drawable.default_person_photo_logo2x);
				}
				@Override
				public void onLoadComplete(ImageView iconImageView, Bitmap result) {
					iconImageView.setImageBitmap(result);
				}
			});
	}

	/**
	 * 发送一个广播传送老师名字，用于复选框被选中或者取消后的作用
	 * @param action
	 * @param position
	 * @param name
	 */
	protected void onSendUpdateBrodacast(String action,int position,String name) {
		// The broadcast's action is exactly the string passed in, ADD or DELETE here, with
		// position and userName as extras.
		Intent intent = new Intent();
		intent.setAction(action);//action与接收器相同
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}
	
	@Override
	public void onWipedData(int position) {
		// Only the three text fields are cleared; the avatar image and the checkbox state stay as
		// they were.
		assignNameTv.setText("");
		assignDepTv.setText("");
		assignOccupationTv.setText("");
	}
}
