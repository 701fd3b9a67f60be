/*
 * Draws a single-day intraday trend chart. The underlay builds an AxisLabels from the presenter's
 * trading hours, with hourly tick positions and time labels at the session boundaries, and draws
 * them as grid lines over the price and volume areas and as text. The overlay draws the main price
 * line across the whole price area, plus an optional overlay line in its own price scale. It then
 * draws the price and volume labels, followed by either the selected row's cross line or the
 * latest point. Row index and x are mapped over the presenter's total minutes − 1 steps. Data and
 * selection updates are posted so the presenter changes on the UI thread.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;

import com.cylelor.quote.presenter.SinglePresenter;
import com.cylelor.quote.presenter.SinglePresenterImpl;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.quote.tradingtime.SingleQuoteModel;
import com.cylelor.quote.fenshi.model.TradingPeriod;
import com.cylelor.quote.tradingtime.TradingHours;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends TrendChartView  implements TrendViewCallback{
	private SinglePresenter presenter;	

	public TrendView(Context context) {
		super(context);
	}
	
	/**
	 * Holds tick x positions and labelled x positions; labels are keyed by x, so two labels at the
	 * same x keep both positions but share the later text.
	 */
	public class AxisLabels{
		private List<Integer> positions = new ArrayList<Integer>();
		private List<Integer> ticks = new ArrayList<Integer>();
		private SparseArray<String> labels = new SparseArray<String>();
		public List<Integer> getPositions() {
			return positions;
		}
		
		public void addTick(Integer tick){
			ticks.add(tick);
		}
		
		public void addLabel(Integer x, String label){
			positions.add(x);
			labels.put(x, label);
		}
		
		public String getLabel(Integer x){
			return labels.get(x);
		}
		
		public List<Integer> getTicks() {
			return ticks;
		}
	}

	/**
	 * Adds the tick positions of one session, stepping by width from start.
	 */
	private void collectTicks(double width, TradingPeriod range, int start, AxisLabels labels) {
		// Each step truncates to int, so rounding accumulates across the ticks of a session.
		int mins = range.getHourCount();
		int c = start;
		while(mins > 0){
			c = (int) (c + width);
			labels.addTick(c);
			mins --;
		}
	}
	

	private AxisLabels init() {
		TradingHours tradingTime = presenter.getTradingHours();
		AxisLabels axisLabels = new AxisLabels();
		// With fewer than two sessions, no ticks or labels are produced and only the base drawing
		// remains.
		if (tradingTime == null || tradingTime.getSessions() == null || tradingTime.getSessions().size() <= 1)
			return axisLabels;

		List<TradingPeriod> sessions = tradingTime.getSessions();
		int totalMinites = tradingTime.getTotalMinutes() - 1;
		int trendWidth = getWidth();
		// Pixels per hour; for example, width 480, 60 minutes per hour and 241 total minutes give
		// 480 × 60 / 240 = 120.
		double itemWidth = (double)(trendWidth * TradingPeriod.getMinutesPerHour()) / totalMinites;

		int offset = 0;
		// Builds a combined "end|start" label at each boundary where one session meets the next.
		String whole = "";
		for (int i = 0; i < sessions.size(); i++) {
			TradingPeriod range = sessions.get(i);
			collectTicks(itemWidth, range, offset, axisLabels);
			// The first session labels its start at x 0 and holds its end time for the next
			// boundary.
			if (i == 0) {
				axisLabels.addLabel(offset, range.getStartTime());
				whole += range.getEndTime() + "|";
			}
			else if (i == sessions.size() - 1){
				whole += range.getStartTime();
				axisLabels.addLabel(offset, whole);
				axisLabels.addLabel(getWidth(), range.getEndTime());
			}
			else {
				whole += range.getStartTime();
				axisLabels.addLabel(offset, whole);
				// A middle session closes the previous boundary label and starts the next one with
				// its own end time.
				whole = range.getEndTime() + "|";
			}
			// Integer arithmetic: a 121-minute session at width 480 over 240 steps moves the
			// offset by 240 px.
			offset += (range.getDuration() - 1) * trendWidth / totalMinites;
		}

		return axisLabels;
	}

	private void drawGrid(Canvas c, RectF bounds, AxisLabels axisLabels, Paint paint) {
		drawVerticalLines(c, bounds, axisLabels, paint);
		drawTimeGrid(c, bounds, axisLabels.getTicks(), paint);
	}
	
	@Override
	public void drawUnderlay(Canvas c, Paint paint) {
		AxisLabels axisLabels = init();
		// drawBottomLabels draws the grid over the price area and drawRightLabels over the volume
		// area; the text labels follow on top.
		drawBottomLabels(c, axisLabels, paint);
		drawRightLabels(c, axisLabels, paint);
		drawAxisLabels(c, axisLabels, paint);
	}
	
	/**
	 * Draws the time labels at the section positions; with an overlay, its name
	 * is drawn between the last two positions.
	 */
	private void drawAxisLabels(Canvas c, AxisLabels labels, Paint paint) {
		paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
		paint.setTextSize(labelTextSize);
		paint.setStrokeWidth(0);
		paint.setTypeface(font);
		List<Integer> positions = labels.getPositions();
		for (int i = 0; i < positions.size(); i++) {
			int position = positions.get(i);
			// The edge labels are aligned inward so they stay inside the view; the labels in
			// between are centred.
			if (i == 0) {
				drawTimeLabel(c , labels.getLabel(position), Paint.Align.LEFT, position, paint);
			} else if (positions.size() - 1 == i) {
				drawTimeLabel(c , labels.getLabel(position), Paint.Align.RIGHT, position, paint);
			} else {
				drawTimeLabel(c , labels.getLabel(position), Paint.Align.CENTER, position, paint);
			}
		}
		if (positions.size() >= 2 && presenter.getModel().hasOverlay()) {
			// The overlay's name is centred between the last two label positions, in the overlay
			// line colour.
			int x = (positions.get(positions.size()-1) + positions.get(positions.size()-2)) / 2;
			paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_OVERLAY_LINE_COLOR));
			drawTimeLabel(c, presenter.getModel().getOverlayName(), Paint.Align.CENTER, x, paint);
		}
	}
	
	private void drawBottomLabels(Canvas c, AxisLabels labels, Paint paint) {
		drawGrid(c, priceRect, labels, paint);
	}
	
	private void drawRightLabels(Canvas c, AxisLabels labels, Paint paint) {
		drawGrid(c, volumeRect, labels, paint);
	}

	private void drawVerticalLines(Canvas c, RectF bounds, AxisLabels labels, Paint paint){
		List<Integer> positions = labels.getPositions();
		for (int i = 0; i < positions.size(); i++) {
			Integer pos = positions.get(i);
			// The first and last positions are the chart edges, so no divider line is drawn there.
			if (i != 0 && i != positions.size() - 1) {
				c.drawLine(pos, bounds.top, pos, bounds.bottom, paint);
			}
		}
	}

	private void drawHighlight(Canvas cs, SingleQuoteModel model, int totalMins, Paint paint) {
		QuoteRowSelection selection = model.getSelection();
		if (selection == null) {
			return;
		}
		// totalMins is already total minutes − 1; for example, width 480, totalMins 240 and index
		// 120 put x at 240 px from the left.
		float horiCoord = priceRect.left + selection.getIndex() * priceRect.width() / totalMins; //local variable
		float vertiCoord = priceRect.top + (model.getHighestPrice() - selection.getPrice()) / model.getPriceGap() * priceRect.height(); //local variable
		drawFocusPoint(cs, horiCoord, vertiCoord, paint);
		drawCrossLine(cs, horiCoord, vertiCoord, selection, paint);
		drawTimeCrossLabel(cs, horiCoord, vertiCoord, selection, paint);
		drawPriceCrossLabel(cs, vertiCoord, selection, paint);
		if (crossLineListener != null) {
			crossLineListener.onCrossLineChanged(selection);
		}
	}
	
	private void drawLatestPoint(Canvas c, SingleQuoteModel model){
		if (model.getPricePoints().size() > 0) {
			int lastItem = model.getPricePoints().size()-1; //local variable
			PricePoint point = model.getPricePoints().get(lastItem);
			drawVolumeInfo(c, point, paint);
			if (crossLineListener != null) {
				// An index of -1 marks this as the latest point rather than a user selection.
				QuoteRowSelection selection = new QuoteRowSelection(point, -1, model.getPreClose(), presenter.getFormatter());
				crossLineListener.onCrossLineChanged(selection);
			}
		}
	}
	
	private void drawTrend(Canvas c, SingleQuoteModel model, int totalMins) {
		if (model == null || model.getPricePoints().size() <= 0) {
			return;
		}
		List<PricePoint> priceList = model.getPricePoints(); //local variable
		boolean showLongHuBang = model.isShowLongHuBang(); //local variable
		long startIndex = model.getMaxVolume();
		float thresholdPrice = model.getPreClose();
		// A single day always uses the whole price width and is flagged as the closing day.
		drawTrendLines(c, priceRect.left, priceRect.right, totalMins, priceList, showLongHuBang, startIndex, thresholdPrice, model.getHighestPrice(), model.getPriceGap(), paint, true);
		// The overlay is only drawn when it has points; it uses its own highest price and price
		// gap.
		if (model.hasOverlay() && model.getOverlayPoints().size() > 0) {
			drawPriceLine(c, priceRect.left, priceRect.right, totalMins, model.getOverlayPoints(), model.getOverlayHighestPrice(), model.getOverlayPriceGap(), paint);
		}
	}
	
	protected void drawPriceLine(Canvas c,
            float left, float right,
            int totalMinutes,
            List<PricePoint> plotList,
            double highestPrice, double priceGap, Paint paint){
		if(plotList != null && plotList.size() > 0){
			float trendWidth = right - left; //local variable
			Path path = new Path();
			for (int i = 0; i < plotList.size(); i++) {
				double horiCoord = plotList.get(i).getPrice(); //local variable
				double priceRatio = (highestPrice - horiCoord) / priceGap; //local variable
				// Points are placed one minute step apart from the left, so a shorter list ends
				// before the right edge.
				float x = left + i * trendWidth / totalMinutes; //local variable
				// The price ratio is taken in the overlay's own scale, so the overlay fills the
				// height independently of the main line.
				float y = (float) (priceRect.top + (priceRatio) * priceRect.height()); //local variable
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			// The shared paint is switched to stroke mode here; later drawing sets the style it
			// needs.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(lineWidth);
			paint.setAntiAlias(true);
			paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_OVERLAY_LINE_COLOR));
			c.drawPath(path, paint);
		}
	}
	
	private void drawFrame(Canvas c, SingleQuoteModel model, int totalMins){
		drawTrend(c, model, totalMins);
        // false skips the two quarter-height midpoint labels on the single-day chart.
        drawPriceLabels(c, false);
        drawVolumeLabels(c, model.getMaxVolume(),  paint);
	}
	
	@Override
	public void drawOverlay(Canvas c, Paint paint) {
		if (presenter.hasData()) {
			SingleQuoteModel model = presenter.getModel(); //local variable
			// The number of steps between the first and last minute, used by both the trend and
			// the highlight.
			int totalMinutes = presenter.getTotalMinutes() - 1; //local variable
			drawFrame(c, model, totalMinutes);

			if(model.getSelection() != null){
				drawHighlight(c, model, totalMinutes, paint);
			}
			else{
				drawLatestPoint(c, model);
			}
		}
	}

	protected void drawPriceLabels(Canvas c, boolean needfifthPrice){
		SingleQuoteModel model = presenter.getModel();
		if (model == null) {
			return;
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(labelTextSize);
		int baselineOffset = getFontHeight(paint); //local variable
		// With no previous close, the base label and every percentage label show "--".
		String preClosePrice = model.getPreClose() == 0f ? "--" : presenter.format(model.getPreClose()); //local variable
		drawBaseLabel(c, preClosePrice, false, baselineOffset, priceRect.top
				+ (priceRect.height() + baselineOffset / 2) / 2, paint);

		// upper
		float highestPrice = model.getHighestPrice(); //local variable
		double diffAmount = (highestPrice - model.getPreClose())/model.getPreClose(); //local variable
		String diffAmountStr = model.getPreClose() == 0f ? "--" : StringUtils2.formatPercent(diffAmount); //local variable
		drawUpAxisLabels(c, presenter.format(highestPrice), diffAmountStr,  baselineOffset, priceRect.top
				+ baselineOffset, paint);
		// Only when requested, the midpoint between the highest price and the previous close is
		// labelled a quarter height down, with half the percentage.
		if (needfifthPrice) {
			drawUpAxisLabels(c, presenter.format((highestPrice + model.getPreClose()) / 2.0), model.getPreClose() == 0f ? "--" : StringUtils2.formatPercent(diffAmount / 2), baselineOffset, priceRect.top
					+ priceRect.height() / 4 + baselineOffset / 2, paint);
		}

		// lower
		float lowestPrice = model.getLowestPrice(); //local variable
		diffAmount = (lowestPrice - model.getPreClose())/model.getPreClose(); //local variable
		drawDownAxisLabels(c, presenter.format(lowestPrice), model.getPreClose() == 0f ? "--" : StringUtils2.formatPercent(diffAmount), baselineOffset, priceRect.bottom - 3, paint);
		if (needfifthPrice) {
			drawDownAxisLabels(c, presenter.format((lowestPrice + model.getPreClose()) / 2.0), model.getPreClose() == 0f ? "--" : StringUtils2.formatPercent(diffAmount / 2), baselineOffset, priceRect.bottom
					- priceRect.height() / 4 + baselineOffset / 2, paint);
		}
	}
	
	public void requestHistory(final MainPushData report, final SecurityCode stock) {
		// Posted so the presenter sees the push on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				presenter.onPush(report, stock);
			}
		});
	}

	public void requestStockQuote(final TimeSharingReport push, final Stock stock) {
		post(new Runnable() {
			@Override
			public void run() {
				presenter.setPrimary(push, stock);
			}
		});
	}

	public void requestStockInfo(final LeadingIndexHistory ladingHistories, final Stock stock) {
		post(new Runnable() {
			@Override
			public void run() {
				presenter.setSecondary(ladingHistories, stock);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void setStock(Stock stock) {
		// Resets the presenter before the new stock is set, then redraws.
		invalidateDot();
		presenter.setStockInfo(stock);
		invalidate();
	}

	private void invalidateDot(){
		presenter.reset();
	}
	
	@Override
	public void initStyles() {
		presenter = new SinglePresenterImpl(this);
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
	 * Scales x over total minutes − 1 steps; for example, left 0, width 480 and 241 minutes give x
	 * 240 → index 120. The result is clamped to the last point's index, and without a price area
	 * it returns 0.
	 */
	@Override
	public int getIndexAt(float x, float y) {
		int index = 0;
		RectF cull = priceRect;
		if (cull == null) {
			return index;
		}
		int maxIndex = 0;
		if (presenter.getModel().getPricePoints().size() > 0) {
			maxIndex = presenter.getModel().getPricePoints().size() - 1;
		}
		if (x <= cull.right && x >= cull.left) {
			index = (int) ((presenter.getTotalMinutes() - 1) * (x - cull.left) / cull.width());
		}
		if (x >= cull.right || index > maxIndex) {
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
		if (crossLineListener != null) {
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
		if (crossLineListener != null) {
			crossLineListener.onCrossLineHide();
		}
	}
	
    public void cancelRequest(final TimeSharingReport push, final Stock stock){
    	// Posts the report to the presenter's setPrevious on the UI thread.
    	post(new Runnable() {
			@Override
			public void run() {
				presenter.setPrevious(push, stock);
			}
		});
	}
    
    @Override
    public void onReset() {
    	super.onReset();
    	// Stops the pulse before the presenter's data is cleared.
    	stopPulse();
    	presenter.clear();
    }
}
