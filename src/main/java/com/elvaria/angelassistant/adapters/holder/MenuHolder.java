/*
 * Renders one entry of the function menu as an icon, a title and a badge text. onIinitialledView
 * inflates the menu item layout and caches the three views, which stay null until then.
 * onInstalledDate sets the title, blanks the badge and image, then chooses an icon by comparing
 * the menu's picture name with a fixed list of resource names. onWipedData blanks only the title.
 * The picture name is a plain string, not a resource id, so the comparison chain is the only link
 * between menu data and drawables.
 */
package com.elvaria.angelassistant.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.bean.MenuBean;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;

public class MenuHolder implements
ViewReusability<MenuBean> {

	/**
	 * These are cached views taken from this holder's own inflated row. The bind and wipe methods
	 * dereference them, so a holder must not be shared between rows.
	 */
	private ImageView menu_img;
	private TextView menu_name;
	private TextView identfyTView = null;
	
	private Context context=null;
	public MenuHolder(Context context){
		this.context=context;
	}
	
	@Override
	public View onIinitialledView(LayoutInflater inflater,
			MenuBean entity,int position) {
		// The row is inflated without a parent, so the layout attributes on the XML root are not
		// turned into layout parameters at this point.
		View view = inflater.inflate(R.layout.item_menu, null);
		menu_img = (ImageView) view.findViewById(R.id.menu_img);
		menu_name = (TextView) view.findViewById(R.id.menu_name);
		identfyTView = (TextView) view.findViewById(R.id.menu_identfy_tv);
		return view;
	}

	/**
	 * Each call resets every view it touches (title, badge and image) before choosing an icon. The
	 * result therefore depends only on the menu passed in, not on what the row showed before.
	 */
	@Override
	public void onInstalledDate(MenuBean menu, int position) {
		// The title is set on its own, before any icon logic, so a row with an unknown or missing
		// icon name still shows its text.
		menu_name.setText(menu.getFunctionTitle());
		// The badge is set to blank on every bind and gets no other text anywhere in this class.
		identfyTView.setText("");
		// Clearing the image first matters for reused rows. Without it, a menu whose picture name
		// is missing, empty or unmatched would keep the icon of the entry the row showed before.
		menu_img.setImageDrawable(null);
		// Both null and empty skip the whole chain, leaving the image cleared. getMenuPic() is
		// called again in every comparison below, so it must keep returning the same value during
		// one bind.
		if(menu.getMenuPic() != null && !menu.getMenuPic().equals("")){
			// getMenuPic() holds the drawable's source name as plain text, for example
			// "R.drawable.home_leave". Matching is exact and case-sensitive, so the string must be
			// spelled exactly like the constant on the same branch. To add an icon, add a branch
			// that pairs the string with its R.drawable constant. The constant must exist in the
			// resources or the build fails. A name that matches no branch leaves the image
			// empty.
			if(menu.getMenuPic().equals("R.drawable.logo_more_function2x")){
				// Branches are tested top to bottom and the first equal string wins. For
				// "R.drawable.home_leave", the three comparisons before it fail and the fourth
				// branch sets that icon.
				menu_img.setImageResource(R.drawable.logo_more_function2x);
			}else if(menu.getMenuPic().equals("R.drawable.logo_daily_management2x")){
				menu_img.setImageResource(R.drawable.logo_daily_management2x);
			}else if(menu.getMenuPic().equals("R.drawable.home_attendance")){
				// Names are not derived from one another. "R.drawable.home_attendance" and
				// "R.drawable.home_my_attendance" are separate branches with separate drawables,
				// so a personal variant of a menu needs its own entry.
				menu_img.setImageResource(R.drawable.home_attendance);
			}else if(menu.getMenuPic().equals("R.drawable.home_leave")){
				menu_img.setImageResource(R.drawable.home_leave);
			}else if(menu.getMenuPic().equals("R.drawable.home_reward")){
				menu_img.setImageResource(R.drawable.home_reward);
			}else if(menu.getMenuPic().equals("R.drawable.home_volunteer")){
				menu_img.setImageResource(R.drawable.home_volunteer);
			}else if(menu.getMenuPic().equals("R.drawable.home_appraising")){
				menu_img.setImageResource(R.drawable.home_appraising);
			}else if(menu.getMenuPic().equals("R.drawable.home_allowance")){
				menu_img.setImageResource(R.drawable.home_allowance);
			}else if(menu.getMenuPic().equals("R.drawable.logo_rotate2x")){
				menu_img.setImageResource(R.drawable.logo_rotate2x);
			}else if(menu.getMenuPic().equals("R.drawable.home_report")){
				menu_img.setImageResource(R.drawable.home_report);
			}else if(menu.getMenuPic().equals("R.drawable.logo_assess_management2x")){
				menu_img.setImageResource(R.drawable.logo_assess_management2x);
			}else if(menu.getMenuPic().equals("R.drawable.logo_teaching_activity2x")){
				menu_img.setImageResource(R.drawable.logo_teaching_activity2x);
			}else if(menu.getMenuPic().equals("R.drawable.home_feedback")){
				menu_img.setImageResource(R.drawable.home_feedback);
			}else if(menu.getMenuPic().equals("R.drawable.home_device")){
				menu_img.setImageResource(R.drawable.home_device);
			}else if(menu.getMenuPic().equals("R.drawable.home_disease")){
				menu_img.setImageResource(R.drawable.home_disease);
			}else if(menu.getMenuPic().equals("R.drawable.home_skill")){
				menu_img.setImageResource(R.drawable.home_skill);
			}else if(menu.getMenuPic().equals("R.drawable.home_medical_record")){
				menu_img.setImageResource(R.drawable.home_medical_record);
			}else if(menu.getMenuPic().equals("R.drawable.home_office")){
				menu_img.setImageResource(R.drawable.home_office);
			}else if(menu.getMenuPic().equals("R.drawable.home_approve_order")){
				menu_img.setImageResource(R.drawable.home_approve_order);
			}else if(menu.getMenuPic().equals("R.drawable.home_orderonline")){
				menu_img.setImageResource(R.drawable.home_orderonline);
			}else if(menu.getMenuPic().equals("R.drawable.home_center_affair")){
				menu_img.setImageResource(R.drawable.home_center_affair);
			}else if(menu.getMenuPic().equals("R.drawable.home_examin")){
				menu_img.setImageResource(R.drawable.home_examin);
			}else if(menu.getMenuPic().equals("R.drawable.home_medical_record")){
				menu_img.setImageResource(R.drawable.home_medical_record);
			}else if(menu.getMenuPic().equals("R.drawable.home_tube_bed")){
				menu_img.setImageResource(R.drawable.home_tube_bed);
			}else if(menu.getMenuPic().equals("R.drawable.home_rescue")){
				menu_img.setImageResource(R.drawable.home_rescue);
			}else if(menu.getMenuPic().equals("R.drawable.home_clinical")){
				menu_img.setImageResource(R.drawable.home_clinical);
			}else if(menu.getMenuPic().equals("R.drawable.home_big_dep")){
				menu_img.setImageResource(R.drawable.home_big_dep);
			}else if(menu.getMenuPic().equals("R.drawable.home_supplementary_rotation")){
				menu_img.setImageResource(R.drawable.home_supplementary_rotation);
			}else if(menu.getMenuPic().equals("R.drawable.home_curriculum")){
				menu_img.setImageResource(R.drawable.home_curriculum);
			}else if(menu.getMenuPic().equals("R.drawable.home_assess_monitoring")){
				menu_img.setImageResource(R.drawable.home_assess_monitoring);
			}else if(menu.getMenuPic().equals("R.drawable.home_intelligent_monitoring")){
				menu_img.setImageResource(R.drawable.home_intelligent_monitoring);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_leave")){
				menu_img.setImageResource(R.drawable.home_my_leave);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_attendance")){
				menu_img.setImageResource(R.drawable.home_my_attendance);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_reward")){
				menu_img.setImageResource(R.drawable.home_my_reward);
			}else if(menu.getMenuPic().equals("R.drawable.logo_my_assess_management2x")){
				menu_img.setImageResource(R.drawable.logo_my_assess_management2x);
			}else if(menu.getMenuPic().equals("R.drawable.home_advance_apply")){
				menu_img.setImageResource(R.drawable.home_advance_apply);
			}else if(menu.getMenuPic().equals("R.drawable.home_operation")){
				menu_img.setImageResource(R.drawable.home_operation);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_operation")){
				menu_img.setImageResource(R.drawable.home_my_operation);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_allowance")){
				menu_img.setImageResource(R.drawable.home_my_allowance);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_medical_record")){
				menu_img.setImageResource(R.drawable.home_my_medical_record);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_disease")){
				menu_img.setImageResource(R.drawable.home_my_disease);
			}else if(menu.getMenuPic().equals("R.drawable.home_my_skill")){
				menu_img.setImageResource(R.drawable.home_my_skill);
			}else if(menu.getMenuPic().equals("R.drawable.home_see_examin")){
				menu_img.setImageResource(R.drawable.home_see_examin);
			}else  if(menu.getMenuPic().equals("R.drawable.home_my_examin")){
				menu_img.setImageResource(R.drawable.home_my_examin);
			}else  if(menu.getMenuPic().equals("R.drawable.home_my_rescue")){
				menu_img.setImageResource(R.drawable.home_my_rescue);
			}else  if(menu.getMenuPic().equals("R.drawable.home_my_big_dep")){
				menu_img.setImageResource(R.drawable.home_my_big_dep);
			}else  if(menu.getMenuPic().equals("R.drawable.home_bedside")){
				menu_img.setImageResource(R.drawable.home_bedside);
			}else if(menu.getMenuPic().equals("R.drawable.logo_teaching_plan")){
				menu_img.setImageResource(R.drawable.logo_teaching_plan);
			}else if(menu.getMenuPic().equals("R.drawable.home_end_study")){
				menu_img.setImageResource(R.drawable.home_end_study);
			}else if(menu.getMenuPic().equals("R.drawable.home_research_log")){
				menu_img.setImageResource(R.drawable.home_research_log);
			}else if(menu.getMenuPic().equals("R.drawable.home_opening_rreport")){
				menu_img.setImageResource(R.drawable.home_opening_rreport);
			}else if(menu.getMenuPic().equals("R.drawable.home_graduation_audit")){
				menu_img.setImageResource(R.drawable.home_graduation_audit);
			}else if(menu.getMenuPic().equals("R.drawable.home_defense_review")){
				menu_img.setImageResource(R.drawable.home_defense_review);
			}else if(menu.getMenuPic().equals("R.drawable.home_double_selection")){
				menu_img.setImageResource(R.drawable.home_double_selection);
			}else if(menu.getMenuPic().equals("R.drawable.home_supplies")){
				menu_img.setImageResource(R.drawable.home_supplies);
			}else if(menu.getMenuPic().equals("R.drawable.home_monthly_assess")){
				menu_img.setImageResource(R.drawable.home_monthly_assess);
			}else if(menu.getMenuPic().equals("R.drawable.home_graduation_appraisal")){
				menu_img.setImageResource(R.drawable.home_graduation_appraisal);
			}else if(menu.getMenuPic().equals("R.drawable.home_mid_assess")){
				menu_img.setImageResource(R.drawable.home_mid_assess);
			}else if(menu.getMenuPic().equals("R.drawable.home_query_receipt")){
				menu_img.setImageResource(R.drawable.home_query_receipt);
			}else if(menu.getMenuPic().equals("R.drawable.home_assess_summary")){
				menu_img.setImageResource(R.drawable.home_assess_summary);
			}else if(menu.getMenuPic().equals("R.drawable.home_center_schedule")){
				// This is the last of 61 comparisons, so "R.drawable.home_center_schedule" is
				// reached only after 60 failed string checks on every bind. Entries added near the
				// top match sooner.
				menu_img.setImageResource(R.drawable.home_center_schedule);
			}
		}
	}

	/**
	 * Only the title is cleared here. The icon and badge are left as they are and get reset at the
	 * start of the next onInstalledDate.
	 */
	@Override
	public void onWipedData(int position) {
		menu_name.setText("");
	}
}
