/*
 * Stand-in for com.dodola.waterfall.PullLoadListView (an outside list-view library that no registry
 * serves), written from the app's callers: a ListView with pull-to-refresh and load-more.
 * It adds exactly one header (the pull header, so callers index rows with position - 1 or
 * getHeaderViewsCount()) and one footer (the load-more row). Header and footer are built in code.
 */
package com.dodola.waterfall;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullLoadListView extends ListView {

	/** 下拉刷新与加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";
	/** 手指移动与头部拉伸的比例 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private OnScrollListener userScrollListener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;

	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerText;
	/** 头部拉到这个高度后松手即刷新 */
	private int refreshHeight;
	private int touchSlop;
	private float downY = -1;
	private float lastY = -1;
	private boolean pulling = false;

	public PullLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = dp(60);

		// 头部：外层高度随内容，内容高度即下拉的距离
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerContent.setPadding(0, 0, 0, dp(8));
		headerHint = newText(context, HINT_PULL);
		headerTime = newText(context, "");
		headerTime.setVisibility(View.GONE);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// 底部：点击或滚动到底部时加载更多，未开启时不占高度
		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerText = newText(context, FOOTER_NORMAL);
		footerText.setGravity(Gravity.CENTER);
		footerText.setMinHeight(dp(48));
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 用户滚动停下时底部已露出，则加载更多
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 自身的滚动监听保留，调用方的监听由它转发
		userScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	/** 开关加载更多；无论开关，都结束正在进行的加载状态 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loading = false;
		footerText.setText(FOOTER_NORMAL);
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
		headerTime.setVisibility(View.VISIBLE);
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		headerHint.setText(HINT_PULL);
		setHeaderHeight(0);
	}

	/** 加载更多结束，底部恢复 */
	public void onLoadMoreComplete() {
		loading = false;
		footerText.setText(FOOTER_NORMAL);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing || pulling) {
			return;
		}
		loading = true;
		footerText.setText(FOOTER_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
		if (!refreshing) {
			headerHint.setText(lp.height >= refreshHeight ? HINT_RELEASE : HINT_PULL);
		}
	}

	/** 列表是否停在最顶端（头部一行可见且未被卷上去） */
	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getListPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				// 按下事件被子视图拿走时，从第一次移动开始计算
				downY = ev.getRawY();
				lastY = downY;
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!pulling && pullRefreshEnable && !refreshing && isAtTop()
					&& ev.getRawY() - downY > touchSlop) {
				pulling = true;
				// 取消列表自身的按下/滚动状态，避免松手时触发点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (pulling) {
				setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RATIO));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				onPullReleased();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onPullReleased() {
		if (getHeaderHeight() >= refreshHeight) {
			refreshing = true;
			headerHint.setText(HINT_REFRESHING);
			setHeaderHeight(refreshHeight);
			if (listener != null) {
				listener.onRefresh();
			}
		} else {
			setHeaderHeight(0);
		}
	}
}
