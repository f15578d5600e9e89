/*
 * Lists subject packages with their file name and a readable size. The data comes from the
 * two-argument constructor or from setDataSet. getView reuses rows through the ViewHolder stored
 * as the view tag, clears the text of a reused row, then fills in the title and the size.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.anhuiapp.R;

import java.text.DecimalFormat;
import java.util.List;

public class MySubjectAdapter extends BaseAdapter {
	private List<LTSubjectPackage> lsTPackages = null;
	private Context context;

	public MySubjectAdapter(Context context) {
		this.context = context;
	}

	public MySubjectAdapter(List<LTSubjectPackage> lsTPackages, Context context) {
		this.lsTPackages = lsTPackages;
		this.context = context;
	}

	/**
	 * An empty list is ignored so the current rows stay; a null list is not checked and fails at
	 * size().
	 */
	public void setDataSet(List<LTSubjectPackage> lsTPackages) {
		if (lsTPackages.size() > 0) {
			this.lsTPackages = lsTPackages;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return lsTPackages == null ? 0 : lsTPackages.size();
	}

	@Override
	public Object getItem(int position) {
		return lsTPackages == null ? null : lsTPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_questions, null);
			holder = new ViewHolder();
			holder.questions_my_title = (TextView) convertView.findViewById(R.id.questions_my_title);
			holder.questions_my_size = (TextView) convertView.findViewById(R.id.questions_my_size);
			holder.questions_my_download = (Button) convertView.findViewById(R.id.questions_my_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row is cleared first, because a package with a null name or size would
			// otherwise show the previous package's text.
			holder.questions_my_title.setText("");
			holder.questions_my_size.setText("");
		}
		LTSubjectPackage tPackage = lsTPackages.get(position);
		if (null != tPackage) {
			if (tPackage.getFileName() != null) {
				holder.questions_my_title.setText("" + tPackage.getFileName());
			}
			// The size uses 1024-based units with two decimals. For example, 5242880 bytes is
			// divided by 1048576.0 to give 5, which is shown as "5.00M".
			DecimalFormat df = new DecimalFormat("#.00");
			if (tPackage.getFileSize() != null) {
				long file = tPackage.getFileSize();
				if (file < 1024) {
					holder.questions_my_size.setText(""+ df.format(file) + "B");
				} else if (file < 1048576) {
					holder.questions_my_size.setText(""+ df.format(file / 1024.0) + "K");
				} else if (file < 1073741824) {
					holder.questions_my_size.setText(""+ df.format(file / 1048576.0) + "M");
				} else {
					holder.questions_my_size.setText(""+ df.format(file / 1073741824.0) + "G");
				}
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Holds the three row views found once at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		Button questions_my_download;
		TextView questions_my_size;
		TextView questions_my_title;
	}
}
