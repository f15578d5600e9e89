/*
 * Turns a Gallery into an endlessly looping image carousel. startCarousel builds one ImageView per
 * entity, installs an adapter whose count is Integer.MAX_VALUE once there are two or more images,
 * centres the selection, draws the dot row and starts a Timer. Timer ticks reach a Handler that
 * advances one slide, and touches pause and resume the timer. Selection maps the huge position
 * back to a real index by modulo, which drives the dots, the title and the click callback. The dot
 * layout, dot drawables and title view must be set before startCarousel.
 */
package com.elvaria.angelassistant.selfViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Gallery轮播
 * 
 */
public class CarouselGalleryView extends Gallery implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		View.OnTouchListener {

	// 轮播滚动间隔时间
	private int carouselTime = 5000;
	// 父点布局
	private LinearLayout dotParentLayout;
	// 点：选中，未选中
	private int dotFocusId, dotNormalId;
	// 标题控件
	private TextView carouselTitleView;
	// 点击监听接口
	private OnCarouselItemClickListener itemClickListener;

	// 计时器
	private Timer carouselTimeMeter;

	// 记录状态
	private int currentIndex = 0, oldIndex = 0;
	// 轮播样式数据
	private List<CarouseleEntity> lsCarouseleEntities = new ArrayList<CarouseleEntity>();
	// 轮播图片
	private List<ImageView> lsImageViews = new ArrayList<ImageView>();

	/**
	 * Created on the thread that constructs the view, so messages from the Timer thread run there;
	 * each one moves the Gallery one item forward as a DPAD_RIGHT press would.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CarouselGalleryView.this.onScroll(null, null, 1.0f, 0);
			CarouselGalleryView.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
					null);
		}
	};

	public CarouselGalleryView(Context context) {
		super(context);
	}

	public CarouselGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 功能：开启轮播器
	 * 
	 * @param data
	 * @param loader
	 */
	public void startCarousel(List<CarouseleEntity> data, OnHttpLoader loader) {
		// 参数检测
		if (data == null || data.size() <= 0)
			return;
		// 数据填充
		this.lsCarouseleEntities.clear();
		this.lsCarouseleEntities.addAll(data);
		// Old views are dropped and oldIndex reset so a repeat call rebuilds the carousel; the
		// views must exist before the adapter is set because its count and views come from
		// lsImageViews.
		this.lsImageViews.clear();
		this.oldIndex = 0;
		// 初始化图片资源
		initializedImageView(loader);
		// 初始化轮播控件属性
		setAdapter(new CarouselAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1.0f);
		setSpacing(0);
		// Starts on a multiple of the image count near the middle, so the position maps to image 0
		// and scrolling works both ways. With 3 images: Integer.MAX_VALUE / 2 = 1073741823, / 3 =
		// 357913941, × 3 = 1073741823, which is 0 modulo 3. With one image the selection is 0.
		setSelection((getCount() / 2 / lsImageViews.size())
				* (lsImageViews.size()));
		setFocusableInTouchMode(true);
		// 初始化点布局
		initializedDotLayout();
		// 设置定时器
		startTimer();
	}

	/***
	 * 功能：重载开启轮播
	 * 
	 * @param data
	 */
	public void startCarousel(List<CarouseleEntity> data) {
		startCarousel(data, null);
	}

	private void initializedImageView(OnHttpLoader loader) {
		int len = lsCarouseleEntities.size();
		// Null entries are skipped and a positive resource id wins over a URL; the loop ends at
		// the first entity with no resource id and either no URL or no loader, and that entity's
		// view is already added, so it shows an empty slide.
		for (int idx = 0; idx < len; idx++) {
			CarouseleEntity carouselle = lsCarouseleEntities.get(idx);
			if (carouselle == null)
				continue;
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			lsImageViews.add(iv);
			if (carouselle.getImageResId() > 0) {
				iv.setImageResource(carouselle.getImageResId());
			} else if (!TextUtils.isEmpty(carouselle.getImageHttpUrl())){
				if (loader != null)
					loader.displayImage(iv, carouselle.getImageHttpUrl());
				else
					break;
			} else {
				break;
			}
		}
	}

