/*
 * Runs a question-practice screen that shows a question bank one question per page in a ViewPager
 * and tracks answers, favourites, error marks and analysis panels. onCreate reads the bank from
 * the intent. onInitViewPager then loads questions from the local subject table, or fetches the
 * first page from the server when the table has none. Both routes end in SubjectTask, which merges
 * each question with its stored record off the UI thread and gives the fragments to the pager in
 * onPostExecute. The scroll listener, the HTTP callback and the task share the paging counters and
 * the answer-card list. Broadcasts from the question fragments drive page skips, error marks and
 * the analysis panel.
 */
package com.elvaria.angelassistant.plugins.libtest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.constant.URLs;
import com.elvaria.angelassistant.dlg.CSProgressDialog;
import com.elvaria.angelassistant.http.AsyncHttpHelper;
import com.elvaria.angelassistant.http.OnHttpResponseResultListener;
import com.elvaria.angelassistant.plugins.libtest.adapter.CursorFragmentAdapter;
import com.elvaria.angelassistant.plugins.libtest.adapter.LTAnswerCardAdapter;
import com.elvaria.angelassistant.plugins.libtest.adapter.SingleSelectItemAdapter;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.elvaria.angelassistant.plugins.libtest.db.SdcardDatabaseHelper;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.elvaria.angelassistant.plugins.libtest.frags.AnswerQuestionFragment;
import com.elvaria.angelassistant.plugins.libtest.frags.CursorFragment;
import com.elvaria.angelassistant.plugins.libtest.frags.MulChoiceFragment;
import com.elvaria.angelassistant.plugins.libtest.frags.SingleSelectFragment;
import com.elvaria.angelassistant.plugins.libtest.utils.PractiseHelper;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SuperAsyncTask;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the four bottom buttons, and serves as the skip listener whose onSkipPage
 * moves to the next question.
 */
