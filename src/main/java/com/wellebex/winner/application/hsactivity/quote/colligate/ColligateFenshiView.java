/*
 * Draws a stock's intraday chart as a custom Android view: a price area on top with a dashed grid,
 * a row of limit-up and limit-down prices, an optional second line, the price line with a gradient
 * fill below it, and an optional volume-bar area underneath. Callers hand in a report through
 * setTrendData or setExtTrendData, or through the older packet wrappers, and a Stock through
 * setStock; push updates go through updateData, which applies them on the UI thread and
 * invalidates. getQuoteTrendAbstractPacket picks the single report that both charts and the scale
 * labels read. onDraw recomputes sizes on every frame, then calls drawPriceChart, which stores
 * maxValue, minValue and the grid y positions that the label code reads afterwards. setStock
 * should come before drawing, because the minuteCount it sets fixes the x step of every per-record
 * point.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeShareHistory;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

/**
 * drawPriceChart writes maxValue, minValue and yPositions[0..4], and onDraw reads them later in
 * the same frame for the scale text, so that call must stay ahead of the labels.
 */
public class ColligateFenshiView extends View {

	/**
	 * INDEX switches the border, the second line, the price line and the fill to resource colors;
	 * COLLIGATE uses fixed ARGB constants.
	 */
	public enum FenshiType {
		COLLIGATE, INDEX
	}

	private FenshiType fenshiType = FenshiType.COLLIGATE;
	/**
	 * Margin of 5 px: the price chart's top offset, the amount taken off the volume area's height,
	 * and the vertical limit of the gradient fill.
	 */
	private final int margin = 5;
	private final int minIndex = 0;
	/**
	 * Fallback number of x slots, used when setStock gets no session list of one to three pairs.
	 */
	private final int defaultMinutes = 241;
	/** 上下文 */
	private Context context;
	/** 股票 */
	private Stock stock = null;
	/** 走势包 */
	private TimeSharingReport trendPacket = null;
	/** 领先走势包 */
	private LeadingIndexHistory extTrendPacket = null;
	/** 指数走势包 */
	private TimeShareHistory indexTrendPacket = null;
	/** 画笔 */
	private Paint paint;
	/** 虚线 */
	private DashPathEffect dashEffect = new DashPathEffect(new float[] {2, 1}, 0);
	/** 走势数据个数 */
	private int dataCount = 0;
	/** 走势数据每页显示的个数 */
	private int minuteCount = defaultMinutes;
	/**
	 * Refreshed from getWidth on every onDraw.
	 */
	private int viewWidth;
	/** 行情视图的高度 */
	private int viewHeight;
	/** 价格分时图文字大小 */
	private int priceTextSize = 14;
	/** 文字高度 */
	private int fontHeight = 0;
	/** 坐标计算字大小 */
	private int numWidth = 0;
	/** 数据宽度 */
	private int dataWidth = 80;
	/** 分时图展示数据的最大值 */
	private float maxValue;
	/** 分时图展示数据的最小值 */
	private float minValue;
	/** 基值 */
	private float baseValue = 0;
	/**
	 * When true, onDraw draws the price, percent and volume scale text, and drawLimitPrices draws
	 * nothing.
	 */
	private boolean histroyTrend;
	/** 包含领先指标 */
	private boolean useExtPacket = false;
	/**
	 * When true, drawPriceChart widens the price range with the packet's overall extremes and
	 * skips the high-price line; the packet is cast to TimeShareHistory.
	 */
	private boolean useIndexPacket = false;
	/** 开盘收盘时间 */
	private String[] openCloseTime = null;
	private List<ShortPair> openCloseTimeList = null;
	/**
	 * Forwarded as the mode argument to drawPriceChart and drawVolumeBars.
	 */
	public int fenshiMode = 0;
	/** 价格区域的高度 */
	private int mainHeight;
	/** 成交量区域的高度 */
	private int volumeHeight;
	/** 是否绘制成交量 */
	private boolean drawAmount = true;
	/**
	 * Rebuilt on every drawPriceChart call and spans from margin to viewHeight - margin
	 * vertically.
	 */
	private LinearGradient gradient;
	private boolean showText = true;
	/**
	 * Entries 0-4 are the price grid rows written by drawPriceChart; entries 5 and 6 are the
	 * volume middle and bottom, written by onDraw.
	 */
	private float[] yPositions = new float[7];
	/**
	 * Taken from the report's scale in setTrendData.
	 */
	private float unitValue = 1000.0f;
	private Handler handler = new Handler();
	/**
	 * Text drawn after the limit-up label; it is reset to the placeholder whenever the security
	 * kind is 3.
	 */
	private String upLimitText = "  --  ";
	private String downLimitText = "  --  ";

