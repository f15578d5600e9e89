/*
 * Shows an evaluation pager layout with an expandable list, a target name and a grid of impression
 * checkboxes in which at most one impression is chosen at a time. onCreateView inflates the
 * layout, and initViews only looks up the views; the impression grid is bound by onImpressAdapter1
 * or onImpressAdapter. isSelected maps each grid position to its checked flag, and the
 * ImpressAdapters click handler rewrites it, then records the chosen entity in beSelectedData and
 * its name in state. The map must exist before any checkbox is drawn or clicked, since getView and
 * onClick read it by position.
 */
package com.elvaria.angelassistant.plugins.evaluate.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationPageAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ImpressEntity;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.NestedExpandaleListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateFragment extends Fragment {
	
	private EvaluationPageAdapter pageAdapter;
	
	private Activity activity = null;
	
	private List<EvaluationPageEntity> pageEntity = new ArrayList<>();
	
	private List<ImpressEntity> impressEntity = new ArrayList<>();
	
	NestedExpandaleListView expandableListView;
	
	private ImpressAdapters impressAdapter;
	
	private MultiGridView impressGridView;
	
	private TextView targetNameTv;
	
	/*存储状态*/
	private Map<Integer, Boolean> isSelected;
	
	/**
	 * Holds zero or one ImpressEntity: the click handler clears it on every click and adds back
	 * only the newly chosen impression.
	 */
	private List beSelectedData = new ArrayList();
	
	/**
	 * Name of the chosen impression, or null when none is chosen.
	 */
	private String state = null;
	
	public EvaluateFragment() {
		super();
	}

	public static EvaluateFragment newInstance() {
		return new EvaluateFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.activity_evaluate_pager, null);
		initViews(newsLayout);
		return newsLayout;
	}

	private void initViews(View newsLayout) {
		expandableListView = (NestedExpandaleListView) newsLayout.findViewById(R.id.expandableListView);
		impressGridView = (MultiGridView) newsLayout.findViewById(R.id.impress_gridview);
		targetNameTv = (TextView) newsLayout.findViewById(R.id.target_name);
	}
	
	/**
	 * Binds the grid only when there are impressions; unlike onImpressAdapter it does not build
	 * isSelected, so that map must already exist before rows render.
	 */
	public void onImpressAdapter1() {
		if (impressEntity.size() > 0) {
			if (impressAdapter == null) {
				impressAdapter = new ImpressAdapters(getActivity(),impressEntity);
				impressGridView.setAdapter(impressAdapter);
			} else {
				impressGridView.setAdapter(impressAdapter);
			}
		}
	}
	
	private void onImpressAdapter() {
		if (impressEntity != null) {
			int num = impressEntity.size();
			if (isSelected != null) {
				isSelected = null;
			}
			// Each position from 0 to size-1 gets false, so every impression starts unchecked; for
			// three impressions the map becomes {0=false, 1=false, 2=false}.
			isSelected = new HashMap<Integer, Boolean>();
			// 初始化数据
			for (int i = 0; i < impressEntity.size(); i++) {
				isSelected.put(i, false);
			}
			if (beSelectedData.size() > 0) {
				beSelectedData.clear();
			}
		}
		if (impressAdapter == null) {
			impressAdapter = new ImpressAdapters(getActivity(),impressEntity);
		} else {
			impressAdapter.notifyDataSetChanged();
		}
		impressGridView.setAdapter(impressAdapter);
	}
	
	protected class ImpressAdapters extends BaseAdapter{
		Context context;
		List<ImpressEntity> list;
		
		public ImpressAdapters(Context context, List<ImpressEntity> list) {
			super();
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			final int tempPosition = position;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_impress, null);
				viewHolder.impressCheck = (CheckBox) view.findViewById(R.id.impress_box);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.impressCheck.setText(list.get(position).getImpressName());
			viewHolder.impressCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean newState;
					// Clicking a checked box unchecks it, and clicking an unchecked one checks it
					// and unchecks all others, because the loop below resets every entry first.
					// For example, with {0=true, 1=false}, clicking position 1 gives {0=false,
					// 1=true}.
					if (isSelected.get(tempPosition)) {
						newState = false;
					} else {
						newState = true;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(tempPosition, newState);
					// Redraws the rows so the other checkboxes show the cleared state from the
					// map.
					notifyDataSetChanged();
					
	                beSelectedData.clear();
					if (newState)
	                {
	                	beSelectedData.add(list.get(tempPosition));
	                	state = list.get(tempPosition).getImpressName();
	                } else {
	                	state = null;
	                }
				}
			});
			// The checked state comes from the map, not from the ImpressEntity flag, so a recycled
			// row view shows the correct state for its new position.
			viewHolder.impressCheck.setChecked(isSelected.get(position));
			return view;
		}
		class ViewHolder {
	        CheckBox impressCheck;/*印象*/
	    }
		
	}
}
