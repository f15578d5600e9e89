/*
 * Shows a study-progress summary for one subject tree named by the launching Intent, and sends the
 * user into practice from there. onCreate binds the views, reads the tree id and name, and keeps
 * the subjects of user id 0 that have a type. loadData then counts answered, right and collected
 * subjects through LTSubjectDao and fills two progress bars and the button labels. onClick starts
 * LTStartPractiseActivity with a subjectLibTag chosen by the pressed button and closes this
 * screen. The repeat button first runs ClearTask, which wipes error and done flags on a background
 * thread. Views must be bound before loadData runs, since it writes to them.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.dlg.CSProgressDialog;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.selfViews.MyProgressBar;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 注释：学习进度总览
 *
 */
public class LTStudyGradeProgressActivity extends BaseActivity implements View.OnClickListener{
	private MyProgressBar answeredPB=null;
	private MyProgressBar rightRatePB=null; 
	private TextView uiTitle=null;
	private Button continuePractiseBtn=null;
	private Button repeatPractiseBtn=null;
	private Button errorSubjectBtn=null;
	private Button undoSubjectBtn=null;
	private Button collectionSubjectBtn=null;
	private TextView headTv=null;
    private LTSubjectDao subjectDao=null;
    public CSProgressDialog loading = null;
    private long treeId;
    private List<LTSubjectEntity> lsSubjectEntities = new ArrayList<LTSubjectEntity>();
    private String subjectTreeName="";
    private HashMap<String, Object> fieldValues = new HashMap<String, Object>();
    private HashMap<String, Object> rightFieldValues = new HashMap<String, Object>();
    private List<LTSubjectEntity> collectedSubjects = new ArrayList<LTSubjectEntity>();
    
