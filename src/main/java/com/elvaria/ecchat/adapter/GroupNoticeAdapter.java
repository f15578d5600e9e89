/*
 * Shows group notices with accept and refuse buttons. Each row's holder shows the notice's group
 * name, content, creation time and confirm state; pending notices show the button bar, and handled
 * ones show a result text. A button press sends agree or reject through GroupManager, and in the
 * callback the notice's confirm state is changed, saved through the notice DAO and the list
 * redrawn.
 */
package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.group.GroupNoticeActivity;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.manager.GroupManager;
import com.elvaria.ecchat.manager.GroupNoticeHelper;
import com.elvaria.ecchat.manager.GroupNoticeManager;
import com.elvaria.ecchat.utils.DateUtil;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class GroupNoticeAdapter extends BaseHolderAdapter<DemoGroupNotice> {

	public GroupNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewReusability<DemoGroupNotice> getViewHolder() {
		return new ViewHolder();
	}

	class ViewHolder implements ViewReusability<DemoGroupNotice> {
		TextView msgType;
		TextView nickname;
		ImageView ImageViewHeader;
		TextView msgTime;
		TextView resultShow;
		TextView resultSummary;

		Button acceptBtn, refuseBtn;
		LinearLayout operationLy;

		@Override
		public View onIinitialledView(LayoutInflater inflater, DemoGroupNotice entity, int position) {
			View convertView = inflater.inflate(R.layout.layout_listitem_chat_group_notice, null);
			msgType = (TextView) convertView.findViewById(R.id.msg_type);
			nickname = (TextView) convertView.findViewById(R.id.user_nickname);
			ImageViewHeader = (ImageView) convertView.findViewById(R.id.ImageViewHeader);
			msgTime = (TextView) convertView.findViewById(R.id.msg_time);
			resultShow = (TextView) convertView.findViewById(R.id.result_show);
			resultSummary = (TextView) convertView.findViewById(R.id.result_summary);
			acceptBtn = (Button) convertView.findViewById(R.id.accept_btn);
			refuseBtn = (Button) convertView.findViewById(R.id.Refuse_btn);
			operationLy = (LinearLayout) convertView.findViewById(R.id.operation_ly);
			return convertView;
		}

		@Override
		public void onInstalledDate(final DemoGroupNotice entity, int position) {
			// A null entity leaves the row as onWipedData left it.
			if (entity != null) {
				msgType.setText("群组通知");
				// Joining with "" turns a null name or content into the text "null".
				nickname.setText("" + entity.getGroupName());
				resultSummary.setText("" + entity.getContent());
				// A creation time of 0 or less shows a blank time instead of a formatted date.
				if (entity.getDateCreate() > 0) {
					msgTime.setText("" + DateUtil.getDateString(entity.getDateCreate(), 3));
				} else {
					msgTime.setText("");
				}
				// A notice waiting for a reply shows the buttons; refused or passed notices show
				// their result text; any other state hides both.
				if (entity.getConfirm() == GroupNoticeHelper.SYSTEM_MESSAGE_NEED_REPLAY) {
					operationLy.setVisibility(View.VISIBLE);
					resultShow.setVisibility(View.GONE);
				} else {
					operationLy.setVisibility(View.GONE);
					resultShow.setVisibility(View.VISIBLE);
					if (entity.getConfirm() == GroupNoticeHelper.SYSTEM_MESSAGE_REFUSE) {
						resultShow.setText(R.string.str_system_message_operation_result_refuse);
					} else if (entity.getConfirm() == GroupNoticeHelper.SYSTEM_MESSAGE_THROUGH) {
						resultShow.setText(R.string.str_system_message_operation_result_through);
					} else {
						resultShow.setVisibility(View.GONE);
					}
				}

				// Listeners are set again on each bind, so a recycled row's buttons act on the
				// notice it now shows.
				acceptBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						operationGroupSystemMsg(true, entity);
					}
				});

				refuseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						operationGroupSystemMsg(false, entity);

					}
				});
			}
		}

		@Override
		public void onWipedData(int position) {
			// Clears only texts; visibility and listeners are set again in onInstalledDate.
			nickname.setText("");
			resultSummary.setText("");
			resultShow.setText("");
			msgTime.setText("");
			msgType.setText("");
		}
	}

	protected void operationGroupSystemMsg(final boolean isAccept, final DemoGroupNotice imSystemMessage) {
		synchronized (GroupNoticeActivity.class) {
			// For an invitation the admin is passed as the other party; for an application it is
			// the member.
			final boolean isInvite = imSystemMessage.getAuditType() == ECGroupNoticeMessage.ECGroupMessageType.INVITE.ordinal();
			final ECAckType ackType = isAccept ? ECAckType.AGREE : ECAckType.REJECT;
			GroupManager.operationGroupApplyOrInvite(isInvite,
					imSystemMessage.getGroupId(), 
					isInvite ? imSystemMessage.getAdmin() : imSystemMessage.getMember(), 
					ackType, new GroupManager.OnAckGroupServiceListener() {

						@Override
						public void onAckGroupService(boolean success) {
							// The new state follows the pressed button: accept gives passed and
							// refuse gives refused. After saving, the redraw switches the row from
							// buttons to result text.
							imSystemMessage.setConfirm(isAccept ? GroupNoticeHelper.SYSTEM_MESSAGE_THROUGH: GroupNoticeHelper.SYSTEM_MESSAGE_REFUSE);
							GroupNoticeManager.getInstance().gNoticeDao.update(imSystemMessage);
							notifyDataSetChanged();
						}
					});
		}

	}
}
