/*
 * Shows one electronic material as its title, brief, update time and read count, with each bind
 * overwriting all four text views.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class ElectronicMaterialHolder implements ViewReusability<ElectronicMaterialEntity>{
	
	private Context context = null;
	private TextView fileNameTv = null;
	private TextView fileContentTv = null;
	private TextView fileTimeTv = null;
	private TextView fileReadTv = null;

	public ElectronicMaterialHolder(Context context){
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, ElectronicMaterialEntity bean,
			int position) {
		View view = inflater.inflate(R.layout.item_material_file, null);
		fileNameTv = (TextView) view.findViewById(R.id.material_file_name);
		fileContentTv = (TextView) view.findViewById(R.id.material_file_content);
		fileTimeTv = (TextView) view.findViewById(R.id.material_file_time);
		fileReadTv = (TextView) view.findViewById(R.id.material_file_read); 
		return view;
	}

	@Override
	public void onInstalledDate(ElectronicMaterialEntity bean, int position) {
		fileNameTv.setText(bean.getTitle());
		fileContentTv.setText(bean.getBrief());
		// updateTime goes through Long.valueOf before DateUtil.getStrDate1 formats it, the same
		// conversion CaseStudyHolder uses for this entity.
		fileTimeTv.setText(DateUtil.getStrDate1(Long.valueOf(bean.getUpdateTime())));
		// The count is followed by a fixed suffix; for example, 12 becomes 12人已阅.
		fileReadTv.setText(bean.getViewNum()+"人已阅");
	}

	@Override
	public void onWipedData(int position) {
	}

}
