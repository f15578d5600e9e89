/*
 * Lists electronic materials and lets the user filter them through a material type tree. Every
 * load sends two requests: the material list with code 1 and the LITERATURE type tree with code 2.
 * A load can come from initViews, pull-to-refresh, the retry view or the CHILD_POSITION broadcast.
 * onNetworkSuccess stores each reply according to its code. The popup opened by onTitlebarRecord
 * shows the stored tree, and the broadcast's two indexes pick a type from that tree into typeId
 * before the next load.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.ElectronicMaterialAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.ScreenTitleAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.ScreenEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.stickylistheader.StickyListHeadersListView;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子资料列表
 *
 */
public class ElectronicMaterialActivity extends BaseNetActivity {
	
	/** 标题右边图片按钮*/
	private ImageView titlebarImg = null;
	
	/** 加载视图 */
	private View loading = null;
	/** 网络异常布局 */
	private View defaultView = null;
	/** 文件列表 */
	private PullLoadListView baseListView = null;
	
	/**电子资料适配器*/
	private ElectronicMaterialAdapter fileAdapter;
	/**电子资料实体类*/
	private List<ElectronicMaterialEntity> fileEntity = new ArrayList<ElectronicMaterialEntity>();
	
	/**
	 * These are the type filter popup and the view it drops down from.
	 */
	private PopupWindow popupWindow = null;
	private View screenView;
	
	private List<ScreenEntity> screenEntity = new ArrayList<ScreenEntity>();
	private ScreenTitleAdapter titleAdapter;
	
	//根据模块分类条件
	private String typeId = "";
	private String title = "";
	
	/**
	 * Paging starts at page 1 and never advances, because load-more is disabled.
	 */
	private int curPage = 1;
	private int pageSize = 10;
	
