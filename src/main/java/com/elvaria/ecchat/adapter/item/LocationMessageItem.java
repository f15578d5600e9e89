/*
 * Shows a location message as its title and opens a map screen with the message's address and
 * coordinates when the location area is tapped. The layout depends on the message direction, and
 * onInitializeContentView must run before onFillMessage because filling writes into the views it
 * finds.
 */
package com.elvaria.ecchat.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.activity.ShowBaiDuMapActivity;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.bean.LocationInfo;
import com.elvaria.ecchat.view.EmojiconTextView;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;

public class LocationMessageItem extends SuperChattingMessageItem {

	private ECMessage.Direction direction = null;
	private EmojiconTextView textView = null;
	private RelativeLayout re_location = null;

	public LocationMessageItem(ECMessage.Direction direction, Context context, ViewGroup layMessage) {
		super(context, layMessage);
		this.direction = direction;

	}

	@Override
	public void onInitializeContentView() {
		View view;
		// Sent messages use the "from" layout and all others the "to" layout, and both layouts
		// must contain tv_location and re_location.
		if (direction == ECMessage.Direction.SEND) {
			view = layInflater.inflate(R.layout.chatting_item_location_from, null);
		} else {
			view = layInflater.inflate(R.layout.chatting_item_location_to, null);

		}
		textView = (EmojiconTextView) view.findViewById(R.id.tv_location);
		re_location = (RelativeLayout) view.findViewById(R.id.re_location);
		layMessage.addView(view);
	}

	@Override
	protected void onFillMessage(final LiteMessage msg) {
		if (msg != null) {
			ECMessage message = msg.onRreversalFromLiteECMessage();
			// The body is cast without a check, which holds because the factory creates this item
			// only for LOCATION messages.
			ECLocationMessageBody messageBody = (ECLocationMessageBody) message.getBody();
			// 填写地址信息
			textView.setText(messageBody.getTitle());
			re_location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowBaiDuMapActivity.class);
					LocationInfo info = new LocationInfo();
					// The address and coordinates come from the stored message, not from the SDK
					// body that supplies the title.
					info.setAddress(msg.getAddress());
					info.setLat(msg.getLat());
					info.setLon(msg.getLon());
					// LocationInfo must be Serializable or Parcelable for this putExtra call to
					// compile.
					intent.putExtra("LocationInfo", info);
					context.startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onClearContent() {

	}

}
