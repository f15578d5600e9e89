/*
 * Binds one DepRequiredList row into an inflated list item. onIinitialledView inflates the layout
 * and caches its child views in fields, and onInstalledDate then fills those views, so the two
 * must run in that order on the same holder. The completion ratio is derived from the two count
 * strings, and the row background alternates by position.
 */
package com.elvaria.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.outdep.bean.DepRequiredList;
import com.elvaria.anhuiapp.R;

import java.text.NumberFormat;

public class CaseRecordHolder implements ViewReusability<DepRequiredList>{

	@SuppressWarnings("unused")
	private Context context;
	private TextView recordNameTv;//病历名称		
	private TextView requirementNumTv;//需求数量
	private TextView actualTv;//实有数量
	private TextView ratioTv;//完成率
	private LinearLayout scoreLL;
	public CaseRecordHolder(Context context) {
		this.context=context;
	}

	@Override
	public View onIinitialledView(LayoutInflater flater, DepRequiredList entity,
			int i) {
		View convertView=flater.inflate(R.layout.item_case_record, null);
		recordNameTv=(TextView) convertView.findViewById(R.id.case_record_name);
		requirementNumTv=(TextView) convertView.findViewById(R.id.rounds_requirement_num);
		actualTv=(TextView) convertView.findViewById(R.id.rounds_actual_num);
		ratioTv=(TextView) convertView.findViewById(R.id.rounds_actual_ratio);
		scoreLL=(LinearLayout) convertView.findViewById(R.id.examin_score_ll);
		
		return convertView;
	}

	@Override
	public void onInstalledDate(DepRequiredList entity, int position) {
		recordNameTv.setText(entity.getRequiredName());
		requirementNumTv.setText(entity.getRequiredNum());
		actualTv.setText(entity.getUserNum());
		
		// The ratio is computed only when both counts are non-empty; otherwise ratioTv keeps
		// whatever text it already had.
		if(entity.getRequiredNum()!=null&&!entity.getRequiredNum().equals("")&&entity.getUserNum()!=null&&!entity.getUserNum().equals("")){
			int requiredNum = 0,actualNum = 0;
			try {
				requiredNum=Integer.parseInt(entity.getRequiredNum());
				actualNum=Integer.parseInt(entity.getUserNum());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				requiredNum=0;
			}
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			// 完成率 = 实有数量 / 需求数量
			if(requiredNum!=0){
				// Float division keeps fractions. For example, required "8" and actual "6" gives
				// 6/8*100 = 75, shown as "75%". One of 3 gives 33.333…, which the formatter cuts
				// to two digits as "33.33%".
				ratioTv.setText(nf.format((float)actualNum/(float)requiredNum*100)+"%");
			}
		}
		
		// Even positions get white and odd positions get examin_score_bg, so the rows are striped.
		if(position%2==0){
			scoreLL.setBackgroundResource(R.color.white);
		}else{
			scoreLL.setBackgroundResource(R.color.examin_score_bg);
		}
	}

	@Override
	public void onWipedData(int position) {
		
	}

}