	/**
	 * Holds the material type tree from the latest code-2 reply; both the popup and handleReceiver
	 * index into it.
	 */
	private List<ResourceTypeEntity> courseChildTypeList = null;
	private int groupPosition = 0;
	private int childPosition = 0;
	private int position = 0;
	
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent != null){
			// getExtras().getInt returns 0 for a missing key, so an absent index picks the first
			// entry. For example, childposition 0 with position 3 sets typeId to
			// courseChildTypeList.get(0).getChildren().get(3).getId().
			childPosition = intent.getExtras().getInt("childposition");
			position = intent.getExtras().getInt("position");
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			typeId = courseChildTypeList.get(childPosition).getChildren().get(position).getId();
			getNewInfo();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_file);
		registerReceiver(new String[]{"CHILD_POSITION"});
		initViews();
	}

	/**
	 * 初始化和绑定事件
	 */
	private void initViews() {
		titlebarImg = (ImageView) findViewById(R.id.common_titlebar_record);
		// The title bar record icon gets a new background and serves as the filter button on this
		// screen.
		titlebarImg.setBackgroundResource(R.drawable.electronic_screen);
		screenView = findViewById(R.id.screen_view);
		
		baseListView = (PullLoadListView) findViewById(R.id.base_listview);
		baseListView.setDividerHeight(0);
		// Only pull-to-refresh is on; load-more stays disabled.
		baseListView.setPullLoadEnable(false);
		baseListView.setPullRefreshEnable(true);
		baseListView.setPressed(true);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		defaultView = findViewById(R.id.loaded);
		defaultView.setVisibility(View.GONE);
		
		defaultView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				defaultView.setVisibility(View.GONE);
				//获取新数据
				getNewInfo();
			}
		});
		
		/**上拉加载和下拉刷新的监听事件*/
		baseListView.setXListViewListener(new PullLoadListView.IXListViewListener() {
				// The spinner is stopped as soon as the pull fires, before the new requests go
				// out.
				@Override
				public void onRefresh() {
					//进行刷新
					baseListView.onRefreshComplete();
					//获取新数据
					getNewInfo();
				}
				@Override
				public void onLoadMore() {
			}
		});
		
		/**选项点击事件监听*/
		baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

					if(null != baseListView){
						// Header rows take the first getHeaderViewsCount positions, so subtracting
						// them gives the data index. For example, with one header, index 1 maps to
						// entry 0.
						int headerViewCount = baseListView.getHeaderViewsCount();
						if (index >= headerViewCount) {
							final int nIndex = index - headerViewCount;
						}
					}
				}
		});
		// Performs the first load of both the list and the type tree.
		getNewInfo();
	}
	/**获取新数据*/
	private void getNewInfo(){
		
		onLoadFileDataSet();
	}
	
	
	/**
     * 加载文件夹数据列表数据
     */
    private void onLoadFileDataSet() {
        // Each call also fetches the type tree again, so the popup's choices are refreshed with
        // every list reload.
        String url = "http://203.0.113.1:9090/api/app/literature/query?"+"typeId=" + typeId+"&title="+title
        		+ "&curPage=" + curPage + "&pageSize="
                + pageSize;
        get(1, url);
        
        /**请求资料分类数据*/
		String typeUrl = "http://203.0.113.1:9090/api/app/resourceType/tree?types=LITERATURE";
		get(2, typeUrl);
    }
    
    /**刷新加载电子资料数据适配器*/
    private void onFileAdapter(){

     	// Only a non-null empty list shows the retry view. Any other result binds the list,
     	// creating the adapter the first time, and hides the retry view.
     	if(fileEntity!=null && fileEntity.size() == 0){
     		if(defaultView != null){
     			defaultView.setVisibility(View.VISIBLE);
     		}
     	}else{
     		baseListView.onRefreshComplete();
     		if(fileAdapter == null){
     			fileAdapter = new ElectronicMaterialAdapter(ElectronicMaterialActivity.this);
     			fileAdapter.setDataSet(fileEntity);
     			baseListView.setAdapter(fileAdapter);
     		}else{
     			fileAdapter.setDataSet(fileEntity);
     		}
     		if(defaultView != null){
     			defaultView.setVisibility(View.GONE);
     		}
     	}
    }
    
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	/**
	 * 右上角本类资料筛选
	 * @param view
	 */
	public void onTitlebarRecord(View view) {
		// The popup needs the type tree from a code-2 reply; until that reply arrives, this only
		// shows a toast.
		if (courseChildTypeList != null && courseChildTypeList.size() > 0) {
			onSelectByType();
		}else {
			showToast("暂无分组");
		}

	}
	
	/**
	 * 根据资料分类筛选
	 */
	private void onSelectByType(){
		/** 此时PopupWindow已显示, 则关闭 */
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// A new popup and a new adapter are built on each open.
		final View popupView = LayoutInflater.from(this).inflate(R.layout.case_type_popupwindow, null);
		
		/**资料类型选择列表*/
		StickyListHeadersListView childLv = (StickyListHeadersListView) popupView.findViewById(R.id.course_type_popupwindow_childlv);
			
		/**实例化Adapter*/
		//筛选
		titleAdapter = new ScreenTitleAdapter(this,courseChildTypeList);
		childLv.setAdapter(titleAdapter);
			
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);// 获取焦点,如果没有获取焦点，则按back键不会取消Dialog
		popupWindow.setTouchable(true);// 可指向
		popupWindow.setOutsideTouchable(true);// 点击外部可关闭窗口
		// 设置透明背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 显示窗口; 设置布局的相对位置
		popupWindow.showAsDropDown(screenView, 1, 0);
		// Each open scrolls the type list back to its top.
		childLv.setSelection(0);
		/**点击右侧选项，隐藏pop。*/
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Tapping an entry only closes the popup; typeId changes through handleReceiver.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				/**隐藏pop*/
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject statusObject = new JSONObject(status);
			String code = statusObject.getString("code");
			// Besides a "0" status code, the raw text must contain "data". A success reply without
			// it is ignored instead of reaching getString and ending in the exception toast.
			if(code.equals("0") && jsonData.contains("data")){
				/**获取JSONObject中的数据对象*/
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();

				if(requestCode == 1){
					Type listType = new TypeToken<List<ElectronicMaterialEntity>>() {
						}.getType();
					// A code-1 reply replaces the whole material list and then rebinds it.
					fileEntity = gson.fromJson(resultString, listType);
					/**刷新电子资料Adapter*/
					onFileAdapter();
				}else if(requestCode == 2){
					Type listType = new TypeToken<List<ResourceTypeEntity>>() {
					}.getType();
					// A code-2 reply replaces the type tree used by the popup and by
					// handleReceiver.
					courseChildTypeList = gson.fromJson(resultString, listType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
		
	}
	@Override
	public void onNetworkFail(int requestCode, String error) {
		// A failure only shows a toast; the list keeps whatever it showed before.
		showToast("请求失败, 请重试!");
		
	}

}
