/*
 * Builds and fills one list row for a monthly exam review. onIinitialledView inflates the row and
 * caches its image and text views in fields. onInstalledDate copies the entity's user name, review
 * time, course names, creation time and state into those views, and onWipedData clears the text.
 * Because the views live in fields, onIinitialledView must be called first, and each holder
 * belongs to the one row it inflated.
 */
package com.elvaria.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MonthExamEntity;
import com.elvaria.anhuiapp.R;

public class MonthExamHolder implements ViewReusability<MonthExamEntity> {

	/**
	 * These fields stay null until onIinitialledView assigns them from the inflated layout.
	 */
	private ImageView userHeaderIv = null;
	private ImageView statusIv = null;
	private TextView userNameTv = null;
	private TextView depNameTv = null;
	private TextView statusTv = null;
	private TextView monthTv = null;
	private TextView createTimeTv = null;
	private Context context = null;
	
	public MonthExamHolder(Context context) {
		this.context = context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, MonthExamEntity t,
			int position) {
		View view = inflater.inflate(R.layout.holder_month_exam_item, null);
		userHeaderIv = (ImageView) view.findViewById(R.id.holder_month_exam_item_userimg);
		userNameTv = (TextView) view.findViewById(R.id.holder_month_exam_item_username);
		monthTv = (TextView) view.findViewById(R.id.holder_month_exam_item_date);
		depNameTv = (TextView) view.findViewById(R.id.holder_month_exam_item_depname);
		createTimeTv = (TextView) view.findViewById(R.id.holder_month_exam_item_createtime);
		statusTv = (TextView) view.findViewById(R.id.holder_month_exam_item_status);
		statusIv = (ImageView) view.findViewById(R.id.holder_month_exam_item_status_img);

		return view;
	}

	@Override
	public void onInstalledDate(MonthExamEntity t, int position) {
		// Values go straight to setText without fallbacks, so a null getter result shows as empty
		// text.
		userNameTv.setText(t.getUserName());
		monthTv.setText(t.getReviewTime());
		depNameTv.setText(t.getCourseNames());
		createTimeTv.setText(t.getCreateTime());
		// A null or empty state skips the whole block, and so does any code other than the four
		// below. In those cases the status text, color and icon keep their previous content.
		if (t.getState() != null && !t.getState().equals("")) {
			// Each recognized state sets the label, the color and the icon together, so all three
			// match for that state.
			if (t.getState().equals("NO_SUBMIT")) {
				statusTv.setText("未上报");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				statusIv.setImageResource(R.drawable.rotate_state_allfinished);
			} else if (t.getState().equals("SUBMIT")) {
				statusTv.setText("待审核");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
				statusIv.setImageResource(R.drawable.rotate_state_ungoing);
			} else if (t.getState().equals("PASS")) {
				statusTv.setText("完成");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				statusIv.setImageResource(R.drawable.rotate_state_allfinished);
			} else if (t.getState().equals("JYC_NO_PASS")) {
				statusTv.setText("教育处待审核");
				statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
				statusIv.setImageResource(R.drawable.rotate_state_ungoing);
			} 
		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the text views are cleared here. The status icon and the text colors remain from
		// the last bind until the next onInstalledDate overwrites them.
		userNameTv.setText("");
		monthTv.setText("");
		depNameTv.setText("");
		createTimeTv.setText("");
		statusTv.setText("");
	}

}