	/** 绘制涨跌停价 */
	private void drawLimitPrices(Canvas canvas, int startX, int startY) {

		// Draws only when the stock has a security of non-zero kind, text is enabled, history mode
		// is off, and the code type is not one StringUtils2 marks as having no limit.
		if (stock != null && showText && stock.getSecurity() != null && stock.getSecurity().getKind() != 0 && !histroyTrend && !StringUtils2.isNoLimitType(stock.getCodeType())) {
			int color = 0;
			// A fresh Paint is used so these text settings do not leak into the shared paint that
			// the grid and lines use afterwards.
			Paint painter = new Paint();
			painter.setAlpha(255);
			painter.setColor(Color.WHITE);
			painter.setTextAlign(Align.LEFT);
			painter.setAntiAlias(true);
			painter.setTextSize(getResources().getDimension(R.dimen.font_smaller));

			String LimDown = "跌停:";
			String LimUp = "涨停:";
			// The baseline sits fontHeight - 2 below startY; drawPriceChart then moves its curve
			// area down by fontHeight so the lines start below this text row.
			canvas.drawText(LimUp, startX + 2, startY + fontHeight + -2, painter);
			// The value starts 2 px after the label's measured width.
			float limitUpX = painter.measureText(LimUp) + 2;
			color = 0xFFD80C18;
			painter.setColor(color);
			// Kind 3 overwrites the field itself, so the placeholder stays after the kind changes
			// until something else sets the text again.
			if (stock.getSecurity().getKind() == 3) {
				upLimitText = "  --  ";
			}
			canvas.drawText(upLimitText, startX + limitUpX, startY + fontHeight + -2, painter);

			// The limit-down label starts after the up value plus the width of two spaces,
			// measured with the same text size.
			float limitDownX = limitUpX + painter.measureText(upLimitText + "  ");
			color = Color.WHITE;
			painter.setColor(color);
			canvas.drawText(LimDown, startX + limitDownX, startY + fontHeight + -2, painter);
			limitDownX = limitDownX + painter.measureText(LimDown);
			color = 0xFF149614;
			painter.setColor(color);

			if (stock.getSecurity().getKind() == 3) {
				downLimitText = "  --  ";
			}
			canvas.drawText(downLimitText, limitDownX + startX, startY + fontHeight + -2, painter);
		}

	}

	/** 绘制背景 */
	private void drawGrid(final Canvas canvas, Paint localPaint, final int startX, final int startY, int width, int height) {

		// Uses the shared paint and leaves its style at FILL; later drawing code sets the style it
		// needs.
		localPaint.setColor(Color.TRANSPARENT);
		localPaint.setStyle(Style.FILL);
		canvas.drawRect(startX, startY, startX + width, startY + height, localPaint);
	}

