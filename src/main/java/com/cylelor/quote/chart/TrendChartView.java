/*
 * Draws an intraday price-and-volume chart on a canvas and leaves data-specific drawing to
 * subclasses through abstract hooks. Each onDraw recomputes four stacked rectangles (header,
 * price, time row, volume) from the view size. It then paints the background, borders and dashed
 * grids, calls drawUnderlay and drawOverlay, and draws the pulse dot last. The protected helpers
 * such as drawTrendLines and drawCrossLine read those rectangles and lastPoint as shared fields,
 * so they only place things correctly once a layout pass has run. Touch handling turns a 500 ms
 * hold into onLongPress, moves the cross line on drags through getIndexAt and setCrossIndex, and
 * hides it on a tap or 3 s after a long press is released.
 */
package com.cylelor.quote.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;
import java.util.Timer;

public abstract class TrendChartView extends View implements Refreshable
{
    /**
     * Half-size in pixels of the square that invalidateDot repaints around lastPoint; derived in
     * loadDimensions.
     */
    private int                   invalidateMargin;
    /**
     * Pixel position of the last plotted price; drawTrendLines updates it when asked, and
     * drawPulse and invalidateDot center on it.
     */
    protected PointF              lastPoint;
    protected float               headerHeight;
    protected float               footerHeight;
    /**
     * Relative heights of the price and volume areas; layoutPriceRect gives the price area 8/11 of
     * the space left after header and footer, and the volume area takes what remains.
     */
    protected int                 priceWeight              = 8;
    protected int                 volumeWeight             = 3;
    protected int                 labelTextSize;
    protected int                 axisTextSize;
    protected int                 lineWidth;
    protected int                 crossLineWidth;
    protected int                 focusRadius;
    protected float               textPadding;
    protected float               amountLineWidth;
    /**
     * Stacked areas recomputed on every onDraw by layoutRects; they stay null until the first
     * draw, so any helper that reads them must not run earlier.
     */
    protected RectF               headerRect;
    protected RectF               priceRect;
    protected RectF               timeRect;
    protected RectF               volumeRect;
    protected int                 borderWidth;
    /**
     * Border switches set by setBorders; drawBorder applies top only to the price area and bottom
     * only to the volume area, while left and right apply to both.
     */
    private boolean               showTopBorder            = true;
    private boolean               showLeftBorder           = true;
    private boolean               showRightBorder          = true;
    private boolean               showBottomBorder         = true;
    /**
     * True once longPressRunnable has run in the current gesture; ACTION_UP and ACTION_CANCEL use
     * it to choose between tap and long-press handling.
     */
    private boolean               longPressFired           = false;
    private boolean               drawShadow               = false;
    protected final Typeface      font                     = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    /**
     * Dash pattern of 6 px drawn and 4 px skipped, used by both grid helpers.
     */
    protected final DashPathEffect dashEffect              = new DashPathEffect(new float[] { 6, 4 }, 0);
    /**
     * Distance in pixels a finger may move from the down point before a pending long press is
     * cancelled.
     */
    private final float           touchSlop                = 30.0f;

    /**
     * Running top-left point used while stacking the rectangles; layoutVolumeRect leaves it at (0,
     * 0), which drawBackground then uses as the background's corner.
     */
    private PointF                layoutOrigin;
    
    protected Paint               paint;
    
    // 长按事件处理逻辑
    float                         downX                    = 0;
    float                         downY                    = 0;
    /**
     * Created with the constructing thread's looper, so both runnables run on that thread,
     * normally the UI thread.
     */
    private Handler               handler                  = new Handler();
    /**
     * Runs 500 ms after ACTION_DOWN unless removed first; it copies the stored down point into
     * locals and passes it to onLongPress.
     */
    private Runnable              longPressRunnable        = new Runnable()
                                                           {
                                                               @Override
                                                               public void run()
                                                               {
                                                                   // 触发长按事件
                                                                   float pressedX = downX;
                                                                   float pressedY = downY;
                                                                   if (isCrossLineMode())
                                                                   {
                                                                       // Cancels a hide still pending from an earlier long
                                                                       // press, so the cross line is not removed while the
                                                                       // new press is active.
                                                                       handler.removeCallbacks(hideRunnable);
                                                                   }
                                                                   onLongPress(pressedX, pressedY);
                                                                   // Set only after onLongPress returns, so ACTION_UP
                                                                   // treats the gesture as a long press and schedules
                                                                   // the delayed hide instead of hiding at once.
                                                                   longPressFired = true;
                                                               }
                                                           };
    /**
     * The same instance serves the immediate hide on a tap and the delayed hide after a long
     * press, so one removeCallbacks call cancels either.
     */
    private Runnable              hideRunnable             = new Runnable()
    {
        @Override
        public void run()
        {
            hideCrossLine();
        }
    };