	/**
	 * 功能：初始化点布局
	 */
	private void initializedDotLayout() {
		// Dots are built only when a parent layout was set; below two images the row is emptied
		// and collapsed to zero height.
		if (dotParentLayout == null)
			return;
		if (lsImageViews.size() < 2) {
			// 移除布局和将布局高度设置为0
			dotParentLayout.removeAllViews();
			dotParentLayout.getLayoutParams().height = 0;
			return;
		}
		// 点布局参数
		dotParentLayout.removeAllViews();
		// Dot size and side margins derive from the parent's layout height: a 20 px row gives 14
		// px square dots with 4 px margins.
		int widthHeight = (int) (dotParentLayout.getLayoutParams().height * 0.7);
		int leftRight = (int) (dotParentLayout.getLayoutParams().height * 0.2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				widthHeight, widthHeight);
		params.setMargins(leftRight, 0, leftRight, 0);
		// 点填充
		for (int idx = 0; idx < lsImageViews.size(); idx++) {
			View dot = new View(getContext());
			dot.setLayoutParams(params);
			dotParentLayout.addView(dot);
			if (dotNormalId > 0)
				dot.setBackgroundResource(dotNormalId);
			else
				dot.setBackgroundColor(Color.GRAY);
		}

		if (dotFocusId > 0)
			dotParentLayout.getChildAt(0).setBackgroundResource(dotFocusId);
		else
			dotParentLayout.getChildAt(0).setBackgroundColor(Color.WHITE);

	}

	/**
	 * Each fling becomes a single arrow-key step, so a swipe moves exactly one slide instead of
	 * coasting.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int keyCode;
		if (isScrollingLeft(e1, e2))
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		else
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {

		// True when the finger moved more than 50 px right, which maps to DPAD_LEFT, the previous
		// slide; any other fling, even a short rightward one, moves forward.
		return (e2.getX() > e1.getX() + 50);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any event other than up or cancel stops the timer and up or cancel restarts it;
		// returning false lets Gallery still handle the touch.
		if (MotionEvent.ACTION_UP != event.getAction()
				&& MotionEvent.ACTION_CANCEL != event.getAction())
			stopTimer();
		else
			startTimer();
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int selectIndex, long idx) {
		// Position 1073741824 with 3 images gives image 1. currentIndex is updated even when no
		// dots are drawn, so clicks still report the right image.
		currentIndex = selectIndex % lsImageViews.size();
		if (dotParentLayout != null && lsImageViews.size() > 1) {
			// 切换点状态
			if (dotNormalId > 0)
				dotParentLayout.getChildAt(oldIndex).setBackgroundResource(
						dotNormalId);
			else
				dotParentLayout.getChildAt(oldIndex).setBackgroundColor(Color.GRAY);
			if (dotFocusId > 0)
				dotParentLayout.getChildAt(currentIndex).setBackgroundResource(
						dotFocusId);
			else
				dotParentLayout.getChildAt(currentIndex).setBackgroundColor(Color.WHITE);
			// 切换文本
			CarouseleEntity carouselle = lsCarouseleEntities.get(currentIndex);
			if (carouselTitleView != null && carouselle != null){				
				String title = carouselle.getTitle();
				carouselTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
			}
			// Remembers which dot to reset next time; the title changes only inside this block, so
			// without a dot layout it is never updated.
			oldIndex = currentIndex;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reports the real image index, not the virtual adapter position.
		if (itemClickListener != null)
			itemClickListener.onItemClick(currentIndex);
	}

	/**
	 * 功能：停止计时器
	 */
	public void stopTimer() {
		if (carouselTimeMeter != null) {
			// Nulled so startTimer can create a fresh Timer, as a cancelled Timer cannot schedule
			// again.
			carouselTimeMeter.cancel();
			carouselTimeMeter = null;
		}
	}

