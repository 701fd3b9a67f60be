/*
 * Draws the visible candlesticks of a kline chart inside a background rectangle and, for stocks,
 * labels the highest and lowest prices shown. drawCandles walks the visible range, repairs invalid
 * open, high and low values, picks a colour and style for each candle, and hands each candle to
 * drawCandleShape as offsets below maxPrice. updateMatrices must run first, because it fills the
 * shared static matrices that turn those offsets into screen y. drawCandleShape reuses static
 * point buffers for every candle. The price labels go through withArrow, which also sets the text
 * paint's alignment.
 */
package com.cylelor.quote.kline.view.candle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

public class CandleRenderer {
  /**
   * Shared by every call: the scale matrix turns a price offset into pixels, and the translate
   * matrix then moves it down by background.top.
   */
  private static Matrix scaleMatrix = new Matrix();
  private static Matrix translateMatrix = new Matrix();
  /**
   * Reused buffers that mapPoints overwrites in place: linePoints holds the two wick segments as
   * x,y pairs, and boxPoints holds two opposite corners of the body.
   */
  private static float[] linePoints = new float[8];
  private static float[] boxPoints = new float[4];

  private static String leftArrow = "<--";

  private static String rightArrow = "-->";

  // Puts the arrow on the side facing the point and aligns the text to match.
  private static String withArrow(RectF background, float x, String label, Paint paint) {
    if (x > (background.left + background.width() / 2)) {
      label = label + rightArrow;
      paint.setTextAlign(Paint.Align.RIGHT);
    } else {
      label = leftArrow + label;
      paint.setTextAlign(Paint.Align.LEFT);
    }
    return label;
  }

  /**
   * Example: with maxPrice 110 and minPrice 100, dv is 10. On a 200 px tall background at top 50,
   * scaleY is 20, so a price of 105 (offset 5) maps to 5 * 20 + 50 = 150.
   */
  private static void updateMatrices(double dv, RectF background) {
    translateMatrix.reset();
    translateMatrix.setTranslate(0, background.top);
    scaleMatrix.reset();
    float scaleY = (float) (background.height() / dv);
    scaleMatrix.setScale(1, scaleY);
  }

  /**
   * start and end are the high and low offsets, and from and to are the body's upper and lower
   * offsets, all still in price units before mapping.
   */
  private static void drawCandleShape(float start, float from, float to, float end, float cx,
      float width, Canvas canvas, Paint paint) {

    linePoints[0] = cx;
    linePoints[2] = cx;
    linePoints[4] = cx;
    linePoints[6] = cx;

    boxPoints[0] = cx - width / 2;
    boxPoints[2] = cx + width / 2;


    linePoints[1] = start;
    linePoints[3] = from;
    linePoints[5] = to;
    linePoints[7] = end;

    boxPoints[1] = from;
    boxPoints[3] = to;

    scaleMatrix.mapPoints(boxPoints);
    translateMatrix.mapPoints(boxPoints);

    // If the body is thinner than the stroke after mapping, as happens when open equals close, it
    // is drawn as a horizontal line at its top edge so it stays visible.
    if (Math.abs(boxPoints[1] - boxPoints[3]) < paint.getStrokeWidth()) {
      canvas.drawLine(boxPoints[0], boxPoints[1], boxPoints[2], boxPoints[1], paint);
    } else {
      canvas.drawRect(boxPoints[0], boxPoints[1], boxPoints[2], boxPoints[3], paint);
    }
    // drawLines reads the eight floats as two segments: from the high down to the body top, and
    // from the body bottom down to the low.
    scaleMatrix.mapPoints(linePoints);
    translateMatrix.mapPoints(linePoints);
    canvas.drawLines(linePoints, paint);
  }

