/*
 * Shows one ExaminEntity in a management list row. The inflate step caches the row's views in
 * fields. The bind step writes the name, department, apply time, a qualified or not-qualified
 * badge and a student-type icon into them. The wipe step blanks the texts. The fields always point
 * at the views of the most recent inflate, so binding writes into that row.
 */
package com.elvaria.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.elvaria.anhuiapp.R;

public class ManageExaminHolder implements ViewReusability<ExaminEntity>{

	private Context context;
	private TextView nameTv;//姓名
	private TextView depTv;//科室
	private TextView timeTv;//申请时间
	private TextView stateTv;//考核状态
	private ImageView stateimg;//考核状态图片
	private ImageView teacherIcon;
	private LinearLayout manageExaminLL;
	
	public ManageExaminHolder(Context context) {
		this.context=context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater flater, ExaminEntity entity, int i) {
		View convertView=flater.inflate(R.layout.item_manage_examin, null);
		nameTv=(TextView) convertView.findViewById(R.id.manage_examin_name);
		depTv=(TextView) convertView.findViewById(R.id.manage_examin_dep);
		timeTv=(TextView) convertView.findViewById(R.id.manage_examin_time);
		stateTv=(TextView) convertView.findViewById(R.id.manage_examin_state);
		stateimg=(ImageView) convertView.findViewById(R.id.manage_examin_img);
		teacherIcon=(ImageView) convertView.findViewById(R.id.teacher_icon);
		
		manageExaminLL=(LinearLayout) convertView.findViewById(R.id.manage_examin_ll);
		
		return convertView;
	}

	@Override
	public void onInstalledDate(ExaminEntity entity, int i) {
		nameTv.setText(entity.getUserName());
		depTv.setText(entity.getDepName());
		timeTv.setText("申请时间   "+entity.getApplyTime());
		
		// A null or empty isQualified hides the whole manage_examin_ll block with INVISIBLE, which
		// keeps its space in the layout. A non-empty value other than the two codes below leaves
		// the state views untouched.
		if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
			if(entity.getIsQualified().equals("QUALIFIED")){
				stateTv.setText("合格");
				stateimg.setBackgroundResource(R.drawable.examine_adopt);
				// The color is read through the constructor's context, so that context must not be
				// null.
				stateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else if(entity.getIsQualified()!=null&&!entity.getIsQualified().equals("")){
				if(entity.getIsQualified().equals("NO_QUALIFIED")){
					stateTv.setText("不合格");
					stateimg.setBackgroundResource(R.drawable.examine_reject2x);
					stateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
				}
			}
		}else{
			manageExaminLL.setVisibility(View.INVISIBLE);
		}
		
		// Each known type code picks its own drawable. An unknown or empty code leaves the icon as
		// it was.
		if(entity.getStudentType()!=null&&!entity.getStudentType().equals("")){
			if(entity.getStudentType().equals("SXS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_sxs_logo);
			}else if(entity.getStudentType().equals("YJS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_yjs_logo);
			}else if(entity.getStudentType().equals("JXS")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_jxs_logo);
			}else if(entity.getStudentType().equals("ZYY")){
				teacherIcon.setBackgroundResource(R.drawable.usertype_zyy_logo);
			}
		}
	}
	
	@Override
	public void onWipedData(int i) {
		// Only the four text views are cleared. Images, text colors and the visibility of
		// manage_examin_ll keep their last values.
		nameTv.setText("");
		depTv.setText("");
		timeTv.setText("");
		stateTv.setText("");
	}

}
