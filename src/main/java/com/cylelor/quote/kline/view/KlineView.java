package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.view.chart.ChartRenderer;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRangDayKLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.application.hsactivity.base.hsinterface.KlineHistroyListener;
import com.wellebex.winner.application.hsactivity.quote.base.items.HistoryTrendDialog;
import com.wellebex.winner.application.hsactivity.quote.base.items.KLineSetDialog;
import com.wellebex.winner.account.Stock;

/**
 * @brief k线，技术指标视图。
 */
public class KlineView extends View implements ChartHost {

    /**
     * @note k线画图辅助模块
     */
    private ChartRenderer renderer;

    /**
     * @brief 长按显示十字线后，触控结束后的回调
     */
    public interface OnItemSelectedListener {
        /**
         * @brief 显示十字线时调用。
         *
         * @param s 该order所对应的 简单k线数据。
         */
        void onItemSelected(QuoteSnapshot s);

        /**
         * @brief 取消显示十字线时的调用。
         */
        void onItemDeselected();

    }

    /**
     * @brief 缩放或平移到达边界状态变化时的回调
     */
    public interface OnZoomShiftLimitListener {
        void onZoomMaxChanged(boolean maxed);

        void onZoomMinChanged(boolean mined);

        void onShiftLeftLimitChanged(boolean limited);

        void onShiftRightLimitChanged(boolean limited);
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;

    private float downX, downY;
    private Handler handler = new Handler();
    private boolean enableDraw = false;
    private boolean showFocusWhenRelease = false;
    private boolean gestureDragEnabled = true;
    private boolean scaling = false;
    private float zoomScale = 1;

    /**
     * 缩放接口。
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // Factors are multiplied since the last draw. A factor on the other side of 1 means
            // the pinch reversed, so accumulation restarts from it. For example, 1.1 then 1.1
            // gives 1.21, and a following 0.95 gives 0.95, not 1.15.
            if((scale < 1 && zoomScale > 1) || (scale > 1 && zoomScale < 1)) {
                // 缩放系数忽然减小（增大），可判定为该手势动作中 大/小 方向发生了改变。须重新设置初始值
                zoomScale = scale;
            }
            else {
                zoomScale *= scale;
            }
            // scaleBy gets the total factor since the last frame, because onDraw resets zoomScale
            // to 1.
            renderer.scaleBy(zoomScale);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While this is set, scrolling is ignored and the parent may not intercept touches.
            scaling = true;
            zoomScale = 1;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            zoomScale = 1;
        }
    };
    private float scrollOffset = 0;
    private boolean longPressing = false;

    /**
     * 指标滑动，长按显示十字线。
     */
    private GestureDetector.OnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true lets onTouchEvent consume ACTION_DOWN; otherwise the view receives no
            // later events of the gesture.
            scrollOffset = 0;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed without any inertial scrolling.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            longPressing = true;
            // Cancels any pending crosshair hide while the finger is held.
            setLongPressActive(true);

            renderer.dragTo(e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only horizontal-dominant drags scroll, and not while pinching, long-pressing or with
            // dragging disabled.
            if(scaling) return false;
            if(Math.abs(distanceX) <= Math.abs(distanceY))
                return false;
            if(longPressing || !gestureDragEnabled)
                return false;
            // Distance accumulates until onDraw resets it, so scrollBy gets the total since the
            // last frame.
            scrollOffset += distanceX;
            renderer.scrollBy(scrollOffset);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            renderer.onTouch(e);
            return true;
        }
    };
    /**
     * 点选中十字线在几秒后消失的handler。
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            renderer.onSwipeEnd();
        }
    };

    private void initViews(Context context) {
        renderer = new ChartRenderer(context, this);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);

        // This must run after the renderer exists, because setEnableDraw calls into it.
        setEnableDraw(false);
    }

    public KlineView(Context context) {
        super(context);
        initViews(context);
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void reset() {
        // Clears touch state and leaves drawing mode before a new series or stock is applied.
        longPressing = false;

        renderer.onSwipeEnd();
        setEnableDraw(false);
    }

    /**
     * @brief 根据日期获得index。
     * @param time 单个k线数据的日期
     * @return 该日期的数据在表中的index。
     */
    public int findIndex(long time) {
        return renderer.indexOfTime(time);
    }

