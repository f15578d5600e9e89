/*
 * Plays a course video, shows its description and comment list, and posts viewing progress and new
 * comments to the server. onLoadData issues three GETs: video detail, first comment page and a
 * base address. onNetworkSuccess dispatches each reply by request code, and onRefreshUI picks the
 * play path once both the detail and the address have arrived. Pressing play posts a message to
 * the main-thread handler, which prepares the MediaPlayer asynchronously; onPrepared starts
 * playback, starts background caching and seeks to the resume point. A one-second tick from
 * upDateSeekBar through mHandler advances playingLength, the seconds counter behind the time label
 * and every progress post.
 */
package com.elvaria.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaria.angelassistant.activity.BaseNetActivity;
import com.elvaria.angelassistant.plugins.onlinestudy.adapter.CourseCommentAdapter;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.elvaria.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view here, switching on the view id.
 */
public class StudioPracticeActivity extends BaseNetActivity implements View.OnClickListener {

	private ImageView videoIv = null;
	private ImageView playorPauseIv = null;
	private ImageView fullScreenIv = null;
	private TextView playingTimeTv = null;
	private TextView lastTimeTv = null;
	
	private SeekBar studioSeekBar = null;//seekBar
	private LinearLayout studioOperationLayout = null;//播放与进度条布局
	private RelativeLayout exceptStudioLayout = null;//视屏外的替换布局

	private ImageView baceIv = null;
	private TextView showTv = null;
	private ImageView replyIv = null;
	private EditText replyContentEdit = null;
	private ListView courseCommentLv = null;
	private CourseCommentAdapter adapter = null;
	private List<CourseCommentEntity> commentList = null;
	private boolean introduceType = false;//false--展开，true--收起
	private int replyPosition = 0;

	private String studioId = "";// 资源ID
	private String types = "VIDEO"; // 资源类型
	/**
	 * curPage is not changed anywhere in this class, so every comment request asks for page 0 with
	 * pageSize items.
	 */
	private int curPage = 0; // 页数
	private int pageSize = 10;// 每页请求条数
	
	private StudioCourseEntity courseDetail = null;
	/**
	 * Base URL from the "http" field of request 3's data; while it is empty, onRefreshUI leaves
	 * path empty and the play button only shows a loading message.
	 */
	private String postAddress = "";
	private TextView introduceTitleTv;//标题
	private TextView introduceTv;//介绍

