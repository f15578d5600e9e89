/*
 * Renders one to-do row. onIinitialledView inflates the item layout and caches the title, content
 * and time views. onInstalledDate writes the title and content, plus the date text
 * DateUtil.getStrDate derives from the time string when one is present. onWipedData blanks all
 * three views.
 */
package com.elvaria.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.TodoEntity;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class TodoHolder implements ViewReusability<TodoEntity> {
	private Context context;
	private TextView titleTv;
	private TextView contetTv;
	private TextView timeTv;

	public TodoHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			TodoEntity entity, int position) {
		View view = inflater.inflate(R.layout.item_todo, null);
		titleTv = (TextView) view.findViewById(R.id.todo_item_title);
		contetTv = (TextView) view.findViewById(R.id.todo_item_contet);
		timeTv = (TextView) view.findViewById(R.id.todo_item_time);
		return view;
	}

	@Override
	public void onInstalledDate(TodoEntity entity, int position) {
		titleTv.setText(entity.getTitle());
		contetTv.setText(entity.getContent());
		// A null or empty time skips DateUtil.getStrDate entirely and leaves timeTv's current text
		// as it was.
		if (entity.getTimes()!=null && !entity.getTimes().equals("")) {
			timeTv.setText(DateUtil.getStrDate(entity.getTimes()));
		}
	}

	@Override
	public void onWipedData(int position) {
		titleTv.setText("");
		contetTv.setText("");
		timeTv.setText("");
	}

}
