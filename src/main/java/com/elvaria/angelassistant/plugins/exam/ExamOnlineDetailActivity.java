/*
 * Runs one timed online exam for a paper passed in through the intent. A start request loads the
 * paper into the shared static state in Constants, splitting grouped items into single questions,
 * then builds one pager page per question plus a final answer-card page. The same response handler
 * starts a countdown whose ticks come from a Timer thread and are applied on the main thread. When
 * time runs out, or the user confirms, the answers kept in Constants.examAnswers are posted with
 * the question list, and the activity closes once the server reports a score. Broadcasts move the
 * pager forward: "PRACTICE_DETAIL" comes in, and "LAST_PAGER" goes out.
 */
package com.elvaria.angelassistant.plugins.exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.http.MsgpackHttpResponseHandler;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamCardAdapter;
import com.elvaria.angelassistant.plugins.exam.adapter.ExamDetailAdapter;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperDetail;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperList;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.exam.bean.ExamSubmitMark;
import com.elvaria.angelassistant.plugins.exam.frag.ExamAnswerCardFragment;
import com.elvaria.angelassistant.plugins.exam.frag.ExamDetailEditFragment;
import com.elvaria.angelassistant.plugins.exam.frag.ExamDetailFragment;
import com.elvaria.angelassistant.plugins.exam.frag.ExamDetailPackFragment;
import com.elvaria.angelassistant.plugins.exam.frag.ExamSingleChoiceFrag;
import com.elvaria.angelassistant.utils.LogUtil;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * desc:在线考试页面
 */