  private static void drawAxisLabel(Canvas canvas, RectF bgRectF, float cx, float y,
      String labelText, Paint paint) {
    labelText = withArrow(bgRectF, cx, labelText, paint);
    int color = ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR);
    paint.setColor(color);
    canvas.drawText(labelText, cx, y, paint);
  }

  private static void drawLabel(Canvas canvas, RectF bgRectF, float cx, float y, String labelText,
      Paint paint) {
    labelText = withArrow(bgRectF, cx, labelText, paint);
    int color = ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR);
    paint.setColor(color);
    canvas.drawText(labelText, cx, y, paint);
  }

  /**
   * Draws the marker a quarter of a text height above the chart bottom, centred on the candle. It
   * leaves the paint centred, but later labels reset the alignment through withArrow.
   */
  private static void drawCenterMark(Canvas canvas, RectF bgRectF, Paint textPaint, float cx) {
    int color = ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR);
    textPaint.setColor(color);
    textPaint.setTextAlign(Paint.Align.CENTER);
    float y = bgRectF.bottom - (float) PaintUtils.getTextHeight(textPaint) / 4f;
    canvas.drawText("q", cx, y, textPaint);
  }

  public static void drawCandles(KlineModel model, double maxPrice, double minPrice,
      Canvas canvas, float candleWidth, float space, Paint candlePaint, RectF bgRectF,
      Paint textPaint, DecimalFormat priceFormat, boolean isFullScreenMode, boolean isForStock) {

    if (model != null && model.hasData()) {
      // The clip keeps candles and labels inside bgRectF, and the restore at the end removes it
      // again.
      canvas.save();
      canvas.clipRect(bgRectF);
      int start = model.getStartIndex();
      // The loop visits getEndIndex() entries beginning at start, so end is inclusive.
      int end = model.getEndIndex() + start - 1;
      // cx is the centre of the current slot, starting half a slot in from the left edge.
      float cx = (candleWidth + space) / 2;
      float unitWidth = (candleWidth + space);
      double dv = maxPrice - minPrice;
      updateMatrices(dv, bgRectF);
      float maxX = 0;
      float minX = 0;
      // Float.MIN_VALUE is the smallest positive float, so a candle whose top is zero or negative
      // never becomes the max.
      float max = Float.MIN_VALUE;
      float min = Float.MAX_VALUE;
      for (int i = start; i <= end; i++) {
        IndicatorSeries mainIndex = model.getKlineData(i);
        float open = mainIndex.getCurrentOpen();
        float close = mainIndex.getCurrentClose();
        float high = mainIndex.getCurrentHigh();
        float low = mainIndex.getCurrentLow();
        // prevTime stays -1 for the first candle of the series, which has no predecessor.
        long prevTime = -1;
        if (i > 0)
          prevTime = mainIndex.getDate(i - 1);
        long curTime = mainIndex.getDate(i);
        // Open is repaired first because a missing low or high falls back to it.
        if (StringUtils2.isInvalid(open))
          open = mainIndex.getPreviousClose();
        if (StringUtils2.isInvalid(low)) {
          low = open;
        }
        if (StringUtils2.isInvalid(high)) {
          high = open;
        }

        float curMax = Math.max(open, Math.max(close, high));
        float curMin = Math.min(open, Math.min(close, low));

        if (max < curMax) {
          max = curMax;
          maxX = cx;
        }
        // Lows of zero or below are skipped for the min label. The strict comparisons keep the
        // first candle that reaches an extreme.
        if (min > curMin && curMin > 0) {
          min = curMin;
          minX = cx;
        }

        // prices are passed as offsets below maxPrice, so larger values lie lower on screen
        if (close == open) {
          // A flat candle takes its colour from the previous close: below it means down, equal or
          // above means up, and the first candle is up.
          if (i == 0) {
            setCandlePaint(true, candlePaint);
          } else {
            float prevClose = mainIndex.getClose(i - 1);

            if (close < prevClose) {
              setCandlePaint(false, candlePaint);
            } else {
              setCandlePaint(true, candlePaint);
            }
          }


          drawCandleShape((float) (maxPrice - high), (float) (maxPrice - close),
              (float) (maxPrice - open), (float) (maxPrice - low), cx, candleWidth, canvas,
              candlePaint);

        } else if (close > open) {

          // For a rising candle the close is the body top, so it is passed as from. The falling
          // branch swaps open and close.
          setCandlePaint(true, candlePaint);
          drawCandleShape((float) (maxPrice - high), (float) (maxPrice - close),
              (float) (maxPrice - open), (float) (maxPrice - low), cx, candleWidth, canvas,
              candlePaint);
        } else {
          setCandlePaint(false, candlePaint);
          drawCandleShape((float) (maxPrice - high), (float) (maxPrice - open),
              (float) (maxPrice - close), (float) (maxPrice - low), cx, candleWidth, canvas,
              candlePaint);
        }

        // In full screen, a mark is drawn under the candle whenever the model reports the span
        // from prevTime to curTime as in range.
        if (isFullScreenMode && (model.isInRange(prevTime, curTime))) {
          drawCenterMark(canvas, bgRectF, textPaint, cx);
        }

        cx += unitWidth;
      }
      if (isForStock) {
        // This is the same mapping the matrices apply: top + (maxPrice - price) / dv * height.
        float y = (float) ((maxPrice - max) / dv * bgRectF.height() + bgRectF.top);
        drawAxisLabel(canvas, bgRectF, maxX, y, priceFormat.format(max), textPaint);

        float labelHeight = (float) PaintUtils.getTextHeight(textPaint);

        // The min label is pushed three quarters of a text height lower, so it sits below the low
        // point instead of over it.
        y = (float) ((maxPrice - min) / dv * bgRectF.height() + bgRectF.top) + labelHeight * 3 / 4f;
        drawLabel(canvas, bgRectF, minX, y, priceFormat.format(min), textPaint);
      }
      canvas.restore();
    }
  }

  /**
   * Up candles are drawn as hollow outlines and down candles as filled bodies.
   */
  private static void setCandlePaint(boolean isUp, Paint candlePaint) {

    if (isUp) {
      candlePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
      candlePaint.setStyle(Paint.Style.STROKE);

    } else {
      candlePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
      candlePaint.setStyle(Paint.Style.FILL);
    }


  }
}
