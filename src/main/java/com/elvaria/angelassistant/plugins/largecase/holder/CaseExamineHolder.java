/*
 * Binds one review record to a list row: onIinitialledView inflates the row and caches its four
 * text views in fields, onInstalledDate fills them from a CaseReviewList, and onWipedData clears
 * them. The views live in fields shared between these calls, so onIinitialledView must run first
 * on each instance or the other two have no views to write.
 */
package com.elvaria.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largecase.bean.CaseReviewList;
import com.elvaria.anhuiapp.R;

public class CaseExamineHolder implements ViewReusability<CaseReviewList>{
	private TextView examineNameTv;// 审核人姓名
	private TextView examineContentTv;// 审核内容
	private TextView examineDateTv;// 审核时间
	private TextView examineStateTv;// 审核状态
	Context context;

	public CaseExamineHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, CaseReviewList entity, int position) {
		View view = inflater.inflate(R.layout.item_case_examine, null);
		examineNameTv = (TextView) view.findViewById(R.id.case_examine_name);
		examineContentTv = (TextView) view.findViewById(R.id.case_examine_content);
		examineDateTv = (TextView) view.findViewById(R.id.case_examine_date);
		examineStateTv = (TextView) view.findViewById(R.id.case_examine_state);
		return view;
	}

	@Override
	public void onInstalledDate(CaseReviewList entity, int position) {
		examineNameTv.setText(entity.getCreateUserName());
		examineContentTv.setText(entity.getReviewMess());
		examineDateTv.setText("审核时间  " + entity.getCreateTime());
		// The state label changes only when spState is non-empty: "PASS" shows 通过 in green, and
		// any other value, such as "REJECT", shows 驳回 in red. A null or "" state leaves the label
		// as it was.
		if (entity.getSpState() != null && !entity.getSpState().equals("")) {
			if (entity.getSpState().equals("PASS")) {
				examineStateTv.setText("通过");
				examineStateTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			} else {
				examineStateTv.setText("驳回");
				examineStateTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}
		}
	}

	@Override
	public void onWipedData(int position) {
		examineNameTv.setText("");
		examineContentTv.setText("");
		examineDateTv.setText("");
		examineStateTv.setText("");
	}
}
