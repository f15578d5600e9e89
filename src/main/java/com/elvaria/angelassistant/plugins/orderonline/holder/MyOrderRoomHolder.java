/*
 * Renders one booking that an admin started: room name, lecturer, status, creation date, target
 * group and headcounts. onIinitialledView inflates the row and keeps eight views, and
 * onInstalledDate maps codes from a MyOrderRoomEntity to labels and icons. Each optional field is
 * checked for null or empty before use. A missing status, create time or user type leaves that
 * view untouched, and because onWipedData clears nothing, a reused row can keep its earlier value
 * there.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

/**
 * 管理员我发起的预约Holder
 */
public class MyOrderRoomHolder implements ViewReusability<MyOrderRoomEntity>{

	private Context context;
	/*
	 * 房间号
	 */
	private TextView aboutRoomTv;
	/*
	 * 借课老师
	 */
	private TextView aboutNameTv;
	/*
	 * 状态
	 */
	private TextView aboutStateTv;
	/*
	 * 借课日期
	 */
	private TextView aboutDateTv;
	/*
	 * 预约对象
	 */
	private TextView aboutObjectTv;
	
	/**
	 * Shows the applicant count followed by the fixed text " 预约/".
	 */
	private TextView aboutNumTv;
	
	/**
	 * Shows the minimum-number value with its fixed suffix, or "0" with that suffix when the value
	 * is absent.
	 */
	private TextView aboutMinNumTv;
	
	/**
	 * Pairs with aboutStateTv; both are set together from the same status code.
	 */
	private ImageView aboutStateImg;
	
	public MyOrderRoomHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			MyOrderRoomEntity entity, int position) {
		View contertView = inflater.inflate(R.layout.item_my_order_room, null);
		aboutRoomTv = (TextView) contertView.findViewById(R.id.about_room);
		aboutNameTv = (TextView) contertView.findViewById(R.id.about_name);
		aboutStateTv = (TextView) contertView.findViewById(R.id.about_state);
		aboutDateTv = (TextView) contertView.findViewById(R.id.about_date);
		aboutObjectTv = (TextView) contertView.findViewById(R.id.about_object);
		aboutNumTv = (TextView) contertView.findViewById(R.id.about_num);
		aboutMinNumTv = (TextView) contertView.findViewById(R.id.about_min_num);
		aboutStateImg = (ImageView) contertView.findViewById(R.id.about_state_img);
		return contertView;
	}

	@Override
	public void onInstalledDate(MyOrderRoomEntity entity, int position) {
	
		aboutRoomTv.setText(entity.getName());
		aboutNameTv.setText(entity.getLecturer());
		// The known codes UNREPORTED, PENDING, REJECT, ADOPT and UNEVALUATED each get their own
		// label and icon. Any other non-empty code falls to the "结束" label and the end icon.
		if(entity.getStatus() != null && !entity.getStatus().equals("")){
			if (entity.getStatus().equals("UNREPORTED")) {
				aboutStateTv.setText("未上报");
				aboutStateImg.setImageResource(R.drawable.examine_unreported2x);
			} else if (entity.getStatus().equals("PENDING")) {
				aboutStateTv.setText("待审核");
				aboutStateImg.setImageResource(R.drawable.examine_pending2x);
			} else if (entity.getStatus().equals("REJECT")) {
				aboutStateTv.setText("驳回");
				aboutStateImg.setImageResource(R.drawable.examine_reject2x);
			} else if (entity.getStatus().equals("ADOPT")) {
				aboutStateTv.setText("通过");
				aboutStateImg.setImageResource(R.drawable.examine_adopt);
			} else if (entity.getStatus().equals("UNEVALUATED")) {
				aboutStateTv.setText("待评价");
				aboutStateImg.setImageResource(R.drawable.examine_un_evaluated2x);
			} else {
				aboutStateTv.setText("结束");
				aboutStateImg.setImageResource(R.drawable.examine_end2x);
			}
		}
		
		// getCreateTime returns a boxed value, so null is checked before the > 0 comparison, which
		// would otherwise unbox and throw. A time of zero or less leaves the date view as it was.
		if(entity.getCreateTime() != null &&entity.getCreateTime() > 0){
			aboutDateTv.setText(DateUtil.getStrDate(entity.getCreateTime()));
		}
		
		// ALL and SPECIFIC map to their labels, and any other non-empty type blanks the view.
		if(entity.getUserType() != null && !entity.getUserType().equals("")){
			if(entity.getUserType().equals("ALL")){
				aboutObjectTv.setText("全体人员");
			}else if(entity.getUserType().equals("SPECIFIC")){
				aboutObjectTv.setText("特定人员");
			}else {
				aboutObjectTv.setText("");
			}
		}
		
		// For example, a count of 3 shows "3 预约/", while a null or empty count shows "0   预约/".
		// The minimum below uses the same fallback to 0.
		if(entity.getApplicantsNum() != null && !entity.getApplicantsNum().equals("")){
			aboutNumTv.setText((entity.getApplicantsNum())+" 预约/");
		}else{
			aboutNumTv.setText("0   预约/");
		}
		
		if(entity.getMinNum() != null && !entity.getMinNum().equals("")){
			aboutMinNumTv.setText((entity.getMinNum())+"最低开课人数");
		}else{
			aboutMinNumTv.setText("0最低开课人数");
		}
	}
	
	@Override
	public void onWipedData(int position) {
	
	}

}
