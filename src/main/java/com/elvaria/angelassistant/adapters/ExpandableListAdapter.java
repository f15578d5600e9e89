/*
 * Feeds a two-level contact tree to an expandable list. The groups are the ContactLevelEntity list
 * given to setDataSet, and each group's children are the entries of its employee list. Group and
 * child rows follow the same rule: a non-zero department id draws a department row with an expand
 * arrow, and otherwise a person row with a photo. Person photos load through AvatarImageLoader
 * from the photo path added to a fixed server prefix, falling back to a sex-based default drawable
 * when the path is empty or loading fails. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.ContactLevelEntity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.AvatarImageLoader;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Stays null until setDataSet gets a non-null list; until then getGroupCount reports 0, so no
	 * group index is valid.
	 */
	private List<ContactLevelEntity> lsEmployeeEntities = null;
	private Context context = null;
	private AvatarImageLoader myImageLoader = null;// 头像图片加载

	public ExpandableListAdapter(Context _context) {
		super();
		this.context = _context;
		myImageLoader = new AvatarImageLoader(context);
	}

	public void setDataSet(List<ContactLevelEntity> _lsEmployeeEntities) {
		if (_lsEmployeeEntities != null) {
			// The caller's list is kept by reference, so its later edits show after the next
			// notify. A null argument is ignored and the old data stays.
			this.lsEmployeeEntities = _lsEmployeeEntities;
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are read from the group's employee list and cast to ContactLevelEntity by
		// getChildView. A null group or null list gives null, which leaves the row's text and
		// images as they were.
		ContactLevelEntity contactLevelEntity = lsEmployeeEntities
				.get(groupPosition);
		return (contactLevelEntity != null && contactLevelEntity.getEmpList() != null) ? contactLevelEntity
				.getEmpList().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 
	 * 设置子项视图
	 * 
	 * @param groupPosition
	 *            组的下标
	 * @param childPosition
	 *            组里的子项的下标
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int,
	 *      boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// 总体代码和创建组视图类似

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.child_item_list_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.child_item_list_item_username);
			viewHolder.expand = (ImageView) convertView
					.findViewById(R.id.child_item_list_item_img);
			viewHolder.empPhoto = (CircleImageView) convertView
					.findViewById(R.id.child_item_list_item_empimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row may still show an expanded arrow, so the collapsed icon is restored
			// first. Child rows never set the expanded icon.
			viewHolder.expand.setImageResource(R.drawable.ic_no_expanded);
		}
		// 加载图像
		final ContactLevelEntity contactLevelEntity = (ContactLevelEntity) getChild(
				groupPosition, childPosition);
		if (contactLevelEntity != null) {
			// A department id of 0 marks a person; any other value marks a department, whose label
			// falls back to the id as text when the name is null.
			if (contactLevelEntity.getDepId() != 0) {// 组
				viewHolder.expand.setVisibility(View.VISIBLE);
				viewHolder.empPhoto.setVisibility(View.GONE);
				viewHolder.name
						.setText(contactLevelEntity.getDepName() != null ? contactLevelEntity
								.getDepName() : contactLevelEntity.getDepId()
								+ "");
			} else {// 人
				viewHolder.expand.setVisibility(View.GONE);
				viewHolder.empPhoto.setVisibility(View.VISIBLE);
				final String sex = contactLevelEntity.getEmpSex();
				viewHolder.name
						.setText(contactLevelEntity.getEmpName() != null ? contactLevelEntity
								.getEmpName() : contactLevelEntity.getEmpId()
								+ "");

				// TextUtils.isEmpty treats null and empty alike, so either one shows the default
				// avatar without a network load.
				if (TextUtils.isEmpty(contactLevelEntity.getPhotoUrl())) {
					onSetPhotoFromDefault(viewHolder.empPhoto, sex);
				} else {
					// The photo path is added to a fixed server prefix. On failure the callback
					// applies the same sex-based default; on success it sets the loaded bitmap on
					// the view it is given back.
					myImageLoader.onLoadImage("http://203.0.113.10:9090/"
							+ contactLevelEntity.getPhotoUrl(), viewHolder.empPhoto, sex, new AvatarImageLoader.OnImageLoaderListener() {

						@Override
						public void onLoadFailure(ImageView view) {
							onSetPhotoFromDefault(view, sex);
						}

						@Override
						public void onLoadComplete(ImageView view,
								Bitmap bitmap) {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ContactLevelEntity contactLevelEntity = lsEmployeeEntities
				.get(groupPosition);
		// Returns zero unless the employee list is non-null, since the children are read only
		// from the employee list.
		return (contactLevelEntity != null && contactLevelEntity.getEmpList() != null) ? contactLevelEntity.getEmpList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No null check on the list here; this relies on getGroupCount being 0 before setDataSet,
		// so no position should be asked for.
		return lsEmployeeEntities.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// This count is what keeps every other group lookup within range.
		return lsEmployeeEntities == null ? 0 : lsEmployeeEntities.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 
	 * 设置组视图的显示文字
	 * 
	 * @param groupPosition
	 *            组的下标
	 * @param isExpanded
	 *            是否已经展开
	 * @param convertView
	 *            重用已有的视图对象
	 * @param parent
	 *            返回的 视图对象始终依附于的视图组
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// convertView为空时创建视图，否则复用缓存的视图
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_item_list_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.group_item_list_item_username);
			viewHolder.expand = (ImageView) convertView
					.findViewById(R.id.group_item_list_item_img);
			viewHolder.empPhoto = (CircleImageView) convertView
					.findViewById(R.id.group_item_list_item_empimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Reset here so that only a department group found expanded below shows the expanded
			// icon.
			viewHolder.expand.setImageResource(R.drawable.ic_no_expanded);
		}
		// 加载图像
		final ContactLevelEntity contactEntity = (ContactLevelEntity) getGroup(groupPosition);// 获取显示数据
		if (contactEntity != null) {
			if (contactEntity.getDepId() != 0) {// 组
				viewHolder.expand.setVisibility(View.VISIBLE);
				viewHolder.empPhoto.setVisibility(View.GONE);
				viewHolder.name
						.setText(contactEntity.getDepName() != null ? contactEntity
								.getDepName() : contactEntity.getDepId() + "");
				// Only department rows get the expanded icon; person groups hide the arrow
				// entirely.
				if (isExpanded) {
					// 设置展开时的图标
					viewHolder.expand.setImageResource(R.drawable.ic_expanded);
				}
			} else {// 人
				viewHolder.expand.setVisibility(View.GONE);
				viewHolder.empPhoto.setVisibility(View.VISIBLE);
				final String sex = contactEntity.getEmpSex();
				viewHolder.name
						.setText(contactEntity.getEmpName() != null ? contactEntity
								.getEmpName() : contactEntity.getEmpId() + "");
				if (TextUtils.isEmpty(contactEntity.getPhotoUrl())) {
					onSetPhotoFromDefault(viewHolder.empPhoto, sex);
				} else {
					myImageLoader.onLoadImage("http://203.0.113.10:9090/"
							+ contactEntity.getPhotoUrl(),
							viewHolder.empPhoto, sex,
							new AvatarImageLoader.OnImageLoaderListener() {

								@Override
								public void onLoadFailure(ImageView view) {
									onSetPhotoFromDefault(view, sex);
								}

								@Override
								public void onLoadComplete(ImageView view,
										Bitmap bitmap) {
									view.setImageBitmap(bitmap);
								}
							});
				}
			}
		}
		return convertView;
	}
	
	
	/** 设置人员默认的照片 */
	private void onSetPhotoFromDefault(ImageView image, String sex) {
		// Starts with the boy drawable; only an exact match with the string 女 switches to the girl
		// drawable, so null, empty or any other value keeps the default.
		Integer res = R.drawable.ic_default_effigy_boy;
		if (!TextUtils.isEmpty(sex) && sex.equals("女")) {
			res = R.drawable.ic_default_effigy_girl;
		}
		image.setImageResource(res);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and move when the data shifts, so the list is told not to treat
		// them as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the widgets of one row in the row's tag. Group and child layouts both fill all three
	 * fields, so either kind of row can switch between department and person display.
	 */
	class ViewHolder {
		TextView name;
		ImageView expand;
		CircleImageView empPhoto;
	}
}
