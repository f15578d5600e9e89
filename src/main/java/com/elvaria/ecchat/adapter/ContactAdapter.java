package com.elvaria.ecchat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.bean.LiteDepartment;
import com.elvaria.ecchat.utils.AvatarImageLoader;

import java.util.List;

public class ContactAdapter extends BaseExpandableListAdapter {

	private Activity context = null;
	// 部门列表
	private List<LiteDepartment> lsDepartments = null;

	// 图片加载器
	private AvatarImageLoader myImageLoader = null;

	public ContactAdapter(Activity context) {
		this.context = context;
		this.myImageLoader = new AvatarImageLoader(context);
	}

	/**
	 * A null list is ignored and the current departments stay; an empty list is accepted and shows
	 * no groups.
	 */
	public void setDataSet(List<LiteDepartment> lsContacts) {
		if (lsContacts != null) {
			lsDepartments = lsContacts;
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		LiteDepartment entity = lsDepartments.get(groupPosition);
		// A department whose contact list is null yields no child and a child count of zero.
		if (entity != null && entity.depContactList != null) {
			return entity.depContactList.get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		LiteDepartment entity = lsDepartments.get(groupPosition);
		if (entity != null && entity.depContactList != null) {
			return entity.depContactList.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lsDepartments == null ? null : lsDepartments.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return lsDepartments == null ? 0 : lsDepartments.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ViewChildHolder childHolder = null;
		
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_contact_child, null);
			childHolder.ivChildPhoto = (CircleImageView) convertView.findViewById(R.id.buddy_listview_child_avatar);
			childHolder.tvChildName = (TextView) convertView.findViewById(R.id.buddy_listview_child_nick);
			// The border is set once, when the view is inflated, because recycled views keep it.
			childHolder.ivChildPhoto.setBorderWidth(2);
			childHolder.ivChildPhoto.setBorderColor(context.getResources().getColor(R.color.white));
			
			convertView.setTag(childHolder);
			
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();
		}
		LiteContacts entity = (LiteContacts) getChild(groupPosition,childPosition);
		if(entity != null){
			String contactName = entity.getName();
			// Null or empty names show as blank, so a recycled row does not keep the previous
			// contact's name.
			childHolder.tvChildName.setText(TextUtils.isEmpty(contactName) ? "" : contactName);
			
			final String path = entity.getPhoto();
			final String sex = entity.getSex();
			
			// With no photo path, the sex-based default is shown at once; otherwise the path is
			// appended to a fixed server prefix and loaded, and a failed load falls back to the
			// same default.
			if(TextUtils.isEmpty(path)){
				onSetPhotoFromDefault(childHolder.ivChildPhoto,sex);
			}else{
				myImageLoader.onLoadImage("http://203.0.113.1:9090/" + path, childHolder.ivChildPhoto, sex, new AvatarImageLoader.OnImageLoaderListener() {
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
		}
		return convertView;
	}
	private void onSetPhotoFromDefault(ImageView imageView, String sex) {
		// The boy avatar is the default; only the exact value "女" switches to the girl avatar, and
		// a null or empty sex keeps the boy one.
		Integer imgId = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("女")) {
				imgId = R.drawable.ic_default_effigy_girl;
			}
		}
		imageView.setImageResource(imgId);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
		View view = null;
		LiteDepartment entity = (LiteDepartment) getGroup(groupPosition);

		if(entity != null){
			ViewGroupHolder groupHolder = null;
			
			if (convertView == null) {
				groupHolder = new ViewGroupHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_contact_group, null);
				groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
				groupHolder.ivGroupPhoto = (ImageView) convertView.findViewById(R.id.buddy_listview_image);
				groupHolder.tvGroupNumber = (TextView) convertView.findViewById(R.id.buddy_listview_group_num);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (ViewGroupHolder) convertView.getTag();
				// Recycled group views reset the arrow to collapsed, because the view may last
				// have shown an expanded group; newly inflated views use the layout's own image.
				groupHolder.ivGroupPhoto.setImageResource(R.drawable.ic_no_expanded);
			}
			String depName = entity.getDepartmentName();
			String depNum = "";
			if (entity.depContactList != null) {
				// The count is the number of contacts as text, so a list of 5 shows "5"; with no
				// list the field is blank.
				depNum = entity.depContactList.size() + "";
			}
			groupHolder.tvGroupName.setText(TextUtils.isEmpty(depName)? "" : depName);
			groupHolder.tvGroupNumber.setText(depNum);

			// Only expanded groups switch to the expanded arrow; collapsed ones rely on the reset
			// above.
			if (isExpanded) {
				groupHolder.ivGroupPhoto.setImageResource(R.drawable.ic_expanded);
			}
			view = convertView;
		}
		return view;
	}

	// 部门分组项
	class ViewGroupHolder {
		/**
		 * Arrow image that reflects whether the group is expanded.
		 */
		ImageView ivGroupPhoto = null;
		TextView tvGroupName = null;
		TextView tvGroupNumber = null;
	}

	// 联系人子项
	class ViewChildHolder {
		CircleImageView ivChildPhoto = null;
		TextView tvChildName = null;
	}
}
