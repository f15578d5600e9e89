/*
 * Shows one affair record fetched from the server by the id passed in the launching intent and,
 * when pageType is 2, lets the user edit it and send it back with a modify request. onCreate
 * registers for ADD and DELETE broadcasts, reads the intent and calls initViews, which starts the
 * detail load. The detail callback then requests the environment endpoint for a base image URL,
 * which the attachment grid needs. In edit mode the room list is fetched separately into roomList.
 * Broadcasts toggle the check flags in roomList, and the room dialog's confirm button reads them
 * to build the comma-joined roomId and roomNum strings. The save button turns the form back into
 * request fields and sends them as a PUT to the modify endpoint.
 */
package com.elvaria.angelassistant.plugins.affair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.affair.adapter.AffairFileAdapter;
import com.elvaria.angelassistant.plugins.affair.adapter.RoomSelectAdapter;
import com.elvaria.angelassistant.plugins.affair.bean.AffairDetail;
import com.elvaria.angelassistant.plugins.affair.bean.RoomList;
import com.elvaria.angelassistant.selfViews.MultiGridView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.TimePickDialogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AffairManageDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "AffairManageDetailActivity";

    private EditText affairNameTv;
    private EditText startDateTv;
    private EditText startTimeTv;
    private EditText endDateTv;
    private EditText endTimeTv;
    private EditText receivingObjectTv;
    private EditText peopleNumTv;
    private EditText affairTypeTv;
    private EditText placeTv;
    private EditText matterTv;
    private RadioGroup roomGroup;
    private RadioButton roomYesRBtn;
    private RadioButton roomNoRBtn;
    private Button affairBtn;
    private RoomSelectAdapter roomAdapter;
    private LinearLayout roomLL;
    private DpeAdapter depAdapter;
    private AffairFileAdapter fileAdapter;
    private MultiGridView gridview;

    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TextView uiTitle = null;
    /**
     * Starts as an empty AffairDetail, so reads such as getFileList on save work before the detail
     * response arrives. It is replaced only when the server returns code "0" and Gson yields a
     * non-null object.
     */
    private AffairDetail affair = new AffairDetail();
    /**
     * Empty until onLoadRoomSelect succeeds, then replaced wholesale by the parsed list.
     * handleReceiver and the room dialog both work on whichever list is current at the time.
     */
    private List<RoomList> roomList = new ArrayList<RoomList>();
    String id;
    /**
     * Per the comment in initViews, 2 selects edit mode. Any other value gives read-only mode,
     * including the 0 that Bundle.getInt returns when the extra is absent.
     */
    int pageType = 0;
    /**
     * Index into roomList taken from the most recent ADD or DELETE broadcast.
     */
    private int position = 0;
    private String action = "";
    /**
     * roomId and roomNum are parallel comma-joined strings. The detail load fills them from the
     * affair's rooms, the dialog's confirm button rebuilds them from the checked rooms, and both
     * go into the modify request unchanged.
     */
    String roomId = "";
    String roomNum = "";
    private WheelView identfyWheel = null;
    private int idIndex = 0;
    private PopupWindow popupWindow = null;
    private String depId = "";
    /**
     * Sent as the isRoom request field. It changes only in the radio group listener, where the yes
     * button gives "YES" and the no button gives "NO".
     */
    private String isRoom = "YES";
    /**
     * Base address read from the networkHttp key of the environment response and handed to
     * AffairFileAdapter.
     */
    private String imageUrl = null;

    @Override
    public void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        String empName = intent.getExtras().getString("empName");
        if (intent.getAction().equals("ADD")) {
            roomList.get(position).setCheck(true);
        } else if (intent.getAction().equals("DELETE")) {
            roomList.get(position).setCheck(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_manage_detail);
        String actions[] = { "ADD", "DELETE" };
        // Registers for the same two action names that handleReceiver tests for.
        registerReceiver(actions);
        Intent intent = getIntent();
        // pageType and id must be read before initViews, because initViews uses id in the detail
        // URL and pageType to choose between edit and read-only mode.
        if (intent != null) {
            pageType = intent.getExtras().getInt("pageType");
            id = intent.getExtras().getString("id");
        }
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.affair_manage));
        affairNameTv = (EditText) findViewById(R.id.detail_affair_name);
        startDateTv = (EditText) findViewById(R.id.detail_affair_start_date);
        startTimeTv = (EditText) findViewById(R.id.detail_affair_start_time);
        endDateTv = (EditText) findViewById(R.id.detail_affair_end_date);
        endTimeTv = (EditText) findViewById(R.id.detail_affair_end_time);
        receivingObjectTv = (EditText) findViewById(R.id.detail_affair_receiving_object);
        peopleNumTv = (EditText) findViewById(R.id.detail_affair_people_num);
        affairTypeTv = (EditText) findViewById(R.id.detail_affair_type);
        placeTv = (EditText) findViewById(R.id.detail_affair_place);
        matterTv = (EditText) findViewById(R.id.detail_affair_matter);
        roomGroup = (RadioGroup) findViewById(R.id.detail_affair_room_group);
        roomYesRBtn = (RadioButton) findViewById(R.id.detail_affair_room_yes_rbtn);
        roomNoRBtn = (RadioButton) findViewById(R.id.detail_affair_room_no_rbtn);
        affairBtn = (Button) findViewById(R.id.detail_affair_btn);
        roomLL = (LinearLayout) findViewById(R.id.detail_room_ll);
        gridview = (MultiGridView) findViewById(R.id.gridview);

        // Keeps isRoom and the visibility of the room row in step with the selected button. The
        // yes button shows the row and the no button hides it.
        roomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == roomYesRBtn.getId()) {
                    isRoom = "YES";
                    roomLL.setVisibility(View.VISIBLE);
                    roomYesRBtn.setChecked(true);
                } else if (checkedId == roomNoRBtn.getId()) {
                    isRoom = "NO";
                    roomNoRBtn.setChecked(true);
                    roomLL.setVisibility(View.GONE);
                }

            }
        });
        // The detail load starts in both modes. The request is asynchronous, so the fields are
        // filled only when the response arrives, after initViews has returned.
        onLoadScoreDataSet();
        // 2 表示可编辑状态
        if (pageType == 2) {
            // Only edit mode gives the date, time, type and place fields and the save button a
            // click listener. It also loads the room list, so the place dialog has rooms to show.
            startDateTv.setOnClickListener(this);
            endDateTv.setOnClickListener(this);
            startTimeTv.setOnClickListener(this);
            endTimeTv.setOnClickListener(this);
            affairTypeTv.setOnClickListener(this);
            placeTv.setOnClickListener(this);
            affairBtn.setOnClickListener(this);
            onLoadRoomSelect();
        } else {
            // In read-only mode the free-text fields lose focus so they cannot be typed in, both
            // radio buttons are disabled and the save button is hidden. The picker fields get no
            // click listener, so they do nothing when tapped.
            affairNameTv.setFocusable(false);
            affairNameTv.setFocusableInTouchMode(false);
            receivingObjectTv.setFocusable(false);
            receivingObjectTv.setFocusableInTouchMode(false);
            peopleNumTv.setFocusable(false);
            peopleNumTv.setFocusableInTouchMode(false);
            matterTv.setFocusable(false);
            matterTv.setFocusableInTouchMode(false);
            roomYesRBtn.setEnabled(false);
            roomNoRBtn.setEnabled(false);
            affairBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 获取事务详情数据
     */
    private void onLoadScoreDataSet() {
        // The affair id from the intent is appended directly to the path.
        String url = "http://203.0.113.10:9090/api/app/affair/get/" + id;
        RequestParams params = new RequestParams();
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this,
                url, false) {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // getImageUrl sits in finally, so it runs after parseData whether parsing
                    // finished or threw a JSONException. It runs only in the success callback.
                    // Calling it after parsing lets the environment callback see the affair's file
                    // list when it decides whether to build the grid.
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }finally{
                    getImageUrl();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // The response carries "status" and "data" as strings. status is itself JSON whose
            // code must be "0" before data is parsed. Any other code leaves the form as it was.
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");

                JSONObject statusJson = new JSONObject(statusString);
                String code = statusJson.getString("code");

                if (code.equals("0")) {
                    Gson gson = new Gson();
                    AffairDetail detail = gson.fromJson(dataString, AffairDetail.class);
                    if(detail!=null){
                    affair = detail;
                    // Maps the server type code to its display label. A code outside these four
                    // leaves the field empty. The save branch in onClick maps these labels back to
                    // the codes.
                    if (affair.getAffairType() != null && !affair.getAffairType().equals("")) {
                        if (affair.getAffairType().equals("FOCUS")) {
                            affairTypeTv.setText("集中培训");
                        } else if (affair.getAffairType().equals("PERSONAL")) {
                            affairTypeTv.setText("零散培训");
                        } else if (affair.getAffairType().equals("EXAM")) {
                            affairTypeTv.setText("考核");
                        } else if (affair.getAffairType().equals("ORTHER")) {
                            affairTypeTv.setText("其他");
                        }
                    }
                    String affairName = TextUtils.isEmpty(affair.getAffairName())?"":affair.getAffairName();
                    affairNameTv.setText(affairName);
                    // Expects "yyyy-MM-dd HH:mm:ss" style text. Characters 0 to 10 give the
                    // "yyyy-MM-dd" date and characters 11 to 16 give the "HH:mm" time. A shorter
                    // non-empty string throws StringIndexOutOfBoundsException, which the catch
                    // blocks in onSuccess do not handle.
                    if (affair.getStartTime() != null && !affair.getStartTime().equals("")){
                        String startDate = affair.getStartTime().substring(0, 10); //开始日期
                        String startTime = affair.getStartTime().substring(11, 16); //开始时间
                        startDateTv.setText(startDate);
                        startTimeTv.setText(startTime);
                    }
                    if (affair.getEndTime() != null && !affair.getEndTime().equals("")){
                        String endDate = affair.getEndTime().substring(0, 10); //结束日期
                        String endTime = affair.getEndTime().substring(11, 16); //结束时间
                        endDateTv.setText(endDate);
                        endTimeTv.setText(endTime);
                    }
                    String receptionObject = TextUtils.isEmpty(affair.getReceptionObject())?"":affair.getReceptionObject();
                    receivingObjectTv.setText(receptionObject);
                    String peopleNum = TextUtils.isEmpty(affair.getPeopleNum())?"":affair.getPeopleNum();
                    peopleNumTv.setText(peopleNum);
                    // Joins the rooms in list order. For example, rooms with ids 3 and 7 and
                    // numbers A1 and B2 give roomId "3,7" and roomNum "A1,B2". With no rooms both
                    // strings keep their previous values, which start as empty strings.
                    if (affair.getRoomList() != null && affair.getRoomList().size() > 0){
                        for (int i = 0; i < affair.getRoomList().size(); i++) {
                            if (i == 0) {
                                roomNum = affair.getRoomList().get(i).getRoomNum();
                                roomId = affair.getRoomList().get(i).getRoomId();
                            } else {
                                roomNum = roomNum + "," + affair.getRoomList().get(i).getRoomNum();
                                roomId = roomId + "," + affair.getRoomList().get(i).getRoomId();
                            }
                        }
                    }
                    // Any non-null value other than "YES" selects the no button. A null value
                    // leaves both the radio group and the room row as the layout set them.
                    if (affair.getIsRoom() != null){
                        if (affair.getIsRoom().equals("YES")){
                            roomYesRBtn.setChecked(true);
                            roomLL.setVisibility(View.VISIBLE);
                        }else{
                            roomNoRBtn.setChecked(true);
                            roomLL.setVisibility(View.GONE);
                        }
                    }
                    // Shows the joined room numbers in the place field, so the field matches
                    // roomNum until the dialog rebuilds it.
                    placeTv.setText("" + roomNum);
                    String trainingContent = TextUtils.isEmpty(affair.getTrainingContent())?"":affair.getTrainingContent();
                    matterTv.setText(trainingContent);
                  }
                }
            }
        });
    }

    /**
     * Requests the environment settings and stores networkHttp as imageUrl. The attachment grid is
     * built only if the already-loaded affair has at least one file.
     */
    private void getImageUrl() {
        String url = "http://203.0.113.10:9090/api/envs";
        RequestParams params = new RequestParams();
        httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this,
                url, false) {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                JSONObject statusJson = new JSONObject(statusString);
                String code = statusJson.getString("code");

                if (code.equals("0")) {
                    String dataString = response.getString("data");
                    JSONObject dataJson = new JSONObject(dataString);
                    imageUrl = dataJson.getString("networkHttp");
                    // The grid is built here rather than in the detail callback because the
                    // adapter needs imageUrl, which is known only once this response is in.
                    if (affair.getFileList() != null && affair.getFileList().size() > 0) {
                        onFileAdapter();
                    }

                }
            }
        });
    }


    /**
     * 附件List
     */
    private void onFileAdapter() {
        // Each call creates a new adapter over the affair's current file list and replaces
        // whatever the grid was showing.
        fileAdapter = new AffairFileAdapter(this, imageUrl);
        fileAdapter.setDataSet(affair.getFileList());
        gridview.setAdapter(fileAdapter);
    }

    /**
     * 会议室列表数据
     */
    private void onLoadRoomSelect() {
        // Loads the selectable rooms into roomList. A success replaces the list, so check flags
        // set earlier by broadcasts on the old list are lost.
        String url = "http://203.0.113.10:9090/api/app/room/select/list";
        RequestParams params = new RequestParams();
        httpClient.get(this, url, null, new MsgpackHttpResponseHandler(this,
                url, false) {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");

                JSONObject statusJson = new JSONObject(statusString);
                String code = statusJson.getString("code");

                if (code.equals("0")) {

                    // The anonymous TypeToken subclass captures the generic List<RoomList> type. A
                    // plain class literal cannot express that type, and Gson needs it to build
                    // RoomList elements.
                    Type listType = new TypeToken<List<RoomList>>() {
                    }.getType();
                    Gson gson = new Gson();
                    roomList = gson.fromJson(dataString, listType);

                }
            }
        });
    }

    /**
     * Builds and shows the room picker dialog. The dialog is shown first and only then widened to
     * the screen width, so the width is applied to a window that already exists. The content view
     * is set last.
     */
    private void onShowLoginAlertDlg() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_room_select, null);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 这句是为了消除边框的白色。
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // 得到当前屏幕的像素
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置dialog的参数，给dialog的window设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        ListView lvChangeLevel = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
        roomAdapter = new RoomSelectAdapter(this);
        // The list in the dialog is filled from roomList as it stands when the dialog opens.
        roomAdapter.setDataSet(roomList);
        lvChangeLevel.setAdapter(roomAdapter);
        Button confirmBtn = (Button) view.findViewById(R.id.dialog_report_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_report_cancel);

        confirmBtn.setOnClickListener(new View.OnClickListener() {// 确认选择会议室
            @Override
            public void onClick(View v) {

                // Rebuilds both strings from scratch from the checked flags. For example, if the
                // rooms at index 0 and 2 are checked with ids 3 and 7 and numbers A1 and B2,
                // roomId becomes "3,7" and roomNum becomes "A1,B2". With nothing checked both
                // strings, and the place field, become empty. This button uses getId, while the
                // detail load uses getRoomId.
                roomId = "";
                roomNum = "";
                for (int i = 0; i < roomList.size(); i++) {
                    if (roomList.get(i).isCheck()) {
                        if (roomId.equals("")) {
                            roomId = "" + roomList.get(i).getId();
                            roomNum = "" + roomList.get(i).getRoomNum();
                        } else {
                            roomId = roomId + "," + roomList.get(i).getId();
                            roomNum = roomNum + "," + roomList.get(i).getRoomNum();
                        }
                    }
                }
                placeTv.setText(roomNum);
                dialog.dismiss();
            }
        });

        // Cancel keeps roomId, roomNum and the place text as they were. Check flags changed by
        // broadcasts while the dialog was open stay changed in roomList.
        cancelBtn.setOnClickListener(new View.OnClickListener() {// 取消返回

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改事务
     */
    private void ModifyData(String affairName, String startTime, String endTime,String receptionObject,
                                    String affairType, String peopleNum,String isRoom, String roomIds, String roomNums,String trainingContent,String fileIds) {
        // Sends every field as a PUT parameter to the modify path for this id. The status string
        // is parsed into a StateEntity. Code "0" closes the activity and shows the success
        // message, and any other code shows the failure message and leaves the form open.
        String url = "http://203.0.113.10:9090/api/app/affair/modify/"+id;
        RequestParams rparams = new RequestParams();
        rparams.put("affairName", affairName);
        rparams.put("startTime", startTime);
        rparams.put("endTime", endTime);
        rparams.put("receptionObject", receptionObject);
        rparams.put("affairType", affairType);
        rparams.put("peopleNum", peopleNum);
        rparams.put("isRoom", isRoom);
        rparams.put("roomIds", roomIds);
        rparams.put("roomNums", roomNums);
        rparams.put("trainingContent", trainingContent);
        rparams.put("fileIds", fileIds);
        httpClient.put(this, url, rparams, new MsgpackHttpResponseHandler(this, url,false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    AffairManageDetailActivity.this.finish();
                    ToastUtil.showMessage("修改成功");
                } else {
                    ToastUtil.showMessage("修改失败");
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each picker opens only when Utils.isFastClick returns true. Each picker is handed the
        // field it fills, together with its own title.
        switch (v.getId()) {
            case R.id.add_affair_btn:
                if(Utils.isFastClick()){
                    if (pageType != 2) {

                    }
                }
                break;
            case R.id.detail_affair_start_date:
                if(Utils.isFastClick()){
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
                    dateTimePicKDialog.dateTimePicKDialog(startDateTv, "事务日期");
                }
                break;
            case R.id.detail_affair_start_time:
            if(Utils.isFastClick()){
                    TimePickDialogUtil timePicKDialog = new TimePickDialogUtil(this, "");
                    timePicKDialog.dateTimePicKDialog(startTimeTv, "开始时间");
                }
                break;
            case R.id.detail_affair_end_date:
                if(Utils.isFastClick()){
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, "");
                    dateTimePicKDialog.dateTimePicKDialog(endDateTv, "事务日期");
                }
                break;
            case R.id.detail_affair_end_time:
                if(Utils.isFastClick()){
                    TimePickDialogUtil timePicKDialog = new TimePickDialogUtil(this, "");
                    timePicKDialog.dateTimePicKDialog(endTimeTv, "结束时间");
                }
                break;
            case R.id.detail_affair_type:
                if(Utils.isFastClick()){
                    // Opens the type chooser with the list from DataUtil.getAffairList and the
                    // type field.
                    DialogScreen.onScreenDialog(AffairManageDetailActivity.this, "选择类型", affairTypeTv, DataUtil.getAffairList());
                }
                break;
            case R.id.detail_affair_place:
                if(Utils.isFastClick()){
                    onShowLoginAlertDlg();
                }
                break;
            case R.id.detail_affair_btn:
                String affairName = affairNameTv.getText().toString();
                String startDate = startDateTv.getText().toString(); //开始日期
                String endDate = endDateTv.getText().toString(); //结束日期
                String startTime = startTimeTv.getText().toString(); //开始时间
                String endTime = endTimeTv.getText().toString(); //结束时间
                String peopleNum = peopleNumTv.getText().toString(); //参加人数
                String place = placeTv.getText().toString(); //地点
                String trainingContent = matterTv.getText().toString(); //事务培训内容
                String affairTypeStr = affairTypeTv.getText().toString(); //事务类型
                String receivingObject = receivingObjectTv.getText().toString(); //接待对象
                // Rebuilds the full timestamp that the load split apart. Date "yyyy-MM-dd" and
                // time "HH:mm" become "yyyy-MM-dd HH:mm:00". The checks below cover only the name,
                // reception object and people count, so empty date or time fields still produce a
                // value here.
                String newStartTime = startDate+" "+startTime+":00";
                String newEndTime = endDate+" "+endTime+":00";
                // The checks run in order, and the first empty field shows its message and stops
                // the save.
                if (affairName == null || affairName.equals("")) {
                    ToastUtil.showMessage("事务名称不能为空");
                    return;
                }
                if (receivingObject == null || receivingObject.equals("")) {
                    ToastUtil.showMessage("接待对象不能为空");
                    return;
                }
                if (peopleNum == null || peopleNum.equals("")) {
                    ToastUtil.showMessage("人次不能为空");
                    return;
                }
                // Reverse of the mapping in the detail callback. A label outside the four known
                // ones sends an empty affairType.
                String affairType = "";
                if (affairTypeStr.equals("其他")){
                    affairType = "ORTHER";
                }else if (affairTypeStr.equals("考核")) {
                    affairType = "EXAM";
                } else if (affairTypeStr.equals("零散培训")) {
                    affairType = "PERSONAL";
                } else if (affairTypeStr.equals("集中培训")) {
                    affairType = "FOCUS";
                }
                if(trainingContent == null || trainingContent.equals("")){
                    trainingContent = "";
                }
                // The fast-click check wraps only the request, so the validation messages above
                // still appear on every tap.
                // 附件不在此页修改, 原样送回事务自己的文件ID
                String fileIds = "";
                // Joins the loaded file ids in order. For example, files with ids 5 and 9 give
                // "5,9". With no list, or an empty one, fileIds is an empty string.
                if (affair.getFileList() != null) {
                    for (int i = 0; i < affair.getFileList().size(); i++) {
                        fileIds += (i == 0 ? "" : ",") + affair.getFileList().get(i).getId();
                    }
                }
                // isRoom, roomId and roomNum come from the fields, so the room strings sent are
                // whatever the detail load or the last dialog confirm left. They are sent even
                // when isRoom is "NO".
                if (Utils.isFastClick()) {
                    ModifyData(affairName, newStartTime, newEndTime, receivingObject,
                            affairType,peopleNum, isRoom, roomId, roomNum, trainingContent, fileIds);
                }
                break;
        }
    }
}