public class ExamOnlineDetailActivity extends BaseActivity
    implements ExamDetailAdapter.OnPagerSkipListener
{
    public Button        examCard       = null;
    public ViewPager     myViewPager    = null;
    private TextView     right          = null;
    private TextView     uiTitle        = null;
    private List<Fragment> lsFragments  = null;
    private HealthPageFragAdapter adapter       = null;

    /**
     * Created lazily by startTime and set back to null by stopTime or when the countdown reaches
     * zero, so a later startTime builds a fresh one.
     */
    private Timer timer;
    private TimerTask timerTask=null;
    /**
     * Remaining time shown in the title bar; the response handler replaces both values with the
     * paper time in minutes and zero seconds before the countdown starts.
     */
    int minute = 10,second=10;
    /**
     * Counts how many ticks have found the time at 00:00, so the time-up dialog opens only on the
     * first of them.
     */
    int isFirst;
    boolean isPause = false;

    /**
     * Paper chosen on the previous screen; its id is sent both when the exam starts and when it is
     * submitted.
     */
    private ExamPaperList        paperList   = null;
    private ExamAnswerCardFragment answerCardFragment;

    /**
     * On message 1, shows the time-up dialog and closes the activity three seconds later, whether
     * or not that dialog has been answered.
     */
    private Handler handlerSubmit = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    onShowLoginAlertDlg(0);
                    new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        finish();
                                    }
                                },
                        3000);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_online_detail);
        // Registers for "PRACTICE_DETAIL" broadcasts, which handleReceiver turns into a move to
        // the next page.
        registerReceiver(new String[]{"PRACTICE_DETAIL"});
        initViews();
        Intent intent = getIntent();
        if (intent != null)
        {
            paperList = (ExamPaperList) intent.getSerializableExtra("ExamPaperList");
            // Without a paper nothing is loaded and the countdown never starts.
            if (paperList != null)
            {
                getHttpData();

            }
        }

    }

    // 初始化页面
    private void initViews()
    {
        examCard = (Button) findViewById(R.id.exam_online_card);
        myViewPager = (ViewPager) findViewById(R.id.viewPager);

        right = (TextView) findViewById(R.id.right_top_icon);

        uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
        uiTitle.setText(getResources().getString(R.string.str_text_rk_exam_online));
        // The listener broadcasts "LAST_PAGER" whenever scrolling settles on the answer-card page.
        myViewPager.setOnPageChangeListener(new MyPageChangeListener());
        examCard.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 显示答题卡
               onShowExamAnswerCard();

            }
        });

    }

    private void onInitialViewPager()
    {
        // Builds the page list from the flattened questions in Constants.lsExamQuestions, one
        // fragment per question, in question order.
        lsFragments = new ArrayList<Fragment>();
        String parperName = Constants.examPaperDetail.getPaperName();
        int questionNumber = Constants.lsExamQuestions.size();
        for (int i = 0; i < questionNumber; i++)
        {
            ExamQuestion question = Constants.lsExamQuestions.get(i);
            if (question != null)
            {
                // A judgement question arrives with no options of its own, so the two answer
                // labels are appended here and it can be shown like a choice question.
                if (question.getTmBasetx().equals("判断题"))
                {
                    for (int j = 0; j < 2; j++)
                    {
                        if (j == 0)
                        {
                            Constants.lsExamQuestions.get(i).getTmSelectList().add("对");
                        }
                        else
                        {
                            Constants.lsExamQuestions.get(i).getTmSelectList().add("错");
                        }
                    }
                }
                // Every question records the total count and its 1-based position; onCommitScore
                // later uses that position as the key into Constants.examAnswers.
                question.setQuestionNumber(questionNumber);
                question.setQuestionOrder(i + 1);
                question.setPaperName(parperName);
                question.setProblemName(question.getProblemName());
                String tmType =  question.getTmBasetx();
                // A question with an empty type, or a type that maps to a value other than 0 to 3,
                // gets no page but still keeps its order number.
                if(!TextUtils.isEmpty(tmType)){
                    int questionType = ExamHelper.getQuestionType(tmType);
                    switch (questionType){
                        case 0://单选
                            ExamSingleChoiceFrag singleChoiceFrag = ExamSingleChoiceFrag.newInstance();
                            Bundle singleArgs = new Bundle();
                            singleArgs.putSerializable("ExamQuestion", question);
                            singleChoiceFrag.setArguments(singleArgs);
                            lsFragments.add(singleChoiceFrag);
                            break;
                        case 1://多选题
                            ExamDetailFragment moreSelectFragment = new ExamDetailFragment();
                            Bundle moreArgs = new Bundle();
                            moreArgs.putSerializable("ExamQuestion", question);
                            moreSelectFragment.setArguments(moreArgs);
                            lsFragments.add(moreSelectFragment);
                            break;
                        case 2://填空题
                            ExamDetailPackFragment fillFragment = new ExamDetailPackFragment();
                            Bundle fillArgs = new Bundle();
                            fillArgs.putSerializable("ExamQuestion", question);
                            fillFragment.setArguments(fillArgs);
                            lsFragments.add(fillFragment);
                            break;
                        // Type 3 gets the free-text editing page.
                        case 3:
                            ExamDetailEditFragment editFragment = new ExamDetailEditFragment();
                            Bundle editArgs = new Bundle();
                            editArgs.putSerializable("ExamQuestion", question);
                            editFragment.setArguments(editArgs);
                            lsFragments.add(editFragment);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The answer card is always the last page, which is why the page listener and onSkipPage
        // treat the final index as special.
        answerCardFragment = new ExamAnswerCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("ExamPaperList", paperList);
        answerCardFragment.setArguments(args);
        lsFragments.add(answerCardFragment);

        // The adapter is attached 100 ms later on the main looper, not at once, and the pager
        // starts on the first question.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                adapter = new HealthPageFragAdapter(getSupportFragmentManager());
                myViewPager.setAdapter(adapter);
                myViewPager.setCurrentItem(0);
            }
        }, 100);
    }

    /**
     * Shows a dialog with a grid that has one cell per question, so the user can jump straight to
     * any of them.
     */
    private void onShowExamAnswerCard(){
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.exam_online_dialog,
            null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        // Stretches the dialog to the full screen width and sets its y offset to the screen
        // height, which pushes it toward the bottom edge.
        attributes.width = screenWidth;
        attributes.x = 0;
        attributes.y = screenHeight;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(layout);
        GridView gv= (GridView) layout.findViewById(R.id.exam_online_dialog_gridview);
        String paperName=paperList.getPaperName();


        // A grid position is used directly as the pager index, which lines up with the question
        // order because the pages were built in the same sequence.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                myViewPager.setCurrentItem(position);
                dialog.dismiss();
            }
        });
        ExamCardAdapter adapter = new ExamCardAdapter(this);
        adapter.setDataSet(Constants.lsExamQuestions);
        gv.setAdapter(adapter);

    }

    /**
     * @desc:http请求试卷内容
     */
    private void getHttpData()
    {
        // Clears any exam left in the shared Constants state before loading, so a stale paper
        // cannot be shown or submitted.
        Constants.examPaperDetail = null;
        if (Constants.lsExamQuestions != null)
        {
            Constants.lsExamQuestions.clear();
            Constants.examAnswers.clear();
        }
        String url = "http://203.0.113.10:9090/elvaria/interface/exam/paper/startExam.action";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("paperId", paperList.getPaperId());
        HttpEntity entity = Utils.getHttpEntity(this, param);
        // The start request sends only the paper id; both result paths below run inside the
        // response handler.
        syncHttpClient.post(this, url, entity, null, new MsgpackHttpResponseHandler(this, url, false)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                success(response);
            }

            @Override
            public void onFailure(Throwable error)
            {
                failure();
            }

            /**
             * @desc:通信成功后对数据进行解析处理
             */
            private void success(JSONObject response)
            {
                parseData(response);
            }

            /**
             * @desc:通信失败后进行页面提示
             */
            private void failure()
            {
                ToastUtil.showMessage("没有获取到相关内容,请稍后重试!");
            }

            /**
             * @desc:解析数据
             */
            private void parseData(final JSONObject response)
            {
                // Every early return below still reaches the finally block, so the countdown is
                // started even when loading fails.
                String error="没有获取到相关内容,请稍后重试!";
                try
                {
                    String jsonResult = response.getString("result");

                    if (TextUtils.isEmpty(jsonResult))
                    {
                        ToastUtil.showMessage(error);
                        return;
                    }

                    // The string "false" in result means the server refused the exam; its error
                    // text is shown and the activity closes.
                    if (jsonResult.equals("false"))
                    {
                        String jsonError = response.getString("error");
                        ToastUtil.showMessage(jsonError+"，即将退出此次考试");
                        finish();
                        return;
                    }

                    Gson gson = new Gson();
                    Constants.examPaperDetail = gson.fromJson(jsonResult, ExamPaperDetail.class);


                    if (Constants.examPaperDetail == null)
                    {
                        ToastUtil.showMessage(error);
                        return;
                    }

                    // A paper with no question map, or an empty one, counts as failed loading;
                    // examPaperDetail stays set in that case, so the timer still gets the paper
                    // time.
                    if (Constants.examPaperDetail.getTmMap() == null || Constants.examPaperDetail.getTmMap().size() <= 0)
                    {
                        ToastUtil.showMessage(error);
                        return;
                    }

                    // Cleared again because the map is about to be flattened into this same list.
                    if (Constants.lsExamQuestions != null)
                    {
                        Constants.lsExamQuestions.clear();
                        Constants.examAnswers.clear();
                    }


                    List<ExamQuestion> lsExam = new ArrayList<ExamQuestion>();
                    // Gathers the question groups in the map's key order, skipping empty keys.
                    Set<String> keys = Constants.examPaperDetail.getTmMap().keySet();
                    for (String key : keys)
                    {
                        if (TextUtils.isEmpty(key)) continue;
                        lsExam.addAll(Constants.examPaperDetail.getTmMap().get(key));
                    }

                    // A tmIstg of 0 marks a standalone question, which is added as is. A value of
                    // 1 marks a group whose getSubTms entries become separate questions, and any
                    // other value is dropped.
                    for (int i = 0; i < lsExam.size(); i++)
                    {
                        if (lsExam.get(i).getTmIstg() == 0)
                        {
                            Constants.lsExamQuestions.add(lsExam.get(i));
                        }
                        else if (lsExam.get(i).getTmIstg() == 1)
                        {
                            // A group with its own stem passes that text to every sub-question as
                            // its problem name.
                            if (lsExam.get(i).getTmContent() != null
                                && !lsExam.get(i).getTmContent().equals(""))
                            {
                                for (int j = 0; j < lsExam.get(i).getSubTms().size(); j++)
                                {
                                    lsExam.get(i).getSubTms().get(j).setProblemName(
                                        lsExam.get(i).getTmContent());
                                }
                                Constants.lsExamQuestions.addAll(lsExam.get(i).getSubTms());
                            }
                            else
                            {
                                // A group without a stem shares its option list with every
                                // sub-question instead.
                                for (int j = 0; j < lsExam.get(i).getSubTms().size(); j++)
                                {
                                    lsExam.get(i).getSubTms().get(j).setTmSelectList(lsExam.get(i).getTmSelectList());
                                }
                                Constants.lsExamQuestions.addAll(lsExam.get(i).getSubTms());
                            }
                        }
                    }

                    // Pages are built even when the flattened list is empty; in that case only the
                    // answer card appears, along with the toast below.
                    onInitialViewPager();

                    if (Constants.lsExamQuestions == null || Constants.lsExamQuestions.size() <= 0)
                    {
                        ToastUtil.showMessage(error);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(e.getMessage());
                }
                finally
                {
                    // Paper time is taken in minutes. With no paper it is 0, so the first tick
                    // finds 00:00 and shows the time-up dialog in its exit-only form.
                    if(Constants.examPaperDetail!=null&&Constants.examPaperDetail.getPaperTime()!=null){
                    	minute = Constants.examPaperDetail.getPaperTime();
                    }else{
                    	minute = 0;
                    }
                    second=0;
                    // Message 1 on handlerStopTime calls startTime, which starts ticking at once
                    // and then once a second.
                    Message msg = new Message();
                    msg.what = 1;
                    handlerStopTime.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view)
    {
        // The title-bar back button opens the submit confirmation rather than leaving the exam.
        onShowLoginAlertDlg(1);
    }


    /****
     * @desc:辅助页面滑动
     */

    class HealthPageFragAdapter extends FragmentPagerAdapter
    {
        /**
         * Serves pages from lsFragments; before the list exists, the pager reports zero pages.
         */
        public HealthPageFragAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return lsFragments != null ? lsFragments.get(position) : null;
        }

        @Override
        public int getCount()
        {
            return lsFragments != null ? lsFragments.size() : 0;
        }
    }

    /**
     * Watches for the pager coming to rest on its last page, the answer card.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener
    {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state)
        {//滑动状态改变时触发
            switch (state)
            {
                case ViewPager.SCROLL_STATE_IDLE: // 滑动结束，即切换完毕或者加载完毕
                    // 停在最后一页时发送广播
                    if (myViewPager != null
                        && (myViewPager.getCurrentItem() == myViewPager.getAdapter().getCount() - 1 && !isAutoPlay))
                    {
                        // Sent each time the pager settles on the answer card, including when the
                        // user returns to it again.
                        Intent intent = new Intent();
                        intent.setAction("LAST_PAGER");
                        sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1)
        {//滑动时触发

        }

        @Override
        public void onPageSelected(int i)
        {//page选中时触发

        }
    }

    /**
     * Back opens the same submit confirmation and returns true, so the key is consumed and the
     * activity stays open; other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isExit = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                onShowLoginAlertDlg(1);
                break;
            default:
                isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * Only "PRACTICE_DETAIL" is acted on here; it was the only action registered in onCreate.
     */
    @Override
    public void handleReceiver(Context context, Intent intent)
    {
        if (intent.getAction().equals("PRACTICE_DETAIL"))
        {
            onSkipPage();
        }

    }

    /**
     * Moves forward one page after 200 ms, but only while the current page is before the last; on
     * the last page it does nothing.
     */
    @Override
    public void onSkipPage()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Read from the adapter that onInitialViewPager attaches after its own delay.
                int pageCount = adapter.getCount();

                if (myViewPager != null)
                {
                    int position = myViewPager.getCurrentItem();
                    // Example: with 5 questions there are 6 pages; from page 4 it moves to page 5,
                    // the answer card, while on page 5 it stays put.
                    if ((pageCount - 1) > position)
                    {
                        myViewPager.setCurrentItem(position + 1);
                        Intent intent = new Intent();
                        intent.setAction("LAST_PAGER");
                        sendBroadcast(intent);
                    }
                }
            }
        },200);

    }

    /**
     * One client shared by every instance of this activity; its request-failure hook returns null.
     */
    private static SyncHttpClient syncHttpClient = new SyncHttpClient()
    {
        @Override
        public String onRequestFailed(Throwable error, String content)
        {
            return null;
        }
    };

    /**
     * Loading dialog that each outcome of onCommitScore dismisses, so onLoadingDlg must run before
     * onCommitScore, as both callers do.
     */
    Dialog dialogLoading;

    private void onLoadingDlg()
    {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        dialogLoading = new AlertDialog.Builder(this).create();
        dialogLoading.show();
        dialogLoading.getWindow().setContentView(layout);
    }

    /**
     * Posts the answers and closes the activity once the reply carries a score; on failure the
     * activity stays open so the user can try again.
     */
    public void onCommitScore()
    {
        // 未获取到试卷时无内容可提交，直接关闭页面
        if (Constants.examPaperDetail == null)
        {
            // With no paper loaded there is nothing to send, so it only closes the loading dialog
            // and the activity.
            if (dialogLoading != null)
            {
                dialogLoading.dismiss();
            }
            finish();
            return;
        }
        String url = "http://203.0.113.10:9090/elvaria/interface/exam/paper/submitExam.action";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("markId", Constants.examPaperDetail.getMarkId());
        // Sends fixed values for times and meth, while the other paper fields come from the loaded
        // detail.
        param.put("times", 60);
        param.put("paperId",paperList.getPaperId());
        param.put("hospitalId",paperList.getHospitalId());
        param.put("meth", 0);
        param.put("paperRegular", Constants.examPaperDetail.getPaperRegular());
        param.put("paperIsrerow", Constants.examPaperDetail.getPaperIsrerow());
        String tmIdList = "";
        for (int j = 0; j < Constants.lsExamQuestions.size(); j++)
        {
            // Each question adds three keys, built from the prefixes bType, fs and da plus its
            // getXxId, carrying its type, its mark and the answer stored under its order number.
            param.put("bType" + Constants.lsExamQuestions.get(j).getXxId(), Constants.lsExamQuestions.get(j).getTmBasetx());
            param.put("fs" + Constants.lsExamQuestions.get(j).getXxId(), Constants.lsExamQuestions.get(j).getTmMark());
            // 作答按题序记录在 Constants.examAnswers 中
            param.put("da" + Constants.lsExamQuestions.get(j).getXxId(), Constants.examAnswers.get(Constants.lsExamQuestions.get(j).getQuestionOrder()));
            if ("判断题".equals(Constants.lsExamQuestions.get(j).getTmBasetx()))
            {
            }

            // Joins question ids, each followed by a semicolon; for example, ids 7 and 9 give
            // "7;9;".
            tmIdList=tmIdList+Constants.lsExamQuestions.get(j).getXxId()+";";
        }

        param.put("tmIdList", tmIdList);
        HttpEntity entity = Utils.getHttpEntity(this, param);
        syncHttpClient.post(this, url, entity, null, new MsgpackHttpResponseHandler(this, url, false)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                success(response);
                Log.i("answer", "success===" + response.toString());
            }

            @Override
            public void onFailure(Throwable error)
            {
                Log.i("answer", "onFailure===" + error.getMessage());
                failure();
            }

            /**
             * @desc:通信成功后对数据进行解析处理
             */
            private void success(JSONObject response)
            {
                try
                {
                    parseData(response);

                }
                catch (Exception e)
                {
                    LogUtil.e("answer", e.getMessage(), e);
                    dialogLoading.dismiss();
                    ToastUtil.showMessage("提交失败，请重试!");
                }
            }

            /**
             * @desc:通信失败后进行页面提示
             */
            private void failure()
            {
                dialogLoading.dismiss();
                ToastUtil.showMessage("提交失败，请重试!");
            }

            /**
             * @desc:解析数据
             */
            private void parseData(final JSONObject response) throws Exception
            {
                // The result is parsed as a mark object before it is checked, so a reply that
                // fails to parse ends in the toast from success.
                String resultString = response.getString("result");
                Log.i("answer", "result: " + resultString);
                Gson gson = new Gson();
                ExamSubmitMark submitMark = gson.fromJson(resultString, ExamSubmitMark.class);
                // Success is judged by whether the raw result text contains the markMark field;
                // any other reply shows the failure toast and keeps the exam open.
                if(resultString.contains("markMark")){
                	dialogLoading.dismiss();
                    ToastUtil.showMessage("提交成功,您的分数为" + submitMark.getMarkMark());
                    ExamOnlineDetailActivity.this.finish();
                }else{
                	dialogLoading.dismiss();
                    ToastUtil.showMessage("提交失败，请重试!");
                }
                

            }
        });
    }

    /**
     * desc:提交答案提示,在线考试提交试卷时显示
     */
    private void onShowLoginAlertDlg(final int time)
    {
        // A time of 0 opens the time-up dialog, which auto-submits after five seconds; any other
        // value opens the confirmation dialog, which waits for the user.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_score, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        final Button submit = (Button) layout.findViewById(R.id.dialog_submit);

        TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) layout.findViewById(R.id.dialog_content);
        String msg = "系统将在5秒内自动提交该试卷";
        String submitStr = "我要提交";
        // With no paper loaded there is nothing to submit, so cancel is hidden, and the button
        // exits through onCommitScore, which only closes the activity.
        if (Constants.examPaperDetail == null)
        {
            cancel.setVisibility(View.GONE);
            msg = "系统将在5秒内自动关闭!";
            submitStr = "退出";
        }


        final Handler autoSubmitHandler = new Handler();
        // The time-up dialog cannot be dismissed with back and submits on its own after 5000 ms.
        if (time == 0)
        {
            dialog_title.setText("时间已到");
            dialog_content.setText(msg);
            cancel.setText("退出");
            submit.setText(submitStr);
            dialog.setCancelable(false);
            autoSubmitHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    onLoadingDlg();
                    onCommitScore();
                }
            }, 5000);
        }
        else
        {
            dialog_title.setText("您是否确认要提交此试卷？");
            dialog_content.setText("提交后将不能进行修改");
            cancel.setText("取消");
            submit.setText("提交");
        }

        // Cancel only closes the dialog; with time 0 the pending auto-submit stays queued and
        // still fires.
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes the queued auto-submit so that pressing the button does not submit
                // twice.
                autoSubmitHandler.removeCallbacksAndMessages(null);
                onLoadingDlg();
                onCommitScore();
                dialog.dismiss();
            }
        });
    }

    /**
     * Fires the tick task at once and then every 1000 ms on the Timer thread; each tick only posts
     * message 0 to handlerTime, so the views are touched on the main thread.
     */
    private void startTime() {
        if(timer==null){
            timer=new Timer();
        }
        if(timerTask==null){
            timerTask=new TimerTask(){
                @Override
                public void run() {
                    Message msg=new Message();
                    msg.what=0;
                    handlerTime.sendMessage(msg);
                }

            };
        }
        // Both were created just above, so the schedule call is always reached.
        if (timer != null && timerTask!= null )
        timer.schedule(timerTask, 0, 1000);
    }
    /**
     * Cancels the timer and its task and clears both, so that the next startTime builds new ones.
     */
    private void stopTime() {
        if (timer != null ) {
            timer.cancel();
            timer=null;
        }

        if (timerTask != null ) {
            timerTask.cancel();
            timerTask=null;
        }

    }
    /**
     * Moves the countdown back one second per tick and shows it as mm:ss; below 5 minutes
     * remaining the text turns red.
     */
    Handler handlerTime=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (minute <5) {
                right.setTextColor(Color.RED);
            }else {
                right.setTextColor(Color.WHITE);
            }
            // At 00:00 the time-up dialog opens once and the timer is cancelled; if a tick is
            // already queued, it only raises isFirst and writes 00:00 again.
            if(minute==0){
                if(second==0){
                    isFirst++;
                    if (isFirst ==1) {
                        onShowLoginAlertDlg(0);
                    }
                    right.setText("00:00");
                    if(timer!=null){
                        timer.cancel();
                        timer=null;
                    }
                    if (timerTask != null) {
                        timerTask=null;
                    }

                }else{
                    second--;
                    if(second>=10){
                        right.setText("0"+minute+":"+second);
                    }else{
                        right.setText("0"+minute+":0"+second);
                    }

                }
            }else{
                // Borrowing a minute: 12:00 becomes 11:59, and 10:00 becomes 09:59, the zero
                // coming from the branch for minutes below 10.
                if (second == 0) {
                    second=59;
                   minute--;
                   if(minute>=10){
                       right.setText(minute+":"+second);
                   }else{
                       right.setText("0"+minute+":"+second);
                   }
                } else {
                    // Example: at 12:05 the seconds drop to 4 and the text reads 12:04; at 03:10
                    // they drop to 9 and it reads 03:09.
                    second--;
                    if (second >= 10) {
                        if(minute>=10){
                            right.setText(minute+":"+second);
                        }else{
                            right.setText("0"+minute+":"+second);
                        }
                    }else{
                        if(minute>=10){
                            right.setText(minute+":0"+second);
                        }else{
                            right.setText("0"+minute+":0"+second);
                        }
                    }
                }
            }
        };

    };

    /**
     * Message 0 stops the countdown and message 1 starts it; the response handler sends 1 once
     * loading is finished.
     */
    private Handler handlerStopTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    stopTime();
                    break;
                case 1:
                    startTime();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Setting both values to -1 means a tick already queued takes the plain countdown branch,
        // not the 00:00 branch, so no dialog opens on a destroyed activity.
        stopTime();
        minute = -1;
        second = -1;
        super.onDestroy();
    }
}