	/**            **************播放器相应参数********************              */
	private boolean isPlaying = true;
	private MediaPlayer mediaPlayer = null;
	private String path = "";
	private SurfaceView surfaceView = null;
	/**
	 * isStart stays true until the first successful play press; after that the play button toggles
	 * between pause and resume instead of preparing again.
	 */
	private Boolean isPause = true;
	private Boolean isStart = true;
	/**
	 * Resume offset in milliseconds for the next prepare; the handler hands it to PreparedListener
	 * and then zeroes it, and surfaceDestroyed refills it so surfaceCreated can restart.
	 */
	private int position;
	/**
	 * Byte counts for the cache download: readSize starts at the existing .part file length, and
	 * mediaLength is that plus the server's Content-Length.
	 */
	private long mediaLength = 0;
	private long readSize = 0;
	private boolean isFulllScreen = false;
	/**
	 * Counted in whole seconds by the tick, not read from the player, except after a seek-bar drag
	 * sets it directly.
	 */
	private int playingLength = 0;//正在播放的时长
	private int studioMaxLength = 0;//视屏最大时长
	/**
	 * Intent extra; the value 1 makes onRefreshUI ignore saved progress and start from zero.
	 */
	private int type = 0;
	private upDateSeekBar update;//进度条线程
	private String localUrl;
	/**
	 * Volatile because the download thread clears it in its finally block while writeMedia tests
	 * it on the main thread.
	 */
	private volatile boolean isCaching = false;
	private static final int MEDIATHREAD = 17;
	/**
	 * Created during field initialisation on the main thread, so tick messages run there and may
	 * touch views. Each tick scales the player position into seek-bar units, e.g. position 30000
	 * ms, duration 120000 ms, bar max 100 gives 30000*100/120000 = 25.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(mediaPlayer == null){
				isPlaying = false;
			}else if(mediaPlayer.isPlaying()){
				isPlaying = true;
				int position = mediaPlayer.getCurrentPosition(); 
				int mMax = mediaPlayer.getDuration();
				int sMax = studioSeekBar.getMax(); 
				studioSeekBar.setProgress(position * sMax / mMax); 
				
				// Advances one second per tick while the player is playing; the label stops
				// changing once the count passes studioMaxLength.
				playingLength = ++playingLength;
				if(studioMaxLength >= playingLength){
					playingTimeTv.setText(getTime(playingLength));
				}
			}
		}
		
	};
	private Thread thread = null;
	private boolean isChanging = false;
	/**
	 * Does the actual player setup on the main thread. A MediaPlayer must be reset before it takes
	 * a new data source, and the surface must be attached before preparing. The offset is captured
	 * into the listener before position is zeroed, so a later prepare with no new offset starts
	 * from the beginning. Any exception thrown here ends in onPlayError.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case MEDIATHREAD:
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					mediaPlayer.setOnPreparedListener(new PreparedListener(position));
					position = 0;
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					onPlayError();
				}
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	public void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		if(intent!= null){
			int position = intent.getExtras().getInt("position");
			commentList.remove(position);
			adapter.setData(commentList);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕一直工作
		setContentView(R.layout.activity_studio_practice);
		registerReceiver(new String[] {"DELETE"});
		// The launching intent must carry extras; "id" selects the video and is inserted into
		// every request URL.
		studioId = getIntent().getExtras().getString("id");
		type = getIntent().getExtras().getInt("type");
		// The player and tick runnable are created before onInitializedUI because it installs
		// listeners on mediaPlayer.
		update = new upDateSeekBar();
		mediaPlayer = new MediaPlayer();
		onInitializedUI();
	}

	private void onInitializedUI() {
		introduceTitleTv = (TextView) findViewById(R.id.activity_studio_introduce_title);
		introduceTv = (TextView) findViewById(R.id.activity_studio_practice_introduce);
		showTv = (TextView) findViewById(R.id.activity_studio_introduce_tv);
		replyIv = (ImageView) findViewById(R.id.activity_course_comment_detail_reply_btn);
		baceIv = (ImageView) findViewById(R.id.activity_studio_practice_backimg);
		replyContentEdit = (EditText) findViewById(R.id.activity_course_comment_detail_reply_ed);
		courseCommentLv = (ListView) findViewById(R.id.activity_teaching_outling_course_comment_lv);
		
		playorPauseIv = (ImageView) findViewById(R.id.activity_studio_practice_start_play);
		fullScreenIv = (ImageView) findViewById(R.id.activity_studio_practice_full_screen);
		videoIv = (ImageView) findViewById(R.id.activity_studio_practice_video);
		playingTimeTv = (TextView) findViewById(R.id.activity_studio_practice_play_time);
		lastTimeTv = (TextView) findViewById(R.id.activity_studio_practice_end_time);
		studioSeekBar = (SeekBar) findViewById(R.id.activity_studio_practice_seekbar);
		studioOperationLayout = (LinearLayout) findViewById(R.id.activity_studio_practice_operation_layout);
		exceptStudioLayout = (RelativeLayout) findViewById(R.id.activity_studio_practice_except_studio);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		
		baceIv.setOnClickListener(this);
		replyIv.setOnClickListener(this);
		showTv.setOnClickListener(this);
		
		playorPauseIv.setOnClickListener(this);
		fullScreenIv.setOnClickListener(this);
		videoIv.setOnClickListener(this);
		
		// Replies arrive later through onNetworkSuccess; the sizing below does not wait for them.
		onLoadData();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mSurfaceViewWidth = dm.widthPixels;
		int mSurfaceViewHeight = dm.heightPixels;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.width = mSurfaceViewWidth;
		// In portrait the video takes a third of the screen height, e.g. a 1080x1920 display gives
		// a 1080x640 surface.
		lp.height = mSurfaceViewHeight*1/3;
		surfaceView.setLayoutParams(lp);
		surfaceView.getHolder().setFixedSize(lp.width,lp.height);//设置Surface分辨率
		surfaceView.getHolder().setKeepScreenOn(true);//屏幕常亮
		surfaceView.getHolder().addCallback(new surfaceCallBack());//回调接口
		surfaceView.setOnClickListener(this);
		studioSeekBar.setOnSeekBarChangeListener(new surfaceSeekBar());
		// Returning true marks the error as handled, so the player does not go on to call the
		// completion listener.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onPlayError();
				return true;
			}
		});
		// On completion the video is rewound and paused while isStart stays false, so the next
		// play press resumes through mediaPlayer.start() instead of preparing again.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
				isPause = true;
				mediaPlayer.seekTo(0);
				studioSeekBar.setProgress(0);
				mediaPlayer.pause();
			}
			
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			String url = "http://203.0.113.10:9090/api/app/video/saveProgress?videoId=" + studioId + "&times=" + playingLength;
			if(playingLength < studioMaxLength){
				url += "&status=0";//未完成
			}else{
				url += "&status=1";//已完成
			}
			post(5, url);
		}
	}
	
	private void onPlayError() {
		playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
		showToast("视频加载失败, 请重试!");
	}
	
	/**
	 * The runnable only posts a message, so the player calls themselves run in the main-thread
	 * handler.
	 */
	private void play(int position){
		this.position = position;
		mediaThread mediathread = new mediaThread();
		new Thread(mediathread).start();
	}
	
