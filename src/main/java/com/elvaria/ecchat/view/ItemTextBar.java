/*
 * Lays out a row with a title button, an assist button and a divider line. It reads the initial
 * texts, the title's width share and the divider's visibility from the ItemTextBar styled
 * attributes given in XML. Taps on either button go to separate optional listeners, which receive
 * the whole bar rather than the tapped button. The text setters ignore null or empty input, so
 * each button keeps its layout text until a non-empty string arrives.
 */
package com.elvaria.ecchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvaria.anhuiapp.R;

public class ItemTextBar extends LinearLayout {
	/**
	 * 视图内容
	 */
	private LinearLayout contentView;
	/**
	 * 视图标题
	 */
	private Button itemTitleView;
	/**
	 * 视图提示
	 */
	private Button itemAssistView;
	/**
	 * 视图分割线
	 */
	private View itemDividerView;
	/**
	 * 标题内容
	 */
	private String itemTitleText;
	/**
	 * 提示内容
	 */
	private String itemAssistText;
	/**
	 * 是否显示分割线
	 */
	private boolean isShowDivider;
	
	/**
	 * Both listeners are optional; while one is null, taps on its button are ignored.
	 */
	private OnTitleClickListener titleClickListener = null;
	private OnAssistClickListener assistClickListener = null;
	
	public static interface OnTitleClickListener{
		public void onTitleClick(View v);
	}
	public static interface OnAssistClickListener{
		public void onAssistClick(View v);
	}
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public ItemTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitialized(context, attrs);
	}

	public void setOnTitleClickListener(OnTitleClickListener ls){
		this.titleClickListener = ls;
	}
	public void setOnAssistClickListener(OnAssistClickListener ls){
		this.assistClickListener = ls;
	}
	// 视图初始化
	private void onInitialized(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.layout_selfview_itemtextbar, this, true);
		contentView = (LinearLayout) findViewById(R.id.rootLay);
		itemTitleView = (Button) findViewById(R.id.itemTitleView);
		itemAssistView = (Button) findViewById(R.id.itemAssistView);
		itemDividerView = findViewById(R.id.itemDividerView);
		
		itemTitleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(titleClickListener != null){
					// Passes the bar itself rather than the button, so one listener can tell
					// several bars apart.
					titleClickListener.onTitleClick(ItemTextBar.this);
				}
			}
		});
		
		itemAssistView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(assistClickListener != null){
					assistClickListener.onAssistClick(ItemTextBar.this);
				}
			}
		});
		
		// Attributes are read by index: 3 is the weight (default 1), 0 the title, 1 the assist
		// text and 2 the divider flag (default true). recycle returns the array, so no reads may
		// follow it.
		TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextBar);
		setViewWeight(localTypedArray.getFloat(3, 1));
		setItemTitleText(localTypedArray.getString(0));
		setItemAssistText(localTypedArray.getString(1));
		setShowDivider(localTypedArray.getBoolean(2, true));
		localTypedArray.recycle();
	}

	/**
	 * 设置权重比例
	 * 
	 * @param weight
	 */
	private void setViewWeight(float weight) {
		// Zero is skipped because 1 / weight would divide by zero. Only the title gets new params:
		// zero width with weight 1/weight, e.g. weight 4 gives it 0.25, while the assist button
		// keeps its layout params.
		if ((itemTitleView != null) && (itemAssistView != null) && (weight != 0)) {
			float f1 = 1 / weight;
			float f2 = 1 - 1 / weight;
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			localLayoutParams.weight = f1;
			itemTitleView.setLayoutParams(localLayoutParams);
		}
	}
	
	/**
	 * 控制是否显示分割线
	 * 
	 * @param isShowDivider
	 */
	private void setShowDivider(boolean isShowDivider) {
		this.isShowDivider = isShowDivider;
		if(itemDividerView != null) {
			itemDividerView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 设置标题内容
	 * 
	 * @param itemText
	 */
	public void setItemTitleText(String itemText) {
		// Null or empty text changes neither the field nor the button, so getItemTitleText stays
		// null until a non-empty title is set.
		if(!TextUtils.isEmpty(itemText) && itemTitleView != null) {
			this.itemTitleText = itemText;
			if(itemTitleText == null) {
				itemTitleView.setText("");
			} else {
				itemTitleView.setText(itemTitleText);
			}
		}
	}
	
	/**
	 * 设置提示内容
	 * 
	 * @param assistText
	 */
	public void setItemAssistText(String assistText) {
		// Non-empty text also makes the assist button visible; otherwise its visibility stays as
		// the layout set it.
		if(!TextUtils.isEmpty(assistText) && itemAssistView != null) {
			this.itemAssistText = assistText;
			if(itemAssistText == null) {
				itemAssistView.setText("");
				itemAssistView.setVisibility(View.GONE);
			} else {
				itemAssistView.setText(itemAssistText);
				itemAssistView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 获取标题内容
	 * 
	 * @return
	 */
	public String getItemTitleText() {
		return itemTitleText;
	}
	
	/**
	 * 获取提示文本
	 * 
	 * @return
	 */
	public String getItemAssistText() {
		return itemAssistText;
	}

}
