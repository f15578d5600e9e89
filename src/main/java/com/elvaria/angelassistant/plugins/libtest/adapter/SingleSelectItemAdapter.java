/*
 * Shows the options of one single-choice question as list rows and records the user's pick.
 * setDataSet supplies the options and the LTSubjectEntity for the question. getView styles each
 * row from that entity's done and error flags and its stored user and standard answers. Tapping a
 * row runs RadioClickListener, which changes the same entity object, sends a broadcast, saves the
 * entity through LTSubjectDao and redraws. setDataSet must run before rows are tapped, because the
 * listener reads subjectSign, and getView reads it for every row whose content is non-empty.
 */
package com.elvaria.angelassistant.plugins.libtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.elvaria.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.elvaria.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.elvaria.angelassistant.plugins.libtest.utils.PractiseHelper;
import com.elvaria.anhuiapp.R;

import java.util.List;

public class SingleSelectItemAdapter extends BaseAdapter {
    private Context context = null;
    private List<LTSelectItem> lsSubjectChoiceItems = null;
    /**
     * Question state that all rows share. getView reads it and RadioClickListener changes it in
     * place, so the caller's object sees the answer too.
     */
    private LTSubjectEntity subjectSign = null;
    private LayoutInflater inflater = null;
    /**
     * Created only when a non-null context is passed.
     */
    private LTSubjectDao subjectSignDao;

