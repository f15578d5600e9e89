/*
 * Lists exam papers, showing each one's title, a state label and colour, and a time line worked
 * out from the paper's begin and end times and the current clock. getView uses the inflater
 * inherited from SuperAdapter to build a row and tag it with a ViewHolder on first use. A recycled
 * row is first wiped of all text by its holder, then filled again from the entity at that
 * position. State text, time text and colour are set together in a single branch.
 */
package com.elvaria.angelassistant.plugins.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.SuperAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperList;
import com.elvaria.anhuiapp.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 考试适配器 统一
 */
public class ExamOnlineAdapter extends SuperAdapter {
	List<ExamPaperList> lsViewExamPaperinfos;

	public ExamOnlineAdapter(Context context) {
		super(context);
	}

	public ExamOnlineAdapter(Context context,List<ExamPaperList> lsViewExamPaperinfos) {
		super(context);
		this.lsViewExamPaperinfos = lsViewExamPaperinfos;
	}

	@Override
	public int getCount() {
		return lsViewExamPaperinfos != null ? lsViewExamPaperinfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lsViewExamPaperinfos != null ? lsViewExamPaperinfos.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// The list is read directly, so getView needs the list passed to the two-argument
		// constructor; a null entry yields a null view.
		ExamPaperList examEntity = lsViewExamPaperinfos.get(position);
		if (examEntity == null) {
			return view;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.onIinitialledView(inflater, examEntity, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.onWipedData(position);
		}
		// Binding runs for both new and recycled rows, after the wipe, so every shown value comes
		// from the current entity.
		holder.onInstalledDate(examEntity, position);
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	class ViewHolder implements ViewReusability<ExamPaperList> {
		private TextView examTitle = null;
		private TextView examState = null;
		private TextView examTime = null;

		@Override
		public View onIinitialledView(LayoutInflater infalter, ExamPaperList entity, int position) {
			View convertView = infalter.inflate(R.layout.exam_online_item, null);
			examTitle = (TextView) convertView.findViewById(R.id.exam_online_item_title);
			examState = (TextView) convertView.findViewById(R.id.exam_online_item_state);
			examTime = (TextView) convertView.findViewById(R.id.exam_online_item_time);
			return convertView;
		}

		@Override
		public void onInstalledDate(ExamPaperList entity, int position) {
			if (entity != null) {
				long paperBegintime = entity.getPaperBegintime();
				long paperEndtime = entity.getPaperEndtime();
				long nowDate = System.currentTimeMillis();
				Date beginTime = new Date(paperBegintime);
				Date endTime = new Date(paperEndtime);
				// The pattern shows month, day, hours and minutes only, in the device's default
				// time zone.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
				if (nowDate > paperBegintime && nowDate < paperEndtime) {
					examState.setText("开始中");
					examTime.setText("开始时间:" + format.format(beginTime));
					examState.setTextColor(context.getResources().getColor(R.color.col_green_hint));
				} else if (nowDate < paperBegintime) {
					examState.setText("未开始");
					examTime.setText("结束时间：" + format.format(endTime));
					examState.setTextColor(context.getResources().getColor(R.color.red));
				} else if (nowDate > paperEndtime) {
					examState.setText("已结束");
					examTime.setText("结束时间：" + format.format(endTime));
					examState.setTextColor(context.getResources().getColor(R.color.red));
				}
				examTitle.setText(entity.getPaperName() != null ? entity.getPaperName() : "");
			}
		}

		@Override
		public void onWipedData(int position) {
			// Only text is cleared; the state colour is always set again by whichever branch
			// matches.
			examTitle.setText("");
			examState.setText("");
			examTime.setText("");
		}
	}

}
