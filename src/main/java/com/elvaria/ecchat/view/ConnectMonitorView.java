/*
 * A status banner for the connection state: it inflates its own layout, and setIndicateText shows
 * or hides the banner and picks its icon, text and animation for each MonitorStatus. SUCCESS hides
 * the banner; ERROR and NONETWORK show a still warning icon, and ERROR's text depends on
 * SDKCoreHelper.isKickOff(). CONNECTTING shows a progress icon that spins. The spin animation is a
 * static field shared by every instance.
 */
package com.elvaria.ecchat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.core.SDKCoreHelper;

/**
 * 网络连接状态提示控件
 */
public class ConnectMonitorView extends LinearLayout implements View.OnClickListener {
	
	/** 当前网络连接状态 **/
	public enum MonitorStatus {SUCCESS, ERROR, NONETWORK, CONNECTTING};
	
	private View cmContentLayout = null;
	private ImageView cmIndicateIcon = null;
	private TextView cmIndicateText = null;
	private ImageView cmToNetConfig = null;
	
	private MonitorStatus status = MonitorStatus.ERROR;
	
	/**
	 * Loaded on first use from the calling view's context and then reused by all instances.
	 */
	private static Animation operatingAnim = null;
	public ConnectMonitorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialization();
	}
	
	@TargetApi ( Build.VERSION_CODES.HONEYCOMB )
	public ConnectMonitorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInitialization();
	}
	
	/**
	 * Delegates with null attributes, so the layout is still inflated through the two-argument
	 * constructor.
	 */
	public ConnectMonitorView(Context context) {
		this(context, null);
	}
	
	private void onInitialization() {
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below find them; setIndicateText relies on these fields being set.
		inflate(getContext(), R.layout.layout_selfview_connect_monitor, this);
		cmContentLayout = findViewById(R.id.cm_content_layout);
		cmIndicateIcon = (ImageView) findViewById(R.id.cm_iv_indicate_icon);
		cmIndicateText = (TextView) findViewById(R.id.cm_tv_indicate_text);
		cmToNetConfig = (ImageView) findViewById(R.id.cm_iv_to_net_config);
	}
	
	/**
	 * The icon is made visible first for every status, even SUCCESS, where the whole banner is
	 * then hidden.
	 */
	public final void setIndicateText(MonitorStatus status) {
		cmIndicateIcon.setVisibility(View.VISIBLE);
		
		switch (status) {
			case SUCCESS:
				status = MonitorStatus.SUCCESS;
				onHideNetworkConnecteView();
				break;
				
			case ERROR:
				status = MonitorStatus.ERROR;
				cmContentLayout.setVisibility(View.VISIBLE);
				cmToNetConfig.setVisibility(View.GONE);
				// Clears any spin left over from an earlier CONNECTTING state before the still
				// warning icon is shown.
				onPlayAnimation(cmIndicateIcon, false);
				cmIndicateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_net_warn_icon));
				if (SDKCoreHelper.isKickOff()) {
					cmIndicateText.setText(getResources().getString(R.string.connect_server_kickoff));
				} else {
					cmIndicateText.setText(getResources().getString(R.string.connect_server_error));
				}
				break;
				
			case NONETWORK:
				status = MonitorStatus.NONETWORK;
				cmContentLayout.setVisibility(View.VISIBLE);
				cmToNetConfig.setVisibility(View.GONE);
				onPlayAnimation(cmIndicateIcon, false);
				cmIndicateText.setText(getResources().getString(R.string.connect_server_no_network));
				cmIndicateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_net_warn_icon));
				break;
				
			case CONNECTTING:
				status = MonitorStatus.CONNECTTING;
				cmContentLayout.setVisibility(View.VISIBLE);
				cmToNetConfig.setVisibility(View.GONE);
				cmIndicateText.setText(getResources().getString(R.string.connecting_server));
				cmIndicateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_msg_process));
				// A linear interpolator is set on the shared animation so the progress icon turns
				// at a constant speed.
				onPlayAnimation(cmIndicateIcon, true);
				// Called with true, this keeps both the banner and the icon visible while
				// connecting.
				onReconnection(true);
				break;

			default:
				break;
		}// end switch
	}
	
	/**
	 * 设置发送时消息动画播放状态， 失败时不需要播放动画
	 * @param ivMessageStateImage 
	 * 		消息状态图片
	 * @param isPlay 
	 * 		发送成功、发送失败时不用动画标记
	 */
	private void onPlayAnimation(final ImageView ivMessageStateImage, boolean isPlay){
		if (operatingAnim == null) {
			operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.set_sendmsg_sending);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
		}
		if (isPlay) {
			ivMessageStateImage.startAnimation(operatingAnim);
		} else {
			ivMessageStateImage.clearAnimation();
		}
	}

	public void onHideNetworkConnecteView() {
		if (cmContentLayout != null) {
			cmContentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The banner is shown in both cases; only a true argument also makes the icon visible.
	 */
	public final void onReconnection(boolean isReconnected) {
		cmContentLayout.setVisibility(View.VISIBLE);
		if (isReconnected) {
			cmIndicateIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
