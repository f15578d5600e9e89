/*
 * Loads the detail rows of one skill scoring table by id, lets the user raise or lower each row's
 * mark through "addScore" and "deleteScore" broadcasts, and submits the total with the per-row
 * marks. onCreate reads the person being scored, the table id and the table name from the
 * launching intent. initViews then fetches the rows into detilList, which the adapter displays.
 * Each broadcast changes both the running total shown in fractionTv and the touched row's mark, so
 * the two move in step. The submit button copies detilList into MarkDetail entries and sends them
 * with the person's details as JSON, and the activity closes once the server reports code "0".
 */
package com.elvaria.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.bean.StateEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.RequestParams;
import com.elvaria.angelassistant.plugins.skillscore.adapter.SkillScoreAdapter;
import com.elvaria.angelassistant.plugins.skillscore.bean.DetilList;
import com.elvaria.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreEntity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.elvaria.angelassistant.plugins.skillscore.bean.SubmitSkillScoreEntity;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillScoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyRewardActivity";
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private TextView uiTitle = null;
    private ListView baseListView = null;
    /**
     * Replaced by each successful table load; only its detail list is read afterwards.
     */
    SkillScoreEntity entity = new SkillScoreEntity();
    /**
     * The one list shared with the adapter: loads clear and refill it in place, broadcasts edit
     * its entries, and submit reads it, so all three see the same rows.
     */
    private List<DetilList> detilList = new ArrayList<DetilList>();
    private SkillScoreAdapter scoreAdapter;
    private ImageView scoreIcon;
    private TextView nameTv;
    private TextView fractionTv;
    private EditText scoreTitleEdit;
    private Button submitScoreBtn;
    private Button addBtn;
    /**
     * Values from the last broadcast; position indexes detilList and range is the step added or
     * subtracted.
     */
    private int position = 0;
    private String action = "";
    private double range = 0.00;
    private TimerTask timerTask;
    private Timer timer = new Timer();
    /**
     * Comes from the intent and supplies the person, department and teacher fields for submission.
     */
    private SkillScoreObjectEntity scoreObject;
    private String id = "";
    private String tableName = "";
    /**
     * The department name followed directly by the table name, used to prefill the exam title.
     */
    String strTableName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the two actions that handleReceiver turns into add and subtract.
        registerReceiver(new String[]{"addScore", "deleteScore"});
        setContentView(R.layout.activity_skill_score);
        Intent intent = getIntent();
        if (intent != null) {
            // Precondition: the intent must carry extras holding a SkillScoreObjectEntity, because
            // its department name is read a few lines below and its ids are read on submit.
            scoreObject = (SkillScoreObjectEntity) intent.getExtras().getSerializable("SkillScoreObjectEntity");
            id = intent.getExtras().getString("id");
            tableName = intent.getExtras().getString("tableName");
            // Plain concatenation with no separator, e.g. "Ward 3" and "Suturing" give "Ward
            // 3Suturing".
            strTableName = scoreObject.getDepName() + tableName;
        }
        initViews();
    }

    @Override
    public void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // position must be a valid index into detilList, or the get calls below throw.
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        range = intent.getExtras().getDouble("range");
        String strFraction = fractionTv.getText().toString();
        // The running total is read back from the label, so the label text must always parse as a
        // double.
        double fraction = Double.parseDouble(strFraction);
        double eimMark = 0.00;
        // Only "addScore" adds; any other action subtracts.
        if (intent.getAction().equals("addScore")) {//加分 或者  减分
            fraction = sum(fraction, range);
            // Trace: total 80.0, range 0.5, row mark null gives total 80.5 and row mark 0.5; a row
            // mark of "1.5" would become 2.0.
            if (detilList.get(position).getEimMark() == null) {
                eimMark = range;
            } else if (detilList.get(position).getEimMark().equals("")) {
                eimMark = range;
            } else {
                eimMark = sum(Double.parseDouble(detilList.get(position).getEimMark()), range);
            }

        } else {
            fraction = sub(fraction, range);
            String mark = detilList.get(position).getEimMark();
            // A null or empty mark counts as 0, so a first subtract of 0.5 stores -0.5.
            eimMark = sub(mark == null || mark.equals("") ? 0.00 : Double.parseDouble(mark), range);
        }
        // Concatenating a double gives text such as "80.5", or "80.0" for whole values, which
        // Double.parseDouble reads back on the next broadcast.
        fractionTv.setText(fraction + "");
        detilList.get(position).setEimMark(eimMark + "");
        // Hands the edited list back to the adapter so the row shows its new mark.
        scoreAdapter.setDataSet(detilList);
    }

    private void initViews() {
        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        addBtn = (Button) findViewById(R.id.common_titlebar_assistant);
        uiTitle.setText(getResources().getString(R.string.skill_score));
        scoreIcon = (ImageView) findViewById(R.id.skill_score_icon);
        nameTv = (TextView) findViewById(R.id.skill_score_name);
        fractionTv = (TextView) findViewById(R.id.skill_score_fraction);
        scoreTitleEdit = (EditText) findViewById(R.id.skill_score_title);
        submitScoreBtn = (Button) findViewById(R.id.start_score_btn);
        baseListView = (ListView) findViewById(R.id.skill_score_listview);

        baseListView.setDividerHeight(2);
        submitScoreBtn.setOnClickListener(this);
        submitScoreBtn.setVisibility(View.VISIBLE);
        // Prefilled with strTableName; the user can edit it before submitting.
        scoreTitleEdit.setText(strTableName);
        // Rows are requested only once the views exist, since the callback fills the list view.
        onLoadScoreDataSet();
    }

    private void startTime() {
        timerTask = new TimerTask() {
            int cnt = 0;

            @Override
            public void run() {
                SkillScoreActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 显示累记时间
     */
    private String getStringTime(int cnt) {
        // Splits a count of seconds, e.g. 3725 gives hour 1, 3725 % 3600 = 125 so min 2, and
        // second 5, formatted as "01:02:05"; Locale.CHINA fixes how the digits are written.
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d",
                hour, min, second);
    }


    public void stopClick1(View view) {

        if (!timerTask.cancel()) {
            timerTask.cancel();
            timer.cancel();

        }
    }

    /**
     * 加载技能考核评分表
     */
    private void onLoadScoreDataSet() {
        final RequestParams params = new RequestParams();
        final String url = "http://203.0.113.10:9090/api/app/bedside/examination/scoringTableDetail";
        // The table id from the intent selects which table's rows come back.
        params.put("id", id);
        httpClient.get(this, url, params, new MsgpackHttpResponseHandler(this, url, false) {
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

            /**
             * 解析数据
             *
             * @param response
             * @throws JSONException
             */
            private void parseData(JSONObject response) throws JSONException {
                String statusString = response.getString("status");
                String dataString = response.getString("data");
                // The status field is itself a JSON string, parsed again to read its code; only
                // code "0" replaces the rows, and any other code leaves the list as it was.
                JSONObject obj = new JSONObject(statusString);
                if (obj.getString("code").equals("0")) {
                    Gson gson = new Gson();
                    entity = gson.fromJson(dataString, SkillScoreEntity.class);
                    // Clearing and refilling, instead of reassigning, keeps the list object the
                    // adapter already holds; a null entity or detail list leaves it empty.
                    detilList.clear();
                    if (entity != null && entity.getDetailsList() != null) {
                        detilList.addAll(entity.getDetailsList());
                    }
                    onRefreshAdapter();
                }

            }
        });
    }

    public void onRefreshAdapter() {
        // Creates and attaches the adapter on the first call; later calls pass the same list
        // again.
        if (scoreAdapter == null) {
            scoreAdapter = new SkillScoreAdapter(this);
            scoreAdapter.setDataSet(detilList);
            baseListView.setAdapter(scoreAdapter);
        } else {
            scoreAdapter.setDataSet(detilList);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer ends its background thread along with the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
    }


    /**
     * 提交考核评分
     */
    private void onSubmitScore(String strJson) {
        final String url = "http://203.0.113.10:9090/api/app/bedside/examination/submit";
        final RequestParams rparams = new RequestParams();
        // The whole payload travels as one "data" form field.
        rparams.put("data", strJson);
        httpClient.post(this, url, rparams, null,
            new MsgpackHttpResponseHandler(this, url, false) {
                @Override
                public void onSuccess(org.json.JSONObject response) {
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

                /**
                 * 解析数据
                 * @param response
                 * @throws JSONException
                 */
                private void parseData(org.json.JSONObject response) throws JSONException {
                    String statusString = response.getString("status");
                    Gson gson = new Gson();
                    // Status is parsed into a StateEntity; code "0" shows a success toast and
                    // closes the activity, any other code shows a failure toast and leaves the
                    // screen open to submit again.
                    StateEntity stateEntity = gson.fromJson(statusString, StateEntity.class);
                    if (stateEntity.getCode().equals("0")) {
                        ToastUtil.showMessage("保存成功");
                        SkillScoreActivity.this.finish();
                    } else {
                        ToastUtil.showMessage("保存失败");
                    }
                }
            });
    }

    public double sum(double d1, double d2) {
        // Going through Double.toString adds the decimal values as written, so 0.1 plus 0.2 gives
        // 0.3 instead of the 0.30000000000000004 of plain double addition.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.add(bd2).doubleValue();
    }

    public double sub(double d1, double d2) {
        // Same decimal route as sum, e.g. 80.3 minus 0.1 gives exactly 80.2.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.subtract(bd2).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_score_btn:
                // Proceeds only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    String scoreTitle = scoreTitleEdit.getText().toString();
                    // The submitted total is the label text, not a sum recomputed from the rows.
                    String score = fractionTv.getText().toString();

                    // An empty title blocks submission with a prompt and builds nothing.
                    if (scoreTitle == null || scoreTitle.equals("")) {
                        ToastUtil.showMessage("请填写考核题目");
                    } else {
                        SubmitSkillScoreEntity scoreEntity = new SubmitSkillScoreEntity();
                        List<MarkDetail> markList = new ArrayList<>();
                        // One MarkDetail per row, in list order; a row never adjusted sends its
                        // mark as loaded, possibly null.
                        for (int i = 0; i < detilList.size(); i++) {
                            MarkDetail entity = new MarkDetail();
                            entity.setDetailsId(detilList.get(i).getId());
                            entity.setMark(detilList.get(i).getEimMark());
                            markList.add(entity);
                        }
                        scoreEntity.setPodId(scoreObject.getPodId());
                        scoreEntity.setUserId(scoreObject.getUserId());
                        scoreEntity.setUserName(scoreObject.getUserName());
                        scoreEntity.setDepId(scoreObject.getDepId());
                        scoreEntity.setDepName(scoreObject.getDepName());
                        scoreEntity.setScoreTableId(id);
                        scoreEntity.setExamName(scoreTitle);
                        // The exam time is the moment of submission, formatted by
                        // DateUtil.getFullTime.
                        String time = DateUtil.getFullTime(System.currentTimeMillis());
                        scoreEntity.setExamTime(time);
                        scoreEntity.setMark(score);
                        scoreEntity.setTeacherId(scoreObject.getTeacherId());
                        scoreEntity.setTeacherName(scoreObject.getTeacherName());
                        scoreEntity.setBedsideMarkDetails(markList);
                        Gson gson = new Gson();
                        String json = gson.toJson(scoreEntity);
                        onSubmitScore(json);
                    }
                }

                break;

            default:
                break;
        }
    }
}
