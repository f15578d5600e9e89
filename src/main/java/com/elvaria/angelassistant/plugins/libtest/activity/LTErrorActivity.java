/*
 * Lists the locally stored question-bank packages that have recorded wrong answers, lets the user
 * open one for practice, and clears all recorded errors from the title-bar action. onResume
 * rebuilds lsEntities from LTSubjectPackageDao on every return, and onRefreshAdapter binds that
 * list to the ListView. ClearTask does the clearing in the background behind a progress dialog and
 * empties the list when done. A toggle keeps its setting in shared preferences and mirrors it into
 * Constants.isRemoveError.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.dlg.CSProgressDialog;
import com.elvaria.angelassistant.plugins.libtest.adapter.LTErrorAdapter;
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
 * 在线题库错题本界面
 */
public class LTErrorActivity extends BaseActivity {

	private ToggleButton switchButton = null;
	private ListView listView = null;
	private LTErrorAdapter errorAdapter = null;
	private LTSubjectPackageDao packageDao = null;
	private List<LTSubjectPackage> lsEntities = new ArrayList<LTSubjectPackage>();
	
	private Button btn_titlebar;
	private TextView tv_titlebar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_error);
		
		// 错题本
		packageDao = new LTSubjectPackageDao(this);
		
		btn_titlebar = (Button) findViewById(R.id.common_titlebar_assistant);
		switchButton = (ToggleButton) findViewById(R.id.eq_switch);
		tv_titlebar = (TextView) findViewById(R.id.common_titlebar_title);
		btn_titlebar.setVisibility(View.VISIBLE);
		btn_titlebar.setText("清除");
		tv_titlebar.setText("我的错题");
		
		listView = (ListView) findViewById(R.id.ploadlistview);
		
		// The stored setting seeds both the static flag and the toggle. The listener is attached
		// after setChecked, so this initial state neither writes preferences nor shows a toast.
		Constants.isRemoveError = sharedata.getBoolean("isRempveError", false);
		if(Constants.isRemoveError){
			switchButton.setChecked(true);
		} else{
			switchButton.setChecked(false);
		}
		
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The value is committed first and then read back, so the static flag matches what
				// was persisted.
				editdata.putBoolean("isRempveError", isChecked);
				editdata.commit();
				
				Constants.isRemoveError = sharedata.getBoolean("isRempveError", false);
				if(isChecked){
					showToast("答对后将自动移除错题...");
				} else{
					showToast("已关闭 答对后自动移除错题!");
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LTSubjectPackage tPackage = lsEntities.get(position);
		        if (tPackage != null && tPackage.getId() != null) {
		            // SubjectLibTag 1 distinguishes this entry from the download screen, which
		            // passes 0; no tree road is sent from here.
		            Intent intent = new Intent(LTErrorActivity.this, LTStartPractiseActivity.class);
		            intent.putExtra("SubjectLibTag", 1);
		            intent.putExtra("TPackage", tPackage);
		            startActivity(intent);
		        } else {
		            ToastUtil.showMessage("当前选择资源为空, 请重试!");
		        }
			}
		});
	}
	
	/**
	 * Keeps only packages saved with userId 0 that have a positive error count. It appends to
	 * lsEntities, so the caller clears the list first, as onResume does. If stored packages exist
	 * but none has errors, the list ends up empty without the encouragement toast.
	 */
	private void loadDataSet(){
        HashMap<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("userId", 0);
        List<LTSubjectPackage> tempEntities = packageDao.query(fieldValues);
        
        if (tempEntities != null && tempEntities.size()>0) {
        	for(LTSubjectPackage pag : tempEntities){
        		if(pag.getErrorSubjectCount() > 0){
        			lsEntities.add(pag);
        		}
        	}
            
            onRefreshAdapter();
        } else {
            onRefreshAdapter();
            ToastUtil.showMessage("您没有错题记录, 继续加油!");
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 加载数据
		lsEntities.clear();
		loadDataSet();
	}
	
	private void onRefreshAdapter() {
        if (listView !=null) {
            if (errorAdapter == null) {
                errorAdapter = new LTErrorAdapter(this);
                errorAdapter.setDataSet(lsEntities);
                listView.setAdapter(errorAdapter);
            } else {
                // Later refreshes hand the same list to the existing adapter instead of building a
                // new one.
                errorAdapter.setDataSet(lsEntities);
            }
        }
    }
	
	/**
	 * 清除错题
	 */
	@Override
	public void onTitlebarAssistantOpt(View view) {
	    if (lsEntities ==null || lsEntities.size() == 0) {
	        ToastUtil.showMessage("没有可清除的错题!");
	    } else {
	        ClearTask task = new ClearTask(this);
	        task.execute("clearerror");
	    }
	}
	
	/**
	 * Clears error marks in three places: the LTSubjectDao records, each package's own sdcard
	 * database, and the package rows themselves. The string passed to execute is not read.
	 */
	public class ClearTask extends SuperAsyncTask<Boolean> {
	    private CSProgressDialog progressDialog;
        private LTSubjectDao signDao;
        private List<LTSubjectPackage> packages;
	    
        /**
         * @param context 上下文
         */
        public ClearTask(Context context) {
            super(context);
            signDao = new LTSubjectDao(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A copy is taken on the UI thread, so the background loop works on a fixed snapshot
            // even if lsEntities changes meanwhile.
            packages = new ArrayList<LTSubjectPackage>(lsEntities);
            
            progressDialog = new CSProgressDialog.Builder().build(context)
                    .setLoadTimer(false).setCurrentAsyncTask(this).create(); // 不使用加载计时器
            progressDialog.show();
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
            
            // 从数据库中获取 所有的科目考试标记
            HashMap<String, Object> fieldValues = new HashMap<String, Object>();
            fieldValues.put("userId", 0);
            // Every stored subject record is read; only those whose isError is true are wiped and
            // written back.
            List<LTSubjectEntity> lsList = signDao.query();
            
            if (lsList !=null && lsList.size() > 0) {
                for (LTSubjectEntity sign : lsList) {
                    if (sign.isError()) {
                        sign.wipeErrorSign();
                        signDao.update(sign);
                    }
                }
            }
            
            for (LTSubjectPackage pag : packages) {
                // The steps run open, wipe, then reset for each package, so the wipe hits this
                // package's file at dbLocalPath and the helper is reset before the next package
                // opens its own.
                SdcardDatabaseHelper.getSdcardDatabase(pag.getDbLocalPath());
                SdcardDatabaseHelper.wipeSubjectSign(true);
                SdcardDatabaseHelper.reset();
                
                // 更新本地数据库中 错题标记及错题数
                pag.setErrorSubjectSign("");
                pag.setErrorSubjectCount(0);
                packageDao.update(pag);
            }
            // This always returns true, so onPostExecute always reports success.
            return true;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            if (progressDialog != null) progressDialog.dismiss();
            
            // A null result also counts as success; the list is emptied and the adapter refreshed
            // so nothing is shown.
            if (result ==null || result) {
                ToastUtil.showMessage("已清除所有的错题!");
                lsEntities.clear();
                onRefreshAdapter();
            }
        }
	}

}
