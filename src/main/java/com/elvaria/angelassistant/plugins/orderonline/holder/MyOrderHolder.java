/*
 * Renders one row of a student's room bookings. onIinitialledView inflates the row and keeps six
 * views, and onInstalledDate fills them from an OrderRoomEntity. The status code decides the state
 * label, its color and whether the evaluate button shows; only "END" shows the button. onWipedData
 * does nothing, so each bind must overwrite the fields itself.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;

/**
 * 学生我的预约房间
 */
public class MyOrderHolder implements ViewReusability<OrderRoomEntity>{

	Context context;
	public MyOrderHolder(Context context) {
		this.context = context;
	}

	/*
	 * 预约名称
	 */
	private TextView sprojectNameTv;
	
	/*
	 * 预约房间
	 */
	private TextView sroomNameTv;
	
	/*
	 * 房间状态
	 */
	private TextView sroomStateTv;
	

	/*
	 * 申请日期
	 */
	private TextView sapplyDateTv;

	/*
	 * 使用日期
	 */
	private TextView suseDateTv;
	
	/*
	 * 评价体系
	 */
	private Button sevaluateTv;
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, OrderRoomEntity entity,
			int position) {
		
		View contertView = inflater.inflate(R.layout.item_my_order, null);
		sroomNameTv = (TextView) contertView.findViewById(R.id.item_my_order_room_name);
		sroomStateTv = (TextView) contertView.findViewById(R.id.item_my_order_room_use_state);
		sapplyDateTv = (TextView) contertView.findViewById(R.id.item_my_order_room_appletime);
		suseDateTv = (TextView) contertView.findViewById(R.id.item_my_order_room_usetime);
		sprojectNameTv = (TextView) contertView.findViewById(R.id.item_my_order_room_project_name);
		sevaluateTv = (Button) contertView.findViewById(R.id.item_my_order_room_evaluate_btn);
		
		return contertView;
	}

	@Override
	public void onInstalledDate(OrderRoomEntity entity, int position) {
		
		sprojectNameTv.setText(entity.getReservePojectName());
		sroomNameTv.setText(entity.getRoomNum());
		// getStatus must be non-null, or equals throws. A code other than START, UNREPORTED or END
		// matches no branch, so the label, color and button stay as the reused view last had them.
		if(entity.getStatus().equals("START")){
			sroomStateTv.setText("已开始");
			sevaluateTv.setVisibility(View.GONE);
			sroomStateTv.setTextColor(context.getResources().getColor(R.color.reward_adopt));
		}else if(entity.getStatus().equals("UNREPORTED")){
			sroomStateTv.setText("待审核");
			sevaluateTv.setVisibility(View.GONE);
			sroomStateTv.setTextColor(context.getResources().getColor(R.color.pending_audit));
		}else if(entity.getStatus().equals("END")){
			sroomStateTv.setText("已结束");
			sevaluateTv.setVisibility(View.VISIBLE);
			sroomStateTv.setTextColor(context.getResources().getColor(R.color.black));
		}
		sapplyDateTv.setText(entity.getApplicantDate());
		// The reserve date gets the fixed prefix "预约日期：", while the apply date is shown exactly as
		// given.
		suseDateTv.setText("预约日期："+entity.getReserveDate());
		// Each bind replaces any earlier listener. A click only shows a toast.
		sevaluateTv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ToastUtil.showMessage("评价体系");		
			}
		});
	}


	@Override
	public void onWipedData(int position) {
		
	}
}