    public SingleSelectItemAdapter(Context context) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
            subjectSignDao = new LTSubjectDao(context);
        }
    }

    /**
     * A null list is ignored, so the previous list and entity stay in place; the entity is only
     * replaced together with a non-null list.
     */
    public void setDataSet(List<LTSelectItem> lsSubjectChoiceItems, LTSubjectEntity subjectSign) {
        if (lsSubjectChoiceItems != null) {
            this.lsSubjectChoiceItems = lsSubjectChoiceItems;
            this.subjectSign = subjectSign;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Zero rows until setDataSet has stored a list.
        return lsSubjectChoiceItems == null ? 0 : lsSubjectChoiceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return lsSubjectChoiceItems == null ? null : lsSubjectChoiceItems
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and are not tied to the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final LTSelectItem itemContent = (LTSelectItem) getItem(position);
        // An option with empty content gets the bare View from the return below instead of an
        // inflated row.
        if (!TextUtils.isEmpty(itemContent.getItemContent())) {
            ViewHolder viewHolder = null;
            // Only a recycled view tagged with a ViewHolder is reused; the bare fallback View has
            // no tag, so a fresh row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.frag_exam_item, null);
                viewHolder.examLogo = (TextView) convertView
                        .findViewById(R.id.frag_exam_item_logo);
                viewHolder.examContent = (TextView) convertView
                        .findViewById(R.id.frag_exam_item_content);
                viewHolder.layout = (RelativeLayout) convertView
                        .findViewById(R.id.frag_exam_item_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String itemTaget = itemContent.getItemTaget();
            // The string concatenation shows a null target as the text "null" rather than
            // throwing.
            viewHolder.examLogo.setText("" + itemTaget);
            viewHolder.examContent.setText(itemContent.getItemContent());
            // Each bind attaches a new listener that holds this row's target, so recycled rows
            // answer with the option they now show.
            viewHolder.layout.setOnClickListener(new RadioClickListener(itemTaget));
            // Example: done, error, user answer B, standard answer C. Row B gets error styling,
            // row C gets ok styling, both with blank logos, and any other row stays unchecked.
            if (subjectSign.isDone()) {
                String userAnswer = subjectSign.getUserAnswer();
                String standAnswer = subjectSign.getTmAnswer();
                if (subjectSign.isError()) {
                    // The question is marked done and wrong but has no stored user answer, so no
                    // row is highlighted.
                    if (TextUtils.isEmpty(userAnswer)) {
                        viewHolder.onSetUncheckedStatus();
                    } else { //userAnswer is not null
                        if (itemContent.getItemTaget().equals(userAnswer)) {
                            viewHolder.onSetErrorStatus();
                            viewHolder.examLogo.setText("");
                        } else if (!TextUtils.isEmpty(standAnswer)
                                && itemContent.getItemTaget().equals(standAnswer)) {
                            viewHolder.onSetOkStatus();
                            viewHolder.examLogo.setText("");
                        } else {
                            viewHolder.onSetUncheckedStatus();
                        }
                    }
                } else { //subjectSign.isError() = false
                    // A correct answer highlights only the row that matches the standard answer.
                    if (!TextUtils.isEmpty(standAnswer)
                            && itemContent.getItemTaget().equals(standAnswer)) {
                        viewHolder.onSetOkStatus();
                        viewHolder.examLogo.setText("");
                    } else {
                        viewHolder.onSetUncheckedStatus();
                    }
                }
            } else { // !isDone (normal condition)
                viewHolder.onSetUncheckedStatus();
            }
            view = convertView;
        }
        // An empty View is returned rather than null when the content is empty.
        return view != null ? view : new View(parent.getContext());
    }

    /**
     * Caches the row's views. The status methods get their colours through the adapter's context.
     */
    class ViewHolder {
        TextView examLogo;
        TextView examContent;
        RelativeLayout layout;

        private void onSetUncheckedStatus() {
            examLogo.setBackgroundResource(R.drawable.exam_more_select_37);
            examLogo.setTextColor(context.getResources().getColor(
                    R.color.exam_card_dialog_item));
            examContent.setTextColor(context.getResources().getColor(
                    R.color.exam_card_dialog_item));
        }

        private void onSetCheckedStatus() {
            examLogo.setBackgroundResource(R.drawable.exam_more_select_47);
            examLogo.setTextColor(context.getResources().getColor(R.color.white));
            examContent.setTextColor(context.getResources().getColor(
                    R.color.col_green_hint));
        }

        private void onSetErrorStatus() {
            examLogo.setBackgroundResource(R.drawable.exam_more_select_false_50);
            examLogo.setTextColor(context.getResources().getColor(R.color.black));
            examContent.setTextColor(context.getResources()
                    .getColor(R.color.red));
        }

        private void onSetOkStatus() {
            examLogo.setBackgroundResource(R.drawable.exam_more_select_right_47);
            examLogo.setTextColor(context.getResources().getColor(R.color.white));
            examContent.setTextColor(context.getResources().getColor(
                    R.color.col_green_hint));
        }

    }

    /**
     * Handles a tap on one option. sign is that option's target.
     */
    class RadioClickListener implements View.OnClickListener {
        private String sign = null;

        public RadioClickListener(String sign) {
            this.sign = sign;
        }

        @Override
        public void onClick(View v) {
            // Once the question is done, a tap is ignored if a user answer is stored. Both halves
            // of the condition come down to the user answer being non-empty, whatever the error
            // flag is.
            if (subjectSign.isDone()) {
                String userAnswer = subjectSign.getUserAnswer();
                if ((!subjectSign.isError() && !TextUtils.isEmpty(userAnswer)) || (subjectSign.isError() && !TextUtils.isEmpty(userAnswer))) {
                    //已作答过
                    return;
                }
            }
            // A tap on an option with an empty target changes nothing.
            if (!TextUtils.isEmpty(sign)) {
                subjectSign.setDone(true);//在这里改变了 对象的isDone的标志位
                // The tapped target is compared with getTmAnswer to set the error flag. A correct
                // pick broadcasts the skip-next action with an empty answer. A wrong pick
                // broadcasts the open-analyze action with the chosen target.
                if (sign.equals(subjectSign.getTmAnswer())) {
                    subjectSign.updateErrorSign(false);
                    onSendUpdateBrodacast(PractiseHelper.actionPractiseSkipNext, "");
                } else {
                    subjectSign.updateErrorSign(true);
                    onSendUpdateBrodacast(PractiseHelper.actionPractiseOpenAnalyze, sign);
                }
                // The done flag, the error flag and the user answer are all set before the DAO
                // update, so the saved entity holds all three.
                subjectSign.setUserAnswer(sign);
                subjectSignDao.update(subjectSign);
                // Redraws every row so they take their new status from the updated entity.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends an Intent with the given action and the answer under the "userAnswer" extra, through
     * the adapter's context.
     */
    public void onSendUpdateBrodacast(String action, String userAnswer) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("userAnswer", userAnswer);
        context.sendBroadcast(intent);
    }

    /**
     * ViewPager切换下一页接口
     */
    public interface OnPagerSkipListener {
        void onSkipPage();
    }

}
