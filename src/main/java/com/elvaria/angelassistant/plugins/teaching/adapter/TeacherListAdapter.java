/*
 * List adapter for teaching activities as seen from the teacher side. Each row shows name, sign-in
 * count, site, date with time range, and summary count; tapping opens SummaryActivity with the
 * activity id and a userType extra of "2".
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.anhuiapp.R;

public class TeacherListAdapter extends BaseHolderAdapter<TeachingActivities> {

	private Context mContext;

	public TeacherListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected ViewReusability<TeachingActivities> getViewHolder() {

		return new TeachingActivitiesHolder();
	}

	/**
	 * Holds the clickable layout and five text views found in onIinitialledView; onInstalledDate
	 * relies on them being set for this holder.
	 */
	class TeachingActivitiesHolder implements
			ViewReusability<TeachingActivities> {

		private LinearLayout itembg;
		private TextView signCountTv, sammaryTv, activitySiteTv, kcTv, kcTime;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				TeachingActivities entity, int position) {
			View convertView = inflater.inflate(R.layout.item_teaching_teacher,
					null);
			itembg = (LinearLayout) convertView
					.findViewById(R.id.teaching_manager_layout);
			signCountTv = (TextView) convertView.findViewById(R.id.signcounts);
			kcTv = (TextView) convertView.findViewById(R.id.activityname);
			kcTime = (TextView) convertView.findViewById(R.id.teachingtime);
			activitySiteTv = (TextView) convertView.findViewById(R.id.teachingsite);
			sammaryTv = (TextView) convertView.findViewById(R.id.sammarycounts);
			return convertView;
		}

		@Override
		public void onInstalledDate(final TeachingActivities entity, int position) {
			if (null != entity) {
				kcTv.setText(entity.getActivityName());
				// Both counts are placed after a fixed label by string concatenation, so a count
				// of 5 shows as the label followed by " 5".
				signCountTv.setText("签到人数 " + entity.getActivityUserCounts());
				activitySiteTv.setText(entity.getActivitySite());
				String date = entity.getActivityTime();
				String time = entity.getRecordTimes();
				// Keeps only the first and last dash-separated parts, for example
				// "08:00-09:00-09:40" becomes "08:00 至 09:40". Null or empty times are used
				// unchanged.
				if (null != time && (!time.equals(""))) {
					String[] timeArr = time.split("-");
					time = timeArr[0] + " 至 "
							+ timeArr[timeArr.length - 1];

				}
				kcTime.setText(date + " " + time);
				sammaryTv.setText("总结份数 " + entity.getActivityTipsCounts());
				// The listener is rebound each time with the current entity, so reused rows open
				// the right activity; the extra userType "2" goes with it.
				itembg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								SummaryActivity.class);
						intent.putExtra("teachingId", entity.getActivityId());
						intent.putExtra("userType", "2");
						mContext.startActivity(intent);
					}
				});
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
