/*
 * Binds EndingStudyEntity rows to item_ending_study views and lets a row end its study through a
 * POST request. getView reuses recycled views through a ViewHolder stored in the view's tag and
 * fills five text fields. It then chooses the state display from the row's rtState and the
 * adapter's roleGroup: group "2" sees a state badge, and other groups see an end button while the
 * row is unfinished. Tapping that button calls endStudy with the row's subjects id, and a status
 * code of "0" in the reply triggers an "endSubject" broadcast. studyList is shared by every method
 * and replaced through setData.
 */
package com.elvaria.angelassistant.plugins.advanceapply.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.advanceapply.bean.EndingStudyEntity;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EndingStudyAdapter extends BaseAdapter {
	// 网络连接
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	// 上下文
	private Context context = null;
	// 数据实体类集合
	private List<EndingStudyEntity> studyList = null;
	// 角色分组
	private String roleGroup;

	/**
	 * The list is stored as given. It must be non-null before the list view asks for a count,
	 * since getCount calls size() on it.
	 */
	public EndingStudyAdapter(Context context, List<EndingStudyEntity> AList,
			String roleGroup) {
		this.context = context;
		this.studyList = AList;
		this.roleGroup = roleGroup;
	}

	// 设置数据源方法
	public void setData(List<EndingStudyEntity> DataList) {
		studyList = DataList;
		// Notifying makes the list view call getView again for the visible rows.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return studyList.size();
	}

	@Override
	public Object getItem(int position) {
		return studyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A row layout is inflated and its children looked up only when no recycled view is
		// offered; otherwise the holder is taken from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_ending_study, null);

			viewHolder.endingNameTv = (TextView) view
					.findViewById(R.id.ending_name);

			viewHolder.endingDepTv = (TextView) view
					.findViewById(R.id.ending_dep);

			viewHolder.endingDoctorTv = (TextView) view
					.findViewById(R.id.ending_doctor);

			viewHolder.endingObjectTv = (TextView) view
					.findViewById(R.id.ending_object);

			viewHolder.endingPhoneTv = (TextView) view
					.findViewById(R.id.ending_phone);

			viewHolder.endingLL = (LinearLayout) view
					.findViewById(R.id.ending_student_ll);

			viewHolder.endingImg = (ImageView) view
					.findViewById(R.id.ending_state_img);

			viewHolder.endingStateTv = (TextView) view
					.findViewById(R.id.ending_state);

			viewHolder.endingTv = (TextView) view.findViewById(R.id.ending_tv);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Each text field shows "" when Utils.isEmpty reports the value empty, and the value
		// itself otherwise.
		viewHolder.endingNameTv.setText(Utils.isEmpty(studyList.get(position)
				.getUserName()) ? "" : studyList.get(position).getUserName());

		viewHolder.endingDepTv
				.setText(Utils.isEmpty(studyList.get(position)
						.getCourseDepName()) ? "" : studyList.get(position)
						.getCourseDepName());

		viewHolder.endingDoctorTv.setText(Utils.isEmpty(studyList
				.get(position).getTitle()) ? ""
				: studyList.get(position).getTitle());

		viewHolder.endingObjectTv.setText(Utils.isEmpty(studyList.get(position)
				.getCourseNames()) ? "" : studyList.get(position)
				.getCourseNames());

		viewHolder.endingPhoneTv.setText(Utils.isEmpty(studyList
				.get(position).getPhone()) ? ""
				: studyList.get(position).getPhone());

		// Rows with a null or empty rtState get blank state views and no end button.
		if (studyList.get(position).getRtState() != null
				&& !studyList.get(position).getRtState().equals("")) {
			// Role group "2": rtState "0" shows the unfinished label in green with the adopt
			// image. Any other value shows the finished label in red with the reject image. The
			// end-button views are not touched in this branch.
			if (roleGroup.equals("2")) {
				if (studyList.get(position).getRtState().equals("0")) {
					viewHolder.endingStateTv.setText("未结束");
					viewHolder.endingImg
							.setBackgroundResource(R.drawable.examine_adopt);
					viewHolder.endingStateTv.setTextColor(context
							.getResources().getColor(R.color.order_state_green));
				} else {
					viewHolder.endingStateTv.setText("已结束");
					viewHolder.endingImg
							.setBackgroundResource(R.drawable.examine_reject2x);
					viewHolder.endingStateTv.setTextColor(context
							.getResources().getColor(R.color.order_state_red));
				}
			} else {
				// Other role groups: rtState "0" hides the state block, keeping its space, and
				// shows the end button. Any other value, say "1", shows the finished state and
				// hides the button.
				if (studyList.get(position).getRtState().equals("0")) {
					viewHolder.endingLL.setVisibility(View.INVISIBLE);
					viewHolder.endingTv.setVisibility(View.VISIBLE);
				} else {
					viewHolder.endingLL.setVisibility(View.VISIBLE);
					viewHolder.endingTv.setVisibility(View.INVISIBLE);
					viewHolder.endingStateTv.setText("已结束");
					viewHolder.endingImg
							.setBackgroundResource(R.drawable.examine_reject2x);
					viewHolder.endingStateTv.setTextColor(context
							.getResources().getColor(R.color.order_state_red));
				}

			}
		} else {
			viewHolder.endingLL.setVisibility(View.VISIBLE);
			viewHolder.endingTv.setVisibility(View.INVISIBLE);
			viewHolder.endingStateTv.setText("");
			// Resource id 0 removes the background image, so a recycled row does not keep the
			// previous row's badge.
			viewHolder.endingImg.setBackgroundResource(0);
		}

		// The listener is set on every bind, so a recycled view ends study for the row now at this
		// position.
		viewHolder.endingTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endStudy(studyList.get(position).getSubjectsId());
			}
		});

		return view;
	}

	/**
	 * 结束学习
	 * 
	 * @param id
	 */
	private void endStudy(final String id) {

		final String url = "http://203.0.113.10:9090/api" + "/app/inStudy/endStudy/add";

		RequestParams rparams = new RequestParams();
		// Only one id is sent, under the key subjectsIds.
		rparams.put("subjectsIds", id);

		httpClient.post(context, url, rparams, null,
				new MsgpackHttpResponseHandler(context, url, false) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseData(response);
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Failure handling is passed to the base response handler.
						super.onFailure(error);
					}

					private void parseData(JSONObject response)
							throws JSONException {
						String statusString = response.getString("status");
						Gson gson = new Gson();
						// The status object is mapped to StateEntity with Gson; only code "0"
						// counts as success.
						StateEntity stateEntity = gson.fromJson(statusString,
								StateEntity.class);
						if (stateEntity.getCode().equals("0")) {
							ToastUtil.showMessage("结束成功");
							// studyList is not changed here; any update of the row depends on a
							// receiver of the "endSubject" broadcast.
							onSendUpdateBrodacast("endSubject", 0, "");
						} else {
							ToastUtil.showMessage("结束失败");
						}
					}
				});

	}

	/*** 发送刷新广播消息 ***/
	protected void onSendUpdateBrodacast(String action, int position,
			String name) {
		// Sends an implicit broadcast carrying the action plus position and userName extras
		// through the adapter's context.
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("position", position);
		intent.putExtra("userName", name);
		context.sendBroadcast(intent);
	}

	/**
	 * Caches the row's child views so getView looks them up once per inflated view.
	 */
	class ViewHolder {
		// 结业学员和我的学习
		TextView endingNameTv;
		TextView endingDepTv;
		TextView endingDoctorTv;
		TextView endingObjectTv;
		TextView endingPhoneTv;
		LinearLayout endingLL;
		// 结业学员
		ImageView endingImg;
		TextView endingStateTv;
		// 我的学习
		TextView endingTv;
	}
}
