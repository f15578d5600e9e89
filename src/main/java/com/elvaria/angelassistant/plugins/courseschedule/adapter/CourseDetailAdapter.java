/*
 * Lists course details through BaseHolderAdapter, which asks getViewHolder for a holder for each
 * row. The holder first inflates the row layout and keeps its views in fields, then fills them
 * from a CourseDetail. Each text line gets a fixed label in front of its value, and the QR image
 * is loaded through the shared image loader.
 */
package com.elvaria.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.elvaria.anhuiapp.R;

/**
 * The detail views are holder fields, so each holder keeps the views of its own row.
 */
public class CourseDetailAdapter extends BaseHolderAdapter<CourseDetail> {

	private Context mContext;

	public CourseDetailAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected ViewReusability<CourseDetail> getViewHolder() {
		return new CourseDetailHolder();
	}

	class CourseDetailHolder implements ViewReusability<CourseDetail> {

		private TextView courseContent;
		private TextView teachName;
		private TextView courseAddress;
		private TextView courseType;
		private ImageView qRImageView;

		@Override
		public View onIinitialledView(LayoutInflater inflater, CourseDetail entity, int position) {
			View convertView = inflater.inflate(R.layout.item_course_detail, null);
			courseContent = (TextView) convertView.findViewById(R.id.course_content);
			teachName = (TextView) convertView.findViewById(R.id.teach_name);
			courseAddress = (TextView) convertView.findViewById(R.id.course_address);
			courseType = (TextView) convertView.findViewById(R.id.course_type);
			qRImageView = (ImageView) convertView.findViewById(R.id.qrcodeurl);
			return convertView;
		}

		@Override
		public void onInstalledDate(CourseDetail entity, int position) {
			// A null entity leaves the views as they were, including any text from an earlier
			// bind.
			if (entity != null) {
				// A null value is appended as the text "null" after the label.
				courseContent.setText("课程内容  " + entity.getCourseContent());
				teachName.setText("授课老师  " + entity.getTeachName());
				courseAddress.setText("授课地址  " + entity.getCourseAddress());
				courseType.setText("课程类型  " + entity.getCourseType());
				// The relative QR path is appended to a fixed server base. Without a path the
				// image view is cleared.
				if (entity.getQrCodeUrl() != null) {
					String Url = "http://203.0.113.10:9090/api" + entity.getQrCodeUrl();
					AppContext.getImageLoader().displayImage(Url, qRImageView);
				} else {
					qRImageView.setImageDrawable(null);
				}
			}
		}

		@Override
		public void onWipedData(int position) {
		}
	}

}