    public abstract void onLongPress(float pressedX, float pressedY);
    
    public CrossLineListener      crossLineListener;
    /**
     * Paint for the inner pulse dot, left with default settings here.
     */
    private final Paint           circlePaint              = new Paint();

    public TrendChartView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        // The paint is created first, so initStyles can already use it; loadDimensions runs after
        // initStyles.
        paint = new Paint();
        this.initStyles();
        this.loadDimensions();
        this.lastPoint = new PointF();
    }

    public abstract void initStyles();

    public void loadDimensions()
    {
        this.headerHeight = this.getResources().getDimensionPixelSize(R.dimen.zero);
        this.footerHeight = this.getResources().getDimensionPixelSize(R.dimen.fenshi_time_row_height);
        this.labelTextSize = this.getResources().getDimensionPixelSize(R.dimen.font_smallest);
        this.lineWidth = this.getResources().getDimensionPixelSize(R.dimen.fenshi_line_width);
        // Example: lineWidth 3 gives a margin of 8, covering the pulse circle of radius lineWidth
        // * 2 plus 2 px; this must follow the read of lineWidth.
        this.invalidateMargin = this.lineWidth * 2 + 2;
        this.axisTextSize = this.getResources().getDimensionPixelSize(R.dimen.font_super_smallest);
        this.crossLineWidth = this.getResources().getDimensionPixelSize(R.dimen.fenshi_focus_line_width);
        this.focusRadius = this.getResources().getDimensionPixelSize(R.dimen.fenshi_focus_point_radius);
        this.textPadding = this.getResources()
                .getDimensionPixelSize(R.dimen.fenshi_textbox_padding);
        this.borderWidth = this.getResources().getDimensionPixelSize(R.dimen.fenshi_border_line_width);
        this.amountLineWidth = this.getResources().getDimensionPixelSize(R.dimen.fenshi_amount_line_width);
    }

    /**
     * 刷新视图的方法
     */
    @Override
    public void refresh()
    {
        // postInvalidate, unlike invalidate, may be called from any thread; the whole view is
        // repainted.
        this.postInvalidate();
    }

    /**
     * 表示是否为十字线模式
     */
    public abstract boolean isCrossLineMode();

    /**
     * Empty by default; subclasses may override.
     */
    public void onReset()
    {
    }

    /**
     * 停止脉搏效果的方法
     */
    public void stopPulse()
    {
        // Cancels the timer if one is set, turns the pulse off, and repaints only the small square
        // around lastPoint so the dot disappears without a full redraw.
        if (pulseTimer != null)
        {
            pulseTimer.cancel();
            pulseTimer = null;
        }
        pulseActive = false;
        invalidateDot();
    }

    /**
     * 获取某个坐标点的索引的方法
     */
    public abstract int getIndexAt(float x, float y);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // In cross-line mode the parent is told not to intercept, so a drag keeps reaching
        // onTouchEvent and moves the cross line instead of being taken by a scrolling parent;
        // otherwise interception is allowed again. This runs on every event before normal
        // dispatch.
        if (isCrossLineMode())
        {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else
        {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置十字线所在的index的方法
     */
    public abstract void setCrossIndex(int index);

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            // Each down starts a fresh gesture: the flag is cleared and a long press is scheduled
            // 500 ms later.
            case MotionEvent.ACTION_DOWN:
                // 开始计时
                longPressFired = false;
                downX = ev.getX();
                downY = ev.getY();
                handler.postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 重置
                downX = 0;
                downY = 0;
                // Without a long press this is a tap: the pending long press is dropped and, in
                // cross-line mode, any scheduled hide is replaced by an immediate one, so a tap
                // dismisses the cross line.
                if (!longPressFired)
                {
                    // 长按事件未触发，移除长按事件
                    handler.removeCallbacks(longPressRunnable);
                    // 单击则在点击后关闭十字线，点击后不显示十字线
                    if (isCrossLineMode())
                    {
                        handler.removeCallbacks(hideRunnable);
                        hideRunnable.run();
                    }
                }
                else
                {
                    // 长按事件触发后，放开手指3秒后自动隐藏十字线
                    if (isCrossLineMode())
                    {
                        // After a long press the cross line stays up; the hide runs 3000 ms after
                        // release unless a new long press removes it first.
                        handler.postDelayed(hideRunnable, 3000);
                    }
                }
                longPressFired = false;
                break;
            // By operator precedence the test reads as a horizontal move beyond touchSlop, or a
            // vertical move beyond it while no long press has fired; either removes the pending
            // long press. Example: down at (100, 50) and a move to (135, 52) gives dx 35 > 30 and
            // cancels it.
            case MotionEvent.ACTION_MOVE:
                // 移动中的规则
                if (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop && !longPressFired)
                {
                    handler.removeCallbacks(longPressRunnable);
                }
                // In cross-line mode each move maps the finger to a data index and moves the cross
                // line there, consuming the event; outside that mode the move returns false.
                if (isCrossLineMode())
                {
                    setCrossIndex(getIndexAt(ev.getX(), ev.getY()));
                    break;
                }
                return false;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events of the gesture
        // coming to this view.
        return true;
    }

    /**
     * 隐藏十字线的方法
     */
    public abstract void hideCrossLine();

    /**
     * Repaints only the square of side 2 * invalidateMargin centered on lastPoint; e.g. lastPoint
     * (200, 80) with margin 8 repaints (192, 72) to (208, 88).
     */
    private void invalidateDot()
    {
        this.postInvalidate((int) this.lastPoint.x - invalidateMargin,
                (int) this.lastPoint.y - invalidateMargin, (int) this.lastPoint.x
                        + invalidateMargin, (int) this.lastPoint.y + invalidateMargin);
    }

    /**
     * Full line height from the top to the bottom font metric, rounded up; e.g. top -11.2 and
     * bottom 2.9 give 14.1, returned as 15.
     */
    protected int getFontHeight(Paint paint)
    {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Returns DOWN_COLOR when the first argument is above the second, UP_COLOR when below,
     * FLAT_COLOR when equal. drawTrendLines passes the previous price first and the current one
     * second, so a bar whose price fell from 10.2 to 10.0 gets DOWN_COLOR.
     */
    protected int getPriceColor(double price, double baseline)
    {
        return (price > baseline) ? ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR) : (price < baseline) ? ThemeManager.getInstance().getColor(
                ThemeColor.UP_COLOR) : ThemeManager.getInstance().getColor(ThemeColor.FLAT_COLOR);
    }

    /**
     * Must run after layoutRects, which creates layoutOrigin and leaves it at (0, 0), so the fill
     * covers the whole view.
     */
    protected void drawBackground(Canvas canvas)
    {
        this.paint.setAntiAlias(true);
        this.paint.setColor(ResourceManager.getColorValue("fenshi_and_kline_background"));
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(this.layoutOrigin.x, this.layoutOrigin.y, this.layoutOrigin.x
                + this.getWidth(), this.layoutOrigin.y + this.getHeight(), this.paint);
    }

    /**
     * Places the header at the current offset across the full view width and moves the offset down
     * by headerHeight for the next rectangle; after the first layout the RectF is reused rather
     * than reallocated.
     */
    private void layoutHeaderRect(PointF offset)
    {
        if (this.headerRect == null)
        {
            this.headerRect = new RectF(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + this.headerHeight);
        }
        else
        {
            this.headerRect.set(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + this.headerHeight);
        }
        offset.offset(0, this.headerHeight);
    }

    private void drawPriceBorder(Canvas canvas, Paint paint)
    {
        this.drawBorder(canvas, this.priceRect, paint, false);
    }

    private void drawVolumeBorder(Canvas canvas, Paint paint)
    {
        this.drawBorder(canvas, this.volumeRect, paint, true);
    }

    /**
     * Draws one volume bar per point, then the optional filled area, the optional average line and
     * the price line. Points are spaced evenly from offset to unit over length slots, so fewer
     * points than length leave the right side empty. A price maps down from priceRect.top by
     * (marketdata - price) / type4pricemax of the area height; volume maps up from
     * volumeRect.bottom in proportion to maxVolume. Nothing is drawn for a null or empty list.
     */
    protected void drawTrendLines(Canvas canvas, float offset, float unit, int length,
            List<PricePoint> pricePoints, boolean isAverageLineDrawn, long maxVolume, float yc,
            double marketdata, double type4pricemax, Paint paint, boolean needUpdateLastPoint)
    {
        if (pricePoints != null && pricePoints.size() > 0)
        {
            float left = offset;
            // Span in pixels between the left start and the right edge passed as unit.
            float screenwidth = unit - left;
            Path shadowPath = new Path();
            Path linePath = new Path();
            Path avgPath = new Path();
            float paintLineWidth = this.amountLineWidth;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paintLineWidth);
            float x = 0;
            float price = 0;
            for (int i = 0; i < pricePoints.size(); i++)
            {
                PricePoint pricePoint = pricePoints.get(i);
                // Example: marketdata 11, price 10, type4pricemax 2 gives 0.5, so the price sits
                // halfway down priceRect; a price equal to marketdata lands on the top edge.
                double pervalue = (marketdata - pricePoint.getPrice()) / type4pricemax;
                double avgValue = (marketdata - pricePoint.getAveragePrice()) / type4pricemax;
                // Example: offset 0, unit 400, length 240 puts point 120 at x 200.
                x = screenwidth * i / length + left;
                price = (float) (this.priceRect.top + pervalue * this.priceRect.height());
                float avg = (float) (this.priceRect.top + avgValue * this.priceRect.height());
                // Bar top; e.g. maxVolume 1000 and volume 250 put it three quarters of the way
                // down volumeRect, so the bar covers the bottom quarter.
                float y = volumeRect.top + volumeRect.height() * (maxVolume - pricePoint.getVolume())
                        / maxVolume;
                // The first point starts each path and later points extend it.
                if (i == 0)
                {
                    linePath.moveTo(x, price);
                    if (drawShadow)
                    {
                        // The fill outline runs 1 px above the price line.
                        shadowPath.moveTo(x, price - 1);
                    }
                    if (isAverageLineDrawn)
                    {
                        avgPath.moveTo(x, avg);
                    }
                }
                else
                {
                    linePath.lineTo(x, price);
                    if (drawShadow)
                    {
                        shadowPath.lineTo(x, price - 1);
                    }
                    if (isAverageLineDrawn)
                    {
                        avgPath.lineTo(x, avg);
                    }
                }
                // Each bar's colour compares the previous price with this one, and for the first
                // bar the caller's yc stands as the previous price; yc is then replaced so the
                // next bar compares against this point.
                paint.setColor(this.getPriceColor(yc, pricePoint.getPrice()));
                // Bars use amountLineWidth and are drawn at once, under all the paths drawn after
                // the loop.
                canvas.drawLine(x, y, x, volumeRect.bottom, paint);
                yc = pricePoint.getPrice();
            }
            // lastPoint becomes the final point plotted, which drawPulse and invalidateDot use.
            if (needUpdateLastPoint)
            {
                this.lastPoint.set(x, price);
            }
            // The paths use lineWidth, switched only after the bars were drawn.
            paint.setStrokeWidth(this.lineWidth);
            paint.setAntiAlias(true);
            if (drawShadow)
            {
                // Closes the fill down to 1 px above priceRect.bottom and back to the left start.
                shadowPath.lineTo(x, this.priceRect.bottom - 1);
                shadowPath.lineTo(left, this.priceRect.bottom - 1);
                shadowPath.close();

                // The shape's standard size equals the bounds set below, so the path is drawn at
                // scale 1 in its own canvas coordinates.
                PathShape shape = new PathShape(shadowPath, (int) x - left, this.priceRect.height());
                ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint()
                        .setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_FILL_COLOR));
                shapeDrawable.getPaint().setAntiAlias(true);
                shapeDrawable.setBounds(0, 0, (int) (x - left), (int) (this.priceRect.height()));
                shapeDrawable.draw(canvas);
            }

            // The fill and the average line are drawn before the price line, so the price line
            // ends up on top.
            if (isAverageLineDrawn)
            {
                paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_AVERAGE_LINE_COLOR));
                canvas.drawPath(avgPath, paint);
            }
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_LINE_COLOR));
            canvas.drawPath(linePath, paint);

        }
    }

    /**
     * Pulse state read by drawPulse; stopPulse cancels the timer and clears the flag.
     */
    private boolean       pulseActive    = false;
    private Timer         pulseTimer     = null;
    private int           innerDotRadius;

    float                 pendingOffset = 0f;

    /**
     * Turns the filled area under the price line on or off in drawTrendLines from the next draw.
     */
    public void setDrawShadow(boolean drawShadow)
    {
        this.drawShadow = drawShadow;
    }

    /**
     * Size of a padded text label: width adds textPadding on both sides, height adds it once to
     * the font height; e.g. text 40 px wide, font height 15 and padding 4 give 48 by 19.
     */
    public class TextBox
    {
        private float width;
        private float height;

        public TextBox(String text, Paint paint)
        {
            this.height = getFontHeight(paint) + textPadding;
            this.width = paint.measureText(text) + textPadding * 2;
        }

        public float getWidth2()
        {
            return this.width;
        }

        public float getHeight2()
        {
            return this.height;
        }
    }

    /**
     * Stacks header, price, time and volume from the top in that order; the order matters because
     * each step moves the shared offset and layoutVolumeRect reads the three rectangles already
     * set.
     */
    private void layoutRects()
    {
        if (this.layoutOrigin == null)
        {
            this.layoutOrigin = new PointF(0, 0);
        }
        else
        {
            this.layoutOrigin.set(0, 0);
        }
        this.layoutHeaderRect(this.layoutOrigin);
        this.layoutPriceRect(this.layoutOrigin);
        this.layoutTimeRect(this.layoutOrigin);
        this.layoutVolumeRect(this.layoutOrigin);

    }

    /**
     * Configures the shared paint for stroked borders; drawFrame calls it before the borders and
     * grids, which inherit these settings.
     */
    private void setBorderPaint(Paint paint)
    {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.borderWidth);
        paint.setAntiAlias(false);
    }

    /**
     * Filled circle of radius focusRadius in the cross-line colour at the given point.
     */
    protected void drawFocusPoint(Canvas canvas, float x, float y, Paint paint)
    {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, this.focusRadius, paint);
    }

    /**
     * The vertical line spans the price and volume areas but skips the time row between them; the
     * horizontal line spans only the price area, and the price labels are drawn at the same y.
     */
    protected void drawCrossLine(Canvas canvas, float x, float y, QuoteRowSelection info, Paint paint)
    {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStrokeWidth(this.crossLineWidth);
        canvas.drawLine(x, this.priceRect.top, x, this.priceRect.bottom, paint);
        canvas.drawLine(x, this.volumeRect.top, x, this.volumeRect.bottom, paint);
        canvas.drawLine(this.priceRect.left, y, this.priceRect.right, y, paint);
        drawPriceCrossLabel(canvas, y, info, paint);
    }

    /**
     * text1 is left-aligned at priceRect.left and text2 right-aligned at priceRect.right, both on
     * baseline offset, in the up colour.
     */
    protected void drawUpAxisLabels(Canvas canvas, String text1, String text2,
            int axisIndex, float offset, Paint paint)
    {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text1, this.priceRect.left, offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text2, this.priceRect.right, offset, paint);
    }

    /**
     * Same layout as drawUpAxisLabels, in the down colour.
     */
    protected void drawDownAxisLabels(Canvas canvas, String text1, String text2,
            int axisIndex, float offset, Paint paint)
    {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text1, this.priceRect.left, offset, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text2, this.priceRect.right, offset, paint);
    }

    /**
     * The right-hand label is the fixed string 0.00% and is drawn only when isPercentage is true.
     */
    protected void drawBaseLabel(Canvas canvas, String text, boolean isPercentage, int align,
            float offset, Paint paint)
    {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, this.priceRect.left, offset, paint);
        if (isPercentage)
        {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("0.00%", this.priceRect.right, offset, paint);
        }
    }

    /**
     * Draws the price text in a box at the left edge and the change rate in a box at the right
     * edge, both centered on y and kept inside priceRect. Both boxes take the left box's height,
     * which equals the right one's because the same paint measures both.
     */
    protected void drawPriceCrossLabel(Canvas canvas, float y, QuoteRowSelection info, Paint paint)
    {
        paint.setTextSize(this.labelTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        TextBox left = new TextBox(info.getPriceText(), paint);
        TextBox right = new TextBox(info.getPriceChangeRate(), paint);
        // Clamping example: priceRect from 0 to 300 and box height 20; y 5 gives top -5, raised to
        // 0 with bottom 20; y 295 gives bottom 305, lowered to 300 with top 280.
        float top = y - left.getHeight2() / 2;
        if (top < this.priceRect.top)
        {
            top = this.priceRect.top;
        }
        float bottom = top + left.getHeight2();
        if (bottom > this.priceRect.bottom)
        {
            bottom = this.priceRect.bottom;
            top = bottom - left.getHeight2();
        }
        RectF leftRect = new RectF(this.priceRect.left, top, this.priceRect.left
                + left.getWidth2(), bottom);
        RectF rightRect = new RectF(this.priceRect.right - right.getWidth2(), top,
                this.priceRect.right, bottom);

        canvas.drawRect(leftRect, paint);
        canvas.drawRect(rightRect, paint);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        // Baseline sits a quarter of the box height above its bottom.
        canvas.drawText(info.getPriceText(), leftRect.left + textPadding, leftRect.bottom
                - left.getHeight2() / 4, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(info.getPriceChangeRate(), rightRect.right - textPadding, rightRect.bottom
                - right.getHeight2() / 4, paint);
    }

    /**
     * Centers a box for the time text on x within the time row and clamps it horizontally; e.g.
     * width 60, x 10 and timeRect.left 0 give left -20, moved to 0 with right 60. A box wider than
     * the row ends up aligned to the right edge, since the right check runs last.
     */
    protected void drawTimeCrossLabel(Canvas canvas, float x, float y, QuoteRowSelection info,
            Paint paint)
    {
        String textLabel = info.getTimeText();
        paint.setTextSize(this.labelTextSize);
        float width = paint.measureText(textLabel) + textPadding * 2;
        float left = x - width / 2;
        float right = x + width / 2;
        if (left < this.timeRect.left)
        {
            left = this.timeRect.left;
            right = left + width;
        }
        if (right > this.timeRect.right)
        {
            right = this.timeRect.right;
            left = right - width;
        }
        paint.setTextSize(this.labelTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        RectF labelRect = new RectF(left, this.timeRect.top, right, this.timeRect.bottom);
        canvas.drawRect(labelRect, paint);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(textLabel, labelRect.left + textPadding, labelRect.bottom
                - labelRect.height() / 4, paint);
    }

    

    /**
     * Each entry is added to borderRect.left as a pixel offset, giving one dashed vertical line
     * per entry from top to bottom; the caller's path effect is restored afterwards.
     */
    protected void drawTimeGrid(Canvas canvas, RectF borderRect, List<Integer> indexes, Paint paint)
    {
        PathEffect effect = paint.getPathEffect();
        paint.setPathEffect(this.dashEffect);

        // 绘制分时竖线
        Path line = new Path();
        for (Integer index : indexes)
        {
            line.moveTo(borderRect.left + index, borderRect.top);
            line.lineTo(borderRect.left + index, borderRect.bottom);
        }
        canvas.drawPath(line, paint);
        paint.setPathEffect(effect);
    }

    /**
     * Draws at x = offset with the given alignment, on a baseline 2 * textPadding above the time
     * row's bottom.
     */
    protected void drawTimeLabel(Canvas canvas, String label, Paint.Align align, float offset, Paint paint)
    {
        paint.setTextAlign(align);
        canvas.drawText(label,  offset, this.timeRect.bottom
                - textPadding * 2, paint);
    }

    /**
     * Applied by drawBorder on the next draw.
     */
    public void setBorders(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom)
    {
        this.showLeftBorder = showLeft;
        this.showTopBorder = showTop;
        this.showRightBorder = showRight;
        this.showBottomBorder = showBottom;
    }

    /**
     * Draws partitions - 1 evenly spaced dashed lines inside the rectangle, none on its edges;
     * e.g. 4 partitions on a 300 px area give lines at 75, 150 and 225, and 1 partition draws
     * none.
     */
    private void drawHorizontalGrid(Canvas canvas, RectF borderRect, int partitions, Paint paint)
    {
        PathEffect effect = paint.getPathEffect();
        paint.setPathEffect(this.dashEffect);

        Path path = new Path();
        float height = borderRect.height() / partitions;
        for (int i = 1; i < partitions; i++)
        {
            path.moveTo(borderRect.left, borderRect.top + i * height);
            path.lineTo(borderRect.right, borderRect.top + i * height);
        }
        canvas.drawPath(path, paint);

        paint.setPathEffect(effect);
    }

    /**
     * Each line is inset by borderWidth from its edge. For the price area (isVolume false) the top
     * depends on showTopBorder and the bottom is always drawn; for the volume area the top is
     * always drawn and the bottom depends on showBottomBorder.
     */
    private void drawBorder(Canvas canvas, RectF borderRect, Paint paint, boolean isVolume)
    {
        if (isVolume || this.showTopBorder)
        {
            canvas.drawLine(borderRect.left, borderRect.top + borderWidth, borderRect.right,
                    borderRect.top + borderWidth, paint);
        }

        if (!isVolume || this.showBottomBorder)
        {
            canvas.drawLine(borderRect.left, borderRect.bottom - borderWidth, borderRect.right,
                    borderRect.bottom - borderWidth, paint);
        }
        if (this.showLeftBorder)
        {
            canvas.drawLine(borderRect.left + borderWidth, borderRect.top, borderRect.left
                    + borderWidth, borderRect.bottom, paint);
        }

        if (this.showRightBorder)
        {
            canvas.drawLine(borderRect.right - borderWidth, borderRect.top, borderRect.right
                    - borderWidth, borderRect.bottom, paint);
        }
    }

    /**
     * The order sets the stacking: background first, then borders and grids sharing the border
     * paint, then the subclass underlay over them.
     */
    private void drawFrame(Canvas canvas)
    {
        // 绘制背景
        this.drawBackground(canvas);
        // 设置边框画笔的方法
        this.setBorderPaint(this.paint);
        // 绘制价格的边框的方法
        this.drawPriceBorder(canvas, this.paint);
        // 绘制成交量的边框的方法
        this.drawVolumeBorder(canvas, this.paint);
        // 绘制价格的表格的方法
        this.drawPriceGrid(canvas, this.paint);
        // 绘制成交量的表格的方法
        this.drawVolumeGrid(canvas, this.paint);
        // 绘制上层的方法
        this.drawUnderlay(canvas, this.paint);
    }

    /**
     * A negative volume shows as dashes, otherwise the formatted number; the baseline is one font
     * height below volumeRect.top, so the text sits just inside the top edge.
     */
    protected void drawVolumeInfo(Canvas canvas, PricePoint pricePoint, Paint paint)
    {
        String textVolume;
        long volume = pricePoint.getVolume();

        if (volume < 0)
        {
            textVolume = "量 --";
        }
        else
        {
            textVolume = "量 " + StringUtils2.formatNumber(volume + "", 2);
        }
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.AMOUNT_COLOR));
        paint.setTextSize(this.axisTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(textVolume, this.volumeRect.left, this.volumeRect.top
                + getFontHeight(paint), paint);
    }

    private void drawVolumeGrid(Canvas canvas, Paint paint)
    {
        this.drawHorizontalGrid(canvas, this.volumeRect, 2, paint);
    }

    /**
     * Puts maxVolume at the top right and half of it, by integer division (1001 gives 500), near
     * the middle grid line at baseline top + (height + fontHeight / 2) / 2; e.g. height 100 and
     * font height 16 give top + 54.
     */
    protected void drawVolumeLabels(Canvas canvas, long maxVolume, Paint paint)
    {
        String maxVolumeLabel = StringUtils2.formatNumber(maxVolume + "", 2);
        String halfVolumeLabel = StringUtils2.formatNumber(maxVolume / 2 + "", 2);

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(this.axisTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(maxVolumeLabel, this.volumeRect.right, this.volumeRect.top
                + getFontHeight(paint), paint);
        canvas.drawText(halfVolumeLabel, this.volumeRect.right, this.volumeRect.top
                + (this.volumeRect.height() + getFontHeight(paint) / 2) / 2, paint);
    }

    /**
     * 绘制上层，子类继承必须添加代码
     */
    public abstract void drawUnderlay(Canvas canvas, Paint paint);

    public abstract void drawOverlay(Canvas canvas, Paint paint);

    private void drawPriceGrid(Canvas canvas, Paint paint)
    {
        this.drawHorizontalGrid(canvas, this.priceRect, 4, paint);
    }

    /**
     * Draws nothing while the pulse is off; otherwise an outer circle of radius lineWidth * 2 with
     * the shared paint, then the inner dot with circlePaint, both at lastPoint.
     */
    private void drawPulse(Canvas canvas)
    {
        if (this.pulseActive)
        {
            this.paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_ALIVE_COLOR));
            canvas.drawCircle(this.lastPoint.x, this.lastPoint.y, this.lineWidth * 2, this.paint);
            canvas.drawCircle(this.lastPoint.x, this.lastPoint.y, this.innerDotRadius,
                    this.circlePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Layout runs on every draw so the rectangles follow size changes; the overlay goes over
        // frame and underlay, and the pulse is drawn last.
        this.layoutRects();
        this.drawFrame(canvas);
        this.drawOverlay(canvas, this.paint);
        this.drawPulse(canvas);
    }

    private void layoutPriceRect(PointF offset)
    {
        // Example: view height 550, header 0, footer 50 gives 500 * 8 / 11, about 363.6; the float
        // operand keeps the fraction.
        float height = (this.getHeight() - this.headerHeight - this.footerHeight)
                * this.priceWeight / (this.priceWeight + this.volumeWeight);

        if (this.priceRect == null)
        {
            this.priceRect = new RectF(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + height);
        }
        else
        {
            this.priceRect.set(offset.x, offset.y, offset.x + this.getWidth(), offset.y + height);
        }
        offset.offset(0, height);
    }

    /**
     * The time row sits between the price and volume areas and is footerHeight tall.
     */
    private void layoutTimeRect(PointF offset)
    {
        if (this.timeRect == null)
        {
            this.timeRect = new RectF(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + this.footerHeight);
        }
        else
        {
            this.timeRect.set(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + this.footerHeight);
        }
        offset.offset(0, this.footerHeight);
    }

    private void layoutVolumeRect(PointF offset)
    {
        // Takes what is left minus 1 px; e.g. 550 - 0 - 363.6 - 50 - 1 = 135.4. It reads the other
        // three rectangles, so they must be laid out first.
        float height = this.getHeight() - this.headerRect.height() - this.priceRect.height()
                - this.timeRect.height() - 1;

        if (this.volumeRect == null)
        {
            this.volumeRect = new RectF(offset.x, offset.y, offset.x + this.getWidth(), offset.y
                    + height);
        }
        else
        {
            this.volumeRect.set(offset.x, offset.y, offset.x + this.getWidth(), offset.y + height);
        }
        // Resetting to (0, 0) is what drawBackground relies on for its corner.
        offset.set(0, 0);
    }
    

    /**
     * Stores the listener in the public crossLineListener field; passing null clears it.
     */
    public void setFenshiCrossLineListener(CrossLineListener crossLineListener)
    {
        this.crossLineListener = crossLineListener;
    }
}
