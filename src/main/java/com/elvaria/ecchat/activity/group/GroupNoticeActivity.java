/*
 * Lists group notices that are read once from GroupNoticeDao in onCreate and shown in the reverse
 * of the order the query returns them; nothing reloads them later.
 */
package com.elvaria.ecchat.activity.group;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.adapter.GroupNoticeAdapter;
import com.elvaria.ecchat.bean.DemoGroupNotice;
import com.elvaria.ecchat.database.dao.GroupNoticeDao;

import java.util.Collections;
import java.util.List;

/**
 * 群组通知Activity
 */
public class GroupNoticeActivity extends BaseActivity {

	private TextView uiTitle = null;
	private ListView queryListView = null;

	private List<DemoGroupNotice> lsGroupNotices = null;
	private GroupNoticeAdapter noticeAdapter = null;

	/********************************** 类继承方法区域 ************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_notice);
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		queryListView = (ListView) findViewById(R.id.queryListView);
		uiTitle.setText("系统通知");

		GroupNoticeDao systemDao = new GroupNoticeDao(this);
		// A null result never attaches an adapter, so the list stays empty. The reversal is done
		// in place before the list is given to the adapter.
		lsGroupNotices = systemDao.query();
		if (lsGroupNotices != null) {
			Collections.reverse(lsGroupNotices);
			onRefreshAdapter();
		}
	}

	/*********************************** 自定义方法区域 ***********************************/
	public void onRefreshAdapter() {
		// The first call creates and attaches the adapter; later calls only pass the same list
		// again.
		if (queryListView != null) {
			if (noticeAdapter == null) {
				noticeAdapter = new GroupNoticeAdapter(this);
				noticeAdapter.setDataSet(lsGroupNotices);
				queryListView.setAdapter(noticeAdapter);
			} else {
				noticeAdapter.setDataSet(lsGroupNotices);
			}
		}
	}
}
