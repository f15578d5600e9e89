/*
 * Base for chat row holders: a subclass builds the row in onInitialization and fills in the
 * message in onLoadContent. The base then wires taps and long-press on the status views and the
 * bubble, shows or hides the timestamp, and reflects the send status with text, an icon and an
 * animation. Long-press opens a menu dialog whose buttons, like the status views, go through
 * StatusClickListener. That listener copies text, opens the picture pager or hands a failed
 * message to the OnRepeatSendMessageListener for resending.
 */
package com.elvaria.ecchat.holder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.PicturePagerActivity;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.kits.LocalConstants;
import com.elvaria.ecchat.realizable.OnRepeatSendMessageListener;
import com.elvaria.ecchat.utils.DateUtil;
import com.yuntongxun.ecsdk.ECMessage;

import java.text.SimpleDateFormat;

public abstract class SuperChattingViewHolder {
	public Context context = null;
	public LayoutInflater layInflater = null;
	protected RelativeLayout layTimeStamp = null;
	protected ViewGroup layMessage = null;
	protected ImageView ivMsgStatusImage = null;
	protected TextView tvTimeStamp = null;
	protected TextView tvMsgStatusText = null;
	protected int messageLayBgId = 0;
	/**
	 * Static, so one Animation instance is loaded on first use with the context of whichever
	 * holder gets there first, and every holder of every subclass shares it.
	 */
	static Animation operatingAnim=null;
	
	/**
	 * Receives resend requests; while it is null, a resend tap does nothing beyond dismissing any
	 * open dialog.
	 */
	protected OnRepeatSendMessageListener listener = null;
	
	/**
	 * 设置重发监听对象
	 * @param listener
	 */
	public void setListener(OnRepeatSendMessageListener listener){
		this.listener = listener;
	}

	/**
	 * 初始化聊天内容的布局
	 * @return
	 */
	public abstract View onInitialization(LiteMessage message);

	/**
	 * 加载聊天内容到UI
	 * @param message
	 */
	public abstract void onLoadContent(LiteMessage message);
	
