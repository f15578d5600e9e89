/*
 * Drives a student's online booking screen through a chain of numbered network requests. Request 1
 * loads the student's projects into a gallery. Selecting a project sends request 2 for its dates,
 * which are turned into a row of tabs. Choosing a date, or the first date after the tabs are
 * built, sends request 3 for that date's time slots and rooms. onDealData and onRefreshAdapter
 * flatten that reply into a list for TimeRoomAdapter. A broadcast with action "BUTTON_STATE" marks
 * one slot as ordered and pushes the current project, date and room back into the adapter.
 */
package com.elvaria.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.orderonline.adapter.TimeRoomAdapter;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderProjectEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.elvaria.angelassistant.plugins.orderonline.bean.RoomTimeEntity;
import com.elvaria.angelassistant.selfViews.SyncHorizontalScrollView;
import com.elvaria.angelassistant.utils.DateUtil;
import com.elvaria.anhuiapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生 -- 在线预约
 */
public class StudendOrderOnlineActvitity extends BaseNetActivity implements
		ViewSwitcher.ViewFactory {
	/** 预约日期的tab数据  */
	public static String[] tabTitle = null;
	/**
	 * Set from each request-3 reply and read by onDealData and onRefreshAdapter; being static, it
	 * is shared by every instance of this activity.
	 */
	public static RoomTimeEntity roomTimeEntity = null;

	/**
	 * The fields from here down are all assigned from the layout in onInitializedUI, so any use
	 * before onCreate finds them null.
	 */
	private TextView uiTitleTv = null;
	private TextView projectNameTv = null;
	private TextView projectDescribleTv = null;

	private SyncHorizontalScrollView timeSView = null;
	private Gallery projectGy = null;
	private Button myOrderBtn = null;

	private RadioGroup rg_nav_content = null;
	private ImageView iv_nav_indicator = null;
	private RelativeLayout rl_nav = null;

	private ImageAdapter projectAdapter = null; // 项目的适配器
	private TabFragmentPagerAdapter dateAdapter = null; //tabFragmentPagerAdapter适配器

	private LayoutInflater mInflater = null; // 动态加载横向滑动按钮布局
	private List<OrderProjectEntity> collects = null;
	private List<String> dateList = new ArrayList<String>();
	private Integer[] mThumbIds = null;

	// 动画图片宽度
	private int indicatorWidth = 0;
	private int currentIndicatorLeft = 0; // 记录上一次偏移量
	
	/**
	 * Index of the project picked in the gallery; request URLs read collects at this index.
	 */
	private int pagerIndex = 0;
	// 记录在项目选择中的元素下标索引
	private int collectPosition = 0;

	/**
	 * One entry per time slot of the chosen date, rebuilt by onDealData; handleReceiver indexes
	 * into it by the broadcast position.
	 */
	private List<OrderTimeEntity> dataSet = null; // 展示预约数据
	private TimeRoomAdapter roomAdapter = null; // 适配器对象
	private ListView timeLv = null; // 展示时间列表

	// 初始化tab后是否去获取第一项日期下的时间列表
	private boolean isFirstIndex = true; 

	/**
	 * The date, project and room values below are copied into the adapter whenever it is created
	 * or refreshed, so they must be current before onRefreshAdapter runs.
	 */
	private String reserveDate = "";
	private String roomId = "";
	private String roomNum = "";
	private String collectId = "";
	private String collectName = "";
	
	//加载空数据才显示的TextView
	private TextView emptyTv = null;
	//有数据加载的layout
	private LinearLayout dataLayout = null;

	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Only this action is handled; the position extra must be a valid index into dataSet,
		// which must already be built.
		if (intent.getAction().equals("BUTTON_STATE")) {
			int position = intent.getExtras().getInt("position");
			
			//更改状态为已预约
			dataSet.get(position).setStatus("ordered");
			//更新
			
			roomAdapter.setProjectId(collectId);
			// All context setters run before setDataSet, so the adapter gets the current project,
			// date and room along with the changed status.
			roomAdapter.setProjectName(collectName);
			roomAdapter.setReserveDate(reserveDate);
			roomAdapter.setRoomId(roomId);
			roomAdapter.setRoomNum(roomNum);
			roomAdapter.setDataSet(dataSet);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_order_online);
		
		// Subscribes to the same action that handleReceiver checks for.
		registerReceiver(new String[] { "BUTTON_STATE" });
		
		onInitializedUI();
	}

	/**
	 * 初始化控件
	 */
	private void onInitializedUI() {
		uiTitleTv = (TextView) findViewById(R.id.common_titlebar_title);
		uiTitleTv.setText("在线预约");
		
		projectNameTv = (TextView) findViewById(R.id.activity_student_order_online_projectname);
		projectDescribleTv = (TextView) findViewById(R.id.activity_student_order_online_project_describle);
		myOrderBtn = (Button) findViewById(R.id.common_titlebar_assistant);
		myOrderBtn.setVisibility(View.VISIBLE);
		myOrderBtn.setText("我的预约");

		timeSView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		projectGy = (Gallery) findViewById(R.id.gallery);
		timeLv = (ListView) findViewById(R.id.activity_student_order_online_lv);
		
		//文本显示控件
		emptyTv = (TextView) findViewById(R.id.empty);
		//最外部数据加载控件
		dataLayout = (LinearLayout) findViewById(R.id.data_stay_layout);

		// This listener starts the date request. Each selection updates the project name, summary,
		// id and index before the code-2 request, so the reply is tied to the project now shown.
		projectGy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				projectAdapter.setSelectItem(position);
				collectPosition = position;
				projectNameTv.setText(collects.get(position).getName());
				projectDescribleTv.setText(collects.get(position).getSummary());
				
				// 获取预约Id
				collectId = collects.get(position).getReservePojectId();
				collectName = collects.get(position).getName();
				
				
				// 选择不同的项目则去获取预约项目日期list
				String url = "http://203.0.113.1:9090/api/app/reserve/project/date/list"
						+ "?reserveProjectId=" 
						+ collects.get(collectPosition).getReservePojectId()
						+ "&date=" + DateUtil.getSystemDate();

				get(2, url);
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
			
		});
		
		//我的预约监听
		myOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(StudendOrderOnlineActvitity.this, MyOrderActivity.class);
				startActivity(intent);
				
			}
		});

		// The tab listener is attached before any data is requested, so it is already in place
		// when tabs are built from the date reply.
		setListener();

		// 获取项目集合
		getProjectData();
	}

	/**
	 * 获取学员的预约项目
	 */
	private void getProjectData() {
		//访问项目列表接口
		String url = "http://203.0.113.1:9090/api/app/reserve/project/myList";
		get(1, url);
		
	}

	/**
	 * 初始化ViewPager控件
	 */
	private void onInitialViewPager() {
		// This runs inside the code-2 handler before it checks isFirstIndex, so every date-list
		// reply also requests slots for the first date.
		isFirstIndex = true;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each tab takes a fifth of the screen width. For example, 1080 px gives 216 px tabs and a
		// 176 px indicator after the 40 px reduction.
		indicatorWidth = dm.widthPixels / 5;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth - 40;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// 初始化滚动条参数
		timeSView.setSomeParam(rl_nav, null, null, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV(); // 初始化头部导航

		// Each new set of tabs starts the indicator from the left edge and slides it to the first
		// button.
		currentIndicatorLeft = 0;
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft,
				((RadioButton) rg_nav_content.getChildAt(0)).getLeft(), 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);

		// 执行位移动画
		iv_nav_indicator.startAnimation(animation);
		
	}

	/**
	 * 初始化头部RadioGroup导航
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews(); // 在每次对rg_nav_content中添加子控件前,先将所有子控件删除

		// tabTitle has one entry per date, so each button id equals its date index. The tab
		// listener relies on this to use checkedId as both a child index and a dateList index.
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT)); // 宽度设置相等
			// 设置默认第一项初始化效果
			if (i == 0) { // 默认切换到第一个
				rb.setChecked(true);
			}
			rg_nav_content.addView(rb);
		}
	}

	private void setListener() {
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child index, which works only because initNavigationHSV
				// assigns ids 0..n-1.
				if (rg_nav_content.getChildAt(checkedId) != null) { // 非空判断
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);

					// 传入预约日期
					reserveDate = dateList.get(checkedId);

					// 监听tab点击事件(根据项目id 日期而获取预约时间表)
					String url = "http://203.0.113.1:9090/api/app/reserve/project/date/get"
							+ "?reserveProjectId=" 
							+ collects.get(collectPosition).getReservePojectId()
							+ "&date="
							+ dateList.get(checkedId);

					get(3, url);

					// 执行位移动画
					iv_nav_indicator.startAnimation(animation);

					// Stores the new left edge so the next animation starts from where this one
					// ends.
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();

					// For tabs past the second, this scrolls so the chosen tab lands where the
					// second tab sits. For example, with tab 3 at 648 px and tab 1 at 216 px, it
					// scrolls to 432. For tabs 0 and 1 the target is 0 minus the second tab's left
					// edge.
					timeSView.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
							- ((RadioButton) rg_nav_content.getChildAt(1)).getLeft(), 0);
				}
			}

		});

	}

	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			// The reply carries "data" plus a "status" holding a "code". getString on "status"
			// returns its JSON text, which is then parsed again. Any code other than "0" is
			// ignored without a message.
			JSONObject jsonObject = new JSONObject(jsonData);
			String resultString = jsonObject.getString("data");

			String status = jsonObject.getString("status");

			if (new JSONObject(status).getString("code").equals("0")) {
				Gson gson = new Gson();
				if(requestCode == 1){

					/* 泛型集合不能直接转换, 采用gson的TypeToken获取ListType
					 * 然后进行反序列化*/
					Type listType = new TypeToken<List<OrderProjectEntity>>() {
                    }.getType();
					// An empty or missing list leaves the gallery and its adapter as they were.
					collects = gson.fromJson(resultString, listType);

					if (collects != null && collects.size() > 0) {
						// 对mThumdIds进行重新赋值
						mThumbIds = new Integer[collects.size()]; // 占位，之后动态在适配器上分配
						projectAdapter = new ImageAdapter(StudendOrderOnlineActvitity.this);
						projectGy.setAdapter(projectAdapter);
					}

					
				}else if (requestCode == 2) {
					Type listType = new TypeToken<List<String>>() {
                    }.getType();
					dateList = gson.fromJson(resultString, listType);

					// 没有返回日期则使用系统日期后五天
					if (dateList == null || dateList.size() <= 0) {
						dateList = new ArrayList<String>();
						getNextFiveDays();
					}
					tabTitle = new String[dateList.size()];

					for (int i = 0; i < dateList.size(); i++) {
						if (!dateList.get(i).equals("null")) {
							// Characters 5 to 9 are the month-day part of a yyyy-MM-dd string.
							// Entries equal to the text "null" leave their tab title null.
							String monthDate = dateList.get(i).substring(5, 10); // 截取月-日
							tabTitle[i] = monthDate;
						}
					}

					// 调用初始化ViewPager渲染数据
					onInitialViewPager();

					// 初始化时由第一项日期去获取数据
					if (isFirstIndex) {
						// The first tab is checked without user action, so its slots are fetched
						// here directly.
						reserveDate = dateList.get(0);
						
						String url = "http://203.0.113.1:9090/api/app/reserve/project/date/get"
								+ "?reserveProjectId=" + collects.get(collectPosition).getReservePojectId() 
								+ "&date="
								+ dateList.get(0);

						get(3, url);
						isFirstIndex = false;
					}


				}else if (requestCode == 3) {
					// Parsed as one object holding both a time-slot list and a room list.
					roomTimeEntity = gson.fromJson(resultString, RoomTimeEntity.class);

					Log.i("", String.valueOf(roomTimeEntity));
					
					onDealData();
				}

			} 
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	
	/**
	 *  获取系统后5天的日期, 每循环一次时间戳加上一天
	 */
	public void getNextFiveDays(){
		// Reuses the list that the caller has just created.
		dateList.clear();
		
		for (int i = 0; i < 5; i++) {
			// The product stays within int range: at most 4 × 86,400,000 = 345,600,000 ms is
			// added.
			String date = DateUtil.getStrDate(System.currentTimeMillis() + i * 1000 * 24 * 60 * 60);
			
			dateList.add(date); //5个日期	
		}
	}
	
	/**
	 * 判断时间集合是否null 然后将上课地点和状态交叉分配
	 */
	private void onDealData() {
		// Always replaced, so an empty reply yields an empty list rather than stale slots.
		dataSet = new ArrayList<OrderTimeEntity>();
		
		if(roomTimeEntity != null && roomTimeEntity.getTimeSetList() != null && roomTimeEntity.getTimeSetList().size() > 0){
			for (int i = 0; i < roomTimeEntity.getTimeSetList().size(); i++) {
				OrderTimeEntity time = new OrderTimeEntity();
				time.setCourseTime(roomTimeEntity.getTimeSetList()
						.get(i).getCourseTime());
				time.setTimeSetId(roomTimeEntity.getTimeSetList()
						.get(i).getTimeSetId());

				if(roomTimeEntity.getRoomList() != null && roomTimeEntity.getRoomList().size() > 0){
					// Every slot gets the whole room list. Slot i's status is read from the first
					// room's dataList at index i, so that list must be at least as long as the
					// time-set list.
					time.setRoomList(roomTimeEntity.getRoomList()); // 加入房间列表
					time.setStatus(roomTimeEntity.getRoomList().get(0).getDataList().get(i));
				}
				dataSet.add(time);
			}
		}
		
		if (roomTimeEntity != null && roomTimeEntity.getRoomList() != null && roomTimeEntity.getRoomList().size() > 0) {
			String[] roomIds = new String[roomTimeEntity.getRoomList().size()];
			String[] roomNums = new String[roomTimeEntity.getRoomList().size()];
			// The room used for booking is picked at random. Its id and number come from the same
			// index, so they always belong to one room.
			Random random = new Random();
			for (int i = 0; i < roomTimeEntity.getRoomList().size(); i++) {
				roomIds[i] = roomTimeEntity.getRoomList().get(i).getRoomId();
				roomNums[i] = roomTimeEntity.getRoomList().get(i).getRoomNum();
			}
			// 随机选取一个房间, id与房间号取自同一房间
			int roomIndex = random.nextInt(roomTimeEntity.getRoomList().size());
			roomId = roomIds[roomIndex];
			roomNum = roomNums[roomIndex];
		}
		
		//刷新数据
		onRefreshAdapter();
		
	}
	
	/**
	 * 刷新Adapter数据,数据分两层，第一层为OrderTimeEntity(时间Api集合)
	 */
	private void onRefreshAdapter(){
		// Data is shown only when both rooms and time slots are present; otherwise the empty-state
		// text replaces the data layout.
		if(roomTimeEntity != null && roomTimeEntity.getRoomList() != null && roomTimeEntity.getRoomList().size() > 0 && 
				roomTimeEntity.getTimeSetList() != null && roomTimeEntity.getTimeSetList().size() > 0){
			 emptyTv.setVisibility(View.GONE);
			 dataLayout.setVisibility(View.VISIBLE);
			
			// The adapter is created and attached once. Later replies only push new values into
			// the same instance.
			if(roomAdapter == null){
				roomAdapter = new TimeRoomAdapter(this);
				roomAdapter.setDataSet(dataSet);
				roomAdapter.setProjectId(collectId);
				roomAdapter.setProjectName(collectName);
				roomAdapter.setReserveDate(reserveDate);
				roomAdapter.setRoomId(roomId);
				roomAdapter.setRoomNum(roomNum);
				timeLv.setAdapter(roomAdapter);
			}else{
				roomAdapter.setProjectId(collectId);
				roomAdapter.setProjectName(collectName);
				roomAdapter.setReserveDate(reserveDate);
				roomAdapter.setRoomId(roomId);
				roomAdapter.setRoomNum(roomNum);
				roomAdapter.setDataSet(dataSet);
			}
		}else{
			emptyTv.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		// All three request codes share this one message, and no state is changed.
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(this);
		iv.setBackgroundColor(0xFF000000);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return iv;
	}

	// 自定义适配器
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public void setSelectItem(int selectItem) {
			// Redraws only when the selection really changes, so repeated selection of the same
			// item does no work.
			if (this.selectItem != selectItem) {
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Starts at 0, so the first project is drawn as selected before any selection event.
		 */
		private int selectItem;

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is created on every call rather than reusing convertView, so the size and
			// image always match the current selection.
			ImageView i = new ImageView(mContext);
			i.setAdjustViewBounds(true);

			if (selectItem == position) {
				i.setLayoutParams(new Gallery.LayoutParams(150, 180));
				i.setImageResource(R.drawable.current_selected_project2x);
			} else {
				i.setLayoutParams(new Gallery.LayoutParams(120, 150));
				i.setImageResource(R.drawable.wait_for_select_project2x);
			}

			return i;
		}
	}

	/**
	 * 
	 * 模拟ViewPager适配器
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The pages are kept in insertion order. getItem and getCount read this list directly, and
		 * each addFragment notifies the pager of the change.
		 */
		private List<Fragment> fList = new ArrayList<Fragment>();

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment) {
			fList.add(fragment);
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int i) {
			return fList.get(i);
		}

		@Override
		public int getCount() {
			return fList.size();
		}

	}

}
