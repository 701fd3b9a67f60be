package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.view.chart.ChartRenderer;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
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
        renderer.onSwipeEnd();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scrollOffset = 0;
        zoomScale = 1;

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
        renderer.setHeaderHeight(height);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        renderer.setFocusCallback(l);
    }

    public void setOnKlineZoomOrShiftToLimitStatusChangedListener(OnZoomShiftLimitListener listener) {
        renderer.setZoomListener(listener);
    }
}
