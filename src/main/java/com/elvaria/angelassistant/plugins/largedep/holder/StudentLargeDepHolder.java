/*
 * Binds one LargeDepEntity to a student list row. It inflates the row, fills in the department
 * name and rotation period, and chooses between an evaluate link and a result badge. The choice
 * depends on strType: for "3" it turns on whether an examination id exists, otherwise on state,
 * with the rotation begin time compared to the system date through DateUtil. onIinitialledView
 * must run before onInstalledDate, because it fills the view fields that the second call writes
 * to. Each row's click opens LargeDepDetailActivity with the entity's ids.
 */
package com.elvaria.angelassistant.plugins.largedep.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.largedep.bean.LargeDepEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

public class StudentLargeDepHolder implements ViewReusability<LargeDepEntity> {
	/**
	 * These fields point at the views of the row most recently inflated, so the holder serves one
	 * row at a time.
	 */
	private TextView depNameTv, dateTv, stateTv, evaluateTv;
	private ImageView stateImg;
	private Context context;
	private String strType;
	private LinearLayout studentLL;

	/**
	 * strType must not be null, since both binding and the click handler call equals on it.
	 */
	public StudentLargeDepHolder(Context context,String strType) {
		this.context = context;
		this.strType = strType;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,
			final LargeDepEntity entity, int position) {
		// Inflates with a null parent, so the row is not attached here and layout parameters from
		// a parent are not applied.
		View view = inflater.inflate(R.layout.item_student_large_dep, null);
		depNameTv = (TextView) view.findViewById(R.id.student_large_dep_name);
		dateTv = (TextView) view.findViewById(R.id.student_large_date);
		stateImg = (ImageView) view.findViewById(R.id.large_student_state_img);
		stateTv = (TextView) view.findViewById(R.id.large_student_examin_state);
		evaluateTv = (TextView) view.findViewById(R.id.large_evaluate_tv);
		studentLL = (LinearLayout) view.findViewById(R.id.large_student_ll);
		return view;
	}

