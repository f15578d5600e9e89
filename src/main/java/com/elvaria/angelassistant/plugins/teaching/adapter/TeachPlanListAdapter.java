/*
 * List adapter for monthly teaching plans. Each row shows year and month, department, the number
 * of activities and a publish state label. Tapping the row opens TeachActivitiesListActivity with
 * the plan's id, which is how a plan leads to its activity list.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.activity.TeachActivitiesListActivity;
import com.elvaria.angelassistant.plugins.teaching.bean.TeachPlanEntity;
import com.elvaria.anhuiapp.R;

/***
 * 
 * 文件名称:TeachPlanListAdapter.java
 */
public class TeachPlanListAdapter extends BaseHolderAdapter<TeachPlanEntity>
{
    
    private Context mContext;
    
    public TeachPlanListAdapter(Context context)
    {
        super(context);
        mContext = context;
    }
    
    @Override
    protected ViewReusability<TeachPlanEntity> getViewHolder()
    {
        
        return new TeachPlanHolder();
    }
    
    /**
     * onIinitialledView caches the row layout and four text views that onInstalledDate fills and
     * attaches the click listener to.
     */
    class TeachPlanHolder implements ViewReusability<TeachPlanEntity>
    {
        
        private RelativeLayout item_layout;
        private TextView YMTv, depTv, actCountsTv, stateTv;
        
        @Override
        public View onIinitialledView(LayoutInflater inflater, TeachPlanEntity entity, int position)
        {
            View convertView = inflater.inflate(R.layout.item_teach_plan_list, null);
            item_layout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            YMTv = (TextView)convertView.findViewById(R.id.yearmouth);
            depTv = (TextView)convertView.findViewById(R.id.dep_name);
            actCountsTv = (TextView)convertView.findViewById(R.id.activities_count);
            stateTv = (TextView)convertView.findViewById(R.id.state);
            
            return convertView;
        }
        
        @Override
        public void onInstalledDate(final TeachPlanEntity entity, int position)
        {
            if (null != entity)
            {
                // Year and month are joined as is with a slash, so no padding is added.
                YMTv.setText(entity.getActivityPlanYear() + "/" + entity.getActivityPlanMonth());
                depTv.setText(entity.getActivityPlanDepName());
                // The activity count is wrapped in parentheses, for example 3 shows as "(3)".
                actCountsTv.setText("(" + entity.getActivityDetailCount() + ")");
                // Only the exact string "RELEASE" gets the first label, and any other value,
                // including other letter case, gets the second. The state must not be null, since
                // equals is called on it.
                if (entity.getActivityPlanState().equals("RELEASE"))
                {
                    stateTv.setText("发布");
                }
                else
                {
                    stateTv.setText("未发布");
                }
                // Set again on every bind and capturing this entity, so the plan id sent always
                // belongs to the row as currently shown.
                item_layout.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("activityPlanId", entity.getActivityPlanId());
                        intent.setClass(mContext, TeachActivitiesListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                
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
