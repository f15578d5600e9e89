/*
 * Binds one reservable time-slot row: it fills in the start and end time, a one-row grid of rooms,
 * and either a status label or an action button from an OrderTimeEntity. Tapping the button posts
 * a reservation. The request combines the project, room and date passed to the constructor with
 * the row's own time-set id. onIinitialledView has to run before onInstalledDate, because
 * onInstalledDate writes into the views that the first call looked up and stored in fields. When
 * the reply's status code is "0", the row position is broadcast under action BUTTON_STATE so a
 * receiver can update that row.
 */
package com.elvaria.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.orderonline.adapter.ProjectRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRoomHolder implements ViewReusability<OrderTimeEntity> {
	
	private Context context = null;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private TextView startTimeTv = null;
	private TextView endTimeTv = null;
	private TextView fullStateTv = null;
	private Button orderBtn = null;
	private GridView roomGv = null;
	private ProjectRoomAdapter roomAdapter = null;
	
	private String projectId;
	private String projectName;
	private String roomId;
	private String roomNum;
	private String reserveDate;
	
	/**
	 * These values are the same for every row this holder binds, and addOrder sends them unchanged
	 * with each reservation.
	 */
	public TimeRoomHolder(Context context, String projectId, String projectName, String roomId, String roomNum, String reserveDate) {
		this.context = context;
		this.projectId = projectId;
		this.projectName = projectName;
		this.roomId = roomId;
		this.roomNum = roomNum;
		this.reserveDate = reserveDate;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater, OrderTimeEntity data, int position) {
		// The looked-up views are kept in fields, so the holder always writes into the views of
		// the row it inflated most recently.
		View view = inflater.inflate(R.layout.holder_time_room_item, null);
		startTimeTv = (TextView) view.findViewById(R.id.holder_time_room_item_starttime);
		endTimeTv = (TextView) view.findViewById(R.id.holder_time_room_item_endtime);
		fullStateTv = (TextView) view.findViewById(R.id.holder_time_room_item_fullstatus);
		orderBtn = (Button) view.findViewById(R.id.holder_time_room_item_orderbtn);
		roomGv = (GridView) view.findViewById(R.id.holder_time_room_item_roomgv);
		return view;
	}

	@Override
	public void onInstalledDate(final OrderTimeEntity entity, final int position) {
		if (entity.getCourseTime() != null) {
			// Expects a hyphen-separated pair; for example "08:00-09:30" shows "08:00" as the
			// start and "09:30" as the end, and anything after a second hyphen is ignored.
			String[] orderTime = entity.getCourseTime().split("-");
			startTimeTv.setText(orderTime[0]);
			endTimeTv.setText(orderTime[1]);
		}
		// One column per room keeps all rooms on a single grid row; for example, three rooms give
		// three columns. A null or empty room list leaves the grid as it was.
		if (entity.getRoomList() != null && entity.getRoomList().size() > 0) {
			roomAdapter = new ProjectRoomAdapter(context, entity.getRoomList());
			roomGv.setNumColumns(entity.getRoomList().size());
			roomGv.setAdapter(roomAdapter);
		}
		// Four status values are recognised. "optional" and "ordered" show the button, and
		// "tenancyEnds" and "NO" hide it and show the label text instead. A null or unknown status
		// leaves visibility and text as they were.
		if (entity.getStatus() != null) {
			if (entity.getStatus().equals("optional")) {
				fullStateTv.setVisibility(View.GONE);
				orderBtn.setVisibility(View.VISIBLE);
				orderBtn.setText("预约");
				orderBtn.setBackgroundResource(R.drawable.yellow_btn_bg);
			} else if (entity.getStatus().equals("tenancyEnds")) {
				fullStateTv.setVisibility(View.VISIBLE);
				orderBtn.setVisibility(View.GONE);
				fullStateTv.setText("已约满");
			
			} else if (entity.getStatus().equals("NO")) {
				fullStateTv.setVisibility(View.VISIBLE);
				orderBtn.setVisibility(View.GONE);
				fullStateTv.setText("不开放");
			
			} else if (entity.getStatus().equals("ordered")) {
				fullStateTv.setVisibility(View.GONE);
				orderBtn.setVisibility(View.VISIBLE);
				orderBtn.setText("已预约");
				orderBtn.setBackgroundResource(R.drawable.yellow_btn_bg);
			}
		}
		// The listener is set for every status, but a tap does nothing while the status is
		// "ordered". Any other status posts a reservation for this row's time-set id and position.
		orderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"ordered".equals(entity.getStatus())) {
					addOrder(entity.getTimeSetId(), position);
				}
			}
		});
	}

	@Override
	public void onWipedData(int position) {
		
	}
	
	/**
	 * 预定记录
	 */
	private void addOrder(String timeSetId, final int position) {
		// Only timeSetId varies per row; all other parameters come from the constructor, and
		// status is always sent as "START".
		RequestParams params = new RequestParams();
		params.put("reserveProjectId", projectId);
		params.put("reserveProjectName", projectName);
		params.put("roomId", roomId);
		params.put("roomNum", roomNum);
		params.put("reserveDate", reserveDate);
		params.put("timeSetId", timeSetId);
		params.put("status", "START");
		String url = "http://203.0.113.10:9090/api/app/reserve/project/add";
		httpClient.post(context, url, params, new MsgpackHttpResponseHandler(context, url, false) {
			@Override
			public void onSuccess(JSONObject object) {
				try {
					// A malformed reply is only logged, with an empty tag, and the user sees no
					// message.
					parseData(object);
				} catch (JSONException e) {
					LogUtil.e("", e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void parseData(JSONObject object) throws JSONException {
				// The "status" member is read as a JSON string and mapped by Gson onto
				// StateEntity. Only code "0" shows the toast and sends the broadcast; any other
				// code is ignored silently.
				String statusString = object.getString("status");
				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);			
				if (stateEntity.getCode().equals("0")) {	
					ToastUtil.showMessage("预约成功");
					onSendRequest(position);
				}
			}

		});

	}
	
	/**
	 * Receivers registered for action "BUTTON_STATE" get the row index in the "position" extra.
	 * The method is protected so a subclass can replace how success is reported.
	 */
	protected void onSendRequest(int position) {
		Intent intent = new Intent();
		intent.setAction("BUTTON_STATE");
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

}
