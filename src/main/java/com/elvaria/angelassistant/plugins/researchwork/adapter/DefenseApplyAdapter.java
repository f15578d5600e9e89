/*
 * Binds DefenseEntity records into rows of the holder_defense_apply_item layout. The list arrives
 * through setData. getView fills in the applicant name, the specialist value, the defense time, a
 * yes/no pre-defense flag and a coloured review-state label, reusing recycled rows through
 * ViewHolder. The isShow flag, fixed in the constructor, decides whether each row also shows a
 * result section with its own coloured label. Codes in both sections are compared as exact
 * strings.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class DefenseApplyAdapter extends BaseAdapter {
	private Context context = null;
	private List<DefenseEntity> defenseList = null;
	/**
	 * With true, every row shows the result section; with false, the section is hidden with GONE
	 * so it takes no space.
	 */
	private boolean isShow = false;
	/**
	 * No list is set here, so setData must be called before the adapter is attached, because
	 * getCount calls size on defenseList.
	 */
	public DefenseApplyAdapter(Context context, boolean isShow){
		this.context = context;
		this.isShow = isShow;
	}
	/**
	 * Replaces the list reference and asks the view to redraw at once.
	 */
	public void setData(List<DefenseEntity> defenseList){
		this.defenseList = defenseList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return defenseList.size();
	}

	@Override
	public Object getItem(int position) {
		return defenseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot, not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_defense_apply_item, null);
			viewHolder.userHeaderIv = (ImageView) convertView.findViewById(R.id.holder_defense_apply_item_userheader);
			viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_username);
			viewHolder.paperTitleTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_papertitle);
			viewHolder.defenseTimeTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_defense_time);
			viewHolder.isPreDefenseTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_ispredefense);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_status);
			viewHolder.statusLayout = (LinearLayout) convertView.findViewById(R.id.holder_defense_apply_item_status_layout);
			viewHolder.resultStatusTv = (TextView) convertView.findViewById(R.id.holder_defense_apply_item_result_status);
			// The holder is kept as the tag so recycled rows skip the findViewById lookups above.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.userNameTv.setText(defenseList.get(position).getApplicantName());
		viewHolder.paperTitleTv.setText(defenseList.get(position).getDefenseSpecialist());
		viewHolder.defenseTimeTv.setText(defenseList.get(position).getDefenseTime());
		// The pre-defense flag uses string codes. "1" shows 是 in green and "2" shows 否 in red;
		// null or any other value sets nothing on this view.
		if(defenseList.get(position).getIsPreDefense() != null){
			if(defenseList.get(position).getIsPreDefense().equals("1")){
				viewHolder.isPreDefenseTv.setText("是");
				viewHolder.isPreDefenseTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else if(defenseList.get(position).getIsPreDefense().equals("2")){
				viewHolder.isPreDefenseTv.setText("否");
				viewHolder.isPreDefenseTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}
		}
		// Review-state codes map to a label and colour by outcome. TG is green, the three
		// rejection codes ending in BH are red, and the three pending codes ending in DSH are
		// orange. For example, JYSDSH becomes 教研室待审核 in orange. A null or unlisted code sets
		// nothing.
		if(defenseList.get(position).getStatus() != null){
			if(defenseList.get(position).getStatus().equals("TG")){
				viewHolder.statusTv.setText("通过");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
			}else if(defenseList.get(position).getStatus().equals("JYCBH")){
				viewHolder.statusTv.setText("教育处驳回");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}else if(defenseList.get(position).getStatus().equals("JYCDSH")){
				viewHolder.statusTv.setText("教育处待审核");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenseList.get(position).getStatus().equals("DSBH")){
				viewHolder.statusTv.setText("导师驳回");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}else if(defenseList.get(position).getStatus().equals("DSDSH")){
				viewHolder.statusTv.setText("导师待审核");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenseList.get(position).getStatus().equals("JYSDSH")){
				viewHolder.statusTv.setText("教研室待审核");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			}else if(defenseList.get(position).getStatus().equals("JYSBH")){
				viewHolder.statusTv.setText("教研室驳回");
				viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
			}
		}
		// Visibility is set on every call in both directions, so a recycled row always matches
		// isShow.
		if(isShow){
			viewHolder.statusLayout.setVisibility(View.VISIBLE);
			// Result codes "1", "3" and "4" show green labels, "2" shows 不通过 in red, and "0" shows
			// 未答辩 in orange. Null or other codes set nothing.
			if(defenseList.get(position).getResultStatus() != null){
				if(defenseList.get(position).getResultStatus().equals("1")){
					viewHolder.resultStatusTv.setText("通过");
					viewHolder.resultStatusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenseList.get(position).getResultStatus().equals("2")){
					viewHolder.resultStatusTv.setText("不通过");
					viewHolder.resultStatusTv.setTextColor(context.getResources().getColor(R.color.order_state_red));
				}else if(defenseList.get(position).getResultStatus().equals("3")){
					viewHolder.resultStatusTv.setText("教研室确认");
					viewHolder.resultStatusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenseList.get(position).getResultStatus().equals("4")){
					viewHolder.resultStatusTv.setText("教育处确认");
					viewHolder.resultStatusTv.setTextColor(context.getResources().getColor(R.color.order_state_green));
				}else if(defenseList.get(position).getResultStatus().equals("0")){
					viewHolder.resultStatusTv.setText("未答辩");
					viewHolder.resultStatusTv.setTextColor(context.getResources().getColor(R.color.order_state_orange));
				}
			}
		}else{
			viewHolder.statusLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, including the status layout whose visibility
	 * getView toggles.
	 */
	class ViewHolder{
		ImageView userHeaderIv;
		TextView userNameTv;
		TextView paperTitleTv;
		TextView defenseTimeTv;
		TextView isPreDefenseTv;
		TextView statusTv;
		LinearLayout statusLayout;
		TextView resultStatusTv;
	}
}
