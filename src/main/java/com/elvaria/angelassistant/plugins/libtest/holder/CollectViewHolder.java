/*
 * Binds one row of the collected-questions list. onIinitialledView inflates
 * layout_listitem_question and keeps its title and count views. onInstalledDate writes the
 * package's tree field name and collected-question count, and onWipedData blanks both. Both of
 * these use the cached views, so onIinitialledView must run first.
 */
package com.elvaria.angelassistant.plugins.libtest.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.anhuiapp.R;

//题库收藏
public class CollectViewHolder implements ViewReusability<LTSubjectPackage>{

	private TextView 
	item_tv_name = null,
	test_number = null;
	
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
		// Concatenating with "" turns a null name into the text "null" instead of failing.
		item_tv_name.setText(""+entity.getTreeFieldName());
		test_number.setText(""+entity.getCollectSubjectCount());
	}

	@Override
	public void onWipedData(int position) {
		item_tv_name.setText("");
		test_number.setText("");
	}

}
