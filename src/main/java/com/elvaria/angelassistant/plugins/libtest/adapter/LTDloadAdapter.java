/*
 * Shows downloadable subject packages as list rows, each with a name, a readable size and a
 * download status. getViewHolder gives the base adapter a SubjectDloadHolder. onIinitialledView
 * inflates the row and stores its three views in the holder's fields, and onInstalledDate and
 * onWipedData then read those fields. onIinitialledView must therefore run on a holder before
 * either of the other two methods.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.anhuiapp.R;

import java.text.DecimalFormat;

public class LTDloadAdapter extends BaseHolderAdapter<LTSubjectPackage> {

	public LTDloadAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<LTSubjectPackage> getViewHolder() {
		return new SubjectDloadHolder();
	}

	public class SubjectDloadHolder implements ViewReusability<LTSubjectPackage> {

		private TextView tvDSubjectTitle;
		private TextView tvDSubjectSize;
		private Button tvDSubjectStatus;

		@Override
		public View onIinitialledView(LayoutInflater inflater,
				LTSubjectPackage entity, int position) {
			View convertView = inflater.inflate(
					R.layout.layout_listitem_subject_dload, null);
			tvDSubjectTitle = (TextView) convertView
					.findViewById(R.id.tvDSubjectTitle);
			tvDSubjectSize = (TextView) convertView
					.findViewById(R.id.tvDSubjectSize);
			tvDSubjectStatus = (Button) convertView
					.findViewById(R.id.tvDSubjectStatus);
			return convertView;
		}

		@Override
		public void onInstalledDate(LTSubjectPackage entity, int position) {
			// A null entity leaves every view as it is, so any blanking has to come from
			// onWipedData.
			if (null != entity) {
				boolean isDloadLocal = entity.isDloadLocal();
				// The status button text depends only on isDloadLocal: one label for packages
				// already stored locally, the other for packages that are not.
				if (isDloadLocal) {
					tvDSubjectStatus.setText("已下载");
				} else {
					tvDSubjectStatus.setText("未下载");
				}
				if (entity.getFileName() != null) {
					tvDSubjectTitle.setText("" + entity.getFileName());
				}
				// "#.00" always prints two decimals and no leading zero, so 0.5 comes out as
				// ".50".
				DecimalFormat df = new DecimalFormat("#.00");
				if (entity.getFileSize() != null) {
					long file = entity.getFileSize();
					// The thresholds are 1024, 1024² and 1024³ bytes. For example, 1536 is divided
					// by 1024.0 to give 1.5, which is shown as "1.50K", while 500 is shown as
					// "500.00B".
					if (file < 1024) {
						tvDSubjectSize.setText(""+ df.format(file) + "B");
					} else if (file < 1048576) {
						tvDSubjectSize.setText(""+ df.format(file / 1024.0) + "K");
					} else if (file < 1073741824) {
						tvDSubjectSize.setText(""+ df.format(file / 1048576.0) + "M");
					} else {
						tvDSubjectSize.setText(""+ df.format(file / 1073741824.0) + "G");
					}
				}
			}
		}

		@Override
		public void onWipedData(int position) {
			tvDSubjectTitle.setText("");
			tvDSubjectSize.setText("");
			tvDSubjectStatus.setText("");
		}

	}
}