	/**
	 * Runs after both request 1 and request 3 in either order; each call does nothing until
	 * courseDetail exists, and path is chosen only when postAddress is also set. Saved progress is
	 * parsed as whole seconds, and the length sets both the end label and studioMaxLength.
	 */
	private void onRefreshUI() {
		if(courseDetail != null){
			int studioLength = 0;
			if(type == 1){
				playingTimeTv.setText("00:00:00");//重新播放
			}else if(courseDetail.getProgress() != null && !courseDetail.getProgress().equals("")){
				int oldLength = Integer.parseInt(courseDetail.getProgress());
				playingLength = oldLength;
				playingTimeTv.setText(getTime(oldLength));
			}
			if(courseDetail.getLength() != null && !courseDetail.getLength().equals("")){
				studioLength = Integer.parseInt(courseDetail.getLength());
			}
			lastTimeTv.setText(getTime(studioLength));
			
			studioMaxLength = studioLength;
			
			if(postAddress.equals("")){
				
			}else{
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){   
					String localpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache/" + courseDetail.getFilePath()+".mp4";
					File f = new File(localpath);
					File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache/");
					// The cached file is played only if it exists and its canonical path lies
					// inside VideoCache; otherwise the video streams from postAddress plus the
					// file path. With no mounted storage, path stays empty.
					if (!f.exists() || !isInsideFolder(cacheDir, f)) {
						path = postAddress+courseDetail.getFilePath();
					}else{
						path = localpath;
					}
				}else{
					Toast.makeText(StudioPracticeActivity.this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
				}
			}
			introduceTv.setText(courseDetail.getRemark());
		}
	}
	
	/**
	 * Formats seconds as HH:MM:SS with each part padded to two digits; hours above 99 simply print
	 * more digits. Example: 3725 gives hour 1, minute (3725-3600)/60 = 2, sec 5, so "01:02:05".
	 */
	public static String getTime(int second) {
		String s;
		if (second < 10) {
			s = "00:00:0" + second;
		} else {
			if (second < 60) {
				s = "00:00:" + second;
			} else {
				if (second < 3600) {
					final int minute = second / 60;
					final int sec = second - minute * 60;
					if (minute < 10) {
						if (sec < 10) {
							s = "00:0" + minute + ":0" + sec;
						} else {
							s = "00:0" + minute + ":" + sec;
						}
					} else {
						if (sec < 10) {
							s = "00:" + minute + ":0" + sec;
						} else {
							s = "00:" + minute + ":" + sec;
						}
					}
				} else {
					final int hour = second / 3600;
					final int minute = (second - hour * 3600) / 60;
					final int sec = second - hour * 3600 - minute * 60;
					if (hour < 10) {
						if (minute < 10) {
							if (sec < 10) {
								s = "0" + hour + ":0" + minute + ":0" + sec;
							} else {
								s = "0" + hour + ":0" + minute + ":" + sec;
							}
						} else {
							if (sec < 10) {
								s = "0" + hour + ":" + minute + ":0" + sec;
							} else {
								s = "0" + hour + ":" + minute + ":" + sec;
							}
						}
					} else {
						if (minute < 10) {
							if (sec < 10) {
								s = hour + ":0" + minute + ":0" + sec;
							} else {
								s = hour + ":0" + minute + ":" + sec;
							}
						} else {
							if (sec < 10) {
								s = hour + ":" + minute + ":0" + sec;
							} else {
								s = hour + ":" + minute + ":" + sec;
							}
						}
					}
				}
			}
		}
		return s;
	}
	
