/*
 * Lists the subject packages that hold collected questions and lets the user clear all
 * collections. Each onResume empties the list and reloads packages from the database, keeping only
 * those with a positive collected count. Tapping a row opens practice for that package. The
 * title-bar button starts ClearTask, which removes the collected flag from every flagged subject
 * record. It also wipes the signs in each listed package's own database and zeroes the package
 * counters, then empties the list on the UI thread.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.dlg.CSProgressDialog;
import com.elvaria.angelassistant.plugins.libtest.adapter.LTCollecteAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.SdcardDatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class LTCollecteActivity extends BaseActivity {

    private ListView listView = null; // 课程列表
    private LTCollecteAdapter collecteAdapter = null; // 适配器
    private Button btn_titlebar; // 导航栏清除按钮
    private TextView tv_titlebar; // 导航栏标题
    private LTSubjectPackageDao packageDao = null;

    /**
     * One list instance is shared: the adapter receives it, row clicks index into it, and
     * ClearTask iterates it in the background.
     */
    private List<LTSubjectPackage> lsEntities = new ArrayList<LTSubjectPackage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_collection);
        packageDao = new LTSubjectPackageDao(this);
        btn_titlebar = (Button) findViewById(R.id.common_titlebar_assistant);
        tv_titlebar = (TextView) findViewById(R.id.common_titlebar_title);
        listView = (ListView) findViewById(R.id.ploadlistview);
        btn_titlebar.setVisibility(View.VISIBLE);
        btn_titlebar.setText("清除");
        tv_titlebar.setText("我的收藏");

       
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions match list indexes because the adapter is given this same list.
				LTSubjectPackage tPackage = lsEntities.get(position);
				if (tPackage == null || tPackage.getId() == null) {
	                ToastUtil.showMessage("当前选择资源为空, 请重试!");
	                return;
	            }
	            Intent intent = new Intent(LTCollecteActivity.this, LTStartPractiseActivity.class);
	            // Tag 3 and the package object are the extras the practice screen receives for the
	            // collection mode.
	            intent.putExtra("SubjectLibTag", 3); 
	            intent.putExtra("TPackage", tPackage);
	            startActivity(intent);
			}
		});       
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops packages from being added twice when the screen resumes after
        // another screen.
        lsEntities.clear();
        loadDataSet();
    }

    private void loadDataSet() {
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        // Packages are queried for user id 0; rows with a collected count of zero or less are left
        // out below.
        fieldValues.put("userId", 0);
        List<LTSubjectPackage> tempEntities = packageDao.query(fieldValues);
        // If the query returns rows but none has collections, the adapter is still refreshed with
        // an empty list and no toast is shown.
        if (tempEntities != null && tempEntities.size() > 0) {
            for (LTSubjectPackage pag : tempEntities) {
                if (pag.getCollectSubjectCount() > 0) {
                    lsEntities.add(pag);
                }
            }
            onRefreshAdapter();
        } else {
            // On a null or empty query the adapter is not touched, so an adapter created earlier
            // keeps showing whatever the list now holds.
            ToastUtil.showMessage("您还没有收藏题目, 先去收藏吧!");
        }
    }

    private void onRefreshAdapter() {
        if (listView == null) {
            return;
        }
        // The adapter is created once and then only given the list again, so later calls refresh
        // the existing adapter.
        if (collecteAdapter == null) {
        	collecteAdapter = new LTCollecteAdapter(this);
            collecteAdapter.setDataSet(lsEntities);
            listView.setAdapter(collecteAdapter);
        } else {
            collecteAdapter.setDataSet(lsEntities);
        }
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Clearing runs only when at least one package is listed.
        if (lsEntities == null || lsEntities.size() <= 0) {
            ToastUtil.showMessage("没有可清除的收藏题目!");
            return;
        }
        ClearTask task = new ClearTask(this);
        task.execute(new String[] { "clearclooect" });

    }

    /**
     * Runs the clearing off the UI thread behind a progress dialog; the list is read in the
     * background and is only emptied in onPostExecute.
     */
    public class ClearTask extends SuperAsyncTask<Boolean> {
        private LTSubjectDao signDao;
        private CSProgressDialog progressDialog;

        public ClearTask(Context context) {
            super(context);
            signDao = new LTSubjectDao(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is given this task.
            progressDialog = new CSProgressDialog.Builder().build(context).setLoadTimer(false)
                .setCurrentAsyncTask(this).create();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", 0);
            List<LTSubjectEntity> lsList = signDao.query();
            // With no subject records it returns at once, so the package loop below is skipped as
            // well.
            if (lsList == null || lsList.size() <= 0) {
                return true;
            }
            for (LTSubjectEntity sign : lsList) {
                if (sign.isCollected()) {
                    sign.wipeCollectSign();
                    signDao.update(sign);
                }
            }
            for (LTSubjectPackage pag : lsEntities) {
                // The helper is opened on each package's database in turn; reset follows each wipe
                // so the next package opens its own file.
                SdcardDatabaseHelper.getSdcardDatabase(pag.getDbLocalPath());
                SdcardDatabaseHelper.wipeSubjectSign(false);
                SdcardDatabaseHelper.reset();
                // Setting the sign to empty and the count to zero is what keeps this package out
                // of the list on the next load.
                pag.setCollectSubjecSign("");
                pag.setCollectSubjectCount(0);
                packageDao.update(pag);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result is handled like success; on success the shared list is emptied and the
            // adapter refreshed, so the screen shows no rows.
            if (result == null || result) {
                ToastUtil.showMessage("已清除所有的收藏题目!");
                lsEntities.clear();
                onRefreshAdapter();
            }
        }
    }
}
