/*
 * Binds a single string to a one-line list row: it inflates the row and caches its text view,
 * shows the string on bind, and clears it on wipe.
 */
package com.elvaria.angelassistant.plugins.rotate.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

public class RotateConditionHolder implements ViewReusability<String>{
	private TextView tvRotateConditionText = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater, String e,
			int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_rotate_conditions, null);
		tvRotateConditionText = (TextView) convertView.findViewById(R.id.tvRotateConditionText);
		return convertView;
	}

	@Override
	public void onInstalledDate(String t, int position) {
		// TextUtils.isEmpty is true for null as well, so a null item is shown as empty text.
		tvRotateConditionText.setText(TextUtils.isEmpty(t) ? "" : t);
	}

	@Override
	public void onWipedData(int position) {
		tvRotateConditionText.setText("");
	}
	
}
