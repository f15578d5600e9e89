/*
 * List adapter for teaching activities as seen from the student side. Each row shows host, site,
 * name, and a date with a time range; tapping the row opens SummaryActivity for that activity's
 * id.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.anhuiapp.R;

public class StudentListAdapter extends BaseHolderAdapter<TeachingActivities> {

	private Context mContext;

	public StudentListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected ViewReusability<TeachingActivities> getViewHolder() {

		return new TeachingActivitiesHolder();
	}

	/**
	 * Holds the row background and four text views; onInstalledDate relies on onIinitialledView
	 * having filled them for this holder.
	 */
	class TeachingActivitiesHolder implements
			ViewReusability<TeachingActivities> {

		private RelativeLayout itembg;
		private TextView teacherTv, keshiTv, kcTv, kcTime;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				TeachingActivities entity, int position) {
			View convertView = inflater.inflate(
					R.layout.item_teaching_student, null);
			itembg = (RelativeLayout) convertView.findViewById(R.id.itembg);
			teacherTv = (TextView) convertView.findViewById(R.id.shoukelaoshi);
			keshiTv = (TextView) convertView.findViewById(R.id.keshi);
			kcTv = (TextView) convertView.findViewById(R.id.kechengname);
			kcTime = (TextView) convertView.findViewById(R.id.kechengtime);
			return convertView;
		}

		@Override
		public void onInstalledDate(final TeachingActivities entity, int position) {
			if (null != entity) {
				teacherTv.setText(entity.getHostUserName());
				keshiTv.setText(entity.getActivitySite());
				kcTv.setText(entity.getActivityName());
				String date = entity.getActivityTime();
				String time = entity.getRecordTimes();
				// Only the first and last parts of the dash-separated times are kept, for example
				// "08:00-09:00-09:40" becomes "08:00 至 09:40". An empty time is left empty, and a
				// null time becomes "null" in the text below.
				if (null != time && (!time.equals(""))) {
					String[] timeArr = time.split("-");
					time = timeArr[0] + " 至 "
							+ timeArr[timeArr.length - 1];

				}
				kcTime.setText(date + " " + time);
				// The listener is set again on every bind and captures this entity, so a reused
				// row always opens the activity it is currently showing.
				itembg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								SummaryActivity.class);
						intent.putExtra("teachingId", entity.getActivityId());
						mContext.startActivity(intent);
					}
				});
			}
		}

		@Override
		public void onWipedData(int position) {

		}

	}
}
