/*
 * Shows menu entries as rows with a title, an icon picked from a stored resource name and, in edit
 * mode, an add-state marker. The backing list is shared with callers: the public field,
 * getChannnelLst and setListDate all hand out or replace the same reference, while addItem,
 * setRemove and remove change it and refresh. Removal takes two steps: setRemove records a
 * position, then remove deletes it and resets the marker. setDeleteState switches edit mode, which
 * getView reads to choose the background and the marker.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class OtherAdapter extends BaseAdapter {

    /**
     * This field and the other view fields below are reassigned on every getView call, so they
     * only hold the views of the row built last.
     */
    private TextView item_text;
    
    /** 左下角（标识）符 */
    private TextView identfyTv		=		null;
	
	/** 设置频道列表为可编辑 */
	boolean isVisible = true;
	/**
	 * Public and held by reference, so changes made by whoever owns the list show up after the
	 * next refresh.
	 */
	public List<MenuBean> menuList;
	/**
	 * Index chosen by setRemove and consumed by remove; -1 means no removal is pending.
	 */
	public int remove_position = -1;
	
	/** 增加属性（default;false） */
	private boolean isAdd 			=		false;
	/** 调整图标 */
	private ImageView addImg			=		null;
	/** 菜单图标 */
	private ImageView logoIv			=		null;
	/** 整行信息（里面包括标志图片和文字） */
	private RelativeLayout stateRl		=		null;
	
	/**
	 * Used to inflate rows and to read colours and drawables.
	 */
	private	Context	context;

	public OtherAdapter(Context context,
			List<MenuBean> menuList) {
		this.context = context;
		this.menuList = menuList;
	}
	
	/**
	 * 设置是否能删除
	 * @param isAdd
	 */
	public void setDeleteState(boolean isAdd){
		// True makes getView show the bg-colour background and the add marker on every row; false
		// shows white rows with the marker hidden.
		this.isAdd = isAdd;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter view shows no rows.
		if(menuList == null){
			return 0;
		}
		return menuList.size();
	}

	@Override
	public MenuBean getItem(int position) {
		// An empty or null list gives null; otherwise the position goes straight to List.get,
		// which throws for an index outside the list.
		if (menuList != null && menuList.size() != 0) {
			return menuList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled and each row gets fresh views.
		convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		item_text = (TextView) convertView.findViewById(R.id.text_item);
		identfyTv = (TextView) convertView.findViewById(R.id.menu_identfy_tv);
		addImg = (ImageView)convertView.findViewById(R.id.icon_new);
		logoIv = (ImageView)convertView.findViewById(R.id.menu_logo_iv);
		stateRl = (RelativeLayout)convertView.findViewById(R.id.rl_subscribe);
		MenuBean menu = getItem(position);
		/** 频道列表的文字说明 */
		item_text.setText(menu.getFunctionTitle());
		// Rows with a null or empty icon name skip the lookup and keep the image set in the
		// layout.
		if(menu.getMenuPic() != null && !"".equals(menu.getMenuPic())){
			// The name is compared as the full literal, including its R.drawable. prefix, so
			// "R.drawable.home_leave" picks home_leave while "home_leave" alone matches no branch.
			// An unmatched name also keeps the layout's image, and the first matching branch wins.
			if(menu.getMenuPic().equals("R.drawable.logo_more_function2x")){
				logoIv.setImageResource(R.drawable.logo_more_function2x);
			} else if(menu.getMenuPic().equals("R.drawable.logo_daily_management2x")) {
				logoIv.setImageResource(R.drawable.logo_daily_management2x);// 日常管理、工作安排（使用一个图片）
			} else if(menu.getMenuPic().equals("R.drawable.home_attendance")){
				logoIv.setImageResource(R.drawable.home_attendance);
			} else if(menu.getMenuPic().equals("R.drawable.home_leave")){
				logoIv.setImageResource(R.drawable.home_leave);
			} else if(menu.getMenuPic().equals("R.drawable.home_reward")){
				logoIv.setImageResource(R.drawable.home_reward);
			} else if(menu.getMenuPic().equals("R.drawable.home_volunteer")){
				logoIv.setImageResource(R.drawable.home_volunteer);
			} else if(menu.getMenuPic().equals("R.drawable.home_appraising")){
				logoIv.setImageResource(R.drawable.home_appraising);
			} else if(menu.getMenuPic().equals("R.drawable.home_allowance")){
				logoIv.setImageResource(R.drawable.home_allowance);
			} else if(menu.getMenuPic().equals("R.drawable.logo_rotate2x")){
				logoIv.setImageResource(R.drawable.logo_rotate2x);
			} else if(menu.getMenuPic().equals("R.drawable.home_report")){
				logoIv.setImageResource(R.drawable.home_report);
			} else if(menu.getMenuPic().equals("R.drawable.logo_assess_management2x")){
				logoIv.setImageResource(R.drawable.logo_assess_management2x);
			} else if(menu.getMenuPic().equals("R.drawable.logo_teaching_activity2x")){
				logoIv.setImageResource(R.drawable.logo_teaching_activity2x);
			} else if(menu.getMenuPic().equals("R.drawable.home_feedback")){
				logoIv.setImageResource(R.drawable.home_feedback);
			} else if(menu.getMenuPic().equals("R.drawable.home_device")){
				logoIv.setImageResource(R.drawable.home_device);
			} else if(menu.getMenuPic().equals("R.drawable.home_disease")){
				logoIv.setImageResource(R.drawable.home_disease);
			} else if(menu.getMenuPic().equals("R.drawable.home_skill")){
				logoIv.setImageResource(R.drawable.home_skill);
			} else if(menu.getMenuPic().equals("R.drawable.home_medical_record")){
				logoIv.setImageResource(R.drawable.home_medical_record);
			} else if(menu.getMenuPic().equals("R.drawable.home_office")){
				logoIv.setImageResource(R.drawable.home_office);
			} else if(menu.getMenuPic().equals("R.drawable.home_approve_order")){
				logoIv.setImageResource(R.drawable.home_approve_order);
			} else if(menu.getMenuPic().equals("R.drawable.home_orderonline")){
				logoIv.setImageResource(R.drawable.home_orderonline);
			} else if(menu.getMenuPic().equals("R.drawable.home_center_affair")){
				logoIv.setImageResource(R.drawable.home_center_affair);
			} else if(menu.getMenuPic().equals("R.drawable.home_examin")){
				logoIv.setImageResource(R.drawable.home_examin);
			} else if(menu.getMenuPic().equals("R.drawable.home_medical_record")){
				logoIv.setImageResource(R.drawable.home_medical_record);
			} else if(menu.getMenuPic().equals("R.drawable.home_tube_bed")){
				logoIv.setImageResource(R.drawable.home_tube_bed);
			} else if(menu.getMenuPic().equals("R.drawable.home_rescue")){
				logoIv.setImageResource(R.drawable.home_rescue);
			} else if(menu.getMenuPic().equals("R.drawable.home_clinical")){
				logoIv.setImageResource(R.drawable.home_clinical);
			} else if(menu.getMenuPic().equals("R.drawable.home_big_dep")){
				logoIv.setImageResource(R.drawable.home_big_dep);
			} else if(menu.getMenuPic().equals("R.drawable.home_supplementary_rotation")){
				logoIv.setImageResource(R.drawable.home_supplementary_rotation);
			} else if(menu.getMenuPic().equals("R.drawable.home_curriculum")){
				logoIv.setImageResource(R.drawable.home_curriculum);
			} else if(menu.getMenuPic().equals("R.drawable.home_assess_monitoring")){
				logoIv.setImageResource(R.drawable.home_assess_monitoring);
			} else if(menu.getMenuPic().equals("R.drawable.home_intelligent_monitoring")){
				logoIv.setImageResource(R.drawable.home_intelligent_monitoring);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_leave")){
				logoIv.setImageResource(R.drawable.home_my_leave);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_attendance")){
				logoIv.setImageResource(R.drawable.home_my_attendance);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_reward")){
				logoIv.setImageResource(R.drawable.home_my_reward);
			} else if(menu.getMenuPic().equals("R.drawable.logo_my_assess_management2x")){
				logoIv.setImageResource(R.drawable.logo_my_assess_management2x);
			} else if(menu.getMenuPic().equals("R.drawable.home_advance_apply")){
				logoIv.setImageResource(R.drawable.home_advance_apply);
			} else if(menu.getMenuPic().equals("R.drawable.home_operation")){
				logoIv.setImageResource(R.drawable.home_operation);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_operation")){
				logoIv.setImageResource(R.drawable.home_my_operation);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_allowance")){
				logoIv.setImageResource(R.drawable.home_my_allowance);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_medical_record")){
				logoIv.setImageResource(R.drawable.home_my_medical_record);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_disease")){
				logoIv.setImageResource(R.drawable.home_my_disease);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_skill")){
				logoIv.setImageResource(R.drawable.home_my_skill);
			} else if(menu.getMenuPic().equals("R.drawable.home_see_examin")){
				logoIv.setImageResource(R.drawable.home_see_examin);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_examin")){// home_my_examin
				logoIv.setImageResource(R.drawable.home_my_examin);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_rescue")){
				logoIv.setImageResource(R.drawable.home_my_rescue);
			} else if(menu.getMenuPic().equals("R.drawable.home_my_big_dep")){
				logoIv.setImageResource(R.drawable.home_my_big_dep);
			} else if(menu.getMenuPic().equals("R.drawable.home_bedside")){
				logoIv.setImageResource(R.drawable.home_bedside);
			} else if(menu.getMenuPic().equals("R.drawable.logo_teaching_plan")){
				logoIv.setImageResource(R.drawable.logo_teaching_plan);
			} else if(menu.getMenuPic().equals("R.drawable.home_end_study")){
				logoIv.setImageResource(R.drawable.home_end_study);
			} else if(menu.getMenuPic().equals("R.drawable.home_research_log")){
				logoIv.setImageResource(R.drawable.home_research_log);
			} else if(menu.getMenuPic().equals("R.drawable.home_opening_rreport")){
				logoIv.setImageResource(R.drawable.home_opening_rreport);
			} else if(menu.getMenuPic().equals("R.drawable.home_graduation_audit")){
				logoIv.setImageResource(R.drawable.home_graduation_audit);
			} else if(menu.getMenuPic().equals("R.drawable.home_defense_review")){
				logoIv.setImageResource(R.drawable.home_defense_review);
			} else if(menu.getMenuPic().equals("R.drawable.home_double_selection")){
				logoIv.setImageResource(R.drawable.home_double_selection);
			} else if(menu.getMenuPic().equals("R.drawable.home_supplies")){
				logoIv.setImageResource(R.drawable.home_supplies);
			} else if(menu.getMenuPic().equals("R.drawable.home_monthly_assess")){
				logoIv.setImageResource(R.drawable.home_monthly_assess);
			} else if(menu.getMenuPic().equals("R.drawable.home_graduation_appraisal")){
				logoIv.setImageResource(R.drawable.home_graduation_appraisal);
			} else if(menu.getMenuPic().equals("R.drawable.home_mid_assess")){
				logoIv.setImageResource(R.drawable.home_mid_assess);
			} else if(menu.getMenuPic().equals("R.drawable.home_query_receipt")){
				logoIv.setImageResource(R.drawable.home_query_receipt);
			} else if(menu.getMenuPic().equals("R.drawable.home_assess_summary")){
				logoIv.setImageResource(R.drawable.home_assess_summary);
			} else if(menu.getMenuPic().equals("R.drawable.home_center_schedule")){
				logoIv.setImageResource(R.drawable.home_center_schedule);
			}
		}
		// The corner marker text is cleared for every row.
		identfyTv.setText("");
		if (isAdd) {
			// Edit mode: the row background turns to the bg colour and the add marker becomes
			// visible before its image is chosen.
			stateRl.setBackgroundColor(context.getResources().getColor(R.color.bg));
			addImg.setVisibility(View.VISIBLE);
			// Example: isChecked 0 with isHomeDisplay "1" shows the enableto icon, and isChecked 0
			// with any other display value shows the ableto icon. isChecked 1 shows the enableto
			// icon, and any other isChecked value leaves the marker's layout image.
			if (menu.getIsChecked() == 0) {
				// getIsHomeDisplay must return non-null here, since equals is called on its
				// result.
				if (( menu.getIsHomeDisplay()).equals("1")) {
					addImg.setImageDrawable(context.getResources().getDrawable(R.drawable.function_enableto_add_logo2x));
				} else {
					addImg.setImageDrawable(context.getResources().getDrawable(R.drawable.function_ableto_add_logo2x));
				}
			} else if (menu.getIsChecked() == 1) {
				addImg.setImageDrawable(context.getResources().getDrawable(R.drawable.function_enableto_add_logo2x));
			}
		} else {
			// Outside edit mode the row is white and the marker is removed from layout with GONE,
			// so it takes no space.
			stateRl.setBackgroundColor(context.getResources().getColor(R.color.white));
			addImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the live list, not a copy, so edits made through it bypass notifyDataSetChanged.
	 */
	public List<MenuBean> getChannnelLst() {
		return menuList;
	}

	public void addItem(MenuBean channel) {
		// Appends to the shared list, so menuList must be non-null and modifiable.
		menuList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		// Only records the index; the item stays in the list until remove is called.
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// remove_position is an int, so List.remove(int) deletes by index. remove must follow
		// setRemove, because the -1 left after a removal is not a valid index.
		menuList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List<MenuBean> list) {
		// Replaces the list without calling notifyDataSetChanged, so callers must refresh the
		// adapter themselves for the change to appear.
		menuList = list;
	}

	/**
	 * Returns the flag set by setVisible, which is true until changed.
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置频道列表界面显示 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

}
