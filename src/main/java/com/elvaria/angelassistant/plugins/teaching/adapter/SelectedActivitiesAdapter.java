/*
 * List adapter for chosen teaching activities. Each row shows the activity's name, type, host and
 * site, each placed after a fixed label.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.anhuiapp.R;

public class SelectedActivitiesAdapter extends BaseHolderAdapter<TeachingActivities> {

	private Context mContext;

	public SelectedActivitiesAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected ViewReusability<TeachingActivities> getViewHolder() {

		return new TeachingActivitiesHolder();
	}

	/**
	 * The text view fields are set in onIinitialledView and reused by onInstalledDate for the same
	 * row.
	 */
	class TeachingActivitiesHolder implements
			ViewReusability<TeachingActivities> {

		private TextView activityName, activitiesType, hostUserName;
		private TextView activitySite;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				TeachingActivities entity, int position) {
			View convertView = inflater.inflate(R.layout.item_selected_activities, null);
			activityName = (TextView) convertView.findViewById(R.id.activityName);
			activitiesType = (TextView) convertView.findViewById(R.id.activities_type);
			hostUserName = (TextView) convertView.findViewById(R.id.hostUserName);
			activitySite = (TextView) convertView.findViewById(R.id.activitySite);
			return convertView;
		}

		@Override
		public void onInstalledDate(TeachingActivities entity, int position) {
			// Each field is a label, two spaces and the raw value, so a null getter value shows as
			// the text "null". A null entity leaves the row unchanged.
			if (null != entity) {
				activityName.setText("课程名称  " + entity.getActivityName());
				activitiesType.setText("课程类型  " + entity.getActivityType());
				hostUserName.setText("授课老师  " + entity.getHostUserName());
				activitySite.setText("授课地点  " + entity.getActivitySite());
			}

		}

		/**
		 * No cleanup is done when data is wiped.
		 */
		@Override
		public void onWipedData(int position) {

		}

	}
}
