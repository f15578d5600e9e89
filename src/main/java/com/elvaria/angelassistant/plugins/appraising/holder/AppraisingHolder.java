/*
 * Fills one row of the appraisal list from an AppraisingEntity and links it to the scoring and
 * voting screens. onIinitialledView inflates item_appraising and keeps its six child views in
 * fields. It has to run before onInstalledDate and onWipedData, which use those fields.
 * onInstalledDate writes the title, role, date range and a status image, then sets click handlers:
 * the score button opens ScoreActivity, and the vote button opens VoteActivity with the entity's
 * id. onWipedData clears only the three text views.
 */
package com.elvaria.angelassistant.plugins.appraising.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.appraising.actitity.ScoreActivity;
import com.elvaria.angelassistant.plugins.appraising.actitity.VoteActivity;
import com.elvaria.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.elvaria.anhuiapp.R;

/**
 * 考评页面的数据加载类
 */
public class AppraisingHolder implements ViewReusability<AppraisingEntity>{

    // 标题名称
    private TextView appraisingNameTv = null;
    // 被考评人
    private TextView appraisingObjectName = null;
    // 考评日期
    private TextView appraisingDateTv = null;
    // 评分按钮
    private TextView score_tv;
    // 投票按钮
    private TextView vote_tv;
    // 考评状态
    private ImageView appraisingStatus;
    // 上下文
    private Context context;
	
	public AppraisingHolder(Context context) {
		// Kept for the click handlers, which start activities from this context.
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, 
			final AppraisingEntity entity, int position) {
		
		View contertView = inflater.inflate(R.layout.item_appraising, null);
		appraisingNameTv = (TextView) contertView.findViewById(R.id.appraising_name);
		appraisingObjectName = (TextView) contertView.findViewById(R.id.appraising_object_name);
		appraisingDateTv = (TextView) contertView.findViewById(R.id.appraising_date);
		score_tv = (TextView) contertView.findViewById(R.id.score_tv);
		vote_tv = (TextView) contertView.findViewById(R.id.vote_tv);
		appraisingStatus = (ImageView) contertView.findViewById(R.id.appraising_status);
		return contertView;
	}

	@Override
	public void onInstalledDate(final AppraisingEntity entity, int position) {
		
		appraisingNameTv.setText((TextUtils.isEmpty(entity.getTitle())) ? "" : entity.getTitle());
		if (entity.getRoleName() != null && !entity.getRoleName().equals("")) {
			appraisingObjectName.setText(entity.getRoleName());
		} else {
			appraisingObjectName.setText("");
		}
		String beginTime = (TextUtils.isEmpty(entity.getStartDate())) ? "" : entity.getStartDate();
		String endTime = (TextUtils.isEmpty(entity.getEndDate())) ? "" : entity.getEndDate();
		// Null or empty dates become empty strings first, so start A and end B give "A至 B", and a
		// missing start gives "至 B".
		appraisingDateTv.setText(beginTime + "至 " + endTime);
		// A null or empty status leaves the image as it was; ONGOING shows the conduct image and
		// any other value shows the end image.
		if (entity.getStatus() != null && !entity.getStatus().equals("")) {
			if (entity.getStatus().equals("ONGOING")) {
				appraisingStatus.setImageResource(R.drawable.conduct_img2x);
			} else {
				appraisingStatus.setImageResource(R.drawable.end_img2x);
			}
		} 
		//跳转到评分页面
		score_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This intent carries no extras, so nothing about the tapped appraisal is passed
				// along.
				Intent intent = new Intent(context, ScoreActivity.class);
				context.startActivity(intent);
			}
		});
		//跳转到投票页面
		vote_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VoteActivity.class);
				// entity is final and captured, so the id sent under the key appraisingId is that
				// of the entity bound in this call.
				intent.putExtra("appraisingId", entity.getId());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		// The status image and the click handlers are not reset here; the next onInstalledDate
		// replaces the handlers.
		appraisingNameTv.setText("");
		appraisingObjectName.setText("");
		appraisingDateTv.setText("");
	}

}