    private List<LTSubjectEntity> rightSubjects=new ArrayList<LTSubjectEntity>();
    private int wrong=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ltstudy_grade_progress);
		onInitializedUI();
		Intent intent=getIntent();
		// getExtras() is used without a null check, so the launching Intent must carry extras; a
		// missing treeId reads as 0.
		treeId=intent.getExtras().getLong("treeId");
		subjectTreeName=intent.getExtras().getString("treeFieldName");
		subjectDao=new LTSubjectDao(this);
		//进度加载
		Long userId = 0L;
		// This local map shadows the fieldValues field, so the isCollected key that loadData later
		// puts into the field does not affect this query.
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("userId", userId);
		fieldValues.put("treeId", treeId);
		List<LTSubjectEntity> allSubjects = subjectDao.query(fieldValues);
		// Only subjects whose getTmBasetx is non-null and non-empty are kept; this list is the
		// total behind the answered and undone counts.
		for(int i=0;i<allSubjects.size();i++){
			if( !(allSubjects.get(i).getTmBasetx() == null || allSubjects.get(i).getTmBasetx().equals("")) ) {
				lsSubjectEntities.add(allSubjects.get(i));
			}
		}
		loadData();
	}

	/**
	 * Called once from onCreate; it appends to rightSubjects and reuses the field maps without
	 * clearing them, so a second call would count the same subjects again.
	 */
	private void loadData() {
		Long userId = 0L;
		fieldValues.put("userId", userId);
		fieldValues.put("treeId", treeId);
		
		rightFieldValues.put("userId", userId);
		rightFieldValues.put("treeId", treeId);
		rightFieldValues.put("isFillBlack", false);
		
		// isCollected goes into fieldValues only, so the later rightFieldValues query is not
		// limited to collected subjects.
		fieldValues.put("isCollected", true);
		collectedSubjects = subjectDao.query(fieldValues);
		
		// rightFieldValues excludes fill-in subjects, so rightSubjects holds only typed, non-fill-in
		// subjects.
		List<LTSubjectEntity> allSubjects = subjectDao.query(rightFieldValues);
		for(int i=0;i<allSubjects.size();i++){
			if( !(allSubjects.get(i).getTmBasetx() == null || allSubjects.get(i).getTmBasetx().equals("")) ) {
				rightSubjects .add(allSubjects.get(i));
			}
		}
		// answeredNums and allRightNums both count over the full typed list; rightNums counts only
		// over the non-fill-in subset.
		int answeredNums=subjectDao.queryAnsweredNums(lsSubjectEntities, 1);
		int rightNums=subjectDao.queryAnsweredNums(rightSubjects, 2);
		int allRightNums=subjectDao.queryAnsweredNums(lsSubjectEntities, 2);
		int totalCount=lsSubjectEntities.size();
		// For example 10 answered with allRightNums of 7 gives 3 wrong; this value also gates the
		// wrong-answer button in onClick.
		wrong=answeredNums-allRightNums;
		// The undone count is total minus answered, e.g. 20 typed subjects with 12 answered shows
		// 8.
		undoSubjectBtn.setText("未答题目("+(totalCount-answeredNums)+")");
		errorSubjectBtn.setText("错题("+wrong+")");
		collectionSubjectBtn.setText("收藏("+collectedSubjects.size()+")");
		
		// Type 1 bar: max is the number of typed subjects and progress is the answered count, e.g.
		// 12 of 20.
		answeredPB.setType(1);
		answeredPB.setAnswerNum(answeredNums);
		answeredPB.setTotalNum(totalCount);
		answeredPB.setMax(totalCount);
		answeredPB.setProgress(answeredNums);

		// Type 2 bar: max is the answered count and progress is the right count from the
		// non-fill-in subset, e.g. 6 of 10; with nothing answered its max is 0.
		rightRatePB.setType(2);
		rightRatePB.setRightNum(rightNums);
		rightRatePB.setAnsweredNum(answeredNums);
		rightRatePB.setMax(answeredNums);
		rightRatePB.setProgress(rightNums);
	}

	/**
	 * 初始化UI控件
	 */
	private void onInitializedUI() {
		uiTitle=(TextView) findViewById(R.id.common_titlebar_title);
		answeredPB=(MyProgressBar) findViewById(R.id.answered_progress);
		rightRatePB=(MyProgressBar) findViewById(R.id.right_rate_progress);
		continuePractiseBtn=(Button) findViewById(R.id.activity_ltstudy_grade_continue_practise);
		repeatPractiseBtn=(Button) findViewById(R.id.activity_ltstudy_grade_repeat_practise);
		errorSubjectBtn=(Button) findViewById(R.id.activity_ltstudy_grade_error_subject);
		undoSubjectBtn=(Button) findViewById(R.id.activity_ltstudy_grade_undo_subject);
		collectionSubjectBtn=(Button) findViewById(R.id.activity_ltstudy_grade_collection_subject);
		headTv=(TextView) findViewById(R.id.activity_ltstudy_grade_practise_recent_time);
		
		uiTitle.setText("学习情况统计");
		
		// The time shown is the system clock when the screen opens, not a stored answer time.
		long current=System.currentTimeMillis();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime=format.format(current);
		headTv.setText("最近答题时间："+currentTime);
		
		// All five buttons share this activity as listener; onClick tells them apart by view id.
		continuePractiseBtn.setOnClickListener(this);
		repeatPractiseBtn.setOnClickListener(this);
		errorSubjectBtn.setOnClickListener(this);
		undoSubjectBtn.setOnClickListener(this);
		collectionSubjectBtn.setOnClickListener(this);
	}
	
    private void onErrorOpt() {
        ToastUtil.showMessage("没有获取到相应的题库数据, 请重试!");
        finish();
    }

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Each practice launch passes treeId and treeFieldName on and finishes this screen;
		// subjectLibTag is 0 for continue, 1 for wrong answers, 2 for unanswered and 3 for
		// collected.
		switch (v.getId()) {
		case R.id.activity_ltstudy_grade_repeat_practise:
			// Repeat does not start practice here; ClearTask starts it with tag 0 once clearing is
			// done.
			clearErrorSubjects();
			break;
		case R.id.activity_ltstudy_grade_continue_practise:
			intent=new Intent(this,LTStartPractiseActivity.class);
			intent.putExtra("treeId", treeId);
			intent.putExtra("treeFieldName", subjectTreeName);
			intent.putExtra("subjectLibTag",0);
			startActivity(intent);
			finish();
			break;
		case R.id.activity_ltstudy_grade_error_subject:
			// wrong is set in loadData, so this branch opens practice only when answered exceeds
			// all-right.
			if(wrong>0){
				intent=new Intent(this,LTStartPractiseActivity.class);
				intent.putExtra("treeId", treeId);
				intent.putExtra("treeFieldName", subjectTreeName);
				intent.putExtra("subjectLibTag",1);
				startActivity(intent);
				this.finish();
			}else{
				showToast("暂无答错的题目");
			}
			break;
		case R.id.activity_ltstudy_grade_undo_subject:
			intent=new Intent(this,LTStartPractiseActivity.class);
			intent.putExtra("treeId", treeId);
			intent.putExtra("treeFieldName", subjectTreeName);
			intent.putExtra("subjectLibTag",2);
			startActivity(intent);
			finish();
			break;
		case R.id.activity_ltstudy_grade_collection_subject:
			if(collectedSubjects!=null&&collectedSubjects.size()>0){
				intent=new Intent(this,LTStartPractiseActivity.class);
				intent.putExtra("treeId", treeId);
				intent.putExtra("treeFieldName", subjectTreeName);
				intent.putExtra("subjectLibTag", 3);
				startActivity(intent);
				finish();
			}else{
				showToast("暂无收藏的题目");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清除错题信息
	 */
	private void clearErrorSubjects(){
		// The "clearerror" argument is passed along, but doInBackground does not read its params.
		ClearTask task = new ClearTask(LTStudyGradeProgressActivity.this);
		task.execute(new String[]{"clearerror"});
	}
	
	/**
	 * Clears the error and done state of the tree's subjects off the UI thread, showing a dialog
	 * meanwhile, then reopens practice from tag 0. As an inner class it reads treeId and
	 * subjectTreeName and finishes the activity.
	 */
	public class ClearTask extends SuperAsyncTask<Boolean> {
		private CSProgressDialog progressDialog;
		private LTSubjectDao signDao;
		/**
		 * 创建一个新的实例 ClearTask.
		 *
		 * @param context
		 *            异步任务上下文
		 */
		public ClearTask(Context context) {
			super(context);
			// The task builds its own DAO from the task context, separate from the activity's
			// subjectDao.
			signDao = new LTSubjectDao(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new CSProgressDialog.Builder().build(context)
					.setLoadTimer(false).setCurrentAsyncTask(this).create();
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HashMap<String, Object> fieldValues = new HashMap<String, Object>();
			// This query filters by treeId only, without userId, so it covers the tree's rows for
			// every user.
			fieldValues.put("treeId",treeId );
			List<LTSubjectEntity> lsList=signDao.query(fieldValues);
			if (lsList != null && lsList.size() > 0) {
				for(LTSubjectEntity sign:lsList){
					if(sign.isError()){
						sign.wipeErrorSign();
					}
					if(sign.isDone()){
						sign.setDone(false);
					}
					// Every subject is written back, even when neither flag changed.
					signDao.update(sign);
				}
				return true;
			}
			// Both branches return true, so an empty tree still leads to the success toast.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null)
				progressDialog.dismiss();
			// A null result is also treated as success.
			if (result == null || result){
				ToastUtil.showMessage("已清除所有的错题!");
			}
			// When editdata is present, 0 is stored under the tree name and committed before
			// practice restarts.
			if(editdata!=null){
				editdata.putInt(subjectTreeName, 0);
				editdata.commit();
			}
			// This is the same launch as the continue button, with subjectLibTag 0.
			Intent intent=new Intent(LTStudyGradeProgressActivity.this,LTStartPractiseActivity.class);
			intent.putExtra("treeId", treeId);
			intent.putExtra("treeFieldName", subjectTreeName);
			intent.putExtra("subjectLibTag",0);
			startActivity(intent);
			finish();
		}
	}
}
