/*
 * Binds one member row of a chat group member list: onIinitialledView inflates the row and keeps
 * its views in fields, and onInstalledDate fills them from a member entity, so each holder serves
 * one row and binding must follow inflation. The caller sets isMyGroup, isMyDiscuss and group
 * first, since these decide which of the mute and remove buttons show. A name that is missing or
 * contains digits is refreshed from local contacts and saved back to the member table. The avatar
 * loads from a server path or falls back to a default picture chosen by sex.
 */
package com.elvaria.ecchat.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroup;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.utils.AvatarImageLoader;

import java.util.regex.Pattern;

public class GroupMemberHolder implements ViewReusability<LiteGroupMember>{       
	
	private int itemCount = 0;
	private CircleImageView memberIcon = null;
	private TextView memberName = null;
	private TextView memberRoleView = null;
	private Button memberGaged = null;
	private Button memberKicked = null;	
	private boolean isMyGroup = false;
	private boolean isMyDiscuss = false;
	private LiteGroup group = null;
	private AvatarImageLoader myImageLoader = null;
	private String memberIconPath = "";
	private String memberSex = "男";
	/**
	 * Per-bind working values; mVoipAccount first holds the member's account and is later
	 * overwritten with the text shown in the name view.
	 */
	private String mVoipAccount = "";
	private String hintText = "";
	
	
	public GroupMemberHolder(){
	    if (null == myImageLoader)
	    	myImageLoader = new AvatarImageLoader(AppContext.appContext);
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater, LiteGroupMember item, int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_chat_group_member, null);
		this.memberName = (TextView)convertView.findViewById(R.id.memberName);
		this.memberRoleView = (TextView)convertView.findViewById(R.id.memberRole);
		this.memberGaged = (Button)convertView.findViewById(R.id.memberGaged);
		this.memberKicked = (Button)convertView.findViewById(R.id.memberKicked);
		this.memberIcon = (CircleImageView)convertView.findViewById(R.id.memberIcon);	
		memberIcon.setBorderWidth(2);
		memberIcon.setBorderColor(AppContext.appContext.getResources().getColor(R.color.white));
		return convertView;
	}

	@Override
	public void onInstalledDate(final LiteGroupMember entity, int position) {
		// With no current user, no member or an empty account, the method returns before touching
		// any view, so the row keeps whatever the previous bind left.
		if (!DBHandleHelper.isExistUser()||(null == entity)
				||TextUtils.isEmpty(entity.getVoipaccount()))
			   return;
	    this.mVoipAccount = entity.getVoipaccount();
		// Role 1 gets the owner label and hides both action buttons; these visibilities are
		// provisional, because the isMyGroup and isMyDiscuss checks below set them again.
		boolean isGroupOwner = entity.getRole() == 1;
		if (isGroupOwner) {
			this.hintText = "群主";
			this.memberRoleView.setBackgroundResource(R.drawable.shape_default_cycle_yellow_button_bg);
			this.memberRoleView.setVisibility(View.VISIBLE);
			this.memberGaged.setVisibility(View.GONE);
			this.memberKicked.setVisibility(View.GONE);
		} else {
			this.hintText = "成员";
			this.memberRoleView.setBackgroundResource(R.drawable.shape_default_cycle_gray_button_bg);
			this.memberRoleView.setVisibility(View.VISIBLE);
			this.memberGaged.setVisibility(View.VISIBLE);
			this.memberKicked.setVisibility(View.VISIBLE);
		}
		String displayname = entity.getDisplayName();
		// The pattern matches any name with at least one digit, so "user123" triggers a contact
		// lookup and "Alice" does not; on a hit the entity is updated and saved before its name is
		// read again.
		Pattern pattern = Pattern.compile(".*\\d+.*");
		if (TextUtils.isEmpty(displayname)||(pattern.matcher(displayname).matches())) {
			LiteContacts localContacts = ContactManager.getContactsById(this.mVoipAccount);
			if (localContacts != null) {
			    entity.update(localContacts);
				GroupMemberManager.getMemberDao().update(entity);
				displayname = entity.getDisplayName();
			}
		}
		// displayname is read again after entity.update, so a name refreshed from contacts shows
		// in this bind; an empty name falls back to the account.
		if (TextUtils.isEmpty(displayname)) {
			displayname =  this.mVoipAccount;
		}
		// From here mVoipAccount holds display text, not the account, which is why the click
		// handlers below read entity.getVoipaccount() instead.
		this.mVoipAccount = displayname;	
		this.memberIconPath = entity.getAvatarIconPath();
		String sex = entity.getMemberSex();
		if (TextUtils.isEmpty(sex)) {
		     sex = "男";
	    }
		this.memberSex = sex;
		this.memberRoleView.setText(hintText);		                                          		
        // Shown as sex, a dash, then the name, e.g. "女 - Alice", with "男" used when the member has
        // no sex set.
        this.memberName.setText(new StringBuilder(String.valueOf(this.memberSex)).append(" - ").append(this.mVoipAccount).toString());			       		
		// Final button visibility: not my group hides both; in my discussion group non-owners get
		// only remove; in my regular group non-owners get both; the owner, matched by account
		// against group.getOwner(), gets neither.
		if (!this.isMyGroup) {
			memberGaged.setVisibility(View.GONE);
			memberKicked.setVisibility(View.GONE);
		}
		else if ((this.isMyGroup)&&(this.isMyDiscuss)) {
			if (this.isGroupOwner(entity)) {
				this.memberGaged.setVisibility(View.GONE);
				this.memberKicked.setVisibility(View.GONE);
			} else {
				this.memberGaged.setVisibility(View.GONE);
				this.memberKicked.setVisibility(View.VISIBLE);
			}
		}
		else if ((this.isMyGroup) && (!this.isMyDiscuss)) {
			if (this.isGroupOwner(entity)) {
				this.memberGaged.setVisibility(View.GONE);
				this.memberKicked.setVisibility(View.GONE);
			}
			else {
				this.memberGaged.setVisibility(View.VISIBLE);
				this.memberKicked.setVisibility(View.VISIBLE);
			}			
		}
		// isGaged is captured at bind time and the click sends its opposite, so a member bound
		// with isban true sends false.
		final boolean isGaged = entity.isIsban();
		if (isGaged) {
			 this.memberGaged.setText("已禁言");
		} else {
			this.memberGaged.setText("禁言");
		}
		this.memberGaged.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupMemberManager.forbidMemberSpeakStatus(entity.getGroup_id(), entity.getVoipaccount(), !isGaged);				
			}
		});
		this.memberKicked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupMemberManager.removerMember(entity.getGroup_id(),entity.getVoipaccount());	
			}
		});
		// An empty path gets the sex-based default at once; otherwise the path is appended to a
		// fixed server base, and a failed load falls back to the same default.
		if (TextUtils.isEmpty(memberIconPath)) {
			onSetPhotoFromDefault(this.memberIcon, this.memberSex);
		} else {
			myImageLoader.onLoadImage("http://203.0.113.10:9090/" + this.memberIconPath,
					this.memberIcon, this.memberSex, new AvatarImageLoader.OnImageLoaderListener() {
				@Override
				public void onLoadFailure(ImageView imageView) {     // 加载发生异常时
					onSetPhotoFromDefault(imageView, memberSex);
				}

				@Override
				public void onLoadComplete(ImageView imageView, Bitmap result) {    // 加载成功时
					imageView.setImageBitmap(result);					
				}
			});
		}		
	}
	
	/**
	 * Compares the member's account with the group owner's account; setGroup must have been called
	 * first, or group is null here.
	 */
	public boolean isGroupOwner(LiteGroupMember entityMember){	    
	    return entityMember.getVoipaccount().equals(this.group.getOwner());
	}
	
	/**
	 * Only "女" selects the girl picture; null, empty or any other value gets the boy picture.
	 */
	private void onSetPhotoFromDefault(ImageView imageView, String sex) {
		Integer defResId = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("女")) {
				defResId = R.drawable.ic_default_effigy_girl;
			}
		}
		imageView.setImageResource(defResId);
	 }

	/**
	 * Only the texts are cleared; icon, button visibility and click listeners stay as the last
	 * bind left them.
	 */
	@Override
	public void onWipedData(int position) {		
		this.memberName.setText("");
		this.memberRoleView.setText("");
		this.memberGaged.setText("");
	}

	public boolean isMyGroup() {
		return isMyGroup;
	}

	public void setMyGroup(boolean isMyGroup) {
		this.isMyGroup = isMyGroup;
	}

	public boolean isMyDiscuss() {
		return isMyDiscuss;
	}

	public void setMyDiscuss(boolean isMyDiscuss) {
		this.isMyDiscuss = isMyDiscuss;
	}

	public LiteGroup getGroup() {
		return group;
	}

	public void setGroup(LiteGroup group) {
		this.group = group;
	}	
}
