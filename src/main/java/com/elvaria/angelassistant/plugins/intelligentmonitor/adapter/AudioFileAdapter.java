/*
 * Shows a list of audio files as rows with a name and a checkbox, and reports each checkbox change
 * as a CHANGE_FILE_STATE broadcast carrying the checked flag and the row position. The adapter
 * reads the caller's list directly and never writes the entities' checked flags itself, so the
 * bound state only changes when other code updates the list after the broadcast. Checking a box
 * while any entry in the list is already checked is undone on the spot.
 */
package com.elvaria.angelassistant.plugins.intelligentmonitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.plugins.intelligentmonitor.bean.AudioFileEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class AudioFileAdapter extends BaseAdapter {

	private Context context = null;

	private List<AudioFileEntity> audioList = null;

	public AudioFileAdapter(Context context,
			List<AudioFileEntity> audioList) {
		super();
		this.context = context;
		this.audioList = audioList;
	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return audioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_broadcast_item, null);
			viewHolder.fileNameTv=(TextView)convertView.findViewById(R.id.holder_broadcast_item_name);
			viewHolder.checked=(CheckBox)convertView.findViewById(R.id.holder_broadcast_item_ck);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		viewHolder.fileNameTv.setText("名称:"+audioList.get(position).getFileName());
		// Detaches the listener left by the row this view showed before, so the setChecked below
		// cannot fire it with the old position.
		viewHolder.checked.setOnCheckedChangeListener(null);
		viewHolder.checked.setChecked(audioList.get(position).isChecked());
		viewHolder.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// only one file may be selected at a time
				if (isChecked) {
					// Any entry already flagged checked in the list rejects the new check;
					// setChecked(false) re-enters this listener with false, so a false broadcast
					// for this position goes out before the one below.
					for(int i=0;i<audioList.size();i++){
						if(audioList.get(i).isChecked()){
							isChecked=false;
							buttonView.setChecked(false);
							Toast.makeText(context, "一次只能上传一个文件!", Toast.LENGTH_SHORT).show();
						}
					}
				}
				onSendUpdateBrodacast(isChecked, position);
			}
		});
		return convertView;
	}

	/*** 
	 * @Title onSendUpdateBrodacast 
	 * @Description 发送广播实时更新选择项状态
	 * @param check 				是否选择
	 * @param position 				所选的item所在的位置
	 */
	protected void onSendUpdateBrodacast(boolean check, int position) {
		Intent intent = new Intent();
		intent.setAction("CHANGE_FILE_STATE");
		intent.putExtra("checked", check);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}
	
	class ViewHolder{
		CheckBox checked;
		TextView fileNameTv;
	}
}
