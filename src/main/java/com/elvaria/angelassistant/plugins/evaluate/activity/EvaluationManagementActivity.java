/*
 * Lists evaluations with a keyword filter, a type filter, pull-to-refresh and load-more, and opens
 * EvaluationObjectActivity for a tapped row. The text watcher and the picker dialog write the
 * filters and keyword into fields, and onLoadScoreDataSet reads those fields each time it builds
 * the GET URL. onResume, the search button, pull refresh, load more and a tap on the empty view
 * all reload. onNetworkSuccess replaces lsEvaluationLists with the parsed reply, and
 * onRefreshAdapter pushes it into the list view. The row tap indexes into that same list, so the
 * list must match what the adapter shows.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.http.SyncHttpClient;
import com.elvaria.angelassistant.plugins.evaluate.adapter.EvaluationAdapter;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.elvaria.angelassistant.selfViews.WheelView;
import com.elvaria.angelassistant.utils.DataUtil;
import com.elvaria.anhuiapp.R;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationManagementActivity extends BaseNetActivity implements View.OnClickListener
{	
  private static	SyncHttpClient syncHttpClient = new SyncHttpClient()
  	 {
		@Override
		public String onRequestFailed(Throwable error, String content) {
		    return null;
		}
	  };
  private TextView                  uiTitle               = null;	
  private PullLoadListView          listview              = null;
  private View                      loading               = null;
  private View                      defaultView           = null;
	
	
  private EvaluationAdapter  adapter             = null;
  private EditText           evaluaTypeEd        = null;
  private EditText           evaluaStateEd       = null;
  private EditText           searchContentEd     = null;
  private Button             searchBtn           = null;
  
  /**
   * Holds the index into DataUtil.getevluaTypeList after the wheel offset is subtracted, and the
   * submit button reads it.
   */
  private int                typeIndex           = 0;
  private int                stateIndex          = 0;
  
  private WheelView          typeWheel          = null;
  private WheelView          stateWheel         = null;
  
  private List<EvaluationEntity> lsEvaluationLists  = new ArrayList<EvaluationEntity>();

    /**
     * curPage never changes in this class, so every request asks for page 1.
     */
    private int curPage = 1;
	private int pageSize = 10;
	private String evaluationType = "";
	private String evaluationState = "";
	private String evaluationName = "";
	private String searchParams="&evaluationType="+evaluationType
					+"&evaluationName="+evaluationName;
    @Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		String action = intent.getAction();
		if(action.equals("After")){
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		String []strings =new String[]{"After"};
		registerReceiver(strings);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground. This also makes the first load,
		// since onCreate only builds the views.
		onLoadScoreDataSet();
	}

	private void initViews()
	{
		uiTitle = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitle.setText(this.getResources().getString(R.string.evaluation_title));
		searchContentEd = (EditText) findViewById(R.id.public_name_search_edit);
		searchContentEd.setHint("关键字搜索");
		listview = (PullLoadListView) findViewById(R.id.base_listview);
		listview.setPullLoadEnable(true);
 	    listview.setDividerHeight(16);
 	    listview.setPullRefreshEnable(true);
 	    listview.setPressed(true);
 	    evaluaTypeEd  = (EditText) findViewById(R.id.evalua_type);
 	    searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
 	    
 	    evaluaTypeEd.setOnClickListener(this);
 	    searchBtn.setOnClickListener(this);
		
		loading  = this.findViewById(R.id.loading);
        // Both status views start hidden, and defaultView appears only when onRefreshAdapter finds
        // an empty list.
        loading.setVisibility(View.GONE);
        defaultView = this.findViewById(R.id.loaded); 
        defaultView.setVisibility(View.GONE);
        
        searchContentEd.addTextChangedListener(new TextWatcher() 
        {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Only stores the trimmed keyword. No request goes out until search, refresh,
				// load-more or resume, and the keyword is encoded when the URL is built.
				evaluationName = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        // Tapping the empty view hides it and reloads from the first 10 rows.
        defaultView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				defaultView.setVisibility(View.GONE);
				pageSize = 10;
				onLoadScoreDataSet();
			}
		}); 

        listview.setXListViewListener(new PullLoadListView.IXListViewListener()
        {
			
			@Override
			public void onRefresh() 
			{
				// Refresh goes back to 10 rows. Because curPage stays 1, after two load-mores
				// pageSize is 30 and one request returns rows 1 to 30, replacing the whole list.
				pageSize = 10;
				onLoadScoreDataSet();
			}
			
			@Override
			public void onLoadMore() 
			{
				// loads more by widening the single requested page
				pageSize = pageSize + 10;
				onLoadScoreDataSet();
			}
		});
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				long curTimeStamp = System.currentTimeMillis();
				
				if(listview != null)
				{
					// Header views come before the data rows, so position is shifted by their
					// count: with one header, position 1 is list element 0.
					int headerCount = listview.getHeaderViewsCount();
					if(position >= headerCount)
					{
						// get throws when position minus headerCount is not below the size of
						// lsEvaluationLists.
						EvaluationEntity entity =  lsEvaluationLists.get(position - headerCount);
						
						if(entity != null)
						{
							Intent intent = new Intent(EvaluationManagementActivity.this, EvaluationObjectActivity.class);
							// The id is passed under the key evalutationId, and the opened screen
							// must read that exact key.
							intent.putExtra("evalutationId",  entity.getEvalutationId());
							startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	private void onLoadScoreDataSet()
	{
		// evaluationState is not part of this query. Filter and keyword values are percent-encoded.
		String url = "http://203.0.113.1:9090" + 
			     "/api/app/evaluationForm/appraiserEvaluatedManage?" +
			     "curPage=" + curPage +
			     "&pageSize=" + pageSize +
			     "&evaluationType=" + Uri.encode(evaluationType) +
			     "&evaluationName=" + Uri.encode(evaluationName);
		get(1, url);
	}
	
	/**
	 * A null or empty list shows defaultView, which reloads when tapped. Every call ends the
	 * refresh and load-more states, and a null list is replaced by an empty one. The adapter is
	 * created once and then given each new list.
	 */
	public void onRefreshAdapter()
	{
	    if(lsEvaluationLists == null || lsEvaluationLists.size() == 0)
		{
	    	if(lsEvaluationLists == null)
	    	{
	    		lsEvaluationLists = new ArrayList<EvaluationEntity>();
	    	}
	    	listview.onLoadMoreComplete();
	    	listview.onRefreshComplete();
	    	// Before the first non-empty reply the adapter is null and nothing is attached to the
	    	// list, so only defaultView shows.
	    	if(adapter != null)
	    	{
	    		adapter.setDataSet(lsEvaluationLists);
	    	}
	    	if(defaultView != null)
	    	{
	    		defaultView.setVisibility(View.VISIBLE);
	    	}
		}else 
		{
			if(defaultView != null)
			{
				defaultView.setVisibility(View.GONE);
			}
			 
			listview.onLoadMoreComplete();
			listview.onRefreshComplete();
			 
			if(adapter == null)
			{
				adapter = new EvaluationAdapter(EvaluationManagementActivity.this);
				adapter.setDataSet(lsEvaluationLists);
				listview.setAdapter(adapter);
			}else 
			{
				adapter.setDataSet(lsEvaluationLists);
			}
		}	
	}
	
	@Override
	public void onTitlebarBackKey(View view) {
         finish();		
	}
	
	
	/**
	 * Opens a wheel picker dialog in which type 1 picks the evaluation type and type 2 the state.
	 * Any other type gets an untitled, empty wheel. Submitting only sets fields, and no reload
	 * happens until the next search, refresh or resume.
	 */
	private void onShowLoginAlertDlg(final int type)
	{
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		
	    TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);
		
		final WheelView stateWheel = (WheelView) layout.findViewById(R.id.wheel_view_wv);
		
		if(type == 1)
		{
			title.setText("筛选类型");
			stateWheel.setOffset(2);
			stateWheel.setSeletion(2);
			stateWheel.setItems(DataUtil.getevluaTypeList());
			// If the wheel reports no selection before submit, index 2 of the type list is used.
			typeIndex = 2;
			
			stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
			{
				
				@Override
				public void onSelected(int selectedIndex, String item) 
				{
					// the reported index includes the wheel offset of 2
					typeIndex = selectedIndex - 2;
				}
			});
		}else if(type == 2)
		{
			title.setText("筛选状态");
			stateWheel.setOffset(2);
			stateWheel.setSeletion(2);
			stateWheel.setItems(DataUtil.getevluaStateList());
			stateIndex = 2;
			
			stateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener()
			{
				
				@Override
				public void onSelected(int selectedIndex, String item) 
				{
					stateIndex = selectedIndex - 2;
				}
			});
		}
		
		cancel.setText("取消");
		submit.setText("确定");
		
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				
				if(type == 1)
				{
					evaluaTypeEd.setText(DataUtil.getevluaTypeList().get(typeIndex));
					
					// 全部 clears the filter to an empty string. The other known labels are sent
					// unchanged as the type value, and an unlisted label keeps the previous type.
					if(DataUtil.getevluaTypeList().get(typeIndex).equals("全部"))
					{
						evaluationType = "";
					}else if(DataUtil.getevluaTypeList().get(typeIndex).equals("教评学"))
					{
						evaluationType = "教评学";
					}else if(DataUtil.getevluaTypeList().get(typeIndex).equals("学评教"))
					{
						evaluationType = "学评教";
					}else if(DataUtil.getevluaTypeList().get(typeIndex).equals("第三方评价"))
					{
						evaluationType = "第三方评价";
					}
					
				}else if(type == 2)
				{
					evaluaStateEd.setText(DataUtil.getevluaStateList().get(stateIndex));
					
					if(DataUtil.getevluaStateList().get(stateIndex).equals("全部"))
					{
						evaluationState = "";
					}else if(DataUtil.getevluaStateList().get(stateIndex).equals("进行中"))
					{
						// The state becomes the string true or false, or empty for 全部, and an
						// unlisted label keeps the previous value.
						evaluationState = "true";
					}else if(DataUtil.getevluaStateList().get(stateIndex).equals("已结束"))
					{
						evaluationState = "false";
					}
				}
				
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		// Search sends the current keyword and type filter at the current pageSize, and the type
		// field opens the type picker.
		switch (v.getId()) 
		{
			case R.id.public_dep_search_btn:
				 onLoadScoreDataSet();
			break;
			case R.id.evalua_type:
				onShowLoginAlertDlg(1);
				break;
			default:
				break;
		}
	}
	
    @Override
    public void onNetworkSuccess(int requestCode, String jsonData)
    {
      try 
      {
		    JSONObject jsonObject = new JSONObject(jsonData);
	        // data is read before the code is checked, so a reply without a data key throws
	        // JSONException and shows the toast even when its code is non-zero.
	        String responseResult = jsonObject.getString("data");
	        
	        String status = jsonObject.getString("status");
	        JSONObject jobj = new JSONObject(status);
	        String result =jobj.getString("code");
	        // Only code 0 replaces the list. Any other code keeps the previous rows, and the
	        // adapter is redrawn with them.
	        if(result.equals("0"))
	        {
	        	Type listType = new TypeToken<List<EvaluationEntity>>(){}.getType();
	        	Gson gson = new Gson(); 
		        // Gson yields null when data is JSON null, and onRefreshAdapter turns that null
		        // into an empty list and shows defaultView.
		        lsEvaluationLists = gson.fromJson(responseResult,listType);
	        }
	        onRefreshAdapter();
      } catch (JSONException e) 
      {
		e.printStackTrace();
		showToast("处理数据发生异常, 请重试!");
      }
    }

    @Override
    public void onNetworkFail(int requestCode, String reason) 
    {
    	showToast("请求失败, 请重试!");
    	// onRefreshAdapter is called here too so the pull-refresh and load-more indicators stop,
    	// while the previous rows stay.
    	onRefreshAdapter();
    }

}
