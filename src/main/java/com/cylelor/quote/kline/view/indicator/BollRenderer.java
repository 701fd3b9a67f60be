/*
 * Draws three bands labelled UP, MID and LOW over the visible candles and writes a one-line BOLL
 * legend with their values. drawIndicator divides the band values by the model's spacing, finds a
 * vertical range, and passes it to updateMatrices. It then builds one segment list per band and
 * hands each list to drawSegments. drawLabels picks one candle index and prints the title and the
 * three values from left to right, each in its band's colour.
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
import com.wellebex.armo.sdk.common.indicator.DmiCalc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BollRenderer extends IndicatorRenderer {

  /**
   * Each list holds x,y pairs, four floats per segment, and is cleared and rebuilt on every
   * drawIndicator call.
   */
  private List<Float> upPoints = new ArrayList<Float>();
  private List<Float> midPoints = new ArrayList<Float>();
  private List<Float> lowPoints = new ArrayList<Float>();

  private Paint linePaint;
  private Paint textPaint;
  private DecimalFormat valueFormat;

  public BollRenderer() {

  }

  public BollRenderer(Paint linePaint, Paint textPaint, DecimalFormat format) {
    this.linePaint = linePaint;
    this.textPaint = textPaint;
    this.valueFormat = format;
  }

  /**
   * Returns the smallest value of any band over start..end, using the calc's per-band minimum
   * methods. highestOf mirrors this with the maxima.
   */
  private float lowestOf(DmiCalc calc, int start, int end) {
    float ret = calc.getLowerMin(start, end);
    ret = Math.min(calc.getMidMin(start, end), ret);
    ret = Math.min(calc.getUpperMin(start, end), ret);
    return ret;
  }

  private float highestOf(DmiCalc calc, int start, int end) {
    float ret = calc.getUpperMax(start, end);
    ret = Math.max(calc.getMidMax(start, end), ret);
    ret = Math.max(calc.getLowerMax(start, end), ret);
    return ret;
  }

  @Override
  public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float space,
      Paint linePaint, RectF rect) {

    int start = model.getStartIndex();
    int end = model.getEndIndex() + start - 1;
    float unitWidth = candleWidth + space;
    float cx = 0;

    upPoints.clear();
    midPoints.clear();
    lowPoints.clear();

    DmiCalc mainIndex = model.getChartStyle();
    float spacing = model.getSpacing();

    // The extremes are divided by spacing so they are in the same units as the per-candle values
    // below.
    float highest = highestOf(mainIndex, start, end) / spacing;
    float lowest = lowestOf(mainIndex, start, end) / spacing;

    // The range is widened to take in the model's last price at the top, and it is lowered to
    // getHighPrice() when that is smaller.
    highest = Math.max(highest, (float) model.getLastPrice());
    lowest = Math.min(lowest, (float) model.getHighPrice());

    // dv is the range in the same units as the offsets stored for y below.
    float dv = highest - lowest;
    updateMatrices(dv, rect);

    float preUp = 0;
    float preMid = 0;
    float preLow = 0;
    cx = (candleWidth + space) / 2;

    for (int i = start; i <= end; i++) {
      float up = mainIndex.getUpper(i) / spacing;
      float mid = mainIndex.getMid(i) / spacing;
      float low = mainIndex.getLower(i) / spacing;

      // The first candle only seeds the previous values. Each later candle adds a segment from the
      // previous slot centre to its own, so n candles give n - 1 segments.
      if (i != start) {

        upPoints.add(cx - unitWidth);
        // y is stored as an offset below highest, so a value equal to highest gives 0 and one
        // equal to lowest gives dv.
        upPoints.add(highest - preUp);

        upPoints.add(cx);
        upPoints.add(highest - up);

        midPoints.add(cx - unitWidth);
        midPoints.add(highest - preMid);

        midPoints.add(cx);
        midPoints.add(highest - mid);

        lowPoints.add(cx - unitWidth);
        lowPoints.add(highest - preLow);

        lowPoints.add(cx);
        lowPoints.add(highest - low);
      }
      preUp = up;
      preMid = mid;
      preLow = low;
      cx += unitWidth;
    }

    // The middle band is drawn first, so the upper and lower bands paint over it where they cross.
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_MA30));
    drawSegments(canvas, linePaint, midPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
    drawSegments(canvas, linePaint, upPoints);
    linePaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
    drawSegments(canvas, linePaint, lowPoints);
  }

  @Override
  public void drawLabels(KlineModel model, Canvas canvas, float start, float canvasWidth,
      Paint textPaint, RectF bgRectF, RectF labelRect) {
    // The legend shows the candle before the current index, or the index equal to getCount() in
    // full screen.
    int index = model.getCurrentIndex() - 1;
    if (model.isFullScreen()) {
      index = model.getCount();
    }

    textPaint.setTextAlign(Paint.Align.LEFT);
    float labelHeight = (float) PaintUtils.getTextHeight(textPaint);

    float startX = labelRect.left;
    // This is the fallback when there is no usable background: one text height below the label
    // rect's top.
    float baseline = labelRect.top + labelHeight;
    if (bgRectF != null && bgRectF.height() > 0) {
      // Centres the text vertically: a 40 px rect with 10 px text puts the baseline 15 px above
      // the bottom. If the text is taller than the rect, the baseline would fall below it, so it
      // is clamped to the bottom.
      baseline = bgRectF.bottom - (bgRectF.height() - labelHeight) / 2;
      if (!(baseline < bgRectF.bottom)) {
        baseline = bgRectF.bottom;
      }
    }
    String zhong = model.getKlineType().getLabel();
    int[] indexSetting = KlineIndexSettings.getBollIndexes();
    String n1 = formatTitle(zhong + " " + "BOLL", indexSetting);
    int color = ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR);
    textPaint.setColor(color);
    canvas.drawText(n1, startX, baseline, textPaint);
    // Each item moves startX on by its measured width plus the split width before the next item is
    // drawn.
    startX += textPaint.measureText(n1);
    float splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    float adjust = splitWidth;
    DmiCalc mainIndex = model.getChartStyle();
    // UP and LOW are printed with three decimals and MID with two, all divided by spacing like the
    // lines.
    String mid = "UP:" + CodeTable.threeDecimalFormat.format(mainIndex.getUpper(index) / model.getSpacing());
    startX += adjust;
    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
    canvas.drawText(mid, startX, baseline, textPaint);
    startX += textPaint.measureText(mid);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v = "MID:" + CodeTable.twoDecimalFormat.format(mainIndex.getMid(index) / model.getSpacing());
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_MA30));
    canvas.drawText(v, startX, baseline, textPaint);
    startX += textPaint.measureText(v);
    splitWidth = ZhibiaoSplitConfig.getSplitWidth();
    adjust = splitWidth;
    String v2 = "LOW:" + CodeTable.threeDecimalFormat.format(mainIndex.getLower(index) / model.getSpacing());
    startX += adjust;

    textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
    canvas.drawText(v2, startX, baseline, textPaint);
  }
}
