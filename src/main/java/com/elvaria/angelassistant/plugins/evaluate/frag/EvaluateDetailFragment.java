/*
 * Shows the detail of one evaluation page: the target's name in a text view and its score items in
 * a list. The page arrives as a serialized EvaluationPageEntity in the fragment arguments.
 * onCreateView inflates the layout and calls initViews, which reads the page, sets the name and
 * copies the score items into scoreEntity before binding them through EvaluationPageDetailAdapter.
 * The adapter is created on the first non-empty load and reused afterwards.
 */
package com.elvaria.angelassistant.plugins.evaluate.frag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationPageDetailAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailFragment extends Fragment{
	
	private EvaluationPageDetailAdapter pageAdapter;
	
	private Activity activity = null;
	
	/**
	 * The same list object is passed to the adapter on every refresh; it is cleared and refilled
	 * rather than replaced.
	 */
	private List<ScoreItemEntity> scoreEntity = new ArrayList<>();
	
	/**
	 * Starts as an empty entity so that, when getArguments returns null, the name and score checks
	 * still have an object to read.
	 */
	private EvaluationPageEntity pageEntity = new EvaluationPageEntity();
	
	private MyListView  scoreListview;
	private TextView targetNameTv;
	
	public EvaluateDetailFragment() {
		super();
	}

	public static EvaluateDetailFragment newInstance() {
		return new EvaluateDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.fragment_evaluate_detail, null);
		initViews(newsLayout);
		return newsLayout;
	}

	private void initViews(View newsLayout) {
		scoreListview = (MyListView) newsLayout.findViewById(R.id.score_listview);
		targetNameTv = (TextView) newsLayout.findViewById(R.id.target_name);
		Bundle args = getArguments();
		if (args != null) {
			pageEntity = (EvaluationPageEntity) args.getSerializable("EvaluationPageEntity");
		}
		if (pageEntity.getTargetName()!= null && !pageEntity.getTargetName().equals("")) {
			targetNameTv.setText(pageEntity.getTargetName());
		}
		onLoadScoreDataSet();
	}
	private void onLoadScoreDataSet() {
		if (pageEntity.getScore()!=null) {
			scoreEntity.clear();
			scoreEntity.addAll(pageEntity.getScore());
		}
		onRefreshAdapter();
	}
	public void onRefreshAdapter() {
		// With no score items nothing is bound, so the list keeps whatever adapter it already had,
		// or none.
		if (scoreEntity.size() > 0) {
			if (pageAdapter == null) {
				pageAdapter = new EvaluationPageDetailAdapter(getActivity());
				pageAdapter.setDataSet(scoreEntity);
				scoreListview.setAdapter(pageAdapter);
			} else {
				pageAdapter.setDataSet(scoreEntity);
			}
		}
	}
	
}
