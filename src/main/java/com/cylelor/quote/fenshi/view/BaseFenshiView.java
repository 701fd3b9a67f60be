/*
 * Draws an intraday price chart as a stacked title row, price area, time row and volume area, and
 * handles the touch cursor and a pulsing marker on the latest price. Each onDraw recomputes the
 * four rectangles from the view size, paints the background, borders and dashed grid, hands the
 * content layer to the subclass, then draws the pulse on top. Subclasses supply the presenter,
 * content drawing, cursor index lookup and cursor state; the touch handler calls back into them. A
 * Timer thread animates the pulse radius and alpha and posts partial redraws around
 * lastPricePoint.
 */
package com.cylelor.quote.fenshi.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cylelor.quote.fenshi.model.BaseFenshiItem;
import com.cylelor.quote.fenshi.model.BaseFenshiSelectedItem;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.wellebex.winner.tools.Tool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFenshiView extends View implements IBaseFenshiView {

    protected Paint paint;
    /**
     * Price area and volume area share the height left after the title and time rows in an 8:3
     * ratio.
     */
    protected int fenshiHeightWeight = 8;
    protected int amountHeightWeight = 3;
    protected float titleRowHeight;
    protected float timeRowHeight;
    protected int defaultTextSize;
    protected int lineWidth;
    protected int amountTextSize;
    protected int focusLineWidth;
    protected int focusPointRadius;
    protected float textboxPadding;
    protected int borderLineWidth;
    protected float amountLineMinWidth;
    private PointF rectTopAndLeftPoint;
    protected RectF titleRect;
    protected RectF fenshiRect;
    protected RectF timeRect;
    protected RectF amountRect;
    protected final Typeface regularTextType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    protected final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6, 4}, 0);
    /**
     * Movement slop in pixels; moving farther than this from the down point cancels a pending long
     * press.
     */
    private final float touchOffset = 30.0f;
    float touchX = 0;
    float touchY = 0;

    public FenshiCrossLineListener fenshiCrossLineListener;
    private Handler touchHandler = new Handler();


    /**
     * Runs 500 ms after ACTION_DOWN unless cancelled, passing the down coordinates saved in touchX
     * and touchY to onLongClick.
     */
    private Runnable mLongClickRunnable = new Runnable() {

        @Override
        public void run() {
            float x = touchX;
            float y = touchY;
            onLongClick(x, y);
        }
    };

    /**
     * Posted 2000 ms after the finger lifts while the cursor is shown, and cancelled by the next
     * ACTION_DOWN, so the cursor stays up while the user keeps touching.
     */
    private Runnable clearSelectedLineRunnable = new Runnable() {

        @Override
        public void run() {
            onClearSelectedLine();
        }
    };
    /**
     * Pulse radius and alpha, changed on the Timer thread each tick and reset to 10 and 200 when
     * alpha goes below zero.
     */
    private int mBringRadius = 10;
    private int mBringAlpha = 200;
    private final Paint mBringPaint = new Paint();
    /**
     * Set only by startFlashing and cleared by stopFlashing; drawHeartBeatCircle draws nothing
     * while it is false.
     */
    private boolean shouldFlashing = false;//是否允许闪烁
    private Timer mBringTimer = null;
    /**
     * Pixel position of the last price point, written by drawFenshiAndAmountLinesByLineX when
     * asked and read by the pulse timer and drawHeartBeatCircle.
     */
    protected PointF lastPricePoint;

    public BaseFenshiView(Context context) {
        super(context);
        init();
    }

    /**
     * initPresenter runs from the superclass constructor, so subclass field initializers have not
     * yet run when it is called; dimensions are loaded after it.
     */
    private void init() {
        paint = new Paint();
        initPresenter();
        initDimension();

        lastPricePoint = new PointF();
    }

    /**
     * While the cursor is shown, the parent is told not to intercept touches, so a drag moves the
     * cursor instead of scrolling a surrounding container.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSelectedLineVisible()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true for handled events so later MOVE and UP events keep arriving; only a MOVE while
     * no cursor is shown returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                // With the cursor already shown, a tap moves it at once and cancels the pending
                // auto-clear; otherwise a long press is armed.
                if (isSelectedLineVisible()) {
                    touchHandler.removeCallbacks(clearSelectedLineRunnable);
                    int position = findCursorIndex(touchX, touchY);
                    onLineSelected(position);
                } else {
                    touchHandler.postDelayed(mLongClickRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked before the visibility test so a drag without a cursor still cancels the
                // long press before the event is declined.
                if ((Math.abs(event.getX() - touchX) > touchOffset) || (Math.abs(event.getY() - touchY) > touchOffset)) {
                    touchHandler.removeCallbacks(mLongClickRunnable);
                }
                if (!isSelectedLineVisible()) {
                    return false;
                }
                int position = findCursorIndex(event.getX(), event.getY());
                onLineSelected(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the down point and cancelling the long press means a lift before 500
                // ms never opens the cursor.
                touchX = 0;
                touchY = 0;
                touchHandler.removeCallbacks(mLongClickRunnable);
                if (isSelectedLineVisible()) {
                    touchHandler.postDelayed(clearSelectedLineRunnable, 2000);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 初始化布局尺寸
     */
    public void initDimension() {
        titleRowHeight = getResources().getDimensionPixelSize(R.dimen.qf_fs_title_multi_height);
        timeRowHeight = getResources().getDimensionPixelSize(R.dimen.qf_fs_time_row_height);
        defaultTextSize = getResources().getDimensionPixelSize(R.dimen.qf_fs_text_default_size);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.qf_fs_line_width);
        amountTextSize = getResources().getDimensionPixelSize(R.dimen.qf_fs_text_amount_size);
        focusLineWidth = getResources().getDimensionPixelSize(R.dimen.qf_fs_focus_line_width);
        focusPointRadius = getResources().getDimensionPixelSize(R.dimen.qf_fs_focus_point_raduis);
        textboxPadding = getResources().getDimensionPixelSize(R.dimen.qf_fs_fixed_textbox_padding);
        borderLineWidth = getResources().getDimensionPixelSize(R.dimen.qf_fs_border_width);
        amountLineMinWidth = getResources().getDimensionPixelSize(R.dimen.qf_amount_column_min_width);
    }

    /**
     * Rectangles are rebuilt each frame so a size change is reflected without a separate layout
     * hook; the pulse is drawn last to sit above the price line.
     */
    protected void onDraw(Canvas canvas) {
        initRects();
        drawBackLayer(canvas);
        drawContentLayer(canvas, paint);
        drawHeartBeatCircle(canvas);
    }

    /**
     * Draws the fading gradient ring at the current pulse radius, then a solid dot of
     * focusPointRadius in the alive color at the same point.
     */
    private void drawHeartBeatCircle(Canvas canvas) {

        if (shouldFlashing) {

            canvas.drawCircle(lastPricePoint.x, lastPricePoint.y, mBringRadius, mBringPaint);
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_ALIVE_COLOR));
            canvas.drawCircle(lastPricePoint.x, lastPricePoint.y, focusPointRadius, paint);

        }

    }


    /**
     * Does nothing if a timer already exists, so repeated calls do not stack timers.
     */
    @Override
    public void startFlashing() {

        if (mBringTimer == null) {
            mBringTimer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    // Skips the tick while either coordinate of the last price point is at or
                    // below -1.
                    if (lastPricePoint.x > -1 && lastPricePoint.y > -1) {
                        // Starting at alpha 200 and radius 10, ticks give 150/15, 100/20, 50/25,
                        // 0/30, then -50 resets to 200/10, so one pulse cycle is five ticks or two
                        // seconds at the 400 ms period.
                        mBringAlpha = mBringAlpha - 50;
                        mBringRadius = mBringRadius + 5;
                        if (mBringAlpha < 0) {
                            mBringAlpha = 200;
                            mBringRadius = 10;
                        }
                        RadialGradient r = new RadialGradient(lastPricePoint.x, lastPricePoint.y, mBringRadius, Integer.MAX_VALUE, ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_ALIVE_COLOR),
                                Shader.TileMode.REPEAT);
                        mBringPaint.setShader(r);
                        mBringPaint.setAlpha(mBringAlpha);
                        // Only a 60 by 60 pixel square around the point is redrawn; the largest
                        // radius of 30 fits inside it. postInvalidate is used because this runs on
                        // the Timer thread.
                        postInvalidate((int) lastPricePoint.x - 30, (int) lastPricePoint.y - 30, (int) lastPricePoint.x + 30, (int) lastPricePoint.y + 30);

                    }
                }
            };
            // First tick after 100 ms, then every 400 ms.
            mBringTimer.schedule(task, 100, 400);


            shouldFlashing = true;
        }

    }

    /**
     * Cancels and drops the timer so a later startFlashing can create a new one, then redraws
     * around the point to erase the last ring.
     */
    public void stopFlashing() {
        if (mBringTimer != null) {
            mBringTimer.cancel();
            mBringTimer = null;
        }
        shouldFlashing = false;
        postInvalidate((int) lastPricePoint.x - 20, (int) lastPricePoint.y - 20, (int) lastPricePoint.x + 20, (int) lastPricePoint.y + 20);

    }

    public abstract void initPresenter();

    public abstract void drawContentLayer(Canvas canvas, Paint paint);

    /**
     * Filled dot in the cross line color at the cursor point, with radius focusPointRadius.
     */
    protected void drawCrossLinePoint(Canvas canvas, float cx, float cy, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, focusPointRadius, paint);
    }

    /**
     * The vertical line spans both the price and volume areas but skips the time row between them;
     * the horizontal line stays in the price area, followed by the price and percentage labels at
     * that height.
     */
    protected void drawCrossLine(Canvas canvas, float x, float y, BaseFenshiSelectedItem selectedItem, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStrokeWidth(focusLineWidth);
        canvas.drawLine(x, fenshiRect.top, x, fenshiRect.bottom, paint);
        canvas.drawLine(x, amountRect.top, x, amountRect.bottom, paint);
        canvas.drawLine(fenshiRect.left, y, fenshiRect.right, y, paint);
        drawCrossLineTextBox(canvas, y, selectedItem, paint);
    }

    /**
     * Centers a label box on the cursor x in the time row and slides it back inside the row.
     * Example: box width 80, lineX 20, timeRect.left 0 gives left -20, clamped to left 0 and right
     * 80.
     */
    protected void drawCrossLineTime(Canvas canvas, float lineX, float lineY, BaseFenshiSelectedItem selectedItem, Paint paint) {
        String time = selectedItem.getTime();
        float width = paint.measureText(time) + textboxPadding * 2;
        float left = lineX - width / 2;
        float right = lineX + width / 2;
        if (left < timeRect.left) {
            left = timeRect.left;
            right = left + width;
        }
        if (right > timeRect.right) {
            right = timeRect.right;
            left = right - width;
        }
        paint.setTextSize(defaultTextSize);
        //画时间框
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        RectF timeBox = new RectF(left, timeRect.top, right, timeRect.bottom);
        canvas.drawRect(timeBox, paint);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        // Baseline sits a quarter of the box height above its bottom.
        canvas.drawText(time, timeBox.left + textboxPadding, timeBox.bottom - timeBox.height() / 4, paint);
    }

    /**
     * A negative amount is shown as "--"; otherwise the value is formatted with a unit to two
     * decimals and drawn at the top left of the volume area.
     */
    protected void drawAmountByFenshiItem(Canvas canvas, BaseFenshiItem fenshiItem, Paint paint) {
        long amount = fenshiItem.getAmount();
        String amountStr = "量 " + (amount < 0 ? "--" : Tool.numberToStringWithUnit("" + amount, 2));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.AMOUNT_COLOR));
        paint.setTextSize(amountTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(amountStr, amountRect.left, amountRect.top + getTextHeight(paint), paint);
    }

    /**
     * Baseline sits textboxPadding above the bottom of the title row.
     */
    protected void drawTitleText(Canvas canvas, String title, Paint paint) {
        paint.setAntiAlias(true);
        paint.setAlpha(0);
        paint.setTextSize(defaultTextSize);
        paint.setColor(getResources().getColor(R.color.qs_mask_color));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(title, titleRect.left, titleRect.bottom - textboxPadding, paint);
    }

    /**
     * Builds two boxes of the same height centered on lineY, price at the left edge and percentage
     * at the right edge, clamped vertically to stay inside the price area. The text size is set
     * first because TextBox measures with the paint's current size.
     */
    private void drawCrossLineTextBox(Canvas canvas, float lineY, BaseFenshiSelectedItem selectedItem, Paint paint) {
        paint.setTextSize(defaultTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        TextBox currentPriceTB = new TextBox(selectedItem.getCurrentPriceStr(), paint);
        TextBox percentageTB = new TextBox(selectedItem.getPricePercentageStr(), paint);
        float top = lineY - currentPriceTB.getHeight() / 2;
        // Top is clamped first, then bottom; if the price area is shorter than a box, the bottom
        // clamp wins and the box starts above the area.
        if (top < fenshiRect.top) {
            top = fenshiRect.top;
        }
        float bottom = top + currentPriceTB.getHeight();
        if (bottom > fenshiRect.bottom) {
            bottom = fenshiRect.bottom;
            top = bottom - currentPriceTB.getHeight();
        }
        RectF currentPriceBox = new RectF(fenshiRect.left, top, fenshiRect.left + currentPriceTB.getWidth(), bottom);
        RectF percentageBox = new RectF(fenshiRect.right - percentageTB.getWidth(), top, fenshiRect.right, bottom);
        canvas.drawRect(currentPriceBox, paint);
        canvas.drawRect(percentageBox, paint);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(selectedItem.getCurrentPriceStr(), currentPriceBox.left + textboxPadding, currentPriceBox.bottom - currentPriceTB.getHeight() / 4, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(selectedItem.getPricePercentageStr(), percentageBox.right - textboxPadding, percentageBox.bottom - percentageTB.getHeight() / 4, paint);
    }

    /**
     * Maps each item to a point: x = startX + i * (rightX - startX) / dataLen, y = top + height *
     * (topPrice - price) / middlePriceOffset. Example: topPrice 11, offset 2, price 10 gives rate
     * 0.5 and a point halfway down; price 9 gives rate 1 and the bottom edge. Draws one volume
     * column per item, then the average line, then the price line on top.
     */
    protected void drawFenshiAndAmountLinesByLineX(Canvas canvas, final float startX, final float rightX, final int dataLen, List<BaseFenshiItem> fenshiItems,
                                                   boolean withAverage, long amountHigh, float preClosePrice, double topPrice, double middlePriceOffset, Paint paint, boolean isDrawLastPrice) {
        // An empty or null list draws nothing and leaves lastPricePoint unchanged.
        if (fenshiItems == null || fenshiItems.size() <= 0) {return;}
        float upBorder = 0;
        float x = 0;

        final float viewWidth = rightX - startX;
        float amountLineWidth = (rightX - startX) / dataLen;
        // Column width is clamped to at least amountLineMinWidth, so with many items neighbouring
        // columns can overlap.
        amountLineWidth = amountLineWidth < amountLineMinWidth ? amountLineMinWidth : amountLineWidth;
        // The first column is colored by comparing against the previous close; each later one
        // against the prior item's price.
        float prePrice = preClosePrice;
        //多点连接成线
        Path pricePath = new Path();
        Path averagePricePath = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(amountLineWidth);
        for (int i = 0; i < fenshiItems.size(); i++) {
            BaseFenshiItem item = fenshiItems.get(i);
            double rate = (topPrice - item.getPrice()) / middlePriceOffset;
            double averageRate = (topPrice - item.getAveragePrice()) / middlePriceOffset;
            x = startX + i * viewWidth / dataLen;
            upBorder = (float) (fenshiRect.top + fenshiRect.height() * rate);
            float averageUpBorder = (float) (fenshiRect.top + fenshiRect.height() * averageRate);
            // Column top is the item's share of amountHigh measured down from the top of the
            // volume area, so an item equal to amountHigh fills the full height.
            float amountUpBorder = amountRect.top + amountRect.height() * (amountHigh - item.getAmount()) / amountHigh;
            if (i == 0) {
                pricePath.moveTo(x, upBorder);
                if (withAverage) {
                    averagePricePath.moveTo(x, averageUpBorder);
                }
            } else {
                pricePath.lineTo(x, upBorder);
                if (withAverage) {
                    averagePricePath.lineTo(x, averageUpBorder);
                }
            }
            paint.setColor(getAmountColumnLineColor(prePrice, item.getPrice()));
            canvas.drawLine(x, amountUpBorder, x, amountRect.bottom, paint);
            prePrice = item.getPrice();

        }
        // x and upBorder still hold the last item's point after the loop, so this records where
        // the pulse should be drawn.
        if (isDrawLastPrice) {
            lastPricePoint.set(x, upBorder);
        }


        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        if (withAverage) {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_AVERAGE_LINE_COLOR));
            canvas.drawPath(averagePricePath, paint);
        }
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.TREND_PRICE_LINE_COLOR));
        canvas.drawPath(pricePath, paint);


    }

    /**
     * Baseline sits two paddings above the bottom of the time row; x is used as given with the
     * chosen alignment.
     */
    protected void drawTextInTimeRect(Canvas canvas, String text, Paint.Align align, float x, Paint paint) {
        paint.setTextAlign(align);
        float y = timeRect.bottom - textboxPadding * 2;
        canvas.drawText(text, x, y, paint);
    }

    public abstract void drawVerticalLines(Canvas canvas, Paint paint);

    /**
     * Full line height from font top to bottom, rounded up to whole pixels, for the paint's
     * current text size.
     */
    protected int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Down color when the price fell from prePrice, up color when it rose, flat color when equal.
     */
    protected int getAmountColumnLineColor(double prePrice, double newPrice) {
        return prePrice > newPrice ? ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR) :
                prePrice < newPrice ? ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR) :
                        ThemeManager.getInstance().getColor(ThemeColor.FLAT_COLOR);
    }

    /**
     * Lays out the rows top to bottom by moving one shared point: title, price area, time row,
     * then volume area, each taking the full view width.
     */
    private void initRects() {
        if (rectTopAndLeftPoint == null) {
            rectTopAndLeftPoint = new PointF(0, 0);
        } else {
            rectTopAndLeftPoint.set(0, 0);
        }
        initTitleRect(rectTopAndLeftPoint);
        initFenshiRect(rectTopAndLeftPoint);
        initTimeRect(rectTopAndLeftPoint);
        initAmountRect(rectTopAndLeftPoint);
    }

    /**
     * Volume height is whatever remains after the other three rows, minus one pixel. Example: view
     * height 1000, title 60, time 40, price area 654.5 gives 244.5.
     */
    private void initAmountRect(PointF rectTopAndLeftPoint) {
        float height = getHeight() - titleRect.height() - fenshiRect.height() - timeRect.height() - 1;
        if (amountRect == null) {
            amountRect = new RectF(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + height);
        } else {
            amountRect.set(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + height);
        }
        // Resets the shared point to the origin because drawBackground uses it as the top left of
        // the fill.
        rectTopAndLeftPoint.set(0, 0);
    }

    private void initTimeRect(PointF rectTopAndLeftPoint) {
        if (timeRect == null) {
            timeRect = new RectF(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + timeRowHeight);
        } else {
            timeRect.set(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + timeRowHeight);
        }
        rectTopAndLeftPoint.offset(0, timeRowHeight);
    }

    private void initFenshiRect(PointF rectTopAndLeftPoint) {
        // Example: view height 1000, title 60, time 40 gives (1000 - 60 - 40) * 8 / 11, about
        // 654.5 pixels.
        float height = (getHeight() - titleRowHeight - timeRowHeight) * fenshiHeightWeight / (fenshiHeightWeight + amountHeightWeight);
        if (fenshiRect == null) {
            fenshiRect = new RectF(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + height);
        } else {
            fenshiRect.set(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + height);
        }
        rectTopAndLeftPoint.offset(0, height);
    }

    private void initTitleRect(PointF rectTopAndLeftPoint) {
        if (titleRect == null) {
            titleRect = new RectF(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + titleRowHeight);
        } else {
            titleRect.set(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + titleRowHeight);
        }
        rectTopAndLeftPoint.offset(0, titleRowHeight);
    }

    /**
     * Background first, then borders and dashed grids with the border paint, then the subclass's
     * vertical lines, all before the content layer.
     */
    private void drawBackLayer(Canvas canvas) {
        drawBackground(canvas);
        setBorderPaint(paint);
        drawFenshiRectBorder(canvas, paint);
        drawAmountRectBorder(canvas, paint);
        drawFenshiRectHorizontalSplitLines(canvas, paint);
        drawAmountRectHorizontalSplitLines(canvas, paint);
        drawVerticalLines(canvas, paint);
    }

    private void drawAmountRectHorizontalSplitLines(Canvas canvas, Paint paint) {
        int amountRowCount = 2;
        drawRectHorizontalSplitLines(canvas, amountRect, amountRowCount, paint);
    }

    private void drawFenshiRectHorizontalSplitLines(Canvas canvas, Paint paint) {
        int fenshiRowCount = 4;
        drawRectHorizontalSplitLines(canvas, fenshiRect, fenshiRowCount, paint);
    }

    private void drawAmountRectBorder(Canvas canvas, Paint paint) {
        drawRectBorder(canvas, amountRect, paint);
    }

    private void drawFenshiRectBorder(Canvas canvas, Paint paint) {
        drawRectBorder(canvas, fenshiRect, paint);
    }

    protected void drawBackground(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BG_COLOR));
        paint.setStyle(Paint.Style.FILL);
        // Relies on rectTopAndLeftPoint having been reset to the origin at the end of initRects.
        canvas.drawRect(rectTopAndLeftPoint.x, rectTopAndLeftPoint.y, rectTopAndLeftPoint.x + getWidth(), rectTopAndLeftPoint.y + getHeight(), paint);
    }

    /**
     * Anti-aliasing is turned off for border lines; later drawing that needs it sets it again.
     */
    private void setBorderPaint(Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BORDER_COLOR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderLineWidth);
        paint.setAntiAlias(false);
    }

    /**
     * Draws split - 1 interior dashed lines at equal steps; split 4 gives lines at one, two and
     * three quarters of the height. The previous path effect is restored so later drawing is not
     * dashed.
     */
    private void drawRectHorizontalSplitLines(Canvas canvas, RectF rect, int split, Paint paint) {
        PathEffect effects = paint.getPathEffect();
        paint.setPathEffect(dashPathEffect);
        Path path = new Path();
        float dash = rect.height() / split;
        for (int i = 1; i < split; i++) {
            path.moveTo(rect.left, rect.top + i * dash);
            path.lineTo(rect.right, rect.top + i * dash);
        }
        canvas.drawPath(path, paint);
        paint.setPathEffect(effects);
    }

    /**
     * Draws only the top and bottom edges; the sides are left open.
     */
    private void drawRectBorder(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
    }

    /**
     * Each value is an x offset from rect.left, and each dashed line spans the rect's full height;
     * the paint's previous path effect is restored afterwards.
     */
    protected void drawVerticalDashLinesByXArray(Canvas canvas, RectF rect, List<Integer> lineLocations, Paint paint) {
        PathEffect effects = paint.getPathEffect();
        paint.setPathEffect(dashPathEffect);
        Path path = new Path();
        for (Integer lineX : lineLocations) {
            path.moveTo(rect.left + lineX, rect.top);
            path.lineTo(rect.left + lineX, rect.bottom);
        }
        canvas.drawPath(path, paint);
        paint.setPathEffect(effects);
    }

    /**
     * Price text at the left edge and percentage at the right edge, both on the given baseline in
     * the up color.
     */
    protected void drawUpPrice(Canvas canvas, String upPriceStr, String upPricePercentageStr, int textHeight, float columnHeight, Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(upPriceStr, fenshiRect.left, columnHeight, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(upPricePercentageStr, fenshiRect.right, columnHeight, paint);
    }

    /**
     * The right-hand label is the fixed text "0.00%", drawn only when withMiddlePercentage is
     * true.
     */
    protected void drawMiddlePrice(Canvas canvas, String middlePriceStr, boolean withMiddlePercentage, int textHeight, float columnHeight, Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(middlePriceStr, fenshiRect.left, columnHeight, paint);
        if (withMiddlePercentage) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("0.00%", fenshiRect.right, columnHeight, paint);
        }
    }

    /**
     * Labels the volume scale at its right edge: amountHigh at the top and half of it near the
     * vertical middle. The middle baseline is (height + textHeight / 2) / 2 below the top, where
     * textHeight / 2 is integer division.
     */
    protected void drawAmountTexts(Canvas canvas, long amountHigh, Paint paint) {
        String amountHighStr = Tool.numberToStringWithUnit("" + amountHigh, 2);
        String amountMiddleStr = Tool.numberToStringWithUnit("" + amountHigh / 2, 2);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(amountTextSize);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        float right = amountRect.right;
        int textHeight = getTextHeight(paint);
        canvas.drawText(amountHighStr, right, amountRect.top + textHeight, paint);
        canvas.drawText(amountMiddleStr, right, amountRect.top + (amountRect.height() + textHeight / 2) / 2, paint);
    }

    public abstract void onLongClick(float x, float y);

    public abstract int findCursorIndex(float x, float y);

    public abstract boolean isSelectedLineVisible();

    public abstract void onClearSelectedLine();

    public abstract void onLineSelected(int position);

    protected void drawLowPrice(Canvas canvas, String lowPriceStr, String lowPricePercentageStr, int textHeight, float columnHeight, Paint paint) {
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(lowPriceStr, fenshiRect.left, columnHeight, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(lowPricePercentageStr, fenshiRect.right, columnHeight, paint);
    }

    /**
     * postInvalidate can be called from any thread, so the presenter may request a redraw from a
     * background thread.
     */
    @Override
    public void repaint() {
        postInvalidate();
    }


    public void onDestroy() {

    }

    public void setFenshiCrossLineListener(FenshiCrossLineListener fenshiCrossLineListener) {
        this.fenshiCrossLineListener = fenshiCrossLineListener;
    }

    /**
     * Size of a padded label box for the paint's current text size: height is the text height plus
     * one padding, width is the measured text plus padding on both sides.
     */
    public class TextBox {
        private float height;
        private float width;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public TextBox(String text, Paint paint) {
            height = getTextHeight(paint) + textboxPadding;
            width = paint.measureText(text) + textboxPadding * 2;
        }
    }


}
