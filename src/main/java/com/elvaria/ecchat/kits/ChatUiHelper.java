/*
 * Resolves avatars and display names for chat screens. The logged-in user comes from
 * Constants.userentity, and only when DBHandleHelper.isExistUser() reports one. Other people are
 * looked up as contacts through ContactManager, then as group members through GroupMemberManager,
 * and last as sessions through SessionManager. Each lookup falls through ordered fields such as
 * name, mobile and account. Pictures fall back to a boy or girl default drawable chosen from the
 * sex string. Network avatars load through Picasso, or through the AvatarImageLoader held by a
 * lazily created singleton.
 */
package com.elvaria.ecchat.kits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.bean.LiteSession;
import com.elvaria.ecchat.database.DBHandleHelper;
import com.elvaria.ecchat.manager.ContactManager;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.manager.SessionManager;
import com.elvaria.ecchat.utils.AvatarImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ChatUiHelper {
	private static ChatUiHelper instance = null;
	/**
	 * Built with the application context, so the singleton holds no activity.
	 */
	private AvatarImageLoader acatarLoader = null;
	
	public ChatUiHelper(){
		acatarLoader = new AvatarImageLoader(AppContext.appContext);
	}

	/**
	 * Created on the first call; only setSessionAvatar uses it, to reach the loader.
	 */
	public static ChatUiHelper getInstance(){
		if(instance == null){
			instance = new ChatUiHelper();
		}
		return instance;
	}
	
	/**
	 * 按性别设置默认头像
	 * @param imageView
	 * @param sex
	 */
	public static void setDefaultPhoto(ImageView imageView, String sex){
		// Any sex other than exactly "女", including null or empty, gets the boy drawable.
		Integer id = R.drawable.ic_default_effigy_boy;
		if(!TextUtils.isEmpty(sex)){
			if(sex.equals("女")){
				id = R.drawable.ic_default_effigy_girl;
			}
		}
		imageView.setImageResource(id);
	}
	
	/**
	 * 登录提示 对话框
	 * @param activity
	 */
	public static void showLoginAlertDlg(final Activity activity){
		Dialog dialog = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.btn_star)
		.setTitle("登录")
		.setMessage("您还没有登录, 请先登录!")
		.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before the login screen starts, and the calling activity
				// is not finished.
				Intent intent = new Intent(activity, LoginBaseActivity.class);
				activity.startActivity(intent);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}

	
	/**
	 * Same default choice as setDefaultPhoto, but a null view is ignored.
	 */
	public static void setChatUserDefAvatar(ImageView avatarView,String sex){
		if(avatarView != null){
			Integer id = R.drawable.ic_default_effigy_boy;
			if(!TextUtils.isEmpty(sex)){
				if(sex.equals("女")){
					id = R.drawable.ic_default_effigy_girl;
				}
			}
			avatarView.setImageResource(id);
		}
	}

	public static void setDefSessionAvatar(ImageView avatarView, String sex, int sessionType){
		if(avatarView != null){
			// Group and notice sessions always show the group icon, whatever the sex.
			if(sessionType == LiteSession.SessionOption.typeGroup || sessionType == LiteSession.SessionOption.typeNotice){
				avatarView.setImageResource(R.drawable.ic_group_icon_large_online);
			}else{
				Integer id = R.drawable.ic_default_effigy_boy;
				if(!TextUtils.isEmpty(sex)){
					if(sex.equals("女")){
						id = R.drawable.ic_default_effigy_girl;
					}
				}
				avatarView.setImageResource(id);
			}
		}
	}
	
	public static void setSessionAvatar(final ImageView avatarView,final String sex,String photo, final int sessionType){
		if(avatarView != null){
			// An empty photo goes straight to the default. Otherwise the relative path is appended
			// to a fixed server base and loaded, and either a failure or a null bitmap falls back
			// to the session default.
			if(TextUtils.isEmpty(photo)){
				setDefSessionAvatar(avatarView, sex, sessionType);
			}else{
				getInstance().acatarLoader.onLoadImage("http://203.0.113.10:9090/"+photo, avatarView, sex, new AvatarImageLoader.OnImageLoaderListener() {
					@Override
					public void onLoadFailure(ImageView avatarView) {
						//使用默认头像
						if(avatarView != null){
							setDefSessionAvatar(avatarView, sex, sessionType);
						}
					}
					@Override
					public void onLoadComplete(ImageView avatarView, Bitmap result) {
						if(result == null){
							setDefSessionAvatar(avatarView, sex, sessionType);
						}else{
							if(avatarView != null){
								avatarView.setImageBitmap(result);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * 网络加载 头像
	 * @param avatarView
	 * @param sex
	 * @param photo
	 */
	public static void setUserNetAvatar(final ImageView avatarView,final String sex,String photo){
		if(avatarView != null){
			if(TextUtils.isEmpty(photo)){
				setChatUserDefAvatar(avatarView, sex);
			}else{
				// Picasso loads into the view asynchronously; only an error replaces the picture
				// with the sex-based default.
				Picasso.with(AppContext.appContext).load("http://203.0.113.10:9090/"+photo).into(avatarView, new Callback() {
					@Override
					public void onSuccess() {
					}
					@Override
					public void onError() {
						setChatUserDefAvatar(avatarView, sex);
					}
				});
			}
		}
	}
	
	/**
	 * 发送者 头像
	 * @param avatarView
	 */
	public static void setChatSenderAvatar(ImageView avatarView){
		// With no stored user the view is left unchanged.
		if(DBHandleHelper.isExistUser()){
			String sex = Constants.userentity.sex;
			String photo = Constants.userentity.headPhoto;
			setUserNetAvatar(avatarView, sex, photo);
		}
	}
	
	/**
	 * 接收者头像
	 * 
	 * @param avatarView
	 * @param memberId
	 */
	public static void setChatReceiverAvatar(ImageView avatarView,String memberId,String sessionId){
		// Preference order: a contact with a photo first. With no session id, the default is used,
		// keyed by the contact's sex, which stays null without a contact and so gives the boy
		// drawable. Otherwise the group member's photo or default is used.
		if(DBHandleHelper.isExistUser() && !TextUtils.isEmpty(memberId)){
			if(avatarView != null){
				String photo = null;
				String sex = null;
				LiteContacts contacts = ContactManager.getContactsById(memberId);
				if(contacts != null){
					photo = contacts.getPhoto();
					sex = contacts.getSex();
					if(!TextUtils.isEmpty(photo)){
						setUserNetAvatar(avatarView, sex, photo);
						return;
					}
				}
				if(TextUtils.isEmpty(sessionId)){
					setChatUserDefAvatar(avatarView, sex);
				}else{
					LiteGroupMember member = GroupMemberManager.getMemberById(memberId,sessionId);
					if(member != null){
						photo = member.getAvatarIconPath();
						sex = member.getMemberSex();
						if(TextUtils.isEmpty(photo)){
							setChatUserDefAvatar(avatarView, sex);
						}else{
							setUserNetAvatar(avatarView, sex, photo);
						}
					}else{
						setChatUserDefAvatar(avatarView, sex);
					}
				}
			}
		}
	}
	
	/**
	 * 设置起发送者姓名
	 * @param nameView
	 */
	public static void setChatSenderName(TextView nameView){
		// Falls back from name to mobile to VoIP account and finally to an empty string; the "" +
		// concatenation only converts to String.
		if(DBHandleHelper.isExistUser() && nameView != null){
			String name = Constants.userentity.name;
			if(!TextUtils.isEmpty(name)){
				nameView.setText(""+name);
			}else{
				String mobile = Constants.userentity.getMobile();
				if(!TextUtils.isEmpty(mobile)){
					nameView.setText(""+mobile);
				}else{
					String userId = Constants.userentity.getVoipAccount();
					if(!TextUtils.isEmpty(userId)){
						nameView.setText(""+userId);
					}else{
						nameView.setText("");
					}
				}
			}
		}
	}

	/**
	 * Returns "" for an empty sender or no stored user. The own account uses getChatUserName;
	 * anyone else tries a contact's usable name, then a group member found by id alone, without a
	 * session.
	 */
	public static String getSenderName(String from){
		String name = "";
		if(TextUtils.isEmpty(from)){
			name = "";
		}else if(!DBHandleHelper.isExistUser()){
			name = "";
		}else{
			if(from.equals(Constants.userentity.getVoipAccount())){
				name = getChatUserName();
			}else{
				LiteContacts contacts = ContactManager.getContactsById(from);
				if(contacts != null){
					name = contacts.getUsableName();
				}else{
					LiteGroupMember member = GroupMemberManager.getMemberDao().getMemberById(from);
					if(member != null){
						name = member.getDisplayName();
					}else{
						name = "";
					}
				}
			}
		}
		return name;
	}
	
	/**
	 * 自己的名字
	 * @return
	 */
	public static String getChatUserName(){
		// Same fallback chain as setChatSenderName, but returned as a value for callers that have
		// no view.
		String name = "";
		if(!DBHandleHelper.isExistUser()){
			name = "";
		}else{
			name = Constants.userentity.name;
			if(TextUtils.isEmpty(name)){
				String mobile = Constants.userentity.getMobile();
				if(!TextUtils.isEmpty(mobile)){
					name = mobile;
				}else{
					String userId = Constants.userentity.getVoipAccount();
					if(!TextUtils.isEmpty(userId)){
						name = userId;
					}else{
						name = "";
					}
				}
			}
		}
		return name;
	}
	
	/**
	 * 接收者姓名
	 * @param nameView
	 * @param memberId
	 */
	public static void setChatReceiverName(TextView nameView,String memberId,String sessionId){
		// Contacts are tried by member id and then by session id, using name and then mobile.
		// Without a contact, a session id switches to the group member's display name, remark and
		// mobile; a member with only a mobile shows the mobile. Each chain ends in getSessionName,
		// keyed by the member id on the contact and no-session paths and by the session id on the
		// member paths.
		if(DBHandleHelper.isExistUser() && !TextUtils.isEmpty(memberId)){
			if(nameView != null){
				LiteContacts contacts = ContactManager.getContactsById(memberId);
				if(contacts == null){
					contacts = ContactManager.getContactsById(sessionId);
				}
				if(contacts != null){
					String name = contacts.getName();
					if(!TextUtils.isEmpty(name)){
						nameView.setText(""+name);
					}else{
						String mobile = contacts.getMobile();
						if(!TextUtils.isEmpty(mobile)){
							nameView.setText(""+mobile);
						}else{
							getSessionName(nameView, memberId);
						}
					}
				}else{
					if(TextUtils.isEmpty(sessionId)){
						getSessionName(nameView, memberId);
					}else{
						LiteGroupMember member = GroupMemberManager.getMemberById(memberId,sessionId);
						if(member != null){
							String name = member.getDisplayName();
							if(TextUtils.isEmpty(name)){
								String remark = member.getRemark();
								if(TextUtils.isEmpty(remark)){
									String mobile = member.getMobile();
									if(!TextUtils.isEmpty(mobile)){
										nameView.setText(""+mobile);
									}else{
										getSessionName(nameView, sessionId);
									}
								}else{
									nameView.setText(""+remark);
								}
							}else{
								nameView.setText(""+name);
							}
						}else{
							getSessionName(nameView, sessionId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * The parameter may hold a session id. When the session user name is empty or no session
	 * exists, the view keeps its existing non-blank text; only blank text is replaced by the id
	 * itself.
	 */
	private static void getSessionName(TextView nameView, String memberId){
		LiteSession session = SessionManager.getSessionById(memberId);
		if(session != null){
			String name = session.getSessionUserName();
			if(TextUtils.isEmpty(name)){
				String old = nameView.getText().toString().trim();
				if(TextUtils.isEmpty(old)){
					old = memberId;
				}
				nameView.setText(old);
			}else{
				nameView.setText(name);
			}
		}else{
			String old = nameView.getText().toString().trim();
			if(TextUtils.isEmpty(old)){
				old = memberId;
			}
			nameView.setText(old);
		}
	}
	
	/**
	 * Returns null for a null member; otherwise display name, then remark, then mobile, then the
	 * VoIP account, which may itself be empty.
	 */
	public static String getMemberName(LiteGroupMember member){
		String name = null;
		if(member != null){
			name = member.getDisplayName();
			if(TextUtils.isEmpty(name)){
				name = member.getRemark();
				if(TextUtils.isEmpty(name)){
					String mobile = member.getMobile();
					if(!TextUtils.isEmpty(mobile)){
						name = mobile;
					}else{
						name = member.getVoipaccount();
					}
				}
			}
		}
		return name;
	}
	
	
	/**
	 * Returns the contact's name, else its mobile, else the id passed in unchanged, which also
	 * happens when no contact matches.
	 */
	public static String getContactName(String contactd){
		LiteContacts contacts = ContactManager.getContactsById(contactd);
		if(contacts != null){
			String name = contacts.getName();
			if(!TextUtils.isEmpty(name)){
				contactd = name;
			}else{
				String mobile = contacts.getMobile();
				if(!TextUtils.isEmpty(mobile)){
					contactd = mobile;
				}
			}
		}
		return contactd;
	}
	
	
}