	/**
	 * 绘制行情走势图成交量图
	 * 
	 * @param canvas
	 *            画布
	 * @param localPaint
	 *            画笔
	 * @param startX
	 *            横坐标
	 * @param startY
	 *            纵坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param mode
	 *            绘制类型
	 */
	private void drawVolumeBars(final Canvas canvas, Paint localPaint, final int startX, final int startY, int width, int height, int mode) {

		int color = 0;
		// Same source as the price chart, so the bar indexes line up with the price points.
		TrendBase trendAbstractData = getQuoteTrendAbstractPacket();
		if (trendAbstractData != null && stock != null) {
			// The ratio is the top of the volume scale: a bar's top is (ratio - volume) *
			// heightCount / ratio + gridTop. For ratio 1000, volume 250 and heightCount 100 that
			// is gridTop + 75, a bar 25 px tall.
			final float ratio = trendAbstractData.getRatio();
			int colCount = 4;// 格子的列数,宽度方向
			int rowCount = 2;// 格子的行数，高度方向

			// 边框大小
			int borderWidth = 0;

			// 绘制边框
			color = 0xFF333333;
			localPaint.setColor(color);
			localPaint.setStyle(Style.STROKE);
			localPaint.setAntiAlias(false);
			canvas.drawRect(startX + borderWidth, startY + borderWidth, startX + borderWidth + (width - 1), startY + borderWidth + height, localPaint);

			int gridLeft = startX + borderWidth + 1;
			int gridTop = startY + borderWidth + 1;
			// The inner area is three pixels narrower and two pixels shorter than the border box.
			int widthCount = width - 1 - 2;// 宽度内
			int heightCount = height - 1 - 1;// 高度内
			// 绘制纵横线
			PathEffect effect = localPaint.getPathEffect();
			localPaint.setPathEffect(dashEffect);
			// rowCount 2 gives a single dashed line at mid-height.
			for (int i = 1; i < rowCount; i++) {
				canvas.drawLine(gridLeft, (float) heightCount * i / rowCount + gridTop, gridLeft + widthCount, (float) heightCount * i / rowCount + gridTop, localPaint);
			}
			// Integer division; four columns give three dashed vertical lines.
			int colWidth = widthCount / colCount;
			for (int i = 1; i < colCount; i++) {
				canvas.drawLine(colWidth * i + gridLeft, gridTop, colWidth * i + gridLeft, gridTop + heightCount, localPaint);
			}
			localPaint.setAntiAlias(true);
			localPaint.setPathEffect(effect);

			// Remembers the last bar color so a bar whose base amount equals the previous one
			// keeps that color.
			int lastStatus = StockColors.priceColors[1];
			trendAbstractData.setIndex(0);
			long gap = 0L;
			gap = trendAbstractData.getVolume();
			int maxNum = dataCount;
			localPaint.setStyle(Style.STROKE);
			localPaint.setColor(StockColors.defaultTextColor);
			float lastDot = 0, currentDot = 0;
			// The first record is colored by comparing the previous close with its base amount: a
			// higher previous close gives priceColors[1], otherwise priceColors[0]. Later records
			// compare the last drawn bar's base amount: falling gives [1], rising gives [0], equal
			// keeps lastStatus.
			for (int i = 0; i < maxNum; i++) {

				trendAbstractData.setIndex(i);
				if (i == 0) {
					lastDot = trendAbstractData.getBaseAmount();// 基值
					if (stock.getPrevClose() > trendAbstractData.getBaseAmount()) {
						localPaint.setColor(StockColors.priceColors[1]);
						lastStatus = StockColors.priceColors[1];

					} else {
						localPaint.setColor(StockColors.priceColors[0]);
						lastStatus = StockColors.priceColors[0];

					}
				} else {
					if (lastDot > trendAbstractData.getBaseAmount()) {
						localPaint.setColor(StockColors.priceColors[1]);
						lastStatus = StockColors.priceColors[1];

					} else if (lastDot == trendAbstractData.getBaseAmount()) {

						localPaint.setColor(lastStatus);

					} else if (lastDot < trendAbstractData.getBaseAmount()) {

						localPaint.setColor(StockColors.priceColors[0]);
						lastStatus = StockColors.priceColors[0];

					}
				}

				gap = trendAbstractData.getVolume();
				// Only positive volumes are drawn, and lastDot changes only when a bar is drawn,
				// so minutes with no volume do not shift the color reference.
				if (gap > 0) {
					// x = i * widthCount / minuteCount + gridLeft; with widthCount 240,
					// minuteCount 240 and i = 60 the bar is at gridLeft + 60.
					currentDot = (float) i * widthCount / minuteCount + gridLeft;
					canvas.drawLine(currentDot, (ratio - gap) * heightCount / ratio + gridTop, currentDot, gridTop + heightCount, localPaint);
					lastDot = trendAbstractData.getBaseAmount();
				}
			}
			color = 0xFF333333;
			localPaint.setColor(color);
			// Solid baseline drawn over the bar bottoms.
			canvas.drawLine(gridLeft, gridTop + heightCount, gridLeft + widthCount, gridTop + heightCount, localPaint);
		}

	}

	public ColligateFenshiView(Context context) {
		super(context);
		this.context = context;
		// Both constructors keep the context for loadDimens and run the same setup.
		initView();
	}

