/*
 * Binds one row of the wrong-answer list. onIinitialledView inflates layout_listitem_question and
 * caches its title and count views. onInstalledDate fills them with the package's tree field name
 * and its error-question count, passed through Utils.getString. onWipedData clears both, and the
 * views must be cached before either of these runs.
 */
package com.elvaria.angelassistant.plugins.libtest.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;

//错误列表
public class ErrorViewHolder implements ViewReusability<LTSubjectPackage>{

	TextView item_tv_name = null;
	TextView test_number = null;
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			LTSubjectPackage entity, int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_question, null);
		
		item_tv_name = (TextView)convertView.findViewById(R.id.question_title);
		test_number = (TextView)convertView.findViewById(R.id.question_number);
		return convertView;
	}

	@Override
	public void onInstalledDate(LTSubjectPackage entity, int position) {
		// A null entity leaves whatever text the views already show.
		if(entity!=null){
			item_tv_name.setText(Utils.getString(entity.getTreeFieldName()));
			// The count becomes a string before it is passed to Utils.getString.
			test_number.setText(Utils.getString(""+entity.getErrorSubjectCount()));
		}
	}

	@Override
	public void onWipedData(int position) {
		item_tv_name.setText("");
		test_number.setText("");
	}

}
