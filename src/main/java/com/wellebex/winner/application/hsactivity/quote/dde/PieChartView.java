/*
 * Draws a pie chart from a list of slices, each with a color and a raw value. setData sums the
 * values, stores each slice's share of that total in the slice's percent field and schedules a
 * redraw. onDraw then sweeps the wedges in order starting at the top, labelling each one with its
 * rounded percentage. When there are no slices it only fills the canvas with transparent.
 */
package com.wellebex.winner.application.hsactivity.quote.dde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.util.StringUtils2;

import java.util.List;

/**
 * 饼图
 *
 */
public class PieChartView extends View {

	private Paint paint;

	// 饼图列表
	private List<PieSlice> slices;

	public PieChartView(Context context) {
		super(context);
		initialize();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	// 初始化画笔
	private void initialize() {
		paint = new Paint();
	}

	// 绘制饼图控件；
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (slices != null && slices.size() > 0) {
			// The oval runs from (5,5) to (diameter,diameter) and is never narrower than 100. For
			// example, a 300x200 view gives a diameter of 190.
			int diameter = Math.min(getWidth(), getHeight());
			diameter = diameter - 10;
			if (diameter < 100)
				diameter = 100;
			RectF rectF = new RectF(5, 5, diameter, diameter);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setTextSize(16);
			paint.setTextAlign(Align.CENTER);

			double rp = diameter / 2;
			// Labels sit two thirds of the radius out from the point (rp, rp). With a radius of 95
			// that is about 63 pixels.
			double rb = rp * 2f / 3f;
			// A start angle of 270 degrees points straight up on the canvas, and each wedge moves
			// the start on by its own sweep.
			int cr = 270;
			for (int i = 0; i < slices.size(); i++) {
				paint.setColor(slices.get(i).getColor());
				cr = cr % 360;
				// Each sweep is rounded to whole degrees on its own. For example, a share of 0.25
				// gives 90.5, which truncates to 90.
				int dr = (int) (slices.get(i).percent * 360f + 0.5);
				canvas.drawArc(rectF, cr, dr, true, paint);

				// 绘制饼图文字
				paint.setColor(Color.WHITE);
				paint.setTextSize(StringUtils2.toPixelSize(12));
				double angle = dr / 2 + cr;
				angle = angle * (Math.PI / 180);
				double px, py;
				px = Math.cos(angle) * rb + rp;
				py = Math.sin(angle) * rb + rp;
				// Shares under 5 percent get no label. For example, 0.034 rounds to 3 and is
				// skipped.
				int percent = (int) (slices.get(i).percent * 100 + 0.5);

				if (5 <= percent) {
					canvas.drawText(String.valueOf(percent) + "%", (float) px, (float) py, paint);
				}
				cr += dr;
			}
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	// 设置数据集合
	public void setData(List<PieSlice> data) {
		// The given list is kept as is, and the percent field of each of its slices is
		// overwritten. If every value is zero, each share becomes NaN.
		slices = data;
		if (slices != null && slices.size() > 0) {
			double total = 0;
			for (int i = 0; i < slices.size(); i++) {
				total += slices.get(i).getValue();
			}

			// 计算饼图比例
			for (int i = 0; i < slices.size(); i++) {
				slices.get(i).percent = (float) (slices.get(i).getValue() / total);
			}
		}
		postInvalidate();
	}

	// 饼图类；
	public static class PieSlice {
		private int color;
		private double value;
		private float percent;

		public PieSlice(int color, double value) {
			this.color = color;
			this.value = value;
		}

		public int getColor() {
			return color;
		}

		public double getValue() {
			return value;
		}

	}

}
