/*
 * Builds a form for recording one surgical operation, loads the user's rotation departments for a
 * drop-down picker, and sends the form to a rotation-process server. onCreate reads a podId extra,
 * initViews wires the fields and starts the department request, and onClick sends the save and
 * report buttons through onAddjudge, which checks required fields before AddOperationDataPost
 * sends them. The addOperation field carries the server-assigned id between calls: a successful
 * save stores it, and a later report then modifies that record and submits it by id in
 * operationDataPut. Department selection fills depId and depName, which are included in every
 * request.
 */
package com.elvaria.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.adapters.DpeAdapter;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.operation.bean.AddOperationEntity;
import com.elvaria.angelassistant.plugins.rotate.bean.RotaryDept;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.angelassistant.utils.DateTimePickDialogUtil;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.DialogScreen;
import com.elvaria.angelassistant.utils.LogUtil;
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

/**
 * Screen state is shared by the click handlers and the asynchronous response handlers, which run
 * their parse code after requests complete, so the fields below may change between a request and
 * its reply.
 */
public class AddOperationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddOperationActivity";
    private TextView uiTitle = null;
    private EditText depNameTv;
    private EditText operationNameTv;
    private EditText operationDateTv;
    private EditText patientNameTv;
    private EditText caseNumTv;
    private EditText operationJobTv;
    private EditText proposalTv;
    private Button materialBtn;
    private Button preservationBtn;
    private Button reportBtn;

    private PopupWindow popupWindow = null;
    private DpeAdapter depAdapter;

    /**
     * depId and depName stay empty until an item is picked in the department popup. podId comes
     * from the launching Intent and is sent with every record.
     */
    private String depId = "";
    private String depName = "";
    private String podId = "";
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Holds the last record built for sending. Its id, set after a successful save, decides
     * whether reporting creates a new submitted record or updates and submits the saved one.
     */
    AddOperationEntity addOperation = null;
    /**
     * Replaced by each successful department response. depList holds the same departments
     * converted for the picker adapter.
     */
    private List<RotaryDept> rotaryLists = new ArrayList<RotaryDept>();
    private List<DeptEntity> depList = new ArrayList<DeptEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation);
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is read directly, so this screen expects to be started with an extras
            // bundle that holds "podId".
            podId = intent.getExtras().getString("podId");
        }
        initViews();
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.add_operation));
        depNameTv = (EditText) findViewById(R.id.add_operation_dep);
        operationNameTv = (EditText) findViewById(R.id.add_operation_name);
        operationDateTv = (EditText) findViewById(R.id.add_operation_date);
        patientNameTv = (EditText) findViewById(R.id.add_operation_patient);
        caseNumTv = (EditText) findViewById(R.id.add_operation_case);
        operationJobTv = (EditText) findViewById(R.id.add_operation_job);
        proposalTv = (EditText) findViewById(R.id.operation_detail_proposal);
        materialBtn = (Button) findViewById(R.id.add_operation_material);
        preservationBtn = (Button) findViewById(R.id.operation_preservation_btn);
        reportBtn = (Button) findViewById(R.id.operation_report_btn);

        depNameTv.setOnClickListener(this);
        operationDateTv.setOnClickListener(this);
        operationJobTv.setOnClickListener(this);
        materialBtn.setOnClickListener(this);
        preservationBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);

        // The date field starts with the current system date, so it is never empty when sent.
        // onAddjudge does not check it.
        operationDateTv.setText(DateUtil.getSystemDate());
        // Started last, after the views exist. The department picker stays empty until this
        // asynchronous request succeeds.
        getDep();
    }

    /**
     * type selects the endpoint and method: 1 posts a draft save, 2 posts a combined
     * add-and-submit, and 3 updates the saved draft with PUT and then submits it.
     */
    private void AddOperationDataPost(String operationName, String patientName, String caseNum, String strProposal,
                                      final int type) {
        String strDate = operationDateTv.getText().toString();
        String strJob = operationJobTv.getText().toString();
        String job;
        // Maps the displayed position label to the server's enum. Any text other than the three
        // recognised labels, including an empty field, falls back to BHELP.
        if (strJob.equals("术者")) {
            job = "PERFORMER";
        } else if (strJob.equals("一助")) {
            job = "AHELP";
        } else if (strJob.equals("二助")) {
            job = "BHELP";
        } else {
            job = "BHELP";
        }
        String url;
        if (type == 1) {
            url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/add";
        } else if (type == 2) {
            url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/addSubmit";
        } else {
            // 3: 已保存的草稿, 先存入现在的内容, 成功后再按id上报
            url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/modify";
        }
        // A fresh entity is built on every send. Only type 3 keeps the earlier id, so the modify
        // call targets the saved draft while types 1 and 2 send no id.
        String savedId = addOperation == null ? null : addOperation.getId();
        addOperation = new AddOperationEntity();
        if (type == 3) {
            addOperation.setId(savedId);
        }
        addOperation.setDepId(depId);
        addOperation.setDepName(depName);
        addOperation.setSurgeryName(operationName);
        addOperation.setSurgeryTime(strDate);
        addOperation.setPatientName(patientName);
        addOperation.setRecordNo(caseNum);
        addOperation.setIntraoperativePosition(job);
        addOperation.setNote(strProposal);
        addOperation.setPodId(podId);
        addOperation.setFileIds("1");
        // The whole entity is serialized to JSON and sent as a single "data" parameter, not as
        // separate form fields.
        String json = new Gson().toJson(addOperation);
        RequestParams rparams = new RequestParams();
        rparams.put("data", json);
        MsgpackHttpResponseHandler handler = new MsgpackHttpResponseHandler(
                this, url, false) {
            public void onSuccess(final JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    // A malformed reply shows the save-failure text only for type 1. Types 2 and 3
                    // show the report-failure text.
                    ToastUtil.showMessage(type == 1 ? "保存失败" : "上报失败");
                }
            }
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
            private void parseData(JSONObject response) throws JSONException {
                // The "status" member is itself a JSON string, so it is parsed again into a
                // StateEntity. Code "0" means success.
                String statusString = response.getString("status");
                // 格式化数据
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    String dataString = response.getString("data");
                    if (type == 1) {
                        // For a save, the reply's "data" is taken as the new record id. The next
                        // press of the report button then chooses type 3.
                        addOperation.setId(dataString);
                        ToastUtil.showMessage("保存成功");
                    } else if (type == 3) {
                        // A successful modify chains into the submit request instead of finishing
                        // here, so the screen closes only once the submit also succeeds.
                        operationDataPut();
                    } else {
                        ToastUtil.showMessage("上报成功");
                        AddOperationActivity.this.finish();
                    }
                } else {
                    if (type == 1) {
                        ToastUtil.showMessage("保存失败");
                    } else {
                        ToastUtil.showMessage("上报失败");
                    }
                }
            }
        };
        // Only the modify call uses PUT. The add and addSubmit calls use POST with the same
        // parameters.
        if (type == 3) {
            httpClient.put(AddOperationActivity.this, url, rparams, null, handler);
        } else {
            httpClient.post(AddOperationActivity.this, url, rparams, null, handler);
        }
    }

    /***
     * 上报
     **/
    private void operationDataPut() {
        // Submits the record by appending addOperation's id to the path, with no body. It is
        // reached only after a successful type-3 modify, so the id is the saved draft's.
        String url = "http://203.0.113.1:9090/api/app/rotationProcess/surgeryOperation/submit/" + addOperation.getId();
        httpClient.put(AddOperationActivity.this, url, null, null, new MsgpackHttpResponseHandler(
                this, url, false) {
            public void onSuccess(final JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    ToastUtil.showMessage("添加失败");
                }
            }
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                // 格式化数据
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    // The activity is finished before the toast is shown. The toast call does not
                    // depend on this activity.
                    AddOperationActivity.this.finish();
                    ToastUtil.showMessage("添加成功");
                } else {
                    ToastUtil.showMessage("添加失败");
                }
            }
        });
    }

    /***
     * 轮转科室
     **/
    private void getDep() {
        String url = "http://203.0.113.1:9090/api/app/traineeRotary/arrangeRotary/getRotaryTable";
        RequestParams params = new RequestParams();
        // userId is sent empty, so the server decides whose rotation table to return.
        params.put("userId", "");
        httpClient.get(AddOperationActivity.this, url, params, new MsgpackHttpResponseHandler(
                this, url, false) {
            public void onSuccess(final JSONObject response) {
                try {
                    parseData(response);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                // Unlike the save handlers, the status here is read as a plain JSONObject, but it
                // uses the same rule that code "0" means success.
                JSONObject jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    String dataString = response.getString("data");
                    // depList is cleared only on a successful status. A failed reply leaves the
                    // previous list, which starts empty, in place.
                    depList.clear();
                    Type listType = new TypeToken<List<RotaryDept>>() {}.getType();
                    Gson gson = new Gson();
                    rotaryLists = gson.fromJson(dataString, listType);
                    if (rotaryLists.size() > 0) {
                        for (int i = 0; i < rotaryLists.size(); i++) {
                            DeptEntity dep = new DeptEntity();
                            dep.setName(rotaryLists.get(i).getDepName());
                            // The department id is turned into a string by concatenation, because
                            // the picker entity and the request both carry string ids.
                            dep.setId(rotaryLists.get(i).getDepId() + "");
                            depList.add(dep);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_operation_dep:
                onSelectDep();
                break;
            case R.id.add_operation_date:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(AddOperationActivity.this, "");
                dateTimePicKDialog.dateTimePicKDialog(operationDateTv, "开始时间");
                break;
            case R.id.add_operation_job:
                DialogScreen.onScreenDialog(AddOperationActivity.this, "术中职位",
                        operationJobTv, DataUtil.getOperationJobList());
                break;
            case R.id.add_operation_material:
                ToastUtil.showMessage("请去PC端上传附件");
                break;
            case R.id.operation_preservation_btn:
                // Save and report proceed only when Utils.isFastClick() returns true. Otherwise
                // the press is ignored.
                if (Utils.isFastClick()) {
                    onAddjudge(1);
                }
                break;
            case R.id.operation_report_btn:
                if (Utils.isFastClick()) {
                    // A missing entity, a null id or an empty id means nothing has been saved yet,
                    // so reporting uses the one-step add-and-submit (type 2). Otherwise it updates
                    // and submits the saved draft (type 3).
                    if (addOperation == null || addOperation.getId() == null || addOperation.getId().equals("")) {
                        onAddjudge(2);
                    } else {
                        onAddjudge(3);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the required fields in a fixed order and shows a message only for the first empty
     * one. For example, with both the department and patient fields blank, only the department
     * message appears. The date and position fields are not checked here.
     */
    private void onAddjudge(int type) {
        String strDep = depNameTv.getText().toString();
        String strOperationName = operationNameTv.getText().toString();
        String strPatientName = patientNameTv.getText().toString();
        String strCaseNum = caseNumTv.getText().toString();
        String strProposal = proposalTv.getText().toString();
        /***判断非空**/
        if (strDep == null || strDep.equals("")) {
            ToastUtil.showMessage("科室不能为空");
            return;
        }
        if (strOperationName == null || strOperationName.equals("")) {
            ToastUtil.showMessage("手术名称不能为空");
            return;
        }
        if (strPatientName == null || strPatientName.equals("")) {
            ToastUtil.showMessage("病人名称不能为空");
            return;
        }
        if (strCaseNum == null || strCaseNum.equals("")) {
            ToastUtil.showMessage("病历号不能为空");
            return;
        }
        if (strProposal == null || strProposal.equals("")) {
            ToastUtil.showMessage("意见不能为空");
            return;
        }
        AddOperationDataPost(strOperationName, strPatientName, strCaseNum, strProposal, type);
    }

    /***
     * 科室选择
     **/
    private void onSelectDep() {
        // Any open popup is dismissed before a new one is built, so at most one picker is shown at
        // a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(AddOperationActivity.this).inflate(
                R.layout.layout_popupwindow_selectby_type, null);
        ListView lvChangeLevel = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);
        // A new adapter is given the current depList on each open, so departments that arrive
        // later appear the next time the picker is opened.
        depAdapter = new DpeAdapter(AddOperationActivity.this);
        depAdapter.setDataSet(depList);
        lvChangeLevel.setAdapter(depAdapter);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的内容view
        popupWindow.setContentView(contentView);
        // 设置PopupWindow的获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应触摸事件
        popupWindow.setTouchable(true);
        // 设置点击menu以外其他地方以及返回键退出
        popupWindow.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Drops the list just below the department field, offset one pixel to the right.
        popupWindow.showAsDropDown(depNameTv, 1, 0);
        lvChangeLevel.setSelection(0);
        lvChangeLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The position indexes depList directly, the list the adapter was given when this
                // popup was built.
                depNameTv.setText(depList.get(position).getName());
                depId = depList.get(position).getId();
                depName = depList.get(position).getName();
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

}
