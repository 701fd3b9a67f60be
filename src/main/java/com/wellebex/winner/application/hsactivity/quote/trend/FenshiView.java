/*
 * Draws an intraday minute chart for one stock: price line, average line, volume bars, price and
 * percent axes, time labels, an optional overlaid index line and a long-press crosshair. Data
 * arrives through the packet setters and setTimeShareHistory, and through updateData, which
 * applies real-time pushes on the view's own thread. getQuoteTrendAbstractPacket picks which held
 * packet every draw method reads, and recordCount and crossIndex bound the indexes used into it.
 * setStock should come first: it builds the trading sessions and sessionMinutes that turn a minute
 * index into an x position, and updateData drops pushes until a stock is set. onDraw stacks a text
 * strip of m5Height, a price area and a volume area; drawTrend records the plot rectangle that
 * indexAt uses to map touch x to crossIndex, and with a handler set the crosshair minute goes out
 * as message 987 and hiding it sends 988.
 */
package com.wellebex.winner.application.hsactivity.quote.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.theme.ThemeStyle;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.message.history.MinuteRecord;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.armo.sdk.common.report.TimeShareHistory;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FenshiView extends View implements ThemeManager.ThemeListener {

    /**
     * Index of the first minute; getHistoryPrice returns the default price at this index instead
     * of searching backwards, because there is no earlier minute to fall back to.
     */
    private final int zeroIndex = 0;
    /**
     * Initial value of sectionCount: in isFive mode the chart width is cut into this many equal
     * sections, and drawGrid draws its four vertical lines at the matching fifths.
     */
    private final int mainCount = 5;

    /**
     * Shared by onDraw and initDimensions, so the widths measured for leftPadding and
     * rightDataWidth match the text that is actually drawn.
     */
    public static final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    /**
     * Minute slots across the width when the code table yields no sessions for a non-fund stock;
     * getDefaultLineTotalNumber also uses it as the width of one section when isFive offsets are
     * computed, whatever sessionMinutes is.
     */
    private final int defaultMinutes = 241;
    /**
     * Minute slots used for fund securities when the code table yields no sessions; setStock pairs
     * it with the sessions 9:30–12:00 and 13:00–16:00.
     */
    private final int extendedMinutes = 331;

    private final String headerTitles[] = { "时间", "现价", "涨跌", "幅度", "均价" };

    /**
     * Fallback axis labels used by drawTimeLabels until buildTimeLabels has filled currentLabels;
     * a "|" joins the end of one session and the start of the next into one label.
     */
    private final String timeLabels[] = { "9:30", "11:30|13:00", "15:00" };

    private Context context = null;
    private Stock stock = null;

    /**
     * Live minute report, drawn when neither isFive, a history packet nor isLeadingIndex takes
     * precedence; updateData applies pushes to it.
     */
    private TimeSharingReport timeSharePacket = null;
    /**
     * Leading-index history, drawn instead of timeSharePacket while isLeadingIndex is true; it
     * also widens the price range and adds the leading price line.
     */
    private LeadingIndexHistory leadingIndexPacket = null;
    /**
     * History packet; while non-null and isFive is false it is drawn ahead of both live packets,
     * so pushes applied to the live packets do not show until clearTimeShareHistory.
     */
    private TimeShareHistory timeShareHistory = null;
    /**
     * Packet read whenever isFive is true; its minutes are split into sections that draw methods
     * select with setCurrentIndex, so the selected section changes as the draw methods iterate.
     */
    private StockHistoryTrend stockHistory = null;
    /**
     * Second trend drawn over the main one by drawOverlay with its own reference price
     * overlapPrice; reset does not clear it.
     */
    private TrendBase overlayPacket;
    private Paint paint;

    /**
     * Dash pattern of 4 px on and 2 px off for the reference lines; every user saves and restores
     * the paint's previous path effect around it.
     */
    private final DashPathEffect dashEffect = new DashPathEffect(new float[] { 4, 2 }, 0);

    /**
     * Set by longPressRunnable; on ACTION_UP it decides whether the crosshair hides at once (a
     * tap) or three seconds later (after a long press).
     */
    private boolean longPressFired = false;
    /**
     * recordCount is the number of records in the packet being drawn, set by each setter and by
     * updateData, and it caps crossIndex. sessionMinutes is the total minute count of the x axis:
     * every x position is index * width / sessionMinutes.
     */
    private int m5Height, recordCount = 0, sessionMinutes = defaultMinutes;
    /**
     * In isFive mode the width holds sectionCount sections and data fills only the last
     * activeSections of them; the sections before are left empty, which is why many x and index
     * computations add or subtract (sectionCount - activeSections) * getDefaultLineTotalNumber().
     */
    private int priceTextSize = 14, dataFontHeight = 0, leftPadding = 0, rightDataWidth = 0, sectionCount = mainCount,
            activeSections = 0;
    private int dataWidth = 80;
    /**
     * crossX is the last drawn crosshair x. basePrice replaces the stock's reference price as the
     * middle of the price scale and as the fallback price in isFive mode.
     */
    private float crossX = 0f, basePrice;
    /**
     * isLeadingIndex selects leadingIndexPacket. showHistoryAvg widens the price range with the
     * history packet's extremes and, for the codes checked in drawTrend, adds the history line;
     * calcHalfRange casts the drawn packet to TimeShareHistory while it is true.
     */
    private boolean isLeadingIndex = false, showHistoryAvg = false;
    /**
     * Axis labels built from sessions by buildTimeLabels; null until then, in which case
     * drawTimeLabels uses timeLabels.
     */
    private String[] currentLabels = null;
    public boolean isFive = false;
    /**
     * Trading sessions as minute-of-day pairs, first the start and second the end, built by
     * setStock; they set label positions, the vertical grid and the label text.
     */
    private List<ShortPair> sessions = null;
    /**
     * One-based index of the record under the crosshair, with 0 meaning no crosshair; draw methods
     * read record crossIndex - 1, and when it is 0 the text labels show the last record instead.
     */
    public int crossIndex = 0;

    /**
     * Reference price of the overlay, set with setOverlapPrcClosePrice; drawTrend divides the
     * overlay's range by it, so it should be set to a non-zero price before an overlay is drawn.
     */
    private float overlapPrice = 0;
    /**
     * drawTrend calls this listener without a null check on every draw that has a packet and a
     * stock, so setAvgDelegate must be called before data is shown.
     */
    private AvgTextListener avgTextListener = null;

    private final float swipeThreshold = 50f;

    /**
     * 绘图区域的位置和尺寸
     */
    private int plotTop, plotHeight, plotLeft, plotWidth;

    /**
     * Filled by setStock from the code table; toChartMinute subtracts baseMinute + hourOffset * 60
     * from each session time.
     */
    private int hourOffset = 0, baseMinute = 1;

    /**
     * Compared in drawTimeLabels with the two index codes of FenshiMainView to choose the
     * overlay's legend text.
     */
    private SecurityCode overlayCode;

    /**
     * Landscape adds a left price column of leftPadding and a right percent column of
     * rightDataWidth, draws side borders, fills the area below the price line and shows the full
     * row of crosshair values in the text strip.
     */
    private boolean landscape = false;

    int firstIndex = -1;

    /**
     * Receives the crosshair values as message 987 from sendCrossMessage and an empty message 988
     * from hideRunnable; null disables both.
     */
    private Handler msgHandler;

    boolean dirty = true;

    /**
     * Passed to every ThemeManager colour lookup; colours are looked up at each draw, so a new
     * schema shows on the next redraw.
     */
    private ThemeStyle colorSchema = null;

    /**
     * drawTrend reports false only for a leading-index packet whose security
     * StringUtils2.isTradeable rejects; in every other drawn case it reports true.
     */
    public interface AvgTextListener {
        public void setAvgTextAva(boolean b);
    }

    /**
     * Both constructors keep context before initView, because initView and initDimensions read
     * resources through that field.
     */
    public FenshiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initView();
    }

    public FenshiView(Context context) {
        super(context);

        this.context = context;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initView();
    }

    /**
     * Clickable and focusable so touch, D-pad and trackball events reach this view. priceTextSize
     * is read before initDimensions, which measures its padding text at that size.
     */
    private void initView() {
        paint = new Paint();
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        priceTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_price_text_size);
        this.m5Height = context.getResources().getDimensionPixelSize(R.dimen.kline_M5height);

        initDimensions();
    }

    /**
     * 绘制十字线对应的成交量文字
     */
    private void drawTimeCursorLabel(Canvas g, Paint paint, int x, int y, int width, int crossIndex) {
        // Shows "量 " followed by the volume of the crosshair minute, or of the last minute while
        // no crosshair is shown; it reads the packet at its seeked position, so the seek below
        // must come first.
        TrendBase packet = getQuoteTrendAbstractPacket();
        if (packet == null) {
            return;
        }
        if (this.stock == null) {
            return;
        }

        if (this.crossIndex == 0) {
            packet.seek(this.recordCount - 1);
        } else {
            packet.seek(this.crossIndex - 1);
        }

        String vol = "";

        // Funds show raw volume in 股, indexes theirs in 手 (the unit of the realtime totals that the
        // trend is extended with, which the detail shows as 成交量); other securities show the
        // total amount in 手.
        if (!isFive) {

            // A negative total marks a missing value and is shown as "--".
            if (packet.getTotalAmount() < 0) {
                vol = "--";
            } else {
                long volume = packet.getTotalAmount();
                if (null != this.stock
                        && (StringUtils2.isFundSecurity(this.stock.getSecurity()) || StringUtils2
                                .isIndexCodeType(this.stock.getCodeType()))) {
                    vol = StringUtils2.formatFixed("" + packet.getVolume(), 2) + (StringUtils2.isIndexCodeType(this.stock.getCodeType()) ? "手" : "股");

                } else {

                    vol = StringUtils2.formatFixed("" + volume, 2) + "手";
                }
            }

        } else {
            // Record index into the isFive packet; with no crosshair the last minute,
            // getMinuteCount() - 1, is used.
            int time = this.crossIndex - 1;
            if (this.crossIndex == 0) {
                time = ((StockHistoryTrend) packet).getMinuteCount() - 1;
            }
            MinuteRecord record = ((StockHistoryTrend) packet).getMinute(time);
            long volume = 0;
            if (record.getCumulativeVolume() < 0) {
                vol = "--";
            } else {
                // Five-section records hold cumulative volume, so a minute's volume is the
                // difference to the previous minute divided by the unit scale. For time 0 the
                // cumulative value is used as is. Cumulative 5000 then 5600 with unit scale 100
                // gives 6.
                volume = record.getCumulativeVolume()
                        / SeriesStatistics.getUnitScale(this.stock.getSecurity());
                if (time > 0) {
                    MinuteRecord recordPrev = (((StockHistoryTrend) packet).getMinute(time - 1));
                    volume = (record.getCumulativeVolume() - recordPrev.getCumulativeVolume())
                            / SeriesStatistics.getUnitScale(this.stock.getSecurity());
                }
                if (StringUtils2.isFundSecurity(this.stock.getSecurity())
                        || StringUtils2.isIndexCodeType(this.stock.getCodeType())) {
                    vol = StringUtils2.formatFixed("" + volume, 2) + (StringUtils2.isIndexCodeType(this.stock.getCodeType()) ? "手" : "股");
                } else {
                    vol = StringUtils2.formatFixed("" + volume, 2) + "手";
                }
            }

        }

        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_super_smallest));

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Row height from font top to descent plus 2 px; the landscape background box is this
        // tall.
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

        vol = "量 " + vol;
        float width2 = paint.measureText(vol);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.CROSS_LINE_COLOR));
        // Landscape puts a translucent box (alpha 0x9a) behind the text, shifted right by
        // leftPadding; portrait draws the text only, in the amount colour, below dataFontHeight.
        if (this.landscape) {
            paint.setAlpha(0x9a);
            RectF textRect = new RectF(leftPadding + x, dataFontHeight + y, width2 + (leftPadding + x),
                    y + fontHeight + dataFontHeight);
            g.drawRect(textRect, paint);
        }
        // Alpha goes back to opaque so the text and later drawing with the shared paint are not
        // translucent.
        paint.setAlpha(0xff);
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setStrokeWidth(0f);
        if (landscape) {
            g.drawText(vol, leftPadding + x, fontHeight + (dataFontHeight + y) - 7, paint);
        } else {
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.AMOUNT_COLOR));

            // API 16 devices get the smaller resource font before the portrait text is measured by
            // getTextHeight.
            if (DeviceInfo.isApi16()) {
                paint.setTextSize(getResources().getDimensionPixelSize(
                        R.dimen.font_super_super_smallest2));
            }
            g.drawText(vol, x, dataFontHeight + y + getTextHeight(paint) / 2 + 8, paint);

        }
    }

    private void buildTimeLabels() {
        // Each session start and end goes through toDisplayMinute and is written as H:MM, with
        // minutes below 10 padded and hours not padded. The first session adds its start and keeps
        // its end; each later session adds "previous end|own start"; the last also adds its own
        // end. With tradeTimeValid false, sessions (570,690) and (780,900) give "9:30",
        // "11:30|13:00", "15:00".
        if (sessions != null && sessions.size() > 0) {
            String endTime = "";
            int len = sessions.size();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                ShortPair shortPair = sessions.get(i);
                // For a single session this branch is the one taken, since it is tested before the
                // last-session branch; the end is added after the loop.
                if (0 == i) {
                    int first = toDisplayMinute(shortPair.getFirst()) / 60;
                    int firstMin = toDisplayMinute(shortPair.getFirst()) % 60;
                    String hour = firstMin < 10 ? first + ":0" + firstMin : first + ":" + firstMin;
                    list.add(hour);
                    int second = toDisplayMinute(shortPair.getSecond()) / 60;
                    int secondMin = toDisplayMinute(shortPair.getSecond()) % 60;
                    endTime = secondMin < 10 ? second + ":0" + secondMin : second + ":" + secondMin;

                } else if ((len - 1) == i) {
                    // Last of several sessions: joins the previous end with this start, then
                    // closes the axis with this session's end.
                    int first = toDisplayMinute(shortPair.getFirst()) / 60;
                    int firstMin = toDisplayMinute(shortPair.getFirst()) % 60;
                    String hour = firstMin < 10 ? first + ":0" + firstMin : first + ":" + firstMin;
                    hour = endTime + "|" + hour;
                    list.add(hour);

                    int second = toDisplayMinute(shortPair.getSecond()) / 60;
                    int secondMin = toDisplayMinute(shortPair.getSecond()) % 60;
                    hour = secondMin < 10 ? second + ":0" + secondMin : second + ":" + secondMin;
                    list.add(hour);

                } else {
                    // Middle session: adds the joined label and keeps this session's end for the
                    // next one.
                    int first = toDisplayMinute(shortPair.getFirst()) / 60;
                    int firstMin = toDisplayMinute(shortPair.getFirst()) % 60;
                    String hour = firstMin < 10 ? first + ":0" + firstMin : first + ":" + firstMin;
                    hour = endTime + "|" + hour;
                    list.add(hour);

                    int second = toDisplayMinute(shortPair.getSecond()) / 60;
                    int secondMin = toDisplayMinute(shortPair.getSecond()) % 60;
                    endTime = secondMin < 10 ? second + ":0" + secondMin : second + ":" + secondMin;
                }
            }
            // With one session only its start was added in the loop, so its end is appended here
            // to close the axis.
            if (1 == len) {
                list.add(endTime);
            }

            // timeLabels stays in use only if no label was collected.
            String[] timeLabelArr = timeLabels;

            int size = list.size();
            if (size > 0) {
                timeLabelArr = new String[size];
                for (int i = 0; i < size; i++) {
                    timeLabelArr[i] = list.get(i);
                }
            }
            currentLabels = timeLabelArr;
        }
    }

    /**
     * 绘制十字线对应的时间标签
     */
    private void drawTimeCursorTick(Canvas g, Paint paint, int x, int y, int width, int crossIndex) {
        // Draws the crosshair minute's time in a filled box on the time axis, centred on the
        // crosshair x and kept inside the chart.
        TrendBase packet = getQuoteTrendAbstractPacket();
        if (packet == null) {
            return;
        }
        if (this.stock == null) {
            return;
        }

        // Usable width less the left column; x follows the same minute-to-pixel rule as the chart.
        // With width 481, leftPadding 0, sessionMinutes 241 and crossIndex 121 this gives 480 *
        // 120 / 241 ≈ 239 px.
        int dataNumber = width - (this.leftPadding + 1);
        float xIndex = dataNumber * (crossIndex - 1) / (float) sessionMinutes + x
                + this.leftPadding;
        // In isFive mode the empty leading sections are added as whole blocks of
        // getDefaultLineTotalNumber() minutes, so the tick lines up with the shifted data.
        if (isFive && activeSections < sectionCount) {
            xIndex = dataNumber
                    * (crossIndex - 1 + (sectionCount - activeSections)
                            * getDefaultLineTotalNumber()) / (float) sessionMinutes + x + this.leftPadding;
        }

        String atom = "";

        // isFive records carry their own time value, formatted without decimals; live packets
        // format their time through formatTime.
        if (isFive) {
            MinuteRecord record = ((StockHistoryTrend) packet).getMinute(crossIndex - 1);
            atom = StringUtils2.formatFixed("" + record.getTime(), 0);
        } else {
            atom = packet.formatTime(crossIndex - 1);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

        float width2 = paint.measureText(atom);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);

        RectF textRect = new RectF();
        textRect.left = xIndex - width2 / 2 - 10;
        textRect.top = y;
        textRect.right = xIndex + width2 / 2 + 10;
        textRect.bottom = y + fontHeight;

        // Keeps the box inside the chart: if it passes the right edge it moves left by the
        // overflow plus 2 px (right 490 with width 481 moves it 11 px), and if it starts left of
        // leftPadding it moves right until it starts 3 px before it.
        if (width < textRect.right) {
            float width3 = textRect.right - width + 2;
            textRect.right = textRect.right - width3;
            textRect.left = textRect.left - width3;
        } else if (this.leftPadding > textRect.left) {
            float width3 = this.leftPadding - textRect.left - 3;
            textRect.right = textRect.right + width3;
            textRect.left = width3 + textRect.left;
        }

        // Filled box is 1 px narrower on each side and 1 px taller at top and bottom than the
        // measured text box.
        RectF textRect2 = new RectF(textRect.left + 1, textRect.top - 1, textRect.right - 1,
                textRect.bottom + 1);
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.CROSS_LINE_COLOR));
        g.drawRect(textRect2, paint);

        paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setStrokeWidth(0f);
        // Centred text with its baseline a quarter of the row height above the box bottom.
        g.drawText(atom, (textRect.left + textRect.right) / 2, textRect.bottom - fontHeight / 4,
                paint);
    }

    /**
     * Minutes per section in isFive offsets; it returns the fixed default and not sessionMinutes.
     */
    private int getDefaultLineTotalNumber() {
        return defaultMinutes;
    }

    /**
     * Uses postInvalidate, so it may be called from any thread; the overlay stays until replaced,
     * as reset does not clear it.
     */
    public void setOverlay(TrendBase packet, SecurityCode overlayCode) {
        this.overlayPacket = packet;
        this.overlayCode = overlayCode;
        postInvalidate();
    }

    /**
     * 叠加分时线的最大涨跌幅度
     */
    private double getOverlapMaxUpDownValue() {
        // Half range of the overlay around overlapPrice, by the rule calcHalfRange uses for the
        // main trend: getRatioText is taken as the high and getAvgPrice as the low, zeros become
        // overlapPrice ± 1%, and a fully flat case gets +0.1. With overlapPrice 3000, high 3030
        // and low 2985 it returns 30. It returns 0 with no overlay or in isFive mode.
        if (null != overlayPacket && !isFive) {
            double overlayRatio = overlayPacket.getRatioText();

            double overlayAvgPrice = overlayPacket.getAvgPrice();
            if (overlayRatio == 0) {
                overlayRatio = (overlapPrice + overlapPrice * 0.01);
            }

            if (overlayAvgPrice == 0) {
                overlayAvgPrice = (overlapPrice - overlapPrice * 0.01);
            }
            if (overlayRatio == overlayAvgPrice && overlayRatio == overlapPrice) {
                overlayRatio = overlapPrice + 0.1;
            }
            // The larger distance from overlapPrice wins, so the range is symmetric around the
            // reference.
            double maxUpDown = 0.0;
            if (overlayRatio - overlapPrice > overlapPrice - overlayAvgPrice) {
                maxUpDown = overlayRatio - overlapPrice;
            } else {
                maxUpDown = overlapPrice - overlayAvgPrice;
            }

            return maxUpDown;
        } else {
            return 0.0;
        }
    }

    public void updateData(final MainPushData data, final SecurityCode code) {
        // Pushes are dropped until a stock is set, and also when data.loadSecurity(code) returns
        // false.
        if (stock == null) {
            return;
        }
        if (data != null && code != null && data.loadSecurity(code)) {
            // The packet update and recordCount change run on the view's thread through post, the
            // same thread onDraw runs on, so a draw never sees a half-applied push.
            post(new Runnable() {
                @Override
                public void run() {

                    // isFive pushes go to stockHistory and recount by minutes; otherwise they go
                    // to the live packet isLeadingIndex selects, never to timeShareHistory.
                    if (isFive) {
                        TrendBase packet = stockHistory;
                        if (packet != null) {
                            packet.applyData(data);
                            packet.loadSecurity(code);
                            recordCount = ((StockHistoryTrend) packet).getMinuteCount();
                        }
                    } else {
                        TrendBase packet = null;
                        if (isLeadingIndex) {
                            packet = leadingIndexPacket;
                        } else {
                            packet = timeSharePacket;
                        }

                        if (packet != null) {
                            packet.applyData(data);
                            packet.loadSecurity(code);
                            recordCount = packet.getRecordCount();
                        }
                    }

                    // Redraws even when the selected packet is null.
                    refresh();
                }
            });
        }
    }

    public void updateOverlay(final MainPushData data, final SecurityCode code) {
        // The overlay update is posted but not redrawn here; the next redraw of the main chart
        // shows it, drawn over the main packet's recordCount minutes.
        if (data != null && null != overlayPacket && data.loadSecurity(code)) {
            post(new Runnable() {
                @Override
                public void run() {

                    overlayPacket.applyData(data);
                }
            });
        }
    }

    public void setTimeSharePacket(TimeSharingReport packet, SecurityCode code) {
        // Switches the view to the live report: leaves leading-index and isFive mode and takes its
        // record count. It does not invalidate, so a later refresh or push draws it.
        if (packet != null && code != null) {
            this.timeSharePacket = packet;
            this.timeSharePacket.loadSecurity(code);
            this.isLeadingIndex = false;
            recordCount = packet.getRecordCount();
            isFive = false;
        }
    }

    public void setTimeShareHistory(TimeShareHistory packet, SecurityCode code, boolean isAvg) {
        // Empty histories are ignored. isLeadingIndex and isFive are left as they are, but while
        // this packet is set and isFive is false it is the one that is drawn.
        if (packet != null && code != null && packet.getRecordCount() != 0) {
            this.timeShareHistory = packet;
            this.timeShareHistory.loadSecurity(code);
            // isAvg is stored as showHistoryAvg, which widens the price range with the history
            // extremes and enables the history line.
            this.showHistoryAvg = isAvg;
            recordCount = packet.getRecordCount();
        }
    }

    public void setLeadingIndexPacket(LeadingIndexHistory packet, SecurityCode code) {
        // Switches to the leading-index packet and leaves isFive mode; it does not invalidate.
        if (packet != null && code != null) {
            this.leadingIndexPacket = packet;
            this.leadingIndexPacket.loadSecurity(code);
            this.isLeadingIndex = true;
            recordCount = packet.getRecordCount();
            isFive = false;
        }
    }

    /**
     * The time-share answer (function 769) as the older quote packet holds it, read again as the
     * report this view draws.
     */
    public void setGeneralTrendData(QuoteTrendPacket packet, SecurityCode code) {
        setTimeSharePacket(new TimeSharingReport(packet.getAnsData()), code);
    }

    /**
     * The leading-index answer (function 1794) as the older quote packet holds it.
     */
    public void setLeadTrendData(QuoteLeadTrendPacket packet, SecurityCode code) {
        setLeadingIndexPacket(new LeadingIndexHistory(packet.getAnsData()), code);
    }

    /**
     * The real-time push (function 101) as the older quote packet holds it.
     */
    public void setAutoData(QuoteRtdAutoPacket packet, SecurityCode code) {
        // Goes through updateData, so the push is dropped while no stock is set.
        updateData(new MainPushData(packet.getAnsData()), code);
    }

    public void reset() {
        // Clears the stock, every main packet and the crosshair, then redraws; the overlay,
        // sessions and sessionMinutes stay. With no stock the draw methods stop after their
        // frames, so only the background, empty grids and time labels show.
        stock = null;
        crossIndex = 0;
        isFive = false;
        timeShareHistory = null;
        showHistoryAvg = false;
        leadingIndexPacket = null;
        timeSharePacket = null;
        stockHistory = null;
        refresh();
    }

    /**
     * A crosshair is shown whenever crossIndex is non-zero; the touch handling and
     * dispatchTouchEvent use this test.
     */
    public boolean hasCrossIndex() {
        return crossIndex != 0;
    }

    public void refresh() {
        // postInvalidate, so pushes and timers may call it from any thread.
        postInvalidate();
    }

    /**
     * 显示十字线时禁止父容器拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked on every event: once the long press sets crossIndex, later moves go to this view
        // instead of letting a scrolling parent take them, and once the crosshair hides the parent
        // may intercept again.
        if (hasCrossIndex()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    public void clearTimeShareHistory() {
        // Drawing falls back to the live packet selected by isLeadingIndex; recordCount keeps its
        // value until the next setter or push.
        this.timeShareHistory = null;
        this.showHistoryAvg = false;
        invalidate();
    }

    public boolean getIsFive() {
        return isFive;
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * 向前一分钟
     */
    private void stepBack() {
        // Moves left and wraps from the first minute to the last. With recordCount 240, crossIndex
        // 1 becomes 240; from a hidden crosshair (0) it becomes 239.
        if (recordCount == 0) {
            return;
        }

        crossIndex--;
        if (crossIndex <= 0) {
            crossIndex += recordCount;
        }
    }

    /**
     * 向后一分钟
     */
    private void stepForward() {
        // Moves right and wraps from the last minute to 1; from a hidden crosshair it shows the
        // first minute.
        if (recordCount == 0) {
            return;
        }

        if (crossIndex == recordCount) {
            crossIndex = 1;
        } else {
            crossIndex++;
        }
    }

    protected int indexAt(float x) {
        // Outside the plot horizontally the current index is kept, except that x at or past the
        // right edge selects the last record.
        int crossIndex = this.crossIndex;
        if (x >= plotLeft && x <= plotLeft + plotWidth) {
            // Maps x linearly so the left edge is minute 0 and the right edge is minute
            // sessionMinutes - 1, then truncates. With plotLeft 0, plotWidth 481, sessionMinutes
            // 241 and x 240 it gives 240 * 240 / 480 = 120; index 0 is raised to 1 since 0 means
            // hidden.
            int n = sessionMinutes - 1;
            crossIndex = (int) ((x - plotLeft) * n / (float) (plotWidth - 1));
            if (crossIndex == 0) {
                crossIndex = 1;
            }
        }

        // In isFive mode the empty leading sections are subtracted; a touch inside them selects
        // the first minute.
        if (isFive && activeSections < sectionCount) {
            if (crossIndex < (sectionCount - activeSections) * getDefaultLineTotalNumber()) {
                crossIndex = 1;
            } else {
                crossIndex -= (sectionCount - activeSections) * getDefaultLineTotalNumber();
            }
        }

        if (x >= (plotLeft) + plotWidth) {
            crossIndex = recordCount;
        }
        // Capped at recordCount. plotLeft and plotWidth come from the last drawTrend, so the
        // mapping holds only after a first draw.
        return crossIndex > recordCount ? recordCount : crossIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending long press must not fire after detaching; the crosshair bitmap is recycled and
        // dropped, and getRedpointBitmap decodes a new one if needed.
        handler.removeCallbacks(longPressRunnable);
        if (redpoint != null) {
            redpoint.recycle();
            redpoint = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Local copy of dataFontHeight for the layout below; drawAvgText draws first in the top
        // strip of m5Height, centred at half its height.
        final int dataFontHeight = this.dataFontHeight;
        int width = getWidth();
        int height = getHeight();
        // 画背景色

        paint.setAntiAlias(true);
        drawBackground(canvas, paint, 0, 0, width, height);

        // 画均价文字
        drawAvgText(canvas, paint, 0, m5Height / 2, width, getQuoteTrendAbstractPacket());

        paint.setTextSize(priceTextSize);
        paint.setTypeface(typeface);

        int timeLabelHeight = 0;
        int totalHeight = height + timeLabelHeight;
        // The space under the strip is split 7:3 between price and volume, with dataFontHeight
        // taken from the volume part as a gap for the time labels. With height 600, m5Height 40
        // and dataFontHeight 20: price 392, volume 148 starting at 412.
        int priceHeight = (totalHeight - m5Height) * 7 / 10;
        int timeLabelY = priceHeight + timeLabelHeight;
        int volumeHeight = (totalHeight - m5Height) * 3 / 10 - dataFontHeight;
        int volumeYBegin = (totalHeight - m5Height) * 7 / 10 + dataFontHeight;
        final int volumeH = volumeHeight + volumeYBegin;

        // Index code types give the whole height less one label row to the price area and move the
        // volume origin to the bottom edge, so the bars fall below the visible area.
        if (stock != null && StringUtils2.isIndexCodeType(stock.getCodeType())) {
            priceHeight = totalHeight - dataFontHeight;
            volumeYBegin = totalHeight;
            timeLabelY = priceHeight + timeLabelHeight;
        } else {
            totalHeight = volumeH;
        }

        paint.setStrokeWidth(StringUtils2.dp(1.15f));
        // Landscape keeps rightDataWidth free on the right for the percent column drawn by
        // drawPriceLabels.
        if (this.landscape) {
            width -= this.rightDataWidth;
        }

        // 画价格分时图
        drawTrend(canvas, paint, 0, 0 + m5Height, width, priceHeight, crossIndex);

        // 画成交量线
        drawVolumeBars(canvas, paint, 0, volumeYBegin + m5Height, width, volumeHeight, crossIndex);

        // isFive mode labels each section with its time; otherwise the session time labels are
        // drawn.
        if (isFive) {
            // 画历史线信息
            drawHistoryTimes(canvas, paint, 0, 0 + m5Height, width, volumeYBegin - 5);

        } else {
            // 画时间标号
            drawTimeLabels(canvas, paint, 0, 0 + m5Height, width, volumeYBegin - 5, timeLabelY,
                    volumeYBegin, totalHeight, crossIndex);
        }

        // The time tick needs a crosshair; the volume label below is drawn even without one and
        // then shows the last minute.
        if (crossIndex != 0) {

            // 画十字线时间标签
            drawTimeCursorTick(canvas, paint, 0, timeLabelY + m5Height, width, crossIndex);
        }

        // 画成交量文字
        drawTimeCursorLabel(canvas, paint, 0, timeLabelY + m5Height, width, crossIndex);
    }

    private void drawHistoryTimes(Canvas canvas, final Paint paint, final int x, final int y,
            int width, final int height) {
        // Draws one time label per active section, centred in that section after the empty ones.
        // With width 500, leftPadding 0, five sections and three active, the labels sit at 250,
        // 350 and 450.
        if (!isFive) {
            return;
        }
        if (this.stockHistory == null) {
            return;
        }
        if (stock == null) {
            return;
        }
        int posTimeY = y + height - 5;
        int beginX = x + leftPadding;
        int intervalWidth = (width - leftPadding) / sectionCount;
        int intervalWidthHalf = intervalWidth / 2;

        int emptyWidth = (sectionCount - activeSections) * intervalWidth + intervalWidthHalf;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.LEFT_DATA_COLOR));
        // setCurrentIndex changes the section the packet exposes; later draw methods select their
        // own sections again before reading.
        for (int i = 0; i < activeSections; i++) {
            stockHistory.setCurrentIndex(i);

            String leftStr = "" + stockHistory.getCurrentMinute().getTime();

            leftStr = StringUtils2.formatThousands(leftStr);
            canvas.drawText(leftStr, beginX + emptyWidth, posTimeY, paint);
            emptyWidth += intervalWidth;
        }
    }

    private double calcHalfRange(TrendBase packet, double referenceClosePrice) {

        // Returns the distance from the reference price to the farther bound, so the chart spans
        // reference ± result; 0 when there is nothing to draw.
        if (packet == null || stock == null) {
            return 0;
        }

        // getRatioText is taken as the high bound and getAvgPrice as the low bound; zeros become
        // reference ± 1% so a chart with no extremes still has a range.
        double highPrice = packet.getRatioText();
        double lowPrice = packet.getAvgPrice();

        if (highPrice == 0) {
            highPrice = referenceClosePrice + (referenceClosePrice * 0.01);
        }

        if (lowPrice == 0) {
            lowPrice = referenceClosePrice - (referenceClosePrice * 0.01);
        }

        // When both bounds equal the reference the range would be zero and the drawing would
        // divide by zero, so 0.1 is added to the high.
        if (highPrice == lowPrice && highPrice == referenceClosePrice) {
            highPrice = referenceClosePrice + 0.1;
        }

        // Leading-index extremes are offsets in ten-thousandths of the reference: getMaxInRange
        // 150 with reference 10 gives (150 + 10000) * 10 / 10000 = 10.15, which replaces the high
        // if larger.
        if (isLeadingIndex && !isFive) {
            LeadingIndexHistory leadingIndexHistory = (LeadingIndexHistory) packet;
            float maxUpDownLeadShow = (float) ((leadingIndexHistory.getMaxInRange() + 10000f)
                    * referenceClosePrice / 10000.0);
            if (maxUpDownLeadShow > highPrice) {
                highPrice = maxUpDownLeadShow;
            }
            float minUpDownLeadShow = (float) ((leadingIndexHistory.getMinOverall() + 10000f)
                    * referenceClosePrice / 10000.0);
            if (minUpDownLeadShow < lowPrice) {
                lowPrice = minUpDownLeadShow;
            }
        }

        // With history averages shown, the history packet's overall extremes, on the same
        // ten-thousandths scale, can widen both bounds.
        if (this.showHistoryAvg) {
            TimeShareHistory timeShareHistory = (TimeShareHistory) packet;
            float maxUpDownHis = (float) ((timeShareHistory.getMaxOverall() + 10000f) * referenceClosePrice
                    / 10000.0);
            if (maxUpDownHis > highPrice) {
                highPrice = maxUpDownHis;
            }
            float minUpDownHis = (float) ((timeShareHistory.getMinOverall() + 10000f) * referenceClosePrice
                    / 10000.0);
            if (minUpDownHis < lowPrice) {
                lowPrice = minUpDownHis;
            }
        }

        // 计算出从中心线到上下边界的距离的最大值作为上下边界与中心线的距离
        double halfRange = 0f;
        // Reference 10, high 10.5 and low 9.8 give 0.5, so the chart spans 9.5 to 10.5.
        if (highPrice - referenceClosePrice > referenceClosePrice - lowPrice) {
            halfRange = highPrice - referenceClosePrice;
        } else {
            halfRange = referenceClosePrice - lowPrice;
        }
        return halfRange;
    }

    private double getHistoryPrice(StockHistoryTrend stockHistoryTrend, int dataIndex,
            double defaultValue) {

        // Out-of-range indexes return 0 rather than the default, and callers treat a 0 price as
        // missing.
        if (stockHistoryTrend == null || dataIndex < 0
                || dataIndex >= stockHistoryTrend.getMinuteCount()) {

            return 0f;
        }

        double val = 0f;
        // Stored prices are scaled integers; dividing by the packet's scale gives the displayed
        // price.
        if (stockHistoryTrend.getMinute(dataIndex) != null) {
            val = stockHistoryTrend.getMinute(dataIndex).getPrice() / stockHistoryTrend.getScale();
        }

        if (0f == val) {
            // At the first minute there is nothing earlier to search, so the default price is used
            // directly.
            if (dataIndex == zeroIndex) {
                val = defaultValue;
                return val;
            }
            // 向前查找最近一个有效价格
            int j = dataIndex;
            // Walks back to the nearest earlier positive price: prices 10.0, 0, 0 at index 2
            // return 10.0.
            while (--j >= 0) {
                if (stockHistoryTrend.getMinute(j) != null) {
                    val = stockHistoryTrend.getMinute(j).getPrice() / stockHistoryTrend.getScale();
                    if (val > 0f) {
                        break;
                    }
                }
            }

            // No positive earlier price either, so the caller's default, such as the reference
            // price, is used.
            if (0f == val) {
                val = defaultValue;
                return val;
            }
        }
        return val;
    }

    private void drawAverageLine(Canvas canvas, Paint paint, int x, int y, int width, int height,
            double highPrice, double lowPrice) {
        // No average line for leading-index or history-average views, bonds or index codes. The
        // type checks read stock, which drawTrend has already checked before calling.
        TrendBase packet = getQuoteTrendAbstractPacket();
        if ((packet == null) || isLeadingIndex || showHistoryAvg
                || StringUtils2.isBondType(stock.getCodeType())
                || StringUtils2.isIndexCodeType(stock.getCodeType())) {
            return;
        }

        // The report receives the previous close scaled by its own scale before the averages are
        // read.
        if (this.stock != null) {
            if (stock.getPrevClose() > 0 && (packet instanceof TimeSharingReport)) {
                ((TimeSharingReport) packet)
                        .setPreClose(stock.getPrevClose() * packet.getScale());
            }
        }
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.TREND_AVERAGE_LINE_COLOR));
        paint.setStrokeWidth(StringUtils2.dp(1.15f));
        paint.setAntiAlias(true);
        Path path = new Path();

        // isFive mode draws one average segment per active section, placed after the empty
        // sections. Prices map to y as y + height * (high - value) / (high - low): high 10.5, low
        // 9.5, height 200 and value 10.2 give y + 60.
        if (isFive) {
            int emptyWidth = sectionCount - activeSections;
            float y2 = 0;
            for (int i = 0; i < activeSections; i++) {
                paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                        ThemeColor.TREND_AVERAGE_LINE_COLOR));
                paint.setAntiAlias(true);
                StockHistoryTrend emtyTrend = (StockHistoryTrend) packet;
                emtyTrend.setCurrentIndex(i);
                List<Float> averages = emtyTrend.getAverages();
                // A missing first average in the first section starts the line at basePrice.
                float avg = averages.get(0);
                if (i == 0 && 0f == avg) {
                    avg = basePrice;
                }

                // In later sections a missing first average keeps the previous section's y, so the
                // path starts at the last known level.
                if (i == 0 || 0f != avg) {
                    y2 = (float) (y + height * (highPrice - avg) / (highPrice - lowPrice));
                }

                // Section start x uses integer division of width by sectionCount, so sections
                // start on whole pixels.
                int startIndex = width / sectionCount * (i + emptyWidth) + x;

                path.moveTo(startIndex, y2);

                for (int j = 1; j < averages.size(); j++) {
                    float x2 = width / sectionCount * (i + emptyWidth) + x + (float) j * width
                            / sessionMinutes;
                    float newY = (float) (y + height * (highPrice - averages.get(j)) / (highPrice - lowPrice));

                    // 无效均价时沿用上一个点
                    if (!(0f >= averages.get(j))) {
                        y2 = newY;
                    }

                    path.lineTo(x2, y2);
                }
            }
        } else {
            // Live mode: getHighPrice is read as the average of each record; a zero first value
            // starts the line at the previous close.
            packet.seek(0);
            float minuteavg = packet.getHighPrice();

            float tempY = (float) (y + height * (highPrice - ((0f == minuteavg) ? stock
                    .getPrevClose() : minuteavg)) / (highPrice - lowPrice));

            path.moveTo(x, tempY);

            // Records with a zero or negative average keep the previous y, so gaps draw as flat
            // segments instead of dropping to the bottom.
            for (int i = 1; i < recordCount; i++) {
                packet.seek(i);

                float x2 = x + (float) i * width / sessionMinutes;
                float newY = (float) (y + height * (highPrice - packet.getHighPrice())
                        / (highPrice - lowPrice));

                if (!(0 >= packet.getHighPrice())) {
                    tempY = newY;
                }

                path.lineTo(x2, tempY);

            }
        }

        canvas.drawPath(path, paint);

    }

    private void drawPriceLine(Canvas canvas, Paint paint, int x, int y, int width, int height,
            double highPrice, double lowPrice, double referenceClosePrice) {
        // Price per record is read with getBaseAmount, and a zero price repeats the previous y,
        // the first one falling back to the reference price.
        TrendBase packet = getQuoteTrendAbstractPacket();

        if (packet == null) {
            return;
        }
        // A zero range would divide by zero in every y, so nothing is drawn.
        if ((highPrice - lowPrice) == 0) {
            return;
        }

        // tmpPhase follows the price path 1 px lower and is closed into the landscape fill area
        // below the line.
        Path tmpPhase = new Path();
        float x2 = 0f;
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.TREND_PRICE_LINE_COLOR));
        paint.setStrokeWidth(StringUtils2.dp(1.15f));
        Path path = new Path();
        packet.seek(0);

        float minutePrice = packet.getBaseAmount();

        // isFive mode reads the first price from the first minute record instead of the record at
        // position 0.
        if (isFive) {
            minutePrice = ((StockHistoryTrend) packet).getMinute(0).getPrice()
                    / packet.getScale();
        }

        float tempY = (float) (y + height
                * (highPrice - ((0f == minutePrice) ? (float) referenceClosePrice : minutePrice)) / (highPrice - lowPrice));
        path.moveTo(x, tempY);
        tmpPhase.moveTo(x, tempY + 1);
        // Each isFive section restarts the visible path with moveTo at its first minute, so
        // sections are not joined, while tmpPhase keeps lineTo and its fill outline stays
        // continuous.
        if (isFive) {
            int emptyWidth = sectionCount - activeSections;
            path.moveTo(width / sectionCount * (emptyWidth) + x, tempY);
            x2 = 0f;
            for (int i = 0; i < activeSections; i++) {
                ((StockHistoryTrend) packet).setCurrentIndex(i);
                firstIndex = 0;

                for (int j = firstIndex; j < packet.getRecordCount(); j++) {
                    packet.seek(j);
                    float startIndex = width / sectionCount * (i + emptyWidth) + x;
                    x2 = (float) (j - firstIndex) * width / sessionMinutes + startIndex;

                    double pricey = ((StockHistoryTrend) packet).getCurrentMinute().getPrice()
                            / packet.getScale();

                    float newY = (float) (y + height * (highPrice - pricey) / (highPrice - lowPrice));

                    if (0f != pricey) {
                        tempY = newY;
                    }

                    if (j == 0) {
                        path.moveTo(x2, tempY);
                    } else {
                        path.lineTo(x2, tempY);
                    }
                    tmpPhase.lineTo(x2, tempY + 1);
                }
            }
        } else {
            // Live mode: one point per record up to recordCount, with x = x + i * width /
            // sessionMinutes.
            for (int i = 1; i < recordCount; i++) {
                packet.seek(i);
                x2 = x + (float) i * width / (float) sessionMinutes;
                double pricey = packet.getBaseAmount();
                float newY = (float) (y + height * (highPrice - pricey) / (highPrice - lowPrice));
                if (0f != pricey) {
                    tempY = newY;
                }
                path.lineTo(x2, tempY);
                tmpPhase.lineTo(x2, tempY + 1);
            }
        }
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        // Landscape closes tmpPhase down to plotHeight + 1 + m5Height and back to the start. The
        // PathShape's reference size equals the drawable bounds, so the path is drawn at 1:1
        // scale.
        if (landscape) {
            int endCalculateHeight = this.plotHeight;
            tmpPhase.lineTo(x2, endCalculateHeight + 1 + this.m5Height);
            tmpPhase.lineTo(x, endCalculateHeight + 1 + this.m5Height);

            PathShape pathShape = new PathShape(tmpPhase, (int) x2 - x, endCalculateHeight
                    + this.m5Height);
            ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setColor(
                    ThemeManager.getInstance().getColor(colorSchema,
                            ThemeColor.TREND_PRICE_FILL_COLOR));
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.setBounds(0, 0, (int) x2 - x, endCalculateHeight + this.m5Height);
            shapeDrawable.draw(canvas);
        }
    }

    private void drawAvgText(Canvas canvas, final Paint paint, final int x, final int y,
            final int width, TrendBase packet) {
        // Draws the average (or leading price) text in the top strip and, in landscape with a
        // crosshair, the crosshair price, change and change percent after it.
        if (packet == null) {
            return;
        }
        if (stock == null) {
            return;
        }
        // Live packets are seeked to the crosshair record, or the last record when hidden, before
        // getStatusText and the prices are read.
        if (!isFive) {
            if (crossIndex == 0) {
                packet.seek(recordCount - 1);
            } else {
                packet.seek(crossIndex - 1);
            }
        }

        DecimalFormat format = CodeTable.getFormat(stock.getSecurity());
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
        String avgValueTxt = packet.getStatusText();
        // isFive mode finds the section holding the target minute by adding section record counts:
        // with 241 records per section, minute 300 falls in section 1 at local index 59.
        if (isFive) {
            int time = crossIndex - 1;
            if (crossIndex == 0) {
                time = ((StockHistoryTrend) packet).getMinuteCount() - 1;
            }
            int countNum = 0;
            int i = 0;
            for (i = 0; i < activeSections; i++) {
                ((StockHistoryTrend) packet).setCurrentIndex(i);
                if (packet.getRecordCount() + countNum - 1 >= time) {
                    break;
                }

                countNum += packet.getRecordCount();
            }

            packet.seek(time - countNum);
            float avg = packet.getHighPrice();
            if (0f == avg) {
                // 向前查找最近一个有效均价，跨日时切换到前一日
                for (int j = time - countNum - 1; 0f == avg && j >= 0; j--) {
                    packet.seek(j);
                    avg = packet.getHighPrice();
                    // On reaching a section's first minute the search moves to the previous
                    // section and restarts from defaultMinutes, which the loop's decrement turns
                    // into the last minute index; past the first section it stops.
                    if (j == 0) {
                        i--;
                        if (i < 0) {
                            break;
                        }
                        ((StockHistoryTrend) packet).setCurrentIndex(i);
                        j = defaultMinutes;
                    }
                }

                // No positive average anywhere before the target, so basePrice is shown.
                if (0f == avg) {
                    avg = basePrice;
                }
            }
            avgValueTxt = format.format(avg);
        }

        // For a leading-index packet and the two listed codes the text becomes the leading price,
        // (getCurrentTick + 10000) * previous close / 10000; otherwise it is prefixed as the
        // average.
        if (packet instanceof LeadingIndexHistory
                && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo(
                        "2A01") == 0)) {

            LeadingIndexHistory leadingIndexHistory = (LeadingIndexHistory) packet;
            double referenceClosePrice = stock.getPrevClose();
            double maxUpDownLeadShow = (leadingIndexHistory.getCurrentTick() + 10000f)
                    * referenceClosePrice / 10000.0;
            avgValueTxt = "领先价:" + format.format((float) maxUpDownLeadShow);

        } else {
            avgValueTxt = "均价:" + avgValueTxt;
        }

        if (landscape) {
            int newX = x + leftPadding;
            paint.setAntiAlias(true);
            paint.setAlpha(0);
            paint.setTextSize(textSize);
            paint.setColor(getResources().getColor(R.color._ffa600));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(avgValueTxt, newX, y + getTextHeight(paint) / 4, paint);

            // Each landscape item starts after the previous item's measured width plus a spacing
            // of 8 dp first and 5 dp after that.
            if (crossIndex != 0) {
                paint.setColor(ResourceManager
                        .getColorValue("stock_object_view_name_title_color"));
                float textWidth = paint.measureText(avgValueTxt) + StringUtils2.dp(8f);
                canvas.drawText("数值", newX + textWidth, y + getTextHeight(paint) / 4, paint);
                // Price and change compare against the stock's reference price, or against
                // basePrice and the history price in isFive mode.
                float upDownPrice = stock.getReferencePrice();

                float currentPrice = packet.getBaseAmount();
                String priceStr = packet.getSecondaryAmount();
                if (isFive) {
                    upDownPrice = basePrice;
                    currentPrice = (float) getHistoryPrice(((StockHistoryTrend) packet),
                            crossIndex - 1, upDownPrice);

                    priceStr = format.format(currentPrice);
                }

                int priceColor = ResourceManager
                        .getColorValue("stock_object_view_name_title_color");

                // A non-positive reference leaves the neutral title colour; otherwise up, down or
                // neutral follows the comparison.
                if (upDownPrice > 0) {
                    int result = Float.compare(currentPrice, upDownPrice);
                    if (result > 0) {
                        priceColor = ThemeManager.getInstance().getColor(colorSchema,
                                ThemeColor.UP_COLOR);
                    } else if (result < 0) {
                        priceColor = ThemeManager.getInstance().getColor(colorSchema,
                                ThemeColor.DOWN_COLOR);
                    }
                }

                paint.setColor(priceColor);
                textWidth += paint.measureText("数值") + StringUtils2.dp(5f);
                canvas.drawText(priceStr, newX + textWidth, y + getTextHeight(paint) / 4, paint);

                // 涨跌
                float upDownValue = currentPrice - upDownPrice;
                // Positive values get an explicit "+"; negative values carry the minus from the
                // formatter.
                String upDownValueStr = upDownValue > 0 ? "+" : "";
                upDownValueStr += format.format(upDownValue);
                textWidth += paint.measureText(priceStr) + StringUtils2.dp(5f);
                canvas.drawText(upDownValueStr, newX + textWidth, y + getTextHeight(paint) / 4,
                        paint);

                // 涨幅
                String upDownRatioStr = upDownValue > 0 ? "+" : "";
                upDownRatioStr += CodeTable.twoDecimalFormat.format(upDownValue * 100f
                        / upDownPrice)
                        + "%";
                textWidth += paint.measureText(upDownValueStr) + StringUtils2.dp(5f);
                canvas.drawText(upDownRatioStr, newX + textWidth, y + getTextHeight(paint) / 4,
                        paint);
            }
        } else {
            // Portrait shows only the average text, at the smallest font, from the left edge.
            paint.setAntiAlias(true);
            paint.setAlpha(0);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_smallest));
            paint.setColor(getResources().getColor(R.color._ffa600));
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(avgValueTxt, x, y + getTextHeight(paint) / 4, paint);
        }
    }

    private void drawTimeLabels(Canvas canvas, final Paint paint, final int x, final int y,
            int width, final int height, int minuteWidth, int releaseLineHeight, int cheHeight,
            int crossIndex) {
        // Labels align left for the first, right for the last and centred otherwise, so the ends
        // stay inside the chart.
        if (currentLabels == null) {
            currentLabels = timeLabels;
        }
        // Labels sit 5 px above the bottom of the area passed in, just above the volume area.
        int posTimeY = y + height - 5;
        int beginX = x + leftPadding;
        int emptyWidth = 0;
        int len = currentLabels.length;
        for (int i = 0, lend = len; i < lend; i++) {
            // 绘制坐标轴指示的时间的刻度的文字集合。
            int startX = beginX + emptyWidth;
            if (i == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (currentLabels.length - 1 == i) {
                paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.LEFT_DATA_COLOR));

            // With four or more labels only the first, second and last are drawn; fewer labels are
            // all drawn, and the overlay legend appears only in that case.
            if (len >= 4) {
                if (i == 0 || i == 1 || i == len - 1) {
                    canvas.drawText(currentLabels[i], startX, posTimeY, paint);
                }
            } else {
                canvas.drawText(currentLabels[i], startX, posTimeY, paint);
                // The legend goes at 1.5 times the second label's x offset, in the overlay line
                // colour; codes other than the two index codes show "-".
                if (i == 1 && overlayPacket != null && overlayCode != null) {
                    String indexName = "-";
                    if (overlayCode.equals(FenshiMainView.SH_INDEX_CODE)) {
                        indexName = String.format("— %s", "上证指数");
                    }
                    if (overlayCode.equals(FenshiMainView.SZ_INDEX_CODE)) {
                        indexName = String.format("— %s", "深证指数");
                    }

                    paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                            ThemeColor.TREND_OVERLAY_LINE_COLOR));
                    canvas.drawText(indexName, beginX + emptyWidth * 1.5f, posTimeY, paint);
                }
            }

            // With a stock, the next label moves right by the current session's length in pixels,
            // the pixels per minute kept in hundredths. With width 481, leftPadding 0,
            // sessionMinutes 241 and a 120-minute session: 481 * 100 / 241 = 199, 120 * 199 / 100
            // = 238 px.
            if (this.stock != null) {
                if (null != sessions) {
                    int span = 0;
                    if (i < sessions.size()) {
                        int stime = sessions.get(i).getFirst();
                        int etime = sessions.get(i).getSecond();
                        span = etime - stime;
                    }

                    emptyWidth += span * ((width - leftPadding) * 100 / sessionMinutes) / 100;
                }

            } else {
                // Without a stock the labels are spaced evenly across the width.
                emptyWidth += (width - leftPadding) / (currentLabels.length - 1);
            }
        }
    }

    private String formatChangePercent(double price) {
        // Change of a price against the stock's reference price; a zero reference gives "0.00%"
        // instead of dividing by zero.
        double referenceClosePrice = this.stock.getReferencePrice();
        if (referenceClosePrice == 0) {
            return "0.00%";
        }
        return StringUtils2.formatPercent((price - referenceClosePrice) / referenceClosePrice);
    }

    private String formatUpDownPercent(double price, double referenceClosePrice) {
        // Same percentage with a caller-given reference, used in isFive mode where basePrice is
        // the reference.
        if (referenceClosePrice == 0) {
            return "0.00%";
        }
        return StringUtils2.formatPercent((price - referenceClosePrice) / referenceClosePrice);
    }

    private int toDisplayMinute(int minute) {
        // Session times are shifted by toChartMinute only when offsetEnabled and the stock has
        // trade-time limits (tradeTimeValid); otherwise they are only wrapped into one day.
        return offsetEnabled && tradeTimeValid ? toChartMinute(minute) : wrapMinute(minute);
    }

    /**
     * Package-visible switch for the shift in toDisplayMinute; true unless other code changes it.
     */
    boolean offsetEnabled = true;

    /**
     * Set by setStock to whether the code table gave an upper limit for the security.
     */
    boolean tradeTimeValid = true;

    private int wrapMinute(int minute) {
        // Wraps into 0..1439 by adding one day once: -30 gives 1410 and 1500 gives 60; inputs
        // below -1440 stay negative.
        if (minute < 0) {
            minute += 1440;
        }
        return minute % 1440;
    }

    /**
     * Created with the view and bound to that thread's looper; it runs the long-press and hide
     * timers.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds a finger must rest before the crosshair appears.
     */
    private final int longPressDelay = 500;

    private final float moveThreshold = 30f;

    private int toChartMinute(int minute) {
        // Start minute of the stock's day from setStock; the shift moves it to 480, then wraps
        // into one day. With baseMinute 570 and hourOffset 0, minute 570 becomes 480 and 780
        // becomes 690.
        int startMinute = this.baseMinute + this.hourOffset * 60;
        minute += 480 - startMinute;
        if (minute < 0) {
            minute += 1440;
        }
        return minute % 1440;
    }

    private int getTextHeight(Paint paint) {
        // Line height from font top to descent plus 2 px, used to place text vertically around a
        // y.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return 2 + (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
    }

    /**
     * Shared array returned for a zero reference, so callers must not modify it.
     */
    static final String[] zeroPercents = new String[] { "0.00%", "0.00%" };

    /**
     * 计算右侧坐标的涨跌幅文字：边界值和一半处的值
     */
    private String[] formatAxisLabels(double highPrice, double referenceClosePrice) {
        // Returns the percent at the given bound and at half of it; high 10.5 with reference 10
        // gives 5% and 2.5%, and a low bound gives the matching negative values.
        if (referenceClosePrice == 0) {
            return zeroPercents;
        }

        double max = highPrice - referenceClosePrice;
        return new String[] {
                StringUtils2.formatPercent(max / referenceClosePrice),
                StringUtils2.formatPercent((max / 2) / referenceClosePrice), };
    }

    /**
     * 绘制分时线成交量直线图
     */
    private void drawVolumeBars(Canvas canvas, Paint paint, int x, int y, int width, int height,
            int crossIndex) {
        // The frame and grid are drawn before the data checks, so an empty volume area still shows
        // its frame.
        int beginX = x + leftPadding;
        width = width - (leftPadding + 1);
        // 先画边框和虚线
        drawFrame(canvas, paint, beginX, y, width, height);
        // Bars start 1 px inside the frame and the height shrinks by 2 px so bars stay within the
        // border lines.
        beginX++;
        int beginY = y + 1;
        if (landscape) {
            width = width - 2;
        }
        height = height - 2;
        TrendBase packet = getQuoteTrendAbstractPacket();
        if (packet == null) {
            return;
        }
        if (stock == null) {
            return;
        }

        // 需要画的直线条数
        int totalLine = 0;
        if (isFive) {

            firstIndex = 0;
            totalLine = recordCount - 1;
        } else {
            firstIndex = 0;
            totalLine = packet.getRecordCount();
        }

        // 单位系数
        int sbPosition = SeriesStatistics.getUnitScale(stock.getSecurity());

        // 最大成交量
        float maxValue = packet.getRatio();

        // In isFive mode the top of the scale is the value from getValueBetween over all minutes,
        // divided by the unit scale like each bar; live mode uses getRatio as the largest volume.
        if (isFive) {
            maxValue = packet.getValueBetween(firstIndex, ((StockHistoryTrend) packet)
                    .getMinuteCount())
                    / sbPosition;
        }
        packet.seek(0);
        float preClosePrice1 = 0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(StringUtils2.dp(0.75f));
        if (isFive) {
            for (int i = 0; i < activeSections; i++) {
                StockHistoryTrend emtyTrend = (StockHistoryTrend) packet;
                emtyTrend.setCurrentIndex(i);
                for (int j = 0; j < packet.getRecordCount(); j++) {
                    packet.seek(j);
                    // The first bar of each section is coloured against basePrice, then each bar
                    // against the previous record's price.
                    if (j == 0 || j == firstIndex) {
                        preClosePrice1 = basePrice;
                    }

                    // isFive volumes are divided by the unit scale of the security; bars with zero
                    // or negative volume are skipped but still advance x.
                    long amount = ((StockHistoryTrend) packet).getVolume()
                            / sbPosition;
                    if (amount <= 0) {
                        continue;
                    }

                    int color = getTrendColor(preClosePrice1, packet.getBaseAmount());
                    paint.setColor(color);

                    // Section start is the section width times the section's position after the
                    // empty ones; the bar x is the minute offset within it.
                    float voumeStartIndex = width / sectionCount * (sectionCount + i - activeSections)
                            + beginX;
                    float volumeX = (float) (j - firstIndex) * width / sessionMinutes + voumeStartIndex;

                    // Bars run from the bottom up to a height proportional to volume: max 1000,
                    // volume 250 and height 100 put the top at beginY + 75.
                    canvas.drawLine(volumeX, (maxValue - amount) * height / maxValue + beginY,
                            volumeX, beginY + height, paint);

                    preClosePrice1 = packet.getBaseAmount();
                }
            }

        } else {
            for (int i = firstIndex, len = totalLine; i < len; i++) {
                packet.seek(i);
                // Live bars: the first is coloured against the reference price, each later one
                // against the previous record's price.
                if (i == 0 || i == firstIndex) {
                    preClosePrice1 = stock.getReferencePrice();
                }
                long amount = packet.getTotalAmount();
                if (amount <= 0) {
                    continue;
                }
                int color = getTrendColor(preClosePrice1, packet.getBaseAmount());
                paint.setColor(color);
                float volumeX = (float) (i - firstIndex) * width / sessionMinutes + beginX;
                canvas.drawLine(volumeX, (maxValue - amount) * height / maxValue + beginY, volumeX,
                        beginY + height, paint);
                preClosePrice1 = packet.getBaseAmount();

            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The scale labels show the maximum and half of it; funds and indexes multiply by the
        // packet's unit scale and use the 股 unit in the landscape zero label.
        int ruleX = beginX - 5;
        String digit = "手";
        if (isSpecialStock()) {
            digit = "股";
            maxValue *= (float) packet.getUnitScale();
        }
        String timeStr = StringUtils2.formatFixed("" + maxValue, 2);

        String timeStrLimit = StringUtils2.formatFixed("" + maxValue / 2f, 2);
        // Sample text whose length sets the landscape label size through getLabelTextSize, so long
        // values shrink to fit the left column.
        String timeStrAss = "999.99万";

        if (landscape) {
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.LEFT_DATA_COLOR));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(getLabelTextSize(timeStr, timeStrAss) - 1);
            // The width of "0" stands in for the text height to place the top label just under the
            // frame.
            canvas.drawText(timeStr, ruleX, (int) paint.measureText("0") + beginY + 4, paint);
            paint.setTextSize(priceTextSize);
            canvas.drawText("0(" + digit + ")", ruleX, beginY + height - 2, paint);

            paint.setTextSize(getLabelTextSize(timeStrLimit, timeStrAss) - 1);
            int ty1 = (height / 2 + beginY) + getTextHeight(paint) / 4;
            canvas.drawText(timeStrLimit, ruleX, ty1, paint);
        } else {
            // Portrait labels are right-aligned to the view's right edge: getWidth() + ruleX -
            // text width, where ruleX is -4 when leftPadding is 0.
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.CHAR_COLOR));
            paint.setTextAlign(Paint.Align.LEFT);
            if (DeviceInfo.isApi16()) {
                paint.setTextSize(getResources().getDimensionPixelSize(
                        R.dimen.font_super_super_smallest2));
            } else {
                paint.setTextSize(getLabelTextSize(timeStr, ""));
            }
            canvas.drawText(timeStr, getWidth() + ruleX - paint.measureText(timeStr),
                    (int) paint.measureText("0") + beginY + 4, paint);

            if (DeviceInfo.isApi16()) {
                paint.setTextSize(getResources().getDimensionPixelSize(
                        R.dimen.font_super_super_smallest2));
            } else {
                paint.setTextSize(getLabelTextSize(timeStrLimit, ""));
            }
            int ty1 = (height / 2 + beginY) + getTextHeight(paint) / 4;
            canvas.drawText(timeStrLimit, getWidth() + ruleX - paint.measureText(timeStrLimit), ty1,
                    paint);

            paint.setTextSize(priceTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        // 画游标线
        if (crossIndex != 0) {
            // The cursor shift for isFive sections changes only this method's copy of crossIndex.
            if (isFive && sectionCount > activeSections) {
                crossIndex += ((sectionCount - activeSections) * getDefaultLineTotalNumber());
            }
            paint.setStrokeWidth(StringUtils2.dp(0.2f));
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.CROSS_LINE_COLOR));
            float linex = (float) (crossIndex - 1) * width / sessionMinutes + beginX;
            canvas.drawLine(linex, beginY, linex, beginY + height, paint);
            paint.setAntiAlias(true);
        }
    }

    private void drawGridOuter(Canvas canvas, Paint paint, int x, int y, int width, int height) {

        // Fills the price plot, draws its top and bottom borders and, in landscape, its sides.
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.BG_TREND_COLOR));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        // 画边框
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(false);
        if (this.landscape) {
            canvas.drawLine(x, y, x, y + height, paint);
            canvas.drawLine(x + width, y, x + width, y + height, paint);
        }
        canvas.drawLine(x, y + 1, x + width, y + 1, paint);
        canvas.drawLine(x, y + height, x + width, y + height, paint);

        // 画水平参考虚线，把区域分为四等份
        int yOffset = height / 4;
        // The dashed effect is swapped in only for the reference lines and the previous effect put
        // back, since the paint is shared by all drawing.
        PathEffect temp = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path aux = new Path();
        // Three dashed lines split the price area into quarters.
        for (int i = 1; i < 4; i++) {
            aux.moveTo(x, yOffset * i + y);
            aux.lineTo(x + width, yOffset * i + y);
            canvas.drawPath(aux, paint);
        }
        paint.setPathEffect(temp);
        // 画垂直的虚线
        drawGrid(canvas, paint, x, y, width, height);
    }

    private void drawGrid(Canvas canvas, Paint paint, int x, int y, int width, int height) {

        // Vertical dashed lines shared by the price and volume areas, so both grids line up.
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(0f);
        PathEffect temp = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path aux = new Path();
        // isFive mode marks each section boundary.
        if (isFive) {
            for (int i = 1; i < 5; i++) {
                aux.moveTo(x + (float) width * i / 5f, y);
                aux.lineTo(x + (float) width * i / 5f, y + height);
            }
        } else {
            // With fewer than two sessions the width is split into quarters.
            if (sessions == null || sessions.size() < 2) {
                for (int i = 1; i < 4; i++) {
                    aux.moveTo(x + (float) width * i / 4f, y);
                    aux.lineTo(x + (float) width * i / 4f, y + height);
                }
            } else {

                // With two or more sessions only the first two count: lines at the middle of the
                // first, at the boundary and at the middle of the rest. Two 120-minute sessions on
                // width 480 put them at 120, 240 and 360.
                float firstSectionWidth = sessions.get(0).getSecond() - sessions.get(0).getFirst();
                float secondSectionWidth = sessions.get(1).getSecond()
                        - sessions.get(1).getFirst();

                float segmentPos = firstSectionWidth
                        / (secondSectionWidth + firstSectionWidth) * width;

                List<Float> pos = new ArrayList<Float>();
                pos.add(segmentPos / 2);
                pos.add(segmentPos);
                pos.add((width - segmentPos) / 2 + segmentPos);

                for (Float p : pos) {
                    aux.moveTo(x + p, y);
                    aux.lineTo(p + x, y + height);
                }
            }
        }
        canvas.drawPath(aux, paint);
        paint.setPathEffect(temp);
    }

    private void drawBackground(Canvas canvas, Paint paint, int x, int y, int width, int height) {

        // Fills the whole view with the background colour before anything else is drawn.
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.BG_COLOR));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);

    }

    private void drawPriceLabels(Canvas canvas, Paint paint, int x, int y, int width, int height,
            double highPrice, double lowPrice, double referenceClosePrice) {
        // Left column shows the high, reference and low prices; the right side shows the matching
        // percents, computed by formatAxisLabels.
        paint.setStyle(Paint.Style.FILL);
        final DecimalFormat decimalFormat = CodeTable.getFormat(this.stock.getSecurity());
        String highPriceStr = decimalFormat.format(highPrice);
        String lowPriceStr = decimalFormat.format(lowPrice);
        String referenceClosePriceStr = "--";

        // Landscape shrinks the text until the longer of the high and low strings fits the width
        // of "999.99".
        if (landscape) {
            paint.setTextSize(getLabelTextSize(highPriceStr, lowPriceStr));
        }

        // A zero reference shows "--" instead of a price.
        if (0f != referenceClosePrice) {
            referenceClosePriceStr = decimalFormat.format(referenceClosePrice);
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // 坐标文字高度
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);

        int ruleX = x - 5;

        // Landscape right-aligns prices into the left column, ending 5 px before the plot;
        // portrait draws them left-aligned from x = 1 inside the plot.
        if (landscape) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.LEFT_DATA_COLOR));
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            ruleX = 1;
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.CHAR_COLOR));
        }
        // The reference price sits near the middle of the plot, shifted down by a quarter of the
        // text height.
        canvas.drawText(referenceClosePriceStr, ruleX, (textHeight / 2 + height) / 2 + y, paint);
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.UP_COLOR));
        // Landscape adds the midpoints between reference and each bound at one and three quarters
        // of the height.
        if (landscape) {
            canvas.drawText(decimalFormat.format((highPrice + referenceClosePrice) / 2), ruleX,
                    height / 4 + y, paint);
        }

        canvas.drawText(highPriceStr, ruleX, dataFontHeight * 2 / 3 + y, paint);
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.DOWN_COLOR));
        if (landscape) {
            canvas.drawText(decimalFormat.format((lowPrice + referenceClosePrice) / 2), ruleX,
                    y + height * 0.75f, paint);
        }
        canvas.drawText(lowPriceStr, ruleX, y + height - 3, paint);

        // Back to the normal price size before the percent column is drawn.
        paint.setTextSize(priceTextSize);

        // Landscape percents end 5 px before the right edge of the reserved column; portrait ones
        // are right-aligned 2 px before the view's edge.
        int ruleW = 0;
        if (landscape) {
            ruleW = x + width + rightDataWidth - 5;
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            ruleW = getWidth() - 2;
        }
        String[] highPrices = formatAxisLabels(highPrice, referenceClosePrice);
        String[] lowPrices = formatAxisLabels(lowPrice, referenceClosePrice);

        // Landscape shows five percent labels matching the price column; portrait shows only the
        // two bounds.
        if (landscape) {
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.LEFT_DATA_COLOR));
            canvas.drawText("0.00%", ruleW, (textHeight / 2 + height) / 2 + y, paint);

            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.UP_COLOR));
            canvas.drawText(highPrices[0], ruleW, dataFontHeight * 2 / 3 + y, paint);
            canvas.drawText(highPrices[1], ruleW, height / 4 + y, paint);
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.DOWN_COLOR));
            canvas.drawText(lowPrices[0], ruleW, y + height, paint);
            canvas.drawText(lowPrices[1], ruleW, y + height * 0.75f, paint);

        } else {
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.UP_COLOR));
            canvas.drawText(highPrices[0], ruleW, dataFontHeight * 2 / 3 + y, paint);
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.DOWN_COLOR));
            canvas.drawText(lowPrices[0], ruleW, y + height, paint);
        }
    }

    private void drawFrame(Canvas canvas, Paint paint, int x, int y, int width, int height) {
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(0f);
        canvas.drawLine(x, y, x + width, y, paint);
        canvas.drawLine(x, y + height - 2, x + width, y + height - 2, paint);

        if (this.landscape) {
            canvas.drawLine(x, y, x, y + height, paint);
            canvas.drawLine(x + width, y, x + width, y + height, paint);
        }

        // 画中间的水平虚线
        PathEffect temp = paint.getPathEffect();
        paint.setPathEffect(dashEffect);
        Path aux = new Path();
        aux.moveTo(x, y + (float) height / 2);
        aux.lineTo(x + width, y + (float) height / 2);
        canvas.drawPath(aux, paint);
        paint.setPathEffect(temp);
        drawGrid(canvas, paint, x, y, width, height);
    }

    private int getLabelTextSize(String firstLabel, String secondLabel) {
        // Shrinks the text size in proportion when the longer label exceeds the six characters of
        // "999.99": size 14 and an eight-character label give 14 * 6 / 8 = 10.
        int textSize = priceTextSize;

        int baseLength = "999.99".length();
        int longerLength = firstLabel.length();
        if (firstLabel.length() < secondLabel.length()) {
            longerLength = secondLabel.length();
        }

        float per = (float) longerLength / baseLength;
        if (per > 1) {
            textSize = (int) ((float) (priceTextSize * baseLength) / longerLength);
        }

        return textSize;
    }

    private int getTrendColor(double reference, double current) {
        // Falling prices take the down colour, rising ones the up colour, and equal prices the
        // flat colour.
        return reference > current ? ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.DOWN_COLOR) : (reference < current ? ThemeManager.getInstance()
                .getColor(colorSchema, ThemeColor.UP_COLOR) : ThemeManager.getInstance().getColor(
                colorSchema, ThemeColor.FLAT_COLOR));
    }

    private void drawTrend(Canvas canvas, Paint paint, int x, int y, int width, int height,
            int crossIndex) {
        // Draws the price grid, average line, price line, labels, extra lines, overlay and
        // crosshair in that order, so later items are drawn over earlier ones.
        TrendBase packet = getQuoteTrendAbstractPacket();
        int beginX = x + leftPadding;
        width = width - (leftPadding + 1);

        drawGridOuter(canvas, paint, beginX, y, width, height);
        // The plot rectangle is stored before the 1 px inset; indexAt maps touch x with it.
        this.plotLeft = beginX;
        this.plotTop = y;
        this.plotWidth = width;
        this.plotHeight = height;
        beginX = beginX + 1;
        y = y + 1;
        if (landscape) {
            width = width - 2;
        }
        height = height - 2;

        // The grid is already drawn, so a view without data still shows an empty chart.
        if (packet == null) {
            return;
        }
        if (stock == null) {
            return;
        }

        // 昨收
        double referenceClosePrice = this.stock.getReferencePrice();
        // isFive mode centres the scale on basePrice instead of the stock's reference price.
        if (isFive) {
            referenceClosePrice = basePrice;
        }

        double halfRange = calcHalfRange(packet, referenceClosePrice);

        // Symmetric range around the reference; tempRate is the half range as a fraction of the
        // reference price.
        double highPrice = referenceClosePrice + halfRange;
        double lowPrice = referenceClosePrice - halfRange;
        double tempRate = halfRange / referenceClosePrice;
        double rate = -1f;
        double norberRate = 0f;

        // Compares the overlay's relative range with this one: rate = overlay / own. Own 2% and
        // overlay 4% give rate 2, and the own range widens to 4%; own 2% and overlay 1% give rate
        // 0.5, which drawOverlay uses to widen the overlay to 2%. Both lines then share one
        // percent scale. rate stays -1 when either range is zero.
        if (overlayPacket != null && !isFive) {
            norberRate = getOverlapMaxUpDownValue() / overlapPrice;
            if (tempRate != 0 && norberRate != 0) {
                rate = norberRate / tempRate;
            }

            if (rate > 1) {
                highPrice = (highPrice - referenceClosePrice) * rate + referenceClosePrice;
                lowPrice = referenceClosePrice - (referenceClosePrice - lowPrice) * rate;
            }
        }

        // Average line before price line, so the price line is drawn on top.
        drawAverageLine(canvas, paint, beginX, y, width, height, highPrice, lowPrice);

        drawPriceLine(canvas, paint, beginX, y, width, height, highPrice, lowPrice,
                referenceClosePrice);

        // Landscape marks the reference price with a dashed line across the plot.
        if (landscape) {
            PathEffect temp = paint.getPathEffect();
            paint.setPathEffect(dashEffect);
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.TREND_PRE_PRICE_LINE_COLOR));
            float posY1 = (float) (y + (height * (highPrice - referenceClosePrice) / (highPrice - lowPrice)));
            Path aux = new Path();
            aux.moveTo(beginX, posY1);
            aux.lineTo(beginX + width, posY1);
            canvas.drawPath(aux, paint);
            paint.setPathEffect(temp);
        }

        double labelHighPrice;
        double labelLowPrice;
        // When this trend has no range but an overlay exists, the labels use the overlay's
        // relative range around this reference.
        if (null != overlayPacket && tempRate == 0) {
            labelHighPrice = (referenceClosePrice * (1 + norberRate));
            labelLowPrice = (referenceClosePrice * (1 - norberRate));
        } else {
            labelLowPrice = lowPrice;
            labelHighPrice = highPrice;
        }

        drawPriceLabels(canvas, paint, beginX, y, width, height, labelHighPrice, labelLowPrice,
                referenceClosePrice);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);

        if (isLeadingIndex && packet instanceof LeadingIndexHistory) {
            // The leading-price line is drawn only for tradeable securities, and the listener
            // learns whether it was drawn.
            boolean avgTextAva = StringUtils2.isTradeable(this.stock.getSecurity());
            if (true == avgTextAva) {
                LeadingIndexHistory packetTime = (LeadingIndexHistory) packet;
                packetTime.seek(0);
                paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                        ThemeColor.TREND_AVERAGE_LINE_COLOR));
                Path path = new Path();
                // Leading prices are offsets in ten-thousandths of the reference price, mapped to
                // y like the price line; a y above the view is moved to 3 px above the bottom, and
                // a zero price keeps the previous y.
                float tempY = (float) (y + (((float) height * (highPrice - (float) ((packetTime
                        .getCurrentTick() + 10000f)
                        * referenceClosePrice / 10000.0)) / (highPrice - lowPrice))));
                path.moveTo(beginX, tempY);
                for (int i = 1, len = recordCount; i < len; i++) {
                    packetTime.seek(i);
                    float x2 = (float) i * width / sessionMinutes + beginX;
                    float tempAtomY = (float) ((packetTime.getCurrentTick() + 10000f)
                            * referenceClosePrice / 10000.0);
                    float newY = (float) (y + (((float) height * (highPrice - tempAtomY) / (highPrice - lowPrice))));
                    if (newY < 0) {
                        newY = y + height - 3;
                    }

                    if (0 != tempAtomY) {
                        tempY = newY;
                    }
                    path.lineTo(x2, tempY);
                }
                canvas.drawPath(path, paint);
                avgTextAva = true;
            } else {
                avgTextAva = false;
            }
            avgTextListener.setAvgTextAva(avgTextAva);
        } else {
            avgTextListener.setAvgTextAva(true);
        }

        // The history line is drawn only for the two listed codes, in a fixed colour constant.
        if (showHistoryAvg && packet instanceof TimeShareHistory
                && (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo(
                        "2A01") == 0)) {
            TimeShareHistory packetTime = (TimeShareHistory) packet;
            packetTime.seek(0);

            paint.setColor(0xffedd927);
            Path path = new Path();
            float tempY = (float) (y + (((float) height * (highPrice - (float) ((packetTime
                    .getCurrentIncrease() + 10000f)
                    * referenceClosePrice / 10000.0)) / (highPrice - lowPrice))));

            path.moveTo(beginX, tempY);

            if (isFive) {

                for (int j = 0; j < 5; j++) {
                    paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                            ThemeColor.TREND_AVERAGE_LINE_COLOR));
                    paint.setAntiAlias(true);
                    Path aux = new Path();
                    ((StockHistoryTrend) packet).setCurrentIndex(j);
                    packet.seek(0);
                    for (int i = 1, len = packet.getRecordCount(); i < len; i++) {
                        packetTime.seek(i);

                        float x2 = (float) i * width / sessionMinutes + beginX;
                        float tempAtomY = (float) ((packetTime.getCurrentIncrease() + 10000f)
                                * referenceClosePrice / 10000.0);
                        float newY = (float) (y + (((float) height * (highPrice - tempAtomY) / (highPrice - lowPrice))));

                        if (newY < 0) {
                            newY = y + height - 3;
                        }
                        if (0 != tempAtomY) {
                            tempY = newY;
                        }
                        aux.lineTo(x2, tempY);
                    }

                    canvas.drawPath(aux, paint);
                }
            } else {

                // Live mode: one point per record, with the same mapping and zero handling as the
                // leading-price line.
                for (int i = 1, len = recordCount; i < len; i++) {
                    packetTime.seek(i);

                    float x2 = (float) i * width / sessionMinutes + beginX;
                    float tempAtomY = (float) ((packetTime.getCurrentIncrease() + 10000f)
                            * referenceClosePrice / 10000.0);
                    float newY = (float) (y + (((float) height * (highPrice - tempAtomY) / (highPrice - lowPrice))));

                    if (newY < 0) {
                        newY = y + height - 3;
                    }
                    if (0 != tempAtomY) {
                        tempY = newY;
                    }
                    path.lineTo(x2, tempY);
                }

                canvas.drawPath(path, paint);
            }
        }

        // 叠加分时线
        drawOverlay(canvas, paint, beginX, y, width, height, rate);

        if (crossIndex != 0) {
            int minuteOfTrade = 0;

            // The cursor is clamped to the records present in this method's copy; isFive mode adds
            // the empty sections before it in minutes.
            if (isFive) {
                if (crossIndex > ((StockHistoryTrend) packet).getMinuteCount()) {
                    crossIndex = ((StockHistoryTrend) packet).getMinuteCount();
                }
                minuteOfTrade = (sectionCount - activeSections) * getDefaultLineTotalNumber();
            } else {
                if (crossIndex > packet.getRecordCount()) {
                    crossIndex = packet.getRecordCount();
                }
                // The packet is left at the crosshair record so the price reads here, in
                // drawCrossPriceLabel and in sendCrossMessage belong to that record.
                packet.seek(crossIndex - 1);
            }

            paint.setAntiAlias(true);
            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.CROSS_LINE_COLOR));
            // Same minute-to-pixel rule as the price line, so the vertical line passes through the
            // drawn point.
            crossX = (float) (minuteOfTrade + (crossIndex - 1)) * width / sessionMinutes + beginX;

            paint.setStrokeWidth(StringUtils2.dp(0.2f));
            canvas.drawLine(crossX, y, crossX, y + height, paint);

            // 第2部分：价格横线
            float crossY = 0;

            // isFive mode takes the history price, falling back to earlier minutes and then to the
            // reference.
            double closePrice = packet.getBaseAmount();
            if (isFive) {
                closePrice = getHistoryPrice((StockHistoryTrend) packet, crossIndex - 1,
                        referenceClosePrice);
            }

            // Above the reference the price maps onto the upper half, below it onto the lower
            // half; with high 10.5, reference 10, height 200, y 0 and price 10.25: 100 - 100 *
            // 0.25 / 0.5 = 50.
            float midlleY1 = height / 2 + y;
            float midlleY2 = height / 2 + y;
            if (closePrice > referenceClosePrice) {
                crossY = (float) (midlleY1 - (midlleY2 - y) * (closePrice - referenceClosePrice)
                        / (highPrice - referenceClosePrice));
            } else if (closePrice < referenceClosePrice) {
                crossY = (float) (midlleY1 + ((y + height) - midlleY2)
                        * (referenceClosePrice - closePrice) / (referenceClosePrice - lowPrice));
            } else {
                crossY = midlleY1;
            }

            // A missing price puts the horizontal line at the middle.
            if (closePrice == 0) {
                crossY = midlleY1;
            }

            canvas.drawLine(beginX, crossY, beginX + width, crossY, paint);
            // Decodes the marker again on each draw with a crosshair; getRedpointBitmap recycles
            // the previous bitmap first.
            redpoint = getRedpointBitmap();
            pointX = crossX - crossX - redpoint.getWidth() / 2;
            pointY = crossY - redpoint.getHeight() / 2;
            pointWidth = redpoint.getWidth();
            pointHeight = redpoint.getHeight();
            // The marker bitmap is centred on the crossing point.
            canvas.drawBitmap(redpoint, crossX - redpoint.getWidth() / 2, crossY
                    - redpoint.getHeight() / 2, paint);
            // Draws the end labels, which also send the crosshair message when a handler is set.
            drawCrossPriceLabel(canvas, paint, beginX, crossY, width, packet, crossIndex);
        }
    }

    /**
     * 绘制十字线两端的价格和涨跌幅标签
     */
    private void drawCrossPriceLabel(Canvas canvas, Paint paint, float x, float crossY, float width,
            TrendBase packet, int crossIndex) {
        // The price label sits left of the plot and the percent label right of it, both centred on
        // crossY; the text size is restored at the end because the paint is shared.
        float oldTextSize = paint.getTextSize();
        double price = packet.getBaseAmount();
        String priceStr = packet.getSecondaryAmount();
        String percentStr = formatChangePercent(price);
        // isFive mode reselects the first section and refreshes the packet before reading the
        // history price against basePrice.
        if (isFive) {
            ((StockHistoryTrend) packet).setCurrentIndex(0);
            ((StockHistoryTrend) packet).refresh();
            double referenceClosePrice = basePrice;
            double historyPrice = getHistoryPrice((StockHistoryTrend) packet, crossIndex - 1,
                    referenceClosePrice);
            priceStr = CodeTable.getFormat(this.stock.getSecurity()).format(historyPrice);
            percentStr = formatUpDownPercent(historyPrice, referenceClosePrice);
        }
        paint.setTextSize(getLabelTextSize(priceStr, ""));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setAntiAlias(true);
        int fontHeight = getTextHeight(paint);
        float priceWidth = paint.measureText(priceStr);
        float percentWidth = paint.measureText(percentStr);
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);

        RectF textRect = new RectF();
        textRect.left = x - 10 - priceWidth - 2;
        textRect.top = crossY - fontHeight / 2;
        textRect.right = x - 2;
        textRect.bottom = fontHeight / 2 + crossY;
        // A label that would start above the view is moved down to 0 and keeps its height.
        if (textRect.top < 0) {
            float top = textRect.top;
            textRect.top = 0;
            textRect.bottom -= top;
        }

        RectF priceRect;
        RectF percentRect;
        // Landscape places the boxes outside the plot in the side columns; portrait shifts each
        // box inward by its text width so both sit inside the plot.
        if (landscape) {
            priceRect = new RectF(textRect.left - 1, textRect.top - 1, textRect.right + 2,
                    textRect.bottom + 1);
            percentRect = new RectF(textRect.right + 2 + width, textRect.top - 1,
                    textRect.right + 2 + width + percentWidth + 10, textRect.bottom + 1);
        } else {
            priceRect = new RectF(textRect.left - 1 + priceWidth, textRect.top - 1,
                    textRect.right + 2 + priceWidth, textRect.bottom + 1);
            percentRect = new RectF(textRect.right + 2 + width - percentWidth, textRect.top - 1,
                    textRect.right + 2 + width + 10, textRect.bottom + 1);
        }
        paint.setColor(ThemeManager.getInstance().getColor(colorSchema, ThemeColor.CROSS_LINE_COLOR));
        canvas.drawRect(priceRect, paint);
        canvas.drawRect(percentRect, paint);

        paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setStrokeWidth(0f);
        if (landscape) {
            canvas.drawText(priceStr, x - 5, textRect.bottom - fontHeight / 4, paint);
        } else {
            canvas.drawText(priceStr, x - 5 + priceWidth, textRect.bottom - fontHeight / 4, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (landscape) {
            canvas.drawText(percentStr, x + width + 5, textRect.bottom - fontHeight / 4, paint);
        } else {
            canvas.drawText(percentStr, x + width + 5 - percentWidth, textRect.bottom - fontHeight / 4,
                    paint);
        }
        // Runs on every redraw with a crosshair, so a handler receives a message for each move.
        if (msgHandler != null) {
            sendCrossMessage();
        }
        paint.setTextSize(oldTextSize);
    }

    /**
     * 把十字线所在分钟的数据发给外部处理
     */
    private void sendCrossMessage() {
        // Puts the crosshair minute's values into a Bundle under fixed keys and sends it as
        // message 987; colours compare each value with the previous close.
        if (this.stock == null) {
            return;
        }
        // isFive volumes are divided by this unit scale for ordinary stocks; funds and indexes
        // show the raw volume.
        int unitScale = SeriesStatistics.getUnitScale(this.stock.getSecurity());
        if (isFive) {
            float prevClose = this.stock.getPrevClose();
            StockHistoryTrend packet = (StockHistoryTrend) getQuoteTrendAbstractPacket();
            if (packet != null) {
                // The record at crossIndex - 1 gives the time and price; the volume, average and
                // change read the packet's current position instead.
                MinuteRecord record = packet.getMinute(crossIndex - 1);
                Message msg = new Message();
                msg.what = 987;
                Bundle bundle = new Bundle();
                String minuteTime = "" + packet.getCurrentMinute().getTime();
                bundle.putString("fenshi_time",
                        StringUtils2.formatFixed("" + record.getTime(), 0));
                bundle.putString("fenshi_price", "" + record.getPrice() / packet.getScale());
                bundle.putInt("fenshi_price_color",
                        StockColors.getPriceColor(packet.getBaseAmount(), prevClose));
                String amount;
                if (packet.getVolume() < 0) {
                    amount = "--";
                } else {
                    long volume = packet.getVolume() / unitScale;
                    amount = !StringUtils2.isFundSecurity(this.stock.getSecurity())
                            && !StringUtils2.isIndexCodeType(this.stock.getCodeType())
                            ? StringUtils2.formatFixed("" + volume, 2) + "手"
                            : StringUtils2.formatFixed("" + packet.getVolume(), 2) + (StringUtils2.isIndexCodeType(this.stock.getCodeType()) ? "手" : "股");
                }
                bundle.putString("fenshi_amount", amount);
                // The average is formatted, then parsed back for its colour; text that
                // Float.valueOf cannot parse gives 0.
                String avgPrice = CodeTable.getFormat(this.stock.getSecurity()).format(packet.getHighPrice());
                bundle.putString("fenshi_average_price", avgPrice);
                float avgValue = 0f;
                try {
                    avgValue = Float.valueOf(avgPrice);
                } catch (Exception e) {
                    // 无法解析时按0处理
                }
                bundle.putInt("fenshi_average_price_color", StockColors.getPriceColor(avgValue, prevClose));
                // The percent divides by prevClose; StringUtils2.isInvalid on the price replaces
                // it with "--".
                float upDownValue = packet.getBaseAmount() - prevClose;
                String upDownRatioStr = (upDownValue > 0 ? "+" : "")
                        + CodeTable.twoDecimalFormat.format(upDownValue * 100f / prevClose) + "%";
                bundle.putString("fenshi_up_down_persent",
                        StringUtils2.isInvalid(packet.getBaseAmount()) ? "--" : upDownRatioStr);
                bundle.putInt("fenshi_up_down_persent_color",
                        StockColors.getPriceColor(packet.getBaseAmount(), prevClose));
                msg.setData(bundle);
                msgHandler.sendMessage(msg);
            }
        } else {
            float prevClose = this.stock.getPrevClose();
            TrendBase packet = getQuoteTrendAbstractPacket();
            Message msg = new Message();
            msg.what = 987;
            Bundle bundle = new Bundle();
            // Time and price are read before the seek below; the price comes from the position
            // drawTrend left the packet at.
            bundle.putString("fenshi_time", packet.formatTime(crossIndex - 1));
            bundle.putString("fenshi_price", packet.getSecondaryAmount());
            bundle.putInt("fenshi_price_color", StockColors.getPriceColor(packet.getBaseAmount(), prevClose));
            // The volume is read at the crosshair record; a negative total shows "--".
            packet.seek(crossIndex - 1);
            String amount;
            if (packet.getTotalAmount() < 0) {
                amount = "--";
            } else {
                long volume = packet.getTotalAmount();
                amount = this.stock != null
                        && (StringUtils2.isFundSecurity(this.stock.getSecurity())
                                || StringUtils2.isIndexCodeType(this.stock.getCodeType()))
                        ? StringUtils2.formatFixed("" + packet.getVolume(), 2) + (StringUtils2.isIndexCodeType(this.stock.getCodeType()) ? "手" : "股")
                        : StringUtils2.formatFixed("" + volume, 2) + "手";
            }
            bundle.putString("fenshi_amount", amount);
            if (this.stock != null) {
                String avgPrice = CodeTable.getFormat(this.stock.getSecurity()).format(packet.getHighPrice());
                // For a leading-index packet the average field carries the leading price,
                // (getCurrentTick + 10000) * previous close / 10000.
                if (isLeadingIndex && packet instanceof LeadingIndexHistory) {
                    avgPrice = "" + CodeTable.getFormat(packet.getSecurity()).format(
                            (((LeadingIndexHistory) packet).getCurrentTick() + 10000f)
                                    * this.stock.getPrevClose() / 10000f);
                }
                bundle.putString("fenshi_average_price", avgPrice);
                float avgValue = 0f;
                try {
                    avgValue = Float.valueOf(avgPrice);
                } catch (Exception e) {
                    // 无法解析时按0处理
                }
                bundle.putInt("fenshi_average_price_color", StockColors.getPriceColor(avgValue, prevClose));
            }
            float upDownValue = packet.getBaseAmount() - prevClose;
            String upDownRatioStr = (upDownValue > 0 ? "+" : "")
                    + CodeTable.twoDecimalFormat.format(upDownValue * 100f / prevClose) + "%";
            bundle.putString("fenshi_up_down_persent",
                    StringUtils2.isInvalid(packet.getBaseAmount()) ? "--" : upDownRatioStr);
            bundle.putInt("fenshi_up_down_persent_color",
                    StockColors.getPriceColor(packet.getBaseAmount(), prevClose));
            msg.setData(bundle);
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * Crosshair marker owned by this view; it is recycled when replaced and on detach.
     */
    private Bitmap redpoint;

    private float pointX;

    private float pointY;

    private int pointWidth;

    private int pointHeight;

    /**
     * Finger-down position, read by longPressRunnable for the index and by ACTION_MOVE for the 30
     * px cancel test.
     */
    float touchX = 0, touchY = 0;// 触发点坐标

    /**
     * 绘制叠加的分时线
     */
    private void drawOverlay(Canvas canvas, Paint paint, int x, int y, int width, int height,
            double rate) {
        // The overlay is drawn around overlapPrice with its own half range; with rate in (0, 1]
        // the range is divided by rate to share the main chart's percent scale, and rate -1 means
        // no adjustment.
        if (overlayPacket != null) {
            double maxUpDownOvr = getOverlapMaxUpDownValue();
            double highPrice = overlapPrice + maxUpDownOvr;
            double lowPrice = overlapPrice - maxUpDownOvr;

            if (Double.compare(rate, -1) != 0 && rate <= 1) {
                highPrice = (highPrice - overlapPrice) / (rate) + overlapPrice;
                lowPrice = overlapPrice - (overlapPrice - lowPrice) / (rate);
            }

            paint.setColor(ThemeManager.getInstance().getColor(colorSchema,
                    ThemeColor.TREND_OVERLAY_LINE_COLOR));

            Path path = new Path();
            overlayPacket.seek(0);
            float startPrice = overlayPacket.getBaseAmount();
            // A zero first price starts the overlay at the main stock's previous close.
            double baseAmount = 0f == startPrice ? stock.getPrevClose() : startPrice;
            float tempY = (float) ((highPrice - baseAmount) * height / (highPrice - lowPrice) + y);
            int startX = x;
            path.moveTo(startX, tempY);

            // Iterates the main packet's recordCount, not the overlay's; zero prices keep the
            // previous y.
            for (int i = 1; i < recordCount; i++) {
                overlayPacket.seek(i);
                float x2 = (float) i * width / sessionMinutes + x;
                double baseAmount2 = overlayPacket.getBaseAmount();
                float newY = (float) (y + ((height * (highPrice - baseAmount2)) / (highPrice - lowPrice)));
                if (0 != baseAmount2) {
                    tempY = newY;
                }
                path.lineTo(x2, tempY);
            }

            canvas.drawPath(path, paint);
        }
    }

    private Bitmap getRedpointBitmap() {
        // The old bitmap is recycled before it is replaced; the draw that decoded it has already
        // used it.
        if (redpoint != null) {
            redpoint.recycle();
        }
        // White marker on dark themes, gray otherwise.
        int redpointId = ThemeManager.getInstance().isDarkSide(colorSchema) ? R.drawable.whitepoint
                : R.drawable.graypoint;
        redpoint = BitmapFactory.decodeResource(this.getResources(), redpointId);
        return redpoint;
    }

    /**
     * 指数，基金
     */
    private boolean isSpecialStock() {
        // Funds and index codes; drawVolumeBars scales their maximum by the unit scale and labels
        // it in 股.
        return null != stock
                && (StringUtils2.isFundSecurity(stock.getSecurity()) || StringUtils2
                        .isIndexCodeType(stock.getCodeType()));
    }

    /*
     * 获取当前使用的分时数据
     */
    private TrendBase getQuoteTrendAbstractPacket() {
        // isFive wins, then a history packet, then the leading-index or live packet that
        // isLeadingIndex selects.
        if (isFive) {
            return stockHistory;
        }
        if (null != this.timeShareHistory) {
            return this.timeShareHistory;
        } else if (isLeadingIndex) {
            return leadingIndexPacket;
        } else {
            return timeSharePacket;
        }
    }

    @Override
    public void onThemeChanged() {
        // Colours are looked up at every draw, so a redraw is enough to apply the new theme.
        refresh();
    }

    /**
     * 处理左右方向键，移动十字线
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right move the crosshair, wrapping at both ends, and consume the key; other
        // keys go to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            stepBack();
            invalidate();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            stepForward();
            invalidate();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 长按显示十字线，移动时十字线跟随，抬起后隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event except a move while no crosshair is shown, which returns
        // false so that move is not consumed.
        boolean result = false;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                longPressFired = false;
                touchX = event.getX();
                touchY = event.getY();

                // The crosshair appears only if the finger stays down for longPressDelay without
                // the timer being cancelled.
                handler.postDelayed(longPressRunnable, longPressDelay);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The timer is cancelled when the finger moves more than 30 px horizontally, or
                // more than 30 px vertically while the long press has not fired.
                if (Math.abs(event.getX() - touchX) > 30
                        || Math.abs(event.getY() - touchY) > 30 && !longPressFired) {
                    handler.removeCallbacks(longPressRunnable);
                }

                if (stock != null) {
                    float x = event.getX();
                    stock.getSecurity();
                    // With a crosshair shown, the crosshair follows the finger's x through
                    // indexAt.
                    if (hasCrossIndex()) {
                        this.crossIndex = this.indexAt(x);
                        this.refresh();
                    } else {
                        return result;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchX = 0;
                touchY = 0;

                // A release before the long press fired is a tap: the timer is cancelled and a
                // shown crosshair hides at once, with any pending hide removed first.
                if (!longPressFired) {
                    handler.removeCallbacks(longPressRunnable);

                    if (this.crossIndex != 0) {
                        handler.removeCallbacks(hideRunnable);
                        hideRunnable.run();
                    }
                } else {
                    // After a long press the crosshair stays for three seconds, then hideRunnable
                    // clears it.
                    if (this.crossIndex != 0) {
                        handler.postDelayed(hideRunnable, 3000);
                    }
                }

                longPressFired = false;

                break;
            }
            default:
                break;
        }
        result = true;
        return result;
    }

    /**
     * Runs on the view's handler after the delay: cancels a pending hide so a crosshair already
     * shown stays, sets the index from the finger-down x, and marks the press as fired for
     * ACTION_UP.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            float x = touchX;
            boolean hasIndex = hasCrossIndex();
            if (hasIndex) {
                handler.removeCallbacks(hideRunnable);
            }
            FenshiView.this.crossIndex = FenshiView.this.indexAt(x);
            FenshiView.this.refresh();
            longPressFired = true;
        }
    };

    /**
     * Tells the handler with message 988, then clears the crosshair and redraws.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (msgHandler != null) {
                Message msg = new Message();
                msg.what = 988;

                msgHandler.sendMessage(msg);
            }
            crossIndex = 0;
            FenshiView.this.refresh();
        }
    };

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        boolean result = false;
        float x = event.getX();
        // Only purely horizontal trackball motion moves the crosshair, by one minute in the sign's
        // direction; other motion goes to the default handling.
        if (0 == event.getY()) {
            if (x > 0) {
                stepForward();
            } else if (x < 0) {
                stepBack();
            }
            invalidate();
            result = true;
        } else {
            result = super.onTrackballEvent(event);
        }
        return result;
    }

    /**
     * Does not redraw; the new schema shows on the next draw.
     */
    public void setAbsColorSchemaType(ThemeStyle colorSchema) {
        this.colorSchema = colorSchema;
    }

    public void setAvgDelegate(AvgTextListener delegate) {
        this.avgTextListener = delegate;
    }

    /**
     * Recomputes the side columns for the new orientation; the caller triggers the redraw.
     */
    public void setLand(boolean landscape2) {
        this.dirty = true;
        this.landscape = landscape2;
        initDimensions();
    }

    public void setMsgHandler(Handler msgArrivalHandler) {
        msgHandler = msgArrivalHandler;
    }

    public void setOverlapPrcClosePrice(float referenceClosePrice) {
        this.overlapPrice = referenceClosePrice;
    }

    /**
     * Landscape reserves the width of "999.99" plus 7 px on the left and of "-00.00%" on the
     * right; portrait reserves none and draws its labels inside the plot.
     */
    private void initDimensions() {
        Paint amountTextPaint = new Paint();
        amountTextPaint.setTextSize(priceTextSize);
        amountTextPaint.setTypeface(typeface);

        if (landscape) {
            this.leftPadding = (int) amountTextPaint.measureText("999.99") + 7;
            this.rightDataWidth = (int) amountTextPaint.measureText("-00.00%");
        } else {
            this.leftPadding = 0;
            this.rightDataWidth = 0;
        }
        dataWidth = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_datawidth);
        dataFontHeight = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_fontheight);
    }

    /**
     * Builds the sessions, sessionMinutes, time offsets and labels for the stock; nothing is
     * rebuilt in isFive mode, and a null stock is only stored. It does not redraw.
     */
    public void setStock(Stock s) {
        this.stock = s;

        if (this.stock != null && this.stock.getSecurity() != null
                && CodeTable.getInstance() != null && !isFive) {
            ArrayList<ShortPair> sessions = new ArrayList<ShortPair>();
            List<ShortPair> groups = CodeTable.getInstance().initEncoder(
                    this.stock.getCodeType());
            // sessionMinutes is the sum of session lengths: (570,690) and (780,900) give 120 + 120
            // = 240.
            this.sessionMinutes = 0;
            if (null != groups && groups.size() > 0) {
                int gLen = groups.size();
                for (int i = 0; i < gLen; i++) {
                    ShortPair pair = groups.get(i);
                    this.sessionMinutes += pair.getSecond() - pair.getFirst();
                    ShortPair p = new ShortPair(pair.getFirst(), pair.getSecond());
                    sessions.add(p);
                }
            }

            // No sessions or a zero total from the code table: funds get 331 slots and two
            // sessions ending at 12:00 and 16:00, other securities 241 slots and sessions ending
            // at 11:30 and 15:00.
            if (this.sessionMinutes == 0) {
                sessions.clear();
                if (StringUtils2.isFundSecurity(this.stock.getSecurity())) {
                    this.sessionMinutes = this.extendedMinutes;
                    sessions.add(new ShortPair((short) (9 * 60 + 30), (short) (12 * 60)));
                    sessions.add(new ShortPair((short) (13 * 60), (short) (16 * 60)));

                } else {
                    this.sessionMinutes = this.defaultMinutes;
                    sessions.add(new ShortPair((short) (9 * 60 + 30), (short) (11 * 60 + 30)));
                    sessions.add(new ShortPair((short) (13 * 60), (short) (15 * 60)));
                }
            }
            // An upper limit of -1 turns off the time shift, so labels show the session minutes
            // only wrapped into a day.
            int upperLimit = CodeTable.getInstance().getUpperLimit(this.stock.getSecurity());
            if (-1 != upperLimit) {
                this.tradeTimeValid = true;
                // The limit is read as hours above the hundreds and minutes below: 930 gives 9 *
                // 60 + 30 = 570.
                this.baseMinute = upperLimit % 100 + (upperLimit / 100) * 60;
                this.hourOffset = CodeTable.getInstance().getLowerLimit(this.stock.getSecurity());
            } else {
                this.tradeTimeValid = false;
            }
            // The field is assigned before buildTimeLabels because that method reads sessions from
            // the field.
            this.sessions = sessions;
            buildTimeLabels();

        }
    }
}
