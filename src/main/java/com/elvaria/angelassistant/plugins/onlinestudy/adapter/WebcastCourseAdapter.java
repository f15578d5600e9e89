/*
 * Groups live broadcasts by date in a sticky-header list. Each DateRecordEntity gives a header
 * with its watch date and one body row containing a nested MyListView of that date's records.
 * Every body bind builds a new WebcastAdapter for the date's records, so the nested list reflects
 * the entity at that position.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.DateRecordEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class WebcastCourseAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private Context context = null;
	private List<DateRecordEntity> dateList = null;
	private WebcastAdapter adapter = null;

	public WebcastCourseAdapter(Context context, List<DateRecordEntity> dateList) {
		this.context = context;
		this.dateList = dateList;
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyListView webcastLv;
		if (convertView == null) {
			webcastLv = new MyListView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.webcast_course_body_item, null);
			webcastLv = (MyListView) convertView
					.findViewById(R.id.webcast_course_body_item_lv);
			// The nested list is kept as the tag, so a recycled row only needs a new adapter.
			convertView.setTag(webcastLv);
		} else {
			webcastLv = (MyListView) convertView.getTag();
		}
		// A new adapter is needed on every bind because a recycled row may have shown another
		// date; the field keeps only the latest one.
		adapter = new WebcastAdapter(context, dateList.get(position)
				.getRecords());
		webcastLv.setAdapter(adapter);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		TextView webcastDateTv;
		if (convertView == null) {
			webcastDateTv = new TextView(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.webcast_course_header_item, null);
			webcastDateTv = (TextView) convertView
					.findViewById(R.id.webcast_course_header_item_date);
			convertView.setTag(webcastDateTv);
		} else {
			webcastDateTv = (TextView) convertView.getTag();
		}

		webcastDateTv.setText(dateList.get(position).getWatchDate());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return position;
	}

}