	@Override
	public void onInstalledDate(final LargeDepEntity entity, int position) {
		depNameTv.setText(entity.getGreatName());
		// Blank or null times stay empty, so the period reads, for example, "a/b-" when only a
		// begin time "a-b" exists.
		String strStart = "", strEnd = "";
		if ((entity.getRotaryBeginTime() != null && !entity.getRotaryBeginTime()
				.equals(""))) {
			strStart = entity.getRotaryBeginTime().replace("-", "/");
		}
		if ((entity.getRotaryEndTime() != null && !entity.getRotaryEndTime()
				.equals(""))) {
			strEnd = entity.getRotaryEndTime().replace("-", "/");
		}
		dateTv.setText(strStart + "-" + strEnd);
		// Type "3": rows with an examination id show only a result badge; rows without one show
		// the evaluate link or a not-rotated badge, depending on the date.
		if (strType.equals("3")) {
			if (entity.getExaminationId() != null
					&& !entity.getExaminationId().equals("")) {
				if (entity.getDepQualified() != null
						&& !entity.getDepQualified().equals("")) {
					if (entity.getDepQualified().equals("QUALIFIED")) {
						evaluateTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.VISIBLE);
						stateTv.setText("合格");
						stateImg
								.setBackgroundResource(R.drawable.examine_adopt);
						stateTv.setTextColor(context.getResources().getColor(
								R.color.order_state_green));
					} else if (entity.getDepQualified().equals("NO_QUALIFIED")) {
						evaluateTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.VISIBLE);
						stateTv.setText("不合格");
						stateImg
								.setBackgroundResource(R.drawable.examine_reject2x);
						stateTv.setTextColor(context.getResources().getColor(
								R.color.order_state_red));
					} else {
						evaluateTv.setVisibility(View.GONE);
						// An unknown code hides the badge with INVISIBLE, which, unlike GONE,
						// keeps its space in the row.
						studentLL.setVisibility(View.INVISIBLE);
					}
				} else {
					evaluateTv.setVisibility(View.GONE);
					studentLL.setVisibility(View.INVISIBLE);
				}
			} else {
				// 轮转开始时间与系统时间比较
				if (entity.getRotaryBeginTime() != null
						&& !entity.getRotaryBeginTime().equals("")) {
					String systemDate = DateUtil.getSystemDates();
					int compareState = DateUtil.compareDate(
							entity.getRotaryBeginTime(), systemDate);
					// A result of zero or more shows the evaluate link; a negative one marks the
					// row as not yet rotated with the pending icon.
					if (compareState >= 0) {
						evaluateTv.setVisibility(View.VISIBLE);
						studentLL.setVisibility(View.GONE);
					} else {
						evaluateTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.VISIBLE);
						stateTv.setText("未轮转");
						stateImg
								.setBackgroundResource(R.drawable.examine_pending2x);
						stateTv.setTextColor(context.getResources().getColor(
								R.color.order_state_orange));
					}
				}
			}
		} else {
			if (entity.getState() != null && !entity.getState().equals("")) {
				// Other types: EDU_NOT_REPORT always shows the evaluate link; any other non-empty
				// state falls through to the date check and then to the depQualified code.
				if (entity.getState().equals("EDU_NOT_REPORT")) {
					studentLL.setVisibility(View.GONE);
					evaluateTv.setVisibility(View.VISIBLE);
				} else {
					if (entity.getRotaryBeginTime() != null
							&& !entity.getRotaryBeginTime().equals("")) {
						String systemDate = DateUtil.getSystemDates();
						int compareState = DateUtil.compareDate(
								entity.getRotaryBeginTime(), systemDate);
						// Same zero-or-more rule as above, but here it leads to the pass result,
						// and the not-rotated badge uses the un-evaluated icon.
						if (compareState >= 0) {
							if (entity.getDepQualified() != null
									&& !entity.getDepQualified().equals("")) {
								if (entity.getDepQualified().equals("QUALIFIED")) {
									evaluateTv.setVisibility(View.GONE);
									studentLL.setVisibility(View.VISIBLE);
									stateTv.setText("合格");
									stateImg
											.setBackgroundResource(R.drawable.examine_adopt);
									stateTv.setTextColor(context.getResources()
											.getColor(R.color.order_state_green));
								} else if (entity.getDepQualified().equals(
										"NO_QUALIFIED")) {
									evaluateTv.setVisibility(View.GONE);
									studentLL.setVisibility(View.VISIBLE);
									stateTv.setText("不合格");
									stateImg
											.setBackgroundResource(R.drawable.examine_reject2x);
									stateTv.setTextColor(context.getResources()
											.getColor(R.color.order_state_red));
								} else {
									evaluateTv.setVisibility(View.GONE);
									studentLL.setVisibility(View.INVISIBLE);
								}
							} else {
								evaluateTv.setVisibility(View.GONE);
								studentLL.setVisibility(View.INVISIBLE);
							}
						} else {
							evaluateTv.setVisibility(View.GONE);
							studentLL.setVisibility(View.VISIBLE);
							stateTv.setText("未轮转");
							stateImg
									.setBackgroundResource(R.drawable.examine_un_evaluated2x);
							stateTv.setTextColor(context.getResources()
									.getColor(R.color.order_state_orange));
						}
					} else {
						evaluateTv.setVisibility(View.GONE);
						studentLL.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				evaluateTv.setVisibility(View.GONE);
				studentLL.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is set on every bind and captures this entity, but it can only be clicked
		// while evaluateTv is visible.
		evaluateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						LargeDepDetailActivity.class);
				intent.putExtra("examinationId", entity.getExaminationId());
				intent.putExtra("groupNo", entity.getGroupNo());
				intent.putExtra("rtId", entity.getRtId());
				String type = null;
				// strType "1" opens the detail screen with type "3"; any other value, including
				// "3", sends "2".
				if (strType.equals("1")) {
					type = "3";
				} else {
					type = "2";
				}
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Nothing is held per position, so there is nothing to clear.
	 */
	@Override
	public void onWipedData(int position) {

	}
}
