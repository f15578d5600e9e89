/*
 * Collects the fields of an academic meeting on a single form and posts them as JSON to a save
 * endpoint. In create mode only two dictionaries are fetched, and they fill the sponsor and
 * meeting-type pickers. In edit mode (intent type 2) the existing meeting is also fetched, and the
 * form is filled from it. Requests are chained through onNetworkSuccess by request code: 1
 * (sponsor dictionary) triggers 2 (type dictionary), which in edit mode triggers 4 (detail), so
 * both dictionaries exist before codes in the detail are turned into display text. The picker
 * dialogs, the member picker result and the submit handler share the selected codes, the member
 * list and the submitMeeting object.
 */
package com.elvaria.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.advanceapply.bean.ConMemberEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.DictionaryCodeEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingDetailEntity;
import com.elvaria.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DatePickDialogUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network results arrive through the BaseNetActivity callbacks onNetworkSuccess and onNetworkFail,
 * keyed by the integer passed to get(). Every clickable form widget is routed to the single
 * onClick below.
 */
public class CreateMeetingActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView uiTitleTv;
    private Button submitBtn;
    private Button selectPeopleBtn;
    private TextView depNameTv;
    private EditText meetingNameEd;
    private EditText sponsorEd;
    private EditText meetingTypeEd;
    private EditText startYMDEd;
    private EditText startHMSEd;
    private EditText endYMDEd;
    private EditText endHMSEd;
    private EditText placeEd;
    private EditText contentEd;
    private EditText remarkEd;
    private TextView applyNameTv;
    private TextView applyTimeTv;
    private TextView selectedPeopleTv;
    private RelativeLayout selectedPeopleLayout;
    private RelativeLayout selectedLayout;
    /**
     * Index into dwCodeList or typeCodeList for whichever wheel dialog is open. Both dialogs reset
     * it to 0 when they open, so the two share one field without mixing values.
     */
    private int position;
    private List<MeetingMemberEntity> selectedMemberList;
    private DictionaryCodeEntity dwCode; // 主办单位
    private DictionaryCodeEntity typeCode; //会议类型
    private List<String> dwCodeList; // 主办单位
    private List<String> typeCodeList; //会议类型
    /**
     * Dictionary code, not display text, of the chosen sponsor. This is what gets submitted, while
     * sponsorEd shows the matching value.
     */
    private String selectedDWCode;
    private String selectedTypeCode;
    /**
     * A single instance is reused for every submit. The host department fields are set once in
     * onInitializedUI, and the rest are overwritten on each submit.
     */
    private MeetingDetailEntity submitMeeting;
    private AsyncHttpClient httpClient;
    /**
     * Meeting loaded by request 4 in edit mode. It stays null in create mode.
     */
    private MeetingDetailEntity detail;
    /**
     * Read from the intent extras. The value 2 switches the screen into edit mode, with an id, a
     * detail load and the member layout shown.
     */
    private int type;
    private String id;
    /**
     * Starts every list empty and non-null and both selected codes as empty strings, so the size
     * checks in onClick and onSubmitMeeting work before any response arrives. The id field stays
     * null unless onCreate sets it.
     */
    public CreateMeetingActivity(){
        this.uiTitleTv = null;
        this.submitBtn = null;
        this.selectPeopleBtn = null;
        this.depNameTv = null;
        this.meetingNameEd = null;
        this.sponsorEd = null;
        this.meetingTypeEd = null;
        this.startYMDEd = null;
        this.startHMSEd = null;
        this.endYMDEd = null;
        this.endHMSEd = null;
        this.placeEd = null;
        this.contentEd = null;
        this.remarkEd = null;
        this.applyNameTv = null;
        this.applyTimeTv = null;
        this.selectedPeopleTv = null;
        this.selectedPeopleLayout = null;
        this.selectedLayout = null;
        this.position = 0;
        this.selectedMemberList = new ArrayList<MeetingMemberEntity>();
        this.dwCode = null;
        this.typeCode = null;
        this.dwCodeList = new ArrayList<String>();
        this.typeCodeList = new ArrayList<String>();
        this.selectedDWCode = "";
        this.selectedTypeCode = "";
        this.submitMeeting = new MeetingDetailEntity();
        this.httpClient = new AsyncHttpClient();
        this.detail = null;
        this.type = 0;

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        registerReceiver(new String[] {"After"});
        // Expects the launching intent to carry extras containing "type". In edit mode it must
        // also carry "id", which is used for the detail request and for the submitted meeting.
        this.type = getIntent().getExtras().getInt("type");
        if(type == 2){
           this.id = getIntent().getExtras().getString("id");
        }

        // Must run after type and id are read, because the UI setup branches on type and finally
        // starts the request chain.
        onInitializedUI();
    }
    /**
     * Binds the views, fills in the applicant's department and name from the shared logged-in
     * user, wires the click listeners, and then starts loading the dictionaries.
     */
    private void onInitializedUI() {
        this.uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        this.uiTitleTv.setText("添加学术会议");
        this.selectedPeopleLayout = (RelativeLayout)findViewById(R.id.activity_create_meeting_people_layout);
        this.selectedLayout = (RelativeLayout)findViewById(R.id.activity_create_meeting_select_layout);
        this.selectedPeopleTv = (TextView)findViewById(R.id.activity_create_meeting_people);
        this.depNameTv = (TextView)findViewById(R.id.activity_create_meeting_depname);
        this.submitBtn = (Button)findViewById(R.id.activity_create_meeting_submit);
        this.meetingNameEd = (EditText)findViewById(R.id.activity_create_meeting_name);
        this.sponsorEd = (EditText)findViewById(R.id.activity_create_meeting_sponsor);
        this.meetingTypeEd = (EditText)findViewById(R.id.activity_create_meeting_type);
        this.startYMDEd = (EditText)findViewById(R.id.activity_create_meeting_starttime_ymd);
        this.startHMSEd = (EditText)findViewById(R.id.activity_create_meeting_starttime_hms);
        this.endYMDEd = (EditText)findViewById(R.id.activity_create_meeting_endtime_ymd);
        this.endHMSEd = (EditText)findViewById(R.id.activity_create_meeting_endtime_hms);
        this.placeEd = (EditText)findViewById(R.id.activity_create_meeting_place);
        this.contentEd = (EditText)findViewById(R.id.activity_create_meeting_content);
        this.remarkEd = (EditText)findViewById(R.id.activity_create_meeting_remark);
        this.selectPeopleBtn = (Button)findViewById(R.id.activity_create_meeting_selectpeople);
        this.applyNameTv = (TextView)findViewById(R.id.activity_create_meeting_applier);
        this.applyTimeTv = (TextView)findViewById(R.id.activity_create_meeting_applytime);
        // Each level is checked for null, so a missing user or department leaves those labels as
        // set in the layout, and the host department of submitMeeting stays unset.
        if(Constants.userentity != null){
            if(Constants.userentity.dept != null){
                submitMeeting.setHosdeptId(Constants.userentity.dept.getId());
                submitMeeting.setHosdeptName(Constants.userentity.dept.getName());
                depNameTv.setText(Constants.userentity.dept.getName());
            }
            applyNameTv.setText(Constants.userentity.name);
        }

        // The edit screen shows the member summary right away, because the detail load fills it
        // in.
        if (this.type == 2) {
            this.selectedPeopleLayout.setVisibility(View.VISIBLE);
            this.selectedLayout.setVisibility(View.GONE);
        }
        // The application time shown is the moment the form opened, not the moment it was
        // submitted.
        applyTimeTv.setText(DateUtil.getStrDate(Long.valueOf(System.currentTimeMillis())));
        submitBtn.setOnClickListener(this);
        sponsorEd.setOnClickListener(this);
        meetingTypeEd.setOnClickListener(this);
        startYMDEd.setOnClickListener(this);
        startHMSEd.setOnClickListener(this);
        endYMDEd.setOnClickListener(this);
        endHMSEd.setOnClickListener(this);
        this.selectPeopleBtn.setOnClickListener(this);

        // Starts the chain of requests 1, then 2, then 4 in edit mode, all handled in
        // onNetworkSuccess.
        onLoadSelection();
    }
    /**
     * Request code 4 loads the meeting being edited by its id. It is called only after the type
     * dictionary arrives, so that onRefreshUI can map the codes.
     */
    private void onLoadScoreDataSet() {
        String requestUrl = "http://203.0.113.10:9090/api/app/AcademicConference/conferenceDetail?id="+id;
        this.get(4,requestUrl);
    }
    private void onLoadSelection(){ // 加载主办单位字典
        String requestUrl = "http://203.0.113.10:9090/api/dictionary/getByCode/XSHY_ZBDW";
        this.get(1,requestUrl);
    }

    /**
     * Expects a body whose "status" field is itself a JSON string holding "code". Only code "0" is
     * acted on; any other code is dropped silently, with no toast. Parse errors show a retry
     * toast.
     */
    @Override public void onNetworkSuccess(int requestCode, String jsonData) {
        try {
            //	解析出json范围内容
            JSONObject jsonObject =  new JSONObject(jsonData);
            String status = jsonObject.getString("status");
            JSONObject sta = new JSONObject(status);
            String code = sta.getString("code");
            if (code.equals("0")) {
                String resultString = jsonObject.getString("data");
                Gson gson = new Gson();
                // Request 1 is the sponsor dictionary. Its child values fill the list shown by the
                // sponsor wheel.
                if(requestCode ==1){
                    this.dwCode = gson.fromJson(resultString, DictionaryCodeEntity.class);
                    // Request 2 is issued here, so the type dictionary is only loaded after the
                    // sponsor dictionary has succeeded.
                    String requestUrl = "http://203.0.113.10:9090/api/dictionary/getByCode/XSHY_HYLX";
                    this.get(2,requestUrl);
                    // Only the display values are kept in dwCodeList. The codes are looked up
                    // again by value when one is picked.
                    if(dwCode != null && dwCode.getChild() != null && dwCode.getChild().size() > 0){
                        for(int i = 0; i < dwCode.getChild().size(); i++){
                            dwCodeList.add(dwCode.getChild().get(i).getValue());
                        }
                    }

                }else if(requestCode ==2){
                    this.typeCode = gson.fromJson(resultString, DictionaryCodeEntity.class);
                    if(typeCode != null && typeCode.getChild() != null && typeCode.getChild().size() > 0){
                        for(int i = 0; i < typeCode.getChild().size(); i++){
                            typeCodeList.add(typeCode.getChild().get(i).getValue());
                        }
                    }
                    // In edit mode the detail is loaded only now, once both dictionaries are
                    // present for the code-to-text mapping in onRefreshUI.
                    if(this.type == 2){
                        onLoadScoreDataSet();
                    }

                }else if(requestCode ==3){
                    // Request code 3 clears the shared state, confirms and closes the screen, the
                    // same as the save handler in onSubmitMeeting.
                    Constants.state.clear();
                    showToast("提交成功");
                    this.finish();

                }else if(requestCode ==4){
                    // Request 4 returns the meeting being edited, which is parsed and shown at
                    // once.
                    this.detail = gson.fromJson(resultString, MeetingDetailEntity.class);
                    onRefreshUI();

                }


            }
        }catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }
    /**
     * Fills the form from detail. Sponsor and type codes are turned back into display text through
     * the dictionaries, and both selected codes are restored so that a submit without re-picking
     * keeps them.
     */
    private void  onRefreshUI(){
        if(detail != null){
            // If a code matches no dictionary child, the field stays empty and the selected code
            // stays "", so validation then asks for a choice.
            if(detail.getSponsor() != null && dwCode != null && dwCode.getChild() != null && dwCode.getChild().size() > 0){
                for(int i = 0; i < dwCode.getChild().size(); i++){
                    if(detail.getSponsor().equals(dwCode.getChild().get(i).getCode())){
                        sponsorEd.setText(dwCode.getChild().get(i).getValue());
                        this.selectedDWCode = detail.getSponsor();
                    }
                }
            }
            if(detail.getConferenceType() != null && typeCode != null && typeCode.getChild() != null && typeCode.getChild().size() > 0){
                for(int i = 0; i < typeCode.getChild().size(); i++){
                    if(detail.getConferenceType().equals(typeCode.getChild().get(i).getCode())){
                        meetingTypeEd.setText(typeCode.getChild().get(i).getValue());
                        this.selectedTypeCode = detail.getConferenceType();
                    }
                }
            }
            // Copies each participant into selectedMemberList, adding to what is already there,
            // and builds the summary text at the same time.
            if(detail.getConferenceUserList() != null && detail.getConferenceUserList().size() > 0){
                String people ="";
                for(int i=0 ; i<detail.getConferenceUserList().size();i++){
                    MeetingMemberEntity member = new MeetingMemberEntity();
                    member.setUserId(detail.getConferenceUserList().get(i).getUserId());
                    member.setUserName(detail.getConferenceUserList().get(i).getUserName());
                    if(i==0){
                        people = detail.getConferenceUserList().get(i).getUserName();
                    }else{
                        // Names are joined with "、". For example, three members A, B and C give
                        // "A、B、C".
                        people  = people+"、"+detail.getConferenceUserList().get(i).getUserName();
                    }
                    selectedMemberList.add(member);
                }
                selectedPeopleTv.setText(people);

            }
            // Missing text fields show "无" instead of staying blank. A name filled this way is not
            // empty, so it passes the submit validation.
            depNameTv.setText(detail.getHosdeptName() != null ? detail.getHosdeptName():"无");
            meetingNameEd.setText(detail.getName() != null ? detail.getName():"无");
            placeEd.setText(detail.getAddress() != null ? detail.getAddress():"无");
            contentEd.setText(detail.getContent() != null ? detail.getContent():"无");
            remarkEd.setText(detail.getRemark() != null ? detail.getRemark():"无");
            if(detail.getStartTime() != null){
                // The stored time is split on spaces into a date part and a time part. A value
                // with no space fills only the date field and clears the time field.
                String date[] = detail.getStartTime().split(" ");
                startYMDEd.setText(date[0] != null ? date[0] : "");
                startHMSEd.setText(date.length > 1 && date[1] != null ? date[1]:"");
            }
            if(detail.getEndTime() != null){
                String  date[] = detail.getEndTime().split(" ");
                endYMDEd.setText(date[0] != null ? date[0] : "");
                endHMSEd.setText(date.length > 1 && date[1] != null ? date[1]:"");
            }
        }
    }

    /**
     * Every failed request, whatever its code, gets the same generic retry toast, and the chain of
     * requests stops there.
     */
    @Override public void onNetworkFail(int requestCode,String reason) {
        showToast("请求失败, 请重试!");
    }

    /**
     * Handles the result from MeetingMemberActivity without checking requestCode or resultCode.
     * Any result that carries data replaces the selection.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            // The returned "peopleList" replaces the whole member list, including any members
            // loaded from the detail in edit mode.
            this.selectedMemberList = (List<MeetingMemberEntity>)data.getSerializableExtra("peopleList");
            // An empty selection hides the summary row, and the submit check then rejects the form
            // until someone is picked again.
            if(selectedMemberList.size() > 0){
                this.selectedPeopleLayout.setVisibility(View.VISIBLE);
                String people ="";
                for(int i=0 ; i < selectedMemberList.size() ;i++){
                    if(i==0){
                        people = selectedMemberList.get(i).getUserName();
                    }else{
                        people  = people+"、"+selectedMemberList.get(i).getUserName();
                    }
                }
                selectedPeopleTv.setText(people);
            }else{
                this.selectedPeopleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The title bar back button and the hardware back key both clear the shared state before
     * leaving.
     */
    @Override public void onTitlebarBackKey(View backBtn) {
        Constants.state.clear();
        finish();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键时清空状态
            Constants.state.clear();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // Each handled view id opens its picker, launches member selection or validates and
        // submits the form. Ids not listed do nothing.
        switch (v.getId()){
            case R.id.activity_create_meeting_sponsor:
                if(dwCodeList.size() > 0){
                    onSelectDW();
                }else{
                    ToastUtil.showMessage("暂无主办单位");
                }

                break;
            case R.id.activity_create_meeting_type:
                if(typeCodeList.size() > 0){
                    onSelectType();
                }else{
                    ToastUtil.showMessage("暂无会议类型");
                }

                break;
            case R.id.activity_create_meeting_selectpeople:
                // Request code 1 is passed, but onActivityResult ignores it.
                Intent intent = new Intent(CreateMeetingActivity.this,MeetingMemberActivity.class);
                CreateMeetingActivity.this.startActivityForResult(intent, 1);

                break;
            case R.id.activity_create_meeting_starttime_ymd:
                // Dates use DateTimePickDialogUtil and times use DatePickDialogUtil. Each dialog
                // writes its result straight into the EditText it is given.
                DateTimePickDialogUtil startYmdDialog = new DateTimePickDialogUtil(CreateMeetingActivity.this, "");
                startYmdDialog.dateTimePicKDialog(startYMDEd,"会议开始日期");

                break;
            case R.id.activity_create_meeting_starttime_hms:
                DatePickDialogUtil startHmsDialog = new DatePickDialogUtil(CreateMeetingActivity.this, "");
                startHmsDialog.dateTimePicKDialog(startHMSEd,"会议开始时间");

                break;
            case R.id.activity_create_meeting_endtime_ymd:
                DateTimePickDialogUtil endYmdDialog = new DateTimePickDialogUtil(CreateMeetingActivity.this, "");
                endYmdDialog.dateTimePicKDialog(endYMDEd,"会议结束日期");
                break;
            case R.id.activity_create_meeting_endtime_hms:
                DatePickDialogUtil endHmsDialog = new DatePickDialogUtil(CreateMeetingActivity.this, "");
                endHmsDialog.dateTimePicKDialog(endHMSEd,"会议结束时间");
                break;
            case R.id.activity_create_meeting_submit:
                // Checks run in form order, and only the first empty field is reported. Content
                // and remark are optional. The sponsor and type are checked by their shown text,
                // not by the selected code.
                if(meetingNameEd.getText().toString().trim().equals("")){
					ToastUtil.showMessage("请填写完会议名称再提交");
                } else if(sponsorEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请选择主办单位再提交");
                } else if(meetingTypeEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请选择会议类型再提交");
                } else if(startYMDEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请填写完开始日期再提交");
                } else if(startHMSEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请填写完开始时间再提交");
                } else if(endYMDEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请填写完结束日期再提交");
                } else if(endHMSEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请填写完结束时间再提交");
                }else if(placeEd.getText().toString().trim().equals("")){
                    ToastUtil.showMessage("请填写完会议地点再提交");
                }else if(selectedMemberList.size() < 1){
                    ToastUtil.showMessage("请选择完参加人员再提交");
                }else{
                    onSubmitMeeting();
                }
                break;
        }
    }
    /**
     * Fills the shared submitMeeting from the form and posts it as JSON. The status is always
     * "NOT_SUBMIT", and the id is set only in edit mode, so a created meeting goes out without
     * one.
     */
    private void onSubmitMeeting(){
        if(this.type == 2){
            submitMeeting.setId(this.id);
        }
        submitMeeting.setName(meetingNameEd.getText().toString().trim());
        // The date and time fields are joined with a single space, the same format that
        // onRefreshUI splits on.
        submitMeeting.setStartTime(startYMDEd.getText().toString().trim()+" "+startHMSEd.getText().toString().trim());
        submitMeeting.setEndTime(endYMDEd.getText().toString().trim()+" "+endHMSEd.getText().toString().trim());
        submitMeeting.setAddress(placeEd.getText().toString().trim());
        submitMeeting.setContent(contentEd.getText().toString().trim());
        submitMeeting.setRemark(remarkEd.getText().toString().trim());
        submitMeeting.setStatus("NOT_SUBMIT");
        // The codes saved by the picker dialogs or by onRefreshUI are sent, not the text shown in
        // the fields.
        submitMeeting.setSponsor(this.selectedDWCode);
        submitMeeting.setConferenceType(this.selectedTypeCode);
        List<ConMemberEntity> submitMembers = new ArrayList<ConMemberEntity>();
        for (int i = 0; i < selectedMemberList.size(); i++){
            ConMemberEntity member = new ConMemberEntity();
            member.setUserId(selectedMemberList.get(i).getUserId());
            member.setUserName(selectedMemberList.get(i).getUserName());
            submitMembers.add(member);
        }
        // Members are copied into ConMemberEntity objects, keeping only the user id and name.
        submitMeeting.setConferenceUserList(submitMembers);
        Gson gson = new Gson();
        String data = gson.toJson(submitMeeting);

        RequestParams rparams = new RequestParams();
        // The whole meeting goes as one form parameter named "json".
        rparams.put("json",data);
        String requsetUrl = "http://203.0.113.10:9090/api/app/AcademicConference/save";
        // The save is posted through httpClient with its own handler, not through get(). Its
        // result therefore never reaches onNetworkSuccess.
        httpClient.post(this, requsetUrl, rparams,new MsgpackHttpResponseHandler(CreateMeetingActivity.this, requsetUrl, false) {

            @Override public void onSuccess(JSONObject response) {
                try {
                    // A parse error here is swallowed, so the user sees neither success nor a
                    // failure toast.
                    parseData(response);
                }
                catch (JSONException e) {
                }
            }

            @Override public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // Reads the same nested status format as onNetworkSuccess. Only code "0" clears the
            // state, shows success and closes the screen.
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                JSONObject jsonObject = new JSONObject(statusString);
                String responseCode = jsonObject.getString("code");
                if (responseCode.equals("0")) {
                    Constants.state.clear();
                    CreateMeetingActivity.this.showToast("提交成功");
                    CreateMeetingActivity.this.finish();
                }
            }
        });
    }

    /**
     * Shows a wheel of meeting-type values. Confirming the choice writes the value into
     * meetingTypeEd and its code into selectedTypeCode. It is reached only when typeCodeList is
     * not empty.
     */
    private void onSelectType(){

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The content view is set after show(), on the dialog's own window.
        dialog.getWindow().setContentView(linearLayout);

        TextView title = (TextView) linearLayout.findViewById(R.id.dialog_title);
        Button cancel = (Button) linearLayout.findViewById(R.id.dialog_cancel);
        Button submit = (Button) linearLayout.findViewById(R.id.dialog_submit);
        WheelView stateWheel = (WheelView) linearLayout.findViewById(R.id.wheel_view_wv);
        title.setText("筛选状态");
        // The offset of 2 set here is subtracted again in the listener below.
        stateWheel.setOffset(2);
        stateWheel.setSeletion(0);
        // 与滚轮的初始选中项保持一致
        this.position = 0;
        stateWheel.setItems(typeCodeList);
        stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override public void onSelected(int selectedIndex, String item) {

                // The wheel index is shifted by the offset of 2. For example, an index of 3 gives
                // position 1, the second type.
                CreateMeetingActivity.this.position = selectedIndex - 2;
            }
        });

        submit.setText("确定");
        cancel.setText("取消");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // If the wheel was never moved, position is still the 0 set on opening, which
                // selects the first entry.
                meetingTypeEd.setText(typeCodeList.get(position));
                // The code is found by matching the display value, so if two entries share a
                // value, the code of the last one wins.
                for(int i =0; i < typeCode.getChild().size();i++){
                    if(typeCodeList.get(position).equals(typeCode.getChild().get(i).getValue())){
                        selectedTypeCode = typeCode.getChild().get(i).getCode();
                    }
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as onSelectType, but it uses the sponsor dictionary and writes to sponsorEd and
     * selectedDWCode.
     */
    private void onSelectDW(){

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);

        TextView title = (TextView) linearLayout.findViewById(R.id.dialog_title);
        Button cancel = (Button) linearLayout.findViewById(R.id.dialog_cancel);
        Button submit = (Button) linearLayout.findViewById(R.id.dialog_submit);
        WheelView stateWheel = (WheelView) linearLayout.findViewById(R.id.wheel_view_wv);
        title.setText("筛选状态");
        stateWheel.setOffset(2);
        stateWheel.setSeletion(0);
        // 与滚轮的初始选中项保持一致
        this.position = 0;
        // The wheel lists only display values. The code is recovered on confirm.
        stateWheel.setItems(dwCodeList);
        stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override public void onSelected(int selectedIndex, String item) {
                // As in onSelectType, the index is moved back by the offset of 2 set on the wheel.
                CreateMeetingActivity.this.position = selectedIndex - 2;
            }
        });

        submit.setText("确定");
        cancel.setText("取消");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Uses the shared position, which was reset to 0 when this dialog opened.
                sponsorEd.setText(dwCodeList.get(position));
                // Looks the value up again to find its code. When values repeat, the last matching
                // child wins.
                for(int i =0; i < dwCode.getChild().size();i++){
                    if(dwCodeList.get(position).equals(dwCode.getChild().get(i).getValue())){
                        selectedDWCode = dwCode.getChild().get(i).getCode();
                    }
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }
}