	public ColligateFenshiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/** 初始化视图 */
	private void initView() {

		// One Paint is shared by onDraw and every draw helper, so each helper sets the color,
		// style and effect it relies on.
		paint = new Paint();
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// The resource size replaces the default of 14 before the first draw.
		priceTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_price_text_size);
	}

	private void loadDimens() {
		// Called at the start of every onDraw, so the three sizes always come from the current
		// resources.
		numWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_numwidth);// 坐标主要占位长度
		dataWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_datawidth);
		fontHeight = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_fontheight);

	}

	/**
	 * Draws the border and grid, then the limit row. It then builds a price range that is
	 * symmetric around the previous close, draws at most one second line and the price line, and
	 * finally fills below the price line with the gradient.
	 */
	private void drawPriceChart(Canvas canvas, Paint localPaint, int startX, int startY, int width, int height, int mode) {

		int color = 0;
		TrendBase trendAbstractData = getQuoteTrendAbstractPacket();

		int colCount = 4;// 格子的列数,宽度方向
		int rowCount = 4;// 格子的行数，高度方向
		// 边框大小
		int borderWidth = 0;
		if (fenshiType == FenshiType.INDEX) {
			color = StockColors.getColor(R.color.home_index_border);
			localPaint.setColor(color);
		} else {
			localPaint.setColor(0xFF333333);

		}
		localPaint.setStyle(Style.STROKE);
		localPaint.setStrokeWidth(0);
		localPaint.setAntiAlias(false);
		// The border box is width - 1 by height - 1 so its right and bottom edges stay inside the
		// area.
		canvas.drawRect(startX + borderWidth, startY + borderWidth, startX + borderWidth + (width - 1), startY + borderWidth + (height - 1), localPaint);

		int gridLeft = startX + borderWidth + 1;
		int gridTop = startY + borderWidth + 1;

		yPositions[0] = gridTop;

		int widthCount = width - 1 - 2;// 宽度内
		int heightCount = height - 1 - 1;// 高度内
		// 绘制纵横线
		int horizongHeight = heightCount / rowCount;

		localPaint.setPathEffect(dashEffect);
		for (int i = 1; i < rowCount; i++) {
			yPositions[i] = gridTop + horizongHeight * i;
			canvas.drawLine(gridLeft, gridTop + horizongHeight * i, gridLeft + widthCount, gridTop + horizongHeight * i, localPaint);
		}
		yPositions[rowCount] = gridTop + heightCount;
		localPaint.setPathEffect(null);
		// A solid middle line is drawn over the dashed one at heightCount / 2.
		canvas.drawLine(gridLeft, gridTop + heightCount / 2, gridLeft + widthCount, gridTop + heightCount / 2, localPaint);
		int verticalWidth = widthCount / colCount;
		for (int i = 1; i < colCount; i++) {
			canvas.drawLine(verticalWidth * i + gridLeft, gridTop, verticalWidth * i + gridLeft, gridTop + heightCount, localPaint);
		}

		drawLimitPrices(canvas, gridLeft, gridTop);

		// Only the curve area shrinks; the yPositions stored above still describe the full grid
		// that the labels use.
		gridTop += fontHeight;
		heightCount -= fontHeight;

		if (trendAbstractData != null && stock != null) {

			localPaint.setAntiAlias(true);
			// The bounds start from getRatioText and getAvgPrice, and the center is the stock's
			// previous close.
			double upPrice = trendAbstractData.getRatioText();
			double downPrice = trendAbstractData.getAvgPrice();
			double centPrice = stock.getPrevClose();
			// A zero bound falls back to 1% from the previous close: with a close of 10.00 the
			// bounds become 10.10 and 9.90.
			if (upPrice == 0) {
				upPrice = centPrice + (centPrice * 0.01);
			}
			if (downPrice == 0) {
				downPrice = centPrice - (centPrice * 0.01);
			}
			// When all three are equal, for example all zero, the upper bound gets 0.1 added so
			// the range is not empty.
			if (upPrice == downPrice && upPrice == centPrice) {
				upPrice = upPrice + 0.1;
			}
			if (useExtPacket) {
				LeadingIndexHistory extPacket = (LeadingIndexHistory) trendAbstractData;
				// Packet values are offsets in ten-thousandths of the previous close: 250 with a
				// close of 10 gives 10.25, and the long cast then drops the fraction, giving 10.
				long priceTmp = (long) ((extPacket.getMaxInRange() + 10000L) * (centPrice) / 10000.0);

				if (priceTmp > upPrice) { // 最大值
					upPrice = priceTmp;
				}
				priceTmp = (long) ((extPacket.getMinOverall() + 10000L) * (centPrice) / 10000.0);
				if (priceTmp < downPrice) { // 最小值
					downPrice = priceTmp;
				}
			}
			if (useIndexPacket) {
				TimeShareHistory indexPacket = (TimeShareHistory) trendAbstractData;
				// Same conversion as above for the index packet, stored in a float after the long
				// cast.
				float priceTmp = (long) ((indexPacket.getMaxOverall() + 10000.0f) * (centPrice) / 10000.0);

				if (priceTmp > upPrice) { // 最大值
					upPrice = priceTmp;
				}
				priceTmp = (long) ((indexPacket.getMinOverall() + 10000.0f) * (centPrice) / 10000.0);
				if (priceTmp < downPrice) { // 最小值
					downPrice = priceTmp;
				}
			}
			// 最大值、最小值经过调整，以昨收为基准，最大最小值对称

			double difference1, difference2;
			// The larger side wins and is mirrored: with a close of 10, an upper bound of 10.5 and
			// a lower bound of 9.8, the lower bound becomes 9.5.
			difference1 = upPrice - centPrice;
			difference2 = centPrice - downPrice;
			if (difference1 > difference2) {
				downPrice = centPrice - difference1;
			} else {
				upPrice = centPrice + difference2;
			}

			// This keeps upPrice - downPrice from being zero in every y mapping below.
			if (upPrice == downPrice) {
				downPrice = downPrice - 0.01;
			}

			// Kept for onDraw's scale labels.
			maxValue = (float) upPrice;
			minValue = (float) downPrice;

			// 绘制走势
			localPaint.setAntiAlias(false);
			float extX = 0;
			float extY;
			// This line is drawn only for codes "1A0001" or "2A01" and only when the packet really
			// is a LeadingIndexHistory.
			if (useExtPacket && trendAbstractData instanceof LeadingIndexHistory && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0)) {
				LeadingIndexHistory extPacket = (LeadingIndexHistory) trendAbstractData;
				extPacket.setIndex(0);
				if (fenshiType == FenshiType.INDEX) {
					localPaint.setColor(StockColors.getColor(R.color.home_index_lead_line));
				} else {
					localPaint.setColor(0xFFEDD927);
				}
				Path leadingPath = new Path();
				float beginTmp = (float) ((extPacket.getCurrentTick() + 10000.0f) * (centPrice) / 10000.0);

				// y = gridTop + heightCount * (up - price) / (up - down): with up 10.5, down 9.5,
				// price 10 and heightCount 100 this gives gridTop + 50.
				extY = (float) (gridTop + (float) heightCount * (upPrice - beginTmp) / (upPrice - downPrice));
				leadingPath.moveTo(gridLeft, extY);
				for (int i = 1; i < dataCount; i++) {
					extPacket.setIndex(i);
					extX = gridLeft + (float) i * widthCount / minuteCount;
					float dot = (float) ((extPacket.getCurrentTick() + 10000.0f) * (centPrice) / 10000.0);
					float y = (float) (gridTop + (float) heightCount * (upPrice - dot) / (upPrice - downPrice));
					// A negative y is moved to 3 px above the bottom of the curve area.
					if (y < 0) {
						y = gridTop + heightCount - 3;
					}
					// A computed price of 0 keeps the previous y, so the path runs flat across it.
					if (0 != dot) {
						extY = y;
					}
					leadingPath.lineTo(extX, extY);
				}
				canvas.drawPath(leadingPath, localPaint);
			}
			if (useIndexPacket && trendAbstractData instanceof TimeShareHistory && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0)) {
				TimeShareHistory indexPacket = (TimeShareHistory) trendAbstractData;
				indexPacket.setIndex(0);
				localPaint.setColor(0xFFEDD927);
				Path leadingPath = new Path();
				float beginTmp = (float) ((indexPacket.getCurrentIncrease() + 10000.0f) * (centPrice) / 10000.0);

				extY = (float) (gridTop + (float) heightCount * (upPrice - beginTmp) / (upPrice - downPrice));
				leadingPath.moveTo(gridLeft, extY);
				for (int i = 1; i < dataCount; i++) {
					indexPacket.setIndex(i);
					extX = gridLeft + (float) i * widthCount / minuteCount;
					float dot = (float) ((indexPacket.getCurrentIncrease() + 10000.0f) * (centPrice) / 10000.0);
					float y = (float) (gridTop + (float) heightCount * (upPrice - dot) / (upPrice - downPrice));
					if (y < 0) {
						y = gridTop + heightCount - 3;
					}
					if (0 != dot) {
						extY = y;
					}
					leadingPath.lineTo(extX, extY);
				}
				canvas.drawPath(leadingPath, localPaint);
			}
			// With neither extra packet in use, a line through each record's high price is drawn
			// instead. The starting point falls back to the open price and then the previous
			// close, and a zero high keeps the previous y.
			if (trendAbstractData != null && !useExtPacket && !useIndexPacket) {
				if (fenshiType == FenshiType.INDEX) {
					localPaint.setColor(StockColors.getColor(R.color.home_index_lead_line));
				} else {
					localPaint.setColor(0xFFEDD927);
				}
				localPaint.setStrokeWidth(1);
				Path leadingPath = new Path();
				trendAbstractData.setIndex(0);
				float beginTmp = trendAbstractData.getHighPrice();
				if (0 == beginTmp)
					beginTmp = trendAbstractData.getOpenPrice();
				extY = (float) ((upPrice - (0 == beginTmp ? stock.getPrevClose() : beginTmp)) * heightCount / (upPrice - downPrice) + gridTop);

				leadingPath.moveTo(gridLeft, extY);
				for (int i = 1; i < dataCount; i++) {
					trendAbstractData.setIndex(i);
					extX = gridLeft + (float) i * widthCount / minuteCount;
					float y = (float) (gridTop + heightCount * (upPrice - trendAbstractData.getHighPrice()) / (upPrice - downPrice));
					if (0 != trendAbstractData.getHighPrice()) {
						extY = y;
					}
					leadingPath.lineTo(extX, extY);
				}
				canvas.drawPath(leadingPath, localPaint);
			}
			// linePath is stroked; lineOutPath follows it 1 px lower and is later closed into the
			// fill area.
			Path linePath = new Path();
			Path lineOutPath = new Path();
			trendAbstractData.setIndex(0);
			// The start point falls back from the base amount to the open price and then to the
			// previous close.
			float beginTmp = trendAbstractData.getBaseAmount();// 基值
			if (0 == beginTmp)
				beginTmp = trendAbstractData.getOpenPrice();
			extY = (float) ((upPrice - (0 == beginTmp ? stock.getPrevClose() : beginTmp)) * heightCount / (upPrice - downPrice) + gridTop);
			linePath.moveTo(gridLeft, extY);
			lineOutPath.moveTo(gridLeft, extY + 1);

			if (fenshiType == FenshiType.INDEX) {
				int start = StockColors.getColor(R.color.home_index_shade);
				int end = StockColors.getColor(R.color.home_index_shade_lucency);
				// The gradient runs from the top margin to the bottom margin of the whole view, so
				// the fill fades across both chart areas.
				gradient = new LinearGradient(0, margin, 0, viewHeight - margin, new int[] {start, end}, null, TileMode.CLAMP);

			} else {

				// The end color has zero alpha, so the fill fades to transparent.
				gradient = new LinearGradient(0, margin, 0, viewHeight - margin, new int[] {0xFF2B5A77, 0x2B5A77}, null, TileMode.CLAMP);

			}
			for (int i = 1; i < dataCount; i++) {
				trendAbstractData.setIndex(i);
				extX = gridLeft + (float) i * widthCount / minuteCount;
				float y = (float) (gridTop + heightCount * (upPrice - trendAbstractData.getBaseAmount()) / (upPrice - downPrice));
				// A zero base amount keeps the previous y, as in the lines above.
				if (0 != trendAbstractData.getBaseAmount()) {
					extY = y;
				}

				linePath.lineTo(extX, extY);
				lineOutPath.lineTo(extX, extY + 1);

			}
			// The shader is cleared so the stroke uses the plain line color.
			localPaint.setShader(null);
			localPaint.setAntiAlias(true);
			if (fenshiType == FenshiType.INDEX) {
				localPaint.setColor(StockColors.getColor(R.color.home_index_line));
			} else {
				localPaint.setColor(0xFF4885BE);

			}
			localPaint.setStrokeWidth(1);
			canvas.drawPath(linePath, localPaint);
			// The fill path is closed down to 1 px below viewHeight - margin at the last x and
			// back to the left edge.
			lineOutPath.lineTo(extX, viewHeight - margin + 1);
			lineOutPath.lineTo(gridLeft, viewHeight - margin + 1);
			// The shape's standard size equals the drawable bounds, so the path is drawn without
			// scaling; the fill ends at the last x, which stays 0 when there are fewer than two
			// records.
			PathShape pathShape = new PathShape(lineOutPath, (int) extX, viewHeight - margin);
			ShapeDrawable fillShape = new ShapeDrawable(pathShape);
			fillShape.getPaint().setShader(gradient);
			fillShape.getPaint().setAntiAlias(true);
			fillShape.setBounds(0, 0, (int) extX, viewHeight - margin);
			fillShape.draw(canvas);

		}

	}

	/**
	 * 获取走势线数据
	 */
	private TrendBase getQuoteTrendAbstractPacket() {

		// An index packet, when held, wins over both others; otherwise useExtPacket picks the
		// extended or the plain report. Both charts and onDraw read through this method.
		if (indexTrendPacket != null) {
			return indexTrendPacket;
		}

		if (useExtPacket) {
			return extTrendPacket;
		} else {
			return trendPacket;
		}
	}

	public int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height from the top of the font to its descent, rounded up, plus 2 px.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/** 更新走势数据 */
	public void updateData(final MainPushData data, final SecurityCode code) {
		// post runs the update on the UI thread, so it is safe to call from a network callback.
		post(new Runnable() {

			@Override
			public void run() {
				// Pushes whose data cannot load this security are dropped without a redraw.
				if (data == null || code == null || !data.loadSecurity(code)) {
					return;
				}
				// Only the report currently in use takes the push; the security is loaded again
				// after applying, and dataCount is refreshed before invalidating.
				if (useExtPacket && null != extTrendPacket) {
					extTrendPacket.applyData(data);
					extTrendPacket.loadSecurity(code);
					dataCount = extTrendPacket.getRecordCount();
				} else if (!useExtPacket && null != trendPacket) {
					trendPacket.applyData(data);
					trendPacket.loadSecurity(code);
					dataCount = trendPacket.getRecordCount();
				}
				invalidate();
			}
		});
	}

	/** 设置行情走势数据 */
	public void setTrendData(TimeSharingReport data, SecurityCode code) {

		// Null arguments leave the current state unchanged.
		if (data == null || code == null) {
			return;
		}
		trendPacket = data;
		trendPacket.loadSecurity(code);
		unitValue = trendPacket.getScale();
		// This switches the view back to the plain report; an index packet, if one is held, still
		// takes priority in getQuoteTrendAbstractPacket.
		useExtPacket = false;
		dataCount = data.getRecordCount();
	}

	/** 设置行情领先走势数据 */
	public void setExtTrendData(LeadingIndexHistory data, SecurityCode code) {

		if (data == null || code == null) {
			return;
		}
		extTrendPacket = data;
		extTrendPacket.loadSecurity(code);
		// From now on the extended report feeds both charts and receives the pushes.
		useExtPacket = true;
		dataCount = data.getRecordCount();
	}

	/**
	 * The time-share answer (function 769) as the older quote packet holds it, read again as the
	 * report this view draws.
	 */
	public void setGeneralTrendData(QuoteTrendPacket packet, SecurityCode code) {
		// The packet is dereferenced before setTrendData's null checks, so it must not be null.
		setTrendData(new TimeSharingReport(packet.getAnsData()), code);
	}

	/**
	 * The leading-index answer (function 1794) as the older quote packet holds it.
	 */
	public void setLeadTrendData(QuoteLeadTrendPacket packet, SecurityCode code) {
		setExtTrendData(new LeadingIndexHistory(packet.getAnsData()), code);
	}

	/**
	 * The real-time push (function 101) as the older quote packet holds it.
	 */
	public void setAutoData(QuoteRtdAutoPacket packet, SecurityCode code) {
		updateData(new MainPushData(packet.getAnsData()), code);
	}

	/**
	 * The stock's fields as the older quote packet holds them. The caller has put its name and
	 * previous close into the stock, which the chart is drawn against.
	 */
	public void setFiledData(Stock stock, QuoteFieldsPacket packet) {
		// setStock recomputes minuteCount; postInvalidate allows this call from any thread.
		setStock(stock);
		postInvalidate();
	}

	/**
	 * A real-time quote as the older quote packet holds it. The caller has put its latest price
	 * into the stock.
	 */
	public void setRealTimeData(Stock stock, QuoteRealTimePacket packet) {
		setStock(stock);
		postInvalidate();
	}

	public void setReceiveAutoData(boolean useReceiveAutoData) {

	}

	public String[] getOpenCloseTime() {
		return openCloseTime;
	}

	public List<ShortPair> getOpenCloseTimeList() {
		return openCloseTimeList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sizes are reloaded on every frame before any drawing.
		loadDimens();

		viewWidth = getWidth();
		// Padding is taken off the height but not the width.
		viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		paint.setAntiAlias(true);
		drawGrid(canvas, paint, 0, 0, viewWidth, viewHeight);

		paint.setTextSize(priceTextSize);

		paint.setStrokeWidth(2);

		// With volume shown, a 300 px view gives a price area of 200 and a volume area of 100; the
		// price chart starts at y 5 with height 195, and the bars start at 200 with height 95.
		if (drawAmount) {
			mainHeight = viewHeight * 2 / 3;
			volumeHeight = viewHeight / 3;
		} else {
			mainHeight = viewHeight - 1;
			volumeHeight = 0;// 不绘制
		}

		drawPriceChart(canvas, paint, 0, margin, viewWidth, mainHeight - margin, fenshiMode);

		// 绘制成交量图的网格和成交量柱
		if (drawAmount) {
			drawVolumeBars(canvas, paint, 0, mainHeight + 0, viewWidth, volumeHeight - margin, fenshiMode);
			// The volume label rows are set 5 px above the middle and the bottom of the volume
			// area.
			yPositions[5] = mainHeight + 0 + volumeHeight / 2 - 5;
			yPositions[6] = mainHeight + 0 + volumeHeight - 5;
		}

		TrendBase trendAbstractData = getQuoteTrendAbstractPacket();

		// 绘制网格两侧的价格、涨跌幅和成交量刻度
		if (trendAbstractData != null && stock != null) {
			if (histroyTrend) {

				SecurityCode securityCode = trendAbstractData.getSecurity();
				float prevClose = stock.getPrevClose();
				// A quarter of the price range, matching the four grid rows.
				float differ = (maxValue - minValue) / 4;
				paint.setTextAlign(Align.LEFT);
				paint.setStyle(Style.FILL);
				int textHeight = getTextHeight(paint);
				// Each row's color compares that price with the previous close.
				int dcolor = StockColors.getCompareColor(maxValue, prevClose);
				paint.setColor(dcolor);
				String maxText = StockColumnBuilder.formatPercent(maxValue, prevClose);
				paint.setTextAlign(Align.RIGHT);
				// Percentages are right-aligned near the right edge and prices left-aligned at x
				// 2; the top row is offset by half a text height, so it sits below the border.
				canvas.drawText(maxText, viewWidth + 2 - 4, yPositions[0] + textHeight / 2, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(StringUtils2.formatPrice(securityCode, maxValue), 2, yPositions[0] + textHeight / 2, paint);
				dcolor = StockColors.getCompareColor(maxValue - differ, prevClose);
				paint.setColor(dcolor);
				String anotherText = StockColumnBuilder.formatPercent(maxValue - differ, prevClose);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(anotherText, viewWidth + 2 - 4, yPositions[1] + textHeight / 3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(StringUtils2.formatPrice(securityCode, maxValue - differ), 2, yPositions[1] + textHeight / 3, paint);
				dcolor = StockColors.getCompareColor(maxValue - 2 * differ, prevClose);
				paint.setColor(dcolor);
				anotherText = StockColumnBuilder.formatPercent(maxValue - 2 * differ, prevClose);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(anotherText, viewWidth + 2 - 4, yPositions[2] + textHeight / 3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(StringUtils2.formatPrice(securityCode, maxValue - 2 * differ), 2, yPositions[2] + textHeight / 3, paint);

				dcolor = StockColors.getCompareColor(maxValue - 3 * differ, prevClose);
				paint.setColor(dcolor);
				anotherText = StockColumnBuilder.formatPercent(maxValue - 3 * differ, prevClose);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(anotherText, viewWidth + 2 - 4, yPositions[3] + textHeight / 3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(StringUtils2.formatPrice(securityCode, maxValue - differ * 3), 2, yPositions[3] + textHeight / 3, paint);
				dcolor = StockColors.getCompareColor(minValue, prevClose);
				paint.setColor(dcolor);
				anotherText = StockColumnBuilder.formatPercent(minValue, prevClose);
				paint.setTextAlign(Align.RIGHT);
				// The bottom row has no offset, so its text sits just above the grid's bottom
				// line.
				canvas.drawText(anotherText, viewWidth + 2 - 4, yPositions[4], paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(StringUtils2.formatPrice(securityCode, minValue), 2, yPositions[4], paint);

				paint.setColor(StockColors.defaultTextColor);
				// The volume scale shows the ratio, half of it and 0, at the volume top, middle
				// and bottom rows.
				float text = trendAbstractData.getRatio();
				canvas.drawText(StringUtils2.formatNumber((int) text, 0L), 2, yPositions[4] + textHeight, paint);
				canvas.drawText(StringUtils2.formatNumber((int) (text / 2), 0L), 2, yPositions[5] + textHeight / 3, paint);
				canvas.drawText("0", 2, yPositions[6], paint);
			}
		}
	}

	public void setDrawAmount(boolean drawAmount) {
		this.drawAmount = drawAmount;

	}

	public void setFenshiType(FenshiType fenshiType) {
		this.fenshiType = fenshiType;
	}

	public void setStock(Stock stock) {
		// The stock must not be null, because its security is read right away.
		this.stock = stock;
		if (this.stock.getSecurity() != null && CodeTable.getInstance() != null) {
			// 获取开收盘时间段
			List<ShortPair> list = CodeTable.getInstance().initEncoder(this.stock.getCodeType());
			// One to three session pairs set minuteCount to the sum of second - first: pairs
			// (0,120) and (210,330) give 240. Any other count falls back to the default; a missing
			// security or code table leaves minuteCount unchanged.
			if (list != null && list.size() > 0 && list.size() <= 3) {
				minuteCount = 0;
				for (int i = 0; i < list.size(); i++) {
					ShortPair pair = list.get(i);
					minuteCount += pair.getSecond() - pair.getFirst();
				}
			} else {
				minuteCount = defaultMinutes;
			}
		}
	}

	public void setHistroyTrend(boolean histroyTrend) {
		this.histroyTrend = histroyTrend;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	public void setOpenCloseTime(String[] openCloseTime) {
		this.openCloseTime = openCloseTime;
	}

	public void setOpenCloseTimeList(List<ShortPair> openCloseTimeList) {
		this.openCloseTimeList = openCloseTimeList;
	}

}