	/**
	 * 功能：开启计时器
	 */
	public void startTimer() {
		// Guarded so repeated touch-up events do not stack timers; skipped for one image or a
		// non-positive interval.
		if (carouselTimeMeter == null && lsImageViews.size() > 1
				&& carouselTime > 0) {
			carouselTimeMeter = new Timer();
			// First tick after carouselTime ms, then every carouselTime ms; the view itself is
			// touched only through the handler, never from the Timer thread.
			carouselTimeMeter.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(1));
				}
			}, carouselTime, carouselTime);
		}
	}

	/**
	 * 功能：获取轮播时间
	 * 
	 * @return
	 */
	public int getCarouselTime() {
		return carouselTime;
	}

	/**
	 * 功能：设置轮播时间
	 * 
	 * @param carouselTime
	 */
	public void setCarouselTime(int carouselTime) {
		// Only timers started afterwards use the new interval.
		this.carouselTime = carouselTime;
	}

	public LinearLayout getDotParentLayout() {
		return dotParentLayout;
	}

	public void setDotParentLayout(LinearLayout dotParentLayout) {
		this.dotParentLayout = dotParentLayout;
	}

	public int getDotFocusId() {
		return dotFocusId;
	}

	public void setDotFocusId(int dotFocusId) {
		this.dotFocusId = dotFocusId;
	}

	public int getDotNormalId() {
		return dotNormalId;
	}

	public void setDotNormalId(int dotNormalId) {
		this.dotNormalId = dotNormalId;
	}

	public TextView getCarouselTitleView() {
		return carouselTitleView;
	}

	public void setCarouselTitleView(TextView carouselTitleView) {
		this.carouselTitleView = carouselTitleView;
	}

	public void setOnCarouselItemClickListener(
			OnCarouselItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 轮播背景图片加载接口
	 * 
	 */
	public interface OnHttpLoader {
		/**
		 * 功能：图片加载接口
		 * 
		 * @param view
		 * @param uri
		 */
		void displayImage(ImageView view, String uri);
	}

	/**
	 * 功能：轮播器点击事件监听接口
	 * 
	 */
	public interface OnCarouselItemClickListener {
		/**
		 * 功能：点击事件监听
		 * 
		 * @param currentIndex
		 */
		void onItemClick(int currentIndex);
	}

	/**
	 * 功能：Gallery适配器
	 * 
	 */
	class CarouselAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Two or more images make the count Integer.MAX_VALUE so scrolling never reaches an
			// end; zero or one image gives the real count.
			return lsImageViews.size() < 2 ? lsImageViews.size()
					: Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the same cached ImageView for every position with the same remainder and
			// ignores convertView.
			return lsImageViews.get(position % lsImageViews.size());
		}
	}

	/**
	 * 功能：轮播器样式实体
	 * 
	 */
	public final class CarouseleEntity {
		// 标题，标记
		private String title = "", mark;
		// 网络地址，本地地址
		private String imageHttpUrl;
		/**
		 * Any value above 0 is used before the URL. CarouseleEntity is a non-static inner class,
		 * so creating one needs a view instance, as in view.new CarouseleEntity(...).
		 */
		private int imageResId;

		public CarouseleEntity(int resId) {
			this.imageResId = resId;
		}

		public CarouseleEntity(String httpUrl) {
			this.imageHttpUrl = httpUrl;
		}

		public CarouseleEntity(String title, int resId) {
			this.title = title;
			this.imageResId = resId;
		}

		public CarouseleEntity(String title, String httpUrl) {
			this.title = title;
			this.imageHttpUrl = httpUrl;
		}

		public CarouseleEntity(String title, String mark, int resId) {
			this.title = title;
			this.mark = mark;
			this.imageResId = resId;
		}

		public CarouseleEntity(String title, String httpUrl, String mark) {
			this.title = title;
			this.imageHttpUrl = httpUrl;
			this.mark = mark;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImageHttpUrl() {
			return imageHttpUrl;
		}

		public void setImageHttpUrl(String imageHttpUrl) {
			this.imageHttpUrl = imageHttpUrl;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public int getImageResId() {
			return imageResId;
		}

		public void setImageResId(int imageResId) {
			this.imageResId = imageResId;
		}
	}
}
