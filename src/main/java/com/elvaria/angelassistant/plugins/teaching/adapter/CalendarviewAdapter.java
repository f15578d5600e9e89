/*
 * Builds the rows of a weekly timetable grid, where each row is one time slot with a time cell and
 * seven day cells. setDataSet supplies three things: the per-row activity lists, a JSON array of
 * slot times indexed by row, and the seven date strings of the shown week. It then triggers a
 * redraw. getView matches each activity's date against those seven strings to choose a day cell.
 * SetColorForView colors that cell from a date comparison and makes it send a broadcast carrying
 * the day number and row when touched.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.plugins.teaching.bean.ActivitiesList;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class CalendarviewAdapter extends BaseAdapter {
    
    /**
     * Row data. Index n here, in mdurations and in viewMap all refer to the same time slot, and
     * getCount uses this size, so mdurations needs at least as many entries.
     */
    List<ActivitiesList> myactlist = new ArrayList<ActivitiesList>();
    
    /**
     * Slot time strings, read by row index in getView.
     */
    JSONArray mdurations;
    
    /**
     * Overwritten on every getView call with the current row's activities, so it carries nothing
     * from one row to the next.
     */
    List<TeachingActivities> teachingList = new ArrayList<TeachingActivities>();
    /**
     * Seven date strings compared with each activity's time; index 0 to 6 selects day cell 1 to 7.
     */
    String[] mWeekDays;
    View[] views = new View[7];
    /**
     * Inflated row views keyed by position, so a position that is drawn again gets back the view
     * built for it earlier instead of the recycled convertView.
     */
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();
    
    private Context mContext;
    
    public CalendarviewAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    
    /**
     * Replaces all three inputs together before redrawing. weekDays needs at least seven entries,
     * because getView reads indexes 0 to 6 whenever a row has activities.
     */
    public void setDataSet(List<ActivitiesList> actlist, JSONArray durations, String[] weekDays) {
        myactlist = actlist;
        mdurations = durations;
        mWeekDays = weekDays;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return myactlist.size();
    }
    
    @Override
    public Object getItem(int position) {
        return myactlist.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = viewMap.get(position); // 避免重复加载
        // A new row is inflated only when nothing is cached for this position or the cached view
        // has no holder tag; otherwise the cached holder is reused.
        if (null == view || view.getTag() == null)
        {
            viewHolder = new ViewHolder();
            view =
                LayoutInflater.from(mContext).inflate(R.layout.item_calendarview,null);
            viewHolder.itemlayout = (LinearLayout)view.findViewById(R.id.item_layout);
            viewHolder.timeTv = (TextView)view.findViewById(R.id.activitiestime);
            viewHolder.activitiesTv1 = (TextView)view.findViewById(R.id.activities1);
            viewHolder.activitiesTv2 = (TextView)view.findViewById(R.id.activities2);
            viewHolder.activitiesTv3 = (TextView)view.findViewById(R.id.activities3);
            viewHolder.activitiesTv4 = (TextView)view.findViewById(R.id.activities4);
            viewHolder.activitiesTv5 = (TextView)view.findViewById(R.id.activities5);
            viewHolder.activitiesTv6 = (TextView)view.findViewById(R.id.activities6);
            viewHolder.activitiesTv7 = (TextView)view.findViewById(R.id.activities7);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewMap.put(position, view);
        String du = null;
        try
        {
            du = mdurations.getString(position);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Splits the slot onto three lines, for example "08:00-09:40" becomes "08:00", "~" and
        // "09:40", each on its own line.
        viewHolder.timeTv.setText(du.replace("-", "\n~\n"));
        viewHolder.timeTv.setTextColor(mContext.getResources().getColor(R.color.border_gray));
        viewHolder.timeTv.setTextSize(11);
        ActivitiesList al = new ActivitiesList();
        al = myactlist.get(position);
        // Reset so that a row whose list entry is null shows no activities rather than those of
        // the previous row bound.
        teachingList = null;
        if (null != al)
        {
            teachingList = al.getActivitieslist();
        }
        // Cached views keep text and listeners from earlier binds, so all seven cells are cleared
        // first and only the cells matched below get content and a listener again.
        for (TextView tv : new TextView[] {viewHolder.activitiesTv1, viewHolder.activitiesTv2, viewHolder.activitiesTv3,
            viewHolder.activitiesTv4, viewHolder.activitiesTv5, viewHolder.activitiesTv6, viewHolder.activitiesTv7})
        {
            tv.setText("");
            tv.setOnTouchListener(null);
        }
        if (null != teachingList && teachingList.size() > 0)
        {
            for (int i = 0; i < teachingList.size(); i++)
            {
                int iscom = DateUtil.compareDate(DateUtil.getSystemDate(), teachingList.get(i).getActivityTime());
                // The first week date equal to the activity's time picks the cell; an activity
                // matching none of the seven is not shown, and a later activity on the same day
                // overwrites the earlier one's color and listener.
                if (teachingList.get(i).getActivityTime().equals(mWeekDays[0]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv1, teachingList.get(i).getActivityName(),viewHolder,1,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[1]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv2, teachingList.get(i).getActivityName(),viewHolder,2,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[2]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv3, teachingList.get(i).getActivityName(),viewHolder,3,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[3]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv4, teachingList.get(i).getActivityName(),viewHolder,4,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[4]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv5, teachingList.get(i).getActivityName(),viewHolder,5,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[5]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv6, teachingList.get(i).getActivityName(),viewHolder,6,position);
                }
                else if (teachingList.get(i).getActivityTime().equals(mWeekDays[6]))
                {
                    SetColorForView(iscom, viewHolder.activitiesTv7, teachingList.get(i).getActivityName(),viewHolder,7,position);
                }
            }
        }
        
        return view;
    }
    
    /**
     * Holds the time cell and the seven day cells so getView does not look them up again on a
     * cached view.
     */
    class ViewHolder{
        TextView timeTv = null;
        TextView activitiesTv1, activitiesTv2, activitiesTv3, activitiesTv4, activitiesTv5, activitiesTv6,
            activitiesTv7;
        LinearLayout itemlayout;
    }
    
    /**
     * The comparison result 1 gives blue, -1 gives gray, and any other value, 0 included, gives
     * red. The listener returns false, so the touch is not consumed and a broadcast is sent for
     * every touch event the cell receives. week runs from 1 to 7 and position is the row.
     */
    private void SetColorForView(int iscom, final TextView view, String kc, ViewHolder viewHolder, final int week, final int position)
    {
        if (iscom == 1)
        {
            view.setTextColor(mContext.getResources().getColor(R.color.border_blue));
        }
        else if (iscom == -1)
        {
            view.setTextColor(mContext.getResources().getColor(R.color.border_gray));
        }
        else
        {
            view.setTextColor(mContext.getResources().getColor(R.color.border_red));
        }
        view.setOnTouchListener(new View.OnTouchListener(){
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent();
                // A receiver must register for this exact action string to get the week and
                // position extras.
                intent.setAction("TeachingCalendarviewActivity");
                intent.putExtra("week", week);
                intent.putExtra("position", position);
                mContext.sendBroadcast(intent);
                return false;
            }
        });
        // Every matched cell shows the same fixed label; the activity name passed in as kc is not
        // displayed.
        view.setText("课");
    }
}
