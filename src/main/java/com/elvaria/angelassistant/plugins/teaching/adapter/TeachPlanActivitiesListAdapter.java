/*
 * List adapter for the activities inside a teaching plan. Each row shows the plan activity's
 * title, type, content, time and site as given by the entity, with no formatting.
 * BaseHolderAdapter supplies a TeachPlanHolder for each row, which inflates the view once and
 * rebinds it.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.elvaria.anhuiapp.R;

/***
 * 
 * 文件名称:TeachPlanActivitiesListAdapter.java
 */
public class TeachPlanActivitiesListAdapter extends BaseHolderAdapter<TeachActivityPlan>
{
    
    private Context mContext;
    
    public TeachPlanActivitiesListAdapter(Context context)
    {
        super(context);
        mContext = context;
    }
    
    @Override
    protected ViewReusability<TeachActivityPlan> getViewHolder()
    {
        
        return new TeachPlanHolder();
    }
    
    /**
     * The five text view fields are assigned in onIinitialledView and must exist before
     * onInstalledDate writes to them.
     */
    class TeachPlanHolder implements ViewReusability<TeachActivityPlan>
    {
        
        private RelativeLayout item_layout;
        private TextView patTv, patypeTv, pacTv, patTimev,patSiteTv;
        
        @Override
        public View onIinitialledView(LayoutInflater inflater, TeachActivityPlan entity, int position)
        {
            View convertView = inflater.inflate(R.layout.item_teach_plan_activities_list, null);
            item_layout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            patTv = (TextView)convertView.findViewById(R.id.activities_name);
            patypeTv = (TextView)convertView.findViewById(R.id.activities_type);
            pacTv = (TextView)convertView.findViewById(R.id.activities_content);
            patTimev = (TextView)convertView.findViewById(R.id.activities_date);
            patSiteTv = (TextView)convertView.findViewById(R.id.activities_site);
            
            return convertView;
        }
        
        @Override
        public void onInstalledDate(TeachActivityPlan entity, int position)
        {
            // A null entity leaves the row as it was.
            if (null != entity)
            {
                // 当前活动的标题
                patTv.setText(entity.getPlanActivityTitle());
                 // 当前活动的类型
                 patypeTv.setText(entity.getPlanActivityType());
                 // 当前活动的内容
                 pacTv.setText(entity.getPlanActivityContent());
                 // 当前活动的时间
                 patTimev.setText(entity.getPlanActivityTime());
                 patSiteTv.setText(entity.getPlanActivitySite());
            }
            
        }
        
        /**
         * No cleanup is done when data is wiped.
         */
        @Override
        public void onWipedData(int position)
        {
            
        }
        
    }
}