    /**
     * @brief 获得该index的日期
     * @param index 要查询的index
     * @return 该index下的日期。
     */
    public long getTimeAt(int index) {
        return renderer.timeAt(index);
    }

    @Override
    public void refresh() {
        // postInvalidate may be called off the UI thread, unlike invalidate in invalidateView.
        postInvalidate();
    }

    public void setKlineModel(FqType type) {
        renderer.setFqType(type);
    }

    public void setIndicatorModel(IndicatorType type) {
        renderer.onDataLoaded(type);
    }

    public void setKlineData(KlinePeriod klineMgr) {
        reset();
        renderer.setSeries(klineMgr);
    }

    public void setKlineSet(KlineSetKeyEnum keyEnum) {
        renderer.onIndicatorChanged(keyEnum);
    }


    /**
     * Passing true cancels the pending crosshair hide; passing false schedules it 3000 ms later.
     * The Handler uses the looper of the thread that created the view.
     */
    public void setLongPressActive(boolean isDragging) {
        if(isDragging) {
            handler.removeCallbacks(hideRunnable);
        }
        else {
            handler.postDelayed(hideRunnable, 3000);
        }
    }

    @Override
    public void invalidateView() {
        invalidate();
    }

    public void resetZoom() {
        renderer.moveLeft();
    }


    public void clearSelection() {
        renderer.moveRight();
    }

    /**
     * @brief 长按或缩放时禁止父视图拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The parent may intercept touches only while neither a long press nor a pinch is in
        // progress.
        if (!longPressing && !scaling) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * @brief 隐藏十字线
     */
    public void hideCrosshair() {
        renderer.zoomStep(false);
    }

    public void showCrosshair() {
        renderer.zoomStep(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        renderer.onSwipeEnd();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scrollOffset = 0;
        zoomScale = 1;
        if (drawLock) {
            return;
        }

        renderer.draw(canvas, 0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        boolean consumed = false;

        // When enableDraw is set, touches only set the renderer's loading bounds from the down
        // point, and no gestures are detected.
        if(!enableDraw){
            // Both detectors see every event. The gesture detector call comes first in the
            // expression, so || cannot skip it.
            consumed = scaleDetector.onTouchEvent(event);
            consumed = gestureDetector.onTouchEvent(event) || consumed;

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    renderer.onFling(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Without showFocusWhenRelease the crosshair ends at once. Otherwise it stays
                    // 3 s after a long press, and any other gesture cancels the pending hide and
                    // ends it now.
                    if(!showFocusWhenRelease){
                        renderer.onSwipeEnd();
                    }
                    else {
                        if(longPressing) {
                            setLongPressActive(false);
                        }
                        else{
                            setLongPressActive(true);
                            hideRunnable.run();
                        }
                    }
                    longPressing = false;
                    break;
            }
        }
        else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float moveX = event.getX();
                    final float moveY = event.getY();
                    // Movements under 4 px on both axes are ignored as jitter.
                    if(Math.abs(moveX - downX) >= 4.0f || Math.abs(moveY - downY) >= 4.0f) {
                        renderer.setLoadingBounds(downX, downY, moveX, moveY);
                    }
                    consumed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    renderer.clearLoading();
                    consumed = true;
                    break;
            }
        }


        // Unconsumed events fall through to the default View handling.
        return consumed || super.onTouchEvent(event);
    }

    public void setAmountRectVisible(boolean flag) {
        renderer.setSubGraphVisible(flag);
    }

    public void setShowAmountInZhibiao(boolean flag) {
        renderer.setMarkerEnabled(flag);
    }

    public void setEnableDraw(boolean enableDraw) {
        this.enableDraw = enableDraw;
        renderer.setLoading(enableDraw);
    }

    public void setEnableGestureDrag(boolean enable) {
        this.gestureDragEnabled = enable;
    }

    public void setKlineSizePerRequest(short size) {
        renderer.setPeriod(size);
    }

    public void setShowFocusWhenRelease(boolean showFocusWhenRelease) {
        this.showFocusWhenRelease = showFocusWhenRelease;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        reset();
        renderer.setData(stock);
    }

