package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.bean.ActivitiesSummary;
import com.elvaria.anhuiapp.R;

/**
 * List adapter for activity summaries. Each row shows department name, user name, sign time and
 * the summary text, copied straight from the entity.
 */
public class SummaryListAdapter extends BaseHolderAdapter<ActivitiesSummary> {

	private Context mContext;

	public SummaryListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected ViewReusability<ActivitiesSummary> getViewHolder() {

		return new ActivitiesSummaryHolder();
	}

	/**
	 * onIinitialledView caches the four text views used by onInstalledDate for the same holder.
	 */
	class ActivitiesSummaryHolder implements ViewReusability<ActivitiesSummary> {

		private RelativeLayout tsLayout;
		private TextView depnameTv, usernameTv,signtimeTv, summaryTv;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				ActivitiesSummary entity, int position) {
			View convertView = inflater.inflate(R.layout.item_teaching_summary,
					null);
			depnameTv = (TextView) convertView
					.findViewById(R.id.depname);
			usernameTv = (TextView) convertView
					.findViewById(R.id.username);
			signtimeTv = (TextView) convertView
					.findViewById(R.id.signtime);
			summaryTv = (TextView) convertView.findViewById(R.id.summary);
			return convertView;
		}

		@Override
		public void onInstalledDate(ActivitiesSummary entity, int position) {
			// A null entity leaves the previous values in place; null getter values are passed to
			// setText unchanged.
			if (null != entity) {
				depnameTv.setText(entity.getDepName());
				usernameTv.setText(entity.getUserName());
				signtimeTv.setText(entity.getSignTime());
				summaryTv.setText(entity.getActivityTips());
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
