/*
 * Draws four lines, PDI, MDI, ADX and ADXR, across the visible candles and writes a legend with
 * their values at one index. drawIndicator reads one range for all four lines from the calc and
 * passes it to updateMatrices. It then fills a segment list per line and hands each list to
 * drawSegments in a fixed colour. drawLabels prints the DMI title followed by the four values from
 * left to right, using the same colours.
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
import com.wellebex.armo.sdk.common.indicator.DmaCalc;

import java.util.ArrayList;
import java.util.List;

public class DmiRenderer extends IndicatorRenderer {

  /**
   * Each list holds x,y pairs, four floats per segment. They are fields so the same lists are
   * reused and cleared on each draw.
   */
  private List<Float> pdiPoints = new ArrayList<Float>();
  private List<Float> mdiPoints = new ArrayList<Float>();
  private List<Float> adxPoints = new ArrayList<Float>();
  private List<Float> adxrPoints = new ArrayList<Float>();

  @Override
  public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float space,
      Paint linePaint, RectF rect) {

    int start = model.getStartIndex();
    // end is inclusive: the loop visits getEndIndex() entries starting from start.
    int end = model.getEndIndex() + start - 1;
    float unitWidth = candleWidth + space;
    float cx = 0;

    pdiPoints.clear();
    mdiPoints.clear();
    adxPoints.clear();
    adxrPoints.clear();

    DmaCalc mainIndex = model.getSubIndicator();

    // One range covers all four lines, so they share a vertical scale. With highest 60 and lowest
    // 10, dv is 50, and a value of 60 sits at offset 0.
    float highest = mainIndex.getMaxValue(start, end);
    float lowest = mainIndex.getMinValue(start, end);

    float dv = highest - lowest;
    updateMatrices(dv, rect);

    float prePDI = 0;
    float preMDI = 0;
    float preADX = 0;
    float preADXR = 0;
    // cx starts at the centre of the first slot, half a slot width in.
    cx = (candleWidth + space) / 2;

    for (int i = start; i <= end; i++) {
      float pdi = mainIndex.getPdi(i);
      float mdi = mainIndex.getMdi(i);
      float adx = mainIndex.getAdx(i);
      float adxr = mainIndex.getAdxr(i);

      // The first visible candle has no previous point, so it only seeds the pre values. Each
      // later candle adds a segment from the previous centre (cx - unitWidth) to its own.
      if (i != start) {

        pdiPoints.add(cx - unitWidth);
        // y is stored as highest minus the value, so larger values get smaller offsets from the
        // top of the range.
        pdiPoints.add(highest - prePDI);

        pdiPoints.add(cx);
        pdiPoints.add(highest - pdi);

        mdiPoints.add(cx - unitWidth);
        mdiPoints.add(highest - preMDI);

        mdiPoints.add(cx);
        mdiPoints.add(highest - mdi);

        adxPoints.add(cx - unitWidth);
        adxPoints.add(highest - preADX);

        adxPoints.add(cx);
        adxPoints.add(highest - adx);

        adxrPoints.add(cx - unitWidth);
        adxrPoints.add(highest - preADXR);

        adxrPoints.add(cx);
        adxrPoints.add(highest - adxr);
      }
      prePDI = pdi;
      preMDI = mdi;
      preADX = adx;
      preADXR = adxr;
      cx += unitWidth;
    }

    // Lines are drawn in the order PDI, MDI, ADX, ADXR, so each later line lies over the earlier
    // ones. The colours match those used in drawLabels.
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
    drawSegments(canvas, linePaint, pdiPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
    drawSegments(canvas, linePaint, mdiPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
    drawSegments(canvas, linePaint, adxPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_3));
    drawSegments(canvas, linePaint, adxrPoints);
  }

  @Override
  public void drawLabels(KlineModel model, Canvas canvas, float start, float canvasWidth,
      Paint textPaint, RectF bgRectF, RectF labelRect) {
    // In full screen the legend uses getCount() as the index instead of the candle before the
    // current one.
    int index = model.getCurrentIndex() - 1;
    if (model.isFullScreen()) {
      index = model.getCount();
    }

    textPaint.setTextAlign(Paint.Align.LEFT);
    float labelHeight = (float) PaintUtils.getTextHeight(textPaint);

    float startX = labelRect.left;
    float baseline = labelRect.top + labelHeight;

    // Centres the text in bgRectF: a 30 px rect with 12 px text puts the baseline 9 px above the
    // bottom. If the text is taller than the rect, the gap turns negative and would drop the
    // baseline below the rect, so it is clamped to the bottom.
    if (bgRectF != null && bgRectF.height() > 0) {
      baseline = bgRectF.bottom - (bgRectF.height() - labelHeight) / 2;
      if (!(baseline < bgRectF.bottom)) {
        baseline = bgRectF.bottom;
      }
    }
    int[] indexSetting = KlineIndexSettings.getDmiIndexes();
    String n1 = formatTitle("DMI", indexSetting);
    int color = ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR);
    textPaint.setColor(color);
    canvas.drawText(n1, startX, baseline, textPaint);
    startX += textPaint.measureText(n1);
    // Each following value starts after the previous text's measured width plus the split width,
    // which is fetched again before every item.
    float splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    float adjust = splitWidth;
    DmaCalc mainIndex = model.getSubIndicator();
    // All four values are printed with two decimals.
    String mid = "PDI:" + CodeTable.twoDecimalFormat.format(mainIndex.getPdi(index));
    startX += adjust;
    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
    canvas.drawText(mid, startX, baseline, textPaint);
    startX += textPaint.measureText(mid);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v = "MDI:" + CodeTable.twoDecimalFormat.format(mainIndex.getMdi(index));
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
    canvas.drawText(v, startX, baseline, textPaint);
    startX += textPaint.measureText(v);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v2 = "ADX:" + CodeTable.twoDecimalFormat.format(mainIndex.getAdx(index));
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
    canvas.drawText(v2, startX, baseline, textPaint);
    startX += textPaint.measureText(v2);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v3 = "ADXR:" + CodeTable.twoDecimalFormat.format(mainIndex.getAdxr(index));
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_3));
    canvas.drawText(v3, startX, baseline, textPaint);

  }
}
