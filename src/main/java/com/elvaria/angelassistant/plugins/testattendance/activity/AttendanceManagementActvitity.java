/*
 * Shows one month of attendance for a user, with that month kept as yyyy-MM text in the title bar.
 * Each load reads the month back from the title and requests it with request code 1. A successful
 * response is parsed with Gson into attendance, and onUpdateUi renders it as summary counts plus a
 * list of clock entries followed by leave entries. The arrow buttons rewrite the title and reload.
 * A broadcast either sends an explanation for one clock entry, followed by a clear and reload, or
 * just refreshes the list.
 */
package com.elvaria.angelassistant.plugins.testattendance.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.plugins.testattendance.adapter.AttendanceDetailAdapter;
import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.elvaria.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.elvaria.angelassistant.selfViews.CircleImageView;
import com.elvaria.angelassistant.selfViews.MyListView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceManagementActvitity extends BaseNetActivity implements View.OnClickListener
{
    private TextView uiTitleTv = null;
    private ImageView previousMonthIv = null;
    private ImageView nextMonthIv = null;
    private MyListView attendanceLv = null;
    private AttendanceDetailAdapter adapter = null;

    /**
     * Backing list for the adapter, filled by onUpdateUi and indexed by position in
     * onrModifyRecord, so a broadcast position refers to this list's current order.
     */
    private List<AttendanceDetailEntity> lsAttendanceDetailEntities = new ArrayList<AttendanceDetailEntity>();
    private ScrollView topSv = null;

    /**
     * Last parsed month of data; null until the first response arrives, and replaced by an empty
     * entity when the server returns a non-zero code.
     */
    private AttendanceEntity attendance = null;
    private String roleGroup = "";
    /**
     * Stays empty unless the intent carries an id; empty makes onLoadScoreDataSet query with an
     * empty userId parameter instead of id.
     */
    private String id = "";

    private CircleImageView userPhotoIv = null;
    private TextView nameTv = null;
    private TextView userTypeTv = null;
    private TextView depNameTv = null;
    private TextView totalDaysTv = null;
    private TextView compassionateLeaveTv = null;
    private TextView sickLeaveTv = null;
    private TextView absenteeismTv = null;
    private TextView otherLeaveTv = null;

    private AsyncHttpClient httpClient = new AsyncHttpClient();

    @Override
    public void handleReceiver(Context context, Intent intent)
    {
        // Read before the action check; for the other actions position is unused, and
        // Bundle.getInt returns 0 when the key is absent.
        int position = intent.getExtras().getInt("position");
        if (intent.getAction().equals("SUBMIT_CLOCK_REASON"))
        {
            String interpret = intent.getExtras().getString("reason");

            onrModifyRecord(position, interpret);
        }
        else
        {
            // Each registered action other than SUBMIT_CLOCK_REASON only re-hands the current list
            // to the adapter, without reloading from the server.
            onRefreshAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_attendance_management );

        roleGroup  = getIntent().getExtras().getString("roleGroup");

        // Keeping the default empty string when no id is passed keeps the later id.equals("")
        // check from hitting null.
        if (getIntent().getExtras().getString("id") != null)
        {
            id = getIntent().getExtras().getString("id");
        }

        // Registered before onInitializedUI starts the first load. Only SUBMIT_CLOCK_REASON gets
        // its own branch in handleReceiver.
        registerReceiver(new String[]{"SUBMIT_CLOCK_REASON", "NO_LEAVE_REQUEST", "SUBMOT_LEAVE", "CHU_QIN"});

        onInitializedUI();
    }

    public static String getNowDate(long time)
    {
        // Formats with the device's default time zone, and DateFormat.format accepts the Long
        // millis as a Number. The yyyy-MM result is what onClick compares the title against.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

        return dateFormat.format(time);
    }

    private void onInitializedUI()
    {
        uiTitleTv = (TextView)findViewById(R.id.common_titlebar_title);
        // The title must hold the month before onLoadScoreDataSet runs, because that method builds
        // the request month from this text.
        uiTitleTv.setText(getNowDate(System.currentTimeMillis()));
        previousMonthIv = (ImageView)findViewById(R.id.common_titlebar_previous_month);
        nextMonthIv = (ImageView)findViewById(R.id.common_titlebar_next_month);

        topSv = (ScrollView)findViewById(R.id.scollview_top);
        topSv.smoothScrollTo(0, 0);

        attendanceLv = (MyListView)findViewById(R.id.activity_attendance_management_detaillv);
        attendanceLv.setDividerHeight(0);

        userPhotoIv = (CircleImageView)findViewById(R.id.head_iamge);//头像

        userPhotoIv.setBorderWidth(0);
        userPhotoIv.setBorderColor(getResources().getColor(R.color.white));

        nameTv = (TextView)findViewById(R.id.activity_attendance_management_detail_name); //姓名
        userTypeTv = (TextView)findViewById(R.id.activity_attendance_management_detail_identfy); //用户类型
        depNameTv = (TextView)findViewById(R.id.activity_attendance_management_detail_dep); //科室名称
        totalDaysTv = (TextView)findViewById(R.id.activity_attendance_management_total_days); //总计缺勤天数
        compassionateLeaveTv = (TextView)findViewById(R.id.activity_attendance_management_compassionate_leave); //事假
        sickLeaveTv = (TextView)findViewById(R.id.activity_attendance_management_sickness_leave); //病假
        absenteeismTv = (TextView)findViewById(R.id.activity_attendance_management_absenteeism); //旷工
        otherLeaveTv = (TextView)findViewById(R.id.activity_attendance_management_other_leave); //其它假

        onLoadScoreDataSet();

        previousMonthIv.setOnClickListener(this);
        nextMonthIv.setOnClickListener(this);
    }

    private void onUpdateUi()
    {
        if (attendance != null)
        {
            nameTv.setText(attendance.getUserName() != null ? attendance.getUserName() : "暂无"); //姓名
            depNameTv.setText(attendance.getDepName() != null ? attendance.getDepName() : "暂无"); //科室名称
            totalDaysTv.setText(attendance.getNoWorkAttendance() != null ? "共"+ attendance.getNoWorkAttendance() + "天" : "0天"); //总计缺勤天数
            compassionateLeaveTv.setText(attendance.getCompassionateLeave() != null ? attendance.getCompassionateLeave() + "天" : "0天"); //事假
            sickLeaveTv.setText(attendance.getSickLeave() != null ? attendance.getSickLeave() + "天" : "0天"); //病假
            absenteeismTv.setText(attendance.getAbsenteeism() != null ? attendance.getAbsenteeism() + "天" : "0天"); //旷工
            otherLeaveTv.setText(attendance.getOtherLeave() != null ? attendance.getOtherLeave() + "天" : "0天"); //其他假

            // 重新加载时先清空上一次的记录
            lsAttendanceDetailEntities.clear();

            // Clock entries go in before leave entries, so list positions count clock rows first.
            if (attendance.getClockList() != null && attendance.getClockList().size() > 0)
            {
                lsAttendanceDetailEntities.addAll(attendance.getClockList());
            }

            if (attendance.getLeaveList() != null && attendance.getLeaveList().size() > 0)
            {
                lsAttendanceDetailEntities.addAll(attendance.getLeaveList());
            }

            // The adapter is created lazily only once there is data. After that it is refreshed
            // even when the list is empty, so rows from a previous month disappear.
            if (adapter != null || (lsAttendanceDetailEntities != null && lsAttendanceDetailEntities.size() > 0))
            {
                onRefreshAdapter();
            }

            // Only four codes are mapped. An unknown or null type leaves whatever text the view
            // already had, which may be a previous month's value.
            if (attendance.getUserType() != null)
            {
                if (attendance.getUserType().equals("SXS")) //实习生
                {
                   userTypeTv.setText("实习生");
                }
                else if (attendance.getUserType().equals("JXS"))//进修生
                {
                    userTypeTv.setText("进修生");
                }
                else if (attendance.getUserType().equals("ZYY"))//住院医
                {
                    userTypeTv.setText("住院医");
                }
                else if (attendance.getUserType().equals("YJS")) //研究生
                {
                    userTypeTv.setText("研究生");
                }
            }
        }
    }

    private void onLoadScoreDataSet()
    {
        // Removing the dash turns the yyyy-MM title into yyyyMM for the month parameter.
        String strTime = uiTitleTv.getText().toString().trim().replace("-", "");

        String url = "http://203.0.113.10:9090/api/app/attendance/get?month=" +  strTime;

        if (!id.equals(""))
        {
            url = url + "&id=" + id;
        }
        else
        {
            url = url + "&userId=";
        }

        get(1, url);
    }

    private void onRefreshAdapter()
    {
        if (adapter == null)
        {
            // The adapter copies the list, so every later refill or clear is handed over again
            // with setDataSet.
            adapter = new AttendanceDetailAdapter(this, roleGroup);
            adapter.setDataSet(lsAttendanceDetailEntities);
            attendanceLv.setAdapter(adapter);
        }
        else
        {
            adapter.setDataSet(lsAttendanceDetailEntities);
        }
    }

    @Override
    public void onTitlebarBackKey(View view)
    {
        finish();
    }

    @Override
    public void onNetworkSuccess(int requestCode, String jsonData)
    {
        try
        {
            dismissLoading();
            JSONObject jsonObject = new JSONObject(jsonData);

            // Both data and status must be present, or getString throws JSONException and the
            // catch shows the error toast instead of updating the UI.
            String resultString = jsonObject.getString("data");
            String status = jsonObject.getString("status");

            JSONObject jstatus = new JSONObject(status);

            if (jstatus.getString("code").equals("0"))
            {
                if (requestCode == 1) //获取考勤数据
                {
                    Gson gson = new Gson();
                    attendance = gson.fromJson(resultString, AttendanceEntity.class);
                }
            }
            else if (requestCode == 1)
            {
                // A non-zero code swaps in an empty entity, so onUpdateUi shows the placeholders
                // and zero day counts and clears the list rather than keeping the previous month.
                attendance = new AttendanceEntity();
            }

            // Runs for any code. If attendance is still null, nothing is updated.
            onUpdateUi();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onNetworkFail(int requestCode, String reason)
    {
        // Only the toast and loading dismissal happen; the UI keeps whatever month data it showed
        // before the failed request.
        showToast("请求失败, 请重试!");
        dismissLoading();
    }

    public void onrModifyRecord(int position, String interpret)
    {
        // The position indexes the current list, so it must match the row order from the last
        // onUpdateUi. Uri.encode percent-encodes the free-text reason so it can sit in the query
        // string.
        String url = "http://203.0.113.10:9090/api/app/attendance/clock/modify/" + lsAttendanceDetailEntities.get(position).getId() + "?interpret=" + Uri.encode(interpret);

        httpClient.put( this, url, null, new MsgpackHttpResponseHandler(this, url, false)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    parseData(response);
                }
                catch (JSONException e)
                {
                    // A malformed response is only logged, so the user gets no feedback in that
                    // case.
                    LogUtil.e("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
            }

            private void parseData(JSONObject response) throws JSONException
            {
                String statusString = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);

                // A non-zero code ends the handler silently, without a toast or reload.
                if (stateEntity.getCode().equals("0"))
                {
                    AttendanceManagementActvitity.this.showToast("操作成功");
                    // The list and the adapter's rows are emptied before reloading. The new rows
                    // come back through onNetworkSuccess and onUpdateUi.
                    lsAttendanceDetailEntities.clear();
                    onRefreshAdapter();
                    onLoadScoreDataSet();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        String strThisMonth = getNowDate(System.currentTimeMillis()); //现在的日期
        String srtDate = uiTitleTv.getText().toString(); //标题时间

        switch(v.getId())
        {
            case R.id.common_titlebar_previous_month: //前一月
                uiTitleTv.setText(DateUtil.getMonthAgo(srtDate));
                onLoadScoreDataSet();
                break;

            case R.id.common_titlebar_next_month: //下一月
                // Plain string equality on yyyy-MM text. When the title already shows the current
                // month the arrow only toasts, while the previous arrow has no lower limit.
                if (strThisMonth.equals(srtDate))
                {
                    ToastUtil.showMessage("已经是本月数据");
                }
                else
                {
                    uiTitleTv.setText(DateUtil.getMonthAfter(srtDate));
                    onLoadScoreDataSet();
                }
                break;

            default:break;
        }
    }
}
