/*
 * Loads one admission case record from a server, using the case id passed in the launching intent,
 * and lets a reviewer approve or reject it. onCreate binds the views and click handlers, then
 * calls onLoadScoreDataSet, which issues an async GET. Its handler checks the status envelope,
 * maps the data into LargeCaseDetailEntity with Gson, flattens many of its fields into
 * BigCasesEntity rows for LargeCasesDetailAdapter, fills the header TextViews and shows the review
 * list. onClick collapses and expands sections, and the reject and pass buttons call
 * ModifyCaseSelect. ModifyCaseSelect reads the shared field entity, which only the load handler
 * assigns, so the buttons rely on the load having completed first.
 */
package com.elvaria.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.largecase.adapter.CaseExamineAdapter;
import com.elvaria.angelassistant.plugins.largecase.adapter.LargeCasesDetailAdapter;
import com.elvaria.angelassistant.plugins.largecase.bean.BigCasesEntity;
import com.elvaria.angelassistant.plugins.largecase.bean.LargeCaseDetailEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入院病例
 */
public class LargeCasesDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tag passed to LogUtil.e when a response cannot be parsed as JSON.
	 */
	private static final String TAG = "LargeCasesDetailActivity";
	/**
	 * Client whose failure hook returns null for any error instead of a message string.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		public String onRequestFailed(Throwable error, String content) {
			return null;
		}
	};
	private TextView common_titlebar_title;
	private MyListView mylistview;
	private TextView creation_date, patient_name, patient_sex, patient_age,
			patient_nation, patient_marriage, patient_area, patient_occupation,
			patient_address, patient_ancestral,doctor_date,hos_number,inpatient_area,
			bed_number,description,relationship,physician;
	/**
	 * Fields ending in _text are the clickable section headers; the matching bare, _qian and _date
	 * fields are the bodies that onClick hides or shows.
	 */
	private TextView c_ryzd_text, c_ryzd, c_ryzd_date,
			cblzy_text, cblzy, cblzy_date, chief_complaint_text,
			medical_history_text, ccbzd_text, ccbzd,c_ryzd_qian,cblzy_qian;
	private TextView chief_complaint,medical_history;
	/**
	 * Each arrow shows rotate_title_down while its section is expanded and rotate_title_push while
	 * it is collapsed.
	 */
	private ImageView chief_complaint_img,medical_history_img,ccbzd_img,cblzy_img,c_ryzd_img;
	private Button reject_btn, through_btn;
	LargeCasesDetailAdapter lcAdapter;
	private CaseExamineAdapter examineAdapter;
	boolean flag = true;
	/**
	 * Per-section collapse flags: "0" means the section is expanded and "1" means collapsed;
	 * onClick flips each one when its header is tapped.
	 */
	String str_ryzd = "0";
	String str_ccbzd = "0";
	String str_cblzy = "0";
	String str_zs = "0";
	String str_xbs = "0";
	long status = 0;
	long cstate = -1;
	long cid = 0;
	private ScrollView cases_scroll;
	private MyListView examineListView;
	/**
	 * Appended to the load URL; stays "" when the activity has no intent.
	 */
	private String caseId = "";
	private LinearLayout sick_detail_linear_layout;
	/**
	 * Compared with "2" in the load handler to decide whether sick_detail_linear_layout is shown.
	 */
	private String roleGroup = "";

	/**
	 * Assigned only by the load response; ModifyCaseSelect reads its case id for the review
	 * request.
	 */
	LargeCaseDetailEntity entity = null;  //初始化大病历
	BigCasesEntity biEntity = new BigCasesEntity(); 
	/**
	 * Rows for the case-detail list in display order; parseData appends to it and passes the whole
	 * list to the adapter.
	 */
	List<BigCasesEntity> bcelist = new ArrayList<BigCasesEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_largecases_detail);
		
		common_titlebar_title = (TextView) findViewById(R.id.common_titlebar_title);
		common_titlebar_title.setText("入院病例");
		
		sick_detail_linear_layout = (LinearLayout) findViewById(R.id.sick_detail_linear_layout);

		Intent intent = getIntent();
		if (intent != null) {
		// getExtras() is dereferenced directly, so the launching intent is expected to carry
		// extras whenever it is present.
		caseId = intent.getExtras().getString("caseId");
		roleGroup = intent.getExtras().getString("roleGroup");
		// Writes roleGroup back into the same launching intent under the key it was read from.
		intent.putExtra("roleGroup", roleGroup);
		}

		cases_scroll = (ScrollView) findViewById(R.id.cases_scroll);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		patient_name = (TextView) findViewById(R.id.patient_name);
		patient_sex = (TextView) findViewById(R.id.patient_sex);
		patient_age = (TextView) findViewById(R.id.patient_age);
		patient_nation = (TextView) findViewById(R.id.patient_nation);
		patient_marriage = (TextView) findViewById(R.id.patient_marriage);
		patient_area = (TextView) findViewById(R.id.patient_area);
		patient_occupation = (TextView) findViewById(R.id.patient_occupation);
		patient_address = (TextView) findViewById(R.id.patient_address);
		patient_ancestral = (TextView) findViewById(R.id.patient_ancestral);
		doctor_date = (TextView) findViewById(R.id.hospital_doctor_date);
		creation_date = (TextView) findViewById(R.id.hospital_creation_date);
		hos_number = (TextView) findViewById(R.id.hospital_number);
		inpatient_area = (TextView) findViewById(R.id.hospital_inpatient_area);
		bed_number = (TextView) findViewById(R.id.hospital_bed_number);
		description = (TextView) findViewById(R.id.hospital_history_description);
		relationship = (TextView) findViewById(R.id.hospital_relationship);
		physician = (TextView) findViewById(R.id.resident_physician);
		reject_btn = (Button) findViewById(R.id.reject_btn);
		through_btn = (Button) findViewById(R.id.through_btn);
		chief_complaint= (TextView) findViewById(R.id.chief_complaint);
		medical_history= (TextView) findViewById(R.id.medical_history);
		c_ryzd_text = (TextView) findViewById(R.id.c_ryzd_text);
		c_ryzd = (TextView) findViewById(R.id.c_ryzd);
		c_ryzd_qian = (TextView) findViewById(R.id.c_ryzd_qian);
		c_ryzd_date = (TextView) findViewById(R.id.c_ryzd_date);
		cblzy_text = (TextView) findViewById(R.id.cblzy_text);
		cblzy = (TextView) findViewById(R.id.cblzy);
		cblzy_qian = (TextView) findViewById(R.id.cblzy_qian);
		cblzy_date = (TextView) findViewById(R.id.cblzy_date);
		chief_complaint_text = (TextView) findViewById(R.id.chief_complaint_text);
		medical_history_text = (TextView) findViewById(R.id.medical_history_text);
		ccbzd = (TextView) findViewById(R.id.ccbzd);
		ccbzd_text = (TextView) findViewById(R.id.ccbzd_text);
		chief_complaint_img = (ImageView) findViewById(R.id.chief_complaint_img);
		medical_history_img = (ImageView) findViewById(R.id.medical_history_img);
		ccbzd_img = (ImageView) findViewById(R.id.ccbzd_img);
		cblzy_img = (ImageView) findViewById(R.id.cblzy_img);
		c_ryzd_img = (ImageView) findViewById(R.id.c_ryzd_img);
		examineListView = (MyListView)findViewById(R.id.case_examine_list);
		// Created now but attached to examineListView only when the loaded case has at least one
		// review.
		examineAdapter = new CaseExamineAdapter(this);
		
		// All five arrows start pointing down, which matches the "0" (expanded) initial value of
		// every collapse flag.
		chief_complaint_img.setBackgroundResource(R.drawable.rotate_title_down);
		medical_history_img.setBackgroundResource(R.drawable.rotate_title_down);
		ccbzd_img.setBackgroundResource(R.drawable.rotate_title_down);
		cblzy_img.setBackgroundResource(R.drawable.rotate_title_down);
		c_ryzd_img.setBackgroundResource(R.drawable.rotate_title_down);
		
		// Among the arrow images, only medical_history_img gets a click listener; the other arrows
		// change only through their header text.
		reject_btn.setOnClickListener(this);
		through_btn.setOnClickListener(this);
		c_ryzd_text.setOnClickListener(this);
		ccbzd_text.setOnClickListener(this);
		cblzy_text.setOnClickListener(this);
		chief_complaint_text.setOnClickListener(this);
		medical_history_text.setOnClickListener(this);
		medical_history_img.setOnClickListener(this);
		// Tapping a detail row flips that row's isExpand and asks the adapter to redraw; the null
		// check ignores taps that arrive before any data has been loaded.
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(null != lcAdapter){
					BigCasesEntity entity =(BigCasesEntity) lcAdapter.getItem(position);
					if (null != entity) {
						if(entity.isExpand){
							entity.isExpand = false;
						}else {
							entity.isExpand = true;
						}
						lcAdapter.setDataSet();
					}
				}
			}
		});
		// Started last, so every view the response handler writes to is already bound.
		onLoadScoreDataSet();
	}
	
	/**
	 * Shared by the detail GET and the review PUT.
	 */
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	private void onLoadScoreDataSet() {
		// The case id is concatenated onto the path, so an empty caseId yields a URL that ends in
		// "/".
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/getDeatil/"+caseId;
		RequestParams params = new RequestParams();
		httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this,
				url,false) {

			@Override
			public void onSuccess(JSONObject response) {
				// Only JSONException is caught here; it is logged and reported with a load-failure
				// toast.
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					ToastUtil.showMessage("数据加载失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {

				// Failures are handled by the base handler only; no retry is made and the screen
				// keeps its empty views.
				super.onFailure(error);
			}

			// The response carries "status" as a JSON object whose text is re-parsed to read
			// "code", and "data" as text handed to Gson. Only code "0" fills the screen; any other
			// code leaves it unchanged without a message.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");
				String dataString = response.getString("data");
				JSONObject statusObject = new JSONObject(statusString);
				String code = statusObject.getString("code");
				Gson gson = new Gson();
				if (code.equals("0")) {
					entity = gson.fromJson(dataString, LargeCaseDetailEntity.class);
					// Visibility is set only when cstate is non-empty; otherwise the layout keeps
					// whatever visibility the XML gives it.
					if(entity.getCstate()!=null&&!entity.getCstate().equals("")){
						// For example, roleGroup "2" with cstate "NO_PASS" shows the layout, while
						// roleGroup "2" with "PASS", or roleGroup "1" with "NO_PASS", hides it.
						if(roleGroup.equals("2") && entity.getCstate().equals("NO_PASS")){
							sick_detail_linear_layout.setVisibility(View.VISIBLE);
						}else{
							sick_detail_linear_layout.setVisibility(View.GONE);
						}
					}
					// Rows given type 3 carry a big section title plus a title and content; rows
					// without setType keep BigCasesEntity's default type and carry only a title
					// and content. The order of the add calls is the order the list shows.
					BigCasesEntity biEntity = new BigCasesEntity();
					biEntity.setR_big_title("既往史");
					biEntity.setRc_title("平时一般健康状况");
					biEntity.setRc_content(entity.getCjwsYbjkqk());
					biEntity.setType(3);
					bcelist.add(biEntity);
					//---系统回顾-呼吸系统------------------
					BigCasesEntity biEntity4 = new BigCasesEntity();
					biEntity4.setR_big_title("系统回顾");
					biEntity4.setRc_title("呼吸系统");
					biEntity4.setRc_content(entity.getCxthgHxxt());
					biEntity4.setType(3);
					bcelist.add(biEntity4);			
					
					//---系统回顾-循环系统
					BigCasesEntity biEntity5 = new BigCasesEntity();
					biEntity5.setcTitle("循环系统");
					biEntity5.setC_Content(entity.getCxthgXuhxt());
					bcelist.add(biEntity5);
					
					//---系统回顾-消化系统
					BigCasesEntity biEntity6 = new BigCasesEntity();
					biEntity6.setcTitle("消化系统");
					biEntity6.setC_Content(entity.getCxthgXihxt());
					bcelist.add(biEntity6);
					
					//---系统回顾-泌尿系统
					BigCasesEntity biEntity7 = new BigCasesEntity();
					biEntity7.setcTitle("泌尿系统");
					biEntity7.setC_Content(entity.getCxthgMlxt());
					bcelist.add(biEntity7);	
					
					//---系统回顾-血液系统
					BigCasesEntity biEntity8 = new BigCasesEntity();
					biEntity8.setcTitle("血液系统");
					biEntity8.setC_Content(entity.getCxthgXyxt());
					bcelist.add(biEntity8);
					
					//---系统回顾-内分泌系统
					BigCasesEntity biEntity9 = new BigCasesEntity();
					biEntity9.setcTitle("内分泌系统");
					biEntity9.setC_Content(entity.getCxthgNfmxt());
					bcelist.add(biEntity9);
					
					//---系统回顾-神经系统
					BigCasesEntity biEntity10 = new BigCasesEntity();
					biEntity10.setcTitle("神经系统");
					biEntity10.setC_Content(entity.getCxthgSjxt1());
					bcelist.add(biEntity10);
					
					//---系统回顾-肌肉骨关节系统
					BigCasesEntity biEntity12 = new BigCasesEntity();
					biEntity12.setcTitle("肌肉骨关节系统");
					biEntity12.setC_Content(entity.getCxthgGgjxt());
					bcelist.add(biEntity12);
					
					//个人史
					BigCasesEntity biEntity13 = new BigCasesEntity();
					biEntity13.setcTitle("个人史");
					biEntity13.setC_Content(entity.getCxthgGrs());
					bcelist.add(biEntity13);
					
					//月经婚姻史
					BigCasesEntity biEntity14 = new BigCasesEntity();
					biEntity14.setcTitle("月经婚姻史");
					biEntity14.setC_Content(entity.getCxthgYjhys());
					bcelist.add(biEntity14);
					
					//家庭史
					BigCasesEntity biEntity15 = new BigCasesEntity();
					biEntity15.setcTitle("家庭史");
					biEntity15.setC_Content(entity.getCxthgJts());
					bcelist.add(biEntity15);
					
					//------体格检查  生命体征   检查---------------
					BigCasesEntity biEntity01 = new BigCasesEntity();
					// Type 1 row holds seven separate vital-sign values instead of one content
					// string.
					biEntity01.setBigTitle("体格检查");
					biEntity01.setcTitle("生命体征");
					biEntity01.setCtgjcSmtzBp(entity.getCtgjcSmtzBp());
					biEntity01.setCtgjcSmtzC(entity.getCtgjcSmtzC());
					biEntity01.setCtgjcSmtzCf1(entity.getCtgjcSmtzCf1());
					biEntity01.setCtgjcSmtzCf2(entity.getCtgjcSmtzCf2());
					biEntity01.setCtgjcSmtzP(entity.getCtgjcSmtzP());
					biEntity01.setCtgjcSmtzR(entity.getCtgjcSmtzR());
					biEntity01.setCtgjcSmtzT(entity.getCtgjcSmtzT());
					biEntity01.setType(1);
					bcelist.add(biEntity01);
					
					//---检查---一般情况
					BigCasesEntity biEntity16 = new BigCasesEntity();
					biEntity16.setcTitle("一般情况");
					biEntity16.setC_Content(entity.getCtgjcYbqk1());
					bcelist.add(biEntity16);
					
					//---检查---皮肤粘膜
					BigCasesEntity biEntity17 = new BigCasesEntity();
					biEntity17.setcTitle("皮肤粘膜");
					biEntity17.setC_Content(entity.getCtgjcPfnm());
					bcelist.add(biEntity17);
					
					//---检查---浅表淋巴结
					BigCasesEntity biEntity18= new BigCasesEntity();
					biEntity18.setcTitle("浅表淋巴结");
					biEntity18.setC_Content(entity.getCtgjcQblbj());
					bcelist.add(biEntity18);
					
					//---检查--头颈  头部及其血管
					BigCasesEntity biEntity19 = new BigCasesEntity();
					biEntity19.setcTitle("头部及其血管");
					biEntity19.setC_Content(entity.getCtgjcTbqg());
					bcelist.add(biEntity19);
					
					//---检查--头颈  -颈部
					BigCasesEntity biEntity20= new BigCasesEntity();
					biEntity20.setcTitle("颈部");
					biEntity20.setC_Content(entity.getCtgjcJb());
					bcelist.add(biEntity20);
					
					//---检查--胸廓  -胸部
					BigCasesEntity biEntity21 = new BigCasesEntity();
					biEntity21.setcTitle("胸部");
					biEntity21.setC_Content(entity.getCtgjcXb());
					bcelist.add(biEntity21);
					
					//---检查--胸廓 -胸廓
					BigCasesEntity biEntity22 = new BigCasesEntity();
					biEntity22.setcTitle("胸廓");
					biEntity22.setC_Content(entity.getCtgjcXl());
					bcelist.add(biEntity22);
					
					//---检查--胸廓  -乳腺
					BigCasesEntity biEntity23 = new BigCasesEntity();
					biEntity23.setcTitle("乳腺");
					biEntity23.setC_Content(entity.getCtgjcRx());
					bcelist.add(biEntity23);		
					
					//----视诊
					BigCasesEntity biEntity25 = new BigCasesEntity();
					// The examination groups repeat 视诊, 触诊, 叩诊 and 听诊 three times, read from the
					// getters ending in 1, then 2, then 3.
					biEntity25.setcTitle("视诊");
					biEntity25.setC_Content(entity.getCtgjcSz1());
					bcelist.add(biEntity25);
					
					//----触诊
					BigCasesEntity biEntity26 = new BigCasesEntity();
					biEntity26.setcTitle("触诊");
					biEntity26.setC_Content(entity.getCtgjcCz1());
					bcelist.add(biEntity26);
					
					//----叩诊
					BigCasesEntity biEntity27 = new BigCasesEntity();
					biEntity27.setcTitle("叩诊");
					biEntity27.setC_Content(entity.getCtgjcKz1());
					bcelist.add(biEntity27);
					
					//----听诊
					BigCasesEntity biEntity28 = new BigCasesEntity();
					biEntity28.setcTitle("听诊");
					biEntity28.setC_Content(entity.getCtgjcTz1());
					bcelist.add(biEntity28);
					
					//----视诊
					BigCasesEntity biEntity45 = new BigCasesEntity();
					biEntity45.setcTitle("视诊");
					biEntity45.setC_Content(entity.getCtgjcSz2());
					bcelist.add(biEntity45);
					
					//----触诊
					BigCasesEntity biEntity46 = new BigCasesEntity();
					biEntity46.setcTitle("触诊");
					biEntity46.setC_Content(entity.getCtgjcCz2());
					bcelist.add(biEntity46);
					
					//----叩诊，左右两侧数值
					BigCasesEntity biEntity0 =new BigCasesEntity();
					biEntity0.setCtgjcKzy1(entity.getCtgjcKzy1());
					biEntity0.setCtgjcKzy2(entity.getCtgjcKzy2());
					biEntity0.setCtgjcKzy3(entity.getCtgjcKzy3());
					biEntity0.setCtgjcKzy4(entity.getCtgjcKzy4());
					biEntity0.setCtgjcKzz1(entity.getCtgjcKzz1());
					biEntity0.setCtgjcKzz2(entity.getCtgjcKzz2());
					biEntity0.setCtgjcKzz3(entity.getCtgjcKzz3());
					biEntity0.setCtgjcKzz4(entity.getCtgjcKzz4());
					// Type 2 row carries four right-side and four left-side percussion values; it
					// sits between the second group's 触诊 and 叩诊 rows.
					biEntity0.setType(2);
					bcelist.add(biEntity0);
					BigCasesEntity biEntitys = new BigCasesEntity();
					biEntitys.setcTitle("叩诊");
					biEntitys.setC_Content(entity.getCtgjcKz2());
					bcelist.add(biEntitys);
					
					//----听诊
					BigCasesEntity biEntity30 = new BigCasesEntity();
					biEntity30.setcTitle("听诊");
					biEntity30.setC_Content(entity.getCtgjcTz2());
					bcelist.add(biEntity30);
					
					BigCasesEntity biEntity31= new BigCasesEntity();
					biEntity31.setcTitle("桡动脉");
					biEntity31.setC_Content(entity.getCtgjcRdm());
					bcelist.add(biEntity31);	
					
					BigCasesEntity biEntity32 = new BigCasesEntity();
					biEntity32.setcTitle("周围血管征");
					biEntity32.setC_Content(entity.getCtgjcZwxg());
					bcelist.add(biEntity32);	
					
					BigCasesEntity biEntity33 = new BigCasesEntity();
					biEntity33.setcTitle("腹部");
					biEntity33.setC_Content(entity.getCtgjcFb());
					bcelist.add(biEntity33);	
					
					//----视诊
					BigCasesEntity biEntity47= new BigCasesEntity();
					biEntity47.setcTitle("视诊");
					biEntity47.setC_Content(entity.getCtgjcSz3());
					bcelist.add(biEntity47);	
					
					//----触诊
					BigCasesEntity biEntity48= new BigCasesEntity();
					biEntity48.setcTitle("触诊");
					biEntity48.setC_Content(entity.getCtgjcCz3());
					bcelist.add(biEntity48);
					
					//----叩诊
					BigCasesEntity biEntity50= new BigCasesEntity();
					biEntity50.setcTitle("叩诊");
					biEntity50.setC_Content(entity.getCtgjcKz3());
					bcelist.add(biEntity50);
					
					//----听诊
					BigCasesEntity biEntity51= new BigCasesEntity();
					biEntity51.setcTitle("听诊");
					biEntity51.setC_Content(entity.getCtgjcTz3());
					bcelist.add(biEntity51);
					
					
					BigCasesEntity biEntity38 = new BigCasesEntity();
					biEntity38.setcTitle("肛门、直肠");
					biEntity38.setC_Content(entity.getCtgjcGzc());
					bcelist.add(biEntity38);	
					
					BigCasesEntity biEntity39 = new BigCasesEntity();
					biEntity39.setcTitle("外生殖器官");
					biEntity39.setC_Content(entity.getCtgjcWszq());
					bcelist.add(biEntity39);	
					
					BigCasesEntity biEntity40 = new BigCasesEntity();
					biEntity40.setcTitle("脊柱");
					biEntity40.setC_Content(entity.getCtgjcJz());
					bcelist.add(biEntity40);	
					
					BigCasesEntity biEntity42 = new BigCasesEntity();
					biEntity42.setcTitle("神经系统");
					biEntity42.setC_Content(entity.getCtgjcSjxt2());
					bcelist.add(biEntity42);	
					
					BigCasesEntity biEntity43 = new BigCasesEntity();
					biEntity43.setcTitle("专科情况");
					biEntity43.setC_Content(entity.getCtgjcZkqk());
					bcelist.add(biEntity43);	

					BigCasesEntity biEntity44 = new BigCasesEntity();
					biEntity44.setcTitle("实验室及特殊监测");
					biEntity44.setC_Content(entity.getCtgjcSysjc());
					bcelist.add(biEntity44);	
					
					// The adapter is created and attached once; later loads only replace its data
					// set.
					if(null == lcAdapter){
						lcAdapter = new LargeCasesDetailAdapter(LargeCasesDetailActivity.this);
						lcAdapter.setDataSet(bcelist); 
						mylistview.setAdapter(lcAdapter);
					}else {
						lcAdapter.setDataSet(bcelist); 
					}
					
					// Concatenating with "" turns a null value into the text "null" rather than
					// throwing.
					patient_name.setText(entity.getCname()+"");
					patient_sex.setText(entity.getCsex()+"");
					// An age such as "45" is shown as "45岁"; an empty age stays empty and a null
					// age shows "null".
					if(entity.getCage()!=null && !entity.getCage().equals(""))
					{
						patient_age.setText(entity.getCage()+"岁");
					}
					else
					{
						patient_age.setText(entity.getCage()+"");
					}
					patient_nation.setText(entity.getCnation()+"");
					// The constant is compared first, so a null marriage value falls through to 未婚
					// without throwing.
					if ("YES".equals(entity.getCisMarry())) {
						patient_marriage.setText("已婚");
					} else {
						patient_marriage.setText("未婚");
					}
					// Department and occupation go through TextUtils.isEmpty so null shows as
					// blank; the labeled fields below concatenate directly, so a null address
					// shows as "地址:null".
					patient_area.setText(TextUtils.isEmpty(entity.getCdepName())?"":entity.getCdepName());
					patient_occupation.setText("职业:"+(TextUtils.isEmpty(entity.getCzhiye())?"":entity.getCzhiye()));
					patient_address.setText("地址:"+entity.getCaddress());
					patient_ancestral.setText("出生地:"+entity.getCbirthPlace());
					doctor_date.setText(entity.getCjlDate()+"就诊");
					creation_date.setText("创建日期:"+entity.getCruyuanDate());
					hos_number.setText("住院号:"+entity.getCzyNo());
					inpatient_area.setText("病区:"+entity.getClesion());
					bed_number.setText("床号:"+entity.getCbedNo());
					description.setText("病史陈述者:"+entity.getCbscsz());
					relationship.setText("与患者关系:"+entity.getChuanzheUser());
					physician.setText("医生姓名:"+entity.getCreateUserNmae());
					chief_complaint.setText(entity.getCzs()+"");
					medical_history.setText(entity.getCxbs()+"");
					cblzy.setText(entity.getCblzy()+"");
					cblzy_qian.setText("医生签字:"+entity.getCysqm1());
					cblzy_date.setText("时间:"+entity.getCysqm1Date());
					c_ryzd.setText(entity.getCryzd()+"");
					c_ryzd_qian.setText("医生签字:"+entity.getCysqm2());
					c_ryzd_date.setText("时间:"+entity.getCysqm2Date());
					ccbzd.setText(entity.getCcbzd()+"");
					// Review rows are attached only when the list is non-null and non-empty;
					// otherwise examineListView keeps no adapter.
					if(entity.getReview() != null && entity.getReview().size() > 0)
					{
					    examineAdapter.setDataSet(entity.getReview());
					    examineListView.setAdapter(examineAdapter);
					}
				}
			}
		});
	}
	
	/**
	 * The title bar back action simply closes this screen.
	 */
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	/**
	 * Public with a View parameter so it can serve as a click handler; jumps the detail scroll
	 * view to its top.
	 */
	public void on_Upward(View v){
		cases_scroll.fullScroll(ScrollView.FOCUS_UP);
	}
	
	/**
	 * Jumps the detail scroll view to its bottom.
	 */
	public void on_Down(View v){
		cases_scroll.fullScroll(ScrollView.FOCUS_DOWN);
	}

	
	
	/**
	 * Each header tap flips its flag: from "0" it hides the body and shows the push arrow, from
	 * "1" it shows the body and the down arrow. The medical-history text and image share one flag,
	 * so tapping either toggles the same section.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chief_complaint_text:
			if (str_zs.equals("0")) {
				str_zs = "1";
				chief_complaint.setVisibility(View.GONE);
				chief_complaint_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_zs = "0";
				chief_complaint.setVisibility(View.VISIBLE);
				chief_complaint_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		case R.id.medical_history_text:
			if (str_xbs.equals("0")) {
				str_xbs = "1";
				medical_history.setVisibility(View.GONE);
				medical_history_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_xbs = "0";
				medical_history.setVisibility(View.VISIBLE);
				medical_history_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		case R.id.medical_history_img:
			if (str_xbs.equals("0")) {
				str_xbs = "1";
				medical_history.setVisibility(View.GONE);
				medical_history_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_xbs = "0";
				medical_history.setVisibility(View.VISIBLE);
				medical_history_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		// The two signed sections also hide and show their signature and time lines together with
		// the body.
		case R.id.cblzy_text:
			if (str_cblzy.equals("0")) {
				str_cblzy = "1";
				cblzy.setVisibility(View.GONE);
				cblzy_qian.setVisibility(View.GONE);
				cblzy_date.setVisibility(View.GONE);
				cblzy_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_cblzy = "0";
				cblzy.setVisibility(View.VISIBLE);
				cblzy_qian.setVisibility(View.VISIBLE);
				cblzy_date.setVisibility(View.VISIBLE);
				cblzy_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		case R.id.ccbzd_text:
			if (str_ccbzd.equals("0")) {
				str_ccbzd = "1";
				ccbzd.setVisibility(View.GONE);
				ccbzd_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_ccbzd = "0";
				ccbzd.setVisibility(View.VISIBLE);
				ccbzd_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		case R.id.c_ryzd_text:
			if (str_ryzd.equals("0")) {
				str_ryzd = "1";
				c_ryzd.setVisibility(View.GONE);
				c_ryzd_qian.setVisibility(View.GONE);
				c_ryzd_date.setVisibility(View.GONE);
				c_ryzd_img.setBackgroundResource(R.drawable.rotate_title_push);
			} else {
				str_ryzd = "0";
				c_ryzd.setVisibility(View.VISIBLE);
				c_ryzd_qian.setVisibility(View.VISIBLE);
				c_ryzd_date.setVisibility(View.VISIBLE);
				c_ryzd_img.setBackgroundResource(R.drawable.rotate_title_down);
			}
			break;
		// Reject and pass send spState "REJECT" and "PASS" respectively.
		case R.id.reject_btn:
			ModifyCaseSelect("REJECT");
			break;
		case R.id.through_btn:
			ModifyCaseSelect("PASS");
			break;
		default:
			break;
		}
	}
	/**
	 * The cstate parameter shadows the long field of the same name; the request sends it as
	 * spState with an empty reviewMess.
	 */
	private void ModifyCaseSelect(String cstate)
	{
		// Uses the case id from the loaded entity rather than the caseId field, so entity must
		// already be set when a button is tapped.
		String url = "http://203.0.113.10:9090/api/app/rotationProcess/caseRecord/bigCasesReview/"+entity.getCaseId();

		RequestParams rparams = new RequestParams();
		rparams.put("reviewMess", "");
		rparams.put("spState", cstate);
		httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(this, url, false){
			
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseData(response);
				} catch (JSONException e) {
					LogUtil.e(TAG, e.getMessage(), e);
					ToastUtil.showMessage("审批失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {

				super.onFailure(error);
			}

			// Only the status part is read, mapped into StateEntity with Gson; code "0" closes the
			// screen and shows a success toast, and any other code shows a failure toast and keeps
			// the screen open.
			private void parseData(JSONObject response) throws JSONException {
				String statusString = response.getString("status");

				Gson gson = new Gson();
				StateEntity stateEntity = gson.fromJson(statusString,
						StateEntity.class);
				if (stateEntity.getCode().equals("0")) {
					LargeCasesDetailActivity.this.finish();
					ToastUtil.showMessage("审批成功");
				} else {

					ToastUtil.showMessage("审批失败");
				}
			}
		});
	
	}

}
