/*
 * Draws a five-day intraday chart in which the price and volume areas are split into five equal
 * day columns. When fewer than five days have data, the leading columns stay blank and the days
 * are right-aligned. drawOverlay reads a FiveDayData model from the grouped presenter and draws
 * date labels, one trend segment per day, price labels and volume labels, then either the selected
 * row's cross line or the latest point. drawSeries stores emptySlots, totalSteps and pointCount,
 * and drawHighlight and getIndexAt reuse them to map between row index and x, so that mapping
 * reflects the last draw. Data updates and selection changes are posted to the view's queue, so
 * the presenter is updated on the UI thread.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.presenter.GroupedPresenter;
import com.cylelor.quote.presenter.GroupedPresenterImpl;
import com.cylelor.quote.tradingtime.FiveDayData;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FiveDayView extends TrendChartView implements FiveDayViewCallback{
	/**
	 * Created in initStyles with this view as its callback; it holds the model, the selection and
	 * the price formatter.
	 */
	private GroupedPresenter presenter;
	/**
	 * Number of leading day columns left blank (5 minus the number of days with data); drawSeries
	 * sets it and setStock resets it.
	 */
	private int emptySlots = 0;
	/**
	 * Number of minute steps across all drawn days (days × minutes per day − 1); it is the divisor
	 * that maps between x and row index.
	 */
	private int totalSteps=0;
	/**
	 * Total point count over all days; it bounds the largest index getIndexAt can return.
	 */
	private int pointCount = 0;
	
	public FiveDayView(Context context) {
		super(context);
	}

	@Override
	public void initStyles() {
		presenter = new GroupedPresenterImpl(this);
	}
	
	@Override
	public void loadDimensions() {
		super.loadDimensions();
		// Runs after the base class has loaded its dimensions, so the five-day line width replaces
		// the inherited one.
		lineWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_five_day_line_width);
	}

	/**
	 * Returns the x positions of the four dividers between the five day columns, truncated to int;
	 * for example, left 0 and width 500 give 100, 200, 300 and 400.
	 */
	private List<Integer> init() {
		List<Integer> labels = new ArrayList<Integer>();
		float divisionWidth = priceRect.width() / 5;
		for(int i = 1; i < 5; i++) {
			labels.add((int) (priceRect.left + i * divisionWidth));
		}
		return labels;

	}

	private void drawPriceLabels(Canvas c, Paint paint, FiveDayData model){
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(labelTextSize);
		int baselineOffset = getFontHeight(paint);
		// With no previous close, the base label shows "--" and the percentages below become 0
		// instead of dividing by zero.
		String preClosePrice = model.getPreClose() == 0f ? "--" : presenter.format(model.getPreClose()); //local variable
		drawBaseLabel(c, preClosePrice, true, baselineOffset, priceRect.top
				+ (priceRect.height() + baselineOffset / 2) / 2, paint);

		// upper
		float highestPrice = model.getHighestPrice(); //local variable
		// Example: previous close 10 and highest 11 give 0.1; the quarter-height label then shows
		// the midpoint 10.5 with half the percentage, 0.05.
		double percent = model.getPreClose() == 0f ? 0 : (highestPrice - model.getPreClose())/model.getPreClose(); //local variable
		String percentStr = StringUtils2.formatPercent(percent); //local variable
		drawUpAxisLabels(c, presenter.format(highestPrice), percentStr,  baselineOffset, priceRect.top
				+ baselineOffset, paint);
		drawUpAxisLabels(c, presenter.format((highestPrice + model.getPreClose()) / 2.0), StringUtils2.formatPercent(percent / 2), baselineOffset, priceRect.top
				+ priceRect.height() / 4 + baselineOffset / 2, paint);

		// lower
		float lowestPrice = model.getLowestPrice(); //local variable
		percent = model.getPreClose() == 0f ? 0 : (lowestPrice - model.getPreClose())/model.getPreClose(); //local variable
		String lowestPriceStr = presenter.format(lowestPrice); //local variable
		String percentLowStr = StringUtils2.formatPercent(percent); //local variable
		drawDownAxisLabels(c, presenter.format((lowestPrice + model.getPreClose()) / 2.0), StringUtils2.formatPercent(percent / 2), baselineOffset, priceRect.bottom
				- priceRect.height() / 4 + baselineOffset / 2, paint);
		// The lowest price sits 3 px above the bottom edge; the midpoint label sits a quarter
		// height above the bottom.
		drawDownAxisLabels(c, lowestPriceStr, percentLowStr, baselineOffset, priceRect.bottom - 3, paint);
	}
	
	private void drawDateLabels(Canvas c, Paint paint, List<String> labels){
		if(labels != null && labels.size() > 0){
			paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
			paint.setTextSize(labelTextSize);
			paint.setStrokeWidth(0);
			paint.setTypeface(font);
			// Date labels are right-aligned like the series: with 3 labels the offset is 2, so the
			// first label is centred in the third column, at left + 2.5 × width / 5.
			int offset = 5 - labels.size(); //local variable
			float segementWidth = priceRect.width() / 5; //local variable
			float xPos = (offset > 0 ? priceRect.left + offset * segementWidth : priceRect.left); //local variable
			for (int i=0; i<labels.size(); i++){
				drawTimeLabel(c, labels.get(i), Paint.Align.CENTER, xPos + segementWidth / 2, paint);
				xPos += segementWidth;
			}
		}
	}
	
	private void drawLatestPoint(Canvas c, FiveDayData model) {
		// With no day data there is no latest point to show.
		if (model.getDayPoints().size() <= 0) {
			return;
		}
		PricePoint point = model.getLatestPoint();
		if (point != null) {
			drawVolumeInfo(c, point, this.paint);
			if(crossLineListener != null){
				// An index of -1 marks this as the latest point rather than a user selection.
				QuoteRowSelection selection = new QuoteRowSelection(point, -1, model.getPreClose(), presenter.getFormatter());
				crossLineListener.onCrossLineChanged(selection);
			}
		}
	}
	
	private void drawHighlight(Canvas cs, FiveDayData model, Paint paint) {
		QuoteRowSelection selection = model.getSelection();
		if(selection != null){
			float startPos = priceRect.left; //local variable
			// Skips the blank leading columns so that index 0 lines up with the first drawn day,
			// matching drawSeries and getIndexAt.
			if(emptySlots > 0){
				startPos += emptySlots * priceRect.width() / 5;
			}
			// Example: left 0, width 500, 2 blank columns → start 200; 3 days of 241 minutes →
			// totalSteps 722; index 361 → 200 + 361 × 300 / 722 = 350.
			float xPos = startPos + selection.getIndex() * (priceRect.right - startPos) / totalSteps; //local variable
			// The highest price maps to the top edge, and the price gap spans the full height of
			// the price area.
			float yPos = priceRect.top + (model.getHighestPrice() - selection.getPrice()) / model.getPriceGap() * priceRect.height(); //local variable
			drawFocusPoint(cs, xPos, yPos, paint);
			drawCrossLine(cs, xPos, yPos, selection, paint);
			drawTimeCrossLabel(cs, xPos, yPos, selection, paint);
			drawPriceCrossLabel(cs, yPos, selection, paint);
			if(crossLineListener != null){
				crossLineListener.onCrossLineChanged(selection);
			}
		}
	}
	
	private void drawVerticalLines(Canvas c, List<Integer> labels, Paint paint) {
		drawTimeGrid(c, priceRect, labels, paint);
	}
	
    private void drawSeries(Canvas c, Paint paint, FiveDayData model){
    	List<List<PricePoint>> quotes = model.getDayPoints();
    	// More than five days makes this negative; the start offset below is only applied when it
    	// is positive.
    	emptySlots = 5 - quotes.size();
        int minutes = presenter.getTotalMinutes(); //local variable
        // Example: 3 days of 241 minutes give 722 steps; drawHighlight and getIndexAt use this
        // value after the draw.
        totalSteps = quotes.size() * minutes - 1;
    	float start = priceRect.left; //local variable
    	float dayWidth = priceRect.width() / 5; //local variable 
    	// One step of the full chart width; it is added between days as a gap before the next day
    	// starts.
    	float spaceWidth = (priceRect.width() / totalSteps); //local variable
    	start = (emptySlots > 0 ? start + emptySlots * dayWidth : start); //local variable
    	float end;
    	pointCount = 0;
    	for(int i=0; i<quotes.size(); i++){
    		List<PricePoint> points = quotes.get(i);
    		pointCount += points.size();
    		boolean closeDay = (i == quotes.size() - 1); //local variable
    		end = start + dayWidth;
    		// Clamps the last day so its line does not run past the right edge after the added
    		// gaps.
    		if(end > priceRect.right)
    			end = priceRect.right;
    		// Each day spans minutes − 1 steps within its column; only the last day is flagged as
    		// the closing day.
    		drawTrendLines(c, start, end, minutes - 1,  points, model.isShowLongHuBang(), model.getMaxVolume(), model.getPreClose(), model.getHighestPrice(), model.getPriceGap(), paint, closeDay);
    		start += dayWidth + spaceWidth;
    	}
    }

	private void drawGridLines(Canvas c, List<Integer> positions, Paint paint) {
		drawTimeGrid(c, volumeRect, positions, paint);
	}

	@Override
	public void drawUnderlay(Canvas c, Paint paint) {
		// The price grid and the volume grid share the same four divider positions.
		List<Integer> positions = init();
		drawVerticalLines(c, positions, paint);
		drawGridLines(c, positions, paint);
	}
	
	@Override
	public void drawOverlay(Canvas c, Paint paint) {
		if(presenter.hasData()){
			FiveDayData model = presenter.getModel(); //local variable
			drawDateLabels(c, paint, model.getDateLabels());
			drawSeries(c, paint, model);
			drawPriceLabels(c, paint, model);
			drawVolumeLabels(c, model.getMaxVolume(), paint);
			// Exactly one of the two branches runs, and each one notifies the cross-line listener.
			if(presenter.getModel().getSelection() != null){
				drawHighlight(c, presenter.getModel(), paint);
			}
			else{
				drawLatestPoint(c, presenter.getModel());
			}
		}
	}
	
    public void requestHistory(final MainPushData report, final Stock stock) {
    	// Posted so the presenter sees the push on the UI thread.
    	post(new Runnable() {
			@Override
			public void run() {
				presenter.onPush(report, stock);
			}
		});
    }
    
    public void requestMinuteData(final StockHistoryTrend push, final Stock stockCode) {
    	post(new Runnable() {
			@Override
			public void run() {
				presenter.setGroup(push, stockCode);
			}
		});
    	
    }

	
	public void setStock(Stock stockCode) {
		// Clears the cached layout counts and the presenter state before the new stock is set,
		// then redraws.
		invalidateDot();
		presenter.setStockInfo(stockCode);
		invalidate();
	}
	
	private void invalidateDot(){
		emptySlots = 0;
		totalSteps = 0;
		pointCount = 0;
		presenter.reset();
	}
	@Override
	public void onLongPress(float x, float y) {
		setCrossIndex(getIndexAt(x, y));
	}


	@Override
	public boolean isCrossLineMode() {
		return presenter.getModel().getSelection() != null;
	}

	/**
	 * Returns 0 left of the first drawn day, and the last point's index at or past the right edge
	 * or beyond the data. Otherwise x is scaled by totalSteps / realWidth; for example, start 200,
	 * realWidth 300, totalSteps 722 and x 350 give 150 × 722 / 300 = 361.
	 */
	@Override
	public int getIndexAt(float x, float y) {
		int index = 0;
		float startPos = priceRect.left; //local variable
		if(emptySlots > 0){
			startPos += emptySlots * priceRect.width() / 5;
		}
		if(x < startPos){
			return 0;
		}
		float realWidth = priceRect.right - startPos; //local variable
		int maxIndex = (pointCount - 1 > 0 ? pointCount - 1 : 0);
		if (x < priceRect.right && x >= startPos) {
			// An x past the position of the last existing point is clamped to that point, so
			// touches in empty trailing time select the latest row.
			if(x > maxIndex * realWidth / totalSteps + startPos)
				index = maxIndex;
			else
				index = (int) ((x - startPos) * totalSteps / realWidth); //use total minutes instead of size
		}
		if (x >= priceRect.right || index > maxIndex) {
			index = maxIndex;
		}
		return index;
	}

	@Override
	public void setCrossIndex(final int index) {
		// The selection is applied later on the UI thread, while the listener is told at once that
		// the cross line is shown.
		post(new Runnable() {
			@Override
			public void run() {
				presenter.selectRow(index);
			}
		});
		if(crossLineListener != null){
			crossLineListener.onCrossLineShow();
		}
	}

	@Override
	public void hideCrossLine() {
		// The selection is cleared later on the UI thread, while the listener is told at once that
		// the cross line is hidden.
		post(new Runnable() {
			@Override
			public void run() {
				presenter.clearSelection();
			}
		});
		if(crossLineListener != null){
			crossLineListener.onCrossLineHide();
		}
	}
	
    @Override
    public void onReset() {
    	super.onReset();
    	// After the base reset, the presenter's data is cleared too.
    	presenter.clear();
    }

}
