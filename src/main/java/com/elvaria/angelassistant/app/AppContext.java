/*
 * Application subclass that, at process start, publishes itself in a static field and sets up
 * crash handling, shared preferences, the image loader, file access, location, vibration, the map
 * SDK and push messaging. Its static helpers read that shared state, so they rely on onCreate
 * having run: the network checks pass appContext to Utils, the message-count helpers use the
 * preference handles, and the contacts update is built on appContext. Every static field is
 * process-wide, so the current user, HTTP client and image loader are shared by all callers.
 */
package com.elvaria.angelassistant.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.http.AsyncHttpClient;
import com.elvaria.angelassistant.jpush.LocationService;
import com.elvaria.angelassistant.utils.Utils;
import com.elvaria.ecchat.kits.UpdateContacts;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;
import com.elvaria.ecchat.utils.FileAccessor;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppContext extends Application {

	public static final String TAG = "AppContext";
	public static AppContext appContext;

	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private static ImageLoader imageLoader = null;
	private static UserEntity currentUser = null;
	private static SharedPreferences sharedata;
	public static SharedPreferences.Editor editdata;
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	public LocationService locationService;
	public Vibrator mVibrator;
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup so static helpers called during or after onCreate see a
		// non-null instance.
		appContext = this;

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// The preferences and their editor are opened once here and kept static; until then
		// saveMessageCount does nothing and getMessageCount returns 0.
		sharedata = getApplicationContext().getSharedPreferences("com.elvaria.gulouapp", Context.MODE_PRIVATE);
		editdata = sharedata.edit();
		imageLoader = ImageLoader.getInstance();
		// The loader has to be initialised with a configuration before callers of getImageLoader
		// display images; configImageLoader supplies it.
		imageLoader.init(configImageLoader());
		FileAccessor.initFileAccess();
		/***
         * 初始化定位sdk，建议在Application中创建
         */
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// 在使用SDK各组间之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}
	
	/**
	 * Network type 0 means no download. For types 2 and 3 (2G/3G), the download is allowed only when
	 * the stored Allow2G3GDL value is true. Every other type allows the download.
	 * sharedata is read without a null check, so this must not run before onCreate.
	 */
	public static boolean isCanDowload() {
		int type = Utils.getNetworkType(appContext);
		if (type == 0) {
			return false;
		} else {
			if (type == 2 || type == 3) {
				if (sharedata.getBoolean("Allow2G3GDL", false)) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
	}
	
	public static boolean isConnectNet() {
		int type = Utils.getNetworkType(appContext);
		// Type 0 from Utils.getNetworkType counts as offline; any other type counts as connected,
		// whatever kind of network it is.
		if (type == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	//监听到内存过低时 系统会通知程序来回收缓存资源
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	//当系统配置发生改变时调用此方法
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	//终止应用程序 这个方法只有在模拟器状态下才会触发
	public void onTerminate() {
		super.onTerminate();
	}
	
	
	/**
	 * Separate loader setup with two threads, a 100 MB disc cache (104857600 = 100 × 1024 × 1024
	 * bytes) and a 1 MB weak-reference memory cache; onCreate uses configImageLoader instead.
	 */
	public void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(104857600)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(1048576)
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}
	
	private ImageLoaderConfiguration configImageLoader(){
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "witcuredoctor/cache");
		// Memory cache is capped at 2 MB (2097152 bytes) and disc size at 50 MB (52428800 = 50 ×
		// 1024 × 1024) with up to 100 files. Ten threads take tasks newest first (LIFO), and
		// downloads use a 5 s connect timeout and a 30 s read timeout.
		return new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .discCacheSize(52428800)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs() // Remove for release app
                .build();
	}
	
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public static AsyncHttpClient getHttpClient() {
		// The client is recreated lazily if the static field has been cleared, so this never
		// returns null.
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		return httpClient;
	}
	
	public static UserEntity getCurrentUser() {
		return currentUser;
	}
	
	/**
	 * Replaces the process-wide user; passing null clears it, and getCurrentUser then returns
	 * null.
	 */
	public static void setCurrentUser(UserEntity entity) {
		currentUser = entity;
	}
	
	public static void saveMessageCount(int count) {
		if (editdata != null) {
			// commit writes synchronously on the calling thread.
			editdata.putInt("MessageCount", count).commit();
		}
	}
	
	public static int getMessageCount() {
		// Returns 0 when nothing has been stored yet or when preferences are not open.
		if (sharedata != null) {
			return sharedata.getInt("MessageCount", 0);
		}
		return 0;
	}
	
	public static void getContactsFromNet(OnUpdateContactsListener listener) {
		// The updater is built on the static appContext, so this needs onCreate to have run; the
		// listener is handed straight to UpdateContacts.
		UpdateContacts contacts = new UpdateContacts(appContext, listener);
		contacts.onStartUpdateContacts();
	}
	
	
}
