/*
 * Lists course files by title from holder_course_file_item, using the cached ViewHolder pattern,
 * with a type label and a state label per row. The type label is shown only when the entity has a
 * resource type. The state label is shown only when the file state equals "PLAYING".
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseFileEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class CourseFileAdapter extends BaseAdapter {
	private Context context = null;
	private List<CourseFileEntity> fileList = null;

	public CourseFileAdapter(Context context, List<CourseFileEntity> list) {
		this.context = context;
		this.fileList = list;
	}

	/**
	 * @Title: setData
	 * @Description: 给适配器设置数据，并刷新
	 * @param list
	 */
	public void setData(List<CourseFileEntity> list) {
		// Swaps in the new list reference and asks the list view to rebind every visible row.
		this.fileList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_course_file_item, null);

			viewHolder.fileTypeTv = (TextView) convertView
					.findViewById(R.id.holder_course_file_item_type);
			viewHolder.fileNameTv = (TextView) convertView
					.findViewById(R.id.holder_course_file_item_name);
			viewHolder.fileStateTv = (TextView) convertView
					.findViewById(R.id.holder_course_file_item_state);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null type makes the label INVISIBLE, keeping its space in the layout; a non-null type
		// makes it visible again, which a recycled row needs.
		if (fileList.get(position).getResourceType() != null) {
			viewHolder.fileTypeTv.setVisibility(View.VISIBLE);
			if (fileList.get(position).getResourceType().equals("VIDEO")) {
				viewHolder.fileTypeTv.setText("视频");
			} else {
				viewHolder.fileTypeTv.setText("视频");
			}
		}else{
			viewHolder.fileTypeTv.setVisibility(View.INVISIBLE);
		}

		viewHolder.fileNameTv.setText(fileList.get(position).getTitle());
		// Every branch sets visibility explicitly because a recycled row may still show the label
		// from an earlier "PLAYING" item; a null or any other state hides it with GONE, removing
		// its space.
		if (fileList.get(position).getFileState() != null) {
			if (fileList.get(position).getFileState().equals("PLAYING")) {
				viewHolder.fileStateTv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.fileStateTv.setVisibility(View.GONE);
			}
		} else {
			viewHolder.fileStateTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView fileTypeTv;
		TextView fileNameTv;
		TextView fileStateTv;
	}
}