public class LTStartPractiseActivity extends BaseActivity implements
		View.OnClickListener,SingleSelectItemAdapter.OnPagerSkipListener {

	private CSProgressDialog progressDialog ;
	private TextView uiTitle = null ;
	public ViewPager subjectViewPager = null ;
	private Dialog answerCcardDialog = null ;
	
	private RadioButton openAnswerCard = null ;//答题卡
	public RadioButton collectSubject = null ;//收藏
	public RadioButton analyzeSubject = null ;//解析
	public RadioButton studyGradeRBtn = null ;//等级学习通
 
	private CursorFragmentAdapter adapter = null ;
	/**
	 * Holds every question turned into a page so far, in the order they were added. The
	 * answer-card grid shows this list, and the scroll listener compares its size to the current
	 * item to find the last loaded page. onPostExecute replaces its contents with the task's copy.
	 */
	private List<LTSubjectEntity> lsAnswerCards = new ArrayList<LTSubjectEntity>() ;
	/**
	 * Holds the latest batch only: a local query result, a fetched page, or a tag-specific query
	 * made in SubjectTask.
	 */
	private List<LTSubjectEntity> lsSubjectEntities = new ArrayList<LTSubjectEntity>() ;//当前题库集合
	
	/**
	 * These are static, so every instance shares them and other classes can read them. Each
	 * onCreate overwrites them, and onInitViewPager may replace treeRoad with the stored value.
	 */
	public static String treeRoad = "" ;
	public static long treeId = 0L ;
	private LTSubjectDao subjectDao = null ;
	private LTSubjectPackage tPackage = null ;//从题库包进入时的题库包，记录错题和收藏
	private LTSubjectPackageDao packageDao = null ;
	private String subjectTreeName = "";//题库名
	 
	private int totalCount = 0 ;//单前题库总题量
	

	private int currentPosition = 0 ; //当前访问的条目
	
	/**
	 * Tag 0 is grade study, 1 is wrong-question redo, 2 is not yet done and 3 is favourites. Any
	 * other value leaves count at -1 in SubjectTask, so loading ends in onErrorOpt.
	 */
	private int subjectLibTag  = -1 ;//题库标示
	public CSProgressDialog loading = null ; 
	
	/**
	 * Holds the "userAnswer" extra of the last skip broadcast. The value "2" makes each following
	 * page change show the incomplete-answer toast.
	 */
	private String type="";//后台判断完成
	
	//已加载的页数
	private int iDisplayStart = 0;
	
	//取题量
	private int iDisplayLength = 100;
	
	//题库总量
	private int maxNum = 0;
	/**
	 * Calls getExtras() without a null check, so the launching intent must carry these extras.
	 * When a TPackage extra is present, the package's tree id and name replace the plain extras,
	 * and the tag is read from the capitalised "SubjectLibTag" key.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// handleReceiver handles both actions.
		registerReceiver(new String[]{
				PractiseHelper.actionPractiseSkipNext,
				PractiseHelper.actionPractiseOpenAnalyze
		});
		setContentView(R.layout.activity_questions_detail);
		// Resets the static page-request marker. Without this it would keep the value from an
		// earlier screen and could block the first page request here.
		Constants.sn_b=0;
		Intent intent = getIntent();
		LTStartPractiseActivity.treeRoad = intent.getExtras().getString("treeRoad")  ;
		LTStartPractiseActivity.treeId  = intent.getExtras().getLong("treeId") ;
		subjectLibTag = intent.getExtras().getInt("subjectLibTag");
		subjectTreeName = intent.getExtras().getString("treeFieldName");
		// 题库包入口(下载、我的题库、错题本、收藏夹)传 "SubjectLibTag" 和 "TPackage"
		tPackage = (LTSubjectPackage) intent.getSerializableExtra("TPackage");
		if(tPackage != null){
			LTStartPractiseActivity.treeId = tPackage.getTreeId();
			subjectLibTag = intent.getExtras().getInt("SubjectLibTag");
			subjectTreeName = tPackage.getTreeFieldName();
			packageDao = new LTSubjectPackageDao(this);
		}
		// Read once. onUpdatePackageErrorSign passes it to removeErrorSign when a correct answer
		// is reported.
		Constants.isRemoveError =  sharedata.getBoolean("isRempveError", false);
		subjectDao = new LTSubjectDao(this);
		initViews();
		
		// subjectDao and the views must already exist, because both load paths use them.
		onInitViewPager();
		subjectViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The buttons, the broadcasts and onSkipPage all act on this position.
				currentPosition = position ;
				
				setRadioButtonInitStatus(position) ;
				
				//判断后台完成
				if(type.equals("2")) {
					showToast("此题答案不全，判为错题!");
				}
				
				//等级学习通标示
				if(subjectLibTag == 0){
					// Writes the position on every page change, under the same key onPostExecute
					// reads to resume.
					if(editdata != null){//记录当前题库标签，方便下次直接进入等级学习通
						editdata.putInt(subjectTreeName,currentPosition) ;
						editdata.commit() ;
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}


			@Override
			public void onPageScrollStateChanged(int scrollState) {
				
				//判断滑动到最后一页调用获取题库
				if(maxNum>iDisplayStart*iDisplayLength){
					int sn = subjectViewPager.getCurrentItem() + 1 ;
					// This fires only on the last loaded question. In the example, item 99 gives
					// sn 100, which equals 100 cards, so page 2 is fetched. Storing sn in
					// Constants.sn_b stops repeated scroll-state callbacks at the same sn from
					// sending the request again.
					if (sn==lsAnswerCards.size()&&sn!=Constants.sn_b)
					{
						Constants.sn_b=sn;
						sendAllTestTPackageHttpRequest();
					
					}
				}
					
				
			}
			
		});
		
	}

	private void initViews() {
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		// subjectTreeName must be set before this, as onCreate does.
		uiTitle.setText(subjectTreeName);
		subjectViewPager = (ViewPager) findViewById(R.id.question_practice_viewpager);
		
		openAnswerCard = (RadioButton) findViewById(R.id.openAnswerCard);
		studyGradeRBtn = (RadioButton) findViewById(R.id.study_grade_progerss);
		collectSubject = (RadioButton) findViewById(R.id.collectSubject);
		analyzeSubject = (RadioButton) findViewById(R.id.openSubAnalyzePanel);
		
		openAnswerCard.setOnClickListener(this);
		studyGradeRBtn.setOnClickListener(this);
		collectSubject.setOnClickListener(this);
		analyzeSubject.setOnClickListener(this);
		
		// This dialog backs showLoading and dismissLoading. It is separate from progressDialog,
		// which covers the first load.
		loading = new CSProgressDialog.Builder()
				.build(this)
				.setLoadTimer(true)
				.create();
	}
	
	protected void showLoading(){
		// Checks for null and the current state, so repeated calls do nothing.
		if(loading!=null&&!loading.isShowing()){
			loading.show();
		}
	}
	
	protected void dismissLoading(){
		if(loading!=null&&loading.isShowing()){
			loading.dismiss();
		}
	}
    
	/**
	 * Sends the page count times the page size as the offset; for example, iDisplayStart 2 sends
	 * 200 with length 100. iDisplayStart goes up only when a response holds questions, and those
	 * questions are passed to SubjectTask.
	 */
	private void sendAllTestTPackageHttpRequest() {
		String requestUrl = URLs.TEST_TM_CONTENT ;
		
		HashMap<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("iDisplayStart",iDisplayStart*iDisplayLength);
		paramMap.put("iDisplayLength",iDisplayLength);
		paramMap.put("treeRoad",treeRoad);
		
		AsyncHttpHelper.sendAsyncHttpRequest(requestUrl, this,paramMap, new OnHttpResponseResultListener(){

			@Override
			public void onRequestSuccess(JSONObject jsonResponse) {
				String result = "" ;
				// Resetting the list here means that every early return or parse failure reaches
				// finally with an empty list, so no task starts.
				lsSubjectEntities = new ArrayList<LTSubjectEntity>();
				try {
					if(jsonResponse != null){
						result = jsonResponse.getString("result");
					}else {
						
						// Only a failure with nothing loaded yet closes the screen. A failed later
						// page keeps the questions already shown.
						if(iDisplayStart<=0){
							ToastUtil.showMessage(R.string.str_text_http_nodata);
							if(progressDialog != null){
								progressDialog.dismiss();
							}
							finish();
							return;
						}
						return ;
					}
					// An empty string, "[]" and "false" all count as no data.
					if(TextUtils.isEmpty(result) || result.equals("[]") || result.equals("false")){
						
						if(iDisplayStart<=0){
							ToastUtil.showMessage(R.string.str_text_http_nodata);
							if(progressDialog != null){
								progressDialog.dismiss();
							}
							finish();
							return;
						}
						return ;
					}
					
					// Removes the escaped break tags as they appear in the raw text. The second
					// form is replaced only when the first one is present.
					if(result.contains("\\u003cbr /\\u003e")){//过滤掉换行符
						result = result.replace("\\u003cbr /\\u003e","").replace("\\u003cbr\\u003e","") ;
					}
					JSONObject jsonObject=new JSONObject(result);
					// The scroll listener compares this server-reported total with the pages
					// loaded so far.
					maxNum=jsonObject.getInt("iTotalDisplayRecords");
					Gson gson = new Gson();
					final Type listType = new TypeToken<List<LTSubjectEntity>>(){}.getType();
					String listStr = jsonObject.getString("aaData");
					lsSubjectEntities = gson.fromJson(listStr,listType);//获取全部题目集合
					
				} catch (JSONException e) {
					LogUtil.e(e.getMessage()) ;
					if(iDisplayStart<=0){
						ToastUtil.showMessage(R.string.str_text_http_exception);
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						finish();
						return;
					}
					return ;
				}finally{
					// Runs after the early returns too, where the list is empty. The counter is
					// raised before the task starts, so setPageNum stores the new page number,
					// which is 1 after the first fetch.
					if(lsSubjectEntities.size()>0){
						iDisplayStart=iDisplayStart+1;
						SubjectTask task = new SubjectTask(LTStartPractiseActivity.this);
						task.execute("");
					}
					
				}
				
				
			}

			@Override
			public void onRequestFailure(Throwable error) {
				// A later page failure is ignored. Constants.sn_b still holds the same sn, so
				// staying on the last question does not retry the request.
				if(iDisplayStart<=0){
					ToastUtil.showMessage(R.string.str_text_http_nodata);
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					finish();
					return;
				}
			}} ); 
		
		
		
		
	}
	/**
	 * 根据不同题库类型进行相应操作
	 * */
	private void onInitViewPager() {
		// Every local query in this class uses user id 0.
		long userId = 0L ;//用户ID标示
		
		lsSubjectEntities = subjectDao.query(userId,treeId) ;
		
		if(lsSubjectEntities != null && lsSubjectEntities.size()>0){
			//本地已有题目，直接从数据库加载
			progressDialog = new CSProgressDialog.Builder().build(this).setLoadTimer(false).create();
			progressDialog.show();
			// Resumes paging from the stored state. For example, if the last stored question has
			// pageNum 2, the next request uses offset 200. The stored treeRoad replaces the one
			// from the intent.
			iDisplayStart=lsSubjectEntities.get(lsSubjectEntities.size()-1).getPageNum();
			maxNum=lsSubjectEntities.get(0).getMaxNum();
			treeRoad= lsSubjectEntities.get(0).getTreeRoad();
			SubjectTask task = new SubjectTask(LTStartPractiseActivity.this);
			task.execute("");
		}else{
			progressDialog = new CSProgressDialog.Builder().build(this).setLoadTimer(false).create();
			progressDialog.show();
			//本地没有题目，调服务获取
			sendAllTestTPackageHttpRequest();
		}
	}

	private void onErrorOpt() {
		// Ends the screen when a batch produced no pages.
		ToastUtil.showMessage("没有获取到相应的题库数据, 请重试!");
		dismissLoading();
		finish();
	}
	

	/**
	 * Syncs the collect and analyse buttons and the fragment's panel with the question at
	 * position. It returns early when the adapter has no fragment or subject there.
	 */
	private void setRadioButtonInitStatus(int position) { 
		if(collectSubject == null || analyzeSubject == null){
			return ;
		}
		CursorFragment tempFt =   adapter.getCurrentFragment(position);
		if(tempFt == null){
			return ;
		}
		LTSubjectEntity subjectSign = tempFt.subject;
 
		if(subjectSign == null){
			return ;
		}
		
		if(subjectSign.isCollected()){
			setRadioButtonStatus(collectSubject,true,"已收藏") ;
		}else{
			setRadioButtonStatus(collectSubject,false,"收藏") ;
		}
		
		if(subjectSign.isAnalysed()){//解析
			setRadioButtonStatus(analyzeSubject,true,"收起解析") ;
			tempFt.setAnalyzePanelStatus(true);
		}else{
			setRadioButtonStatus(analyzeSubject,false,"解析") ;
			tempFt.setAnalyzePanelStatus(false);
		}
		
		// A question answered wrongly always opens its analysis, even if the user never toggled
		// the panel. Otherwise the panel follows the analysed flag.
		if(!TextUtils.isEmpty(subjectSign.getUserAnswer()) && subjectSign.isError()){//显示错题用
			setRadioButtonStatus(analyzeSubject,true,"收起解析") ;
			tempFt.setAnalyzePanelStatus(true);
		}else if(!subjectSign.isAnalysed()){
			setRadioButtonStatus(analyzeSubject,false,"解析") ;
			tempFt.setAnalyzePanelStatus(false);
		}
		
	}

	@Override
	public void handleReceiver(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction() ;
			if(!TextUtils.isEmpty(action)){
				if(action.equals(PractiseHelper.actionPractiseSkipNext)){//跳页
					// Reaching the next question counts as a correct answer, so the error sign is
					// cleared, subject to the remove-on-correct setting.
					type=intent.getExtras().getString("userAnswer");
					onUpdatePackageErrorSign(false);
					onSkipPage() ;
				}else if(intent.getAction().equals(PractiseHelper.actionPractiseOpenAnalyze)){
					// Reports a wrong answer: marks the error in the package, then opens the panel
					// and shows the user's answer on the current fragment.
					String answer=intent.getExtras().getString("userAnswer") ;
					onUpdatePackageErrorSign(true);
					setRadioButtonStatus(analyzeSubject, true, "收起解释");
					CursorFragment tempFt = adapter.getCurrentFragment(currentPosition) ;
					if(tempFt != null){
						tempFt.setAnalyzePanelStatus(true);
						tempFt.userAnswer.setText("用户答案:"+answer);
					}
				}
				
			}
		}
	}
	
	/**
	 * 从题库包进入时，答错把本题记入题库包的错题，答对且开启"答对后移除"时移出
	 */
	private void onUpdatePackageErrorSign(boolean isError) {
		// Does nothing unless the screen was entered from a package, an adapter exists and the
		// current fragment has a subject.
		CursorFragment tempFt = adapter.getCurrentFragment(currentPosition) ;
		if(tPackage == null || tempFt == null || tempFt.subject == null){
			return ;
		}
		if(isError){
			tPackage.addErrorSign(tempFt.subject.getTmId());
		}else{
			// Whether a correct answer really clears the sign depends on the isRemoveError flag
			// read in onCreate.
			tPackage.removeErrorSign(tempFt.subject.getTmId(), Constants.isRemoveError);
		}
		// The whole package is written back after each change.
		packageDao.update(tPackage);
	}

	@Override
	public void onTitlebarBackKey(View view) {
		//退出
		if(subjectLibTag == 0){//等级学习通
			onShowLoginAlertDlg() ;
		}else{
			finish(); 
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Acting only at repeat count 0 keeps a held back key from opening several dialogs.
			if (event.getRepeatCount() == 0) {
				if(subjectLibTag == 0){//等级学习通
					onShowLoginAlertDlg() ;
				}else{
					finish(); 
				} 
			}
			break;
		}
		return false ;
	}

	/**
	 * Toggles the answer-card dialog: a second call while it is showing closes it.
	 */
	public void showAnswerCardDiagog() {
		if(answerCcardDialog != null ){
			if(answerCcardDialog.isShowing()){
				answerCcardDialog.dismiss();
				return ;
			}
		}
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.exam_online_dialog, null) ;
		// Builds a new dialog each time the card opens.
		answerCcardDialog = new AlertDialog.Builder(this).create();
		answerCcardDialog.setCancelable(true);
		// The dialog is shown first so its window exists. Setting the content on the window
		// afterwards replaces the AlertDialog's own layout.
		answerCcardDialog.show(); 
		
		WindowManager.LayoutParams layoutParams = answerCcardDialog.getWindow().getAttributes();
		// screenWidth and screenHeight come from BaseActivity. The card spans the full width and
		// is pushed down by the screen height.
		layoutParams.width = screenWidth;
		layoutParams.x = 0;
		layoutParams.y = screenHeight;
		answerCcardDialog.getWindow().setAttributes(layoutParams);

		answerCcardDialog.getWindow().setContentView(contentView);
		GridView gv = (GridView) contentView.findViewById(R.id.exam_online_dialog_gridview);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				//跳页
				subjectViewPager.setCurrentItem(position) ;
				answerCcardDialog.dismiss();
			}
		});
		// The adapter is kept between openings. setDataSet picks up cards added since the last
		// opening.
		if(answerAdapter == null){
			answerAdapter = new LTAnswerCardAdapter(this);
			answerAdapter.setDataSet(lsAnswerCards);
			gv.setAdapter(answerAdapter);
		}else{
			answerAdapter.setDataSet(lsAnswerCards);
			gv.setAdapter(answerAdapter);
		}
		// The selection is set only when that page exists in the pager adapter.
		if(adapter.getCount() > currentPosition){
			gv.setSelected(true);
			gv.setSelection(currentPosition);
		}
	}

	/**
	 * Created on the first opening of the answer card.
	 */
	private LTAnswerCardAdapter answerAdapter = null ;
 
	/**
	 * Builds one fragment per question off the UI thread, chosen by question type, and persists
	 * each question's merged state. The fragments reach the pager in onPostExecute. It reads and
	 * writes the outer paging fields and lsSubjectEntities.
	 */
	public class SubjectTask extends SuperAsyncTask<List<CursorFragment>>{

		private LTSubjectDao ltSubjectDao = null ;
		// Working copy filled off the UI thread and copied back to the screen in onPostExecute.
		private List<LTSubjectEntity> lsAnswerCards = new ArrayList<LTSubjectEntity>(LTStartPractiseActivity.this.lsAnswerCards) ;
		public SubjectTask(Context context) {
			super(context);
			ltSubjectDao = new LTSubjectDao(context) ;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected List<CursorFragment> doInBackground(String... params) {
			int count = -1 ;
			if(subjectLibTag == 0){//等级学习通
				// Tag 0 uses the batch already loaded. Tags 1–3 replace lsSubjectEntities with a
				// local query, so only stored questions matching the filter are shown.
				count = lsSubjectEntities.size();
			}else if(subjectLibTag == 1){//错题重做
				Long userId = 0L ;
				HashMap<String,Object> hashMap = new HashMap<String,Object>();
				hashMap.put("userId", userId) ;
				hashMap.put("treeId", treeId) ;
				hashMap.put("isError", true) ;
				
				lsSubjectEntities = ltSubjectDao.query(hashMap) ;
				count = lsSubjectEntities.size();
			}else if(subjectLibTag == 2){//历史未做
				Long userId = 0L ;
				HashMap<String,Object> hashMap = new HashMap<String,Object>();
				hashMap.put("userId", userId) ;
				hashMap.put("treeId", treeId) ;
				hashMap.put("isDone", false) ;
				
				lsSubjectEntities = ltSubjectDao.query(hashMap) ;

				count = lsSubjectEntities.size();
			}else if(subjectLibTag == 3){//收藏夹
				Long userId = 0L ;
				HashMap<String,Object> hashMap = new HashMap<String,Object>();
				hashMap.put("userId", userId) ;
				hashMap.put("treeId", treeId) ;
				hashMap.put("isCollected", true) ;
				
				lsSubjectEntities = ltSubjectDao.query(hashMap) ;

				count = lsSubjectEntities.size();
			}
			
			List<CursorFragment> lsFragments = null ;
			
			// A null result makes onPostExecute call onErrorOpt.
			if(count <= 0){
				return null ;
			}
			lsFragments = new ArrayList<CursorFragment>();
			int j=0;
			for (int i = 0; i < count; i++) {
				Long userId = 0L ;
				// The stored record keeps earlier answers, favourites and error marks.
				LTSubjectEntity subject = ltSubjectDao.query(lsSubjectEntities.get(i).getTmId(),userId) ;//按题目ID检索
				if(subject == null){
					// A question with no stored record starts with no favourite or error mark, and
					// setTMItem copies the remaining fields from the batch entry.
					subject = new LTSubjectEntity() ;
					subject.setUserId(userId);
					subject.setTreeId(treeId);
					subject.setTmId(lsSubjectEntities.get(i).getTmId());
					subject.setTmTmid(lsSubjectEntities.get(i).getTmTmid());
					subject.wipeCollectSign();
					subject.wipeErrorSign();
					subject.setTreeRoad(treeRoad);
					subject.setTMItem(lsSubjectEntities.get(i));//读取表头数据
				}else{
					subject.setRepeated(true);
					// Redoing wrong questions clears the old answer so the question is asked
					// again.
					if(subjectLibTag == 1 && subject.isError()){
						//错题重做时清空上次的答案
						subject.setUserAnswer("");
					}
				}
				// The content fields are always refreshed from the batch, even for stored records.
				// count is the size of this batch, not of the whole bank.
				subject.setSubjectTotalCount(count);
				subject.setTreeName(subjectTreeName);
				subject.setTmContent(lsSubjectEntities.get(i).getTmContent());//题干
				subject.setTmType(lsSubjectEntities.get(i).getTmType());
				// The answer format is chosen by basetx, or by tmType when basetx is null. The
				// same fallback picks the fragment type below.
				subject.setTmAnswer(SdcardDatabaseHelper.selectAnswer(lsSubjectEntities.get(i).getTmAnswer(),lsSubjectEntities.get(i).getTmBasetx()!=null?lsSubjectEntities.get(i).getTmBasetx():lsSubjectEntities.get(i).getTmType()));
				subject.setTmExplain(lsSubjectEntities.get(i).getTmExplain());
				subject.setTmBasetx(lsSubjectEntities.get(i).getTmBasetx()!=null?lsSubjectEntities.get(i).getTmBasetx():"");
				subject.setTmIstg(lsSubjectEntities.get(i).getTmIstg()!=0?lsSubjectEntities.get(i).getTmIstg():0);
				// The page number is stored so that a later onInitViewPager can resume paging from
				// it.
				subject.setPageNum(iDisplayStart);
				subject.setMaxNum(maxNum);
				CursorFragment subjectFragment = null ;
				String basetx=lsSubjectEntities.get(i).getTmBasetx()!=null?lsSubjectEntities.get(i).getTmBasetx():lsSubjectEntities.get(i).getTmType();
				int type = SdcardDatabaseHelper.getSubjectType(basetx);
				// Types 0 and 4 use SingleSelectFragment, 1 uses MulChoiceFragment, and 2 and 3
				// use AnswerQuestionFragment. Any other type gets no page and no card, but the
				// question is still saved below.
				switch (type) {
				case 0:// 单选题
					// Positions are set only for questions that have an answer. On later pages the
					// position is the number of cards already listed; for example, with 100 cards
					// from page 1 the next question gets 100. On the first page, j counts only
					// answered questions.
					if(lsSubjectEntities.get(i).getTmAnswer()!=null){
						if(iDisplayStart>1){
							subject.setSubjectPosition(lsAnswerCards.size()+j);
						}else{
							subject.setSubjectPosition(j);
							j++;
						}
					}
					subjectFragment = SingleSelectFragment
							.newInstance(subject);
					lsAnswerCards.add(subject);
					lsFragments.add(subjectFragment);
					break;

				case 1:// 多选题
					if(lsSubjectEntities.get(i).getTmAnswer()!=null){
						if(iDisplayStart>1){
							subject.setSubjectPosition(lsAnswerCards.size()+j);
						}else{
							subject.setSubjectPosition(j);
							j++;
						}
					}
					subjectFragment = MulChoiceFragment.newInstance(subject);
					lsAnswerCards.add(subject);
					lsFragments.add(subjectFragment);
					break;

				case 2:// 填空题
					if(lsSubjectEntities.get(i).getTmAnswer()!=null){
						if(iDisplayStart>1){
							subject.setSubjectPosition(lsAnswerCards.size()+j);
						}else{
							subject.setSubjectPosition(j);
							j++;
						}
					}
					subjectFragment = AnswerQuestionFragment.newInstance(subject);
					lsAnswerCards.add(subject);
					lsFragments.add(subjectFragment);
					break;

				case 3:// 问答题
					if(lsSubjectEntities.get(i).getTmAnswer()!=null){
						if(iDisplayStart>1){
							subject.setSubjectPosition(lsAnswerCards.size()+j);
						}else{
							subject.setSubjectPosition(j);
							j++;
						}
					}
					subjectFragment = AnswerQuestionFragment.newInstance(subject);
					lsAnswerCards.add(subject);
					lsFragments.add(subjectFragment);
					break;

				case 4:// 判断题
					if(lsSubjectEntities.get(i).getTmAnswer()!=null){
						if(iDisplayStart>1){
							subject.setSubjectPosition(lsAnswerCards.size()+j);
						}else{
							subject.setSubjectPosition(j);
							j++;
						}
					}
					subjectFragment = SingleSelectFragment.newInstance(subject);
					lsAnswerCards.add(subject);
					lsFragments.add(subjectFragment);
					break;
				default:

					break;
				}
				// Every question in the batch is written back, whatever its type.
				ltSubjectDao.update(subject);
			}
			
			return lsFragments;
		}
		@Override
		protected void onPostExecute(List<CursorFragment> result) {
			super.onPostExecute(result);
			// Copies the working list back on the UI thread, even when no fragments were built.
			LTStartPractiseActivity.this.lsAnswerCards.clear();
			LTStartPractiseActivity.this.lsAnswerCards.addAll(lsAnswerCards);
			if(result != null && result.size() > 0){
				totalCount = result.size();
				//显示页面
				if(iDisplayStart > 1){
					if(adapter == null){
						adapter = new CursorFragmentAdapter(getSupportFragmentManager());
						adapter.setDataSet(result);
						subjectViewPager.setAdapter(adapter);
					}else{
						adapter.setDataSet(result);
					}
				}else{
					adapter = new CursorFragmentAdapter(getSupportFragmentManager());
					adapter.setDataSet(result);
					subjectViewPager.setAdapter(adapter);
				}
				 
				String key = subjectTreeName ;
				//等级学习通进入时跳到上次记录的题目
				if(subjectLibTag == 0){
					if(sharedata != null){
						int taskPosition = sharedata.getInt(key, 0) ;
						subjectViewPager.setCurrentItem(taskPosition) ;
					}
				}
				
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}else{
				onErrorOpt();
			} 
		}
		
	}
	
	@Override
	public void onSkipPage() { 
		  // The Handler uses the calling thread's looper. currentPosition is read when the delayed
		  // move runs, 200 ms later.
		  new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(subjectViewPager != null){
					subjectViewPager.setCurrentItem(currentPosition + 1) ;
				}
			}
		}, 200); 
	}

	/**
	 * Asks for confirmation to quit. "继续" only closes the dialog, and "退出" saves and finishes.
	 */
	private void onShowLoginAlertDlg() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_quit, null);
		final Dialog dialog = new AlertDialog.Builder(LTStartPractiseActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Button cancel=(Button)layout.findViewById(R.id.dialog_quit);
		Button submit=(Button)layout.findViewById(R.id.dialog_quit_determine);
		TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
		tvContent.setText("是否退出?");
		cancel.setText("继续");
		submit.setText("退出");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
				
				saveCurrentSubjectStatus();
			}

			// Saves the grade-study position, clears the cards, closes the answer card if it is
			// open, and finishes. The loading dialog is shown and hidden around this synchronous
			// work.
			private void saveCurrentSubjectStatus() {
				
				showLoading();
				
				String key = subjectTreeName ;
				
				//等级学习通退出时记录当前题目
				if(subjectLibTag == 0){
					if(editdata != null){//记录当前题库标签，方便下次直接进入等级学习通
						editdata.putInt(key,currentPosition) ;
						editdata.commit() ;
					}
				}
				
				
				lsAnswerCards.clear();
				if(answerCcardDialog != null){
					answerCcardDialog.dismiss();
				}
				
				dismissLoading();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openAnswerCard:
			showAnswerCardDiagog();
			break;
		case R.id.study_grade_progerss://等级学习
			// Saves the grade-study position, opens the progress screen for the same tree and
			// closes this one.
			String key = subjectTreeName ;
			
			//等级学习通退出时记录当前题目
			if(subjectLibTag == 0){
				if(editdata != null){//记录当前题库标签，方便下次直接进入等级学习通
					editdata.putInt(key,currentPosition) ;
					editdata.commit() ;
				}
			}
			
			Intent intent = new Intent(this,LTStudyGradeProgressActivity.class) ;
			intent.putExtra("treeId", treeId) ;
			intent.putExtra("treeFieldName", subjectTreeName) ;
			startActivity(intent) ;
			finish();
			break;
		case R.id.collectSubject: 
			onClickCollectButton(currentPosition);
			break;
		case R.id.openSubAnalyzePanel:
			setAnalyzePanelViewStatus(currentPosition) ;
			break;
		default:
			break;
		}
	}

	private void onClickCollectButton(int currentPosition) {
		// Toggles the favourite in the subject table. When a package is open, the same mark is
		// mirrored into it.
		CursorFragment tempFt =  adapter.getCurrentFragment(currentPosition);
		if(tempFt == null){
			return ;
		}
		LTSubjectEntity subjectSign = tempFt.subject;
		if(subjectSign == null){
			return ;
		}
		subjectSign.getTmId();
		if(subjectSign.isCollected()){
			subjectSign.setCollected(false);
			subjectDao.update(subjectSign);
			ToastUtil.showMessage("已取消对本题的收藏!");
			setRadioButtonStatus(collectSubject,false,"收藏") ;
		}else{
			subjectSign.setCollected(true);
			subjectDao.update(subjectSign);
			ToastUtil.showMessage("已成功收藏了本题!");
			setRadioButtonStatus(collectSubject,true,"已收藏") ;
		}
		if(tPackage != null){//题库包的收藏记录
			tPackage.updateCollectSign(subjectSign.getTmId(), subjectSign.isCollected());
			packageDao.update(tPackage);
		}
	}
	
	/** 
	 * 切换当前题目解析面板的显示状态
	 * @param currentPostion 当前题目位置
	 */
	private void setAnalyzePanelViewStatus(int currentPostion) {
		// The analysed flag lives only on the in-memory entity, with no DAO call here.
		// setRadioButtonInitStatus reads it when the page is shown again.
		CursorFragment tempFt =  adapter.getCurrentFragment(currentPostion);
		if(tempFt == null){
			return ;
		}
		LTSubjectEntity subjectSign = tempFt.subject;
		if(subjectSign == null){
			return ;
		}
		if(subjectSign.isAnalysed()){
			setRadioButtonStatus(analyzeSubject,false,"解析");
			tempFt.setAnalyzePanelStatus(false);
			subjectSign.setAnalysed(false);
		}else{
			setRadioButtonStatus(analyzeSubject,true,"收起解析");
			tempFt.setAnalyzePanelStatus(true);
			subjectSign.setAnalysed(true);
		}
	}
	
	/**
	 * Sets the checked state, the colour and the label together. A null label becomes an empty
	 * string.
	 */
	public void setRadioButtonStatus(RadioButton view,boolean checked,String text){
		
		if(view == null){
			return ;
		}
		if(checked){
			view.setTextColor(getResources().getColor(R.color.customer_text)); 
			view.setChecked(true);
			view.setText(TextUtils.isEmpty(text)?"":text);
		}else{
			view.setChecked(false);
			view.setTextColor(getResources().getColor(R.color.tabhost_textcolor_unselect));
			view.setText(TextUtils.isEmpty(text)?"":text);
		}
		
	}

}
