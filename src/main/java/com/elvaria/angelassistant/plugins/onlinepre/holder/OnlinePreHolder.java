/*
 * Builds and fills one list row for an OnlinePreEntity: name, phone and a state label. Inflation
 * caches the three text views in fields, and the bind and wipe methods then write to those fields,
 * so inflation must come first.
 */
package com.elvaria.angelassistant.plugins.onlinepre.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.anhuiapp.R;

public class OnlinePreHolder implements ViewReusability<OnlinePreEntity> {
	private Context context;
	private TextView nameTv;
	private TextView telTv;
	private TextView stateTv;

	public OnlinePreHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, OnlinePreEntity data, int position) {
		View contertView = inflater.inflate(R.layout.item_online_pre, null);
		nameTv = (TextView) contertView.findViewById(R.id.pre_name);
		telTv = (TextView) contertView.findViewById(R.id.pre_tel);
		stateTv = (TextView) contertView.findViewById(R.id.pre_state);
		return contertView;
	}

	@Override
	public void onInstalledDate(final OnlinePreEntity entity, int position) {
		nameTv.setText(entity.getName());
		telTv.setText(entity.getTel());
		// A state of "1" shows 已定; any other value shows 待定.
		if (entity.getState().equals("1")) {
			stateTv.setText("已定");
		} else {
			stateTv.setText("待定");
		}
		// Tapping the number dials it directly with ACTION_CALL, which Android allows only with
		// the CALL_PHONE permission.
		telTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + entity.getTel()));
				context.startActivity(intent);
			}
		});

	}

	@Override
	public void onWipedData(int position) {
		nameTv.setText("");
		telTv.setText("");
		stateTv.setText("");
	}

}
