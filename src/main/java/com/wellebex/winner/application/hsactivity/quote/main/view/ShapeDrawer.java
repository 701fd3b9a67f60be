/*
 * Base for drawing shapes over a view by touch. It owns an offscreen bitmap and canvas sized by
 * onLandScapeSizeChanged, and turns touch events into touch_start, touch_move and touch_up calls
 * that also carry the stroke's down point, invalidating the view after each. Subclasses draw with
 * onShapeDraw and clear with clearCanvas; mBitmap and mCanvas stay null until
 * onLandScapeSizeChanged has run.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class ShapeDrawer {

    private float downx;

    private float downy;

    protected Bitmap mBitmap;

    protected Canvas mCanvas;

    protected Paint mBitmapPaint;

    private View mView;

    public ShapeDrawer(View view) {
        mView = view;
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Creates the bitmap on the first call and recreates it only when the size differs, recycling
     * the old one; an unchanged size keeps the current drawing.
     */
    public void onLandScapeSizeChanged(int width, int height) {
        boolean areaChanged = false;
        if (mBitmap != null) {
            if (mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
                areaChanged = true;
            } else {
                areaChanged = false;
            }
        }
        if (mBitmap == null || areaChanged) {
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
                mCanvas = null;
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    /**
     * 绘制图形
     *
     * @param canvas
     */
    public abstract void onShapeDraw(Canvas canvas);

    /**
     * 处理绘制图形时的触摸事件
     *
     * @param event
     */
    public boolean onDrawTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The down point is saved so move and up receive the stroke's start; other actions are
        // ignored, but the event is still consumed by returning true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downx = x;
                downy = y;
                touch_start(x, y);
                mView.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(downx, downy, x, y);
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up(downx, downy, x, y);
                mView.invalidate();
                break;
        }
        return true;
    }


    protected abstract void touch_start(float x, float y);

    protected abstract void touch_move(float downx, float downy, float x, float y);

    protected abstract void touch_up(float downx, float downy, float x, float y);

    public abstract void clearCanvas();
}