	/**
	 * Request codes: 1 is the video detail, 2 the comment page, 3 the address whose "http" field
	 * prefixes the file path.
	 */
	private void onLoadData(){
		String url = "http://203.0.113.10:9090/api/app/video/info/" + studioId;
		get(1, url);
		String commentUrl = "http://203.0.113.10:9090/api/app/comment/listPage?curPage=" + curPage + "&pageSize=" + pageSize 
				+ "&types=" + types + "&resourceId=" + studioId;
		get(2, commentUrl);
		
		String addressUrl = "http://203.0.113.10:9090/api/envs";
		get(3, addressUrl);
	}
	
	/**
	 * The adapter is built once with mode 2; later comment pages only replace its data.
	 */
	private void onRefreshAdapter() {
		if(adapter == null){
			adapter = new CourseCommentAdapter(this, commentList, 2);
			courseCommentLv.setAdapter(adapter);
		}else{
			adapter.setData(commentList);
		}
	}
	
	@Override
	public void onNetworkSuccess(int requestCode, String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String status = jsonObject.getString("status");
			JSONObject json = new JSONObject(status);
			String code = json.getString("code");
			if(code.equals("0")){
				if(requestCode != 5){
					String resultString = jsonObject.getString("data");
					Gson gson = new Gson();
					if(requestCode == 1){
						courseDetail = gson.fromJson(resultString, StudioCourseEntity.class);
						onRefreshUI();
					}else if(requestCode == 2){
						Type listType = new TypeToken<List<CourseCommentEntity>>() {}.getType();
						commentList = gson.fromJson(resultString, listType);
						onRefreshAdapter();
					}else if(requestCode == 3){
						JSONObject jsonObj = new JSONObject(resultString);
						postAddress = jsonObj.getString("http");
						onRefreshUI();
					}else if(requestCode == 4){
						String commentUrl = "http://203.0.113.10:9090/api/app/comment/listPage?curPage=" + curPage + "&pageSize=" + pageSize 
								+ "&types=" + types + "&resourceId=" + studioId;
						get(2, commentUrl);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onNetworkFail(int requestCode, String reason) {
		showToast("请求失败, 请重试!");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; unless portrait is already the requested orientation, a
		// press only requests portrait and a further press closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_studio_practice_backimg://回退键
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				finish();
			}
			break;
		case R.id.activity_studio_practice_start_play://开始或暂停
	        // The first press needs a resolved path; it resumes from the saved progress and starts
	        // the tick thread. Later presses save progress and pause if playing, or resume if
	        // paused.
	        if(isStart){
	        	if(!path.equals("")){
					videoIv.setVisibility(View.GONE);
					// Seconds become milliseconds, e.g. saved progress 95 gives play(95000),
					// applied by seekTo after the player starts.
					play(playingLength * 1000);
		            playorPauseIv.setImageResource(R.drawable.studio_pause_img);
		            isStart = false;
		            // Its first run happens on this new thread; every later run is reposted
		            // through mHandler and runs on the main thread.
		            new Thread(update).start();
				}else{
		        	ToastUtil.showMessage("正在加载视频地址...");
		        }
	        }else{
	    		if(mediaPlayer.isPlaying()){
	    			String url = "http://203.0.113.10:9090/api/app/video/saveProgress?videoId=" + studioId + "&times=" + playingLength;
	    			if(playingLength < studioMaxLength){
	    				url += "&status=0";//未完成
	    			}else{
	    				url += "&status=1";//已完成
	    			}
	    			post(5, url);
	    			mediaPlayer.pause();
	    			playorPauseIv.setImageResource(R.drawable.studio_start_play_img);
		            isPause = true;
	    		}else{
	    			if(isPause){
	    				playorPauseIv.setImageResource(R.drawable.studio_pause_img);
	    				mediaPlayer.start();
	    				isPause = false;
	    			}
	            }
	        }
			break;
		case R.id.activity_studio_practice_full_screen://全屏
			if(isFulllScreen){
				// Only the orientation is requested here; the surface is resized in
				// onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.activity_studio_practice_video:
			if(studioOperationLayout.getVisibility() == View.VISIBLE){
				studioOperationLayout.setVisibility(View.GONE);
			}else{
				studioOperationLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.activity_studio_introduce_tv://介绍展开操作
			if(introduceType){
				introduceTv.setMaxLines(2);
				showTv.setText("展开");
				introduceType = false;
			}else{
				// 999 lines lifts the two-line limit for any realistic description.
				introduceTv.setMaxLines(999);
				showTv.setText("收起");
				introduceType = true;
			}
			break;
		case R.id.activity_course_comment_detail_reply_btn:
			// Blank or whitespace-only input is rejected; the trimmed text is URL-encoded with
			// Uri.encode before it goes into the query string.
			if(!replyContentEdit.getText().toString().trim().equals("")){
				String commentStr = replyContentEdit.getText().toString().trim();
				replyContentEdit.setText("");
				String commentUrl = "http://203.0.113.10:9090/api/app/comment/add?comments="+Uri.encode(commentStr)
						+ "&types=" + types + "&resourceId=" + studioId;
				post(4, commentUrl);
			}else{
				showToast("请输入评论内容!");
			}
			break;
		case R.id.surface:
			if(studioOperationLayout.getVisibility() == View.VISIBLE){
				studioOperationLayout.setVisibility(View.GONE);
			}else{
				studioOperationLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the playing stream to VideoCache while it plays, one download at a time. It appends
	 * to a .part file and asks the server to continue from its current length. Example: a .part of
	 * 1000000 bytes and a reply of 4000000 bytes give mediaLength 5000000, and the rename happens
	 * only when readSize reaches exactly that.
	 */
	private void writeMedia(){
		if (isCaching) {
			return;
		}
		isCaching = true;
		new Thread(new Runnable() {
			public void run() {

				FileOutputStream out = null;
				InputStream is = null;
				// 开始下载视频，将视频下载到SD卡中暂存
				try {
					URL url = new URL(path);
					HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

					// The cache path is worked out once and then reused for later downloads.
					if (localUrl == null && courseDetail!= null) {
						localUrl = Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache/" + courseDetail.getFilePath()+".mp4";
					}
					// A download in progress is kept as <name>.part; only a whole one takes the name
					// that onRefreshUI plays from.
					File cacheFile = new File(localUrl + ".part");
					File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoCache/");
					// Refuses to write anywhere outside VideoCache, e.g. when the file path
					// contains "../".
					if (!isInsideFolder(cacheDir, cacheFile))
					{
						return;
					}
					if (!cacheFile.exists()) 
					{
						cacheFile.getParentFile().mkdirs();
						cacheFile.createNewFile();
					}

					readSize = cacheFile.length();

					out = new FileOutputStream(cacheFile, true);

					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// 请求从之前已经下载完的地方继续开始，请求使( "bytes=" + fileSize + "-")来指定
					httpConnection.setRequestProperty("RANGE", "bytes=" + readSize + "-");

					is = httpConnection.getInputStream();
					mediaLength = httpConnection.getContentLength();
					// Without a known length, completeness could not be checked, so nothing is
					// downloaded.
					if (mediaLength == -1) 
					{
						return;
					}

					// 继续在mediaLength上加上，上次下载的大小
					mediaLength += readSize;
					byte buf[] = new byte[4096];
					int size = 0;

					// 不断的向缓存中写下载的视频数据
					while ((size = is.read(buf)) != -1) 
					{
						try {
							out.write(buf, 0, size);
							readSize += size;

						} 
						catch (Exception e) 
						{
							e.printStackTrace();
							// A write failure deletes the partial file, so the next attempt starts
							// again from byte zero.
							cacheFile.delete();
							break;
						}
					}
					if (readSize == mediaLength) 
					{
						cacheFile.renameTo(new File(localUrl));
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				} 
				finally 
				{
					// Cleared on every exit, early returns included, so a later onPrepared can
					// start a new download.
					isCaching = false;
					if (out != null) 
					{
						try 
						{
							out.close();
						} 
						catch (IOException e) 
						{
						}
					}
					if (is != null) 
					{
						try 
						{
							is.close();
						} 
						catch (IOException e) 
						{
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links. Adding the separator stops
	 * "/x/VideoCache2/a" from matching the base "/x/VideoCache". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Only hands off to the main thread; no player call happens on this worker.
	 */
	private class mediaThread implements Runnable{

		@Override
		public void run() {
			Message msgMessage = new Message();
			msgMessage.arg1 = MEDIATHREAD;
			handler.sendMessage(msgMessage);
		}
		
	}
	
	/**播放器主要代码区*/
	private final class PreparedListener implements MediaPlayer.OnPreparedListener{
        /**
         * Offset in milliseconds captured when the listener was created, independent of later
         * changes to the activity field.
         */
        private int position;
        public PreparedListener(int position){
            this.position = position;
        }
		@Override
		public void onPrepared(MediaPlayer mp) {
			// The player is started before seeking, and only a positive offset causes a seek;
			// caching begins on each prepare, and writeMedia ignores the call while a download is
			// running.
			mediaPlayer.start();
			writeMedia();//读取网络视频
			if(position>0){
        		mediaPlayer.seekTo(position);
			}
		}
	}
	
	private final class surfaceCallBack implements SurfaceHolder.Callback{

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Replays only when surfaceDestroyed saved a position; the player was stopped, so it
			// must go through a fresh prepare.
			if(position>0){
	    		play(position);
	    	}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Records the position before stopping so surfaceCreated can continue from the same
			// point.
			if(mediaPlayer.isPlaying()){
	            position = mediaPlayer.getCurrentPosition();
	            mediaPlayer.stop();
	        }	
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Fullscreen is set first and cleared again in the portrait branch. Landscape gives the
		// surface the whole display; portrait restores a third of the height, as in
		// onInitializedUI.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){  
			fullScreenIv.setVisibility(View.GONE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth;
			lp.height = mSurfaceViewHeight;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(mSurfaceViewWidth,mSurfaceViewHeight);//设置Surface分辨率
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullScreenIv.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth;
			lp.height = mSurfaceViewHeight*1/3;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(lp.width,lp.height);//设置Surface分辨率
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		if(mediaPlayer !=null){
			// With mediaPlayer null, the next tick sets isPlaying to false, and the tick chain
			// stops after at most one more run.
			mediaPlayer.release();
			mediaPlayer = null;
			isStart = true;
		}
		super.onDestroy();
	}
	
	/**
	 * Each run sends one tick message and schedules itself again one second later while isPlaying
	 * is true. Pausing does not stop the chain; ticks simply do nothing until the player is
	 * released.
	 */
	class upDateSeekBar implements Runnable{

		@Override
		public void run() {
			mHandler.sendMessage(Message.obtain());
			if(isPlaying){
				mHandler.postDelayed(update, 1000);
			}
		}	
	}
	
	private final class surfaceSeekBar implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.i("progress", progress+"");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The bar position is turned into milliseconds, e.g. progress 50 of max 100 with
			// duration 200000 ms gives 100000 ms, and playingLength becomes 100 seconds.
			int value = studioSeekBar.getProgress() * mediaPlayer.getDuration() / studioSeekBar.getMax(); 
			playingLength = value / 1000;
			mediaPlayer.seekTo(value); 
		}
		
	}
	
	class SeekBarThread implements Runnable{

		@Override
		public void run() {
			while (!isChanging && mediaPlayer.isPlaying()) {  
				// 将SeekBar位置设置到当前播放位置  
				studioSeekBar.setProgress(mediaPlayer.getCurrentPosition()); 
				try {
					Thread.sleep(100);  
				} catch (InterruptedException e) {
					e.printStackTrace();
				}  
            }  
		}
		
	}
	
}
