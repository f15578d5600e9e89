/*
 * Runs the screen for booking a room for a course: the user picks a date, then a room and time
 * slot or a custom time with written requirements, then the audience and devices, and posts the
 * booking. onCreate registers for the "ADD" and "OrderRoom" broadcasts, builds the UI and sends
 * request 1 for dates. Its reply fills roomDateList and sends request 2 for the first date's
 * slots. Each request-2 reply replaces roomTime, rebuilds the room tabs and refreshes the list for
 * the current mode. Broadcasts mark the chosen slot, and the submit button reads the form, that
 * slot, roomPosition, modelEntity and userId into submitOrder.
 */
package com.elvaria.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.orderonline.adapter.ModelAdapter;
import com.elvaria.angelassistant.plugins.orderonline.adapter.OrderRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.adapter.TimeSlotAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.ManageOrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.ManageRoomTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.SbumitOrderRoom;
import com.elvaria.angelassistant.plugins.orderonline.bean.SubmitDeviceList;
import com.elvaria.angelassistant.plugins.orderonline.bean.SubmitOpenTime;
import com.elvaria.angelassistant.plugins.orderonline.bean.SubmitOrderEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.TimeSlotEntity;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.selfViews.SyncHorizontalScrollView;
import com.elvaria.angelassistant.selfViews.wheelview.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminiOrderOnlineActvitity extends BaseNetActivity implements View.OnClickListener {
    private TextView uiTitleTv = null;
    private Button addBtn;
    private RadioGroup objectGroup;
    private RadioButton allRbnt;
    private RadioButton partRbnt;
    private RadioButton appointRbnt;

    private EditText courseNameEdit;
    private EditText teacherNameEdit;
    private EditText courseNumEdit;
    private EditText loadNumEdit;//承载人数
    private EditText matterEdit;
    private EditText fieldDescribeEdit;
    private EditText deviceDescribeEdit;

    private Button addModelBtn;
    private Button orderBtn;
    private RelativeLayout addModelRL;
    MyListView modelListview;
    private ModelAdapter modelAdapter;
    private MyListView timeSlotList;
    /**
     * Width in pixels of one room tab: one fifth of the screen width, set in initView.
     */
    private int indicatorWidth;
    private SyncHorizontalScrollView timeSView = null;
    private RadioGroup rg_nav_content = null;
    private ImageView iv_nav_indicator = null;
    private RelativeLayout rl_nav = null;
    /**
     * Audience choice from objectGroup: "0" is everyone, "1" is the identity shown in peopleType,
     * and "2" is the users picked in SelectPersonnelActivity. onClick maps it to the submitted
     * user type.
     */
    String checkType = "0";
    /**
     * Position in roomDateList of the date shown in tiemTv in room mode. The front and back
     * buttons move it, and unchecking demandCheck resets it to 0.
     */
    int index = 0;
    /**
     * Devices returned by AddModelActivity under request code 1001. On submit each becomes one
     * SubmitDeviceList entry.
     */
    private List<ModelEntity> modelEntity = new ArrayList<ModelEntity>();
    private PopupWindow popupWindow = null;
    private ArrayAdapter<String> chLevelAdapter = null;
    private LayoutInflater mInflater = null;
    private TabFragmentPagerAdapter mAdapter = null;
    private int pagerIndex = 0;
    /**
     * X position the tab indicator last moved to. The next tab animation starts from here.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Candidate dates. The request-1 reply appends the server's dates and then five more built
     * from today's date, so its entries line up with index and the popup rows.
     */
    List<String> roomDateList = new ArrayList<String>();
    private List<TimeSlotEntity> timeSlotEntity = new ArrayList<TimeSlotEntity>();
    /**
     * Latest parsed request-2 reply. It is replaced on each reply, so slot check flags from the
     * previous date are dropped. Each room in its room list gets its own slot list in
     * onNetworkSuccess.
     */
    private ManageRoomTimeEntity roomTime = new ManageRoomTimeEntity();
    private String initEndDateTime = "2014年8月23日 17:44";// 初始化结束时间
    private WheelView identfyWheel = null;

    private int idIndex = 0;
    private int position = 0;
    private String action = "";
    /**
     * Tab labels, rebuilt on each request-2 reply in room-list order, so tab i stands for room i.
     */
    List<String> roomName = new ArrayList<String>();

    @Override
    public void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");
        if (intent.getAction().equals("ADD")) {
            for (int i = 0; i < roomTime.getTimeSetList().size(); i++) {
                if (i == position) {
                    roomTime.getTimeSetList().get(i).setCheck(true);
                } else {
                    roomTime.getTimeSetList().get(i).setCheck(false);
                }
            }
            // The adapter gets the same list whose flags were just changed, so it redraws with the
            // new check.
            timeSlotAdapter.setDataSet(roomTime.getTimeSetList());
            return;
        } else if(intent.getAction().equals("OrderRoom")){
            for (int i = 0; i < orderTimeList.size(); i++) {
                if (i == position) {
                    orderTimeList.get(i).setCheck(true);
                } else {
                    orderTimeList.get(i).setCheck(false);
                }
            }
            orderAdapter.setDataSet(orderTimeList);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for both broadcast actions that handleReceiver tells apart.
        String[] actions = {"ADD", "OrderRoom"};
        registerReceiver(actions);
        setContentView(R.layout.activity_admini_order_online);
        onInitializedUI();
    }

    private LinearLayout demandChoiceLL;
    private LinearLayout demandCustomLL;
    private EditText roomTimeEd;
    private Button frontBtn;
    private Button backBtn;
    private TextView tiemTv;
    private TextView peopleType;
    private CheckBox demandCheck;

    /**
     * 初始化UI控件
     *
     */
    private void onInitializedUI() {
        uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
        addBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        uiTitleTv.setText("预约上课");
        addBtn.setText("我的预约");
        addBtn.setVisibility(View.VISIBLE);
        objectGroup = (RadioGroup) findViewById(R.id.object_group);
        allRbnt = (RadioButton) findViewById(R.id.all_rbnt);
        appointRbnt = (RadioButton) findViewById(R.id.appoint_rbnt);
        partRbnt = (RadioButton) findViewById(R.id.part_rbnt);

        courseNameEdit = (EditText) findViewById(R.id.affair_course_name);
        teacherNameEdit = (EditText) findViewById(R.id.affair_teacher_name);
        courseNumEdit = (EditText) findViewById(R.id.affair_course_num);
        loadNumEdit = (EditText) findViewById(R.id.affair_load_num);
        matterEdit = (EditText) findViewById(R.id.affair_detail_matter);
        fieldDescribeEdit = (EditText) findViewById(R.id.room_field_describe);
        deviceDescribeEdit = (EditText) findViewById(R.id.room_device_describe);

        addModelBtn = (Button) findViewById(R.id.add_model_btn);
        orderBtn = (Button) findViewById(R.id.admini_order_btn);
        addModelRL = (RelativeLayout) findViewById(R.id.add_model_rl);
        modelListview = (MyListView) findViewById(R.id.model_listview);


        timeSlotList = (MyListView) findViewById(R.id.room_time_slot_list);
        roomListview = (MyListView) findViewById(R.id.room_listview);

        timeSView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);

        demandCheck = (CheckBox) findViewById(R.id.room_demand_check);
        demandChoiceLL = (LinearLayout) findViewById(R.id.demand_choice_ll);
        demandCustomLL = (LinearLayout) findViewById(R.id.demand_custom_ll);
        roomTimeEd = (EditText) findViewById(R.id.room_time_ed);
        frontBtn = (Button) findViewById(R.id.front_btn);
        backBtn = (Button) findViewById(R.id.back_btn);
        tiemTv = (TextView) findViewById(R.id.tiem_tv);
        peopleType = (TextView) findViewById(R.id.order_people_type);

        addModelBtn.setOnClickListener(this);
        addModelRL.setOnClickListener(this);
        frontBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        roomTimeEd.setOnClickListener(this);
        peopleType.setOnClickListener(this);
        orderBtn.setOnClickListener(this);

        // The listener is attached after this line, so this first check leaves checkType at its
        // initial "0".
        if (checkType.equals("0")) {
            allRbnt.setChecked(true);
        }

        // Choosing the specific-users option also opens the personnel picker. onActivityResult
        // stores its answer in userId, because any request code other than 1001 is read as that
        // picker's result.
        objectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == allRbnt.getId()) {
                    checkType = "0";
                } else if (checkedId == appointRbnt.getId()) {
                    checkType = "1";
                } else if (checkedId == partRbnt.getId()) {
                    checkType = "2";
                    Intent intent = new Intent(AdminiOrderOnlineActvitity.this, SelectPersonnelActivity.class);
                    startActivityForResult(intent, 1002);
                }
            }
        });

        // Switches between room mode (type 0: tiemTv date, room tabs, roomListview) and custom
        // mode (type 1: roomTimeEd date, timeSlotList, field and device text). In both cases the
        // slots for the first date are fetched again.
        demandCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    demandChoiceLL.setVisibility(View.GONE);
                    demandCustomLL.setVisibility(View.VISIBLE);
                    type = 1;
                    if (roomDateList != null && roomDateList.size() > 0) {
                        roomTimeEd.setText(roomDateList.get(0));
                    } else {
                        roomTimeEd.setText("");
                    }
                    // Shows the current timeSetList at once. The request-2 reply sent below
                    // rebuilds it with fresh entities.
                    TimeSlot();
                } else {
                    demandChoiceLL.setVisibility(View.VISIBLE);
                    demandCustomLL.setVisibility(View.GONE);
                    type = 0;
                    if (roomDateList != null && roomDateList.size() > 0) {
                        // The date shown and the date fetched below are both entry 0, so index
                        // must match.
                        index = 0;
                        tiemTv.setText(roomDateList.get(0));
                    }
                }
                if (roomDateList != null && roomDateList.size() > 0) {
                    String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date=" +
                            roomDateList.get(0);
                    get(2, url);
                }
            }
        });
        setListener();
        onLoadScoreDataSet();
    }

    private OrderRoomAdapter orderAdapter;
    MyListView roomListview;

    /**
     * 初始化参数
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / 5;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth - 40;
        iv_nav_indicator.setLayoutParams(cursor_Params);
        timeSView.setSomeParam(rl_nav, null, null, this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
        currentIndicatorLeft = 0;
        // The indicator moves from 0 to the first tab's left edge. Fill-after keeps it there once
        // the animation ends. With no rooms there is no first tab, and the indicator is left as is.
        if (rg_nav_content.getChildAt(0) != null) {
            TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                    ((RadioButton) rg_nav_content.getChildAt(0)).getLeft(), 0f, 0f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            iv_nav_indicator.startAnimation(animation);
        }
    }

    /**
     * 初始化RadioGroup
     */
    private void initNavigationHSV() {
        rg_nav_content.removeAllViews();
        for (int i = 0; i < roomName.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            rb.setId(i);
            rb.setText(roomName.get(i));
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            if (i == 0) {
                rb.setChecked(true);
            }
            rg_nav_content.addView(rb);
        }
    }

    /**
     * 设置点击监听事件
     */
    private void setListener() {
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    // Kept for submit and for the add-device button, which both read the room at
                    // this index.
                    roomPosition = checkedId;
                    onOrderRoomAdapter(checkedId);

                    iv_nav_indicator.startAnimation(animation);
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                    // Scrolls so the chosen tab sits one tab in from the left. Example with
                    // 216-pixel tabs: tab 3 has left 648, minus tab 1's left 216, giving 432. Tabs
                    // 0 and 1 give 0 - 216, which HorizontalScrollView clamps to its start.
                    timeSView.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) rg_nav_content.getChildAt(1)).getLeft(), 0);
                }
            }
        });
    }

    /**
     * Refills orderTimeList in place from the chosen room's slots, because handleReceiver and
     * submit keep using that same list object. The entries are the room's own slot objects, so
     * check flags set through the list also show on the room. An index past the room list leaves
     * the list empty.
     */
    private void onOrderRoomAdapter(int posion) {
        orderAdapter = new OrderRoomAdapter(this);
        orderTimeList.clear();
        if (posion < roomTime.getRoomList().size()) {
            orderTimeList.addAll(roomTime.getRoomList().get(posion).getTimeSetList());
        }
        orderAdapter.setDataSet(orderTimeList);
        roomListview.setAdapter(orderAdapter);
    }

    private TimeSlotAdapter timeSlotAdapter;

    /**
     * Binds the custom-mode list to roomTime's timeSetList itself. Check flags set by "ADD"
     * broadcasts therefore sit on the entities that submit reads.
     */
    public void TimeSlot() {
        timeSlotAdapter = new TimeSlotAdapter(AdminiOrderOnlineActvitity.this);
        timeSlotAdapter.setDataSet(roomTime.getTimeSetList());
        timeSlotList.setAdapter(timeSlotAdapter);
    }

    /**
     * Request code 1 carries today's date. The code passed to get() comes back as requestCode in
     * onNetworkSuccess and onNetworkFail.
     */
    private void onLoadScoreDataSet() {
        String time = DateUtil.getSystemDate();
        String url = "http://203.0.113.10:9090/api/app/reserve/room/date/list?date=" + time;
        get(1, url);
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String resultString = jsonObject.getString("data");
            String status = jsonObject.getString("status");
            JSONObject jsonObject1 = new JSONObject(status);
            String code = jsonObject1.getString("code");
            Gson gson = new Gson();
            if (code.equals("0")) {
                if (requestCode == 1) {
                    JSONArray jsonArray = new JSONArray(resultString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        roomDateList.add(jsonArray.getString(i).toString());
                    }
                    String time = DateUtil.getSystemDate();
                    // Adds today for i = 0 and DateUtil.WanaDate(time, i) for i = 1 to 4. Example:
                    // if the server sends two dates, the list holds seven, with the server's first
                    // date at position 0.
                    for (int i = 0; i < 5; i++) {
                        if (i == 0) {
                            roomDateList.add(time);
                        } else {
                            roomDateList.add(DateUtil.WanaDate(time, i));
                        }
                    }
                    // After the loop above the list has at least five entries, so this branch is
                    // always taken.
                    if (roomDateList != null && roomDateList.size() > 0) {
                        tiemTv.setText(roomDateList.get(0));
                        String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date=" +
                                roomDateList.get(0);
                        get(2, url);
                    }
                    return;
                } else if (requestCode == 2) {
                    roomTime = gson.fromJson(resultString, ManageRoomTimeEntity.class);
                    if (roomTime != null && roomTime.getRoomList() != null && roomTime.getTimeSetList() != null) {
                        roomName.clear();
                        for (int i = 0; i < roomTime.getRoomList().size(); i++) {
                            roomName.add(roomTime.getRoomList().get(i).getRoomName());
                            // 每个房间有自己的时间段, 时间段j的状态取该房间dataList的第j项
                            List<OrderTimeEntity> slots = new ArrayList<OrderTimeEntity>();
                            // Example: three slots and a room whose dataList is [a, b, c] give
                            // slot 0 status a, slot 1 status b and slot 2 status c. Each room's
                            // dataList needs at least as many entries as timeSetList.
                            for (int j = 0; j < roomTime.getTimeSetList().size(); j++) {
                                OrderTimeEntity slot = new OrderTimeEntity();
                                slot.setCourseTime(roomTime.getTimeSetList().get(j).getCourseTime());
                                slot.setTimeSetId(roomTime.getTimeSetList().get(j).getTimeSetId());
                                slot.setStatus(roomTime.getRoomList().get(i).getDataList().get(j));
                                slots.add(slot);
                            }
                            roomTime.getRoomList().get(i).setTimeSetList(slots);
                        }
                        // Rebuilds the tabs first, then fills the list for the mode in use: room
                        // 0's slots in room mode, or the shared slot list in custom mode.
                        initView();
                        if (type == 0) {
                            onOrderRoomAdapter(0);
                        } else {
                            TimeSlot();
                        }

                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onNetworkFail(int requestCode, String reason) {
        showToast("请求失败, 请重试!");
    }

    /**
     * Booking mode, set by demandCheck: 0 books a listed room in a listed slot, and 1 sends a
     * custom time and requirements without a room id.
     */
    int type = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_model_btn:
                if (Utils.isFastClick()) {
                    // Opening the device picker needs a room at roomPosition, because that room's
                    // id is passed on.
                    if (roomTime == null || roomTime.getRoomList() == null
                            || roomPosition >= roomTime.getRoomList().size()) {
                        ToastUtil.showMessage("房间信息为空");
                        break;
                    }
                    Intent intent = new Intent(this, AddModelActivity.class);
                    intent.putExtra("roomId", roomTime.getRoomList().get(roomPosition).getRoomId());
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.order_people_type:
                // The identity text placed in peopleType is read back on submit when checkType is
                // "1".
                DialogScreen.onScreenDialog(this, "选择身份", peopleType, DataUtil.getIdentfyList());
                break;
            // Checks course name, minimum size and content in that order, and the first empty one
            // stops with a toast. submitOrder is one object reused across attempts, so values not
            // set again keep their earlier content, such as userIds when the audience is not "2".
            case R.id.admini_order_btn:
                String strCourseName = courseNameEdit.getText().toString();
                teacherNameEdit.getText().toString();
                String strTourseNum = courseNumEdit.getText().toString();
                String strMatter = matterEdit.getText().toString();
                String strLoadNum = loadNumEdit.getText().toString();
                String timeId = "";
                if (roomTime != null) {
                    if (strCourseName == null || strCourseName.equals("")) {
                        ToastUtil.showMessage("房间名称不能为空");
                        return;
                    }
                    submitOrder.setName(strCourseName);
                    if (strTourseNum == null || strTourseNum.equals("")) {
                        ToastUtil.showMessage("最低开课人数不能为空");
                        return;
                    }
                    submitOrder.setMinNum(strTourseNum);
                    if (strMatter == null || strMatter.equals("")) {
                        ToastUtil.showMessage("授课内容不能为空");
                        return;
                    }
                    submitOrder.setSummary(strMatter);
                    submitOrder.setTimeModel("ALL");
                    // Maps the identity label to a user type code. Any other text, including the
                    // untouched prompt, falls back to "ALL".
                    if (checkType.equals("0")) {
                        submitOrder.setUserType("ALL");
                    } else if (checkType.equals("1")) {
                        String strType = peopleType.getText().toString();
                        if (strType.equals("实习生")) {
                            submitOrder.setUserType("SXS");
                        } else if (strType.equals("研究生")) {
                            submitOrder.setUserType("YJS");
                        } else if (strType.equals("进修生")) {
                            submitOrder.setUserType("JXS");
                        } else if (strType.equals("住院医")) {
                            submitOrder.setUserType("ZYY");
                        } else {
                            submitOrder.setUserType("ALL");
                        }
                    } else if (checkType.equals("2")) {
                        submitOrder.setUserType("SPECIFIC");
                        submitOrder.setUserIds(userId);
                    }
                    submitOrder.setStatus("PENDING");
                    submitOrder.setIsCourse("YES");
                    String strDate = "";
                    // Custom mode takes the date from roomTimeEd and the slot from timeSetList.
                    // Room mode takes them from tiemTv and orderTimeList. The loop keeps the last
                    // checked slot, and with none checked the timeSetId stays "".
                    if (type == 1) {
                        String srtRoom = fieldDescribeEdit.getText().toString();
                        String strDevice = deviceDescribeEdit.getText().toString();
                        submitOrder.setRoomRquirement(srtRoom);
                        submitOrder.setDeviceRquirement(strDevice);
                        strDate = roomTimeEd.getText().toString();
                        if (roomTime.getTimeSetList() != null && roomTime.getTimeSetList().size() > 0) {
                            for (int i = 0; i < roomTime.getTimeSetList().size(); i++) {
                                if (roomTime.getTimeSetList().get(i).isCheck()) {
                                    timeId = roomTime.getTimeSetList().get(i).getTimeSetId();
                                }
                            }
                        }
                    } else {
                        submitOrder.setRoomRquirement("");
                        submitOrder.setDeviceRquirement("");
                        strDate = tiemTv.getText().toString();
                        if (orderTimeList != null && orderTimeList.size() > 0) {
                            for (int i = 0; i < orderTimeList.size(); i++) {
                                if (orderTimeList.get(i).isCheck()) {
                                    timeId = orderTimeList.get(i).getTimeSetId();
                                }
                            }
                        }
                    }
                    SbumitOrderRoom sbuRoom = new SbumitOrderRoom();
                    // Only room mode names a room, and its index must be inside the current room
                    // list.
                    if (type == 0) {
                        if (roomTime.getRoomList() == null || roomPosition >= roomTime.getRoomList().size()) {
                            ToastUtil.showMessage("房间信息为空");
                            return;
                        }
                        sbuRoom.setRoomId(roomTime.getRoomList().get(roomPosition).getRoomId());
                    } else {
                        sbuRoom.setRoomId("");
                    }

                    sbuRoom.setBearingCapacity(strLoadNum);
                    submitOrder.setReservePojectRoom(sbuRoom);

                    SubmitOpenTime openTime = new SubmitOpenTime();
                    openTime.setDate(strDate);
                    openTime.setReserveSetType("optional");
                    openTime.setTimeSetId(timeId);
                    submitOrder.setOpenTime(openTime);

                    // Clearing before refilling from modelEntity stops a repeated submit from
                    // sending the same devices twice.
                    if (submitOrder.getDeviceList() != null) {
                        submitOrder.getDeviceList().clear();
                    }
                    if (modelEntity != null && modelEntity.size() > 0) {
                        for (int i = 0; i < modelEntity.size(); i++) {
                            SubmitDeviceList entity = new SubmitDeviceList();
                            entity.setDerviceId(modelEntity.get(i).getId());
                            submitOrder.getDeviceList().add(entity);
                        }
                    }
                } else {
                    ToastUtil.showMessage("房间信息为空");
                    return;
                }

                // Reached only when roomTime exists and every check above passed.
                submitData();
                break;
            case R.id.front_btn:
                if (roomDateList != null && roomDateList.size() > 0) {
                    // Example: at index 0 the decrement gives -1, so the toast shows and index
                    // goes back to 0 with no request.
                    index--;
                    if (index < 0) {
                        ToastUtil.showMessage("没有前一天");
                        index++;
                        return;
                    }
                    tiemTv.setText(roomDateList.get(index));
                    String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date=" +
                            roomDateList.get(index);
                    get(2, url);
                }
                break;
            case R.id.back_btn:
                if (roomDateList != null && roomDateList.size() > 0) {
                    index++;
                    // index + 1 > size means index has reached size. Example with seven dates: 6
                    // becomes 7, 8 > 7, so it is restored to 6.
                    if (index + 1 > roomDateList.size()) {
                        ToastUtil.showMessage("没有后一天");
                        index--;
                        return;
                    }
                    tiemTv.setText(roomDateList.get(index));
                    String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date=" +
                            roomDateList.get(index);
                    get(2, url);
                }
                break;
            case R.id.room_time_ed:
                onSelectDate();
                break;
        }
    }

    /**
     * The single booking object that onClick fills and submitData serializes.
     */
    private SubmitOrderEntity submitOrder = new SubmitOrderEntity();
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Serializes the whole submitOrder with Gson into the single form field
     * "reservePojectRoomParam". It posts through its own AsyncHttpClient instead of get(), so the
     * reply bypasses onNetworkSuccess and goes to the handler below.
     */
    private void submitData() {
        Gson gson = new Gson();
        String json = gson.toJson(submitOrder);
        String url = "http://203.0.113.10:9090/api/app/reserve/poject/room/add";

        RequestParams rparams = new RequestParams();
        rparams.put("reservePojectRoomParam", json);
        httpClient.post(this, url, rparams, null, new MsgpackHttpResponseHandler(this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("处理数据发生异常, 请重试!");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                Gson gson = new Gson();
                // Only the status object is read and the data part is ignored.
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                // Only code "0" closes the screen. Any other code keeps the form open so it can be
                // submitted again. JSON errors from this parse are reported in onSuccess.
                if (stateEntity.getCode().equals("0")) {
                    AdminiOrderOnlineActvitity.this.finish();
                    ToastUtil.showMessage("预约成功");
                } else {
                    ToastUtil.showMessage("预约失败");
                }
            }
        });
    }

    int roomPosition = 0;
    /**
     * One list instance shared by onOrderRoomAdapter, handleReceiver and submit, so it is refilled
     * rather than replaced.
     */
    List<OrderTimeEntity> orderTimeList = new ArrayList<OrderTimeEntity>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 1001) {
                if (modelEntity != null) {
                    modelEntity.clear();
                }
                // The list is replaced by a new object. The adapter, created once, is given that
                // object each time.
                modelEntity = (List<ModelEntity>) bundle.getSerializable("LIST");
                if (modelAdapter == null) {
                    modelAdapter = new ModelAdapter(this);
                    modelAdapter.setDataSet(modelEntity);
                    modelListview.setAdapter(modelAdapter);
                } else {
                    modelAdapter.setDataSet(modelEntity);
                }
            } else {
                userId = bundle.getString("userId");
            }

        }
    }

    /**
     * Ids from SelectPersonnelActivity, submitted as userIds only for audience "2".
     */
    String userId = "";

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Opens the user's bookings with type 1.
        Intent intent = new Intent(this, MyOrderRoomActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Shows roomDateList as a drop-down under roomTimeEd. Picking an entry sets the field and
     * sends request 2 for that date. index is left unchanged because custom mode does not use it.
     */
    private void onSelectDate() {
        // 关闭以前的popupWindow对象
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 填充布局对象
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.layout_popupwindow_selectby_type, null);

        // 填充ListView对象
        ListView lvChangeLevel = (ListView) popupView.findViewById(R.id.chlevel_popwind_lv_level);

        chLevelAdapter = new ArrayAdapter<String>(this,
                R.layout.layout_listitem_popupwind_type, roomDateList);
        lvChangeLevel.setAdapter(chLevelAdapter);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(roomTimeEd, 1, 0);
        lvChangeLevel.setSelection(0);
        lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                roomTimeEd.setText(roomDateList.get(position));
                String url = "http://203.0.113.10:9090/api/app/reserve/room/time/select/list?date=" +
                        roomDateList.get(position);
                get(2, url);
            }
        });
    }

    /**
     * Pager adapter backed by a plain list. addFragment appends and notifies, and getItem needs a
     * position below getCount.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fList = new ArrayList<Fragment>();

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fList.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }
    }
}
