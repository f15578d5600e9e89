/*
 * Shows one course's details and plays a chosen lesson video in a SurfaceView, while copying that
 * video into a local cache file in the background. Network replies come back through
 * onNetworkSuccess, keyed by request code: 1 builds the three-tab pager from the course info, 2
 * reads the video info and picks the play path, 3 stores the address prefix, and 5 (a progress
 * save) is ignored. onRefreshUI sets a path only once request 3 has stored a non-empty prefix;
 * until then the play button only shows a loading message. On the first press of the play button,
 * play hands the load to handler, PreparedListener starts playback and writeMedia, and
 * upDateSeekBar drives mHandler once a second to move the seek bar and count played seconds.
 * Progress is posted to the server on a user pause and in onPause.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.adapters.PagerAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseDetailEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseCommentRoomFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseTeachingFileFragment;
import com.elvaria.angelassistant.plugins.onlinestudy.fragment.CourseTeachingPlanFragment;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseNetActivity implements View.OnClickListener{
	/**
	 * Runs for the "PLAYING" broadcast registered in onCreate: it reads the chosen video's
	 * resourceId from the extras, shows the control bar and asks for that video's info with
	 * request code 2.
	 */
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent!=null){
			studioOperationLayout.setVisibility(View.VISIBLE);
			resourceId=intent.getExtras().getString("resourceId");
			String url = "http://203.0.113.10:9090/api/app/video/info/"+resourceId;
			get(2, url);
		}
	}
	private ImageView videoIv = null;
	private ImageView playorPauseIv = null;
	private ImageView fullScreenIv = null;
	private TextView playingTimeTv = null;
	private TextView lastTimeTv = null;
	private SeekBar studioSeekBar = null;
	private LinearLayout studioOperationLayout = null;
	private RelativeLayout exceptStudioLayout = null;
	private SurfaceView surfaceView = null;
	private ImageView baceIv = null;
	private RadioGroup teachGroup = null;
	private RadioButton  teachPlanRbtn= null;
	private RadioButton teachFileRbtn = null;
	private RadioButton commentRoomRbtn = null;
	private ViewPager mViewPager = null;
	private View teachPlanView = null;
	private View teachFileView = null;
	private View commentRoomView = null;
	private TextView courseNameTv = null;
	private TextView moreInfoTv = null;
	private CourseTeachingPlanFragment teachingPlanFragment=null;
	private CourseTeachingFileFragment teachingFileFragment =null;
	private CourseCommentRoomFragment commentRoomFragment = null;
	private StudioCourseEntity studioDetail = null;
	private String postAddress = "";
	/**
	 * Runnable that sends one tick to mHandler and then posts itself again on mHandler every 1000
	 * ms while isPlaying is true.
	 */
	private upDateSeekBar update;
	/**
	 * Starts true so the first run of update schedules the next one; mHandler sets it false only
	 * once mediaPlayer is null.
	 */
	private boolean isPlaying = true;
	private MediaPlayer mediaPlayer=null;
	private String path = "";
	/**
	 * True after a user pause or after playback completes; the resume branch in onClick only
	 * starts the player when this is set.
	 */
	private Boolean isPause =true;
	/**
	 * True means the next press of play loads path from scratch; it is set again on new video
	 * info, on a load failure and in onDestroy.
	 */
	private Boolean isStart = true;
	/**
	 * Total bytes expected in the cache file, which is the server's remaining length plus the
	 * bytes already on disk.
	 */
	private long mediaLength=0;
	/**
	 * Bytes now in the .part file; it starts at the existing file length so the download resumes
	 * from there.
	 */
	private long readSize=0;
	private boolean isFulllScreen = false;
	/**
	 * Playback position in milliseconds, saved when the surface is destroyed during playback and
	 * replayed from when it is created again.
	 */
	private int position;
	/**
	 * Seconds counted by mHandler ticks while the player is playing, not read from the player
	 * position; it feeds the time label and the progress upload.
	 */
	private int playingLength = 0;
	private String localUrl;//本地缓存路径
	/**
	 * Volatile because it is set on the main thread and cleared on the download thread; while
	 * true, writeMedia starts no second download.
	 */
	private volatile boolean isCaching = false;
	/**
	 * Video length in seconds from the video info; it caps the time label and picks the status
	 * sent with progress.
	 */
	private int studioMaxLength = 0;
	private int type = 0;
	private String resourceId = "";
	/**
	 * Static fields, so they are shared by every instance of this activity; id comes from the
	 * launching intent and courseDetail from request 1.
	 */
	public static String id = "";
	public static CourseDetailEntity courseDetail = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setContentView(R.layout.activity_course_detail);
		// Registers for the broadcast handled by handleReceiver, which is what loads a video.
		registerReceiver(new String[]{"PLAYING"});
		update = new upDateSeekBar();
		// A single player is reused for every video; the handler resets it before each new source.
		mediaPlayer = new MediaPlayer();
		// Requires the launching intent to carry extras with an "id"; without extras this call
		// throws.
		id = getIntent().getExtras().getString("id");
		onInitializedUI();
		// Request 3 returns the address prefix that is put in front of each video file path.
		String addressUrl = "http://203.0.113.10:9090/api/envs";
		get(3, addressUrl);
	}
	private void onInitializedUI(){
		playorPauseIv = (ImageView) findViewById(R.id.activity_studio_practice_start_play);
		fullScreenIv = (ImageView) findViewById(R.id.activity_studio_practice_full_screen);
		videoIv = (ImageView) findViewById(R.id.activity_studio_practice_video);
		playingTimeTv = (TextView) findViewById(R.id.activity_studio_practice_play_time);
		lastTimeTv = (TextView) findViewById(R.id.activity_studio_practice_end_time);
		studioSeekBar = (SeekBar) findViewById(R.id.activity_studio_practice_seekbar);
		studioOperationLayout = (LinearLayout) findViewById(R.id.activity_studio_practice_operation_layout);
		exceptStudioLayout = (RelativeLayout) findViewById(R.id.activity_studio_practice_except_studio);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		courseNameTv = (TextView) findViewById(R.id.activity_course_detail_name);
		moreInfoTv = (TextView) findViewById(R.id.activity_course_detail_more_info);
		baceIv = (ImageView) findViewById(R.id.activity_studio_practice_backimg);
		//获取视控件;
		teachGroup = (RadioGroup) findViewById(R.id.activity_course_detail_rg);
		teachPlanRbtn = (RadioButton) findViewById(R.id.activity_course_detail_teaching_plan);
		teachFileRbtn = (RadioButton) findViewById(R.id.activity_course_detail_teaching_file);
		commentRoomRbtn = (RadioButton) findViewById(R.id.activity_course_detail_comment_room);
		teachPlanView = findViewById(R.id.activity_studio_practice_teaching_plan_view);
		teachFileView = findViewById(R.id.activity_course_detail_teaching_file_view);
		commentRoomView = findViewById(R.id.activity_course_detail_comment_room_view);
		mViewPager = (ViewPager) findViewById(R.id.activity_course_detail_viewpager);
		//对控件进行监听
		moreInfoTv.setOnClickListener(this);
		teachPlanRbtn.setOnClickListener(this);
		teachFileRbtn.setOnClickListener(this);
		commentRoomRbtn.setOnClickListener(this);
		baceIv.setOnClickListener(this);
		playorPauseIv.setOnClickListener(this);
		fullScreenIv.setOnClickListener(this);
		videoIv.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		// Asks for the course info (request 1); its reply builds the tabs and sets the course
		// title.
		onLoadCourseDetail();
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mSurfaceViewWidth = dm.widthPixels;
		int mSurfaceViewHeight = dm.heightPixels;
		// 获取和设置当前surface的大小
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.width = mSurfaceViewWidth;
		// Portrait video area takes a third of the screen height, so a 1920 px tall screen gives
		// 640 px.
		lp.height = mSurfaceViewHeight * 1 / 3;
		surfaceView.setLayoutParams(lp);
		// Matches the surface buffer to the view size so frames are scaled to the smaller area.
		surfaceView.getHolder().setFixedSize(lp.width, lp.height); // 设置分辨率
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new surfaceCallBack());
		surfaceView.setOnClickListener(this);
		studioSeekBar.setOnSeekBarChangeListener(new surfaceSeekBar());
		//播放完成时调用
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			// On completion the player is rewound and paused but not reset, so isStart stays false
			// and the next press takes the resume branch, because isPause is now true.
			@Override
			public void onCompletion(MediaPlayer mp) {
				playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
				isPause = true;
				mediaPlayer.seekTo(0);
				studioSeekBar.setProgress(0);
				mediaPlayer.pause();
			}
		});
		// Tapping a tab updates the colours and underline and moves the pager to the page index
		// used by onInitialViewPager.
		teachGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.activity_course_detail_teaching_plan:
					onClickTeachPlan();
					mViewPager.setCurrentItem(0);
					break;
				case R.id.activity_course_detail_teaching_file:
					onClickLessonFile();
					mViewPager.setCurrentItem(1);
					break;
				case R.id.activity_course_detail_comment_room:
					onClickCommentRoom();
					mViewPager.setCurrentItem(2);
					break;
				}
				
			}
		});
		// Swiping updates only the colours and underline views; the RadioGroup's checked button is
		// not changed here.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					onClickTeachPlan();
					mViewPager.setCurrentItem(0);
					break;
				case 1:
					onClickLessonFile();
					mViewPager.setCurrentItem(1);
					break;
				case 2:
					onClickCommentRoom();
					mViewPager.setCurrentItem(2);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	private void onLoadCourseDetail(){
		String url = "http://203.0.113.10:9090/api/app/course/main/info/"+id;
		get(1, url);
	}
	
	/**
	 * Highlights the plan tab and shows only its underline view; the two methods below do the same
	 * for the other tabs.
	 */
	private void onClickTeachPlan(){
		teachPlanRbtn.setTextColor(getResources().getColor(R.color.customer_text));
		teachFileRbtn.setTextColor(getResources().getColor(R.color.black));
		commentRoomRbtn.setTextColor(getResources().getColor(R.color.black));
		teachPlanView.setVisibility(View.VISIBLE);
		teachFileView.setVisibility(View.GONE);
		commentRoomView.setVisibility(View.GONE);
	}
	private void onClickLessonFile(){
		teachPlanRbtn.setTextColor(getResources().getColor(R.color.black));
		teachFileRbtn.setTextColor(getResources().getColor(R.color.customer_text));
		commentRoomRbtn.setTextColor(getResources().getColor(R.color.black));
		teachPlanView.setVisibility(View.GONE);
		teachFileView.setVisibility(View.VISIBLE);
		commentRoomView.setVisibility(View.GONE);
	}
	private void onClickCommentRoom(){
		teachPlanRbtn.setTextColor(getResources().getColor(R.color.black));
		teachFileRbtn.setTextColor(getResources().getColor(R.color.black));
		commentRoomRbtn.setTextColor(getResources().getColor(R.color.customer_text));
		teachPlanView.setVisibility(View.GONE);
		teachFileView.setVisibility(View.GONE);
		commentRoomView.setVisibility(View.VISIBLE);
	}
	/**
	 * Fragments are added in the order plan, files, comments, which gives the page indexes 0, 1
	 * and 2 used by every tab listener.
	 */
	private void onInitialViewPager(){
		FragmentManager manager = getSupportFragmentManager();
		//更新适配器
		PagerAdapter pageAdapter = new PagerAdapter(manager);
		teachingPlanFragment = CourseTeachingPlanFragment.newInstance();
		pageAdapter.addFragment(teachingPlanFragment);
		teachingFileFragment = CourseTeachingFileFragment.newInstance();
		pageAdapter.addFragment(teachingFileFragment);
		commentRoomFragment = CourseCommentRoomFragment.newInstance();
		pageAdapter.addFragment(commentRoomFragment);
		mViewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
		// The offscreen limit equals the page count (three), so all pages stay created while the
		// user swipes.
		mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOffscreenPageLimit(pageAdapter.getCount());
		mViewPager.setCurrentItem(0);
	}
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
	    try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			// getString returns the text of a nested object as well, so "status" parses whether it
			// is sent as an object or as a string.
			JSONObject statusObject = new JSONObject(status);
			if (statusObject.getString("code").equals("0")) {
				// A progress save (code 5) has no data to read, so it returns before "data" is
				// fetched.
				if (requestCode==5) {
					return;
				}
				String resultString = jsonObject.getString("data");
				Gson gson = new Gson();
				if (requestCode==1) {
					//加载课件信息
					courseDetail= gson.fromJson(resultString, CourseDetailEntity.class);
					// The pager is built only after the course info arrives, and a new adapter is
					// made on every request 1 reply.
					onInitialViewPager();
					if (courseDetail!=null) {
						courseNameTv.setText(courseDetail.getTitle());
					}
				}else if (requestCode == 2) {
					studioDetail=gson.fromJson(resultString, StudioCourseEntity.class);
					onRefreshUI();
				}else if (requestCode==3) {
					// For code 3, "data" is itself a JSON object, and its "http" field is the
					// address prefix.
					JSONObject httpObject = new JSONObject(resultString);
					postAddress =httpObject.getString("http");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSON parse errors reach this toast; other exceptions are not caught here.
			showToast("处理数据发生异常, 请重试!");
		}
	}
	private void onRefreshUI(){
		// progress and length come as decimal text in whole seconds, so a length of "3725" shows
		// as 01:02:05.
		if (studioDetail!=null) {
			int studioLength = 0;
			if (type==1) {
				playingTimeTv.setText("00:00:00");
			}else if (studioDetail.getProgress()!=null&&!studioDetail.getProgress().equals("")) {
				int oldLength= Integer.parseInt(studioDetail.getProgress());
				playingTimeTv.setText(getTime(oldLength));
			}
			if (studioDetail.getLength()!=null&&!studioDetail.getLength().equals("")) {
				studioLength= Integer.parseInt(studioDetail.getLength());
			}
			lastTimeTv.setText(getTime(studioLength));
			studioMaxLength = studioLength;
			// With no address prefix yet, path stays as it was and the play button keeps showing
			// the loading message.
			if (!postAddress.equals("")) {
				// The cache lives on external storage, so it is checked only when that storage is
				// mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// A cached copy in VideoCache is used in place of streaming from the server. Only
					// a whole download has this name; one in progress is kept as <name>.part.
					File f = resolveCacheFile(studioDetail.getFilePath());
					if (f == null || !f.exists()) {
						path = postAddress+studioDetail.getFilePath();
					}else {
						path = f.getPath();
					}
					// Makes the next play press load the newly chosen path instead of resuming the
					// old one.
					isStart = true;
					
				} else {
					Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");//失败提示
	}
	
	Handler mHandler = new Handler(){
		// Runs on the main thread once per tick; while paused the ticks continue but neither the
		// bar nor the counter moves.
		@Override
		public void handleMessage(android.os.Message msg) { 
			if (mediaPlayer== null) {
				isPlaying = false;
			}else if (mediaPlayer.isPlaying()) {
				isPlaying = true;
				int position = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				int sMax = studioSeekBar.getMax();
				// Scales milliseconds to the bar range; 30000 ms of a 120000 ms video on a bar
				// with max 100 gives 25.
				studioSeekBar.setProgress(position * sMax / mMax);
				playingLength++;
				// The counter can pass the stored length, but the label stops at the last value
				// that fits.
				if (studioMaxLength>=playingLength) {
					playingTimeTv.setText(getTime(playingLength));
				}
			}
		} 
	};
	//播放视频
	private void play(int position) {
		// The thread only posts a message, so the reset and prepare below run on the handler's
		// thread.
		mediaThread mediathread = new mediaThread(); 
		mediathread.position = position;
		Thread thread=new Thread(mediathread);
		thread.start();
	}
	
	private class mediaThread implements Runnable{
		private int position;
		@Override
		public void run(){
			Message msgMessage = new Message();
			// arg1 tags the message type and arg2 carries the start position in milliseconds.
			msgMessage.arg1=MEDIATHREAD;
			msgMessage.arg2=position;
			handler.sendMessage(msgMessage);
		}
	}
	private final static int MEDIATHREAD=17;
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.arg1){
			case MEDIATHREAD:
				try {
					// reset returns the player to idle so a new data source can be set, even after
					// stop or completion.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					// prepare blocks until the source is ready and throws if it cannot be opened.
					mediaPlayer.prepare();//缓冲
					mediaPlayer.setOnPreparedListener(new PreparedListener(msg.arg2));
				} catch (Exception e) {
					// Any failure restores the play icon and isStart so the next press tries the
					// load again.
					e.printStackTrace();
					playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
					isStart = true;
					showToast("视频加载失败, 请重试!");
				}
			break;
			}
		}
	};
	
	/**
	 * Starts playback, begins caching, then seeks to the saved position when it is above zero.
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int position;

		public PreparedListener(int position) {
			this.position = position;
		}
		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			// Called on every prepare; the isCaching flag keeps only one download running at a
			// time.
			writeMedia();
			if(position>0){
				mediaPlayer.seekTo(position);
			}
		}

	}

	/**
	 * Keeps playback tied to the surface: it saves the position and stops when the surface goes,
	 * and reloads from that position when it comes back.
	 */
	private final class surfaceCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (position > 0) {
				play(position);
				// Cleared so a later surface creation with nothing saved does not reload the
				// video.
				position = 0;
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition();
				// After stop the player must be reset before reuse, which the handler does before
				// setting the source.
				mediaPlayer.stop();
			}

		}

	}
	/* 按下返回键时：非竖屏则切回竖屏，否则关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is acted on; repeats are still consumed by the return true
		// below.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				finish();
			}
			
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same rule as the back key: leave landscape first, otherwise close.
		case R.id.activity_studio_practice_backimg:
			if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				finish();
			}
			
		break;
		case R.id.activity_studio_practice_video:
			// Tapping the video image or the surface shows or hides the control bar.
			if (studioOperationLayout.getVisibility()==View.VISIBLE) {
				studioOperationLayout.setVisibility(View.GONE);
			}else {
				studioOperationLayout.setVisibility(View.VISIBLE);
			}
		break;
		case R.id.surface:
			if (studioOperationLayout.getVisibility()==View.VISIBLE) {
				studioOperationLayout.setVisibility(View.GONE);
			}else {
				studioOperationLayout.setVisibility(View.VISIBLE);
			}
			
		break;
		case R.id.activity_studio_practice_start_play:
			if (studioDetail==null) {
				ToastUtil.showMessage("请先选择课件进行播放...");
				return;
			}
			// The first press after a video is chosen loads and starts it and starts the seek bar
			// updater, replacing any earlier one. Later presses only toggle between pause and resume.
			if(isStart) {
				if (path.equals("")) {
					ToastUtil.showMessage("正在加载视频地址...");
					 return;
				}
				videoIv.setVisibility(View.GONE);
				play(0);
				playorPauseIv.setImageResource(R.drawable.studio_pause_img);
				isStart=false;
				// Drops any queued tick before a new updater chain starts; run sends its first
				// tick from a background thread and posts the later ones on mHandler.
				mHandler.removeCallbacks(update);
				new Thread(update).start();
			}
			//若mediaPlayer中有片段正在播放，则暂停播放
			else {
				if(mediaPlayer.isPlaying()) {
					// times is the tick counter in seconds and status is 0 below the stored
					// length, 1 otherwise; for example, 90 of 600 sends status=0.
					String url = "http://203.0.113.10:9090/api/app/video/saveProgress?videoId="+resourceId+"&times="+playingLength;
					if (playingLength<studioMaxLength) {
						url+="&status=0";
					}else {
						url+="&status=1";
					}
					post(5, url);
					mediaPlayer.pause();
					playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
					isPause = true;
				}else if (isPause) {//若不正在播放，则开始播放
					playorPauseIv.setImageResource(R.drawable.studio_pause_img);
					mediaPlayer.start();
					isPause = false;
				}
				
			}
		break;
		case R.id.activity_studio_practice_full_screen:
			if(isFulllScreen) {
				//由横屏变为竖屏
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else {
				//这是变化FullScreen
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		break;
		case R.id.activity_course_detail_more_info:
			Intent intent = new Intent(CourseDetailActivity.this, CourseMoreInfoActivity.class);
			// The course info from request 1 must have arrived, since its outline and remark are
			// passed on.
			if (courseDetail==null) {
				ToastUtil.showMessage("正在加载课程信息...");
				break;
			}
			intent.putExtra("id", id);
			intent.putExtra("outline", courseDetail.getOutline());
			intent.putExtra("remark", courseDetail.getRemark());
			startActivity(intent);
		break;
		case R.id.activity_course_detail_teaching_plan:
			// Moves the pager and sets the tab colours directly, in case the click comes without a
			// change of the checked button.
			mViewPager.setCurrentItem(0);
			onClickTeachPlan();
		break;
		case R.id.activity_course_detail_teaching_file:
			mViewPager.setCurrentItem(1);
			onClickLessonFile();
		break;
		case R.id.activity_course_detail_comment_room:
			mViewPager.setCurrentItem(2);
			onClickCommentRoom();
		break;
		}
	}
	
	
	
	class upDateSeekBar implements Runnable {
		@Override
		public void run() {
			// Message.obtain takes a message from the shared pool; the tick needs no fields.
			mHandler.sendMessage(Message.obtain());
			// The chain stops only when isPlaying is false at the moment run executes.
			if (isPlaying) {
				mHandler.postDelayed(update, 1000);
			}
		}
	}

	private final class surfaceSeekBar implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			//seekTo函数的参数应该是 代表进度的时间  所以需要转换
			int value = (studioSeekBar.getProgress() * mediaPlayer.getDuration() / studioSeekBar.getMax());
			mediaPlayer.seekTo(value);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Progress is saved only if the video is playing when the activity pauses, with the same
		// URL and status rule as the pause button.
		if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
			String url = "http://203.0.113.10:9090/api/app/video/saveProgress?videoId="+resourceId+"&times="+playingLength;
			if (playingLength<studioMaxLength) {
				url+="&status=0";
			}else {
				url+="&status=1";
			}
			post(5, url);
		}
	}
	/**
	 * 写文件
	 */
	private void writeMedia(){
		// writeMedia returns at once while a download is running; the flag is cleared in the
		// finally block.
		if (isCaching) {
			return;
		}
		isCaching = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream out = null;
				try {
					// When path is a cached local file rather than a URL, it has no protocol, so
					// this throws and the catch ends the attempt.
					URL url = new URL(path);
					HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
					// localUrl is resolved for the current video on every call. If the cache path
					// cannot be resolved, nothing is downloaded.
					if(courseDetail!=null) {
						File target = resolveCacheFile(studioDetail.getFilePath());
						if (target == null) {
							return;
						}
						localUrl = target.getPath();
					}
					// Data is appended to a ".part" file so that an unfinished copy never has the
					// name that onRefreshUI plays from.
					File cacheFile = new File(localUrl + ".part");
					if (!cacheFile.exists()) {
						cacheFile.getParentFile().mkdirs();
						cacheFile.createNewFile();
					}
					// The resume offset is the size already cached; 1048576 bytes on disk sends
					// "bytes=1048576-".
					readSize = cacheFile.length();
					out = new FileOutputStream(cacheFile, true);
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					httpConnection.setRequestProperty("RANGE", "bytes=" + readSize + "-");
					is = httpConnection.getInputStream();
					mediaLength=httpConnection.getContentLength();
					// 长度未知时不缓存
					if(mediaLength!=-1){
						// The content length counts only the remaining bytes, so those on disk are
						// added: 3145728 returned plus 1048576 cached expects 4194304 in all.
						mediaLength+=readSize;
						byte buf[] = new byte[1024*4];
						int size;//本次读取的字节数
						while((size=is.read(buf))!=-1){
							try {
								out.write(buf, 0, size);
								readSize+=size;
							} catch (Exception e) {
								e.printStackTrace();
								// A write failure removes the partial file so the next attempt
								// starts again from zero.
								cacheFile.delete();
								break;
							}
						}
						// Complete: it takes the name that onRefreshUI plays from.
						if (readSize == mediaLength) {
							cacheFile.renameTo(new File(localUrl));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even after the early return when the cache path is null, so caching is
					// never left stuck on.
					isCaching = false;
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {}
					}
				}

			}
		}).start();
	}
	/* 获取视频缓存文件，路径不在缓存目录内时返回null */
	private static File resolveCacheFile(String filePath) {
		try {
			File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache").getCanonicalFile();
			File f = new File(base.getPath()+"/"+filePath+".mp4").getCanonicalFile();
			// The separator is added so a sibling folder such as "VideoCache2" does not pass the
			// prefix test.
			if (!f.getPath().startsWith(base.getPath()+File.separator)) {
				return null;
			}
			return f;
		} catch (IOException e) {
			return null;
		}
	}
	/*
	 * 切换手机屏幕*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			   WindowManager.LayoutParams.FLAG_FULLSCREEN);
			 if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 fullScreenIv.setVisibility(View.GONE);
				 DisplayMetrics dm = new DisplayMetrics(); 
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int mSurfaceViewWidth = dm.widthPixels;
					int mSurfaceViewHeight = dm.heightPixels;
			    // 获取和设置当前surface的大小
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.width = mSurfaceViewWidth;
					lp.height = mSurfaceViewHeight;
					surfaceView.setLayoutParams(lp);
					// The buffer follows the new view size so video frames fill the landscape
					// area.
					surfaceView.getHolder().setFixedSize(mSurfaceViewWidth, mSurfaceViewHeight);
			 }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				 this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				 fullScreenIv.setVisibility(View.VISIBLE);
				 DisplayMetrics dm = new DisplayMetrics(); 
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int mSurfaceViewWidth = dm.widthPixels;
						int mSurfaceViewHeight = dm.heightPixels;
						// 获取和设置当前surface的大小
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						lp.width = mSurfaceViewWidth;
						lp.height = mSurfaceViewHeight * 1 / 3;
						surfaceView.setLayoutParams(lp);
						surfaceView.getHolder().setFixedSize(lp.width, lp.height); // 设置分辨率
			}
			    super.onConfigurationChanged(newConfig);
	}
	/*获取时间*/
	public static String getTime(int second) {
	    if (second < 10) {
	        return "00:00:0" + second;
	    }
	    if (second < 60) {
	        return "00:00:" + second;
	    }
	    if (second < 3600) {
	        int minute = second / 60;
	        // The leftover seconds after whole minutes: 125 is 2 minutes and 5 seconds.
	        int sec = second - minute * 60;
	        if (minute < 10){
	            if (sec < 10){
	                return "00:0" + minute + ":0" + sec;
	            }
	            return "00:0" + minute + ":" + sec;
	        }
	        if (sec < 10){
	            return  "00:" + minute + ":0" + sec;
	        }
	        return "00:" + minute + ":" + sec;
	    }else {
	        int hour = second / 3600;
	        // The minutes left over after whole hours: 3725 is 1 hour, then 125 / 60 = 2 minutes,
	        // with 5 seconds remaining.
	        int minute = (second - hour * 3600) / 60;
	        int sec = second - hour * 3600 - minute * 60;
	        if (hour < 10) {
	            if (minute < 10) {
	                if (sec < 10)
	                    return "0" + hour + ":0" + minute + ":0" + sec;
	                return "0" + hour + ":0" + minute + ":" + sec;
	            }
	            if (sec < 10)
	                return  "0" + hour + ":" + minute + ":0" + sec;
	            return "0" + hour + ":" + minute + ":" + sec;
	        }
	        if (minute < 10){
	            if (sec < 10)
	                return  hour + ":0" + minute + ":0" + sec;
	            return  hour + ":0" + minute + ":" + sec;
	        }
	        if (sec < 10)
	            return  hour + ":" + minute + ":0" + sec;
	        return  hour + ":" + minute + ":" + sec;
	    }
	}
	@Override
	protected void onDestroy() {
		// After release the field is nulled; the next tick then sets isPlaying to false, after
		// which upDateSeekBar stops posting itself.
		if (mediaPlayer!= null) { 
			mediaPlayer.release(); 
			mediaPlayer = null; 
			isStart = true;
		} 
		super.onDestroy();
	}
}
