/*
 * Binds one row of the approval list. onIinitialledView inflates item_about_examine and keeps its
 * eight views in fields. onInstalledDate writes an AboutExamineEntity's name, lecturer, status,
 * creation time, audience and counts into those fields. onWipedData blanks four of the texts.
 * Because the views live in fields, onInstalledDate always writes into the layout this holder
 * inflated last, so it must be called after onIinitialledView.
 */
package com.elvaria.angelassistant.plugins.about.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.about.bean.AboutExamineEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class AboutExamineHolder implements ViewReusability<AboutExamineEntity>{
	
	private TextView aboutRoomTv;
	private TextView aboutNameTv;
	private TextView aboutStateTv;
	private TextView aboutDateTv;
	private TextView aboutObjectTv;
	private TextView aboutNumTv;
	private TextView aboutMinNumTv;
	private ImageView aboutStateImg;
	
	Context context;

	public AboutExamineHolder(Context context) {
		super();
		this.context=context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			AboutExamineEntity item, int position) {
		// The layout is inflated with a null parent, so the layout parameters on the root of
		// item_about_examine are not resolved against a parent.
		View contertView = inflater.inflate(R.layout.item_about_examine, null);
		aboutRoomTv=(TextView) contertView.findViewById(R.id.about_room);
		aboutNameTv=(TextView) contertView.findViewById(R.id.about_name);
		aboutStateTv=(TextView) contertView.findViewById(R.id.about_state);
		aboutDateTv=(TextView) contertView.findViewById(R.id.about_date);
		aboutObjectTv=(TextView) contertView.findViewById(R.id.about_object);
		aboutNumTv=(TextView) contertView.findViewById(R.id.about_num);
		aboutMinNumTv=(TextView) contertView.findViewById(R.id.about_min_num);
		aboutStateImg=(ImageView) contertView.findViewById(R.id.about_state_img);
		return contertView;
	}

	@Override
	public void onInstalledDate(AboutExamineEntity item, int position) {
		aboutRoomTv.setText(item.getName());
		aboutNameTv.setText(item.getLecturer());
		// A null or empty status leaves the label and icon as they were. Each of the five known
		// codes gets its own label and icon, and any other non-empty code, such as "FINISH", falls
		// through to the end label and icon.
		if(item.getStatus()!=null && !item.getStatus().equals("")){
			if(item.getStatus().equals("UNREPORTED")){
				aboutStateTv.setText("未上报");
				aboutStateImg.setImageResource(R.drawable.examine_unreported2x);
			}else if(item.getStatus().equals("PENDING")){
				aboutStateTv.setText("待审核");
				aboutStateImg.setImageResource(R.drawable.examine_pending2x);
			}else if(item.getStatus().equals("REJECT")){
				aboutStateTv.setText("驳回");
				aboutStateImg.setImageResource(R.drawable.examine_reject2x);
			}else if(item.getStatus().equals("ADOPT")){
				aboutStateTv.setText("通过");
				aboutStateImg.setImageResource(R.drawable.examine_adopt);
			}else if(item.getStatus().equals("UNEVALUATED")){
				aboutStateTv.setText("待评价");
				aboutStateImg.setImageResource(R.drawable.examine_un_evaluated2x);
			}else{
				aboutStateTv.setText("结束");
				aboutStateImg.setImageResource(R.drawable.examine_end2x);
			}
		}
		
		// A null or non-positive createTime leaves the date text untouched; otherwise DateUtil
		// turns the value into the displayed string.
		if(item.getCreateTime()!=null&&item.getCreateTime()>0){
			String time = DateUtil.getStrDate(item.getCreateTime());
			aboutDateTv.setText(time);
		}
		//ALL  SPECIFIC
		if(item.getUserType() != null && !item.getUserType().equals("")){
			// A non-empty audience code other than ALL or SPECIFIC clears the text, while a null
			// or empty code leaves it unchanged.
			if(item.getUserType().equals("ALL")){
				aboutObjectTv.setText("全体人员");
			}else if(item.getUserType().equals("SPECIFIC")){
				aboutObjectTv.setText("特定人员");
			}else{
				aboutObjectTv.setText("");
			}
		}

		// A missing count is shown as zero. For example, applicantsNum "12" gives "12 预约/" and
		// null gives "0   预约/". The minimum count below works the same way.
		if(item.getApplicantsNum()!=null&&!item.getApplicantsNum().equals("")){
			aboutNumTv.setText(item.getApplicantsNum()+" 预约/");
		}else{
			aboutNumTv.setText("0   预约/");
		}
		if(item.getMinNum()!=null&&!item.getMinNum().equals("")){
			aboutMinNumTv.setText(item.getMinNum()+"最低开课人数");
		}else{
			aboutMinNumTv.setText("0最低开课人数");
		}

	}

	@Override
	public void onWipedData(int position) {
		// Resets only the room, name, state and date texts. The audience, count and icon views
		// keep their content until the next onInstalledDate call.
		aboutRoomTv.setText("");
		aboutNameTv.setText("");
		aboutStateTv.setText("");
		aboutDateTv.setText("");
		
	}

}
