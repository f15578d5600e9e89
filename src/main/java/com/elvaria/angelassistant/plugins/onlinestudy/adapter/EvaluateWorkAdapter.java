/*
 * Binds a list of course plans to an expandable list in which each plan is a group headed by its
 * number, with a single child row holding three sections: before, during and after class. The int
 * passed to the constructor picks the child's mode once for the whole adapter. The value 1 shows
 * each section's test deadline, valid score and valid submit count, with a button that opens
 * TestWorkActivity, while any other value shows each section's course files in nested list views.
 * Clicking a file broadcasts its resource ID, marks only that file PLAYING across the whole plan,
 * and pushes the lists back into the nested adapters. The course ID set through setCourseId is
 * read only when a test button is clicked.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.onlinestudy.activity.TestWorkActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseFileEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class EvaluateWorkAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	/**
	 * Stored as given rather than copied; group positions index into it, and the file click
	 * handlers change the file states of its entries in place.
	 */
	private List<CoursePlanEntity> chapterList = null;
	// 是试卷的标志
	private int type = 0;
	// 课前资料的Adapter
	private CourseFileAdapter beforeFileAdapter = null;
	// 课中资料的Adapter
	private CourseFileAdapter inprogressFileAdapter = null;
	// 课后资料的Adapter
	private CourseFileAdapter afterFileAdapter = null;
	// 课程ID
	private String courseId = null;

	/**
	 * Stores the arguments without checks, so a null list fails later, when getGroupCount calls
	 * size on it.
	 */
	public EvaluateWorkAdapter(Context context,
			List<CoursePlanEntity> chapterList, int type) {
		this.context = context;
		this.chapterList = chapterList;
		this.type = type;
	}

	public String getCourseId() {
		return courseId;
	}

	/**
	 * The click handlers read the field when a button is clicked, so a value set after rows are
	 * bound still reaches TestWorkActivity; if it is never set, the courseId extra is null.
	 */
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * childPosition is ignored because each group has one child. This returns the plan's whole
	 * test DTO in mode 1 and its whole file DTO otherwise.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return type == 1 ? chapterList.get(groupPosition).getTestingDtoList()
				: chapterList.get(groupPosition).getWareDtoList();
	}

	/**
	 * Position-based IDs, which is why hasStableIds reports false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds or reuses the single child row of a plan, fills it for the current mode, and then
	 * attaches click listeners on every bind.
	 */
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		// The ChildHolder caches every lookup in the view's tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			childHolder = new ChildHolder();
			// With a null parent, the layout_ attributes on the inflated root are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_chapter_child_item, null);
			childHolder.beforeTestBtn = (Button) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_test);
			childHolder.inprogressTestBtn = (Button) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_test);
			childHolder.afterTestBtn = (Button) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_test);
			childHolder.beforeFileLv = (MyListView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_file_lv);
			childHolder.inprogressFileLv = (MyListView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_file_lv);
			childHolder.afterFileLv = (MyListView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_file_lv);
			childHolder.beforeNoFileTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_nofile);
			childHolder.inprogressNoFileTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_nofile);
			childHolder.afterNoFileTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_nofile);
			childHolder.beforeLayout = (LinearLayout) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_layout);
			childHolder.inprogressLayout = (LinearLayout) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_layout);
			childHolder.afterLayout = (LinearLayout) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_layout);
			childHolder.beforeTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class);
			childHolder.inprogressTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class);
			childHolder.afterTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class);
			childHolder.beforeETimeTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_work_expiredtime);
			childHolder.beforeVScoreTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_work_validityscore);
			childHolder.beforeVSubmitsTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_before_class_work_validitysubmits);
			childHolder.inprogressETimeTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_expiredtime);
			childHolder.inprogressVScoreTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_validityscore);
			childHolder.inprogressVSubmitsTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_inprogress_class_work_validitysubmits);
			childHolder.afterETimeTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_work_expiredtime);
			childHolder.afterVScoreTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_work_validityscore);
			childHolder.afterVSubmitsTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_child_item_after_class_work_validitysubmits);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Each branch sets the visibility of every view it toggles, so the row's look does not
		// depend on the layout's default visibilities.
		if (type == 1) {
			childHolder.beforeFileLv.setVisibility(View.GONE);
			childHolder.inprogressFileLv.setVisibility(View.GONE);
			childHolder.afterFileLv.setVisibility(View.GONE);
			childHolder.beforeNoFileTv.setVisibility(View.GONE);
			childHolder.inprogressNoFileTv.setVisibility(View.GONE);
			childHolder.afterNoFileTv.setVisibility(View.GONE);
			childHolder.beforeTestBtn.setVisibility(View.VISIBLE);
			childHolder.inprogressTestBtn.setVisibility(View.VISIBLE);
			childHolder.afterTestBtn.setVisibility(View.VISIBLE);
			childHolder.beforeLayout.setVisibility(View.VISIBLE);
			childHolder.inprogressLayout.setVisibility(View.VISIBLE);
			childHolder.afterLayout.setVisibility(View.VISIBLE);
			childHolder.beforeTv.setText("课前评测");
			childHolder.inprogressTv.setText("课中评测");
			childHolder.afterTv.setText("课后评测");
			// The test DTO's before, in-progress and after entries are dereferenced unchecked, so
			// in this mode each must be non-null for every plan. The expiry time and submit count
			// are joined as they are, so a null value shows as the text null.
			childHolder.beforeETimeTv.setText("截止时间："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getBefore().getExpiredTime());
			// A null valid score is replaced with the fallback label instead of being printed; the
			// in-progress and after sections repeat this pattern.
			childHolder.beforeVScoreTv.setText("有效分数："
					+ (chapterList.get(groupPosition).getTestingDtoList()
							.getBefore().getValidityScore() != null ? chapterList
							.get(groupPosition).getTestingDtoList().getBefore()
							.getValidityScore() : "暂无"));
			childHolder.beforeVSubmitsTv.setText("有效提交次数："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getBefore().getValiditySubmits());
			childHolder.inprogressETimeTv.setText("截止时间："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getInProgress().getExpiredTime());
			childHolder.inprogressVScoreTv.setText("有效分数："
					+ (chapterList.get(groupPosition).getTestingDtoList()
							.getInProgress().getValidityScore() != null ? chapterList
							.get(groupPosition).getTestingDtoList()
							.getInProgress().getValidityScore() : "暂无"));
			childHolder.inprogressVSubmitsTv.setText("有效提交次数："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getInProgress().getValiditySubmits());
			childHolder.afterETimeTv.setText("截止时间："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getAfter().getExpiredTime());
			childHolder.afterVScoreTv.setText("有效分数："
					+ (chapterList.get(groupPosition).getTestingDtoList()
							.getAfter().getValidityScore() != null ? chapterList
							.get(groupPosition).getTestingDtoList().getAfter()
							.getValidityScore() : "暂无"));
			childHolder.afterVSubmitsTv.setText("有效提交次数："
					+ chapterList.get(groupPosition).getTestingDtoList()
							.getAfter().getValiditySubmits());
		} else {
			// File mode: the test layouts and buttons are hidden, and each section shows either
			// its file list or its no-file label.
			childHolder.beforeTv.setText("课前资料");
			childHolder.inprogressTv.setText("课中资料");
			childHolder.afterTv.setText("课后资料");
			childHolder.beforeLayout.setVisibility(View.GONE);
			childHolder.inprogressLayout.setVisibility(View.GONE);
			childHolder.afterLayout.setVisibility(View.GONE);
			childHolder.beforeTestBtn.setVisibility(View.GONE);
			childHolder.inprogressTestBtn.setVisibility(View.GONE);
			childHolder.afterTestBtn.setVisibility(View.GONE);
			childHolder.beforeFileLv.setVisibility(View.VISIBLE);
			childHolder.inprogressFileLv.setVisibility(View.VISIBLE);
			childHolder.afterFileLv.setVisibility(View.VISIBLE);
			// A new adapter is created only for a non-empty list. For an empty list, the list
			// view's adapter is cleared and the "no file" label is shown.
			if (chapterList.get(groupPosition).getWareDtoList().getBefore() != null&& chapterList.get(groupPosition).getWareDtoList().getBefore().size() > 0) {
				// The field keeps only the adapter from the latest bind of any row. The list view
				// holds its own reference, which is the one the click handlers use.
				beforeFileAdapter = new CourseFileAdapter(context, chapterList
						.get(groupPosition).getWareDtoList().getBefore());
				childHolder.beforeFileLv.setAdapter(beforeFileAdapter);
				childHolder.beforeNoFileTv.setVisibility(View.GONE);
			} else {
				// Clearing matters on a recycled row, which would otherwise keep showing another
				// plan's files. It also makes the instanceof checks in the click handlers skip
				// this list.
				childHolder.beforeFileLv.setAdapter(null);
				childHolder.beforeNoFileTv.setVisibility(View.VISIBLE);
			}
			if (chapterList.get(groupPosition).getWareDtoList().getInProgress() != null&& chapterList.get(groupPosition).getWareDtoList().getInProgress().size() > 0) {
				inprogressFileAdapter = new CourseFileAdapter(context,chapterList.get(groupPosition).getWareDtoList().getInProgress());   
				childHolder.inprogressFileLv.setAdapter(inprogressFileAdapter);
				childHolder.inprogressNoFileTv.setVisibility(View.GONE);
			} else {
				childHolder.inprogressFileLv.setAdapter(null);
				childHolder.inprogressNoFileTv.setVisibility(View.VISIBLE);
			}
			if (chapterList.get(groupPosition).getWareDtoList().getAfter() != null&& chapterList.get(groupPosition).getWareDtoList().getAfter().size() > 0) {
				afterFileAdapter = new CourseFileAdapter(context, chapterList.get(groupPosition).getWareDtoList().getAfter());
				childHolder.afterFileLv.setAdapter(afterFileAdapter);
				childHolder.afterNoFileTv.setVisibility(View.GONE);
			} else {
				childHolder.afterFileLv.setAdapter(null);
				childHolder.afterNoFileTv.setVisibility(View.VISIBLE);
			}
		}
		// A final copy, so the anonymous listeners below can capture the holder.
		final ChildHolder holder = childHolder;
		// Listeners are replaced on every bind, so a recycled row's buttons capture the current
		// groupPosition. In file mode the buttons are GONE and cannot be clicked.
		childHolder.beforeTestBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the test screen with the course ID, the plan's ID and the section key
				// BEFORE; the other two buttons differ only in that key, IN_PROGRESS or AFTER.
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", chapterList.get(groupPosition)
						.getId());
				intent.putExtra("type", "BEFORE");
				context.startActivity(intent);
			}
		});
		childHolder.inprogressTestBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", chapterList.get(groupPosition)
						.getId());
				intent.putExtra("type", "IN_PROGRESS");
				context.startActivity(intent);
			}
		});
		childHolder.afterTestBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, TestWorkActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("planId", chapterList.get(groupPosition)
						.getId());
				intent.putExtra("type", "AFTER");
				context.startActivity(intent);
			}
		});
		// Worked example: with three before files, clicking position 1 broadcasts that file's
		// resource ID and sets the before states to STOP, PLAYING, STOP. Every in-progress and
		// after file is set to STOP.
		childHolder.beforeFileLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// The before list is read without a null check; a click arrives only from
						// a visible list view with an adapter, and bind sets one only for a
						// non-empty before list.
						onSendBroadcastReceive(chapterList.get(groupPosition)
								.getWareDtoList().getBefore().get(position)
								.getResourceId());
						// States are written into the plan objects themselves, so they survive a
						// rebind, where new adapters are built from the same lists.
						for (int i = 0; i < chapterList.get(groupPosition)
								.getWareDtoList().getBefore().size(); i++) {
							if (i == position) {
								chapterList.get(groupPosition).getWareDtoList()
										.getBefore().get(i)
										.setFileState("PLAYING");
							} else {
								chapterList.get(groupPosition).getWareDtoList()
										.getBefore().get(i).setFileState("STOP");
							}
						}
						// The in-progress and after-class lists may be null, as the bind step
						// allows, and are skipped then.
						for (int j = 0; chapterList.get(groupPosition).getWareDtoList()
								.getInProgress() != null && j < chapterList.get(groupPosition)
								.getWareDtoList().getInProgress().size(); j++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getInProgress().get(j)
									.setFileState("STOP");
						}
						for (int k = 0; chapterList.get(groupPosition).getWareDtoList()
								.getAfter() != null && k < chapterList.get(groupPosition)
								.getWareDtoList().getAfter().size(); k++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getAfter().get(k).setFileState("STOP");
						}
						// The updated lists are pushed into the adapters of this row's list views.
						// Each adapter is refreshed only if the list view has one, which requires a
						// non-empty list of that kind when the row was bound.
						if (holder.beforeFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.beforeFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getBefore());
						}
						// setData hands each adapter the same list objects whose states were just
						// changed, so the highlighted file updates without rebinding the row.
						if (holder.inprogressFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.inprogressFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList()
									.getInProgress());
						}
						if (holder.afterFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.afterFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getAfter());
						}
					}
				});
		// Same flow as the before handler: the in-progress list holds the PLAYING entry, and the
		// before and after lists are null-checked and all set to STOP.
		childHolder.inprogressFileLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The in-progress list is read unchecked for the same reason as the before
						// list above: a click needs its populated list view.
						onSendBroadcastReceive(chapterList.get(groupPosition)
								.getWareDtoList().getInProgress()
								.get(position).getResourceId());
						for (int i = 0; chapterList.get(groupPosition).getWareDtoList()
								.getBefore() != null && i < chapterList.get(groupPosition)
								.getWareDtoList().getBefore().size(); i++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getBefore().get(i).setFileState("STOP");
						}
						for (int j = 0; j < chapterList.get(groupPosition)
								.getWareDtoList().getInProgress().size(); j++) {
							if (j == position) {
								chapterList.get(groupPosition).getWareDtoList()
										.getInProgress().get(j)
										.setFileState("PLAYING");
							} else {
								chapterList.get(groupPosition).getWareDtoList()
										.getInProgress().get(j)
										.setFileState("STOP");
							}
						}
						for (int k = 0; chapterList.get(groupPosition).getWareDtoList()
								.getAfter() != null && k < chapterList.get(groupPosition)
								.getWareDtoList().getAfter().size(); k++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getAfter().get(k).setFileState("STOP");
						}
						if (holder.beforeFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.beforeFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getBefore());
						}
						if (holder.inprogressFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.inprogressFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList()
									.getInProgress());
						}
						if (holder.afterFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.afterFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getAfter());
						}
					}
				});
		// Same flow again, with the after list holding the PLAYING entry and the before and
		// in-progress lists set to STOP.
		childHolder.afterFileLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onSendBroadcastReceive(chapterList.get(groupPosition)
								.getWareDtoList().getAfter().get(position)
								.getResourceId());
						for (int i = 0; chapterList.get(groupPosition).getWareDtoList()
								.getBefore() != null && i < chapterList.get(groupPosition)
								.getWareDtoList().getBefore().size(); i++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getBefore().get(i).setFileState("STOP");
						}
						for (int j = 0; chapterList.get(groupPosition).getWareDtoList()
								.getInProgress() != null && j < chapterList.get(groupPosition)
								.getWareDtoList().getInProgress().size(); j++) {
							chapterList.get(groupPosition).getWareDtoList()
									.getInProgress().get(j)
									.setFileState("STOP");
						}
						// The after list is iterated without a null check, because this click can
						// only come from its populated list view.
						for (int k = 0; k < chapterList.get(groupPosition)
								.getWareDtoList().getAfter().size(); k++) {
							if (k == position) {
								chapterList.get(groupPosition).getWareDtoList()
										.getAfter().get(k)
										.setFileState("PLAYING");
							} else {
								chapterList.get(groupPosition).getWareDtoList()
										.getAfter().get(k).setFileState("STOP");
							}
						}
						// Each refresh runs only for a list view that received an adapter at bind
						// time, so empty sections are left alone.
						if (holder.beforeFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.beforeFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getBefore());
						}
						if (holder.inprogressFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.inprogressFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList()
									.getInProgress());
						}
						if (holder.afterFileLv.getAdapter() instanceof CourseFileAdapter) {
							((CourseFileAdapter) holder.afterFileLv.getAdapter()).setData(chapterList.get(
									groupPosition).getWareDtoList().getAfter());
						}
					}
				});
		return convertView;
	}

	/**
	 * 发送广播
	 * 
	 * @param fileId
	 */
	protected void onSendBroadcastReceive(String fileId) {
		// Sends an implicit broadcast with action PLAYING and the resource ID under the extra
		// resourceId; any receiver registered for that action gets it.
		Intent intent = new Intent();
		intent.setAction("PLAYING");
		intent.putExtra("resourceId", fileId);
		context.sendBroadcast(intent);
	}

	/**
	 * Each plan has exactly one child row, which holds all three sections together.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return chapterList.get(groupPosition);
	}

	/**
	 * Calls size on the list, so the list must be non-null by the time the list view queries the
	 * adapter.
	 */
	public int getGroupCount() {
		return chapterList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Builds or reuses a group header showing the plan's number and an expand arrow.
	 */
	public View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holder_chapter_group_item, null);
			groupHolder.chapterNameTv = (TextView) convertView
					.findViewById(R.id.holder_chapter_group_item_name);
			groupHolder.selectedIv = (ImageView) convertView
					.findViewById(R.id.holder_chapter_group_item_selected);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The label wraps the plan's number; for example, number 3 gives 第3节. A null number prints
		// as null.
		groupHolder.chapterNameTv.setText("第"
				+ chapterList.get(position).getNo() + "节");
		// The arrow follows the expanded flag passed in by the list: up when expanded, down when
		// collapsed.
		if (isExpanded) {
			groupHolder.selectedIv.setImageResource(R.drawable.icon_up);
		} else {
			groupHolder.selectedIv.setImageResource(R.drawable.icon_down);
		}
		return convertView;
	}

	/**
	 * False because the IDs above are positions, which shift when the plan list changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are not selectable as a whole; interaction goes through the buttons and nested
	 * list views inside them.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * View cache for one child row, stored as the row view's tag and reused when the view is
	 * recycled.
	 */
	class ChildHolder {
		TextView beforeETimeTv, beforeVScoreTv, beforeVSubmitsTv,
				inprogressETimeTv, inprogressVScoreTv, inprogressVSubmitsTv,
				afterETimeTv, afterVScoreTv, afterVSubmitsTv, beforeTv,
				inprogressTv, afterTv, beforeNoFileTv, inprogressNoFileTv,
				afterNoFileTv;
		MyListView beforeFileLv, inprogressFileLv, afterFileLv;
		LinearLayout beforeLayout, inprogressLayout, afterLayout;
		Button beforeTestBtn, inprogressTestBtn, afterTestBtn;
	}

	/**
	 * View cache for a group header, stored in the same way through the view's tag.
	 */
	class GroupHolder {
		TextView chapterNameTv;
		ImageView selectedIv;
	}
}
