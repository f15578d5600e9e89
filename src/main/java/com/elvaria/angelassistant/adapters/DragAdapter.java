/*
 * Shows MenuBean menu entries as rows, each freshly inflated with a title, an icon picked by the
 * bean's menu picture string, and a delete badge. The list passed to the constructor is kept by
 * reference, so addItem, exchange and remove edit the caller's list in place and then call
 * notifyDataSetChanged. Deletion takes two calls: setRemove records an index, and remove drops
 * that entry and clears the index. setDeleteState switches every row between normal and delete
 * mode on the next redraw.
 */
package com.elvaria.angelassistant.adapters;

import android.content.Context;
import android.util.Log;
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

public class DragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	private boolean isItemShow = false;
	private Context context;
	/**
	 * Set by exchange to the most recent drop position.
	 */
	private int holdPosition;
	/**
	 * exchange sets this to true, and nothing in this class resets it.
	 */
	private boolean isChanged = false;
	boolean isVisible = true;
	/**
	 * Public and shared with the caller, so outside code can also change the rows that getView
	 * draws.
	 */
	public List<MenuBean> menuList;
	/**
	 * These row widget fields are reassigned on every getView call, so after a redraw they point
	 * at whichever row was built last, not at any fixed position.
	 */
	private TextView item_text,identfyTv;
	/**
	 * -1 means no row is pending deletion; setRemove fills it and remove consumes it.
	 */
	public int remove_position = -1;
	private boolean isDelete = false;
	private ImageView deleteImg = null;
	private ImageView logoIv = null;
	private RelativeLayout stateRl = null;
	
	
	public DragAdapter(Context context, List<MenuBean> menuList){
		this.context = context;
		this.menuList = menuList;
		identfyTv = null;
	}
	
	/**
	 * The flag is read only when rows are drawn, so the redraw is what makes the background and
	 * badge change.
	 */
	public void setDeleteState(boolean isDelete){
		this.isDelete = isDelete;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return menuList == null ? 0 : menuList.size();
	}

	@Override
	public MenuBean getItem(int position) {
		// An empty or null list gives null. For a non-empty list the position goes straight to
		// List.get, so an out-of-range index throws IndexOutOfBoundsException.
		return (menuList != null && menuList.size() != 0) ? menuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so the disabled
		// text set for the first two positions cannot carry over to other rows.
		View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
		item_text =  (TextView) view.findViewById(R.id.text_item);
		identfyTv = (TextView) view.findViewById(R.id.menu_identfy_tv);
		deleteImg = (ImageView) view.findViewById(R.id.icon_new);
		logoIv = (ImageView) view.findViewById(R.id.menu_logo_iv);
		stateRl = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
		MenuBean item = getItem(position);
		item_text.setText(item.getFunctionTitle());
		// The picture string is compared against fixed resource-name strings, and the first equal
		// one picks its drawable. A null, empty or unmatched string leaves whatever image the
		// layout defines.
		if(item.getMenuPic() != null && !item.getMenuPic().equals("")){
			if(item.getMenuPic().equals("R.drawable.logo_more_function2x")){
				logoIv.setImageResource(R.drawable.logo_more_function2x);
			}else if(item.getMenuPic().equals("R.drawable.logo_daily_management2x")){
				logoIv.setImageResource(R.drawable.logo_daily_management2x);
			}else if(item.getMenuPic().equals("R.drawable.home_attendance")){
				logoIv.setImageResource(R.drawable.home_attendance);
			}else if(item.getMenuPic().equals("R.drawable.home_leave")){
				logoIv.setImageResource(R.drawable.home_leave);
			}else if(item.getMenuPic().equals("R.drawable.home_reward")){
				logoIv.setImageResource(R.drawable.home_reward);
			}else if(item.getMenuPic().equals("R.drawable.home_volunteer")){
				logoIv.setImageResource(R.drawable.home_volunteer);
			}else if(item.getMenuPic().equals("R.drawable.home_appraising")){
				logoIv.setImageResource(R.drawable.home_appraising);
			}else if(item.getMenuPic().equals("R.drawable.home_allowance")){
				logoIv.setImageResource(R.drawable.home_allowance);
			}else if(item.getMenuPic().equals("R.drawable.logo_rotate2x")){
				logoIv.setImageResource(R.drawable.logo_rotate2x);
			}else if(item.getMenuPic().equals("R.drawable.home_report")){
				logoIv.setImageResource(R.drawable.home_report);
			}else if(item.getMenuPic().equals("R.drawable.logo_assess_management2x")){
				logoIv.setImageResource(R.drawable.logo_assess_management2x);
			}else if(item.getMenuPic().equals("R.drawable.logo_teaching_activity2x")){
				logoIv.setImageResource(R.drawable.logo_teaching_activity2x);
			}else if(item.getMenuPic().equals("R.drawable.home_feedback")){
				logoIv.setImageResource(R.drawable.home_feedback);
			}else if(item.getMenuPic().equals("R.drawable.home_device")){
				logoIv.setImageResource(R.drawable.home_device);
			}else if(item.getMenuPic().equals("R.drawable.home_disease")){
				logoIv.setImageResource(R.drawable.home_disease);
			}else if(item.getMenuPic().equals("R.drawable.home_skill")){
				logoIv.setImageResource(R.drawable.home_skill);
			}else if(item.getMenuPic().equals("R.drawable.home_medical_record")){
				logoIv.setImageResource(R.drawable.home_medical_record);
			}else if(item.getMenuPic().equals("R.drawable.home_office")){
				logoIv.setImageResource(R.drawable.home_office);
			}else if(item.getMenuPic().equals("R.drawable.home_approve_order")){
				logoIv.setImageResource(R.drawable.home_approve_order);
			}else if(item.getMenuPic().equals("R.drawable.home_orderonline")){
				logoIv.setImageResource(R.drawable.home_orderonline);
			}else if(item.getMenuPic().equals("R.drawable.home_center_affair")){
				logoIv.setImageResource(R.drawable.home_center_affair);
			}else if(item.getMenuPic().equals("R.drawable.home_examin")){
				logoIv.setImageResource(R.drawable.home_examin);
			}else if(item.getMenuPic().equals("R.drawable.home_medical_record")){
				logoIv.setImageResource(R.drawable.home_medical_record);
			}else if(item.getMenuPic().equals("R.drawable.home_tube_bed")){
				logoIv.setImageResource(R.drawable.home_tube_bed);
			}else if(item.getMenuPic().equals("R.drawable.home_rescue")){
				logoIv.setImageResource(R.drawable.home_rescue);
			}else if(item.getMenuPic().equals("R.drawable.home_clinical")){
				logoIv.setImageResource(R.drawable.home_clinical);
			}else if(item.getMenuPic().equals("R.drawable.home_big_dep")){
				logoIv.setImageResource(R.drawable.home_big_dep);
			}else if(item.getMenuPic().equals("R.drawable.home_supplementary_rotation")){
				logoIv.setImageResource(R.drawable.home_supplementary_rotation);
			}else if(item.getMenuPic().equals("R.drawable.home_curriculum")){
				logoIv.setImageResource(R.drawable.home_curriculum);
			}else if(item.getMenuPic().equals("R.drawable.home_assess_monitoring")){
				logoIv.setImageResource(R.drawable.home_assess_monitoring);
			}else if(item.getMenuPic().equals("R.drawable.home_intelligent_monitoring")){
				logoIv.setImageResource(R.drawable.home_intelligent_monitoring);
			}else if(item.getMenuPic().equals("R.drawable.home_my_leave")){
				logoIv.setImageResource(R.drawable.home_my_leave);
			}else if(item.getMenuPic().equals("R.drawable.home_my_attendance")){
				logoIv.setImageResource(R.drawable.home_my_attendance);
			}else if(item.getMenuPic().equals("R.drawable.home_my_reward")){
				logoIv.setImageResource(R.drawable.home_my_reward);
			}else if(item.getMenuPic().equals("R.drawable.logo_my_assess_management2x")){
				logoIv.setImageResource(R.drawable.logo_my_assess_management2x);
			}else if(item.getMenuPic().equals("R.drawable.home_advance_apply")){
				logoIv.setImageResource(R.drawable.home_advance_apply);
			}else if(item.getMenuPic().equals("R.drawable.home_operation")){
				logoIv.setImageResource(R.drawable.home_operation);
			}else if(item.getMenuPic().equals("R.drawable.home_my_operation")){
				logoIv.setImageResource(R.drawable.home_my_operation);
			}else if(item.getMenuPic().equals("R.drawable.home_my_allowance")){
				logoIv.setImageResource(R.drawable.home_my_allowance);
			}else if(item.getMenuPic().equals("R.drawable.home_my_medical_record")){
				logoIv.setImageResource(R.drawable.home_my_medical_record);
			}else if(item.getMenuPic().equals("R.drawable.home_my_disease")){
				logoIv.setImageResource(R.drawable.home_my_disease);
			}else if(item.getMenuPic().equals("R.drawable.home_my_skill")){
				logoIv.setImageResource(R.drawable.home_my_skill);
			}else if(item.getMenuPic().equals("R.drawable.home_see_examin")){
				logoIv.setImageResource(R.drawable.home_see_examin);
			}else if(item.getMenuPic().equals("R.drawable.home_my_examin")){
				logoIv.setImageResource(R.drawable.home_my_examin);
			}else if(item.getMenuPic().equals("R.drawable.home_my_rescue")){
				logoIv.setImageResource(R.drawable.home_my_rescue);
			}else if(item.getMenuPic().equals("R.drawable.home_my_big_dep")){
				logoIv.setImageResource(R.drawable.home_my_big_dep);
			}else if(item.getMenuPic().equals("R.drawable.home_bedside")){
				logoIv.setImageResource(R.drawable.home_bedside);
			}else if(item.getMenuPic().equals("R.drawable.logo_teaching_plan")){
				logoIv.setImageResource(R.drawable.logo_teaching_plan);
			}else if(item.getMenuPic().equals("R.drawable.home_end_study")){
				logoIv.setImageResource(R.drawable.home_end_study);
			}else if(item.getMenuPic().equals("R.drawable.home_research_log")){
				logoIv.setImageResource(R.drawable.home_research_log);
			}else if(item.getMenuPic().equals("R.drawable.home_opening_rreport")){
				logoIv.setImageResource(R.drawable.home_opening_rreport);
			}else if(item.getMenuPic().equals("R.drawable.home_graduation_audit")){
				logoIv.setImageResource(R.drawable.home_graduation_audit);
			}else if(item.getMenuPic().equals("R.drawable.home_defense_review")){
				logoIv.setImageResource(R.drawable.home_defense_review);
			}else if(item.getMenuPic().equals("R.drawable.home_double_selection")){
				logoIv.setImageResource(R.drawable.home_double_selection);
			}else if(item.getMenuPic().equals("R.drawable.home_supplies")){
				logoIv.setImageResource(R.drawable.home_supplies);
			}else if(item.getMenuPic().equals("R.drawable.home_monthly_assess")){
				logoIv.setImageResource(R.drawable.home_monthly_assess);
			}else if(item.getMenuPic().equals("R.drawable.home_graduation_appraisal")){
				logoIv.setImageResource(R.drawable.home_graduation_appraisal);
			}else if(item.getMenuPic().equals("R.drawable.home_mid_assess")){
				logoIv.setImageResource(R.drawable.home_mid_assess);
			}else if(item.getMenuPic().equals("R.drawable.home_query_receipt")){
				logoIv.setImageResource(R.drawable.home_query_receipt);
			}else if(item.getMenuPic().equals("R.drawable.home_assess_summary")){
				logoIv.setImageResource(R.drawable.home_assess_summary);
			}else if(item.getMenuPic().equals("R.drawable.home_center_schedule")){
				// This is the last mapping. A new menu icon needs its own branch in this chain,
				// because the string is never resolved to a resource any other way.
				logoIv.setImageResource(R.drawable.home_center_schedule);
			}
			
		}
		
		//前两项的文字设为不可用
		if(position == 0 || position == 1)
			item_text.setEnabled(false);
		// The identify label is emptied on every row, whatever the item holds.
		identfyTv.setText("");
		// Every row checks the same field, so all rows switch together after setDeleteState.
		if(isDelete){
			stateRl.setBackgroundColor(context.getResources().getColor(R.color.bg));
			deleteImg.setVisibility(View.VISIBLE);
			deleteImg.setImageDrawable(context.getResources().getDrawable(R.drawable.function_delete_logo2x));
		}else{
			stateRl.setBackgroundColor(context.getResources().getColor(R.color.white));
			deleteImg.setVisibility(View.GONE);
		}
		return view;
		
	}
	
	
	/** 添加菜单项 */
	public void addItem(MenuBean channel) {
		// Appends to the shared list, so the caller's list grows too.
		menuList.add(channel);
		notifyDataSetChanged();
	}

	/** 拖动变更菜单排序 */
	public void exchange(int dragPostion, int dropPostion) {
		// Both positions are used as raw list indexes with no range check.
		holdPosition = dropPostion;
		MenuBean dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
		// When moving down, the item is inserted after the drop slot first, and removing the
		// original index shifts it back into place: drag 1, drop 3 on [A,B,C,D,E] gives
		// [A,B,C,D,B,E] and then [A,C,D,B,E].
		if (dragPostion < dropPostion) {
			menuList.add(dropPostion + 1, dragItem);
			menuList.remove(dragPostion);
		} else {
			// When moving up, the insert pushes the original one slot right, hence remove(drag+1):
			// drag 3, drop 1 turns [A,B,C,D,E] into [A,D,B,C,D,E] and then [A,D,B,C,E]. Equal
			// positions leave the list unchanged.
			menuList.add(dropPostion, dragItem);
			menuList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	/** 获取菜单列表 */
	public List<MenuBean> getChannnelLst() {
		// Returns the live list as reordered by exchange, not a copy.
		return menuList;
	}

	/** 设置删除的position */
	public void setRemove(int position){
		// Only records the index and redraws; nothing is removed until remove is called.
		remove_position = position;
		notifyDataSetChanged();
	}
	
	/** 删除菜单项 */
	public void remove() {
		// Must follow setRemove, because with remove_position still at -1, List.remove(-1) throws.
		// Resetting to -1 afterwards allows just one removal per setRemove.
		menuList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置菜单列表 */
	public void setListDate(List<MenuBean> list) {
		// Swaps the list reference without calling notifyDataSetChanged, so the caller must
		// trigger the redraw. Later edits by the adapter go into this new list.
		menuList = list;
	}
	/** 获取是否可见 */
	public boolean isVisible(){
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	/** 设置是否显示放入项 */
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}
	
}
