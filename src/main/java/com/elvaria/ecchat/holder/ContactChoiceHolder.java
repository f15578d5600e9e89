/*
 * Binds a contact row in the contact picker and toggles its selection. onIinitialledView caches
 * the views, and onInstalledDate fills in the name, avatar and check state. Through
 * GroupMemberManager it checks whether the contact already belongs to the adapter's current group;
 * if so, the checkbox is replaced by a "已选" hint and the contact is forced unchecked. Clicking the
 * checkbox flips the contact's flag and adjusts the check count of the department given through
 * setDepEntity, then calls the adapter. setAdapter and setDepEntity must be called before binding
 * for the group check and the department count to apply.
 */
package com.elvaria.ecchat.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.ContactChoiceAdapter;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.bean.LiteGroupMember;
import com.elvaria.ecchat.manager.GroupMemberManager;
import com.elvaria.ecchat.utils.AvatarImageLoader;

/**
 * 
 * 选择联系人SAdapter的布局管理器类
 * 
 */
public class ContactChoiceHolder implements ViewReusability<LiteContacts> {

	private AvatarImageLoader myImageLoader = null;
	private CircleImageView contactIconView;

	/**
	 * Without an adapter, group membership is not checked and clicks do not notify anything.
	 */
	private ContactChoiceAdapter adapter = null;
	private CheckBox contactChoiceView = null;
	private TextView contactNameView = null;
	private TextView contactChoiceHintView = null;

	/**
	 * Department this contact belongs to; its check count is kept equal to the number of its
	 * contacts selected through this listener.
	 */
	private LiteDepartment depEntity = null;

	public ContactChoiceHolder() {
		if (myImageLoader == null)
			myImageLoader = new AvatarImageLoader(AppContext.appContext);
	}

	@Override
	public View onIinitialledView(LayoutInflater inflater,LiteContacts entity,int position) {
		View convertView = inflater.inflate(R.layout.layout_listitem_chat_choice_contact_child,null);
		contactChoiceView = (CheckBox) convertView.findViewById(R.id.contactChoiceView);
		contactIconView = (CircleImageView) convertView.findViewById(R.id.buddy_listview_child_avatar);
		contactNameView = (TextView) convertView.findViewById(R.id.contactNameView);
		contactChoiceHintView = (TextView) convertView.findViewById(R.id.contactChoiceHintView);

		contactIconView.setBorderWidth(2);
		contactIconView.setBorderColor(AppContext.appContext.getResources().getColor(R.color.white));
		return convertView;
	}

	@Override
	public void onInstalledDate(LiteContacts entity,int position) {
		if (entity != null) {
			String contactId = entity.getContactid();
			String contactName = entity.getName();
			contactNameView.setText(TextUtils.isEmpty(contactName) ? "" : contactName);

			// Three paths show the checkbox and hide the hint: no adapter or current group, a
			// missing group or contact id, or a contact not yet in the group.
			if (adapter != null && adapter.getCurrentGroup() != null) {
				String groupId = adapter.getCurrentGroup().getGroupid();
				if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(contactId)) {
					LiteGroupMember member = GroupMemberManager.getMemberById(contactId,groupId);
					if (member != null) {
						// 已是群成员，不可再选
						contactChoiceView.setVisibility(View.GONE);
						contactChoiceHintView.setVisibility(View.VISIBLE);
						contactChoiceHintView.setText("已选");
						// Forcing the flag off keeps an existing member out of the selection. The
						// return skips the drawable, the click listener and the avatar, so the
						// reused row keeps whatever icon it showed before.
						entity.setChecked(false);
						return;
					} else {
						contactChoiceView.setVisibility(View.VISIBLE);
						contactChoiceHintView.setVisibility(View.GONE);
					}
				} else {
					contactChoiceView.setVisibility(View.VISIBLE);
					contactChoiceHintView.setVisibility(View.GONE);
				}
			} else {
				contactChoiceView.setVisibility(View.VISIBLE);
				contactChoiceHintView.setVisibility(View.GONE);
			}
			// The tick is shown by swapping the button drawable from the entity flag, not through
			// setChecked.
			if (entity.isChecked())// 如果关联用户已经被选中
				contactChoiceView.setButtonDrawable(R.drawable.ic_combox_select);
			else
				contactChoiceView.setButtonDrawable(R.drawable.ic_combox_noselect);
			// A fresh listener on each bind ties the click to the contact now shown, since rows
			// are reused.
			contactChoiceView.setOnClickListener(new ContactChioceListener(entity));

			final String path = entity.getPhoto();
			final String sex = entity.getSex();
			if (TextUtils.isEmpty(path)) {
				onSetPhotoFromDefault(contactIconView,sex);// 默认头像
			} else {
				// A missing photo path gives the sex-based default; a failed load falls back to
				// the same default.
				myImageLoader.onLoadImage("http://203.0.113.10:9090/" + path,contactIconView,sex,
						new AvatarImageLoader.OnImageLoaderListener() {

							@Override
							public void onLoadFailure(ImageView imageView) {
								onSetPhotoFromDefault(imageView,sex);
							}

							@Override
							public void onLoadComplete(ImageView imageView,Bitmap result) {
								imageView.setImageBitmap(result);
							}
						});
			}
		}
	}

	/**
	 * 
	 * 根据用户的性别来加载不同用户的默认头像
	 * 
	 * @param imageView
	 * @param _mTruename
	 */
	private void onSetPhotoFromDefault(ImageView imageView,String _mTruename) {
		// Only the exact value "女" gives the girl drawable; any other value, including null, gives
		// the boy drawable.
		Integer id = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(_mTruename) && _mTruename.equals("女"))
			id = R.drawable.ic_default_effigy_girl;
		imageView.setImageResource(id);
	}

	@Override
	public void onWipedData(int position) {
		contactNameView.setText("");
		// Resets the CheckBox's own checked state; the visible tick still comes from the drawable
		// chosen in onInstalledDate.
		contactChoiceView.setChecked(false);
	}

	/**
	 * 
	 * 选择联系人的监听器
	 * 
	 */
	class ContactChioceListener implements View.OnClickListener {

		private LiteContacts entity = null;

		public ContactChioceListener(LiteContacts entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View button) {
			// Flips the contact's flag; isChecked carries the new state into the department update
			// below.
			boolean isChecked = true;
			if (entity.isChecked()) {
				isChecked = false;
				entity.setChecked(isChecked);
			} else {
				isChecked = true;
				entity.setChecked(isChecked);
			}
			// Selecting any contact marks the department checked and raises its count, e.g. from 2
			// to 3. Deselecting lowers the count, and at 0 or below the department is unchecked.
			if (isChecked) {
				if (depEntity != null) {
					depEntity.setChecked(isChecked);
					depEntity.setCheckCount(depEntity.getCheckCount() + 1);
				}
			} else {
				if (depEntity != null) {
					entity.setChecked(false);
					depEntity.setCheckCount(depEntity.getCheckCount() - 1);
					if (depEntity.getCheckCount() <= 0)
						depEntity.setChecked(false);
				}
			}
			// Lets the adapter react to the changed flags; with no adapter, the change appears
			// only on the next bind.
			if (adapter != null)
				adapter.setDataSet();
		}
	}

	public void setAdapter(ContactChoiceAdapter adapter) {
		this.adapter = adapter;
	}

	public void setDepEntity(LiteDepartment depEntity) {
		this.depEntity = depEntity;
	}
}
