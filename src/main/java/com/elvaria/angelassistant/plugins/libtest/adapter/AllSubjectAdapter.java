/*
 * Backs a two-level expandable list: each group is an LTSubectTree and its children come from that
 * tree's getSubElvariaTreeList. setDataSet swaps in the list and refreshes. getGroup and getChild
 * index straight into that list. Both view methods reuse recycled rows through small holder
 * classes and show each tree's getTreeFieldname. Group rows also swap an arrow image by expanded
 * state.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.anhuiapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 注释：全部题目适配器
 *
 */
public class AllSubjectAdapter extends BaseExpandableListAdapter{
	private Activity context=null;
	private LTSubjectDao subjectDao=null;
	private List<LTSubectTree> lsElvariaTrees=null;
	private HashMap<String, Object> fieldValues = new HashMap<String, Object>();
	public AllSubjectAdapter(Activity context){
		this.context=context;
		subjectDao=new LTSubjectDao(context);
	}
	
	/**
	 * Null or empty input is ignored and the previous list is kept; since lsElvariaTrees starts
	 * null, a non-empty list must be set before the list view asks for counts.
	 */
	public void setDataSet(List<LTSubectTree> lsElvariaTrees){
		if(lsElvariaTrees!=null&&lsElvariaTrees.size()>0){
			this.lsElvariaTrees=lsElvariaTrees;
			this.notifyDataSetChanged();
		}
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return lsElvariaTrees.get(groupPosition).getSubElvariaTreeList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each child reports its group position as its id, so all children of one group share an
		// id; hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ViewChildHolder holder=null;
		
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// new row is inflated.
		if(view==null){
			view= LayoutInflater.from(context).inflate(R.layout.item_all_questions_tow, null);
			holder=new ViewChildHolder();
			holder.docName=(TextView) view.findViewById(R.id.all_questions_name_tow);
			view.setTag(holder);
		}else{
			holder=(ViewChildHolder) view.getTag();
		}
		LTSubectTree tree=(LTSubectTree)getChild(groupPosition, childPosition);
		if(tree!=null){
			if(tree.getTreeFieldname()!=null){
				// Children are numbered from 1, e.g. childPosition 2 shows "3  " before the name;
				// a child with a null name keeps whatever text the recycled row had.
				holder.docName.setText((childPosition+1)+"  "+tree.getTreeFieldname());
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lsElvariaTrees.get(groupPosition).getSubElvariaTreeList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lsElvariaTrees.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return lsElvariaTrees.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		
		ViewGroupHolder holder=null;
		if(view==null){
			view= LayoutInflater.from(context).inflate(R.layout.item_all_questions, null);
			holder=new ViewGroupHolder();
			holder.docSkipDetail=(ImageView) view.findViewById(R.id.select_dep_open_group);
			holder.all_questions_name=(TextView) view.findViewById(R.id.all_questions_name);
			view.setTag(holder);
		}else{
			holder=(ViewGroupHolder) view.getTag();
		}
		LTSubectTree tree=(LTSubectTree)getGroup(groupPosition);
		if(tree!=null){
			if(tree.getTreeFieldname()!=null){
				holder.all_questions_name.setText(tree.getTreeFieldname());
			}
		}
		// questions_02 marks an expanded group and questions_01 a collapsed one.
		if(isExpanded){
			holder.docSkipDetail.setImageResource(R.drawable.questions_02);
		}else{
			holder.docSkipDetail.setImageResource(R.drawable.questions_01);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewChildHolder{
		public TextView docName=null; 
		//学习进度
		public TextView studyProgress=null; 
		
	}
	
	 class ViewGroupHolder{
		//选择跳转详情
		public ImageView docSkipDetail=null; 
		//目录名称（TagName）
		public TextView all_questions_name=null; 
	}
	 
}
