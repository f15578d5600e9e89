/*
 * Shows a log's uploaded images in a grid, one FileEntity per cell. Each cell is reset to a
 * default image, then passed to the app's shared image loader with a download address built from
 * the file's id.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.plugins.researchwork.bean.FileEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

/**
 * 日志已上传图片网格适配器, 图片按附件id从服务器下载
 */
public class LogPictureAdapter extends BaseAdapter {
	private Context context = null;
	private List<FileEntity> fileList = null;

	public LogPictureAdapter(Context context, List<FileEntity> fileList) {
		this.context = context;
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return fileList == null ? 0 : fileList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_addoffice_item, null);
		}
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.item_grid_image);
		// Setting the placeholder first keeps a recycled cell from showing the previous picture
		// while the new one loads.
		imageIv.setImageResource(R.drawable.ic_default_image_bg);
		String imgUrl = "http://203.0.113.10:9090/api/file/download//" + fileList.get(position).getId();
		AppContext.getImageLoader().displayImage(imgUrl, imageIv);
		return convertView;
	}
}