	/**
	 * 加载聊天内容到UI, 长按弹出对话框 操作图
	 * @param message
	 * @param position
	 */
	public void onLoadContent(final LiteMessage message, final int position){
		// The subclass fills its views first. layMessage, tvMsgStatusText and ivMsgStatusImage
		// must already be assigned, normally in onInitialization, or the listener wiring below
		// throws a NullPointerException.
		onLoadContent(message);
		
		// One listener built without a dialog serves all three views, so its dismiss calls do
		// nothing here.
		StatusClickListener listener = new StatusClickListener(message, position);
		// 设置状态按钮点击事件
		tvMsgStatusText.setOnClickListener(listener);
		ivMsgStatusImage.setOnClickListener(listener);
		layMessage.setOnClickListener(listener);
		
		// 消息长按处理事件
		layMessage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLoadSessionOptDlg(message, position);
				// Returning true consumes the long press, so the click listener on the same bubble
				// does not also fire when the finger lifts.
				return true;
			}
		});
		
		// 要把所有的图片地址保存起来，方便放大查看图片
		ECMessage.Type msgType = message.getType();
		if(msgType == ECMessage.Type.IMAGE){
			// Records the image's local path under the row position; onLookPicture sends that same
			// position as image_index, so the two must stay in step.
			LocalConstants.imgMsgUrls.append(position, message.getLocalUrl());
		}
	}
	
	
	/**
	 * 加载时间戳布局
	 */
	public void onLoadTimeStamp(LiteMessage msg, boolean isShowTime){
		// A zero time or isShowTime false hides both the layout and the text and clears the text,
		// so a reused row shows no stale stamp.
		if(msg.getMsgTime() == 0|| !isShowTime){
			layTimeStamp.setVisibility(View.GONE);
			tvTimeStamp.setVisibility(View.GONE);
			tvTimeStamp.setText("");
		}else{
			layTimeStamp.setVisibility(View.VISIBLE);
			tvTimeStamp.setVisibility(View.VISIBLE);
			
			Long dateString = msg.getMsgTime();
			if (dateString != null) {
				String showString = DateUtil.getDateString(dateString, 3);
				tvTimeStamp.setText(showString.trim());
			}
		}
	}
	
	/**
	 * 加载消息发送状态
	 */
	public void onLoadMessageStatus(ECMessage.MessageStatus status){
		// A null status changes nothing. Matching is by enum name, and any status other than the
		// four below leaves the views as they were.
		if(status != null){
			String statusName = status.name();
			if(statusName.equals("FAILED")){
				ivMsgStatusImage.setVisibility(View.VISIBLE);
				tvMsgStatusText.setVisibility(View.VISIBLE);
				statusName = "失败";
				tvMsgStatusText.setText(statusName);
				ivMsgStatusImage.setImageResource(R.drawable.ic_msg_failed);
				onPlayAnimation(ivMsgStatusImage,false);
			}else if(statusName.equals("RECEIVE")){
				// RECEIVE hides both views with INVISIBLE so they keep their space, while SUCCESS
				// below removes the icon with GONE but keeps the text's space.
				tvMsgStatusText.setVisibility(View.INVISIBLE);
				ivMsgStatusImage.setVisibility(View.INVISIBLE);
				onPlayAnimation(ivMsgStatusImage,false);
			}else if(statusName.equals("SENDING")){
				ivMsgStatusImage.setVisibility(View.VISIBLE);
				tvMsgStatusText.setVisibility(View.VISIBLE);
				statusName = "发送中";
				tvMsgStatusText.setText(statusName);
				ivMsgStatusImage.setImageResource(R.drawable.ic_msg_process);
				// Only SENDING starts the animation; every other branch clears it, so an icon
				// reused from a sending row stops moving.
				onPlayAnimation(ivMsgStatusImage,true);
			}else if(statusName.equals("SUCCESS")){
				tvMsgStatusText.setVisibility(View.INVISIBLE);
				ivMsgStatusImage.setVisibility(View.GONE);
				onPlayAnimation(ivMsgStatusImage,false);
			}
		}
	}
	
	
	private  void onPlayAnimation(ImageView ivMessageStateImage, boolean isPlay){
		// Loaded lazily; the linear interpolator replaces any interpolator the resource declares,
		// so the animation runs at a constant speed.
		if (operatingAnim == null){
			operatingAnim = AnimationUtils.loadAnimation(context, R.anim.set_sendmsg_sending);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
		}
		if (isPlay){
			ivMessageStateImage.startAnimation(operatingAnim);
		}else{
			ivMessageStateImage.clearAnimation();
		}
	}
	
	/**
	 * 清楚聊天内容布局上的资源信息
	 */
	public void onClearContent(){
		// Hides the status and timestamp views so a recycled row does not carry over the previous
		// message's state.
		ivMsgStatusImage.setVisibility(View.GONE);
		tvMsgStatusText.setVisibility(View.GONE);
		layTimeStamp.setVisibility(View.GONE);
		tvTimeStamp.setVisibility(View.GONE);
		tvTimeStamp.setText("");
	}
	
	/**
	 * 弹出菜单
	 * @param message
	 * @param position
	 */
	
	private void onLoadSessionOptDlg(LiteMessage message, int position){	
		LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_chat_menu_msg_opt, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView because AlertDialog installs its own layout when first
		// shown, which would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		
		Button btnLookPicure = (Button)layout.findViewById(R.id.chat_menu_msg_lookpicture);
		Button btnCopy = (Button)layout.findViewById(R.id.chat_menu_msg_copy);
		Button btnReSend = (Button)layout.findViewById(R.id.chat_menu_msg_resend);
		Button btnCancel = (Button)layout.findViewById(R.id.chat_menu_msg_cancel);
		
		// This listener holds the dialog, so every menu button also dismisses it after its action.
		StatusClickListener listener = new StatusClickListener(message, position, dialog);
		
		// 设置按钮点击事件
		btnCancel.setOnClickListener(listener);
		btnLookPicure.setOnClickListener(listener);
		btnReSend.setOnClickListener(listener);
		btnCopy.setOnClickListener(listener);
		
		ECMessage.MessageStatus status = message.getMsgStatus();
		ECMessage.Type msgType = message.getType();
		
		// Copy works only for text messages, Look Picture appears only for image messages, and
		// Resend is enabled only when the status name is FAILED; a null status keeps it disabled.
		if(msgType == ECMessage.Type.TXT){
			btnCopy.setEnabled(true);
		}else{
			btnCopy.setEnabled(false);
		}
		
		if(msgType == ECMessage.Type.IMAGE){
			btnLookPicure.setVisibility(View.VISIBLE);
		}else{
			btnLookPicure.setVisibility(View.GONE);
		}
		
		if(status != null){
			if(status.name().equals("FAILED")){
				btnReSend.setEnabled(true);
			}else{
				btnReSend.setEnabled(false);
			}
		}else{
			btnReSend.setEnabled(false);
		}
	}
	
	/**
	 * 获取MM月dd日 HH:mm 格式的日期
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getFormatDate(Context context,long date){
		// Casts the locale's date format to SimpleDateFormat and overrides its pattern with a
		// two-digit month and day followed by 24-hour hours and minutes. format accepts the long
		// because SimpleDateFormat formats any Number as epoch milliseconds.
		SimpleDateFormat sDateFormat = (SimpleDateFormat)DateFormat.getDateFormat(context);
		sDateFormat.applyPattern("MM月dd日 HH:mm");
		return sDateFormat.format(date);
	}
	
	public static void onDestroy(){
		
	}

	
	/**
	 * As an inner class it reads the holder's context and listener fields, and it dispatches by
	 * the id of the clicked view.
	 */
	class StatusClickListener implements View.OnClickListener{
		private LiteMessage message = null;
		private int position=0;
		private Dialog dialog  = null;
		
		/**
		 * Without a dialog, onDismisslg does nothing.
		 */
		public StatusClickListener(LiteMessage msg, int position){
			this.message = msg;
			this.position = position;
		}
		
		public StatusClickListener(LiteMessage msg, int position, Dialog dialog){
			this.message = msg;
			this.position = position;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch(viewId){
			// Taps on the status text or icon of either row side try a resend, which only proceeds
			// for a FAILED message, then dismiss any dialog.
			case R.id.chat_receive_msg_status_text:
			case R.id.chat_receive_msg_status_image:
				onReSendMessage(message, position);
				onDismisslg();
				break;
			case R.id.chat_send_msg_status_text:
			case R.id.chat_send_msg_status_image:
				onReSendMessage(message, position);
				onDismisslg();
				break;
			// A tap on the bubble opens the picture pager only for image messages.
			case R.id.chat_message_lay:
				onDismisslg();
				ECMessage.Type msgType = message.getType();
				if(msgType == ECMessage.Type.IMAGE){
					onLookPicture();
				}
				break;
			case R.id.chat_menu_msg_copy:
				onCopyMessage();
				onDismisslg();
				break;
			case R.id.chat_menu_msg_resend:
				onReSendMessage(message, position);
				onDismisslg();
				break;
			case R.id.chat_menu_msg_lookpicture:
				onLookPicture();
				onDismisslg();
				break;
			case R.id.chat_menu_msg_cancel:
				onDismisslg();
				break;
			// Any other id just dismisses the dialog.
			default:
				onDismisslg();
				break;
			}
		}
		
		private void onCopyMessage(){
			// Copies only on API 11 and later and only non-empty text; otherwise nothing happens
			// and no toast is shown.
			if(Build.VERSION.SDK_INT >= 11){
				String strMessageText = message.getMessage();
				if(!TextUtils.isEmpty(strMessageText)){
					ClipboardManager copy = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(strMessageText);
					showToast("消息已经复制到剪贴板了");
				}
			}
		}
		
		/**
		 * 查看大图片
		 */
		private void onLookPicture(){
			// The pager receives only the row position and relies on the path recorded under that
			// position in onLoadContent.
			Intent intent = new Intent(context, PicturePagerActivity.class);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}
		
		/**
		 * 重新发送消息
		 * @param message
		 * @param position
		 */
		private void onReSendMessage(LiteMessage message, int position){
			// These parameters shadow the listener's fields. A resend happens only for a FAILED
			// message with a listener set, and the status becomes SENDING before the callback, so
			// a later bind shows the sending state.
			if(message != null){
				ECMessage.MessageStatus status = message.getMsgStatus();
				if(status != null){
					if(status.name().equals("FAILED")){
						if(listener != null){
							showToast("消息重发中...");
							message.setMsgStatus(ECMessage.MessageStatus.SENDING);
							listener.onRepeatSendMessage(message, position);
						}
					}
				}
			}
			
		}
		
		/**
		 * 关闭 弹出对话框
		 */
		private void onDismisslg(){
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}
	}
	
	protected void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToastL(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
}