    /**
     * Takes the name and previous close of the shown stock from a quote message, as the toolbar
     * and landscape K-line hosts do; the chart keeps drawing the same stock object.
     */
    public void setStockInfo(Stock stock, MarketDataMessage message) {
        message.selectKey(stock.getSecurity());
        stock.setName(message.getName());
        stock.setPrevClose(message.getChangeRate());
    }

    public void setZhibiaoTextSize(int size) {
        renderer.setHeaderOffset(size);
    }

    public void setZhibiaoTitleHeight(int height) {
        this.zhibiaoTitleHeight = height;
        renderer.setHeaderHeight(height);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener l) {
        if (l == null) {
            renderer.setFocusCallback(null);
            return;
        }
        renderer.setFocusCallback(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(QuoteSnapshot s) {
                if (periodLayout != null) {
                    periodLayout.setVisibility(View.GONE);
                }
                l.onItemSelected(s);
            }

            @Override
            public void onItemDeselected() {
                if (periodLayout != null) {
                    periodLayout.setVisibility(View.VISIBLE);
                }
                l.onItemDeselected();
            }
        });
    }

    public void setOnKlineZoomOrShiftToLimitStatusChangedListener(final OnZoomShiftLimitListener listener) {
        renderer.setZoomListener(new OnZoomShiftLimitListener() {
            @Override
            public void onZoomMaxChanged(boolean maxed) {
                listener.onZoomMaxChanged(maxed);
            }

            @Override
            public void onZoomMinChanged(boolean mined) {
                listener.onZoomMinChanged(mined);
            }

            @Override
            public void onShiftLeftLimitChanged(boolean limited) {
                if (limited && historyListener != null && klinePacket != null) {
                    historyListener.histroy(klinePacket.getDataSize());
                }
                listener.onShiftLeftLimitChanged(limited);
            }

            @Override
            public void onShiftRightLimitChanged(boolean limited) {
                listener.onShiftRightLimitChanged(limited);
            }
        });
    }

    /*
     * Members the K-line hosts of the older stock screens (KlineActivity, KlineViewMain) call. The
     * chart loads and draws its own bars for the stock and period it is given; the packets those
     * hosts fetch are kept here for the hosts to read back (ex-rights data, the bars held, the
     * day-K ranges of a month or week adjustment).
     */

    /**
     * Index of the bar the cursor rests on; the hosts reset it when they change the period.
     */
    public int focusIndex = 0;
    private boolean drawLock = false;
    private Handler msgHandler;
    private LinearLayout periodLayout;
    private KlineHistroyListener historyListener;
    private QuoteKlinePacket klinePacket;
    private QuoteSimpleXR simpleXR;
    private QuoteSimpleXRHK simpleXRHK;
    private QuoteRangDayKLinePacket rangDayKLinePacket;
    private int zhibiaoTitleHeight = 0;

    /**
     * While locked no frame is drawn, so a half-replaced series never shows.
     */
    public void setDrawLock(boolean lock) {
        this.drawLock = lock;
    }

    public void setMsgHandler(Handler handler) {
        this.msgHandler = handler;
    }

    /**
     * The host's row of period buttons; it is hidden while the cursor shows a bar.
     */
    public void setPeriodLinearLayout(LinearLayout layout) {
        this.periodLayout = layout;
    }

    /**
     * Asked for older bars (from the count of bars held) when the chart is shifted to its left end.
     */
    public void setHistroyListener(KlineHistroyListener listener) {
        this.historyListener = listener;
    }

    public int getHistoryDataSizeOnceTime() {
        return KLINE_HISTORY_SIZE;
    }

    private static final short KLINE_HISTORY_SIZE = 90;

    /**
     * Bars of a fresh load replace the bars held; bars of a history load go before them.
     */
    public void setData(QuoteKlinePacket packet, Handler handler, boolean history) {
        this.msgHandler = handler;
        if (history && klinePacket != null && packet != null) {
            klinePacket.addDataBefore(packet);
        } else {
            klinePacket = packet;
        }
        refresh();
    }

    public void setData(QuoteKlinePacket packet, Handler handler) {
        setData(packet, handler, false);
    }

    public QuoteKlinePacket getQuoteKlinePacket() {
        return klinePacket;
    }

    /**
     * Takes the name and previous close of the shown stock from a fields answer, as setStockInfo
     * does from a quote message.
     */
    public void setFiledData(Stock stock, QuoteFieldsPacket fieldsPacket) {
        stock.setName(fieldsPacket.getStockName());
        stock.setPrevClose(fieldsPacket.getPreClosePrice());
        refresh();
    }

    public boolean hasXRData() {
        return simpleXR != null;
    }

    public boolean hasXRHKData() {
        return simpleXRHK != null;
    }

    public void clearXRData() {
        simpleXR = null;
        simpleXRHK = null;
    }

    public void setXRData(QuoteSimpleXR xr) {
        this.simpleXR = xr;
    }

    public void setXRHKData(QuoteSimpleXRHK xr) {
        this.simpleXRHK = xr;
    }

    public QuoteSimpleXR getQuoteSimpleXR() {
        return simpleXR;
    }

    public void setQuoteRangDayKLinePacket(QuoteRangDayKLinePacket packet) {
        this.rangDayKLinePacket = packet;
    }

    public QuoteRangDayKLinePacket getQuoteRangDayKLinePacket() {
        return rangDayKLinePacket;
    }

    /**
     * Shows the bars with the ex-rights adjustment of the given code (the codes of FqType, as the
     * "kline_set_fq" setting stores them).
     */
    public void doXR(int xr, int date) {
        setKlineModel(FqType.fromCode(xr));
    }

    /**
     * Switches to the period of the given request code (16 day, 128 week, 48 five minutes ...).
     */
    public void setPeriod(short period) {
        for (KlinePeriod p : KlinePeriod.values()) {
            if (p.getCode() == period) {
                setKlineData(p);
                return;
            }
        }
    }

    /**
     * Left and right shift the bars, down narrows and up enlarges them, as the toolbar buttons do.
     */
    public void dealKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                resetZoom();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                clearSelection();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                hideCrosshair();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                showCrosshair();
                break;
            default:
                break;
        }
    }

    /**
     * Index settings were changed (the set dialog's 9994 message): the indicators are computed and
     * drawn again.
     */
    public void loadConfig() {
        renderer.onIndicatorChanged(null);
    }

    /**
     * Opens the moving-average and index settings; on closing, the dialog tells the host's handler.
     */
    public void showSetDialog() {
        KLineSetDialog dialog = new KLineSetDialog(getContext());
        dialog.setHandler(msgHandler);
        dialog.show();
    }

    public boolean isCursorShow() {
        return renderer.isCrosshairShown();
    }

    /**
     * The chart draws its sections next to each other, with no gap between them.
     */
    public int getSpaceKlineToAmount() {
        return 0;
    }

    public int getSpaceAmountToZhibiao() {
        return 0;
    }

    /**
     * Height of the strip over the bars that holds the moving-average legend.
     */
    public int getM5Height() {
        return zhibiaoTitleHeight;
    }

    private Stock stock;
    private HistoryTrendDialog historyDialog;

    /**
     * Opens the intraday history of the bar at index (placed under the cursor by findIndex); the
     * dialog's day buttons step the cursor and load that day, as on the landscape chart.
     */
    public void showFocusFenshiDialog(int index) {
        if (stock == null) {
            return;
        }
        if (historyDialog == null) {
            historyDialog = new HistoryTrendDialog(getContext());
            historyDialog.setDayListener(new HistoryTrendDialog.OnDayStepListener() {
                @Override
                public void onDayStep(int delta) {
                    historyDialog.requestHistoryData(getTimeAt(delta));
                }
            });
        }
        historyDialog.setStockInfo(stock);
        historyDialog.show();
        historyDialog.requestHistoryData(getTimeAt(0));
    }

    /**
     * Moves the cursor by step bars and loads that day into the open intraday history.
     */
    public void requestFocusFenshi(short period, int step) {
        if (historyDialog != null && historyDialog.isShowing()) {
            historyDialog.requestHistoryData(getTimeAt(step));
        }
    }

    /**
     * A history trend answer the host received: the open intraday history shows its day.
     */
    public void setHistroyTrendData(QuoteHisTrendPacket packet) {
        if (historyDialog != null && historyDialog.isShowing() && packet.getDate() > 0) {
            historyDialog.requestHistoryData(packet.getDate());
        }
    }
}
