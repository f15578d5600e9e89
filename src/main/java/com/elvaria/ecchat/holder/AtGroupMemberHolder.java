/*
 * Binds one group member into a row of the at-mention suggestion list, following the
 * ViewReusability cycle. onIinitialledView inflates the row and caches its name and round avatar
 * views. onInstalledDate fills them from a LiteGroupMember, and onWipedData clears the name. The
 * row text reads "sex - name", and the avatar is either loaded from the member's server path or
 * chosen from a default drawable by sex. The fields hold the state of the last bound entity, so
 * one holder serves one row.
 */
package com.elvaria.ecchat.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.utils.AvatarImageLoader;

/**
 * 
 * 提到指定聊天者提示列表的布局管理器类
 * 
 */
public class AtGroupMemberHolder implements ViewReusability<LiteGroupMember> {

	/**
	 * Avatar loader built with the application context, one per holder.
	 */
	private AvatarImageLoader myImageLoader = null;
	@SuppressWarnings("unused")
	private int itemCount = 0;
	private CircleImageView memberIcon = null;
	private TextView memberName = null;

	private String memberIconPath = "";
	/**
	 * Sex value used when a member has none; it also decides which default avatar is used.
	 */
	private String memberSex = "男";
	private String mVoipAccount = "";

	public AtGroupMemberHolder() {
		if (myImageLoader == null)
			myImageLoader = new AvatarImageLoader(AppContext.appContext);
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,LiteGroupMember entity,int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_at_group_member, null);
		memberName = (TextView) convertView.findViewById(R.id.atmemberName);
		memberIcon = (CircleImageView) convertView.findViewById(R.id.atmemberIcon);
		memberIcon.setBorderWidth(2);
		memberIcon.setBorderColor(AppContext.appContext.getResources().getColor(R.color.white));

		return convertView;
	}

	@Override
	public void onInstalledDate(LiteGroupMember entity,int position) {
		// Nothing is bound unless a user record exists and the entity has a voip account;
		// otherwise the row keeps its previous text and icon.
		if (DBHandleHelper.isExistUser() && entity != null && !TextUtils.isEmpty(entity.getVoipaccount())) {
			mVoipAccount = entity.getVoipaccount();

			String name = entity.getDisplayName();
			String sex = entity.getMemberSex();
			// The display name wins and the voip account is only a fallback: with no name or sex,
			// account "1001" shows as "男 - 1001".
			mVoipAccount = TextUtils.isEmpty(name) ? mVoipAccount : name;
			memberSex = TextUtils.isEmpty(sex) ? "男" : sex;
			memberName.setText(memberSex + " - " + mVoipAccount);
			memberIconPath = entity.getAvatarIconPath();
			if (TextUtils.isEmpty(memberIconPath)) {
				onSetPhotoFromDefault(memberIcon, memberSex);
			} else {
				// The member's relative avatar path is appended to the server base. The failure
				// callback reads the memberSex field when it fires, not a value captured at this
				// point.
				myImageLoader.onLoadImage("http://203.0.113.10:9090/" + memberIconPath,memberIcon,
						memberSex,new AvatarImageLoader.OnImageLoaderListener() {

							@Override
							public void onLoadFailure(ImageView imageView) {
								onSetPhotoFromDefault(imageView,memberSex);
							}

							@Override
							public void onLoadComplete(ImageView imageView,Bitmap result) {
								imageView.setImageBitmap(result);
							}
						});
			}

		}
	}

	@Override
	public void onWipedData(int position) {
		// Only the name is cleared; the avatar stays until the next bind replaces it.
		memberName.setText("");
	}

	/**
	 * Only the exact value "女" selects the girl drawable; null, empty or any other value gives the
	 * boy drawable.
	 */
	private void onSetPhotoFromDefault(ImageView imageView,String _mTruename) {
		Integer id = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(_mTruename) && _mTruename.equals("女"))
			id = R.drawable.ic_default_effigy_girl;
		imageView.setImageResource(id);
	}

}
