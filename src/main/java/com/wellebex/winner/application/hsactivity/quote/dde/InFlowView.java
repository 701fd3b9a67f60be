/*
 * Draws a bar from the left edge whose width is the view width times a stored proportion, filled
 * in a settable color. The proportion starts at zero and the color starts transparent, so the bar
 * stays invisible until both setters have been called.
 */
package com.wellebex.winner.application.hsactivity.quote.dde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分流入比控件
 *
 */
public class InFlowView extends View {

	private Paint paint;

	// 流入占比
	private float proportion;

	// 流入色
	private int inFlowColor;

	// 构造函数；
	public InFlowView(Context context) {
		super(context);
		initialize();
	}

	public InFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	// 初始化方法；
	private void initialize() {
		paint = new Paint();
		proportion = 0;
		inFlowColor = getResources().getColor(android.R.color.transparent);
	}

	// 绘制百分流入比控件；
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(inFlowColor);
		// The width is truncated to an int. For example, a width of 200 and a proportion of 0.35
		// give a bar ending at x=70, and a result of zero draws nothing.
		int rright = (int) (getWidth() * proportion);
		if(rright>0){
		Rect rect = new Rect(0, 0, rright, getBottom());
		canvas.drawRect(rect, paint);
		}

	}

	// 设置流入占比颜色
	public void setInFlowColor(int color) {
		// No redraw is requested here, so a new color shows only on the next redraw, for example
		// the one that setProprtion triggers.
		inFlowColor = color;
	}

	// 设置流入占比；
	public void setProprtion(float proportion) {
		// Negative ratios are drawn the same as positive ones. postInvalidate lets this setter be
		// called from any thread.
		this.proportion = Math.abs(proportion);
		postInvalidate();
	}

}
