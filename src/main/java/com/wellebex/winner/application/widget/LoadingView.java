/*
 * A full-size vertical container that centres one grey 15sp loading label both ways; setHeight
 * later turns it into a strip of fixed height.
 */
package com.wellebex.winner.application.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 特点：
 * 1,可设置区域高度
 * 2,自己水平方向居中
 * 3,自己竖直方向居中
 * 
 */
@SuppressLint("InlinedApi")
public class LoadingView extends LinearLayout {

	private TextView loadingText;
	
	public LoadingView(Context context) {
		super(context);
		initView();
	}	
	/**
	 * Called once from the constructor, so loadingText always exists by the time setHeight runs.
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		//设置子元素水平、竖直方向居中
		setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		loadingText = new TextView(getContext());
		loadingText.setText("加载中...");
		loadingText.setTextColor(Color.parseColor("#666666"));
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		loadingText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		addView(loadingText);
	}
	
	/**
	 * 设置加载区域高度
	 * @param height
	 */
	public void setHeight(int height){
		// This view and the label share one params object, MATCH_PARENT wide and height pixels
		// tall. The label then fills the whole strip, and its own text gravity does the centring.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		setLayoutParams(lp);
		loadingText.setLayoutParams(lp);
		//设置字段居中（Gravity和Layout居中功能不同哦）
		loadingText.setGravity(Gravity.CENTER);
	}
	
}
