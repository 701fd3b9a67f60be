/*
 * Draws two lines, DDD and AMA, across the visible candles and writes a legend with their values
 * at one index. drawIndicator takes the range of both series from the calc, passes it to
 * updateMatrices, and builds a segment list per line for drawSegments. Values are used as the calc
 * returns them, with no spacing division. drawLabels lays out the DMA title and the two values
 * from left to right in their line colours.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.indicator.RocCalc;

import java.util.ArrayList;
import java.util.List;

public class DmaRenderer extends IndicatorRenderer {

  /**
   * Holds x,y pairs, four floats per segment, cleared and refilled on every draw.
   */
  private List<Float> dddPoints = new ArrayList<Float>();
  private List<Float> amaPoints = new ArrayList<Float>();


  /**
   * Returns the lower of the two series' minima over start..end. highestOf mirrors this with the
   * maxima.
   */
  private float lowestOf(RocCalc calc, int start, int end) {
    float ret = calc.getAmaMin(start, end);
    ret = Math.min(calc.getDddMin(start, end), ret);
    return ret;
  }

  private float highestOf(RocCalc calc, int start, int end) {
    float ret = calc.getAmaMax(start, end);
    ret = Math.max(calc.getDddMax(start, end), ret);
    return ret;
  }

  @Override
  public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float space,
      Paint linePaint, RectF rect) {

    int start = model.getStartIndex();
    // Inclusive end of the visible range: getEndIndex() entries counted from start.
    int end = model.getEndIndex() + start - 1;
    float unitWidth = candleWidth + space;
    float cx = 0;

    dddPoints.clear();
    amaPoints.clear();
    RocCalc mainIndex = model.getMainIndicator();

    float highest = highestOf(mainIndex, start, end);
    float lowest = lowestOf(mainIndex, start, end);

    float dv = highest - lowest;
    updateMatrices(dv, rect);

    // preUp and preMid carry the previous DDD and AMA values from one loop pass to the next.
    float preUp = 0;
    float preMid = 0;
    cx = (candleWidth + space) / 2;

    for (int i = start; i <= end; i++) {
      float up = mainIndex.getDdd(i);
      float mid = mainIndex.getAma(i);

      // The first candle only records its values, so n visible candles give n - 1 segments per
      // line. The y values are offsets below highest.
      if (i != start) {

        dddPoints.add(cx - unitWidth);
        dddPoints.add(highest - preUp);

        dddPoints.add(cx);
        dddPoints.add(highest - up);

        amaPoints.add(cx - unitWidth);
        amaPoints.add(highest - preMid);

        amaPoints.add(cx);
        amaPoints.add(highest - mid);

      }
      preUp = up;
      preMid = mid;
      cx += unitWidth;
    }

    // AMA is drawn after DDD, so it lies on top where the two lines meet.
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
    drawSegments(canvas, linePaint, dddPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
    drawSegments(canvas, linePaint, amaPoints);
  }

  @Override
  public void drawLabels(KlineModel model, Canvas canvas, float start, float canvasWidth,
      Paint textPaint, RectF bgRectF, RectF labelRect) {
    // The index is chosen as in the other legends: the candle before the current index, or
    // getCount() in full screen.
    int index = model.getCurrentIndex() - 1;
    if (model.isFullScreen()) {
      index = model.getCount();
    }

    textPaint.setTextAlign(Paint.Align.LEFT);
    float labelHeight = (float) PaintUtils.getTextHeight(textPaint);

    float startX = labelRect.left;
    float baseline = labelRect.top + labelHeight;
    if (bgRectF != null && bgRectF.height() > 0) {
      // The baseline centres the text in bgRectF and is clamped to the bottom when the text is
      // taller than the rect.
      baseline = bgRectF.bottom - (bgRectF.height() - labelHeight) / 2;
      if (!(baseline < bgRectF.bottom)) {
        baseline = bgRectF.bottom;
      }
    }
    int[] indexSetting = KlineIndexSettings.getDmaIndexes();
    String n1 = formatTitle("DMA", indexSetting);
    int color = ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR);
    textPaint.setColor(color);
    canvas.drawText(n1, startX, baseline, textPaint);
    // startX grows by each text's measured width plus the split width.
    startX += textPaint.measureText(n1);
    float splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    float adjust = splitWidth;
    RocCalc mainIndex = model.getMainIndicator();
    // Both values are printed with three decimals and are not scaled.
    String mid = "DDD:" + CodeTable.threeDecimalFormat.format(mainIndex.getDdd(index));
    startX += adjust;
    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
    canvas.drawText(mid, startX, baseline, textPaint);
    startX += textPaint.measureText(mid);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v = "AMA:" + CodeTable.threeDecimalFormat.format(mainIndex.getAma(index));
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
    canvas.drawText(v, startX, baseline, textPaint);
  }
}
