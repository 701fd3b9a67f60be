/*
 * Draws a candlestick chart into a rectangle of an Android Canvas from the open, close, max and
 * min price arrays of a CandleLineData. It draws the frame and three grid lines first, then
 * optional top, middle and bottom value labels, then one candle per visible bar from startIndex.
 * It writes candleWidth and startIndex back into the data and leaves the Paint with changed
 * colour, style, alignment and anti-alias settings.
 */
package com.wellebex.winner.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.wellebex.winner.application.hsactivity.quote.volumeEye.CandleLineData;

public class QuoteGraphDrawUnits {
	/**
	 * Paint is not null-checked, and the close, max and min arrays must be at least as long as the
	 * open array, which alone bounds the loop.
	 */
	public static void drawKlineCandleLine(int xStartNum, int yStartNum, int width, int height, Canvas canvas,
			Paint paint, CandleLineData candleLineData) {
		if (canvas == null || candleLineData == null) {
			return;
		}
		/*** 设置K线宽度 */
		if (candleLineData.candleWidth > width / 15) {
			candleLineData.candleWidth = candleLineData.candleWidth - 2;
		}

		/*** 设置K线坐标区主数值线是否在坐标内部 */
		if (!candleLineData.isDrawIn) {
			// With labels outside, a left margin of one sample label plus 2 px is taken from the
			// plot, and labels are later right-aligned just left of it.
			float tempWidth = paint.measureText("00000.0") + 2;
			xStartNum = xStartNum + (int) tempWidth;
			width = width - (int) tempWidth;
		}

		paint.setColor(0xff333333);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
		/*** 画坐标区的边界 */
		canvas.drawRect(xStartNum, yStartNum, xStartNum + width - 1, yStartNum + height - 1, paint);
		/*** 画坐标内部的线 */
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(xStartNum, yStartNum + height * i / 4, xStartNum + width, yStartNum + height * i / 4, paint);
		}
		/*** 画坐标区主信息 */
		if (candleLineData.openPriceArray == null || candleLineData.openPriceArray.length == 0) {
			// With no bars the frame and grid still show.
			return;
		}
		/*** 先画主数值信息 */
		int klineCountPerScreen;// 屏幕内ｋ线个数
		String tempStr;
		int textX, textY;
		/*** 画坐标区主数值信息 */
		if (candleLineData.decimalFormat != null) {
			paint.setColor(0xffffffff);
			paint.setAntiAlias(true);//抗锯齿
			if (candleLineData.isDrawIn) {
				paint.setTextAlign(Paint.Align.LEFT);
				textX = xStartNum + 1;
			} else {
				paint.setTextAlign(Paint.Align.RIGHT);
				textX = xStartNum - 1;
			}
			Rect bounds = new Rect();
			paint.getTextBounds("1234", 0, 4, bounds);
			int textHeight = bounds.height();

			tempStr = candleLineData.decimalFormat.format(candleLineData.topValue);
			// The top label's baseline sits one digit height below the top edge, keeping the text
			// inside; the bottom label's baseline is the bottom edge.
			textY = yStartNum + textHeight;
			canvas.drawText(tempStr, textX, textY, paint);

			// The middle label is skipped unless the area exceeds three text heights, so the
			// labels cannot overlap.
			if (height > (textHeight * 3)) {
				tempStr = candleLineData.decimalFormat.format((candleLineData.topValue - candleLineData.bottomValue) / 2
						+ candleLineData.bottomValue);
				textY = yStartNum + height / 2 + textHeight / 2;
				canvas.drawText(tempStr, textX, textY, paint);
			}

			tempStr = candleLineData.decimalFormat.format(candleLineData.bottomValue);
			textY = yStartNum + height;
			canvas.drawText(tempStr, textX, textY, paint);
		}

		/*** 画K线 */
		klineCountPerScreen = width / (candleLineData.candleWidth + 1);
		if (candleLineData.startIndex < 0) {
			candleLineData.startIndex = 0;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);

		for (int i = candleLineData.startIndex; i < candleLineData.startIndex + klineCountPerScreen
				&& i < candleLineData.openPriceArray.length; i++) {
			int candleMiddleX = xStartNum + (candleLineData.candleWidth + 1) * (i - candleLineData.startIndex)
					+ (candleLineData.candleWidth + 1) / 2;

			int candleHeight;
			if (candleLineData.closePriceArray[i] > candleLineData.openPriceArray[i]) {
				// Prices map linearly, with topValue at yStartNum and bottomValue at the bottom
				// edge: height 200, top 20, bottom 10, open 12, close 15 give a body 60 px tall
				// whose top is 100 px down.
				candleHeight = (int) (height * (candleLineData.closePriceArray[i] - candleLineData.openPriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			} else {
				candleHeight = (int) (height * (candleLineData.openPriceArray[i] - candleLineData.closePriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			}
			int candleY;
			if (candleLineData.closePriceArray[i] > candleLineData.openPriceArray[i]) {
				candleY = (int) (yStartNum + height * (candleLineData.topValue - candleLineData.closePriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			} else {
				candleY = (int) (yStartNum + height * (candleLineData.topValue - candleLineData.openPriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			}

			int maxPriceLineY = (int) (yStartNum + height * (candleLineData.topValue - candleLineData.maxPriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			int minPriceLineY = (int) (yStartNum + height * (candleLineData.topValue - candleLineData.minPriceArray[i]) / (candleLineData.topValue - candleLineData.bottomValue));
			int candleX = candleMiddleX - (candleLineData.candleWidth - 1) / 2;

			// Rising bars use colour 0 and falling bars colour 1; the style is STROKE, so bodies
			// are outlines, with wicks from the body edges to the max and min lines.
			if (candleLineData.closePriceArray[i] > candleLineData.openPriceArray[i]) {
				paint.setColor(ColorUtils.UPDOWN_COLOR[0]);
				// 画最高价线
				canvas.drawLine(candleMiddleX, maxPriceLineY, candleMiddleX, candleY, paint);
				// 画最低价线
				canvas.drawLine(candleMiddleX, candleY + candleHeight, candleMiddleX, minPriceLineY, paint);
				// 画底子
				canvas.drawRect(candleX, candleY, candleX + candleLineData.candleWidth, candleY + candleHeight, paint);
			} else if (candleLineData.closePriceArray[i] == candleLineData.openPriceArray[i]) {
				// A flat bar takes colour 1 if it is the first bar or closes below the previous
				// bar, which may lie before startIndex, and colour 0 otherwise.
				if (i == 0) {
					paint.setColor(ColorUtils.UPDOWN_COLOR[1]);
				} else if (candleLineData.closePriceArray[i] < candleLineData.closePriceArray[i - 1]) {
					paint.setColor(ColorUtils.UPDOWN_COLOR[1]);
				} else {
					paint.setColor(ColorUtils.UPDOWN_COLOR[0]);
				}
				// 画最高，最低价
				canvas.drawLine(candleMiddleX, maxPriceLineY, candleMiddleX, minPriceLineY, paint);
				canvas.drawLine(candleX, candleY, candleX + candleLineData.candleWidth, candleY, paint);
			} else {
				paint.setColor(ColorUtils.UPDOWN_COLOR[1]);
				// 画最高价线
				canvas.drawLine(candleMiddleX, maxPriceLineY, candleMiddleX, candleY, paint);
				// 画最低价线
				canvas.drawLine(candleMiddleX, candleY + candleHeight, candleMiddleX, minPriceLineY, paint);
				// 画底子
				canvas.drawRect(candleX, candleY, candleX + candleLineData.candleWidth, candleY + candleHeight, paint);
			}
		}
	}
}
