/*
 * Shows one person under assessment as a list row, with name, department, rotation period and a
 * type badge. Two taps open further screens and hand them the whole entity. onIinitialledView
 * caches the views in fields, and onInstalledDate, which must follow it, fills them and wires the
 * taps. onWipedData clears the three texts.
 */
package com.elvaria.angelassistant.plugins.skillscore.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreRecordActivity;
import com.elvaria.angelassistant.plugins.skillscore.activity.SkillScoreTableActivity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.anhuiapp.R;

public class SkillScoreObjectHolder implements
		ViewReusability<SkillScoreObjectEntity> {
	private ImageView studentsImg;
	private TextView objectNameTv;
	private TextView objectTimeTv;
	private TextView objectDepTv;
	private TextView startExaminTv;
	private TextView examinRecordTv;
	private Context context;

	public SkillScoreObjectHolder(Context context) {
		this.context = context;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			final SkillScoreObjectEntity entity, final int position) {
		View view = inflater.inflate(R.layout.item_skill_score_object, null);
		studentsImg = (ImageView) view
				.findViewById(R.id.skill_score_object_students);
		objectNameTv = (TextView) view
				.findViewById(R.id.skill_score_object_name);
		objectDepTv = (TextView) view.findViewById(R.id.skill_score_object_dep);
		objectTimeTv = (TextView) view
				.findViewById(R.id.skill_score_object_time);
		startExaminTv = (TextView) view
				.findViewById(R.id.skill_score_object_start_examin);
		examinRecordTv = (TextView) view
				.findViewById(R.id.skill_score_object_record);
		return view;
	}

	@Override
	public void onInstalledDate(final SkillScoreObjectEntity entity,
			final int position) {
		objectNameTv.setText(entity.getUserName());
		// Shows the period as begin~end; string concatenation turns a null part into the text
		// "null".
		objectTimeTv.setText(entity.getRotaryBeginTime() + "~"
				+ entity.getRotaryEndTime());
		objectDepTv.setText(entity.getDepName());
		// Each of four pod class codes selects its own badge drawable. An empty, missing or
		// different code leaves the image background as it already was.
		if (entity.getPodClass() != null && !entity.getPodClass().equals("")) {
			if (entity.getPodClass().equals("SXS")) {
				studentsImg.setBackgroundResource(R.drawable.usertype_sxs_logo);
			} else {
				if (entity.getPodClass().equals("YJS")) {
					studentsImg
							.setBackgroundResource(R.drawable.usertype_yjs_logo);
				} else {
					if (entity.getPodClass().equals("JXS")) {
						studentsImg
								.setBackgroundResource(R.drawable.usertype_jxs_logo);
					} else {
						if (entity.getPodClass().equals("ZYY")) {
							studentsImg
									.setBackgroundResource(R.drawable.usertype_zyy_logo);
						}
					}
				}
			}
		}

		// Opens SkillScoreTableActivity with the entity under the "SkillScoreObjectEntity" key, so
		// the entity type must be one that Intent extras accept, Serializable or Parcelable.
		startExaminTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SkillScoreTableActivity.class);
				intent.putExtra("SkillScoreObjectEntity", entity);
				context.startActivity(intent);
			}
		});

		// Uses the same key but opens SkillScoreRecordActivity.
		examinRecordTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SkillScoreRecordActivity.class);
				intent.putExtra("SkillScoreObjectEntity", entity);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Only the three texts are reset; the badge and the click listeners remain until the next
	 * onInstalledDate.
	 */
	@Override
	public void onWipedData(int position) {
		objectNameTv.setText("");
		objectTimeTv.setText("");
		objectDepTv.setText("");
	}

}
