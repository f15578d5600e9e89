/*
 * Binds a list of ReviewMessageEntity records into rows of the item_open_subject_audit layout.
 * getView reuses a recycled row through ViewHolder, clears its four text fields, then fills in the
 * reviewer or applicant name, the opinion, the creation time and the state. The type field, set
 * through setType, picks one of two modes. With 1, every row is labelled as a review and state
 * codes are mapped to readable labels. With any other value, spState decides the labels and the
 * raw state is shown.
 */
package com.elvaria.angelassistant.plugins.researchwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.researchwork.bean.ReviewMessageEntity;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class ApproveRecordAdapter extends BaseAdapter {
	private Context context = null;
	private List<ReviewMessageEntity> messageList = null;
	//为1时按审批状态码显示审批结果
	private int type = 0;
	/**
	 * Keeps the caller's list by reference, so later edits to it show after notifyDataSetChanged.
	 * It must not be null, because getCount calls size on it.
	 */
	public ApproveRecordAdapter(Context context, List<ReviewMessageEntity> messageList){
		this.context = context;
		this.messageList = messageList;
	}
	public int getType() {
		return type;
	}
	/**
	 * getView reads type on every call, so set it before rows are drawn or call
	 * notifyDataSetChanged afterwards.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot in the list, not the
		// record in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_open_subject_audit, null);
			viewHolder.auditNameTv = (TextView) convertView.findViewById(R.id.itme_open_subject_audit_name);
			viewHolder.auditProposalTv = (TextView) convertView.findViewById(R.id.itme_open_subject_audit_proposal);
			viewHolder.auditTimeTv = (TextView) convertView.findViewById(R.id.itme_open_subject_audit_time);
			viewHolder.auditStateTv = (TextView) convertView.findViewById(R.id.itme_open_subject_audit_state);
			// The holder is stored as the tag so that a recycled row reaches its child views
			// without another findViewById.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Clearing first matters because convertView may still hold a previous row's text, and
		// several branches below set only some of the fields.
		viewHolder.auditNameTv.setText("");
		viewHolder.auditTimeTv.setText("");
		viewHolder.auditStateTv.setText("");
		viewHolder.auditProposalTv.setText("");
		// In mode 1 the opinion is always visible, and a null review message shows 暂无 instead of
		// an empty value.
		if(type==1){
			viewHolder.auditProposalTv.setVisibility(View.VISIBLE);
			viewHolder.auditNameTv.setText("审核人"+ "    " +  messageList.get(position).getCreateUserName());
			viewHolder.auditProposalTv.setText("意见"+"    "+ (messageList.get(position).getReviewMess()==null?"暂无":messageList.get(position).getReviewMess()));
		}else{			
			// Otherwise spState decides. "上报" is the applicant's own submission, so the opinion is
			// hidden with INVISIBLE and keeps its space. With a null spState the name and opinion
			// are left empty.
			if(messageList.get(position).getSpState()!=null){			
				if(messageList.get(position).getSpState().equals("上报")){
					viewHolder.auditNameTv.setText("申请人"+ "    " +  messageList.get(position).getCreateUserName());
					viewHolder.auditProposalTv.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.auditNameTv.setText("审核人"+ "    " +  messageList.get(position).getCreateUserName());
					viewHolder.auditProposalTv.setVisibility(View.VISIBLE);
					viewHolder.auditProposalTv.setText("意见"+"    "+ (messageList.get(position).getReviewMess()==null?"暂无":messageList.get(position).getReviewMess()));
				}
			}
		}
		
		// The time is shown only when it is present and non-empty; otherwise the field cleared
		// above stays blank.
		if(messageList.get(position).getCreateTime()!=null && !messageList.get(position).getCreateTime().equals("")){			
			String time = messageList.get(position).getCreateTime();
			viewHolder.auditTimeTv.setText(time+"");
		}
		if(messageList.get(position).getSpState() != null){
			// With type 1, the state code is mapped to a readable label, and unknown codes leave
			// the text empty. Otherwise the raw spState is shown.
			if(type==1){
				if(messageList.get(position).getSpState().equals("DSTG")){
					viewHolder.auditStateTv.setText("导师通过");
				}else if(messageList.get(position).getSpState().equals("DSBH")){
					viewHolder.auditStateTv.setText("导师驳回");
				}else if(messageList.get(position).getSpState().equals("YJSTG")){
					viewHolder.auditStateTv.setText("教研室通过");
				}else if(messageList.get(position).getSpState().equals("YJSBH")){
					viewHolder.auditStateTv.setText("教研室驳回");
				}else if(messageList.get(position).getSpState().equals("TG")){
					viewHolder.auditStateTv.setText("通过");
				}else if(messageList.get(position).getSpState().equals("JYCBH")){
					viewHolder.auditStateTv.setText("教育处驳回");
				}
			}else{
				viewHolder.auditStateTv.setText(messageList.get(position).getSpState());
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row; it is created once per row and read back from
	 * the tag on reuse.
	 */
	class ViewHolder{
		TextView auditNameTv;
		TextView auditProposalTv;
		TextView auditTimeTv;
		TextView auditStateTv;
		ImageView auditStateImg;
		
	}
}
