/*
 * Renders one row of the application list. onIinitialledView inflates the row layout and caches
 * three text views and a status image. onInstalledDate copies name, state and time into them and
 * picks the image from the state text, loading drawables through the context given to the
 * constructor. onWipedData blanks the texts.
 */
package com.elvaria.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ApplicationEntity;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

//我的申请页面 适配器
public class ApplicationHolder implements
		ViewReusability<ApplicationEntity> {
	
	private Context context = null;
	
	public ApplicationHolder(Context context){
		this.context = context;
	}
	
	private TextView applNameTv = null;
	private TextView applStateTv = null;
	private TextView applTimeTv = null;
	private ImageView stateImg = null;

	@Override
	public View onIinitialledView(LayoutInflater inflater, ApplicationEntity entity,
			int position) {
		View view = inflater
				.inflate(R.layout.holder_my_application, null);
		applNameTv = (TextView) view
				.findViewById(R.id.holder_my_application_name);
		applStateTv = (TextView) view
				.findViewById(R.id.holder_my_application_state);
		applTimeTv = (TextView) view
				.findViewById(R.id.holder_my_application_time);
		stateImg = (ImageView) view
				.findViewById(R.id.holder_my_application_state_img);
		return view;
	}

	@Override
	public void onInstalledDate(ApplicationEntity entity, int position) {
		applNameTv.setText(entity.getApplicationName());
		applStateTv.setText(entity.getApplicationState());
		applTimeTv.setText(entity.getApplyTime());
		// The state must be non-null here. Only the exact texts "已通过" and "未通过" get an icon. Any
		// other state sets a null drawable, so a reused row does not keep the icon of an earlier
		// entry.
		if(entity.getApplicationState().equals("已通过")){
			stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_more_select_right_47));
		}else if(entity.getApplicationState().equals("未通过")){
			stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.exam_more_select_false_50));
		}else{
			stateImg.setImageDrawable(null);
		}
	}

	@Override
	public void onWipedData(int position) {
		// The image is not cleared here. The next onInstalledDate always sets it, either to a
		// drawable or to null.
		applNameTv.setText("");
		applStateTv.setText("");
		applTimeTv.setText("");
	}

}
