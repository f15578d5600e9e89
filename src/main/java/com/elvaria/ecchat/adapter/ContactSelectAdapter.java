package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.utils.AvatarImageLoader;

import java.util.List;

/**
 * 好友列表
 * 
 */
public class ContactSelectAdapter extends BaseAdapter {

	private List<LiteContacts> contacts = null;
	private Context context;
	private AvatarImageLoader myImageLoader = null;

	public ContactSelectAdapter(Context context) {
		this.context = context;
		if (myImageLoader == null) {
			myImageLoader = new AvatarImageLoader(AppContext.appContext);
		}
	}

	/**
	 * The given list is stored and shown directly; checked flags later change the entries in it.
	 */
	public void setDataSet(List<LiteContacts> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;

		if (view == null) {

			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_choice_contact_child, null);
			viewHolder.contactChoiceView = (CheckBox) view.findViewById(R.id.contactChoiceView);
			viewHolder.contactIconView = (CircleImageView) view.findViewById(R.id.buddy_listview_child_avatar);
			viewHolder.contactNameView = (TextView) view.findViewById(R.id.contactNameView);

			viewHolder.contactIconView.setBorderWidth(2);
			// The white border is set only on newly inflated rows, because reused rows keep it.
			viewHolder.contactIconView.setBorderColor(AppContext.appContext.getResources().getColor(R.color.white));

			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		LiteContacts entity = (LiteContacts) this.getItem(position);

		final String path = entity.getPhoto();
		final String sex = entity.getSex();
		// 设置显示信息
		viewHolder.contactNameView.setText(entity.getName() != null ? entity.getName() : "");
		// The checkbox is set from the entity on each bind, so a reused row does not show another
		// contact's selection.
		viewHolder.contactChoiceView.setChecked(entity.isChecked());
		// A new listener is bound on each bind, so a click toggles the contact now shown in this
		// row.
		viewHolder.contactChoiceView.setOnClickListener(new ContactChioceListener(entity));

		if (TextUtils.isEmpty(path)) {
			onSetPhotoFromDefault(viewHolder.contactIconView, sex);
		} else {
			// A non-empty path is loaded from a fixed server prefix; failure falls back to the
			// sex-based default.
			myImageLoader.onLoadImage("http://203.0.113.1:9090/" + path,viewHolder.contactIconView, sex, new AvatarImageLoader.OnImageLoaderListener() {
				@Override
				public void onLoadFailure(ImageView imageView) {
					onSetPhotoFromDefault(imageView, sex);
				}

				@Override
				public void onLoadComplete(ImageView imageView, Bitmap result) {
					imageView.setImageBitmap(result);
				}
			});
		}
		return view;
	}

	class ViewHolder {
		/** 联系人复选框按钮 */
		CheckBox contactChoiceView = null;
		/** 联系人头像 */
		CircleImageView contactIconView = null;
		/** 联系人昵称 */
		TextView contactNameView = null;
	}

	class ContactChioceListener implements View.OnClickListener {
		
		private LiteContacts entity = null;

		public ContactChioceListener(LiteContacts entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Flips the flag, so true becomes false; the redraw then sets the checkbox from it.
			this.entity.setChecked(this.entity.isChecked() ? false : true);
			ContactSelectAdapter.this.notifyDataSetChanged();
		}
	}

	/** 设置图像 */
	private void onSetPhotoFromDefault(ImageView imageView, String sex) {
		// The boy avatar is the default; only the exact value "女" picks the girl avatar.
		Integer imgId = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("女")) {
				imgId = R.drawable.ic_default_effigy_girl;
			}
		}
		imageView.setImageResource(imgId);
	}
}
