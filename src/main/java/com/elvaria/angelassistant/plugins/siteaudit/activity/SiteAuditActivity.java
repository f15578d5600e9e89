/*
 * Lists site audit entries and reloads them on each resume. onResume and the retry view both go
 * through getNewInfo to RegistrationReview.loadList, which is given the shared preEntity list and
 * two callbacks: one rebinds the list through onRefreshAdapter, the other hides the spinner and
 * shows the retry view. onRefreshAdapter creates the adapter on first use and switches between
 * list, spinner and retry view depending on whether the list is empty. A tapped row opens the
 * detail screen with that entry's id.
 */
package com.elvaria.angelassistant.plugins.siteaudit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.plugins.onlinepre.activity.RegistrationReview;
import com.elvaria.angelassistant.plugins.onlinepre.adapter.OnlinePreAdapter;
import com.elvaria.angelassistant.plugins.onlinepre.bean.OnlinePreEntity;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists site audit items with OnlinePreAdapter and opens the detail screen on tap. The list is
 * reloaded from the backend on every resume.
 */
public class SiteAuditActivity extends BaseActivity {
	private TextView uiTitle = null;
	private View loading = null;
	private View defaultView = null;
	private PullLoadListView baseListView = null;
	OnlinePreAdapter preAdapter;
	/**
	 * The same list instance is handed to loadList and read afterwards by onRefreshAdapter and the
	 * click handler, so it is never reassigned.
	 */
	private List<OnlinePreEntity> preEntity = new ArrayList<OnlinePreEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there reads it.
		this.setContentView(R.layout.activity_site_audit);
		this.initViews();
	}

	private void initViews() {
		uiTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
		uiTitle.setText(getResources().getString(R.string.site_audit));
		baseListView = (PullLoadListView) this.findViewById(R.id.base_listview);
		baseListView.setDividerHeight(16);
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = this.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		defaultView = this.findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		// The placeholder doubles as a retry button: tapping it brings the spinner back and
		// reloads.
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading.setVisibility(View.VISIBLE);
				defaultView.setVisibility(View.GONE);
				getNewInfo();
			}
		});

		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The indicator is closed before reloading, not when the answer arrives.
				baseListView.onRefreshComplete();
				getNewInfo();
			}

			@Override
			public void onLoadMore() {

			}
		});

		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (baseListView != null) {
					int headerViewCount = baseListView.getHeaderViewsCount();
					// Header rows come first in the list's positions and are ignored; with one
					// header, position 3 maps to preEntity index 2.
					if (position >= headerViewCount) {
						int groupPosition = position - headerViewCount;
						Intent intent = new Intent(SiteAuditActivity.this, SiteAuditDetailActivity.class);
						intent.putExtra("id", preEntity.get(groupPosition).getId());
						SiteAuditActivity.this.startActivity(intent);

					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first load as well as the reload
		// after returning from the detail screen.
		getNewInfo();
	}

	// 重新加载
	private void getNewInfo() {
		onLoadScoreDataSet();
	}

	// 从后台取现场审核人员
	private void onLoadScoreDataSet() {
		RegistrationReview.loadList(this, "site", preEntity, new Runnable() {
			@Override
			public void run() {
				onRefreshAdapter();
			}
		}, new Runnable() {
			@Override
			public void run() {
				loading.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void onRefreshAdapter() {
		// An empty result is shown the same way as a failed load, with the retry view in place of
		// the list.
		if (preEntity.size() <= 0) {
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.VISIBLE);
			}
		} else {
			// The adapter is built and attached only once; later loads just hand it the same list
			// again.
			if (preAdapter == null) {
				preAdapter = new OnlinePreAdapter(this);
				preAdapter.setDataSet(preEntity);
				baseListView.setAdapter(preAdapter);
			} else {
				preAdapter.setDataSet(preEntity);
			}
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (defaultView != null) {
				defaultView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
