/*
 * Drives an expandable list where each group is one DiseaseEntity (a department or a student, by
 * role) and each child is one disease or technique record with its pass count, required count and
 * a progress bar. functionTitle decides which child list is read, and roleGroup decides which
 * group widgets are shown. Group and child rows are inflated once and then recycled through tagged
 * holder objects, so every bind must reset every widget it uses. setData swaps the whole list and
 * asks the list view to redraw.
 */
package com.elvaria.angelassistant.plugins.disease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.elvaria.angelassistant.selfViews.MyProgressBar;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class TeacherDiseaseAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	private List<DiseaseEntity> diseaseList = null;
	/**
	 * Compared in getGroupView with "1" and "3" (department header) and with "2" (student header);
	 * any other value leaves visibility as the layout or a recycled row left it.
	 */
	private String roleGroup = "";
	/**
	 * getChild and getChildrenCount read the technique list when this contains "技能操作", while
	 * getChildView reads the disease list when it contains "病种" and the technique list otherwise.
	 */
	private String functionTitle = "";

	public TeacherDiseaseAdapter(Context context,
			List<DiseaseEntity> diseaseList, String roleGroup,
			String functionTitle) {
		super();
		this.context = context;
		this.diseaseList = diseaseList;
		this.roleGroup = roleGroup;
		this.functionTitle = functionTitle;
	}

	/**
	 * Replaces the list reference rather than copying it, then triggers a redraw so group and
	 * child counts are read again.
	 */
	public void setData(List<DiseaseEntity> diseaseList) {
		this.diseaseList = diseaseList;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (functionTitle.contains("技能操作")) {
			return diseaseList.get(groupPosition).getTechniqueList()
					.get(childPosition);
		} else {
			return diseaseList.get(groupPosition).getDiseaseList()
					.get(childPosition);
		}

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group reports id 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(int groupId, int childId, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A null convertView means there is no recycled row: inflate it, look up its widgets once
		// and keep them in the tag for later binds.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.disesae_teacher_child_item, null);
			holder.diseaseNameTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_child_item_diseasename);
			holder.requireCountsTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_child_item_requireCounts);
			holder.passCountsTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_child_item_passCounts);
			holder.diseaseBar = (MyProgressBar) convertView
					.findViewById(R.id.disease_teacher_child_item_progress);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Set on every bind, so recycled rows get the same bar type before their progress changes.
		holder.diseaseBar.setType(3);
		if (functionTitle.contains("病种")) {
			holder.diseaseNameTv.setText(diseaseList.get(groupId)
					.getDiseaseList().get(childId).getDiseaseName());
			// Both counts arrive as strings and both must be present; they are then parsed with
			// Integer.parseInt, so a non-numeric value throws NumberFormatException.
			if (diseaseList.get(groupId).getDiseaseList().get(childId)
					.getRequireCounts() != null
					&& diseaseList.get(groupId).getDiseaseList().get(childId)
							.getPassCounts() != null) {
				holder.requireCountsTv.setText("/"
						+ diseaseList.get(groupId).getDiseaseList()
								.get(childId).getRequireCounts());
				holder.passCountsTv.setText(diseaseList.get(groupId)
						.getDiseaseList().get(childId).getPassCounts());
				int require = Integer.parseInt(diseaseList.get(groupId)
						.getDiseaseList().get(childId).getRequireCounts());
				int pass = Integer.parseInt(diseaseList.get(groupId)
						.getDiseaseList().get(childId).getPassCounts());
				// Integer percentage, rounded down: pass 3 of require 8 gives 300 / 8 = 37. A zero
				// requirement yields 0 instead of dividing by zero. Pass 12 of require 10 gives
				// 120, above 100.
				int percent = require == 0 ? 0 : pass * 100 / require;
				holder.diseaseBar.setProgress(percent);
			} else {
				// Missing counts show as "0" and "/0" with an empty bar, overwriting whatever a
				// recycled row held.
				holder.diseaseBar.setProgress(0);
				holder.requireCountsTv.setText("/0");
				holder.passCountsTv.setText("0");
			}
		} else {
			// Same binding as the disease branch, but the name and counts are taken from the
			// technique list.
			holder.diseaseNameTv.setText(diseaseList.get(groupId)
					.getTechniqueList().get(childId).getTechniqueName());
			if (diseaseList.get(groupId).getTechniqueList().get(childId)
					.getRequireCounts() != null
					&& diseaseList.get(groupId).getTechniqueList().get(childId)
							.getPassCounts() != null) {
				holder.requireCountsTv.setText("/"
						+ diseaseList.get(groupId).getTechniqueList()
								.get(childId).getRequireCounts());
				holder.passCountsTv.setText(diseaseList.get(groupId)
						.getTechniqueList().get(childId).getPassCounts());
				int require = Integer.parseInt(diseaseList.get(groupId)
						.getTechniqueList().get(childId).getRequireCounts());
				int pass = Integer.parseInt(diseaseList.get(groupId)
						.getTechniqueList().get(childId).getPassCounts());
				int percent = require == 0 ? 0 : pass * 100 / require;
				holder.diseaseBar.setProgress(percent);
			} else {
				holder.diseaseBar.setProgress(0);
				holder.requireCountsTv.setText("/0");
				holder.passCountsTv.setText("0");
			}

		}
		return convertView;
	}

	class ChildViewHolder {
		TextView diseaseNameTv;
		TextView requireCountsTv;
		TextView passCountsTv;
		MyProgressBar diseaseBar;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (functionTitle.contains("技能操作")) {
			// A null child list counts as zero children, so the group can still be shown without
			// children.
			return diseaseList.get(groupPosition).getTechniqueList() == null ? 0
					: diseaseList.get(groupPosition).getTechniqueList().size();
		} else {
			return diseaseList.get(groupPosition).getDiseaseList() == null ? 0
					: diseaseList.get(groupPosition).getDiseaseList().size();
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		return diseaseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return diseaseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.disease_teacher_group_item, null);
			holder.userPhotoIv = (ImageView) convertView
					.findViewById(R.id.disease_teacher_group_item_userphoto_img);
			holder.expandIv = (ImageView) convertView
					.findViewById(R.id.disease_teacher_group_item_expand_img);
			holder.userNameTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_group_item_username);
			holder.userTypeTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_group_item_usertype);
			holder.teacherTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_group_item_teacher);
			holder.depTv = (TextView) convertView
					.findViewById(R.id.disease_teacher_group_item_dep);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow image follows the expanded state on each bind.
		if (isExpanded) {
			holder.expandIv.setImageResource(R.drawable.request_03);
		} else {
			holder.expandIv.setImageResource(R.drawable.request_06);
		}

		// Roles "1" and "3" show only the department; INVISIBLE, unlike GONE, keeps the space of
		// the name, type and photo.
		if (roleGroup.equals("1") || roleGroup.equals("3")) {
			holder.userNameTv.setVisibility(View.INVISIBLE);
			holder.userTypeTv.setVisibility(View.INVISIBLE);
			holder.depTv.setVisibility(View.VISIBLE);
			if (diseaseList.get(groupPosition).getDepName() != null
					&& !diseaseList.get(groupPosition).getDepName().equals("")) {
				holder.depTv.setText(diseaseList.get(groupPosition).getDepName());
			} else {
				// The empty text is set explicitly so a recycled row does not keep another group's
				// department.
				holder.depTv.setText("");
			}
			holder.userPhotoIv.setVisibility(View.INVISIBLE);

		} else if (roleGroup.equals("2")) {
			holder.userNameTv.setVisibility(View.VISIBLE);
			holder.userTypeTv.setVisibility(View.INVISIBLE);
			holder.userPhotoIv.setVisibility(View.VISIBLE);
			holder.depTv.setVisibility(View.GONE);
			holder.userNameTv.setText(diseaseList.get(groupPosition)
					.getUserName());
			holder.userTypeTv.setText(diseaseList.get(groupPosition)
					.getStudentType());
			// A student type that matches none of the four codes leaves the image as it was, which
			// on a recycled row is the previous student's.
			if (diseaseList.get(groupPosition).getStudentType() != null) {
				if (diseaseList.get(groupPosition).getStudentType()
						.equals("SXS")) {
					holder.userPhotoIv
							.setImageResource(R.drawable.usertype_sxs_logo);
				} else if (diseaseList.get(groupPosition).getStudentType()
						.equals("ZYY")) {
					holder.userPhotoIv
							.setImageResource(R.drawable.usertype_zyy_logo);
				} else if (diseaseList.get(groupPosition).getStudentType()
						.equals("YJS")) {
					holder.userPhotoIv
							.setImageResource(R.drawable.usertype_yjs_logo);
				} else if (diseaseList.get(groupPosition).getStudentType()
						.equals("JXS")) {
					holder.userPhotoIv
							.setImageResource(R.drawable.usertype_jxs_logo);
				}
			}
		}
		// The teachers' names are bound for every role.
		holder.teacherTv.setText(diseaseList.get(groupPosition)
				.getTeachersName());
		return convertView;
	}

	class GroupViewHolder {
		ImageView userPhotoIv;
		ImageView expandIv;
		TextView userNameTv;
		TextView userTypeTv;
		TextView teacherTv;
		TextView depTv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
